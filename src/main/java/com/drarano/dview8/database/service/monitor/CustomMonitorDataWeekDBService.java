/*
 * Declares the operations on CustomMonitorDataWeek values: single and batch inserts that hand back
 * entities, reads that filter or group by category and device ids, deletes keyed by ids, by
 * entities or by a Date, and a dropData with no arguments.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataWeek;

import java.util.Date;
import java.util.List;

public interface CustomMonitorDataWeekDBService {

    public CustomMonitorDataWeek insert(CustomMonitorDataWeek customMonitorDataWeek);

    public List<CustomMonitorDataWeek> batchInsert(List<CustomMonitorDataWeek> customMonitorDataWeeks);

    public long deleteByDeviceIds(List<String> deviceIds);

    public long deleteByCategoryAndDevId(List<CustomMonitorDataWeek> customMonitorDataWeeks);

    public List<CustomMonitorDataWeek> groupByDevAndCategoryId();

    /**
     * Takes categoryId before deviceId, the reverse of the name, as does the single-result form
     * below, so swapped String arguments still compile.
     */
    public List<CustomMonitorDataWeek> queryByDevOrCategoryId(String categoryId, String deviceId);

    public CustomMonitorDataWeek queryByDevAndCategoryId(String categoryId, String deviceId);

    public long deleteByCategoryIdsOrDate(List<String> categoryIds, Date date);

    public void dropData();

	void removeByDeviceIds(List<String> deviceIds);

}
