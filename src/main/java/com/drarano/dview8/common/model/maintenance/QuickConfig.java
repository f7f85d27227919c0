/*
 * Maps a quick configuration entry to DView8_QuickConfig, carrying only its _id, quickConfigId,
 * which is generated on insert when left null.
 */
package com.drarano.dview8.common.model.maintenance;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 快速配置
 */
@Document(collection = "DView8_QuickConfig")
public class QuickConfig {

    @Id
    private String quickConfigId;

    public String getQuickConfigId() {
        return quickConfigId;
    }

    public void setQuickConfigId(String quickConfigId) {
        this.quickConfigId = quickConfigId;
    }
}
