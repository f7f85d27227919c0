/*
 * Stores a named entry in DView8_EmailInfo with only an id and a name. Spring Data MongoDB
 * generates the id when it is left null at insert.
 */
package com.drarano.dview8.common.model.email;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 邮件信息
 */
@Document(collection = "DView8_EmailInfo")
public class EmailInfo {

    @Id
    private String id;

    private String name;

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
}
