/*
 * Contract for chassis power supply records: adding one or many, deleting by device ids, listing
 * one device's records, migration cleanup and dropping all data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.ChassisPower;

import java.util.List;

public interface ChassisPowerDBService {


    /**
     * 添加机箱电源信息
     * @param chassisPower
     */
    ChassisPower add(ChassisPower chassisPower);

    /**
     * 批量添加机箱电源信息
     * @param chassisPowers
     */
    List<ChassisPower> adds(List<ChassisPower> chassisPowers);

    /**
     * 删除指定设备的电源信息
     * @param deviceIds
     */
    long removeByDeviceIds(List<String> deviceIds);

    List<ChassisPower> queryByDeviceId(String deviceId);

    void removeMigrationData();

    void dropData();
}
