/*
 * Stores, queries and deletes per-user notification records by delegating to
 * UserNotificationPersistence, and adds only light guards and paging defaults of its own. The main
 * logic builds one summary per user. queryUserNotificationByNotificationRule first gets the rule
 * ids for a delivery mode from NotificationRuleDBService. It then fetches the matching
 * notifications. queryUser2NotificationOutMap groups those notifications by user, sorts each group
 * newest first and fills a NotificationOutDto with level counts and alarm entries. It then writes
 * the notifications back in one batch update.
 */
package com.drarano.dview8.database.service.user.impl;

import com.drarano.dview8.common.dto.alarm.AlarmDto;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.notification.NotificationOutDto;
import com.drarano.dview8.common.model.notification.NotificationRule;
import com.drarano.dview8.common.model.notification.UserNotification;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.user.UserNotificationPersistence;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.notification.NotificationRuleDBService;
import com.drarano.dview8.database.service.user.UserNotificationDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserNotificationDBServiceImpl implements UserNotificationDBService {

    @Autowired
    private UserNotificationPersistence userNotificationPersistence;
    @Autowired
    private NotificationRuleDBService notificationRuleDBService;
    @Autowired
    private DeviceDBService deviceDBService;

    /**
     * A null or empty list returns null without reaching persistence; otherwise the result of the
     * batch insert is returned.
     */
    @Override
    public List<UserNotification> add(List<UserNotification> userNotifications) throws Exception {
        if (Utils.isEmpty(userNotifications)) {
            return null;
        }
        return userNotificationPersistence.batchInsert(userNotifications);
    }

    @Override
    public void removeById(String id) throws Exception {
        userNotificationPersistence.deleteById(id);
    }

    @Override
    public UserNotification queryById(String id) {
        return userNotificationPersistence.selectById(id);
    }

    /**
     * Updates only when both id and entity are non-null; either being null gives null and no
     * write.
     */
    @Override
    public UserNotification modefyById(String id, UserNotification userNotification) throws Exception {
        if (id != null && userNotification != null) {
            return userNotificationPersistence.updateById(id, userNotification);
        }
        return null;
    }

    @Override
    public List<UserNotification> queryAll(String userId, boolean read) {
        return userNotificationPersistence.queryAll(userId, read);
    }

    @Override
    public void removeByUserId(String userId) throws Exception {
        if (userId != null) {
            userNotificationPersistence.deleteByUserId(userId);
        }
    }

    /**
     * A null userId skips the delete silently; notificationId is passed through unchecked.
     */
    @Override
    public void removeByUserId(String userId, String notificationId) throws Exception {
        if (userId != null) {
            userNotificationPersistence.deleteByUserId(userId, notificationId);
        }
    }

    /**
     * Returns null in every case; the read flag is changed only when id is non-null.
     */
    @Override
    public Boolean readUserNotification(String id) {
        if (id != null) {
            userNotificationPersistence.readUserNotification(id);
        }
        return null;
    }

    @Override
    public Long countUserNotification(String userId, Boolean isRead, String subscribeMethod, long ackTimeStamp)
            throws Exception {
        return userNotificationPersistence.countUserNotification(userId, isRead, subscribeMethod, ackTimeStamp);
    }

    /**
     * Fills paging and sort defaults before querying, so pageNo 0 with pageSize -5 becomes page 1
     * of size 10. With no sorts, the order is updateTime descending.
     */
    @Override
    public List<UserNotification> queryByPage(String userId, Boolean isRead, String subscribeMethod, Integer pageNo,
            Integer pageSize, Map<String, String> sorts, long ackTimeStamp) throws Exception {
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (sorts == null || sorts.isEmpty()) {
            // LinkedMap keeps insertion order, so sort keys added later keep their precedence when
            // iterated.
            sorts = new LinkedMap();
            sorts.put("updateTime", "DESC");
        }
        return userNotificationPersistence.selectByPage(userId, isRead, subscribeMethod, pageNo, pageSize, sorts,
                ackTimeStamp);
    }

    @Override
    public void modifyUserNotifications(List<UserNotification> userNotifications) {
        userNotificationPersistence.batchUpdate(userNotifications);
    }

    @Override
    public List<UserNotification> queryByCondition(String userId, String alarmId,
            List<String> notificationRuleIds, String deviceId, String categoryId, Date date, Boolean webRead,
            Boolean appRead, Boolean send, long ackTimeStamp) throws Exception {
        return userNotificationPersistence.queryByCondition(userId, alarmId,
                notificationRuleIds, deviceId, categoryId, date, webRead, appRead, send, ackTimeStamp);
    }

    @Override
    public void deleteAllByOneHour(List<UserNotification> userNotifications, String userId) throws Exception {
        userNotificationPersistence.deleteAllByOneHour(userNotifications, userId);
    }

    @Override
    public Map<String, Integer> countUserNotificationByLevel(String userId, Boolean isRead, String subscribeMethod,
            long ackTimeStamp) {
        return userNotificationPersistence.countUserNotificationByLevel(userId, isRead,
                subscribeMethod, ackTimeStamp);
    }

    @Override
    public void deleteByAlarmIds(List<String> alarmIds) {
        userNotificationPersistence.deleteByAlarmIds(alarmIds);
    }

    @Override
    public long deleteByAlarmId(String alarmId) {
        return userNotificationPersistence.deleteByAlarmId(alarmId);
    }

    @Override
    public void deleteByUserIdAndDeviceIds(String userId, List<String> deviceIds,
            String notificationId) {
        userNotificationPersistence.deleteByUserIdAndDeviceIds(userId, deviceIds, notificationId);
    }

    @Override
    public List<String> queryAllUserIds() {
        return userNotificationPersistence.queryAllUserIds();
    }

    @Override
    public void dropData() {
        userNotificationPersistence.dropData();
    }
    /**
     * Returns null when no rule or notification matches. Otherwise it maps each userId to one
     * summary DTO. As a side effect it persists all fetched notifications again, with send set to
     * true in Email mode.
     */
    @Override
    public Map<String, NotificationOutDto> queryUser2NotificationOutMap(String notifiMode, Boolean webRead,
            Boolean appRead, Boolean send, String inputUserId, long ackTimeStamp) throws Exception {
        List<UserNotification> notifications = queryUserNotificationByNotificationRule(notifiMode, webRead, appRead,
                send, inputUserId, ackTimeStamp);
        if (Utils.isEmpty(notifications)) {
            return null;
        }
        // One device id is collected per notification, duplicates included, for a single batched
        // device lookup.
        List<String> deviceIds = new ArrayList<>();
        Map<String, Device> id2DeviceMap = new HashMap<>();
        for (UserNotification userNotifi : notifications) {
            deviceIds.add(userNotifi.getDeviceId());
        }
        List<Device> devices = deviceDBService.queryDeviceIn(deviceIds);

        if (!Utils.isEmpty(devices)) {
            for (Device device : devices) {
                id2DeviceMap.put(device.getId(), device);
            }
        }
        // 对相同的用户的情况进行分类
        Map<String, List<UserNotification>> userId2UserNotificationsMap = new HashMap<>();
        // Groups notifications by userId, keeping each user's notifications in query order until
        // the sort below.
        for (UserNotification userNotifi : notifications) {
            List<UserNotification> notificationTmps = userId2UserNotificationsMap.get(userNotifi.getUserId());
            if (notificationTmps == null) {
                notificationTmps = new ArrayList<>();
                userId2UserNotificationsMap.put(userNotifi.getUserId(), notificationTmps);
            }
            notificationTmps.add(userNotifi);
        }
        // 组织数据
        Map<String, NotificationOutDto> user2NotificationMap = new HashMap<>();
        Set<String> userIds = userId2UserNotificationsMap.keySet();
        if (userIds == null) {
            return null;
        }
        for (String userId : userIds) {
            List<UserNotification> userNotifs = userId2UserNotificationsMap.get(userId);
            if (Utils.isEmpty(userNotifs)) {
                continue;
            }
            // 根据更新时间倒序排序
            userNotifs = sortUserNotifications(userNotifs);
            int criticalCount = 0;
            int warningCount = 0;
            int infoCount = 0;
            // The total counts every notification of the user, so levels other than the three
            // counted below raise only the total.
            int count = userNotifs.size();
            List<String> alarmIds = new ArrayList<>();
            List<AlarmDto> alarmDtos = new ArrayList<>();
            NotificationOutDto notifiOutDto = new NotificationOutDto();
            // A fresh random id and the build time are set on every call, so two calls for the
            // same data give different ids and timestamps.
            notifiOutDto.setId(UUID.randomUUID().toString());
            notifiOutDto.setUserId(userId);
            notifiOutDto.setTotal(count);
            notifiOutDto.setAlarmIds(alarmIds);
            notifiOutDto.setList(alarmDtos);
            notifiOutDto.setCreateTimestamp(new Date().getTime());
            for (UserNotification userNotifi : userNotifs) {
                // Level matching ignores case, so "critical" and "CRITICAL" both count as
                // Critical.
                if ("Critical".equalsIgnoreCase(userNotifi.getAlarmLevel())) {
                    criticalCount++;
                }
                if ("Warning".equalsIgnoreCase(userNotifi.getAlarmLevel())) {
                    warningCount++;
                }
                if ("Info".equalsIgnoreCase(userNotifi.getAlarmLevel())) {
                    infoCount++;
                }
                AlarmDto alarmDto = new AlarmDto();
                // siteNetworkIp 格式: site-network-ip
                String siteNetIp = userNotifi.getSiteNetworkIp();
                alarmDto.setId(userNotifi.getAlarmId());
                alarmDto.setSiteName(siteNetIp.substring(0, siteNetIp.indexOf("-")));
                alarmDto.setNetworkName(siteNetIp.substring(siteNetIp.indexOf("-") + 1, siteNetIp.lastIndexOf("-")));
                alarmDto.setDeviceIp(siteNetIp.substring(siteNetIp.lastIndexOf("-") + 1));
                alarmDto.setDeviceName(userNotifi.getDeviceName());
                alarmDto.setName(userNotifi.getAlarmName());
                alarmDto.setCreateTime(userNotifi.getCreateTime());
                alarmDto.setUpdateTime(userNotifi.getUpdateTime());
                alarmDto.setCreateTimestamp(userNotifi.getCreateTimeStamp());
                alarmDto.setUpdateTimestamp(userNotifi.getUpdateTimeStamp());
                alarmDto.setIsEnableWebSound(userNotifi.getIsEnableWebSound());
                alarmDto.setIsEnableAppSound(userNotifi.getIsEnableAppSound());
                alarmDto.setLevel(userNotifi.getAlarmLevel());
                alarmDto.setMessage(userNotifi.getDescription());
                // Mode matching is case-sensitive. Only Email, APP and ScreenScrolling add the
                // alarm to the list; any other mode leaves the list empty while alarmIds and
                // counts are still filled.
                if ("Email".equals(notifiMode)) {
                    // The send flag is set only on the in-memory object; it reaches storage
                    // through the batch update after the loop.
                    userNotifi.setSend(true);
                    alarmDtos.add(alarmDto);
                }
                if ("APP".equals(notifiMode)) {
                    alarmDtos.add(alarmDto);
                }
                if ("ScreenScrolling".equals(notifiMode)) {
                    alarmDtos.add(alarmDto);
                }
                alarmIds.add(userNotifi.getAlarmId());
            }
            // 设置 Critical/Warning/Info 数量
            notifiOutDto.setRelatedCriticalCount(criticalCount);
            notifiOutDto.setRelatedWarningCount(warningCount);
            notifiOutDto.setRelatedInfoCount(infoCount);
            user2NotificationMap.put(userId, notifiOutDto);
        }
        // 修改用户通知状态
        modifyUserNotifications(notifications);
        return user2NotificationMap;
    }

    /**
     * Asks NotificationRuleDBService for the rules of this mode, passing true as the second
     * condition. It returns null when there are none. Otherwise it queries notifications for those
     * rule ids with the current date, and passes no alarm, device or category filter.
     */
    @Override
    public List<UserNotification> queryUserNotificationByNotificationRule(String notifiMode,
            Boolean webRead, Boolean appRead, Boolean send, String userId,
            long ackTimeStamp) throws Exception {
        // 查询通知规则
        List<NotificationRule> notificationRules = notificationRuleDBService.queryByCondition(notifiMode, true);
        if (Utils.isEmpty(notificationRules)) {
            return null;
        }
        List<String> ruleIds = new ArrayList<>();
        for (NotificationRule rule : notificationRules) {
            ruleIds.add(rule.getId());
        }
        // 查询己有的通知
        List<UserNotification> notifications = queryByCondition(
                userId, null, ruleIds, null, null, new Date(), webRead, appRead, send, ackTimeStamp);
        return notifications;
    }

    /**
     * Sorts the given list in place by updateTime, newest first, and returns the same list
     * instance; a null updateTime raises NullPointerException.
     */
    private List<UserNotification> sortUserNotifications(List<UserNotification> userNotifis) {
        userNotifis.sort((l1, l2) -> l2.getUpdateTime().compareTo(l1.getUpdateTime()));
        return userNotifis;
    }

}
