/*
 * Declares storage for notification sound records: lookup by type and sound file, lookup by id,
 * listing of sounds, insert, update and deletion by an id list.
 */
package com.drarano.dview8.database.repository.notification;

import com.drarano.dview8.common.model.notification.NotificationSoundSetting;

import java.util.List;

public interface NotificationSoundPersistence {

    NotificationSoundSetting querySoundSettingByParam(String type, String soundFileId);

    NotificationSoundSetting insert(NotificationSoundSetting soundSetting);

    void updateOne(NotificationSoundSetting soundSetting);

    int deleteAll(List<String> asList);

    NotificationSoundSetting queryById(String id);

    List<NotificationSoundSetting> querySounds();
}
