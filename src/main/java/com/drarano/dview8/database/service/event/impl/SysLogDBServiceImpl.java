/*
 * Wraps the SysLogPersistence repository as a Spring service for syslog records, checking
 * arguments and filling in defaults before each call is passed on. Paged queries default to page 1
 * with 10 rows and sort by updateTime descending when no sort is given. Several alarm-, device-
 * and template-keyed operations return null, 0 or do nothing when their key is empty, so storage
 * is never queried for them. Count methods pass their filters through unchanged. The injected
 * persistence bean is the only state the service keeps.
 */
package com.drarano.dview8.database.service.event.impl;

import com.drarano.dview8.common.model.event.SysLog;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.event.SysLogPersistence;
import com.drarano.dview8.database.service.event.SysLogDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 这是一个类,主要用来输出syslog的操作
 */
@Service
public class SysLogDBServiceImpl implements SysLogDBService {

    /**
     * Spring field-injects this bean, and every method below delegates to it, so it must be wired
     * before any call is made.
     */
    @Autowired
    private SysLogPersistence sysLogPersistence;

    /**
     * 这个是查询一个syslog的操作
     */
    @Override
    public SysLog queryById(String id) {
        // Only null is rejected here; an empty string still goes on to querySysLog.
        if (id == null) {
            return null;
        }
        return sysLogPersistence.querySysLog(id);
    }

    /**
     * 这个是添加syslog的操作
     */
    @Override
    public void addSysLog(SysLog sysLog) {
        // A null record is dropped silently, so the caller gets no error and nothing is stored.
        if (sysLog != null) {
            sysLogPersistence.addSysLog(sysLog);
        }
    }

    @Override
    public void addSysLogs(List<SysLog> syslogs) {
        // When Utils.isEmpty reports the batch empty, the persistence call is skipped entirely.
        if (!Utils.isEmpty(syslogs)) {
            sysLogPersistence.addSysLogs(syslogs);
        }
    }

