/*
 * Spring service that implements NotificationSoundDBService by passing each call to an injected
 * NotificationSoundPersistence. The only local logic is skipping inserts and updates when the
 * setting is null.
 */
package com.drarano.dview8.database.service.notification.impl;

import com.drarano.dview8.common.model.notification.NotificationSoundSetting;
import com.drarano.dview8.database.repository.notification.NotificationSoundPersistence;
import com.drarano.dview8.database.service.notification.NotificationSoundDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NotificationSoundDBServiceImpl implements NotificationSoundDBService {

    @Autowired
    private NotificationSoundPersistence notificationSoundPersistence;

    @Override
    public NotificationSoundSetting querySoundSettingByParam(String severity, String userId) {
        return notificationSoundPersistence.querySoundSettingByParam(severity,userId);
    }

    @Override
    public NotificationSoundSetting addNotificationSoundSetting(NotificationSoundSetting notificationSoundSetting) {
        if(notificationSoundSetting != null){
            // The argument is replaced by the object insert returns, and that object is what the
            // caller receives.
            notificationSoundSetting = notificationSoundPersistence.insert(notificationSoundSetting);
        }
        return notificationSoundSetting;
    }

    @Override
    public NotificationSoundSetting updateNotificationSoundSetting(NotificationSoundSetting notificationSoundSetting) {
        // A null setting skips the update and is returned as null.
        if(notificationSoundSetting != null){
            notificationSoundPersistence.updateOne(notificationSoundSetting);
        }
        // The argument is returned as it was given. Nothing is reloaded from the store after
        // updateOne.
        return notificationSoundSetting;
    }

    @Override
    public int removeByIds(List<String> ids) {

        // The id list goes straight to deleteAll without a null or empty check. The result is its
        // reported count.
        return notificationSoundPersistence.deleteAll(ids);
    }

    @Override
    public NotificationSoundSetting queryById(String id) {

        return notificationSoundPersistence.queryById(id);
    }


    @Override
    public List<NotificationSoundSetting> querySounds() {

        return notificationSoundPersistence.querySounds();
    }


}
