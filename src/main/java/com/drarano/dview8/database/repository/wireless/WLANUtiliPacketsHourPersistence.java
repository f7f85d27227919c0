/*
 * Declares the storage contract for hourly WLAN packet records keyed by ObjectId and grouped by
 * string device ids. It covers single and batch writes, reads by id, by one device over a time
 * range or by many devices, latest-record lookups, send and receive rankings, and removal by id,
 * device list, date or the whole set. Unlike the week, month and quarter packet interfaces, its
 * updateById takes a whole model rather than a field map.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

public interface WLANUtiliPacketsHourPersistence {
    /**
     * WLAN接口包量监控数据表的增删改查操作
     */

//    基础操作
    WLANUtiliPacketsHour insert(WLANUtiliPacketsHour insertModel);

    List<WLANUtiliPacketsHour> batchInsert(List<WLANUtiliPacketsHour> insertList);

    int deleteAll(List<ObjectId> idList);

    /**
     * Takes a full model, so code ported from the map-based sibling interfaces must build an
     * entity here instead of a field map, while batchMapUpdateById still takes maps.
     */
    WLANUtiliPacketsHour updateById(ObjectId id, WLANUtiliPacketsHour updateModel);

    int batchMapUpdateById(List<Map<String , Object>> maps);

    List<WLANUtiliPacketsHour> selectAllByIds(List<ObjectId> idList);

    List<WLANUtiliPacketsHour> selectAll();

    long count();

    WLANUtiliPacketsHour selectById(ObjectId id);

    WLANUtiliPacketsHour deleteById(ObjectId id);

    List<WLANUtiliPacketsHour> selectPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    /**
     * Shares its parameter order with selectTxTopN, queryHourTxTopN and queryHourRxTopN: device
     * list, count, direction flag, then the start and end of the range.
     */
    List<WLANUtiliPacketsHour> selectRxTopN(List<String> deviceIdList, Integer topNumber, Boolean isOrderByDesc, Date startTime, Date endTime);

    List<WLANUtiliPacketsHour> selectTxTopN(List<String> deviceIdList, Integer topNumber, Boolean isOrderByDesc, Date startTime, Date endTime);

    /**
     * Single-device form returning one record; queryLatestByDeviceIds returns a list covering many
     * devices in one call.
     */
    WLANUtiliPacketsHour selectLatestByDeviceId(String deviceId);

    long deleteByDeviceIds(List<String> deviceIdList);

    public void removeMigrationData();

    /**
     * 按日期删除WLAN接口包量监控数据
     */
    void removeByDate(Date date);

    /**
     * 删除所有WLAN接口包量监控数据
     */
    void dropData();

    /**
     * 获取接口最新的数据，根据设备ID查询
     * @param deviceIds
     * @return
     */
    List<WLANUtiliPacketsHour> queryLatestByDeviceIds(List<String> deviceIds);

    /**
     * The field names are varargs, so a call may pass none, which hands the implementation an
     * empty array.
     */
    List<WLANUtiliPacketsHour> selectPacketsByDeviceIdsAndTime(List<String> deviceIds, Date beginTime, Date endTime, String... fields);

    <T, N> List<N> selectWlanPacketsByDeviceIdsAndCreateTime(List<String> deviceIds, Date beginTime, Date endTime, Class<T> filterClass, Class<N> nClass);

    /**
     * 获取发送速率排行
     * @param deviceIds
     * @param N
     * @param desc
     * @param startTime
     * @param endTime
     * @return
     */
    public List<WLANUtiliPacketsHour> queryHourTxTopN(List<String> deviceIds, Integer N, Boolean desc, Date startTime, Date endTime);

    /**
     * 获取接收速率排行
     * @param deviceIds
     * @param N
     * @param desc
     * @param startTime
     * @param endTime
     * @return
     */
    public List<WLANUtiliPacketsHour> queryHourRxTopN(List<String> deviceIds, Integer N, Boolean desc, Date startTime, Date endTime);
}
