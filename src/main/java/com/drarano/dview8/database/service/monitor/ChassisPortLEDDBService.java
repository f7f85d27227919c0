/*
 * Contract for chassis port LED records: adding and deleting by devices, lookups by device alone
 * or with a card index, card index list or interface index, quality-filtered lookups, migration
 * cleanup and dropping all data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.ChassisPortLED;

import java.util.List;

public interface ChassisPortLEDDBService {


    /**
     * 添加一条端口LED指示灯记录信息
     * @param chassisPortLED
     */
    ChassisPortLED add(ChassisPortLED chassisPortLED);

    /**
     * 批量保存端口的LED指示灯信息
     * @param chassisPortLEDs
     */
    List<ChassisPortLED> adds(List<ChassisPortLED> chassisPortLEDs);

    /**
     * 批量删除端口的LED指示灯信息
     * @param deviceIds
     */
    long removeByDeviceIds(List<String> deviceIds);

    List<ChassisPortLED> queryByDeviceId(String deviceId);

    List<ChassisPortLED> queryByDeviceIdAndCardIndex(String deviceId, int cardIndex);

    ChassisPortLED queryByDeviceIdAndIfIndex(String deviceId, int ifIndex);

    void removeMigrationData();

    /**
     * A call with only a device id binds to the single-argument overload above, since Java tries
     * fixed-arity methods before varargs ones.
     */
    List<ChassisPortLED> queryByDeviceId(String deviceId, String... qualities);

    List<ChassisPortLED> queryByDeviceIds(List<String> deviceIds, String... qualities);

    void dropData();

    List<ChassisPortLED> queryByDeviceIdAndCardIndexes(String deviceId, List<Integer> cardIndexes);
}
