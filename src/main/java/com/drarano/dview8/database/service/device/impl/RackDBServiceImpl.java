/*
 * Rack data access that checks arguments and forwards each call to RackPersistence. Lookups by id,
 * group or device return null when the key is empty. Updates and deletes do nothing on empty
 * input, and add hands a null rack back as null. queryAll, queryAllDeviceIds, adds,
 * removeMigrationData and dropData forward with no checks.
 */
package com.drarano.dview8.database.service.device.impl;

import com.drarano.dview8.common.model.device.Rack;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.RackPersistence;
import com.drarano.dview8.database.service.device.RackDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RackDBServiceImpl implements RackDBService
{
    
    @Autowired
    private RackPersistence rackPersistence;
    
    @Override
    public Rack add(Rack rack) {
        if (rack == null) {
            // Returns the null argument itself, so add(null) yields null without a store call.
            return rack;
        }
        return rackPersistence.insert(rack);
    }
    
    @Override
    public Rack queryById(String id) {
        if (Utils.isEmpty(id)) {
            return null;
        }
        
        return rackPersistence.selectById(id);
    }
    
    @Override
    public void modify(Rack rack) {
        if (rack == null) {
            return;
        }
        
        rackPersistence.update(rack);
    }
    
    @Override
    public List<String> queryDeviceIdsByGroupId(String groupId) {
        // An empty group id gives null rather than an empty list.
        if (Utils.isEmpty(groupId)) {
            return null;
        }
        
        return rackPersistence.selectDeviceIdsByGroupId(groupId);
    }
    
    @Override
    public List<Rack> queryByGroupId(String groupId) {
        if (Utils.isEmpty(groupId)) {
            return null;
        }
        
        return rackPersistence.selectByGroupId(groupId);
    }
    
    @Override
    public List<Rack> queryByDeviceId(String deviceId) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        
        return rackPersistence.selectByDeviceId(deviceId);
    }
    
    @Override
    public List<String> queryRackIdsByGroupId(String groupId) {
        if (Utils.isEmpty(groupId)) {
            return null;
        }
        
        return rackPersistence.seleteRackIdsByGroupId(groupId);
    }
    
    @Override
    public void deleteById(String id) {
        // An empty id makes the delete a silent no-op.
        if (Utils.isEmpty(id)) {
            return;
        }
        
        rackPersistence.deleteById(id);
    }
    
    @Override
    public void deleteByIds(List<String> ids) {
        if (Utils.isEmpty(ids)) {
            return;
        }
        
        rackPersistence.deleteByIds(ids);
    }
    
    @Override
    public List<Rack> isNameExist(String rackId, String groupId, String name) {
        // Only the name is required; rackId and groupId may be empty and are forwarded as given.
        // The result is the list of racks the persistence query finds, not a boolean, so callers
        // test whether it is empty.
        if (Utils.isEmpty(name)) {
            return null;
        }
        
        return rackPersistence.isNameExist(rackId, groupId, name);
    }

    @Override
    public void batchModify(List<Rack> rackList) {
        // An empty list skips the batch update entirely.
        if (Utils.isEmpty(rackList)) {
            return;
        }
        
        rackPersistence.batchUpdateRack(rackList);
    }

    @Override
    public List<Rack> queryAll() {
        return rackPersistence.selectAll();
    }

    @Override
    public List<Rack> queryByIds(List<String> ids) {
        if (Utils.isEmpty(ids)) {
            return null;
        }
        return rackPersistence.selectAllByIds(ids);
    }

    @Override
    public List<Rack> queryByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        return rackPersistence.selectByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData () {
        rackPersistence.removeMigrationData();
    }

    @Override
    public void adds (List<Rack> racks) {
        // No guard: a null or empty list is passed straight through to persistence.
        rackPersistence.adds(racks);
    }
    
    
    @Override
    public long deleteInvalidDeviceStackIds(String deviceId, List<Integer> validStackIds) {
        // Both arguments are required. An empty validStackIds list returns 0 without calling the
        // delete, so it is never treated as "no stack id is valid".
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(validStackIds)) {
            return 0;
        }
        return rackPersistence.deleteInvalidDeviceStackIds(deviceId, validStackIds);
    }
    
    @Override
    public List<String> queryAllDeviceIds() {
        return rackPersistence.queryAllDeviceIds();
    }

    @Override
    public void dropData() {
        rackPersistence.dropData();
    }

}
