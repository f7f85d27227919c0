/*
 * Holds one OpenID login setting stored in the DView8_OpenID collection: a url, an abbreviation, a
 * provider name, a logo string and a userId. All are kept as plain strings, with no logic or
 * checks.
 */
package com.drarano.dview8.common.model.user;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: OpenID 登录设置
 */
@Document(collection = "DView8_OpenID")
public class OpenID {

    @Id
    private String id;

    private String url;

    private String abbreviation;

    private String provider;

    private String logo;

    /**
     * userId is a plain string with no reference mapping, so loading this document never loads a
     * User with it. Finding that user takes a separate lookup by the stored string.
     */
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
