/*
 * Holds one pairing of an IP address with a DNS name as a mutable bean. Spring Data MongoDB maps
 * it to the DView8_DnsMapping collection. Each private field is read and written only through its
 * getter and setter, with no validation or derived state.
 */
package com.drarano.dview8.common.model.sflow;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * IP 地址与 DNS 名称的映射
 */
@Document(collection = "DView8_DnsMapping")
public class DnsMapping {

    /**
     * Mapped to the document's _id. If it is left null when the object is inserted, an identifier
     * is generated and written back into this field.
     */
    @Id
    private String dnsId;

    private String dnsName;

    private String ipAddress;

    private String ipAlias;

    private Date createTime;

    public String getDnsId() {
        return dnsId;
    }

    public void setDnsId(String dnsId) {
        this.dnsId = dnsId;
    }

    public String getDnsName() {
        return dnsName;
    }

    public void setDnsName(String dnsName) {
        this.dnsName = dnsName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAlias() {
        return ipAlias;
    }

    public void setIpAlias(String ipAlias) {
        this.ipAlias = ipAlias;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
