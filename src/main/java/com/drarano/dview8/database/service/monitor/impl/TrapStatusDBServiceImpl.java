/*
 * Spring service bean over TrapStatusPersistence for per-device trap status records: single and
 * batch inserts, lookups by one or many device ids, deletes by id and a full dropData. Every
 * method except dropData checks its input first and skips the store on null or empty input.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.TrapStatus;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.TrapStatusPersistence;
import com.drarano.dview8.database.service.monitor.TrapStatusDBService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TrapStatusDBServiceImpl implements TrapStatusDBService {

    @Autowired
    private TrapStatusPersistence trapStatusPersistence;

    @Override
    public TrapStatus add(TrapStatus model) {

        // A null model is returned unchanged instead of being inserted.
        if (model == null) {
            return model;
        }
        return trapStatusPersistence.insert(model);
    }

    @Override
    public List<TrapStatus> adds(List<TrapStatus> models) {
        if (Utils.isEmpty(models)) {
            return models;
        }

        return trapStatusPersistence.batchInsert(models);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return trapStatusPersistence.removeByDeviceIds(deviceIds);
    }

    @Override
    public TrapStatus queryByDeviceId(String deviceId) {
        // An empty deviceId yields null, so callers of the single lookup must null-check the
        // result.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return trapStatusPersistence.selectByDeviceId(deviceId);
    }

    @Override
    public List<TrapStatus> queryByDeviceIds(List<String> deviceIds) {

        // The list lookups return a new empty ArrayList on empty input, unlike queryByDeviceId,
        // which returns null.
        if (Utils.isEmpty(deviceIds)) {
            return new ArrayList<>();
        }

        return trapStatusPersistence.selectByDeviceIds(deviceIds);
    }

    /**
     * This overload forwards a varargs array of field names together with the ids.
     */
    @Override
    public List<TrapStatus> queryByDeviceIds(List<String> deviceIds, String... fields) {
        if(Utils.isEmpty(deviceIds)) {
            return new ArrayList<>() ;
        }
        return trapStatusPersistence.queryByDeviceIds(deviceIds,fields) ;
    }

    @Override
    public void dropData() {
        trapStatusPersistence.dropData();
    }
}
