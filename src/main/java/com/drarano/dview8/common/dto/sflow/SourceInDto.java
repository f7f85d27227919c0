/*
 * Names one device and a list of its interface indexes. The indexes are strings here, unlike the
 * Integer ifIndex in the alarm models, so a caller moving between the two must parse them.
 */
package com.drarano.dview8.common.dto.sflow;

import java.util.List;

/**
 * flow 查询条件：一台设备及其选中的接口
 */
public class SourceInDto {

    private String deviceId;

    private List<String> ifIndexList;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<String> getIfIndexList() {
        return ifIndexList;
    }

    public void setIfIndexList(List<String> ifIndexList) {
        this.ifIndexList = ifIndexList;
    }
}
