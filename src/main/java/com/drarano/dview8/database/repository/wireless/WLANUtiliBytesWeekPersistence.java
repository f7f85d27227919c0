package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesWeek;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * Stores weekly WLAN byte-utilisation rows. Rows are identified by MongoDB ObjectId values, not by
 * strings.
 */
public interface WLANUtiliBytesWeekPersistence {

    WLANUtiliBytesWeek insert(WLANUtiliBytesWeek model);

    List<WLANUtiliBytesWeek> batchInsert(List<WLANUtiliBytesWeek> modelList);

    int deleteAll(List<ObjectId> list);

    /**
     * Takes a field map instead of a whole model, so only the supplied keys are passed as changes.
     * The hourly packets interface takes a full model here instead.
     */
    WLANUtiliBytesWeek updateById(ObjectId id, Map<String, Object> data);

    /**
     * Each map stands for one row's update, so one call can change different fields on different
     * rows. The int result is a count.
     */
    int batchMapUpdateById(List<Map<String, Object>> dataList);

    List<WLANUtiliBytesWeek> selectAllByIds(List<ObjectId> list);

    List<WLANUtiliBytesWeek> selectAll();

    long count();

    WLANUtiliBytesWeek selectById(ObjectId id);

    WLANUtiliBytesWeek deleteById(ObjectId id);


    List<WLANUtiliBytesWeek> selectBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    /**
     * Matches rows by device id string rather than by ObjectId. It returns a long, while deleteAll
     * returns an int.
     */
    long deleteByDeviceIds(List<String> deviceIdList);

    public void removeMigrationData();

    /**
     * 按日期删除WLAN接口带宽监控数据
     */
    void removeByDate(Date date);

    /**
     * 删除所有WLAN接口带宽监控数据
     */
    void dropData();

    /**
     * 获取 WLAN带宽流量数据
     * @param deviceIds
     * @param beginTime
     * @param endTime
     * @param fields
     * @return
     */
    List<WLANUtiliBytesWeek> queryWLANUtili(List<String> deviceIds, Date beginTime, Date endTime, String... fields);

    /**
     * 获取发送速率排行
     * @param deviceIds
     * @param N
     * @param desc
     * @param startTime
     * @param endTime
     * @return
     */
    public List<WLANUtiliBytesWeek> queryTxTopN(List<String> deviceIds, Integer N, Boolean desc, Date startTime, Date endTime);

    /**
     * 获取接收速率排行
     * @param deviceIds
     * @param N
     * @param desc
     * @param startTime
     * @param endTime
     * @return
     */
    public List<WLANUtiliBytesWeek> queryRxTopN(List<String> deviceIds, Integer N, Boolean desc, Date startTime, Date endTime);

}
