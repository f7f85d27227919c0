/*
 * Maps a script to DView8_Script with only its id, which is stored as the document's _id.
 */
package com.drarano.dview8.common.model.script;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 脚本
 */
@Document(collection = "DView8_Script")
public class Script {

    /**
     * Null before the first save, when Spring Data MongoDB assigns a generated ObjectId string.
     */
    @Id
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
