/*
 * Stores a module in DView8_DeviceModule. Its only link to a device type is the deviceTypeId
 * string, with no embedded object or reference, and it has no logic beyond accessors.
 */
package com.drarano.dview8.common.model.template;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Device module of a device type.
 */
@Document(collection = "DView8_DeviceModule")
public class DeviceModule {

    @Id
    private String id;

    private String name;

    private String soid;

    private String description;

    /**
     * A plain string with no format check; DeviceTemplate also has a hardwareVersion field, and
     * nothing here compares the two.
     */
    private String hardwareVersion;

    /**
     * Only an id; nothing in this class checks that a matching DeviceType document exists.
     */
    private String deviceTypeId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSoid() {
        return soid;
    }

    public void setSoid(String soid) {
        this.soid = soid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }
}
