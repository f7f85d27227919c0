/*
 * Stores notification sound records in MongoDB, where a type value separates sound entries
 * ("Sound") from other records. Lookups either filter by an optional type and sound file, list
 * every Sound, or defer to the base class's lookup by id. Updates convert the whole entity to a
 * field map first.
 */
package com.drarano.dview8.database.repository.notification.mongodb;

import com.drarano.dview8.common.model.notification.NotificationSoundSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.notification.NotificationSoundPersistence;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

import static org.springframework.data.mongodb.core.query.Criteria.where;

@Component
public class NotificationSoundMongoDB extends DViewPersistenceMongoDB<NotificationSoundSetting, String> implements NotificationSoundPersistence {

    @Override
    public NotificationSoundSetting querySoundSettingByParam(String type, String soundFileId) {

        Query query = new Query();
        // Both filters are optional. With neither given, findOne returns the first record of any
        // type, and it returns null when nothing matches.
        if (!Utils.isEmpty(type)) {
            query.addCriteria(where("type").is(type));
        }
        if (!Utils.isEmpty(soundFileId)) {
            query.addCriteria(where("soundFile").is(soundFileId));
        }
        return getMongoTemplate().findOne(query, NotificationSoundSetting.class);
    }

    @Override
    public void updateOne(NotificationSoundSetting soundSetting) {
        final Map<String, Object> updateFields = super.bean2Map(soundSetting);
        super.updateById(soundSetting.getId(), updateFields);
    }

    /**
     * 查询通知铃声设置
     */
    @Override
    public NotificationSoundSetting queryById(String id) {
        Query query = new Query();
        if (!Utils.isEmpty(id)) {
            query.addCriteria(where("_id").is("id"));
        }
        query.addCriteria(where("type").is("Setting"));
        // The result comes from the base class's lookup by id alone.
        return super.selectById(id);
    }

    @Override
    public List<NotificationSoundSetting> querySounds() {
        Query query = new Query();
        // Returns every record typed "Sound" in the store's natural order, since no sort is set.
        query.addCriteria(where("type").is("Sound"));
        List<NotificationSoundSetting> soundSettings = getMongoTemplate().find(query,
                NotificationSoundSetting.class);
        return soundSettings;
    }
}