    /**
     * 查询一个trap日志的操作
     */
    @Override
    public SysLog queryLastTrapLog(String deviceId, String templateId) {
        // Both keys are needed for the latest-entry lookup; if either is empty, the method returns
        // null without touching storage.
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(templateId)) {
            return null;
        }
        return sysLogPersistence.selectLastTrapLog(deviceId, templateId);
    }

    /**
     * 分页查询syslog事件的操作
     */
    @Override
    public List<SysLog> querySyslogEventByPage(String type,
                                               String name,
                                               String ip,
                                               String siteId,
                                               String networkId,
                                               String level,
                                               Boolean isAlarm,
                                               Boolean isTemplate,
                                               Date startTime,
                                               Date endTime,
                                               Integer pageNo,
                                               Integer pageSize,
                                               Map<String, String> sorts,
                                               List<String> readNetworkIds) {
        // Missing or non-positive paging falls back to page 1 of 10 rows; for example, pageNo=0
        // and pageSize=-5 become pageNo=1 and pageSize=10.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        // With no sort given, a new insertion-ordered LinkedMap sorts newest first by updateTime.
        // The parameter is reassigned, so a caller's empty map is not filled in.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return sysLogPersistence.selectSyslogEventByPage(type, name, ip, siteId, networkId, level, isAlarm, isTemplate,
                startTime, endTime, pageNo, pageSize, sorts, readNetworkIds);
    }

    /**
     * 统计syslog事件的数量的操作
     */
    @Override
    public Long countSyslogEventByPage(String type,
                                       String name,
                                       String ip,
                                       String siteId,
                                       String networkId,
                                       String level,
                                       Boolean isAlarm,
                                       Boolean isTemplate,
                                       Date startTime,
                                       Date endTime,
                                       List<String> readNetworkIds) {

        // No defaults or checks are applied here; filters reach the count exactly as given, and
        // paging and sort play no part.
        return sysLogPersistence.countSyslogEventByPage(type, name, ip, siteId, networkId, level, isAlarm, isTemplate,
                startTime, endTime, readNetworkIds);
    }

    /**
     * 根据告警ID查询syslog事件的操作
     */
    @Override
    public List<SysLog> querySyslogEventByAlarmId(String alarmId,
                                                  Integer pageNo,
                                                  Integer pageSize,
                                                  Map<String, String> sorts) {
        // An empty alarm id yields null rather than an empty list, so callers must handle null.
        if (Utils.isEmpty(alarmId)) {
            return null;
        }
        // Same paging and sort defaults as querySyslogEventByPage: page 1, 10 rows, updateTime
        // DESC.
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
        return sysLogPersistence.selectSyslogEventByAlarmId(alarmId, pageNo, pageSize, sorts);
    }

    /**
     * 根据告警ID统计syslog事件的数量
     */
    @Override
    public Long countSyslogEventByAlarmId(String alarmId) {
        // Returns 0 for an empty alarm id, in step with the null returned by
        // querySyslogEventByAlarmId.
        if (Utils.isEmpty(alarmId)) {
            return 0L;
        }
        return sysLogPersistence.countSyslogEventByAlarmId(alarmId);
    }

    /**
     * 这个是查询没有告警的syslog事件的信息
     */
    @Override
    public List<SysLog> queryNoAlarmByDevice(String deviceId,
                                             String level,
                                             String detailedType,
                                             String message,
                                             Date dateTime,
                                             Integer pageNo,
                                             Integer pageSize,
                                             Map<String, String> sorts) {
        // deviceId is not checked here, unlike the alarm-keyed queries, so a null device id
        // reaches the persistence layer; only paging and sort get defaults.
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
        return sysLogPersistence.selectNoAlarmByDevice(deviceId, level, detailedType, message, dateTime, pageNo, pageSize, sorts);
    }

    /**
     * 这个是统计没有告警的syslog事件的总数的操作
     */
    @Override
    public Long countNoAlarmByDevice(String deviceId,
                                     String level,
                                     String detailedType,
                                     String message,
                                     Date dateTime) {
        // Counts with the same filters as queryNoAlarmByDevice but without paging or sort.
        return sysLogPersistence.countNoAlarmByDevice(deviceId, level, detailedType, message, dateTime);
    }

    /**
     * 根据告警ID和用户ID修改syslog事件的操作
     */
    @Override
    public void modifyByAlarmIdAndUserId(String alarmId, String userId) {
        // Both ids must be non-empty; otherwise the update is skipped and the caller is not told.
        if (Utils.isEmpty(alarmId) || Utils.isEmpty(userId)) {
            return;
        }
        sysLogPersistence.updateByAlarmIdAndUserId(alarmId, userId);
    }

    /**
     * 根据设备ID列表和用户ID修改syslog事件的操作
     */
    @Override
    public void modifyByDeviceIdsAndUserId(List<String> deviceIds, String userId) {
        // The same guard applies to a device list: an empty list or an empty user id makes this a
        // no-op.
        if (Utils.isEmpty(deviceIds) || Utils.isEmpty(userId)) {
            return;
        }
        sysLogPersistence.updateByDeviceIdsAndUserId(deviceIds, userId);
    }

    /**
     * 这个是查询syslog事件的信息
     */
    @Override
    public List<SysLog> querySyslogEvent(List<String> deviceIds,
                                         Date startTime,
                                         Date endTime,
                                         String... fields) {
        // fields is passed as a varargs array straight to the persistence query, with no filter or
        // default applied.
        return sysLogPersistence.querySyslogEvent(deviceIds, startTime, endTime, fields);
    }

    /**
     * 统计syslog事件的总数的操作
     */
    @Override
    public Map<String, Long> countSyslogEvent(List<String> deviceIds,
                                              Date startTime,
                                              Date endTime) {
        // Returns the persistence layer's String-keyed map of counts as it comes back.
        return sysLogPersistence.countSyslogEvent(deviceIds, startTime, endTime);
    }

    /**
     * 这个是批量删除syslog日志的方法
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty list returns 0 without calling the delete, so callers always get a number back.
        if (Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        return sysLogPersistence.deleteByDeviceIds(deviceIds);
    }

    /**
     * 分页查询syslog事件的信息的操作
     */
    @Override
    public List<SysLog> queryPageByDeviceIds(List<String> deviceIds,
                                             List<String> levels,
                                             Boolean isAlarm,
                                             Date startTime,
                                             Date endTime,
                                             Integer pageNo,
                                             Integer pageSize,
                                             Map<String, String> sorts) {
        // Defaults match the other page queries: page 1, 10 rows, updateTime descending.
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
        return sysLogPersistence.selectPageByDeviceIds(deviceIds, levels, isAlarm, startTime, endTime, pageNo, pageSize, sorts);
    }

    /**
     * 这个是统计日志的总数的操作
     */
    @Override
    public long countByDeviceIds(List<String> deviceIds,
                                 List<String> levels,
                                 Boolean isAlarm,
                                 Date startTime,
                                 Date endTime) {
        // Count counterpart of queryPageByDeviceIds; the filters are passed unchanged.
        return sysLogPersistence.countByDeviceIds(deviceIds, levels, isAlarm, startTime, endTime);
    }

    @Override
    public void modifySysLogs(List<SysLog> logs) {
        // An empty list skips the bulk update.
        if (!Utils.isEmpty(logs)) {
            sysLogPersistence.updateSysLogs(logs);
        }
    }

    @Override
    public void removeSyslogs(Integer sum) {
        // Only null is screened out; zero or negative values are handed to deleteSysLogs as they
        // are.
        if (sum == null) {
            return;
        }
        sysLogPersistence.deleteSysLogs(sum);
    }

    @Override
    public long countSyslogs() {
        return sysLogPersistence.countSyslogs();
    }

    @Override
    public void removeMigrationData() {
        // Delegates directly, with no guard.
        sysLogPersistence.removeMigrationData();
    }

    /*********************************************
    *  Function: dropData
    *  Input: []
    *  DESC: drop 表中的所有数据
    *********************************************/ 
    @Override
	public void dropData() {
    	// No guard or confirmation step exists here; the call goes straight to the persistence
    	// layer.
    	sysLogPersistence.dropData();
    }
}
