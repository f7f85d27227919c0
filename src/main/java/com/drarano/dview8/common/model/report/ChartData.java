/*
 * Holds one chart entry with a generic type, a count, a list of severities and a list of words. It
 * can be built empty for frameworks or filled in one call with the four-argument constructor.
 */
package com.drarano.dview8.common.model.report;

import java.util.List;

/**
 * One chart entry of a syslog or trap report: how many logs of a device matched one keyword
 * or trap name, the severities seen and the keyword's words (syslog), or the generic type (trap).
 */
public class ChartData {

    private String genericType;

    private Integer count;

    private List<String> severitys;

    private List<String> words;

    /**
     * An empty constructor that leaves every field null, for use by frameworks that create the
     * object before setting fields.
     */
    public ChartData() {
    }

    /**
     * Stores the two lists by reference, so later changes to the caller's lists show up in this
     * object.
     */
    public ChartData(String genericType, Integer count, List<String> severitys, List<String> words) {
        this.genericType = genericType;
        this.count = count;
        this.severitys = severitys;
        this.words = words;
    }

    public String getGenericType() {
        return genericType;
    }

    public void setGenericType(String genericType) {
        this.genericType = genericType;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<String> getSeveritys() {
        return severitys;
    }

    public void setSeveritys(List<String> severitys) {
        this.severitys = severitys;
    }

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }
}
