package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerDay;
import com.drarano.dview8.common.model.monitor.DevicePoEPowerWeek;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *
 * 描述: Poe功耗日表持久化接口
 */
public interface DevicePoEPowerDayPersistence {

    /**
     * 数据清理
     * @param createDate
     */
    void removeByDate(Date createDate);

    /**
     * 查询设备功耗日表数据
     * @param deviceId
     * @param startNum
     * @param endNum
     * @return
     */
    List<DevicePoEPowerDay> queryPowerByDeviceIdAndTime(String deviceId, Date startNum, Date endNum);

    /**
     *
     * 方法描述：根据设备ID集合删除设备PoE功耗日表数据
     * @param deviceIds 设备ID集合
     * @return 删除数量
     */
    long removeByDeviceIds(List<String> deviceIds);

    /**
     * 删除device_poe_power_day表所有数据
     */
    void dropData();


    /**
     * 接口描述：统计日表-供电设备中PoE功耗Top N数据
     *
     * @param list 设备ID
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param topN 查询的topN
     * @return top N数据
     */
    List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> list, Date startTime, Date endTime, Integer topN);

    /**
     * 接口描述：统计日表-功耗top10设备
     *
     * @param list      设备ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param topN      查询的topN
     * @return top N数据
     */
    List<Map<String, Object>> countPoeByCurrentTopN(List<String> list, Date startTime, Date endTime, Integer topN);
    
    /**
     *
     * 方法描述：统计日表-PoE功耗top10端口
     *
     */
    List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date startNum, Date endNum, Integer top);

    /**
     *
     * 方法描述：统计日表-功耗top10设备
     *
     */
    List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date startNum, Date endNum, Integer top);
    
    /**
     *
     * 方法描述：批量插入device_poe_power_day表
     * @param powerDay
     */
    void insertBatch(List<DevicePoEPowerDay> powerDay);
    
    /**
     *
     * 方法描述：批量查询device_poe_power_week表确定基线
     * @param deviceIds
     * @param startTime
     * @param endTime
     */
    List<DevicePoEPowerWeek> selectPoeWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime);

}
