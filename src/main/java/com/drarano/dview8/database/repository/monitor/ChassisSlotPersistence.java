package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.ChassisSlot;

import java.util.List;

/**
 * Chassis slot records per device. selectByDeviceId returns every slot of a device as a list,
 * while selectByDeviceIdAndIndex returns a single slot found by device id and slot index.
 */
public interface ChassisSlotPersistence {

    /**
     * 插入单条数据
     * @param chassisSlot 机框插槽信息
     * @return 插入的记录
     */
    public ChassisSlot insert(ChassisSlot chassisSlot);

    /**
     * 批量插入
     * @param chassisSlots 机框插槽信息列表
     * @return 插入的记录
     */
    public List<ChassisSlot> batchInsert(List<ChassisSlot> chassisSlots);

    /**
     * 根据设备ids删除
     * @param deviceIds 设备ids
     * @return 删除的记录数
     */
    public long deleteByDeviceIds(List<String> deviceIds);


    /**
    * 根据deviceId查询机框插槽信息
    * @param deviceId 设备id
    * @return 机框插槽信息
    */
    public List<ChassisSlot> selectByDeviceId(String deviceId);


    /**
    * 根据deviceId和索引查询机框插槽信息
    * @param deviceId 设备id
    * @param index 插槽索引
    * @return 机框插槽信息
    */
    public ChassisSlot selectByDeviceIdAndIndex(String deviceId,int index);

    /**
     * 删除迁移数据
     */
    void  removeMigrationData();

    /**
     * 清除数据
     */
    public void dropData();

}
