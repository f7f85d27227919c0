/*
 * Spring service for week-level custom monitor data that hands each call unchanged to the injected
 * CustomMonitorDataWeekPersistence and returns whatever that returns. Only removeByDeviceIds adds
 * logic of its own: it skips the persistence call when Utils.isEmpty reports the device id list
 * empty, while deleteByDeviceIds passes any list straight through and returns the persistence
 * layer's count.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataWeekPersistence;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataWeekDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomMonitorDataWeekDBServiceImpl implements CustomMonitorDataWeekDBService {


    /**
     * Filled in by Spring injection; every method below depends on it, so the service only works
     * when obtained as a bean.
     */
    @Autowired
    private CustomMonitorDataWeekPersistence customMonitorDataWeekPersistence;

    @Override
    public CustomMonitorDataWeek insert(CustomMonitorDataWeek model) {
        return customMonitorDataWeekPersistence.insert(model);
    }

    @Override
    public List<CustomMonitorDataWeek> batchInsert(List<CustomMonitorDataWeek> models) {
        return customMonitorDataWeekPersistence.batchInsert(models);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        return customMonitorDataWeekPersistence.deleteByDeviceIds(deviceIds);
    }

    /**
     * The list of week records is passed on as is; the persistence layer decides which fields to
     * match and returns the deleted count.
     */
    @Override
    public long deleteByCategoryAndDevId(List<CustomMonitorDataWeek> hours) {
        return customMonitorDataWeekPersistence.deleteByCategoryAndDevId(hours);
    }

    @Override
    public List<CustomMonitorDataWeek> groupByDevAndCategoryId() {
        return customMonitorDataWeekPersistence.groupByDevAndCategoryId();
    }

    @Override
    public List<CustomMonitorDataWeek> queryByDevOrCategoryId(String devId, String categoryId) {
        return customMonitorDataWeekPersistence.queryByDevOrCategoryId(devId, categoryId);
    }

    /**
     * Both the category id list and the cut-off date go to the persistence layer untouched; no
     * empty or null check happens here.
     */
    @Override
    public long deleteByCategoryIdsOrDate(List<String> categoryIds, Date date) {
        return customMonitorDataWeekPersistence.deleteByCategoryIdsOrDate(categoryIds,date);
    }

    @Override
    public CustomMonitorDataWeek queryByDevAndCategoryId(String devId, String categoryId) {
        return customMonitorDataWeekPersistence.queryByDevAndCategoryId(devId, categoryId);
    }

    @Override
    public void dropData() {
        customMonitorDataWeekPersistence.dropData();
    }

    @Override
    public void removeByDeviceIds(List<String> deviceIds) {
        // Keeps an empty or missing id list from reaching the persistence layer; the void return
        // gives callers no signal either way.
        if(!Utils.isEmpty(deviceIds)) {
            customMonitorDataWeekPersistence.removeByDeviceIds(deviceIds);
        }
    }
}
