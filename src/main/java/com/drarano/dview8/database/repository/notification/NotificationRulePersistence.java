/*
 * Declares the storage operations for notification rules: searches by example with paging and a
 * matching count, and lookups by device, user, category, schedule range or id. It also covers bulk
 * insert and update, open/close toggling, and upkeep such as deleting migration data and
 * recomputing subscriber counts. NotificationRuleMongoDB implements it on MongoDB.
 */
package com.drarano.dview8.database.repository.notification;

import com.drarano.dview8.common.model.alarm.DeviceToPorts;
import com.drarano.dview8.common.model.notification.NotificationRule;

import java.util.List;
import java.util.Map;

public interface NotificationRulePersistence {

    NotificationRule insert(NotificationRule notificationRule);

    NotificationRule queryById(String id);

    /**
     * In the MongoDB implementation the second argument is a 1-based page number and the third is
     * the page size, and countWtihPage applies the same filters to give the total.
     */
    List<NotificationRule> likeWithPage(NotificationRule notification, Integer startIndex, Integer pageIndex, Map<String, String> sorts);

    long countWtihPage(NotificationRule notification);

    int deleteAll(List<String> ids);

    int offOrOpenByIds(Map<String, Boolean> id2Status);

    void updateOne(NotificationRule notification);

    List<NotificationRule> queryByCondition(String notificationMode, boolean openNotificationRule);

    void modifyAll(List<NotificationRule> notificationRules);

    NotificationRule queryByDeviceIdTypeAndCategoryId(String deviceId, String type, String categoryId);

    Boolean isNameExist(String id, String name);

    List<NotificationRule> selectByCategory(String deviceId, String categoryId, String eventLevel, String modelName, DeviceToPorts deviceToPorts);

    List<NotificationRule> queryByUserIds(List<String> userIds);

    List<NotificationRule> queryByDeviceId(String deviceId);

    List<NotificationRule> queryByScheduleRangeId(String scheduleRangId);

    List<NotificationRule> queryByUserId(String userId);

    void removeMigrationData();

    void adds(List<NotificationRule> notificationRules);

    void dropData();

    long countByScheduleRangeId(String scheduleRangId);

    List<NotificationRule> queryByDeviceIds(List<String> deviceIds);

    List<NotificationRule> queryByIds(List<String> notificationIds, String... fields);

    void updateNotificationRuleBySubscribers();
}
