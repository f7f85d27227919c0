/*
 * Contract for chassis slot records: adding one or many, deleting by device ids, listing one
 * device's slots or fetching one by int slot index, migration cleanup and dropping all data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.ChassisSlot;

import java.util.List;

public interface ChassisSlotDBService {


    /**
     * 添加一条插框槽位信息
     * @param chassisSlot
     */
    ChassisSlot add(ChassisSlot chassisSlot);

    /**
     * 批量保存插框槽位信息
     * @param chassisSlots
     */
    List<ChassisSlot> adds(List<ChassisSlot> chassisSlots);

    /**
     * 批量删除插框槽位信息
     * @param deviceIds
     * @return 删除的数量
     */
    long removeByDeviceIds(List<String> deviceIds);

    List<ChassisSlot> queryByDeviceId(String deviceId);

    ChassisSlot queryByDeviceIdAndIndex(String deviceId, int slotIndex);

    void removeMigrationData();

    void dropData();
}
