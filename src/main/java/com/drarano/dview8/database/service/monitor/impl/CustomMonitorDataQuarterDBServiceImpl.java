/*
 * Spring service for quarter-level custom monitor data that hands each call unchanged to the
 * injected CustomMonitorDataQuarterPersistence and returns whatever that returns. Only
 * removeByDeviceIds adds logic of its own: it skips the persistence call when Utils.isEmpty
 * reports the device id list empty, while deleteByDeviceIds passes any list straight through and
 * returns the persistence layer's count.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataQuarterPersistence;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomMonitorDataQuarterDBServiceImpl implements CustomMonitorDataQuarterDBService {


    /**
     * Filled in by Spring injection; every method below depends on it, so the service only works
     * when obtained as a bean, not when built with new.
     */
    @Autowired
    private CustomMonitorDataQuarterPersistence customMonitorDataQuarterPersistence;

    @Override
    public CustomMonitorDataQuarter insert(CustomMonitorDataQuarter model) {
        return customMonitorDataQuarterPersistence.insert(model);
    }

    @Override
    public List<CustomMonitorDataQuarter> batchInsert(List<CustomMonitorDataQuarter> models) {
        return customMonitorDataQuarterPersistence.batchInsert(models);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        return customMonitorDataQuarterPersistence.deleteByDeviceIds(deviceIds);
    }

    /**
     * The list is passed on as is; which fields of each record are matched for deletion is decided
     * by the persistence layer, which also produces the returned count.
     */
    @Override
    public long deleteByCategoryAndDevId(List<CustomMonitorDataQuarter> hours) {
        return customMonitorDataQuarterPersistence.deleteByCategoryAndDevId(hours);
    }

    @Override
    public List<CustomMonitorDataQuarter> groupByDevAndCategoryId() {
        return customMonitorDataQuarterPersistence.groupByDevAndCategoryId();
    }

    @Override
    public List<CustomMonitorDataQuarter> queryByDevOrCategoryId(String devId, String categoryId) {
        return customMonitorDataQuarterPersistence.queryByDevOrCategoryId(devId, categoryId);
    }

    /**
     * The templateIds argument is forwarded as the category id list of the persistence call,
     * together with the cut-off date.
     */
    @Override
    public long deleteByCategoryIdsOrDate(List<String> templateIds, Date date) {
        return customMonitorDataQuarterPersistence.deleteByCategoryIdsOrDate(templateIds, date);
    }

    @Override
    public CustomMonitorDataQuarter queryByDevAndCategoryId(String devId, String categoryId) {
        return customMonitorDataQuarterPersistence.queryByDevAndCategoryId(devId, categoryId);
    }

    @Override
    public void dropData() {
        customMonitorDataQuarterPersistence.dropData();
    }

    @Override
    public void removeByDeviceIds(List<String> deviceIds) {
        // Keeps an empty or missing id list from reaching the persistence layer; the method
        // returns nothing, so callers get no signal either way.
        if(!Utils.isEmpty(deviceIds)) {
            customMonitorDataQuarterPersistence.removeByDeviceIds(deviceIds);
        }
    }
}
