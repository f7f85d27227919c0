/*
 * Declares storage operations on Event records: single and batch inserts, lookups by id or alarm,
 * filtered and paged queries, counts over the same filters, and updates or deletions by id, alarm
 * or device. Paged queries take a page number, a page size and an ordered field-to-direction map.
 * The implementation below fills defaults for these when they are missing.
 */
package com.drarano.dview8.database.service.event;

import com.drarano.dview8.common.model.event.Event;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface EventDBService {

    Event queryById(String eventId);

    /**
     * The implementation returns null for a null event instead of inserting.
     */
    Event add(Event event);

    /**
     * The implementation hands an empty input back as-is and skips the batch insert.
     */
    List<Event> adds(List<Event> events);

    /**
     * queryHistoryEventCount takes the same filters without paging, so the two can be paired to
     * get a total for the pages.
     */
    List<Event> queryByPage(String deviceId, List<String> types, List<String> levels, Date startTime, Date endTime, Integer pageNo, Integer pageSize, Map<String, String> order);

    Long queryHistoryEventCount(String deviceId, List<String> types, List<String> levels, Date startTime, Date endTime);

    Long countHistoryEventcByLevel(String deviceId, String level, List<String> readNetworkIds);

    Long countHistoryEventcByTemplateInstanceId(String deviceId, String templateInstanceId);

    List<Map<String, Object>> countTemplateByDeviceId(String deviceId);

    /**
     * The implementation returns null, not an empty list, when alarmId is empty.
     */
    List<Event> queryPageByAlarmId(String alarmId, Integer pageNo, Integer pageSize, Map<String, String> order);

    Long countByAlarmId(String alarmId);

    List<Event> queryByAlarmId(String alarmId);

    /**
     * Unlike removeByAlarmId, the implementation applies no guard before deleting.
     */
    void removeById(String eventId);

    void removeByAlarmId(String alarmId);

    void modifyEvent(Event event);

    List<Event> queryUnhandleEvents(Integer limit);

    /**
     * countEventByPage takes the same filters minus paging and ordering.
     */
    List<Event> queryEventByPage(String deviceId, String name, String userId, String classify, String moduleClassify,
                                 String serial, String modelClassify, String level, String producerId, Boolean isAction,
                                 Date startTime, Date endTime, Integer pageNo, Integer pageSize, Map<String, String> order, List<String> readNetworkIds);

    Long countEventByPage(String deviceId, String name, String userId, String classify, String moduleClassify,
                          String serial, String modelClassify, String level, String producerId, Boolean isAction,
                          Date startTime, Date endTime, List<String> readNetworkIds);

    /**
     * Unlike the other paged queries, this one takes a list of ports and no order map.
     */
    List<Event> queryNoAlarmByDevice(String deviceId, String level, String name, String osIp, Date startTime,
                                     Integer pageNo, Integer pageSize, List<Integer> ports);

    Long countNoAlarmByDevice(String deviceId, String level, String name, String osIp, Date startTime);

    void modifyByAlarmIdAndUserId(String alarmId, String updUserId);

    void modifyByDeviceIdsAndUserId(List<String> deviceIds, String updUserId);

    List<Event> queryByAlarmIds(List<String> alarmIds);

    int modifysById(List<Event> events);

    /**
     * The implementation returns 0 for an empty id list without touching storage.
     */
    int deleteByIds(List<String> ids);

    List<Event> queryEventBy(List<String> deviceId, List<String> types, Date startTime, Date endTime);

    List<Event> queryUnhandleAndUnAlarmEvents(Integer num);

}
