/*
 * Declares rack storage: single and batch inserts and updates, lookups by id, rack group and
 * device, a name check within a group, and deletions by id, by id list and of device stack
 * entries.
 */
package com.drarano.dview8.database.repository.device;

import com.drarano.dview8.common.model.device.Rack;

import java.util.List;

public interface RackPersistence {


    public Rack insert(Rack rackInfo);


    public Rack selectById(String id);


    public void update(Rack rack);


    public List<Rack> selectAll();
    void batchUpdateRack(List<Rack> racks);


    public List<String> selectDeviceIdsByGroupId(String rackgroupId);


    public List<Rack> selectByGroupId(String rackgroupId);


    public List<Rack> selectByDeviceId(String devId);


    public List<String> seleteRackIdsByGroupId(String groupId);


    public Rack deleteById(String id);


    public void deleteByIds(List<String> ids);
    /**
     * Unlike RackGroupPersistence.isNameExist, which returns a Boolean, this returns a list of
     * racks and also takes an id.
     */
    public List<Rack> isNameExist(String groupId,String name,String id);
    public List<Rack> selectAllByIds(List<String> ids);
    public List<Rack> selectByDeviceIds(List<String>deviceIds);

    void removeMigrationData();

    void adds(List<Rack> needAddRacks);

    /**
     * The second parameter is named deviceIds but typed List<Integer>, while device ids elsewhere
     * in this interface are Strings.
     */
    long deleteInvalidDeviceStackIds(String deviceId, List<Integer> deviceIds);
    //所有device_id
    List<String> queryAllDeviceIds();

    void dropData();
}
