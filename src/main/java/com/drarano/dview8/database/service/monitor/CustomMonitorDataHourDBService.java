/*
 * Storage operations for hourly custom monitor data: lookup by id, single and batch insert, upsert
 * by device and category, deletion by devices, by device-and-category pairs or by category ids or
 * date, grouping, lookups by device or category, and dropping all data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataHour;

import java.util.Date;
import java.util.List;

public interface CustomMonitorDataHourDBService {

    CustomMonitorDataHour selectById(String id);

    CustomMonitorDataHour insert (CustomMonitorDataHour customMonitorDataHour);

    List<CustomMonitorDataHour> batchInsert(List<CustomMonitorDataHour> customMonitorDataHours);

    long deleteByDeviceIds(List<String> devIds);

    long deleteByCategoryAndDevId(List<CustomMonitorDataHour> customMonitorDataHours);

    List<CustomMonitorDataHour> groupByDevAndCategoryId();

    List<CustomMonitorDataHour> queryByDevOrCategoryId(String devIds, String categoryId);

    CustomMonitorDataHour queryByDevAndCategoryId(String devIds, String categoryId);

    long deleteByCategoryIdsOrDate(List<String> customMonitorCategoryIds, Date date);

    int upsertByDevAndCategoryId(List<CustomMonitorDataHour> datas);

    void dropData();

    /**
     * Besides deleteByDeviceIds, which returns a long count, this device delete returns nothing.
     */
    void removeByDeviceIds(List<String> devIds);
}
