/*
 * Holds one user account stored in the DView8_User collection, keyed by userId as the document's
 * _id. Besides profile text it keeps login flags, openID and adId strings, an isDelete flag, and a
 * privilege list of DataAuthorityTree roots holding the user's data permissions. It is a plain
 * bean: every getter returns the stored reference and every setter replaces it with no checks.
 * Status, type and every Boolean flag can therefore be null.
 */
package com.drarano.dview8.common.model.user;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 用户信息
 */
@Document(collection = "DView8_User")
public class User {

    /**
     * Spring Data MongoDB stores userId as _id, so it must be unique here. UserExpand also takes
     * userId as its _id, so the same value can key a document in both collections.
     */
    @Id
    private String userId;

    private String userName;

    private String passWord;

    private String email;

    private String phone;

    private String nickname;

    private String address;

    private String description;

    private String logo;

    private String loginIp;

    /**
     * This class does not interpret status or type, and both are null when absent. Compare them
     * with equals, not ==, because Integer == compares references and is only reliable inside the
     * cached range -128 to 127.
     */
    private Integer status;

    private Integer type;

    /**
     * Each Boolean flag is null until set. A test such as if (user.getIsReset()) throws
     * NullPointerException for a user saved without the flag, while
     * Boolean.TRUE.equals(user.getIsReset()) does not.
     */
    private Boolean isReset;

    private Boolean isEmailActivate;

    private Boolean isVerifyToken;

    /**
     * This is a Long kept exactly as given, with no unit applied here, unlike createTime and
     * updateTime, which are Date objects.
     */
    private Long verifyTokenTime;

    private String openIDUrl;

    private String openIDUserId;

    private String adId;

    private Boolean isDelete;

    /**
     * Each element is the root of a DataAuthorityTree, so the permissions form a forest walked
     * through children. The getter returns the live list, so edits through it change this user.
     */
    private List<DataAuthorityTree> privilege;

    private Date createTime;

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

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getIsReset() {
        return isReset;
    }

    public void setIsReset(Boolean isReset) {
        this.isReset = isReset;
    }

    public Boolean getIsEmailActivate() {
        return isEmailActivate;
    }

    public void setIsEmailActivate(Boolean isEmailActivate) {
        this.isEmailActivate = isEmailActivate;
    }

    public Boolean getIsVerifyToken() {
        return isVerifyToken;
    }

    public void setIsVerifyToken(Boolean isVerifyToken) {
        this.isVerifyToken = isVerifyToken;
    }

    public Long getVerifyTokenTime() {
        return verifyTokenTime;
    }

    public void setVerifyTokenTime(Long verifyTokenTime) {
        this.verifyTokenTime = verifyTokenTime;
    }

    public String getOpenIDUrl() {
        return openIDUrl;
    }

    public void setOpenIDUrl(String openIDUrl) {
        this.openIDUrl = openIDUrl;
    }

    public String getOpenIDUserId() {
        return openIDUserId;
    }

    public void setOpenIDUserId(String openIDUserId) {
        this.openIDUserId = openIDUserId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    public List<DataAuthorityTree> getPrivilege() {
        return privilege;
    }

    public void setPrivilege(List<DataAuthorityTree> privilege) {
        this.privilege = privilege;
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
}
