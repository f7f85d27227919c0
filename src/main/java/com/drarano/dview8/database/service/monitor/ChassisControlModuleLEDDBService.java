/*
 * Contract for chassis control-module LED records: adding one or many, deleting by device ids with
 * a long result, listing the records of one device, and dropping all data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.ChassisControlModuleLED;

import java.util.List;

public interface ChassisControlModuleLEDDBService {


    /**
     * 添加一条主控模块LED指示灯记录信息
     * @param chassisControlModuleLED
     */
    ChassisControlModuleLED add(ChassisControlModuleLED chassisControlModuleLED);

    /**
     * 批量保存主控模块的LED指示灯信息
     * @param chassisControlModuleLEDs
     */
    List<ChassisControlModuleLED> adds(List<ChassisControlModuleLED> chassisControlModuleLEDs);

    /**
     * 批量删除主控模块的LED指示灯信息
     * @param deviceIds
     */
    long removeByDeviceIds(List<String> deviceIds);

    List<ChassisControlModuleLED> queryByDeviceId(String deviceId);
    void dropData();
}
