/*
 * Declares storage operations for hourly WLANUtiliBytesHour records: removal by a statistic date,
 * ObjectId-keyed updates, lookups and deletes, lookups by device id over a time range, and
 * latest-record lookups. Top-N queries come in two sets with identical parameter lists,
 * selectRxTopN and selectTxTopN and queryHourRxTopN and queryHourTxTopN.
 * selectWlanBytesByDeviceIdsAndCreateTime is generic, taking both an entity class and a result
 * class.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * 小时WLAN专有设备流量利用率记录
 *
 */
public interface WLANUtiliBytesHourPersistence {

    // 移除指定日期数据
    void removeByDate(Date statisticTime);
    //新增
    WLANUtiliBytesHour insert(WLANUtiliBytesHour t);
    //批量新增
    List<WLANUtiliBytesHour> batchInsert(List<WLANUtiliBytesHour> list);
    //批量删除
    int deleteAll(List<ObjectId> idList);
    //根据id更新数据
    WLANUtiliBytesHour updateById(ObjectId id, WLANUtiliBytesHour obj);
    //批量更新
    int batchMapUpdateById(List<Map<String, Object>> list);
    //根据id批量查询
    List<WLANUtiliBytesHour> selectAllByIds(List<ObjectId> ids);
    //查询所有对象
    List<WLANUtiliBytesHour> selectAll();
    //表中存在的数据
    long count();
    //根据id 查询
    WLANUtiliBytesHour selectById(ObjectId id);
    //根据id删除数据
    WLANUtiliBytesHour deleteById(ObjectId id);
    //根据 设备id 和设备过滤时间查询
    List<WLANUtiliBytesHour> selectBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    /**
     * Takes device ids, a boxed limit, a boxed isAp flag and a time window.
     */
    List<WLANUtiliBytesHour> selectRxTopN(List<String> deviceIds, Integer limit, Boolean isAp, Date startTime, Date endTime);

    /**
     * Transmit-side counterpart of selectRxTopN, with the same parameters.
     */
    List<WLANUtiliBytesHour> selectTxTopN(List<String> deviceIds, Integer limit, Boolean isAp, Date startTime, Date endTime);
    //根据最新创建时间查看对象
    WLANUtiliBytesHour selectLatest(String deviceId);
    //根据设备id 批量删除
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * Takes no arguments and returns nothing, so the caller gets no result back.
     */
    void removeMigrationData();

    /**
     * Takes a list of ids, a time window and optional field names.
     */
    List<WLANUtiliBytesHour> queryWLANUtili(List<String> ids, Date startTime, Date endTime, String ... fieldNames);

    /**
     * Takes no arguments and returns nothing.
     */
    void dropData();

    /**
     * Takes a list of ids and returns a list, whereas selectLatest takes one device id and returns
     * one record.
     */
    List<WLANUtiliBytesHour> queryLatest(List<String> ids);

    <T, N> List<N> selectWlanBytesByDeviceIdsAndCreateTime(List<String> ids, Date startTime, Date endTime, Class<T> clazz, Class<N> voClass);

    /**
     * Has the same parameter list as selectTxTopN.
     */
    List<WLANUtiliBytesHour> queryHourTxTopN(List<String> ids, Integer limit, Boolean isAp, Date startTime, Date endTime);

    /**
     * Has the same parameter list as selectRxTopN.
     */
    List<WLANUtiliBytesHour> queryHourRxTopN(List<String> ids, Integer limit, Boolean isAp, Date startTime, Date endTime);
}
