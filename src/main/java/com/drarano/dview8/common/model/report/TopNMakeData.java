/*
 * Holds an accumulator pair in two wrapper fields, each given a zero starting value.
 */
package com.drarano.dview8.common.model.report;

/**
 * Running total and row count of one device or port while a top N report is summed up; both
 * start at zero.
 */
public class TopNMakeData {

    /**
     * Starting at 0D rather than null means setValue(getValue() + 2.5) on a new instance gives
     * 2.5, instead of a NullPointerException from unboxing.
     */
    private Double value = 0D;

    private Integer count = 0;

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
