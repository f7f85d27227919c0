/*
 * Declares storage operations for daily WLANUtiliBytesDay records: removal by a statistic date,
 * ObjectId-keyed updates, lookups and deletes, a lookup by device id over a time range, and top-N
 * queries split into transmit and receive variants. updateById here takes a field map, unlike the
 * hourly store, which takes a WLANUtiliBytesHour object.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesDay;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * 日WLAN专有设备流量利用率记录
 * 
 */
public interface WLANUtiliBytesDayPersistence {
    // 移除指定日期数据
    void removeByDate(Date statisticTime);
    //插入
    WLANUtiliBytesDay insert(WLANUtiliBytesDay t);
    //批量插入
    List<WLANUtiliBytesDay> batchInsert(List<WLANUtiliBytesDay> list);
    //批量删除
    int deleteAll(List<ObjectId> idList);
    //更新对象
    WLANUtiliBytesDay updateById(ObjectId id, Map<String, Object> obj);
    //批量条件更新
    int batchMapUpdateById(List<Map<String, Object>> list);
    //查询所有对象
    List<WLANUtiliBytesDay> selectAllByIds(List<ObjectId> ids);
    //查询所有对象
    List<WLANUtiliBytesDay> selectAll();
    //表中存在数据
    long count();
    //根据id查询对象
    WLANUtiliBytesDay selectById(ObjectId id);
    //根据id来删除对象
    WLANUtiliBytesDay deleteById(ObjectId id);
    //根据设备id 和设备时间过滤查询
    List<WLANUtiliBytesDay> selectBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);
    //根据设备id进行删除
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * Takes no arguments and returns nothing, so the caller gets no result back.
     */
    void removeMigrationData();

    /**
     * Takes a list of ids, a start and end time and optional field names, and returns a list.
     */
    List<WLANUtiliBytesDay> queryWLANUtili(List<String> ids, Date startTime, Date endTime, String ...fieldNames);

    /**
     * Takes no arguments and returns nothing.
     */
    void dropData();

    /**
     * limit and isAP are boxed types; queryRxTopN below takes the same parameters in the same
     * order.
     */
    List<WLANUtiliBytesDay> queryTxTopN(List<String> ids, Integer limit, Boolean isAP, Date startTime, Date endTime);

    /**
     * Receive-side counterpart of queryTxTopN, with an identical parameter list.
     */
    List<WLANUtiliBytesDay> queryRxTopN(List<String> ids, Integer limit, Boolean isAP, Date startTime, Date endTime);
}
