/*
 * Spring service that sits in front of an AlarmPersistence repository for alarm records, checking
 * arguments and filling defaults before each delegated call. Most methods test their key arguments
 * with Utils.isEmpty or a null check. When a check fails they return null, zero or an empty list,
 * or do nothing, and the repository is never reached. Paged queries normalise pageNo and pageSize
 * before delegating, and the paged queryAlarmBy also supplies a default sort.
 * countDeviceSumByAlarm and countDeviceIdsByAlarm call this class's own count and lookup methods
 * once per level, so they inherit those methods' guards.
 */
package com.drarano.dview8.database.service.alarm.impl;

import com.drarano.dview8.common.dto.alarm.AlarmQueryDTO;
import com.drarano.dview8.common.model.alarm.Alarm;
import com.drarano.dview8.common.model.alarm.AlarmLevelSum;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.alarm.AlarmPersistence;
import com.drarano.dview8.database.service.alarm.AlarmDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlarmDBServiceImpl implements AlarmDBService {

    /**
     * Injected by Spring; this is the only field, and every method reads or writes through it.
     */
    @Autowired
    private AlarmPersistence alarmPersistence;

    @Override
    public void addAlarm(Alarm alarm) {
        // A null alarm is ignored silently rather than passed to insertAlarm.
        if (alarm != null) {
            alarmPersistence.insertAlarm(alarm);
        }
    }

    @Override
    public void addAlarms(List<Alarm> alarms) {
        // The batch insert is skipped when Utils.isEmpty rejects the list, so the repository never
        // receives that case.
        if (!Utils.isEmpty(alarms)) {
            alarmPersistence.insertAlarms(alarms);
        }
    }

    @Override
    public Alarm queryAlarmById(String id) {
        // Returns null without a lookup when Utils.isEmpty rejects the id.
        if (Utils.isEmpty(id)) {
            return null;
        }
        return alarmPersistence.selectAlarmById(id);
    }

    @Override
    public void modifyAlarm(Alarm alarm) {
        // Precondition: alarm must be non-null, because getId is called on it directly, unlike the
        // null check in addAlarm. An alarm whose id Utils.isEmpty rejects is skipped without an
        // update.
        if (!Utils.isEmpty(alarm.getId())) {
            alarmPersistence.updateAlarm(alarm);
        }
    }

    @Override
    public void deleteAlarm(String id) {
        if (!Utils.isEmpty(id)) {
            alarmPersistence.deleteAlarm(id);
        }
    }

    @Override
    public void deleteAlarms(List<String> ids) {
        // An empty id list is skipped, so deleteAlarms is only called with ids to remove.
        if (!Utils.isEmpty(ids)) {
            alarmPersistence.deleteAlarms(ids);
        }
    }

    /**
     * 通过设备Id查询最近N条告警信息
     *
     * @param deviceId 设备Id
     * @param n        条数
     * @return List<Alarm>
     */
    @Override
    public List<Alarm> queryTopNAlarm(String deviceId, int n) {
        // n must be at least 1. For example, n = 0, or a deviceId that Utils.isEmpty rejects,
        // returns null rather than an empty list, so callers must null-check.
        if (Utils.isEmpty(deviceId) || n < 1) {
            return null;
        }
        return alarmPersistence.selectTopNAlarm(deviceId, n);
    }

    /**
     * 根据设备id和告警级别查询对应级别告警数量
     */
    @Override
    public Long queryCountByDeviceIdAndAlramLevel(String deviceId, String level) {
        // Both deviceId and level are required; if either is missing the result is null, not a
        // zero count.
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(level)) {
            return null;
        }
        return alarmPersistence.selectCountByDeviceIdAndAlramLevel(deviceId, level);
    }

    @Override
    public Alarm queryLatelyByDeviceIdAndAlarmId(String deviceId, String alarmRuleId) throws Exception {
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(alarmRuleId)) {
            return null;
        }
        return alarmPersistence.queryLatelyByDeviceIdAndAlarmId(deviceId, alarmRuleId);
    }

    @Override
    public List<Alarm> queryByLevelAndCreateTime(String level, Date beginTime, Date endTime, Integer pageNo, Integer pageSize) {
        // Paging defaults: a null or non-positive size becomes 10 and a null or non-positive page
        // becomes 1, so pageNo = 0 with pageSize = null is sent as page 1 of size 10. level and
        // the time bounds pass through unchecked.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        return alarmPersistence.selectByLevelAndCreateTime(level, beginTime, endTime, pageNo, pageSize);
    }

    @Override
    public List<Alarm> queryHistoricalAlarm(Integer pageNo, Integer pageSize) {
        // Uses the same paging defaults as queryByLevelAndCreateTime, with no filter at all.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        return alarmPersistence.selectHistoricalAlarm(pageNo, pageSize);
    }

    @Override
    public List<Alarm> queryHistoricalAlarmByDeviceId(String deviceId, Integer pageNo, Integer pageSize) {
        // The device check runs before the paging defaults, so an empty deviceId returns null
        // whatever the page values are.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }

        return alarmPersistence.selectHistoricalAlarmByDeviceId(deviceId, pageNo, pageSize);
    }

    @Override
    public Alarm queryLatelyByDeviceIdAndTemplateId(String deviceId, String tmpltId) {
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(tmpltId)) {
            return null;
        }
        return alarmPersistence.queryLatelyByDeviceIdAndTemplateId(deviceId, tmpltId);
    }

    @Override
    public List<Alarm> queryAlarmByAlarmRuleId(String alarmRuleId) {
        if (Utils.isEmpty(alarmRuleId)) {
            return null;
        }
        return alarmPersistence.queryAlarmByAlarmRuleId(alarmRuleId);
    }

    @Override
    public List<Alarm> queryAlarmBy(List<String> deviceIds, List<String> detailIds, String message, List<String> level, Date beginTime, Date endTime, Long duration, Integer pageNo, Integer pageSize, Map<String, String> sorts, List<Integer> ifIndexes, String... fileds) {
        // Uses the same paging defaults as the other paged queries. The filter lists, message,
        // dates and duration are passed on unchanged, nulls included.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        // A null or empty sort map is replaced by a new LinkedMap holding updateTime DESC. The
        // caller's map is never modified, and a non-empty one is passed through as given.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }
        return alarmPersistence.selectAlarmBy(deviceIds,detailIds, message, level, beginTime, endTime,duration, pageNo, pageSize, sorts, ifIndexes, fileds);
    }

    @Override
    public Long countAlarmBy(List<String> deviceIds, List<String> detailIds, String message, List<String> level, Date beginTime, Date endTime, Long duration, List<Integer> ifIndexes) {
        // Takes the same filter set as the paged queryAlarmBy but no paging or sort, and applies
        // no checks or defaults, so its total matches that listing's filters.
        return alarmPersistence.countAlarmBy(deviceIds,detailIds, message, level, beginTime, endTime,duration,ifIndexes);
    }

    @Override
    public Long countAlarmByLevelAndType(String level,List<String> deviceIds) {
        Long count = alarmPersistence.countAlarmByLevelAndType(level,deviceIds);
        // A null count from the repository is reported as 0L, so callers of this overload never
        // receive null.
        if (count == null) return 0L;
        return count;
    }

    @Override
    public List<Alarm> queryByAlarmRuleIdAndDeviceId(String alarmRuleId, String deviceId) {
        // Because of &&, null is returned only when both ids are empty. If either id is present,
        // the repository is queried with the other passed as given.
        if(Utils.isEmpty(alarmRuleId) && Utils.isEmpty(deviceId)){
            return null;
        }
        return alarmPersistence.selectByAlarmRuleIdAndDeviceId(alarmRuleId,deviceId);
    }

    @Override
    public List<Alarm> queryByDeviceId(String deviceId) {
        if(Utils.isEmpty(deviceId)){
            return null;
        }
        return alarmPersistence.selectByDeviceId(deviceId);
    }

    @Override
    public Long countAlarmByDevices(List<String> deviceIds, String level) {

        // There is no guard: deviceIds and level go straight through. countDeviceSumByAlarm relies
        // on this for its three per-level counts.
        return alarmPersistence.countAlarmByDevices(deviceIds, level);
    }

    @Override
    public AlarmLevelSum countPortAlarmByDevices(List<String> deviceIds) {
        return alarmPersistence.countPortAlarmByDevices(deviceIds);
    }

    @Override
    public List<Alarm> queryAlarmByDevices(List<String> deviceIds, String level, Integer pageNo, Integer pageSize) {
        // Same paging defaults as the other paged queries; deviceIds and level are not checked.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        return alarmPersistence.selectAlarmByDevices(deviceIds, level, pageNo, pageSize);
    }

    @Override
    public List<Alarm> queryByDeviceIds(List<String> ruleType, List<String> deviceIds, String... fileds) {
        return alarmPersistence.selectByDeviceIds(ruleType, deviceIds, fileds);
    }

    @Override
    public List<Alarm> queryAlarmByIds(List<String> ids) {
        // Only null is rejected; an empty list still reaches selectAlarmByIds.
        if (ids == null) {
            return null;
        }
        return alarmPersistence.selectAlarmByIds(ids);
    }

    @Override
    public Alarm queryAlarmByDeviceIdAndAlarmRuleId(String deviceId, String alarmRuleId) {
        // As in queryByAlarmRuleIdAndDeviceId, the result is null only when both keys are empty.
        if(Utils.isEmpty(deviceId) && Utils.isEmpty(alarmRuleId)){
            return null;
        }
        return alarmPersistence.selectAlarmByDeviceIdAndAlarmRuleId(deviceId,alarmRuleId);
    }

    @Override
    public List<Alarm> queryByAlarmRuleIds(List<String> alarmRuleIds) {
        if (alarmRuleIds == null) {
            return null;
        }
        return alarmPersistence.selectByAlarmRuleIds(alarmRuleIds);
    }

    @Override
    public Long countByDeviceIds(List<String> deviceIds) {
        // A list that Utils.isEmpty rejects gives 0 without a query.
        if (!Utils.isEmpty(deviceIds)) {
            return alarmPersistence.countByDeviceIds(deviceIds);
        }
        return 0l;
    }

    @Override
    public Long countByNetworkIds(List<String> networkIds) {
        // Only null is checked here, so unlike countByDeviceIds an empty networkIds list is still
        // counted by the repository.
        if(networkIds != null){
            return alarmPersistence.countByNetworkIds(networkIds);
        }
        return 0l;
    }

    @Override
    public List<String> queryDeviceIdsBylevel(List<String> devcieIds, List<String> level) {
        // If either argument is null, the result is a new empty list instead of null.
        // countDeviceIdsByAlarm depends on this to fill its map.
        if (devcieIds != null && level != null) {
            return alarmPersistence.selectDeviceIdsBylevel(devcieIds, level);
        }
        return new ArrayList<>();
    }

    @Override
    public Alarm queryLatelyPortAlarm(String deviceId, String index, String temId) {
        // All three keys are required; missing any one gives null.
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(index) || Utils.isEmpty(temId)) {
            return null;
        }
        return alarmPersistence.selectLatelyPortAlarm(deviceId, index, temId);
    }

    @Override
    public Long queryCountByDevicePortIdAndAlramLevel(String deviceId, String portId, String level) {
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(level) || Utils.isEmpty(portId)) {
            return null;
        }
        return alarmPersistence.selectCountByDevicePortIdAndAlramLevel(deviceId, portId, level);
    }

    @Override
    public List<Alarm> queryAlarmBy(List<String> deviceIds, List<String> level, Date beginTime, Date endTime) {
        return alarmPersistence.queryAlarmBy(deviceIds, level, beginTime, endTime);
    }

    @Override
    public AlarmLevelSum countDeviceAlarmSum(List<String> deviceIds) {
        // Returns null, not an empty AlarmLevelSum, for an empty device list.
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        return alarmPersistence.countDeviceAlarmSum(deviceIds);
    }

    @Override
    public List<Map<String, Object>> countDeviceAlarms(List<String> deviceIds, String devCategory) {
        return alarmPersistence.countDeviceAlarms(deviceIds, devCategory);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // For an empty list nothing is deleted and 0 is reported. Otherwise the repository's
        // delete count is returned.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return alarmPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public Long countAlarmSumByLinks(List<String> deviceIds, List<String> portIds, String level) {
        // Returns 0 when either list is empty. level is not checked and passes through as given.
        if(Utils.isEmpty(deviceIds)||Utils.isEmpty(portIds)){
            return 0l;
        }
        return alarmPersistence.countAlarmSumByLinks(deviceIds,portIds,level);
    }

    @Override
    public List<Alarm> queryByDeviceIdAndTemplateId(String deviceId,String templateId,String categoryId) {
        // deviceId is required, plus at least one of templateId and categoryId. For example, a
        // deviceId with both of the others empty returns null.
        if (Utils.isEmpty(deviceId) || (Utils.isEmpty(templateId) && Utils.isEmpty(categoryId))) {
            return null;
        }
        return alarmPersistence.queryByDeviceIdAndTemplateId(deviceId,templateId,categoryId);
    }

    @Override
    public Map<String, Long> countDeviceSumByAlarm(List<String> deviceIds) {
        // Builds one count per level by calling countAlarmByDevices three times with the same
        // device list, once each for Critical, Warning and Info. The HashMap keeps no key order.
        Map<String,Long> map = new HashMap<>();
        //1.critical
        Long criticalSum = countAlarmByDevices(deviceIds,"Critical");
        map.put("Critical",criticalSum);
        //2.warning
        Long warningSum = countAlarmByDevices(deviceIds,"Warning");
        map.put("Warning",warningSum);
        //3.info
        Long infoSum = countAlarmByDevices(deviceIds,"Info");
        map.put("Info",infoSum);

        return map;
    }

    @Override
    public Map<String,List<String>> countDeviceIdsByAlarm(List<String> deviceIds) {
        // Each level gets its own new single-element list, so the three queryDeviceIdsBylevel
        // calls never share one. If deviceIds is null, that method's guard maps every level to an
        // empty list.
        Map<String,List<String>> map = new HashMap<>();
        //1.critical
        List<String> levels = new ArrayList<>();
        levels.add("Critical");
        List<String> criticalDeviceIds = queryDeviceIdsBylevel(deviceIds,levels);
        map.put("Critical",criticalDeviceIds);
        //2.warning
        levels = new ArrayList<>();
        levels.add("Warning");
        List<String> warningDeviceIds = queryDeviceIdsBylevel(deviceIds,levels);
        map.put("Warning",warningDeviceIds);
        //3.info
        levels = new ArrayList<>();
        levels.add("Info");
        List<String> infoDeviceIds = queryDeviceIdsBylevel(deviceIds,levels);
        map.put("Info",infoDeviceIds);

        return map;
    }

    @Override
    public List<Alarm> queryPortAlarms(String deviceId, Integer ifIndex, List<String> templateIds) {
        // ifIndex must be non-null and at least 1, so ifIndex = 0 returns null. templateIds is not
        // checked.
        if (Utils.isEmpty(deviceId) || null == ifIndex || 1 > ifIndex) {
            return null;
        }
        return alarmPersistence.selectPortAlarms(deviceId, ifIndex, templateIds);
    }

    @Override
    public List<Alarm> queryMonitorAlarms(String deviceId, String categoryId, List<String> types) {
        // All three arguments are required, including a types list that Utils.isEmpty accepts.
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(categoryId) || Utils.isEmpty(types)) {
            return null;
        }
        return alarmPersistence.selectMonitorAlarms(deviceId, categoryId, types);
    }

    @Override
    public List<Alarm> queryMonitorAlarms(List<String> deviceIds, String categoryId) {
        if (Utils.isEmpty(deviceIds) || Utils.isEmpty(categoryId)) {
            return null;
        }
        return alarmPersistence.selectMonitorAlarms(deviceIds, categoryId);
    }

    @Override
    public List<Alarm> queryAlarms(AlarmQueryDTO condition) {
        // The whole condition object goes to the repository without any check.
        return alarmPersistence.selectAlarms(condition);
    }

    @Override
    public List<String> queryLevelsByDevId(String deviceId) {
        if(Utils.isEmpty(deviceId)){
            return null;
        }

        return alarmPersistence.queryLevelsByDevId(deviceId);
    }

    @Override
    public void removeMigrationData() {
        alarmPersistence.removeMigrationData();
    }

    @Override
    public List<Alarm> queryByDeviceIds(List<String> deviceIds, String... fields) {
        return alarmPersistence.queryByDeviceIds(deviceIds, fields);
    }

    @Override
    public void dropData() {
        // Takes no argument and has no guard, so every call reaches the repository's dropData.
        alarmPersistence.dropData();
    }

    @Override
    public List<Alarm> queryAlarmByDeviceIdAndIndexes(Map<String, List<String>> deviceIdToIndexMap, String sFlow, String sflowAlertId) {
        return alarmPersistence.queryAlarmByDeviceIdAndIndexes(deviceIdToIndexMap, sFlow, sflowAlertId);
    }

    @Override
    public Long countByDeviceIdAndLevel(List<String> deviceIds, String level, String categoryId) {
        return alarmPersistence.countByDeviceIdAndLevel(deviceIds, level, categoryId);

    }

    @Override
    public List<Alarm> queryAlarmByDeviceIdsAndIndexsAndTemplateIds(String type, List<String> deviceIds, List<String> indexs, List<String> templateIds, String... fields) {
        return alarmPersistence.queryAlarmByDeviceIdsAndIndexsAndTemplateIds(type, deviceIds, indexs, templateIds, fields);
    }

    @Override
    public void modifyAlarms(List<Alarm> alarms) {
        // The batch update is skipped when the list is empty.
        if(!Utils.isEmpty(alarms)){
            alarmPersistence.updateAlarms(alarms);
        }
    }

    @Override
    public void retainAlarms(int num) throws Exception{
        // num is passed unchecked, and any exception from the repository propagates to the caller.
        alarmPersistence.retainAlarms(num);
    }

    @Override
    public AlarmLevelSum statisticDeviceAlarmSum(String deviceId, List<Integer> portIdList) {
        // Only deviceId is required; portIdList, null included, is passed through unchanged.
        if(Utils.isEmpty(deviceId)){
            return null;
        }
        return  alarmPersistence.statisticDeviceAlarmSum(deviceId,portIdList);
    }

    @Override
    public Long countAlarmByLevelAndType(String level, List<String> deviceIds, String message) {
        return alarmPersistence.countAlarmByLevelAndType(level,deviceIds,message);
    }

}
