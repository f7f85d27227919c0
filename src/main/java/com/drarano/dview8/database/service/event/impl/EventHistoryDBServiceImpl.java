/*
 * Delegates each EventHistory operation to EventHistoryPersistence. The only addition is paging
 * defaults on three of the paged queries: a missing, zero or negative size becomes 10, and a
 * missing, zero or negative page becomes 1. Creates, deletes, lookups, counts and the remaining
 * paged query pass their arguments through unchanged, including nulls and empty lists.
 */
package com.drarano.dview8.database.service.event.impl;

import com.drarano.dview8.common.model.event.EventHistory;
import com.drarano.dview8.database.repository.event.EventHistoryPersistence;
import com.drarano.dview8.database.service.event.EventHistoryDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EventHistoryDBServiceImpl implements EventHistoryDBService {

    /**
     * Every method in this class reaches storage only through this injected persistence bean.
     */
    @Autowired
    private EventHistoryPersistence eventHistoryPersistence;

    @Override
    public void createEventHistory(EventHistory eventHistory) {
        // There is no null check; the record goes straight to insertEventHistory.
        eventHistoryPersistence.insertEventHistory(eventHistory);
    }

    @Override
    public void createMatchEventHistory(List<EventHistory> eventHistorys) {
        // The list is passed on as given, whether null, empty or full.
        eventHistoryPersistence.insertMatchEventHistory(eventHistorys);
    }


    @Override
    public void removeEventHistoryByid(String eventHistoryId) {
        // The id is passed on unchecked, including null or empty.
        eventHistoryPersistence.deleteEventHistoryByid(eventHistoryId);
    }


    @Override
    public void removeMatchEventHistory(List<String> eventHistoryIds) {

        // A null or empty id list is passed on as given.
        eventHistoryPersistence.deleteMatchEventHistory(eventHistoryIds);
    }


    @Override
    public EventHistory queryEventHistoryByid(String eventHistoryId) {
        return eventHistoryPersistence.selectEventHistoryByid(eventHistoryId);
    }

    @Override
    public List<EventHistory> queryEventHistoryBy(List<String> deviceId, List<String> type, String category, String name,
                                                  Date beginTime, Date endTime, Integer pageNo, Integer pageSize) {
        // For example, pageNo null with pageSize 0 becomes page 1 of size 10.
        if ((pageSize == null) || (pageSize <= 0)) {
            pageSize = 10;
        }

        if ((pageNo == null) || (pageNo <= 0)) {
            pageNo = 1;
        }

        // Arguments keep their interface positions: deviceId and type fill the interface's
        // deviceIds and templateIds slots.
        return eventHistoryPersistence.selectEventHistoryBy(deviceId, type, category, name, beginTime, endTime, pageNo, pageSize);
    }

    @Override
    public List<EventHistory> queryEventHistoryPageByAlarm(String alarmId, Integer pageNo, Integer pageSize) {
        // Same defaults as above. The alarm id itself is not checked, so a null or empty one goes
        // to the store.
        if ((pageSize == null) || (pageSize <= 0)) {
            pageSize = 10;
        }

        if ((pageNo == null) || (pageNo <= 0)) {
            pageNo = 1;
        }

        return eventHistoryPersistence.selectEventHistoryPageByAlarm(alarmId, pageNo, pageSize);
    }

    @Override
    public Long countEventHistoryByAlarm(String alarmId) {
        // No empty check here, unlike the Event service's countByAlarmId, which returns 0 for an
        // empty id.
        return eventHistoryPersistence.countEventHistoryByAlarm(alarmId);
    }

    @Override
    public List<EventHistory> queryNoAlarmByDevice(String deviceId, String level, String name, String osIp, Date startTime, Integer pageNo, Integer pageSize){
        // Same size-10 and page-1 defaults. The filters are passed through unchecked.
        if ((pageSize == null) || (pageSize <= 0)) {
            pageSize = 10;
        }

        if ((pageNo == null) || (pageNo <= 0)) {
            pageNo = 1;
        }

        return eventHistoryPersistence.selectNoAlarmByDevice(deviceId, level, name, osIp, startTime, pageNo, pageSize);
    }

    @Override
    public Long countNoAlarmByDevice(String deviceId, String level, String name, String osIp, Date startTime){
        return eventHistoryPersistence.countNoAlarmByDevice(deviceId, level, name, osIp, startTime);
    }

    @Override
    public List<EventHistory> queryEventHistoryByPage(String type, String name, String ip, String siteId, String networkId,
                                                      String message, String level, String deviceCategory, Boolean isAlarm,
                                                      Date startTime, Date endTime, Integer pageNo, Integer pageSize) {
        // No paging defaults here, so a null or non-positive pageNo or pageSize reaches
        // selectEventHistoryByPage as given.
        return eventHistoryPersistence.selectEventHistoryByPage(type, name, ip, siteId, networkId,
                message, level, deviceCategory, isAlarm,
                startTime, endTime, pageNo, pageSize);
    }

    @Override
    public Long countEventHistoryByPage(String type, String name, String ip, String siteId, String networkId,
                                        String message, String level, String deviceCategory, Boolean isAlarm,
                                        Date startTime, Date endTime) {
        // Uses the same filters as queryEventHistoryByPage without paging, so it can supply the
        // total for those pages.
        return eventHistoryPersistence.countEventHistoryByPage(type, name, ip, siteId, networkId,
                message, level, deviceCategory, isAlarm, startTime, endTime);
    }

    @Override
    public Long countEventHistoryByLevel(String level) {
        // The level is passed on unchecked, including null.
        return eventHistoryPersistence.countEventHistoryByLevel(level);
    }
}
