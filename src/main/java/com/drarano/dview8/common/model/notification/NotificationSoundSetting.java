/*
 * Stores one sound setting in the MongoDB collection named by @Document: an id, a type string and
 * a soundFile string, set and read through plain accessors.
 */
package com.drarano.dview8.common.model.notification;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 通知铃声设置
 */
@Document(collection = "DView8_NotificationSoundSetting")
public class NotificationSoundSetting {

    @Id
    private String id;

    /**
     * Whether type values must be unique is not enforced by this class.
     */
    private String type;

    private String soundFile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSoundFile() {
        return soundFile;
    }

    public void setSoundFile(String soundFile) {
        this.soundFile = soundFile;
    }
}
