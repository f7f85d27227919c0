/*
 * Carries one timed sample in nullable wrapper fields, so any field left unset reads back as null
 * rather than zero. The four id fields are independent and none is required here, which lets one
 * class serve the memory, fan and temperature series.
 */
package com.drarano.dview8.common.model.report;

/**
 * One point of a device health series (memory, fan or temperature): time, value and the unit,
 * fan or sensor it belongs to. A null value marks a gap.
 */
public class PerformanceData {

    /**
     * A boxed Long, so a point without a time holds null, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long time;

    /**
     * The field is spelled vaule, and its getter and setter follow that spelling. Serialized keys
     * and property paths that reach this value therefore use vaule too.
     */
    private Double vaule;

    private Long unitId;

    private Long fanId;

    private Long tempUnitId;

    private Long temperatureId;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Double getVaule() {
        return vaule;
    }

    public void setVaule(Double vaule) {
        this.vaule = vaule;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getFanId() {
        return fanId;
    }

    public void setFanId(Long fanId) {
        this.fanId = fanId;
    }

    public Long getTempUnitId() {
        return tempUnitId;
    }

    public void setTempUnitId(Long tempUnitId) {
        this.tempUnitId = tempUnitId;
    }

    public Long getTemperatureId() {
        return temperatureId;
    }

    public void setTemperatureId(Long temperatureId) {
        this.temperatureId = temperatureId;
    }
}
