/*
 * Carries one query condition as a key, a type string, a single Object value and a list of values;
 * it has no @Document and is not mapped to a collection.
 */
package com.drarano.dview8.common.model.basic;

import java.util.List;

/**
 * 查询条件：key、比较类型（is、in、lg、map）及值
 */
public class QueryParam {

    private String key;

    private String type;

    private Object value;

    /**
     * Through List<?> the elements read back as Object and no non-null element can be added, so
     * callers build the list before passing it to setValues.
     */
    private List<?> values;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public List<?> getValues() {
        return values;
    }

    public void setValues(List<?> values) {
        this.values = values;
    }
}
