/*
 * Declares the storage contract for UserAlarm records, which pair a user id with an alarm id and a
 * read flag. Records are created, modified, and removed by id, user, alarm ids or time. Reads
 * include paged and counted lookups per user and lookups from an alarm id to user ids.
 */
package com.drarano.dview8.database.service.alarm;

import com.drarano.dview8.common.model.alarm.UserAlarm;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface UserAlarmDBService {

	void createUserAlarm(UserAlarm entity);

	void createUserAlarms(List<UserAlarm> entities);

	void modifyUserAlarms(UserAlarm userAlarm);

	void removeUserAlarmById(String id);

	UserAlarm queryUserAlarmById(String id);

	List<UserAlarm> queryUserAlarmByUserId(String userId);

	void removeUserAlarmByUserId(String userId, String alarmId);

	/**
	 * Returns full UserAlarm entries for the user within the start and end times, not just alarm
	 * ids.
	 */
	List<UserAlarm> queryAlarmIdByUserId(String userId,Date startTime, Date endTime);

	void removeAllByTime(Date time);

	List<UserAlarm> queryUserAlarmByAlarmId(String alarmId);

	void removeByUpdateTime(Date updateTime);

	void removeByAlarmIds(List<String> alarmIds);

	/**
	 * isRead is a boxed Boolean shared with queryByPage and queryAlarmIds. Pass the same value to
	 * each so a page and its count select the same records.
	 */
	Long countByIsRead(String userId, Boolean isRead);

	/**
	 * page and pageSize are boxed Integers, and orderBy is a String to String map.
	 */
	List<UserAlarm> queryByPage(String userId, Boolean isRead, Integer page, Integer pageSize, Map<String, String> orderBy);

	/**
	 * Takes a user id and an alarm id, and the void result returns nothing to check.
	 */
	void readUserAlarm(String userId, String alarmId);

	List<String> queryUserIdByAlarmId(String alarmId);

	List<String> queryAlarmIds(String userId, Boolean isRead);
}
