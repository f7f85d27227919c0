/*
 * Wraps a single versionType string in a bean that has no persistence mapping.
 */
package com.drarano.dview8.common.model.system;

/**
 * 激活文件中的数据
 */
public class AcData {

    private String versionType;

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }
}
