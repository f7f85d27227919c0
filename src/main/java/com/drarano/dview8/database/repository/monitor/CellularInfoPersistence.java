package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.CellularInfo;

import java.util.List;

/**
 * Mobile network records per device. It offers only insert, delete by device ids and dropData;
 * nothing here reads records back.
 */
public interface CellularInfoPersistence {

    /**
     * 插入单条记录
     *
     * @param cellularInfo 移动网络数据
     * @return 插入的记录
     */
    public CellularInfo insert(CellularInfo cellularInfo);

    /**
     * 批量插入
     * @param cellularInfos 蜂窝网络信息
     * @return 蜂窝网络
     */
    public List<CellularInfo> batchInsert(List<CellularInfo> cellularInfos);

    /**
     * 根据设备ids删除
     * @param deviceIds 设备ids
     * @return 删除的记录数
     */
    public long deleteByDeviceIds(List<String> deviceIds);

    /**
     * 清除数据
     */
    public void dropData();


}
