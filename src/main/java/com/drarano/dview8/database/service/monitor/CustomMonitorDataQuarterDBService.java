/*
 * Storage operations for quarterly custom monitor data: single and batch insert, deletion by
 * devices, by device-and-category pairs or by category ids or date, grouping by device and
 * category, lookups by device or category, and dropping all data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataQuarter;

import java.util.Date;
import java.util.List;

public interface CustomMonitorDataQuarterDBService {


    CustomMonitorDataQuarter insert (CustomMonitorDataQuarter customMonitorDataQuarter);

    List<CustomMonitorDataQuarter> batchInsert(List<CustomMonitorDataQuarter> customMonitorDataQuarters);

    long deleteByDeviceIds(List<String> devIds);

    long deleteByCategoryAndDevId(List<CustomMonitorDataQuarter> customMonitorDataQuarters);

    List<CustomMonitorDataQuarter> groupByDevAndCategoryId();

    List<CustomMonitorDataQuarter> queryByDevOrCategoryId(String devIds, String categoryId);

    CustomMonitorDataQuarter queryByDevAndCategoryId(String devIds, String categoryId);

    long deleteByCategoryIdsOrDate(List<String> customMonitorCategoryIds, Date date);


    void dropData();

    void removeByDeviceIds(List<String> devIds);
}
