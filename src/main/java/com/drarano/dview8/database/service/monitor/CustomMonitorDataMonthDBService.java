/*
 * Storage operations for monthly custom monitor data: single and batch insert, deletion by
 * devices, by device-and-category pairs or by category ids or date, grouping by device and
 * category, lookups by device or category, and dropping all data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataMonth;

import java.util.Date;
import java.util.List;

public interface CustomMonitorDataMonthDBService {


    CustomMonitorDataMonth insert (CustomMonitorDataMonth customMonitorDataMonth);

    List<CustomMonitorDataMonth> batchInsert(List<CustomMonitorDataMonth> customMonitorDataMonths);

    long deleteByDeviceIds(List<String> devIds);

    long deleteByCategoryAndDevId(List<CustomMonitorDataMonth> customMonitorDataMonths);

    List<CustomMonitorDataMonth> groupByDevAndCategoryId();

    List<CustomMonitorDataMonth> queryByDevOrCategoryId(String devIds, String categoryId);

    CustomMonitorDataMonth queryByDevAndCategoryId(String devIds, String categoryId);

    long deleteByCategoryIdsOrDate(List<String> customMonitorCategoryIds, Date date);

    void dropData();

    void removeByDeviceIds(List<String> devIds);
}
