/*
 * Holds one sample: a time, an SSID name, an authenticated client count and an id. Every field can
 * be null, and a null count is what tells a gap point apart from a sample of zero clients.
 */
package com.drarano.dview8.common.model.report;

/**
 * One point of the wireless client report: authenticated clients of one SSID at a time. A null
 * count marks a gap.
 */
public class WirelessClientNumber {

    private String id;

    private Long time;

    /**
     * A boxed Long, so 0 and null differ: 0 means no authenticated clients, while null means no
     * sample. Summing counts must skip nulls to avoid a NullPointerException.
     */
    private Long authenticatedClientCount;

    private String ssidName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getAuthenticatedClientCount() {
        return authenticatedClientCount;
    }

    public void setAuthenticatedClientCount(Long authenticatedClientCount) {
        this.authenticatedClientCount = authenticatedClientCount;
    }

    public String getSsidName() {
        return ssidName;
    }

    public void setSsidName(String ssidName) {
        this.ssidName = ssidName;
    }
}
