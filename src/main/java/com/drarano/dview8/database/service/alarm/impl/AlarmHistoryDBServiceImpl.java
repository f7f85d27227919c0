/*
 * Spring service over AlarmHistoryPersistence for archived alarm records, and most of its calls go
 * straight to the repository. Lookups by id, source alarm id, template and device return null when
 * their key fails Utils.isEmpty, and removeByDeviceIds returns 0 in that case. Inserts, deletes by
 * id, counts and the bulk operations pass their arguments through unchecked. The paged
 * queryAlarmHistoryBy normalises page values and defaults the sort to archiveTime descending
 * before delegating.
 */
package com.drarano.dview8.database.service.alarm.impl;

import com.drarano.dview8.common.model.alarm.AlarmHistory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.alarm.AlarmHistoryPersistence;
import com.drarano.dview8.database.service.alarm.AlarmHistoryDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlarmHistoryDBServiceImpl implements AlarmHistoryDBService {

    /**
     * Injected by Spring; this is the only field and every method uses it.
     */
    @Autowired
    private AlarmHistoryPersistence alarmHistoryPersistence;

    @Override
    public void createAlarmHistory(AlarmHistory alarmHistory) {
        // The argument goes to insertAlarmHistory unchecked, null included.
        alarmHistoryPersistence.insertAlarmHistory(alarmHistory);
    }

    @Override
    public void removeAlarmHistoryById(String alarmHistoryId) {
        alarmHistoryPersistence.deleteAlarmHistoryById(alarmHistoryId);
    }

    @Override
    public AlarmHistory selectAlarmHistoryBySourceAlarmId(String sourceAlarmId) throws Exception {
        // An empty source alarm id returns null without a lookup.
        if(Utils.isEmpty(sourceAlarmId)){
            return null;
        }
        return alarmHistoryPersistence.selectAlarmHistoryBySourceAlarmId(sourceAlarmId);
    }

    @Override
    public List<AlarmHistory> selectAlarmHistorysBySourceAlarmIds(List<String> alarmIds, String... fields) {
        // An empty id list returns null rather than an empty list; fields are passed through
        // unchanged.
        if(!Utils.isEmpty(alarmIds)){
            return alarmHistoryPersistence.selectAlarmHistorysBySourceAlarmIds(alarmIds, fields);
        }
        return null;
    }

    @Override
    public AlarmHistory queryAlarmHistoryById(String alarmHistoryId) {
        if (!Utils.isEmpty(alarmHistoryId)) {
            return alarmHistoryPersistence.selectAlarmHistoryById(alarmHistoryId);
        }
        return null;
    }

    @Override
    public void removeMatchAlarmHistoryById(List<String> alarmHistoryIds) {
        // The id list is not checked before the delete.
        alarmHistoryPersistence.deleteMatchAlarmHistoryById(alarmHistoryIds);
    }

    @Override
    public void addAlarmHistories(List<AlarmHistory> alarmHistoryList) {
        alarmHistoryPersistence.insertAlarmHistories(alarmHistoryList);
    }

    @Override
    public List<AlarmHistory> queryAlarmHistoryByTemplate(List<String> templateIds, Integer topN) {
        // Requires a non-empty template list and a positive topN, so topN = 0 or null returns
        // null.
        if (!Utils.isEmpty(templateIds) && topN != null && topN > 0) {
            return alarmHistoryPersistence.selectAlarmHistoryByTemplate(templateIds, topN);
        }
        return null;
    }

    @Override
    public List<AlarmHistory> queryAlarmHistoryBy(List<String> deviceIds,List<String> detailIds , String message, List<String> level, Integer confirmWay, Date beginTime, Date endTime, Long duration, Integer pageNo, Integer pageSize, Map<String, String> sorts, List<Integer> ifIndexes, String... fields) {
        // Page defaults: a null or non-positive size becomes 10 and a null or non-positive page
        // becomes 1.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        // The default order is archiveTime descending, held in a new insertion-ordered LinkedMap.
        // A caller's non-empty map is used as is.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("archiveTime", "DESC");
        }
        return alarmHistoryPersistence.selectAlarmHistoryBy(deviceIds,detailIds, message, level, confirmWay, beginTime, endTime, duration, pageNo, pageSize, sorts, ifIndexes, fields);
    }

    @Override
    public Long countAlarmHistoryBy(List<String> deviceIds,List<String> detailIds,  String message, List<String> level, Integer confirmWay, Date beginTime, Date endTime, Long duration, List<Integer> ifIndexes) {
        // Takes the same filters as queryAlarmHistoryBy without paging or sort, so it can give
        // that listing's total.
        return alarmHistoryPersistence.countAlarmHistoryBy(deviceIds,detailIds, message, level, confirmWay,beginTime,endTime,duration,ifIndexes);
    }

    @Override
    public Long countAlarmByLevelAndType(String level, List<String> deviceIds) {
        return alarmHistoryPersistence.countAlarmByLevelAndType(level,deviceIds);
    }

    @Override
    public List<AlarmHistory> queryAlarmHistoryByIds(List<String> ids) {
        // ids is not checked, so null or empty lists reach selectAllByIds as given.
        return alarmHistoryPersistence.selectAllByIds(ids);
    }

    @Override
    public List<AlarmHistory> queryByDeviceId(String deviceId) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return alarmHistoryPersistence.selectByDeviceId(deviceId);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // For an empty list nothing is deleted and 0 is returned.
        if (Utils.isEmpty(deviceIds)) {
            return 0l;
        }
        return alarmHistoryPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<AlarmHistory> queryAlarmBy(List<String> deviceIds, List<String> level, Date beginTime, Date endTime) {
        return alarmHistoryPersistence.queryAlarmBy(deviceIds, level, beginTime, endTime);
    }

    @Override
    public void removeMigrationData() {
        alarmHistoryPersistence.removeMigrationData();
    }

    @Override
    public void dropData(){
        alarmHistoryPersistence.dropData();

    }

    @Override
    public void retainHistoryAlarms(int num) throws Exception {
        // num is unchecked, and declared exceptions propagate to the caller.
        alarmHistoryPersistence.retainHistoryAlarms(num);
    }
}
