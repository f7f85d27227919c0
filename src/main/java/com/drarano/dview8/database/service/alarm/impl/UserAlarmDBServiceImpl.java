/*
 * Reads and writes user alarm records through the injected UserAlarmPersistence, which Spring
 * wires in as the only field. Most methods forward their arguments unchanged, so null or empty ids
 * and dates reach the persistence layer. Only the alarm-id lookup, the delete by alarm ids and the
 * paged query inspect their input first. The paged query also corrects page arguments and supplies
 * a default sort.
 */
package com.drarano.dview8.database.service.alarm.impl;

import com.drarano.dview8.common.model.alarm.UserAlarm;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.alarm.UserAlarmPersistence;
import com.drarano.dview8.database.service.alarm.UserAlarmDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserAlarmDBServiceImpl implements UserAlarmDBService {
    @Autowired
    private UserAlarmPersistence userAlarmPersistence;

    @Override
    public void createUserAlarm(UserAlarm userAlarmHistory) {
        this.userAlarmPersistence.insert(userAlarmHistory);
    }

    @Override
    public void modifyUserAlarms(UserAlarm userAlarms) {
        this.userAlarmPersistence.updateById(userAlarms);
    }

    @Override
    public void removeUserAlarmById(String id) {
        this.userAlarmPersistence.deleteById(id);
    }

    @Override
    public UserAlarm queryUserAlarmById(String id) {
        return this.userAlarmPersistence.selectById(id);
    }

    @Override
    public List<UserAlarm> queryUserAlarmByUserId(String userId) {
        return this.userAlarmPersistence.selectUserAlarmByUserId(userId);
    }

    @Override
    public void removeUserAlarmByUserId(String userId, String alarmId) {
        // Both ids are forwarded unchecked to deleteByUserId.
        this.userAlarmPersistence.deleteByUserId(userId,alarmId);
    }

    @Override
    public List<UserAlarm> queryAlarmIdByUserId(String userId, Date startTime, Date endTime) {
        return this.userAlarmPersistence.selectAlarmIdByUserId(userId,startTime,endTime);
    }
    /**
     * removeAllByTime and removeByUpdateTime each take a single Date, forwarded as is; which
     * timestamp each one compares is set in persistence.
     */
    @Override
    public void removeAllByTime(Date time) {
        this.userAlarmPersistence.deleteAllByTime(time);
    }

    @Override
    public List<UserAlarm> queryUserAlarmByAlarmId(String alarmId) {
        // An empty alarmId returns null without a store call.
        if(Utils.isEmpty(alarmId)){
            return null;
        }
        return this.userAlarmPersistence.selectUserAlarmByAlarmId(alarmId);
    }

    @Override
    public void removeByUpdateTime(Date time) {
        this.userAlarmPersistence.deleteByUpdateTime(time);
    }

    @Override
    public void removeByAlarmIds(List<String> alarmIds) {
        // Only null is rejected; an empty list still goes to deleteByAlarmIds.
        if(alarmIds == null){
            return;
        }
        this.userAlarmPersistence.deleteByAlarmIds(alarmIds);
    }

    @Override
    public void createUserAlarms(List<UserAlarm> userAlarms) {
        this.userAlarmPersistence.batchInsert(userAlarms);
    }

    /**
     * isRead is a Boolean and reaches countByIsRead as given, null included.
     */
    @Override
    public Long countByIsRead(String userId, Boolean isRead) {
        return this.userAlarmPersistence.countByIsRead(userId,isRead);
    }

    @Override
    public List<UserAlarm> queryByPage(String userId, Boolean isRead, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // Zero and negative values are also replaced: pageNo 0 and pageSize -5 become page 1 and
        // size 10.
        if (null == pageSize || pageSize <= 0) {
            pageSize = 10;
        }
        if (null == pageNo || pageNo <= 0) {
            pageNo = 1;
        }
        // A missing or empty sort map is swapped for a new LinkedMap ordered by createTime
        // descending; a non-empty map of any Map type is passed through.
        if (null == sorts || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("createTime", "DESC");
        }
        return this.userAlarmPersistence.selectByPage(userId,isRead,pageNo, pageSize, sorts);
    }

    @Override
    public void readUserAlarm(String userId, String alarmId) {
        // readUserAlarm receives the user and alarm ids unchecked, and no result is returned to
        // confirm a change.
        this.userAlarmPersistence.readUserAlarm(userId,alarmId);
    }

    @Override
    public List<String> queryUserIdByAlarmId(String alarmId) {
        return this.userAlarmPersistence.selectUserIdByAlarmId(alarmId);
    }

    @Override
    public List<String> queryAlarmIds(String userId, Boolean isRead) {
        return this.userAlarmPersistence.selectAlarmIds(userId,isRead);
    }
}
