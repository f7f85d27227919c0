/*
 * Passes monthly custom monitor data calls to the month persistence. Its methods match the day
 * service. Only removeByDeviceIds guards its input, and the rest forward arguments and results
 * unchanged.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataMonthPersistence;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataMonthDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomMonitorDataMonthDBServiceImpl implements CustomMonitorDataMonthDBService {

    @Autowired
    private CustomMonitorDataMonthPersistence customMonitorDataMonthPersistence;

    @Override
    public CustomMonitorDataMonth insert(CustomMonitorDataMonth model) {
        return customMonitorDataMonthPersistence.insert(model);
    }

    @Override
    public List<CustomMonitorDataMonth> batchInsert(List<CustomMonitorDataMonth> models) {
        return customMonitorDataMonthPersistence.batchInsert(models);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // Null or empty lists reach the persistence here, unlike in removeByDeviceIds.
        return customMonitorDataMonthPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public long deleteByCategoryAndDevId(List<CustomMonitorDataMonth> hours) {
        // The list holds month records despite the parameter name and is passed through unchanged.
        return customMonitorDataMonthPersistence.deleteByCategoryAndDevId(hours);
    }

    @Override
    public List<CustomMonitorDataMonth> groupByDevAndCategoryId() {
        // There is no filter, and the grouped result comes straight from the persistence.
        return customMonitorDataMonthPersistence.groupByDevAndCategoryId();
    }

    @Override
    public List<CustomMonitorDataMonth> queryByDevOrCategoryId(String devId, String categoryId) {
        return customMonitorDataMonthPersistence.queryByDevOrCategoryId(devId, categoryId);
    }

    @Override
    public long deleteByCategoryIdsOrDate(List<String> categoryIds, Date date) {
        // Both arguments are forwarded as given, and the persistence defines how they are
        // combined.
        return customMonitorDataMonthPersistence.deleteByCategoryIdsOrDate(categoryIds, date);
    }

    @Override
    public CustomMonitorDataMonth queryByDevAndCategoryId(String devId, String categoryId) {
        // The single result may be null when no record matches.
        return customMonitorDataMonthPersistence.queryByDevAndCategoryId(devId, categoryId);
    }

    @Override
    public void dropData() {
        customMonitorDataMonthPersistence.dropData();
    }

    @Override
    public void removeByDeviceIds(List<String> deviceIds) {
        // A null or empty list skips the persistence call.
        if (!Utils.isEmpty(deviceIds)) {
            customMonitorDataMonthPersistence.removeByDeviceIds(deviceIds);
        }
    }

}
