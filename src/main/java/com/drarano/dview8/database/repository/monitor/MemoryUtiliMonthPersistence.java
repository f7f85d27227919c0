/*
 * Declares the storage contract for month-level memory utilisation records, mirroring the day and
 * week stores. It covers date and device removal, void bulk adds, time-window reads with optional
 * field selection and a top-N read. It adds a read that returns quarter-level records for a device
 * list, bounded by a current-quarter date and a date two quarters back.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.MemoryUtiliMonth;
import com.drarano.dview8.common.model.monitor.MemoryUtiliQuarter;

import java.util.Date;
import java.util.List;

public interface MemoryUtiliMonthPersistence {
    void removeByDate(Date date);

    List<MemoryUtiliMonth> selectMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<MemoryUtiliMonth> selectMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * Void bulk add, so callers get no inserted records back, unlike batchInsert on the hour
     * store.
     */
    void adds(List<MemoryUtiliMonth> records);

    void removeMigrationData();

    /**
     * Passing no fields gives an empty varargs array; which fields that yields is up to the
     * implementation.
     */
    List<MemoryUtiliMonth> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    void dropData();

    /**
     * topN is boxed and may arrive as null.
     */
    List<MemoryUtiliMonth> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);

    /**
     * 根据设备id集合和创建时间范围获得季度内存使用率对象集合
     *
     * @param deviceIds          设备id集合
     * @param nowQuarterDate     本季度
     * @param lastTwoQuarterDate 上两个季度
     * @return 季度内存使用率对象集合
     */
    List<MemoryUtiliQuarter> selectMemoryMonthByDeviceIdsAndCreateTime(List<String> deviceIds, Date nowQuarterDate, Date lastTwoQuarterDate);
}
