package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.LACPLinkAggreInfo;

import java.util.List;

/**
 *
 * 描述: LACP链路汇聚持久化
 */
public interface LACPLinkAggreInfoPersistence {
    /**
     * 添加一条数据
     * @param s
     * @return
     */
    LACPLinkAggreInfo insert(LACPLinkAggreInfo s);

    /**
     * 批量添加数据
     * @param items
     * @return
     */
    List<LACPLinkAggreInfo> batchInsert(List<LACPLinkAggreInfo> items);

    /**
     *
     * 方法描述：根据设备ID列表删除LACP链路汇聚数据
     * @param deviceIds 设备ID列表
     * @return 删除数量
     */
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     *
     * 方法描述：根据设备ID查询LACP链路汇聚信息
     * @param deviceId
     *            设备ID
     * @return LACP链路汇聚信息
     */
    List<LACPLinkAggreInfo> selectByDeviceId(String deviceId);

    /**
     *
     * 方法描述：根据设备ID集合查询对象集合数据
     * @param neighubors 设备数组
     * @return 设备对象集合
     */
    List<LACPLinkAggreInfo> selectByDeviceIds(List<String> neighubors);

    /**
     * 删除迁移数据
     */
    void removeMigrationData();

    /**
     * 方法描述：根据设备ID列表查询LACP链路汇聚数据
     * @param deviceIds 设备ID列表
     * @param fields String...可变长度String[]
     * @return LACP链路汇聚数据
     */
    List<LACPLinkAggreInfo> queryByDeviceIds(List<String> deviceIds, String... fields);

    /**
     * 删除lacp_link_agr_info表所有数据
     */
    void dropData();
}
