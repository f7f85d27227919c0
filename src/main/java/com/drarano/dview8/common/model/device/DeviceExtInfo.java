/*
 * Carries extra attributes of one device that are kept inside that device's extInfo. These are the
 * owning device id, whether an access point is managed, the acIdMngAp value, the managed status
 * string, and the firmware, hardware and serial values. The class has no collection mapping of its
 * own, so it is stored only as part of the data that encloses it.
 */
package com.drarano.dview8.common.model.device;

/**
 * description: 设备扩展信息，存于设备的 extInfo 中
 */
public class DeviceExtInfo {

    private String deviceId;

    /**
     * This is a boxed Boolean, so it has three states: true, false, and null when it was never
     * set. A plain if on the getter throws a NullPointerException when the value is null, because
     * the null is unboxed.
     */
    private Boolean acManagedAp;

    private String acIdMngAp;

    private String acManagedApStatus;

    private String fwVersion;

    private String hwVersion;

    private String serialNumber;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Boolean getAcManagedAp() {
        return acManagedAp;
    }

    public void setAcManagedAp(Boolean acManagedAp) {
        this.acManagedAp = acManagedAp;
    }

    public String getAcIdMngAp() {
        return acIdMngAp;
    }

    public void setAcIdMngAp(String acIdMngAp) {
        this.acIdMngAp = acIdMngAp;
    }

    public String getAcManagedApStatus() {
        return acManagedApStatus;
    }

    public void setAcManagedApStatus(String acManagedApStatus) {
        this.acManagedApStatus = acManagedApStatus;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
