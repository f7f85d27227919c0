/*
 * Spring service bean that delegates Vlan8021Q record access to the injected Vlan8021QPersistence:
 * single and multi-device lookups, batch add and update, delete by device ids and dropData. Only
 * the two list-taking methods, removeByDeviceIds and queryVlan8021QByIds, check for an empty list.
 * The rest forward their arguments as given.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.monitor.Vlan8021Q;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.Vlan8021QPersistence;
import com.drarano.dview8.database.service.monitor.Vlan8021QDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Vlan8021QDBServiceImpl implements Vlan8021QDBService {

    @Autowired
    private Vlan8021QPersistence vlan8021QPersistence;

    /**
     * The id is passed unchecked, unlike in the list lookup below.
     */
    @Override
    public Vlan8021Q queryVlan8021QById(String deviceId) {
        return vlan8021QPersistence.queryVlan8021QById(deviceId);
    }

    @Override
    public void addVlan8021Qs(List<Vlan8021Q> vlan8021QList) {
        vlan8021QPersistence.addVlan8021Qs(vlan8021QList);
    }

    @Override
    public void updateVlan8021Qs(List<Vlan8021Q> vlan8021QList) {
        vlan8021QPersistence.updateVlan8021Qs(vlan8021QList);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty id list returns 0 deletions without a store call.
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }
        return vlan8021QPersistence.removeByDeviceIds(deviceIds);
    }

    @Override
    public void dropData() {
        vlan8021QPersistence.dropData();
    }

    @Override
    public List<Vlan8021Q> queryVlan8021QByIds(List<String> deviceIds) {
        // Empty input returns a new empty list built with Lists.newArrayList rather than null, and
        // no store call is made.
        if(Utils.isEmpty(deviceIds)){
            return Lists.newArrayList();
        }
        return vlan8021QPersistence.queryVlan8021QByIds(deviceIds);
    }
}
