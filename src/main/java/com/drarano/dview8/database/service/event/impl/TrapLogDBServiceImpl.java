/*
 * Wraps TrapLogPersistence as a Spring service for trap log records, checking arguments and
 * filling in defaults before each call is passed on. Paged queries default to page 1 with 10 rows
 * and, where they take a sort map, to updateTime descending. Several alarm-, device- and
 * template-keyed operations return null, 0 or do nothing when their key is empty. Count and
 * time-range methods pass their filters through unchanged. The injected persistence bean is the
 * only state the service keeps.
 */
package com.drarano.dview8.database.service.event.impl;

import com.drarano.dview8.common.model.event.TrapLog;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.event.TrapLogPersistence;
import com.drarano.dview8.database.service.event.TrapLogDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TrapLogDBServiceImpl implements TrapLogDBService {

    @Autowired
    private TrapLogPersistence trapLogPersistence;

    @Override
    public TrapLog queryById(String id) {
        // Only null is screened out; empty ids still reach selectTrapLogById.
        if (id == null) {
            return null;
        }
        return trapLogPersistence.selectTrapLogById(id);
    }

    @Override
    public void addTrapLog(TrapLog trapLog) {
        if (trapLog != null) {
            trapLogPersistence.createTrapLog(trapLog);
        }
    }

    @Override
    public void addTrapLogs(List<TrapLog> trapLog) {
        if (!Utils.isEmpty(trapLog)) {
            trapLogPersistence.createTrapLogs(trapLog);
        }
    }

    @Override
    public TrapLog queryLastTrapLog(String deviceId, String trapTemplateId) {
        // Both device and template id are required; if either is empty, the method returns null
        // and runs no query.
        if (Utils.isEmpty(trapTemplateId) || Utils.isEmpty(deviceId)) {
            return null;
        }
        return trapLogPersistence.selectLastTrapLog(deviceId, trapTemplateId);
    }

    @Override
    public List<TrapLog> queryTrapLogByAlarmId(String alarmId, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // An empty alarm id gives null, not an empty list; otherwise paging defaults to page 1 of
        // 10 rows, sorted by updateTime descending.
        if (Utils.isEmpty(alarmId)) {
            return null;
        }
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return trapLogPersistence.selectTrapLogByAlarmId(alarmId, pageNo, pageSize, sorts);
    }

    @Override
    public Long countTrapLogByAlarmId(String alarmId) {
        // Returns 0 for an empty alarm id, in step with the null from queryTrapLogByAlarmId.
        if (Utils.isEmpty(alarmId)) {
            return 0L;
        }
        return trapLogPersistence.countTrapLogByAlarmId(alarmId);
    }

    @Override
    public List<TrapLog> queryNoAlarmByDevice(String deviceId, String level, String detailedType, String message, Date dateTime, Integer pageNo, Integer pageSize) {
        // This query takes no sort map, so only page number and size are defaulted, and ordering
        // is left to selectNoAlarmByDevice.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        return trapLogPersistence.selectNoAlarmByDevice(deviceId, level, detailedType, message, dateTime, pageNo, pageSize);
    }

    @Override
    public Long countNoAlarmByDevice(String deviceId, String level, String detailedType, String message, Date dateTime) {
        return trapLogPersistence.countNoAlarmByDevice(deviceId, level, detailedType, message, dateTime);
    }

    @Override
    public List<TrapLog> queryTrapLog(String message, List<String> deviceIds, String version, String level, Boolean isAlarm, String genericType, Date startTime, Date endTime, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // For example, pageNo=null and pageSize=25 become page 1 of 25 rows; a null or empty sort
        // map becomes a new LinkedMap with updateTime DESC, and the caller's map is left as it
        // was.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return trapLogPersistence.queryTrapLog(message, deviceIds, version, level, isAlarm, genericType, startTime, endTime, pageNo, pageSize, sorts);
    }

    @Override
    public Long countTrapLog(String message, List<String> deviceIds, String version, String level, Boolean isAlarm, String genericType, Date startTime, Date endTime) {
        // Counts with the same filters as the paged queryTrapLog, with no defaults applied.
        return trapLogPersistence.countTrapLog(message, deviceIds, version, level, isAlarm, genericType, startTime, endTime);
    }

    @Override
    public void modifyByAlarmIdAndUserId(String alarmId, String userId) {
        // If either id is empty, the update becomes a silent no-op.
        if (Utils.isEmpty(alarmId) || Utils.isEmpty(userId)) {
            return;
        }
        trapLogPersistence.updateByAlarmIdAndUserId(alarmId, userId);
    }

    @Override
    public void modifyByDeviceIdsAndUserId(List<String> deviceIds, String userId) {
        if (Utils.isEmpty(deviceIds) || Utils.isEmpty(userId)) {
            return;
        }
        trapLogPersistence.updateByDeviceIdsAndUserId(deviceIds, userId);
    }

    @Override
    public void deleteByIds(List<String> ids) {
        // ids go to deleteAll as given; no empty check is made at this level.
        trapLogPersistence.deleteAll(ids);
    }

    @Override
    public TrapLog modifyEvent(TrapLog trapLog) {
        // A null record or an empty id returns null without an update; otherwise the record
        // returned by updateById is passed back.
        if (trapLog == null || Utils.isEmpty(trapLog.getId())) {
            return null;
        }
        return trapLogPersistence.updateById(trapLog);
    }

    @Override
    public List<TrapLog> queryTrapLog(String deviceId, Date startTime, Date endTime) {

        // Single-device overload: deviceId and the time bounds pass through unchecked.
        return trapLogPersistence.queryTrapLog(deviceId, startTime, endTime);
    }

    @Override
    public Map<String, Long> countTrapLog(List<String> deviceId, Date startTime, Date endTime) {
        return trapLogPersistence.countTrapLog(deviceId, startTime, endTime);
    }
	
	@Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty device list returns 0 without a delete.
        if (Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        return trapLogPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void modifyTrapLogs(List<TrapLog> logs) {
        if (!Utils.isEmpty(logs)) {
            trapLogPersistence.updateTrapLogs(logs);
        }
    }

    @Override
    public void removeTrapLogs(Integer sum) {
        // A null sum is ignored; any other value, including zero or negative, goes to
        // deleteTrapLogs unchanged.
        if (sum == null) {
            return;
        }
        trapLogPersistence.deleteTrapLogs(sum);
    }

    @Override
    public long countTrapLogs() {
        return trapLogPersistence.countTrapLogs();
    }

    @Override
    public void removeMigrationData() {
        trapLogPersistence.removeMigrationData();
    }
    
    @Override
    public void dropData() {
    	trapLogPersistence.dropData();
    }

	@Override
	public List<TrapLog> queryTrapLogs(List<String> deviceIds, Date startTime, Date endTime) {
		// List-based counterpart of the single-device queryTrapLog, with no guard on the list.
		return trapLogPersistence.queryTrapLogs(deviceIds, startTime, endTime);
	}
}
