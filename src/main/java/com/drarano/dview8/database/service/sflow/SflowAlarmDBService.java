package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.model.sflow.SflowAlarm;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Persistence contract for sFlow alarms. querySflowAlarmCount takes exactly the filters of
 * querySflowAlarmByPage, in the same order, minus paging and sorts. Both should receive identical
 * arguments when fetching a page and its total. The time window is a java.util.Date start and end.
 * countByDeviceIds returns a boxed Long, while the filtered count returns a primitive long.
 */
public interface SflowAlarmDBService {

    /**
     * 根据分页查询数据
     *
     * @param id
     * @param ifIndex
     * @param ipAddress
     * @param level
     * @param type
     * @param start
     * @param end
     * @param userCustomers
     * @param pageNo
     * @param pageSize
     * @param sorts
     * @return
     */
    List<SflowAlarm> querySflowAlarmByPage(String id, String ifIndex, String ipAddress, String level, String type, Date start, Date end,
                                           List<String> userCustomers,
                                           Integer pageNo, Integer pageSize, Map<String, String> sorts);

    /**
     * 查询数据个数
     *
     * @param id
     * @param ifIndex
     * @param ipAddress
     * @param level
     * @param type
     * @param start
     * @param end
     * @param userCustomers
     * @return
     */
    long querySflowAlarmCount(String id, String ifIndex, String ipAddress, String level, String type, Date start, Date end, List<String> userCustomers);


    /**
     * 根据id发现SflowAlarm本身的数据
     *
     * @param id
     * @return
     */
    SflowAlarm queryAlarmDetail(String id);


    /**
     * 添加数据
     *
     * @param alarm
     */
    void addSflowAlarm(SflowAlarm alarm);

    /**
     * 查询所有的数据
     *
     * @param whiteUsers
     * @return
     */
    List<SflowAlarm> queryAll(List<String> whiteUsers);

    /**
     * 根据设备id列表和时间段查询
     *
     * @param deviceIds
     * @param ifIndexs
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowAlarm> querySflowAlarmBy(List<String> deviceIds, List<String> ifIndexs, Date startTime, Date endTime);

    /**
     * 根据设备id列表统计数量
     *
     * @param deviceIds
     * @return
     */
    Long countByDeviceIds(List<String> deviceIds);
}
