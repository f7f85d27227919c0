package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsWeek;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * Stores weekly WLAN packet rows, identified by MongoDB ObjectId values.
 */
public interface WLANUtiliPacketsWeekPersistence {

    WLANUtiliPacketsWeek insert(WLANUtiliPacketsWeek model);

    List<WLANUtiliPacketsWeek> batchInsert(List<WLANUtiliPacketsWeek> modelList);

    int deleteAll(List<ObjectId> list);

    /**
     * Takes a field map rather than a whole model. The hourly packets interface takes a full model
     * here instead.
     */
    WLANUtiliPacketsWeek updateById(ObjectId id, Map<String, Object> data);

    int batchMapUpdateById(List<Map<String, Object>> dataList);

    List<WLANUtiliPacketsWeek> selectAllByIds(List<ObjectId> list);

    List<WLANUtiliPacketsWeek> selectAll();

    long count();

    WLANUtiliPacketsWeek selectById(ObjectId id);

    WLANUtiliPacketsWeek deleteById(ObjectId id);


    /**
     * Covers a single device. selectPacketsByDeviceIdsAndTime takes a list of ids, and its fields
     * varargs may be left out, which passes an empty array.
     */
    List<WLANUtiliPacketsWeek> selectPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    /**
     * Matches rows by device id string and returns a long count, while deleteAll takes ObjectIds
     * and returns an int.
     */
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
     * 获取 WLAN流量数据
     * @param deviceIds
     * @param beginTime
     * @param endTime
     * @param fields
     * @return
     */
    List<WLANUtiliPacketsWeek> selectPacketsByDeviceIdsAndTime(List<String> deviceIds, Date beginTime, Date endTime,
            String... fields);

    /**
     * 获取发送速率排行
     * @param deviceIds
     * @param N
     * @param desc
     * @param startTime
     * @param endTime
     * @return
     */
    public List<WLANUtiliPacketsWeek> queryTxTopN(List<String> deviceIds, Integer N, Boolean desc, Date startTime, Date endTime);

    /**
     * 获取接收速率排行
     * @param deviceIds
     * @param N
     * @param desc
     * @param startTime
     * @param endTime
     * @return
     */
    public List<WLANUtiliPacketsWeek> queryRxTopN(List<String> deviceIds, Integer N, Boolean desc, Date startTime, Date endTime);

}
