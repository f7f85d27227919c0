/*
 * Keeps a version number for one kind of data belonging to one probe, in the MongoDB collection
 * named by @Document. dataId is the key, and probeId with dataType name the pair the version
 * belongs to, though nothing here makes that pair unique.
 */
package com.drarano.dview8.common.model.probe;

import com.drarano.dview8.common.enums.DataTypeEnum;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 探针各类数据的版本
 */
@Document(collection = "DView8_ProbeDataVersion")
public class ProbeDataVersion {

    @Id
    private String dataId;

    private String probeId;

    /**
     * Spring Data stores enums by constant name by default, so renaming a DataTypeEnum constant
     * makes stored documents with the old name fail to map.
     */
    private DataTypeEnum dataType;

    /**
     * A nullable Long with no increment logic here, so callers must read, change and save it.
     */
    private Long dataVersion;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getProbeId() {
        return probeId;
    }

    public void setProbeId(String probeId) {
        this.probeId = probeId;
    }

    public DataTypeEnum getDataType() {
        return dataType;
    }

    public void setDataType(DataTypeEnum dataType) {
        this.dataType = dataType;
    }

    public Long getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(Long dataVersion) {
        this.dataVersion = dataVersion;
    }
}
