/*
 * Declares storage operations for racks: single and batch add, modify and delete, and lookups by
 * id, id list, group id or device id. It also has helpers that return the device ids and rack ids
 * linked to racks.
 */
package com.drarano.dview8.database.service.device;

import com.drarano.dview8.common.model.device.Rack;

import java.util.List;

public interface RackDBService {
    Rack add(Rack rack);

    Rack queryById(String id);

    void modify(Rack rack);

    List<Rack> queryAll();

    void batchModify(List<Rack> racks);

    List<String> queryDeviceIdsByGroupId(String id);

    List<Rack> queryByGroupId(String id);

    /**
     * <b>功能描述：</b>根据设备id查询机柜的信息<br>
     *
     * @param id
     */
    List<Rack> queryByDeviceId(String id);

    List<String> queryRackIdsByGroupId(String id);

    void deleteById(String id);

    void deleteByIds(List<String> ids);

    /**
     * Returns the matching racks as a list rather than a boolean, so callers decide for themselves
     * what a non-empty result means.
     */
    List<Rack> isNameExist(String name, String businessId, String sureId);

    List<Rack> queryByIds(List<String> rackIds);

    List<Rack> queryByDeviceIds(List<String> deviceIds);

    void removeMigrationData();

    void adds(List<Rack> racks);

    /**
     * @param deviceId
     * @param validStackIds
     * @return
     */
    long deleteInvalidDeviceStackIds(String deviceId, List<Integer> validStackIds);

    List<String> queryAllDeviceIds();

    void dropData();

}
