/*
 * Declares storage operations on EventHistory records: single and batch create and delete, lookup
 * by id, and filtered, paged queries. Most of the paged queries have a count counterpart taking
 * the same filters. None of the paged queries here take an ordering argument; each takes only a
 * page number and a page size.
 */
package com.drarano.dview8.database.service.event;

import com.drarano.dview8.common.model.event.EventHistory;

import java.util.Date;
import java.util.List;

public interface EventHistoryDBService {

    void createEventHistory(EventHistory eventHistory);

    void createMatchEventHistory(List<EventHistory> eventHistorys);

    void removeEventHistoryByid(String eventHistoryId);

    void removeMatchEventHistory(List<String> eventHistoryIds);

    EventHistory queryEventHistoryByid(String eventHistoryId);

    /**
     * This is the one paged query without a matching count method.
     */
    List<EventHistory> queryEventHistoryBy(List<String> deviceIds, List<String> templateIds, String category, String name, Date createTimeBegin,
                                           Date createTimeEnd, Integer pageNo, Integer pageSize);

    List<EventHistory> queryEventHistoryPageByAlarm(String alarmId, Integer pageNo, Integer pageSize);

    Long countEventHistoryByAlarm(String alarmId);

    /**
     * The implementation defaults paging to page 1 of size 10 when values are missing or not
     * positive.
     */
    List<EventHistory> queryNoAlarmByDevice(String deviceId, String level, String name, String osIp, Date startTime, Integer pageNo, Integer pageSize);

    Long countNoAlarmByDevice(String deviceId, String level, String name, String osIp, Date startTime);

    /**
     * The implementation passes pageNo and pageSize through without the defaults the other paged
     * queries here get.
     */
    List<EventHistory> queryEventHistoryByPage(String type, String name, String ip, String siteId, String networkId, String message,
                                        String level, String deviceCategory, Boolean isAlarm, Date startTime, Date endTime, Integer pageNo, Integer pageSize);

    Long countEventHistoryByPage(String type, String name, String ip, String siteId, String networkId,
                          String message, String level, String deviceCategory, Boolean isAlarm,
                          Date startTime, Date endTime);

    Long countEventHistoryByLevel(String level);

}
