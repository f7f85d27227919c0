package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.ManagedValidAP;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

/**
 * 描述: WiFi相关持久化
 */
public interface ManagedValidAPPersistence {

    /**
     * 方法描述：添加一条AP数据
     * @param s AP数据
     * @return AP
     */
    ManagedValidAP insert(ManagedValidAP s);

    /**
     *
     * 方法描述：批量添加AP数据
     * @param items AP数据
     */
    List<ManagedValidAP> batchInsert(List<ManagedValidAP> items);

    /**
     *
     * 方法描述：根据设备ID列表删除关联的AP数据
     * @param deviceIds 设备ID列表
     * @return 删除数量
     */
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * 方法描述：通过网关查询AP
     * @param switchId 网关ID
     * @return AP
     */
    List<ManagedValidAP> selectBySwitchId(String switchId);

    /**
     * 方法描述：统计AP数量_每个设备
     * @param deviceIds 设备ID列表
     * @return 设备与AP数量对应
     */
    List<Map<String,Object>> countManagedApByDevice(List<String> deviceIds);

    /**
     * 方法描述：根据id删除AP
     * @param id ID
     * @return
     */
    ManagedValidAP deleteById(ObjectId id);

    /**
     * 方法描述：更新AP
     * @param items AP数据
     * @return
     */
    int updates(List<ManagedValidAP> items);

    /**
     * 删除ManagedValidAP表所有数据
     */
    void dropData();
}
