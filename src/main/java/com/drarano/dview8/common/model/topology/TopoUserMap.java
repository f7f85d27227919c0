/*
 * Holds one user-made topology map in the DView8_TopoUserMap collection: a name, an Integer index
 * and a list of nodes.
 */
package com.drarano.dview8.common.model.topology;

import java.util.List;
import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Topology map made by a user.
 */
@Document(collection = "DView8_TopoUserMap")
public class TopoUserMap {

    @Id
    private String id;

    private String name;

    private Integer index;

    /**
     * Each node is an untyped map from string keys to arbitrary values, so no shape is enforced
     * and readers must cast the values they take out. The getter returns the list itself rather
     * than a copy, so edits through it change this map.
     */
    private List<Map<String, Object>> topoUserNodes;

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

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public List<Map<String, Object>> getTopoUserNodes() {
        return topoUserNodes;
    }

    public void setTopoUserNodes(List<Map<String, Object>> topoUserNodes) {
        this.topoUserNodes = topoUserNodes;
    }
}
