/*
 * Declares storage operations for UserNotification records: adding a batch, reading, modifying and
 * removing by id or by user, paged and conditional queries, counts, and removal tied to alarms or
 * devices. Eleven methods declare throws Exception, so callers must catch or propagate a checked
 * Exception. Several queries and counts also take a long time argument next to their other
 * criteria.
 */
package com.drarano.dview8.database.service.user;

import com.drarano.dview8.common.model.notification.NotificationOutDto;
import com.drarano.dview8.common.model.notification.UserNotification;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface UserNotificationDBService {
	List<UserNotification> add(List<UserNotification> userNotifications) throws Exception;

	void removeById(String ids) throws Exception;

	UserNotification queryById(String id);

	UserNotification modefyById(String id, UserNotification userNotification) throws Exception;

	void modifyUserNotifications(List<UserNotification> notifications);

	List<UserNotification> queryAll(String userID, boolean onlyNew);

	void removeByUserId(String userID) throws Exception;

	void removeByUserId(String userID, String userNames) throws Exception;

	Boolean readUserNotification(String userId);

	Long countUserNotification(String userId, Boolean flag, String type, long time) throws Exception;

	/**
	 * Pages by a start index and a row count, not by the page and pageSize pair used in the other
	 * user services.
	 */
	List<UserNotification> queryByPage(String userId, Boolean read, String category, Integer startIndex, Integer numRows, Map<String, String> map, long time) throws Exception;

	List<UserNotification> queryByCondition(String userId, String orgId, List<String> id, String deviceId, String category, Date timestamp, Boolean flag1, Boolean flag2, Boolean flag3, long time) throws Exception;

	List<UserNotification> queryUserNotificationByNotificationRule(String orgId, Boolean flag1, Boolean flag2, Boolean flag3, String device_group, long time) throws Exception;

	Map<String, NotificationOutDto> queryUser2NotificationOutMap(String orgId, Boolean flag1, Boolean flag2, Boolean flag3, String device_group, long time) throws Exception;

	void deleteAllByOneHour(List<UserNotification> userNotifications, String range) throws Exception;

	Map<String,Integer> countUserNotificationByLevel(String orgId, Boolean read, String category, long time);

	/**
	 * The list form returns nothing, whereas deleteByAlarmId below returns a long.
	 */
	void deleteByAlarmIds(List<String> alarmIds);

	long deleteByAlarmId(String alarmId);

	void deleteByUserIdAndDeviceIds(String orgId, List<String> deviceIds, String deviceId);

	List<String> queryAllUserIds();

	void dropData();
}
