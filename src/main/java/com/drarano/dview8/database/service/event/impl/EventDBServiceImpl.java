/*
 * Wraps EventPersistence with argument checks. For a missing key or an empty list it returns null,
 * zero or the input itself instead of calling the store, and it fills paging and ordering defaults
 * before paged queries. The remaining methods delegate unchanged. The page defaults are size 10
 * and page 1. A missing order map becomes a one-entry LinkedMap that sorts by a time field in
 * descending order.
 */
package com.drarano.dview8.database.service.event.impl;

import com.drarano.dview8.common.model.event.Event;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.event.EventPersistence;
import com.drarano.dview8.database.service.event.EventDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EventDBServiceImpl implements EventDBService {

    /**
     * Every method in this class reaches storage only through this injected persistence bean.
     */
    @Autowired
    private EventPersistence eventPersistence;

    @Override
    public Event queryById(String eventId) {

        // A null id short-circuits to null rather than reaching the store.
        if (eventId == null) {
            return null;
        }

        return eventPersistence.selectById(eventId);
    }

    @Override
    public Event add(Event event) {

        // A null event yields null, and nothing is inserted.
        if (event == null) {
            return null;
        }

        return eventPersistence.insert(event);
    }

    @Override
    public List<Event> adds(List<Event> events) {

        // When Utils.isEmpty holds, the input list itself is returned and no batch insert runs.
        if (Utils.isEmpty(events)) {
            return events;
        }

        return eventPersistence.batchInsert(events);
    }

    @Override
    public List<Map<String, Object>> countTemplateByDeviceId(String deviceId) {

        // A null device id yields null rather than an empty list.
        if (deviceId == null) {
            return null;
        }

        return eventPersistence.countTemplateByDeviceId(deviceId);
    }

    @Override
    public List<Event> queryByPage(String deviceId, List<String> types, List<String> levels, Date startTime, Date endTime, Integer pageNo, Integer pageSize, Map<String, String> orders) {

        // A null, zero or negative size becomes 10. For example, pageNo 0 with pageSize -3 is sent
        // as page 1 of size 10.
        if ((pageSize == null) || (pageSize <= 0)) {
            pageSize = 10;
        }

        if ((pageNo == null) || (pageNo <= 0)) {
            pageNo = 1;
        }

        // LinkedMap keeps the insertion order of sort keys. The default is a single createTime
        // DESC entry.
        if (orders == null || orders.isEmpty()) {
            orders = new LinkedMap();
            orders.put("createTime", "DESC");
        }

        return  eventPersistence.selectByPage(deviceId, types, levels, startTime, endTime, pageNo, pageSize, orders);
    }

    @Override
    public Long queryHistoryEventCount(String deviceId, List<String> types, List<String> levels, Date startTime, Date endTime) {

        return eventPersistence.selectHistoryEventCount(deviceId, types, levels, startTime, endTime);
    }

    @Override
    public Long countHistoryEventcByLevel(String deviceId, String type, List<String> readNetworkIds) {

        return eventPersistence.countHistoryEventcByLevel(deviceId, type, readNetworkIds);
    }

    @Override
    public Long countHistoryEventcByTemplateInstanceId(String deviceId, String name) {

        // Returns 0 only when both values are empty. If just one is given, the other is still
        // passed to the count.
        if (Utils.isEmpty(deviceId) && Utils.isEmpty(name)) {
            return 0L;
        }

        return eventPersistence.countHistoryEventcByTemplateInstanceId(deviceId, name);
    }

    @Override
    public List<Event> queryPageByAlarmId(String alarmId, Integer pageNo, Integer pageSize, Map<String, String> orders) {

        // Paging defaults are set before the alarm check, so an empty alarmId still returns null
        // whatever the paging values.
        if ((pageSize == null) || (pageSize <= 0)) {
            pageSize = 10;
        }

        if ((pageNo == null) || (pageNo <= 0)) {
            pageNo = 1;
        }

        // Returns null, not an empty list, for an empty alarmId, so callers must check for null.
        if (Utils.isEmpty(alarmId)) {
            return null;
        }

        if (orders == null || orders.isEmpty()) {
            orders = new LinkedMap();
            // Alarm pages default to sorting by updateTime, not by createTime as queryByPage does.
            orders.put("updateTime", "DESC");
        }

        return eventPersistence.selectPageByAlarmId(alarmId, pageNo, pageSize, orders);
    }

    @Override
    public List<Event> queryByAlarmId(String alarmId) {

        // An empty alarmId returns null without a query.
        if (!Utils.isEmpty(alarmId)) {
            return eventPersistence.selectByAlarmId(alarmId);
        } else {
            return null;
        }
    }

    @Override
    public void removeByAlarmId(String alarmId) {

        // An empty alarmId makes this a silent no-op.
        if (!Utils.isEmpty(alarmId)) {
            eventPersistence.removeByAlarmId(alarmId);
        }
    }

    @Override
    public void removeById(String eventId) {

        // The id goes straight to the store, with no empty check.
        eventPersistence.removeById(eventId);
    }

    @Override
    public void modifyEvent(Event event) {

        // event must be non-null because getId is called on it. An empty id skips the update
        // without raising an error.
        if (!Utils.isEmpty(event.getId())) {
            eventPersistence.updateEvent(event);
        }
    }

    @Override
    public Long countByAlarmId(String alarmId) {

        // An empty alarmId counts as 0 without querying.
        if (Utils.isEmpty(alarmId)) {
            return 0L;
        }

        return eventPersistence.countByAlarmId(alarmId);
    }

    @Override
    public List<Event> queryUnhandleEvents(Integer limit) {
        return eventPersistence.queryUnhandleEvents(limit);
    }

    @Override
    public List<Event> queryEventByPage(String deviceId, String name, String userId, String classify, String moduleClassify,
                                        String serial, String modelClassify, String level, String producerId, Boolean isAction,
                                        Date startTime, Date endTime, Integer pageNo, Integer pageSize,
                                        Map<String, String> orders, List<String> readNetworkIds) {
        // Only null or negative values are replaced here, so a page number or size of 0 reaches
        // selectEventByPage unchanged. For example, pageSize 0 stays 0.
        if ((pageSize == null) || (pageSize < 0)) {
            pageSize = 10;
        }

        if ((pageNo == null) || (pageNo < 0)) {
            pageNo = 1;
        }

        // Defaults to updateTime DESC when no order is supplied.
        if (orders == null || orders.isEmpty()) {
            orders = new LinkedMap();
            orders.put("updateTime", "DESC");
        }
        return eventPersistence.selectEventByPage(deviceId, name, userId, classify, moduleClassify,
                serial, modelClassify, level, producerId, isAction,
                startTime, endTime, pageNo, pageSize, orders, readNetworkIds);
    }

    @Override
    public Long countEventByPage(String deviceId, String name, String userId, String classify, String moduleClassify,
                                 String serial, String modelClassify, String level, String producerId, Boolean isAction,
                                 Date startTime, Date endTime, List<String> readNetworkIds) {
        // Takes the same filters as queryEventByPage minus paging and order, so the two can be
        // paired for a total.
        return eventPersistence.countEventByPage(deviceId, name, userId, classify, moduleClassify,
                serial, modelClassify, level, producerId, isAction,
                startTime, endTime, readNetworkIds);
    }

    @Override
    public List<Event> queryNoAlarmByDevice(String deviceId, String level, String name, String osIp,
                                            Date startTime, Integer pageNo, Integer pageSize, List<Integer> ports){
        // Same size-10 and page-1 defaults as queryByPage. No order map is taken, and ports is
        // passed through as given.
        if ((pageSize == null) || (pageSize <= 0)) {
            pageSize = 10;
        }

        if ((pageNo == null) || (pageNo <= 0)) {
            pageNo = 1;
        }

        return eventPersistence.selectNoAlarmByDevice(deviceId, level, name, osIp, startTime, pageNo, pageSize, ports);
    }

    @Override
    public Long countNoAlarmByDevice(String deviceId, String level, String name, String osIp, Date startTime){
        return eventPersistence.countNoAlarmByDevice(deviceId, level, name, osIp, startTime);
    }

    @Override
    public void modifyByAlarmIdAndUserId(String alarmId, String updUserId) {

        // Both values must be non-empty; otherwise nothing is updated and no error is raised.
        if (!Utils.isEmpty(alarmId) && !Utils.isEmpty(updUserId)) {
            eventPersistence.updateByAlarmIdAndUserId(alarmId, updUserId);
        }
    }

    @Override
    public void modifyByDeviceIdsAndUserId(List<String> deviceIds, String updUserId) {

        // Both the device list and the user id must be non-empty for the update to run.
        if (!Utils.isEmpty(deviceIds) && !Utils.isEmpty(updUserId)) {
            eventPersistence.updateByDeviceIdsAndUserId(deviceIds, updUserId);
        }
    }

    @Override
    public List<Event> queryByAlarmIds(List<String> alarmIds) {

        // Only null is caught here; an empty list is still sent to selectByAlarmIds.
        if (alarmIds == null) {
            return null;
        }

        return eventPersistence.selectByAlarmIds(alarmIds);
    }

    @Override
    public int modifysById(List<Event> events) {
        // The list goes straight to batchUpdateById with no empty check, and its int result is
        // returned as-is.
        return eventPersistence.batchUpdateById(events);
    }

    @Override
    public int deleteByIds(List<String> ids) {
        // An empty id list returns 0 without calling deleteAll.
        if (Utils.isEmpty(ids)) {
            return 0;
        }

        return eventPersistence.deleteAll(ids);
    }

    @Override
    public List<Event> queryEventBy(List<String> deviceId, List<String> types, Date startTime, Date endTime) {
        // All four filters are passed through unchanged, with no defaults.
        return eventPersistence.queryEventBy(deviceId, types, startTime, endTime);
    }

    @Override
    public List<Event> queryUnhandleAndUnAlarmEvents(Integer num) {
        // num is passed through as given, including null.
        return eventPersistence.selectUnhandleAndUnAlarmEvents(num);
    }
}
