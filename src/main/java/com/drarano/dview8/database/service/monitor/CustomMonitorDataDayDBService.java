/*
 * Storage operations for daily custom monitor data: single and batch insert, deletion by devices,
 * by device-and-category pairs or by category ids or date, grouping by device and category,
 * lookups by device or category, and dropping all data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataDay;

import java.util.Date;
import java.util.List;

public interface CustomMonitorDataDayDBService {


    CustomMonitorDataDay insert (CustomMonitorDataDay customMonitorDataDay);

    List<CustomMonitorDataDay> batchInsert(List<CustomMonitorDataDay> customMonitorDataDays);

    long deleteByDeviceIds(List<String> devIds);

    long deleteByCategoryAndDevId(List<CustomMonitorDataDay> customMonitorDataDays);

    List<CustomMonitorDataDay> groupByDevAndCategoryId();

    List<CustomMonitorDataDay> queryByDevOrCategoryId(String devIds, String categoryId);

    CustomMonitorDataDay queryByDevAndCategoryId(String devIds, String categoryId);

    long deleteByCategoryIdsOrDate(List<String> customMonitorCategoryIds, Date date);

    void dropData();

    void removeByDeviceIds(List<String> devIds);
}
