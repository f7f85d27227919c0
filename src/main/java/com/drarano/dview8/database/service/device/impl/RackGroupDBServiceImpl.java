/*
 * Rack group data access that guards arguments and forwards to RackGroupPersistence. Add and
 * update ignore a null group. Rename and delete ignore empty keys. The name search supplies a
 * default sort when none is given, and the name check reports false for an empty name without
 * querying.
 */
package com.drarano.dview8.database.service.device.impl;

import com.drarano.dview8.common.model.device.RackGroup;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.RackGroupPersistence;
import com.drarano.dview8.database.service.device.RackGroupDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RackGroupDBServiceImpl implements RackGroupDBService
{
    
    @Autowired
    private RackGroupPersistence rackGroupPersistence;
    
    @Override
    public RackGroup add(RackGroup rackGroup) {
        // A null group yields null without touching the store.
        RackGroup rs = null;
        if (rackGroup == null) {
            return rs;
        }
        rs = rackGroupPersistence.insert(rackGroup);
        
        return rs;
    }
    
    @Override
    public RackGroup queryById(String id) {
        if (Utils.isEmpty(id)) {
            return null;
        }
        return rackGroupPersistence.selectById(id);
    }
    
    @Override
    public void update(RackGroup rackGroup) {
        if (rackGroup == null) {
            return;
        }
        
        rackGroupPersistence.update(rackGroup); 
    }
    
    @Override
    public List<RackGroup> likeByName(String name, Map<String, String> sorts) {
        // A null or empty sort map is replaced by a LinkedMap holding only updateTime DESC;
        // LinkedMap keeps keys in insertion order. A non-empty map from the caller is used as
        // given. The name is not checked and is forwarded even if empty.
        if (Utils.isEmpty(sorts)) {
            sorts = new LinkedMap<String, String>();
            sorts.put("updateTime", "DESC");
        }
        return rackGroupPersistence.likeByName(name, sorts);
    }
    
    @Override
    public void rename(String id, String newName) {
        // Both the id and the new name are required; if either is empty, the rename does nothing.
        if (Utils.isEmpty(id) || Utils.isEmpty(newName)) {
            return;
        }
        rackGroupPersistence.rename(id, newName);
    }
    
    @Override
    public void removeById(String id) {
        if (Utils.isEmpty(id)) {
            return;
        }
        
        rackGroupPersistence.removeById(id);
    }

    @Override
    public Boolean isNameExist(String id, String name) {
        // An empty name answers false at once. The id may be empty and is forwarded to the
        // persistence check.
        if (Utils.isEmpty(name)) {
            return false;
        }
        return rackGroupPersistence.isNameExist(id, name);
    }

    @Override
    public void removeMigrationData() {
        rackGroupPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        rackGroupPersistence.dropData();
    }
    
}
