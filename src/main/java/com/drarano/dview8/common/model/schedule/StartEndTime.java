/*
 * Pairs two time texts with no parsing or checks.
 */
package com.drarano.dview8.common.model.schedule;

/**
 * 一段开始、结束时间 (yyyy-MM-dd HH:mm 文本)
 */
public class StartEndTime {

    /**
     * The yyyy-MM-dd HH:mm text is fixed-width and zero-padded, so string comparison orders times
     * correctly. startTime.compareTo(endTime) > 0 therefore means the start is later.
     */
    private String startTime;

    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
