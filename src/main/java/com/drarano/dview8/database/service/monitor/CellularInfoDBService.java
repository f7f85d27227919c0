/*
 * Contract for cellular information records: add one or many, delete by device ids with a long
 * result, and drop all data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.CellularInfo;

import java.util.List;

public interface CellularInfoDBService {


    /**
     * 添加记录
     * @param cellularInfo
     */
    CellularInfo add(CellularInfo cellularInfo);

    /**
     * 批量添加记录
     * @param cellularInfos
     */
    List<CellularInfo> adds(List<CellularInfo> cellularInfos);

    long removeByDeviceIds(List<String> ids);

    void dropData();

}
