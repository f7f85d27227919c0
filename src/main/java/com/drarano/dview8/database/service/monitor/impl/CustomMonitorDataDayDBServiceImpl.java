/*
 * Passes daily custom monitor data calls to the day persistence. Apart from removeByDeviceIds, the
 * methods do no checks, so null or empty arguments reach the persistence. Two methods delete by
 * device ids: deleteByDeviceIds forwards as given and returns a count, while removeByDeviceIds
 * skips empty input and returns nothing.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataDayPersistence;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataDayDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomMonitorDataDayDBServiceImpl implements CustomMonitorDataDayDBService {

    @Autowired
    private CustomMonitorDataDayPersistence customMonitorDataDayPersistence;

    @Override
    public CustomMonitorDataDay insert(CustomMonitorDataDay model) {
        return customMonitorDataDayPersistence.insert(model);
    }

    @Override
    public List<CustomMonitorDataDay> batchInsert(List<CustomMonitorDataDay> models) {
        return customMonitorDataDayPersistence.batchInsert(models);
    }

    /**
     * Unlike removeByDeviceIds below, this forwards null or empty lists unchanged.
     */
    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        return customMonitorDataDayPersistence.deleteByDeviceIds(deviceIds);
    }

    /**
     * The persistence receives the whole list of day records, and its long result is passed back
     * as given.
     */
    @Override
    public long deleteByCategoryAndDevId(List<CustomMonitorDataDay> hours) {
        return customMonitorDataDayPersistence.deleteByCategoryAndDevId(hours);
    }

    /**
     * This takes no filter and returns whatever the persistence yields.
     */
    @Override
    public List<CustomMonitorDataDay> groupByDevAndCategoryId() {
        return customMonitorDataDayPersistence.groupByDevAndCategoryId();
    }

    @Override
    public List<CustomMonitorDataDay> queryByDevOrCategoryId(String devId, String categoryId) {
        return customMonitorDataDayPersistence.queryByDevOrCategoryId(devId, categoryId);
    }

    /**
     * The category list and the date go unchanged to the persistence, which decides how they
     * combine.
     */
    @Override
    public long deleteByCategoryIdsOrDate(List<String> categoryIds, Date date) {
        return customMonitorDataDayPersistence.deleteByCategoryIdsOrDate(categoryIds, date);
    }

    /**
     * This returns a single record, so the result may be null when the persistence finds none.
     */
    @Override
    public CustomMonitorDataDay queryByDevAndCategoryId(String devId, String categoryId) {
        return customMonitorDataDayPersistence.queryByDevAndCategoryId(devId, categoryId);
    }

    @Override
    public void dropData() {
        customMonitorDataDayPersistence.dropData();
    }

    @Override
    public void removeByDeviceIds(List<String> deviceIds) {
        // A null or empty list skips the persistence call entirely.
        if (!Utils.isEmpty(deviceIds)) {
            customMonitorDataDayPersistence.removeByDeviceIds(deviceIds);
        }
    }
}
