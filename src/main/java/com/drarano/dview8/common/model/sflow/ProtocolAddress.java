/*
 * Records which application a protocol and port belong to, stored by Spring Data MongoDB in the
 * DView8_ProtocolAddress collection. Each entry is one document with the IP range nested inside
 * it. The fields are independent: nothing here ties port to portAlias or checks that protocol and
 * port agree.
 */
package com.drarano.dview8.common.model.sflow;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 应用与协议端口的映射
 */
@Document(collection = "DView8_ProtocolAddress")
public class ProtocolAddress {

    @Id
    private String protocolAddressId;

    private String application;

    private String protocol;

    /**
     * Kept as text, so a value is stored exactly as given, and any numeric parsing is left to
     * whoever reads it.
     */
    private String port;

    /**
     * A boxed Long, unlike port, so an unset alias reads back as null rather than 0.
     */
    private Long portAlias;

    /**
     * Embedded as a subdocument rather than referenced, so saving this object writes the IP range
     * along with it.
     */
    private IpRangeSetting ipRangeSetting;

    private Date createTime;

    public String getProtocolAddressId() {
        return protocolAddressId;
    }

    public void setProtocolAddressId(String protocolAddressId) {
        this.protocolAddressId = protocolAddressId;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public Long getPortAlias() {
        return portAlias;
    }

    public void setPortAlias(Long portAlias) {
        this.portAlias = portAlias;
    }

    public IpRangeSetting getIpRangeSetting() {
        return ipRangeSetting;
    }

    public void setIpRangeSetting(IpRangeSetting ipRangeSetting) {
        this.ipRangeSetting = ipRangeSetting;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
