package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerDay;
import com.drarano.dview8.common.model.monitor.DevicePoEPowerHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *
 * 描述: Poe功耗小时表持久化接口
 */
public interface DevicePoEPowerHourPersistence {

    /**
     * 数据清理
     * @param createDate
     */
    void removeByDate(Date createDate);

    /**
     * 添加记录
     * @param power
     * @return
     */
    List<DevicePoEPowerHour> adds(List<DevicePoEPowerHour> power);

    /**
     * 查询设备功耗小时表数据
     * @param deviceId
     * @param startNum
     * @param endNum
     * @return
     */
    List<DevicePoEPowerHour> queryPowerByDeviceIdAndTime(String deviceId, Date startNum, Date endNum);

    /**
     *
     * 方法描述：根据设备ID集合删除设备PoE功耗小时表数据
     * @param deviceIds 设备ID集合
     * @return 删除数量
     */
    long removeByDeviceIds(List<String> deviceIds);

    /**
     * 删除device_poe_power_hour表所有数据
     */
    void dropData();


    /**
     * 接口描述：统计小时表-供电设备中PoE功耗Top N数据
     *
     * @param list 设备ID
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param topN 查询的topN
     * @return top N数据
     */
    List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> list, Date startTime, Date endTime, Integer topN);

    /**
     * 接口描述：统计小时表-功耗top10设备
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
     * 方法描述：统计小时表-PoE功耗top10端口
     *
     */
    List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date startNum, Date endNum, Integer top);

    /**
     *
     * 方法描述：统计小时表-功耗top10设备
     *
     */
    List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date startNum, Date endNum, Integer top);

    /**
     *
     * 方法描述：批量查询device_poe_power_day表
     * @param deviceIds
     * @param startTime
     * @param endTime
     * @return
     */
    List<DevicePoEPowerDay> selectPoeDayByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime);
}
