/*
 * Maps one document of the DView8_ChassisPortLED collection: a String id, the owning device id and
 * two Integer indexes, nmscardIfCardIndex and nmscardIfIndex, which together with the device id
 * place the record.
 */
package com.drarano.dview8.common.model.monitor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 机框端口指示灯
 */
@Document(collection = "DView8_ChassisPortLED")
public class ChassisPortLED {

    @Id
    private String id;

    private String deviceId;

    /**
     * Both indexes are boxed Integers, so an absent field reads as null, and unboxing it into an
     * int throws a NullPointerException.
     */
    private Integer nmscardIfCardIndex;

    private Integer nmscardIfIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getNmscardIfCardIndex() {
        return nmscardIfCardIndex;
    }

    public void setNmscardIfCardIndex(Integer nmscardIfCardIndex) {
        this.nmscardIfCardIndex = nmscardIfCardIndex;
    }

    public Integer getNmscardIfIndex() {
        return nmscardIfIndex;
    }

    public void setNmscardIfIndex(Integer nmscardIfIndex) {
        this.nmscardIfIndex = nmscardIfIndex;
    }
}
