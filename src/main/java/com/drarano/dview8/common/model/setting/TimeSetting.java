/*
 * Stores a named Long value in DView8_TimeSetting. name is an ordinary field, not the _id, so this
 * class does not stop two documents from sharing a name.
 */
package com.drarano.dview8.common.model.setting;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 按名称存取的时间设置
 */
@Document(collection = "DView8_TimeSetting")
public class TimeSetting {

    @Id
    private String id;

    private String name;

    /**
     * A boxed Long with no unit recorded here; it is null when the setting has no value.
     */
    private Long value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }
}
