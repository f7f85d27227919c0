/*
 * Declares the storage operations for notification sound settings: lookup, insert, update and
 * delete by id list. NotificationSoundDBServiceImpl passes each one on to
 * NotificationSoundPersistence.
 */
package com.drarano.dview8.database.service.notification;

import com.drarano.dview8.common.model.notification.NotificationSoundSetting;

import java.util.List;

public interface NotificationSoundDBService {

    /**
     * The implementation names the second argument userId and passes it on unchanged.
     */
    NotificationSoundSetting querySoundSettingByParam(String severity, String type);
    NotificationSoundSetting addNotificationSoundSetting(NotificationSoundSetting notificationSoundSetting);

    NotificationSoundSetting updateNotificationSoundSetting(NotificationSoundSetting notificationSoundSetting);

    int removeByIds(List<String> ids);

    NotificationSoundSetting queryById(String notificationSoundSettingIdToBeRemoved);

    List<NotificationSoundSetting> querySounds();

}
