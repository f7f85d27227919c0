/*
 * Serves TopoUserMap records through TopologyUserPersistence, following a guard-then-delegate
 * pattern. The writes, selectTopoUserById and the name and device lookups go through only when
 * Utils.isEmpty reports the argument non-empty. queryTopologyUserById checks only for null.
 * queryTopologyUserAll, queryCountTopologyNum and dropData delegate with no check, and the count
 * is returned exactly as the persistence layer supplies it.
 */
package com.drarano.dview8.database.service.topology.impl;

import com.drarano.dview8.common.model.topology.TopoUserMap;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.topology.TopologyUserPersistence;
import com.drarano.dview8.database.service.topology.TopologyUserMapDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TopologyUserMapDBServiceImpl implements TopologyUserMapDBService {

    @Autowired
    private TopologyUserPersistence topologyUserPersistence;


    @Override
    public TopoUserMap selectTopoUserById(String customizedTopoId, String... fields) {
        // The customizedTopoId must be non-empty for the query to run, otherwise the method
        // returns null; the fields varargs is forwarded untouched.
        if (!Utils.isEmpty(customizedTopoId)) {
            return topologyUserPersistence.selectTopoUserById(customizedTopoId, fields);
        }
        return null;
    }

    @Override
    public void addTopologyUsers(List<TopoUserMap> topologyUsers) {
        if(!Utils.isEmpty(topologyUsers)){
            topologyUserPersistence.addTopologyUsers(topologyUsers);
        }
    }

    @Override
    public void modifyTopologyUser(List<TopoUserMap> topologyUsers) {

        if(!Utils.isEmpty(topologyUsers)){
            topologyUserPersistence.modifyTopologyUser(topologyUsers);
        }
    }

    @Override
    public void removeTopologyUser(List<String> ids) {
        // The service method has a singular name but forwards the whole id list to the plural
        // removeTopologyUsers.
        if(!Utils.isEmpty(ids)){
            topologyUserPersistence.removeTopologyUsers(ids);
        }
    }

    @Override
    public TopoUserMap queryTopologyUserById(String id) {
        if (id == null) {
            return null;
        }
        return this.topologyUserPersistence.queryTopologyUserById(id);
    }

    @Override
    public List<TopoUserMap> queryTopologyUserAll() {
        return this.topologyUserPersistence.queryTopologyUserAll();
    }

    @Override
    public TopoUserMap queryTopologyUserByName(String name) {
        if (Utils.isEmpty(name)) {
            return null;
        }
        return this.topologyUserPersistence.selectTopologyUserByName(name);
    }

    @Override
    public List<TopoUserMap> queryTopologyUserByDeviceId(String deviceId) {
        // An empty deviceId gives null rather than an empty list, so callers that iterate the
        // result must handle null.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return topologyUserPersistence.selectTopologyUserByDeviceId(deviceId);
    }

    @Override
    public Long queryCountTopologyNum() {
        return topologyUserPersistence.selectCountTopologyNum();
    }

    @Override
    public void dropData() {
        topologyUserPersistence.dropData();
    }


}
