/*
 * Records migration statistics in DView8_MigrationStatistics. Unlike the String ids on the other
 * model classes, its id is an ObjectId. Ids therefore pass through as ObjectId values and are
 * converted with toHexString() or new ObjectId(hex) wherever a string is needed.
 */
package com.drarano.dview8.common.model.migration;

import java.util.Date;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 数据迁移统计，每个表一条
 */
@Document(collection = "DView8_MigrationStatistics")
public class MigrationStatistics {

    /**
     * When id is null at insert, an ObjectId is generated and set on this object. Its leading
     * bytes encode the creation time in seconds, so ids roughly follow insert order.
     */
    @Id
    private ObjectId id;

    private String tableName;

    private Integer status;

    /**
     * migrationCount and sourceCount are separate Long counts, and neither is derived from the
     * other here. Both may be null, so unboxing them without a check throws.
     */
    private Long migrationCount;

    private Long sourceCount;

    /**
     * duration is a bare Long, and this class records no unit for it.
     */
    private Long duration;

    /**
     * errorMsg may be null, and this class does not tie it to status.
     */
    private String errorMsg;

    private Date createTime;

    public ObjectId getId() {
        return id;
    }

    public void setId(ObjectId id) {
        this.id = id;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getMigrationCount() {
        return migrationCount;
    }

    public void setMigrationCount(Long migrationCount) {
        this.migrationCount = migrationCount;
    }

    public Long getSourceCount() {
        return sourceCount;
    }

    public void setSourceCount(Long sourceCount) {
        this.sourceCount = sourceCount;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
