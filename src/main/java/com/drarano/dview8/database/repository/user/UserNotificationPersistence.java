/*
 * Declares storage for per-user notifications: id-based insert, delete, update, select and count,
 * plus paged and counted listings per user and organization, read-state updates, condition
 * queries, and bulk deletes by user, alarm, device or time window. The count and page methods
 * share the userId, state, orgId and isOpenSound arguments, so a listing and its total are taken
 * with the same values.
 */
package com.drarano.dview8.database.repository.user;

import com.drarano.dview8.common.model.notification.UserNotification;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface UserNotificationPersistence {
	UserNotification insert(UserNotification entity);

	List<UserNotification> batchInsert(List<UserNotification> entities);

	int deleteAll(List<String> ids);

	UserNotification updateById(String id, UserNotification entity);

	int batchMapUpdateById(List<Map<String, Object>> maps);
	
	List<UserNotification> selectAllByIds(List<String> ids);
	
	List<UserNotification> selectAll();

	long count();

	UserNotification selectById(String id);

	UserNotification deleteById(String id);

	List<UserNotification> queryAll(String id, boolean admin);

	/**
	 * Overloads: one deletes by user id alone, the other also takes an orgId.
	 */
	void deleteByUserId(String userId);

	void deleteByUserId(String userId, String orgId);

	Boolean readUserNotification(String id);

	Long countUserNotification(String userId, Boolean state, String orgId, long isOpenSound);

	List<UserNotification> selectByPage(String userId, Boolean state, String orgId, Integer pageNo, Integer pageSize,
									Map<String, String> sort, long isOpenSound);

	void batchUpdate(List<UserNotification> notifications);

	List<UserNotification> queryByCondition(String userId, String resourceId, List<String> resourceIds, String page, String orgID, Date receiveDate, Boolean state, Boolean needProcess, Boolean isSound, long range);

	void deleteAllByOneHour(List<UserNotification> notifications, String page);

	Map<String, Integer> countUserNotificationByLevel(String userId, Boolean state, String orgId, long range);

	/**
	 * Two alarm deletes: this one takes many ids and returns nothing, while deleteByAlarmId takes
	 * one id and returns a long.
	 */
	void deleteByAlarmIds(List<String> ids);

	long deleteByAlarmId(String alarmId);

	void deleteByUserIdAndDeviceIds(String userId, List<String> deviceId, String id);

	List<String> queryAllUserIds();

	void dropData();
}
