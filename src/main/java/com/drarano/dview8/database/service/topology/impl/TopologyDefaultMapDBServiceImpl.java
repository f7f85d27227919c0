/*
 * Wraps TopologyDisplayPersistence for TopoDefaultMap records and forwards each call after a
 * Utils.isEmpty check on its argument. Lookups by id or network id return null without querying
 * when that check reports the argument empty, and the create, update and delete calls are skipped
 * in the same case. The fields varargs of selectTopoById is passed on unchanged, so a call that
 * names no fields hands the persistence layer an empty array. queryTopologyDefaultAll,
 * removeMigrationData and dropData have no guard.
 */
package com.drarano.dview8.database.service.topology.impl;

import com.drarano.dview8.common.model.topology.TopoDefaultMap;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.topology.TopologyDisplayPersistence;
import com.drarano.dview8.database.service.topology.TopologyDefaultMapDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TopologyDefaultMapDBServiceImpl implements TopologyDefaultMapDBService {

    @Autowired
    private TopologyDisplayPersistence topologyDisplayPersistence;

    @Override
    public TopoDefaultMap selectTopoById(String id, String... fields) {

        // The check is inverted compared with the later lookups: the query runs only for a
        // non-empty id, and the method otherwise falls through to null.
        if (!Utils.isEmpty(id)) {
            return topologyDisplayPersistence.selectTopoById(id, fields);
        }
        return null;
    }

    @Override
    public void createTopologyDisplays(List<TopoDefaultMap> topologyDisplay) {
        if(!Utils.isEmpty(topologyDisplay)){
            topologyDisplayPersistence.addTopologyDisplays(topologyDisplay);
        }
    }

    @Override
    public void updateTopologyDisplays(List<TopoDefaultMap> topologyDisplays) {
        if(!Utils.isEmpty(topologyDisplays)){
            topologyDisplayPersistence.modifyTopologyDisplays(topologyDisplays);
        }
    }

    @Override
    public List<TopoDefaultMap> queryTopologyDefaultAll() {
        return this.topologyDisplayPersistence.queryTopologyAll();
    }

    @Override
    public void deleteTopologyDisplays(List<String> linkIds) {
        // The list, named linkIds, goes unchanged to removeTopologyDisplays; if it is reported
        // empty, nothing is sent.
        if(!Utils.isEmpty(linkIds)){
            topologyDisplayPersistence.removeTopologyDisplays(linkIds);
        }
    }

    @Override
    public TopoDefaultMap queryTopologyDisplayById(String id) {

        if (Utils.isEmpty(id)) {
            return null;
        }
        return this.topologyDisplayPersistence.queryTopologyDisplayById(id);
    }

    @Override
    public TopoDefaultMap queryTopologyDisplayByNetworkId(String networkId) {
        if (Utils.isEmpty(networkId)) {
            return null;
        }
        return this.topologyDisplayPersistence.queryTopologyDisplayByNetworkId(networkId);
    }

    /**
     * removeMigrationData and dropData delegate without any check, so every call reaches the
     * persistence layer.
     */
    @Override
    public void removeMigrationData() {
        topologyDisplayPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        topologyDisplayPersistence.dropData();
    }
}
