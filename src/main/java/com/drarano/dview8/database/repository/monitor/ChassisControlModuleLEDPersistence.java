package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.ChassisControlModuleLED;

import java.util.List;

/**
 * Chassis control module LED records per device. Unlike the port, power and slot stores, it has no
 * removeMigrationData, so it offers no migration cleanup.
 */
public interface ChassisControlModuleLEDPersistence {

     /**
     * 插入单个机框状态指示灯
     * @param chassisControlModuleLED 机框状态指示灯
     * @return 插入的记录
     */
    public ChassisControlModuleLED insert(ChassisControlModuleLED chassisControlModuleLED);

    /**
     * 批量插入机框状态指示灯
     * @param chassisControlModuleLEDs 机框状态指示灯列表
     * @return 插入的记录
     */
    public List<ChassisControlModuleLED> batchInsert(List<ChassisControlModuleLED> chassisControlModuleLEDs);

     /**
     * 根据设备ids删除
     * @param deviceIds 设备ids
     * @return 删除的记录数
     */
    public long deleteByDeviceIds(List<String> deviceIds);

    /**
     * 根据设备id查询机框控制模块指示灯
     * @param deviceId 设备id
     * @return 机框控制模块指示灯
     */
    public List<ChassisControlModuleLED> selectByDeviceId(String deviceId);

    /**
     * 清除数据
     */
    public void dropData();
}
