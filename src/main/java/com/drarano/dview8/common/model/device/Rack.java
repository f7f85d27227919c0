/*
 * Stores a rack in DView8_Rack, tied to a rack group through the groupId string and holding a
 * name, a height and an ordering index. The devices placed in the rack are embedded RackItem
 * entries inside the rack document, not references to other documents.
 */
package com.drarano.dview8.common.model.device;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 机架
 */
@Document(collection = "DView8_Rack")
public class Rack {

    @Id
    private String id;

    private String groupId;

    private String name;

    private Integer height;

    private Integer index;

    /**
     * getItems and setItems share one List instance, so a change made through either side alters
     * this rack directly. A null value means no list was ever set.
     */
    private List<RackItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public List<RackItem> getItems() {
        return items;
    }

    public void setItems(List<RackItem> items) {
        this.items = items;
    }
}
