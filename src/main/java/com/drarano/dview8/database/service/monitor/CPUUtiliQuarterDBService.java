/*
 * Contract for quarterly CPU utilisation records with the same insert, time-window query, top-N,
 * delete, drop and migration-cleanup operations as the daily, weekly and monthly services, but
 * without a data-merge method.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.CPUUtiliQuarter;

import java.util.Date;
import java.util.List;

public interface CPUUtiliQuarterDBService {

    List<CPUUtiliQuarter> queryCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<CPUUtiliQuarter> queryCpuGroupDeviceIdAndUnitId(String deviceIds, Date startTime, Date endTime);

    long removeByDeviceIds(List<String> deviceIds);

    void removeMigrationData();

    void adds(List<CPUUtiliQuarter> cpuUtiliQuarters);

    void dropData();

    List<CPUUtiliQuarter> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... unitId);

    List<CPUUtiliQuarter> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);
}
