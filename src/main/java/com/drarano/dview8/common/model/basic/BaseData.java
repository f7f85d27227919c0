/*
 * Each document pairs a key string with a list of strings, a Date and a param string; id maps to
 * _id.
 */
package com.drarano.dview8.common.model.basic;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 按 key 存取的基础数据，value 为可追加的值列表
 */
@Document(collection = "DView8_BaseData")
public class BaseData {

    @Id
    private String id;

    private String key;

    private List<String> value;

    private Date time;

    private String param;

    /**
     * Leaves value null, so getValue().add fails with NullPointerException until a value is set.
     */
    public BaseData() {
    }

    /**
     * Wraps the single value in a new one-element list, so value starts as [value]. A null
     * argument gives a list holding one null, not an empty list.
     */
    public BaseData(String id, String key, String value, Date time) {
        this.id = id;
        this.key = key;
        this.value = new ArrayList<>();
        this.value.add(value);
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getValue() {
        return value;
    }

    /**
     * Stores the caller's list itself; if that list is immutable, later appends through
     * getValue().add throw UnsupportedOperationException.
     */
    public void setValue(List<String> value) {
        this.value = value;
    }

    /**
     * A single value, stored as a list of one.
     */
    public void setValue(String value) {
        // Replaces any existing list rather than appending: with value ["a","b"], setValue("c")
        // leaves ["c"].
        this.value = new ArrayList<>();
        this.value.add(value);
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
