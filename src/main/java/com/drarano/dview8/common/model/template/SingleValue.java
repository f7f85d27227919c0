/*
 * Holds one comparison as three strings: an operation, a value and a unit. All three are kept as
 * text with no parsing, so any numeric check is left to the code that reads them.
 */
package com.drarano.dview8.common.model.template;

/**
 * 单值比较：操作符、值及单位
 */
public class SingleValue {

    private String operation;

    private String value;

    private String valueUnit;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueUnit() {
        return valueUnit;
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }
}
