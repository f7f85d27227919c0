/*
 * Holds per-user login state in the DView8_UserExpand collection, keyed by a userId field as User
 * is. Besides userName, email, passWord and status fields named as in User, it keeps two tokens
 * with separate expiry dates, the last login time, and an error counter with the time of the last
 * error. The class runs no checks itself, so comparing an expiry with the current time, or
 * resetting the counter, falls to the code that reads it.
 */
package com.drarano.dview8.common.model.user;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 用户扩展信息（登录令牌、错误次数）
 */
@Document(collection = "DView8_UserExpand")
public class UserExpand {

    @Id
    private String userId;

    private String userName;

    private String email;

    private String passWord;

    private Integer status;

    private String token;

    private String appToken;

    /**
     * Each token has its own expiry, so token and appToken can be valid at different times. The
     * reader must handle a null expiry before calling before() or after() on it.
     */
    private Date tokenExpirationTime;

    private Date appTokenExpirationTime;

    private Date lastLoginTime;

    /**
     * This is an Integer that stays null until first set. Writing errorCount + 1 on a fresh record
     * throws NullPointerException unless null is first treated as 0.
     */
    private Integer errorCount;

    private Date lastErrorTime;

    private Boolean isVerifyToken;

    private Date updateTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public Date getTokenExpirationTime() {
        return tokenExpirationTime;
    }

    public void setTokenExpirationTime(Date tokenExpirationTime) {
        this.tokenExpirationTime = tokenExpirationTime;
    }

    public Date getAppTokenExpirationTime() {
        return appTokenExpirationTime;
    }

    public void setAppTokenExpirationTime(Date appTokenExpirationTime) {
        this.appTokenExpirationTime = appTokenExpirationTime;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Integer getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(Integer errorCount) {
        this.errorCount = errorCount;
    }

    public Date getLastErrorTime() {
        return lastErrorTime;
    }

    public void setLastErrorTime(Date lastErrorTime) {
        this.lastErrorTime = lastErrorTime;
    }

    public Boolean getIsVerifyToken() {
        return isVerifyToken;
    }

    public void setIsVerifyToken(Boolean isVerifyToken) {
        this.isVerifyToken = isVerifyToken;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
