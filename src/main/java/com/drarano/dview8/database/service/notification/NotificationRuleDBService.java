/*
 * Declares the storage operations for notification rules. They cover single and batch insert,
 * lookup by id, device, user, schedule range or category, paged search with a matching count,
 * status switching, update, delete and migration cleanup. NotificationRuleDBServiceImpl below
 * implements every method by handing off to NotificationRulePersistence, and adds null or empty
 * guards on some of them.
 */
package com.drarano.dview8.database.service.notification;

import com.drarano.dview8.common.model.alarm.DeviceToPorts;
import com.drarano.dview8.common.model.notification.NotificationRule;

import java.util.List;
import java.util.Map;

public interface NotificationRuleDBService {

    public NotificationRule add(NotificationRule notificationRule);

    public NotificationRule queryById(String id);

    /**
     * In the implementation, a null or non-positive pageNo becomes 1 and pageSize becomes 10. A
     * null or empty sorts map becomes updateTime descending.
     */
    List<NotificationRule> likeWithPage(NotificationRule notificationRule, Integer pageNo, Integer pageSize, Map<String, String> sorts);

    long countWtihPage(NotificationRule notificationRule);

    int removeByIds(List<String> ids);

    /**
     * Each entry maps a rule id to the status to store for it. The result is the count the
     * persistence layer reports.
     */
    int offOrOpenByIds(Map<String, Boolean> id2Status);

    void modifyOne(NotificationRule notificationRule);

    List<NotificationRule> queryByCondition(String selectedType, boolean all);

    void modifyAll(List<NotificationRule> needToUpdate);

    /**
     * The implementation treats the first argument as a device id and returns null if any of the
     * three arguments is empty.
     */
    NotificationRule queryByDeviceIdTypeAndCategoryId(String notificationTargetDeviceIpAndIpmiIp, String type, String categoryId);

    Boolean isNameExist(String id, String notificationRuleName);

    List<NotificationRule> queryByCategory(String deviceId, String categoryId, String type, String targetIpInOneGroup, DeviceToPorts deviceToPorts);

    List<NotificationRule> queryByUserIds(List<String> userIds);

    List<NotificationRule> queryByDeviceId(String id);

    List<NotificationRule> queryByScheduleRangeId(String id);

    /**
     * @description: 根据用户id获取告警规则
     * @param userId 用户id
     */
    List<NotificationRule> queryByUserId(String userId);

    void removeMigrationData();

    void adds(List<NotificationRule> notificationRules);

    void dropData();

    long countByScheduleRangeId(String id);

    List<NotificationRule> queryByDeviceIds(List<String> ids);

    List<NotificationRule> queryByIds(List<String> ids, String... strings);
}
