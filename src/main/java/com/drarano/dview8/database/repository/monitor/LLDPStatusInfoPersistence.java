package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.LLDPStatusInfo;

import java.util.List;

/**
 *
 * 描述: LLDP链路状态持久化
 */
public interface LLDPStatusInfoPersistence {
    /**
     * 添加一条数据
     * @param s
     * @return
     */
    LLDPStatusInfo insert(LLDPStatusInfo s);

    /**
     * 批量添加
     * @param items
     * @return
     */
    List<LLDPStatusInfo> batchInsert(List<LLDPStatusInfo> items);

    /**
     *
     * 方法描述：根据设备ID列表删除LLDP链路汇聚数据
     * @param deviceIds 设备ID列表
     * @return 删除数量
     */
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     *
     * 方法描述：根据设备ID查询LLDP信息
     * @param deviceId
     *            设备ID
     * @return LLDP信息
     */
    List<LLDPStatusInfo> selectByDeviceId(String deviceId);

    /**
     *
     * 方法描述：根据设备ID集合查询设备邻居集合数据
     * @param deviceIds 设备ID集合
     * @return 设备邻居集合数据
     */
    List<LLDPStatusInfo> selectByDeviceIds(List<String> deviceIds);

    /**
     * 方法描述：根据设备ID列表查询lldp链路汇聚数据
     * @param deviceIds 设备ID列表
     * @param fields String...可变长度String[]
     * @return lldp链路汇聚数据
     */
    List<LLDPStatusInfo> queryByDeviceIds(List<String> deviceIds, String... fields);

    /**
     * 删除lldp_status_info表所有数据
     */
    void dropData();
}
