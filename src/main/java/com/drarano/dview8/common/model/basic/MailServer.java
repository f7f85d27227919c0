/*
 * Persists mail server settings in DView8_MailServer, one document per mailServerId, which is the
 * _id. It holds the connection fields serverName, port, securityType, authentication, userName and
 * password, and the sender fields fromEmail and fromName. It also holds an encodingType, an orgId,
 * a webServerDomain and create and update times. All fields are mutable and start null, and Spring
 * Data MongoDB by default leaves null fields out of the saved document.
 */
package com.drarano.dview8.common.model.basic;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 邮件服务器设置
 */
@Document(collection = "DView8_MailServer")
public class MailServer {

    @Id
    private String mailServerId;

    private String orgId;

    private String serverName;

    /**
     * authentication, securityType and encodingType are free-form strings with no value checks
     * here.
     */
    private String authentication;

    private String userName;

    private String password;

    /**
     * Boxed Integer; a null port must be handled before unboxing to int.
     */
    private Integer port;

    private String fromEmail;

    private String fromName;

    private String securityType;

    private String encodingType;

    /**
     * Both dates are set only through their setters; nothing here fills createTime or updateTime
     * automatically.
     */
    private Date createTime;

    private Date updateTime;

    private String webServerDomain;

    public String getMailServerId() {
        return mailServerId;
    }

    public void setMailServerId(String mailServerId) {
        this.mailServerId = mailServerId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getSecurityType() {
        return securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public String getEncodingType() {
        return encodingType;
    }

    public void setEncodingType(String encodingType) {
        this.encodingType = encodingType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getWebServerDomain() {
        return webServerDomain;
    }

    public void setWebServerDomain(String webServerDomain) {
        this.webServerDomain = webServerDomain;
    }
}
