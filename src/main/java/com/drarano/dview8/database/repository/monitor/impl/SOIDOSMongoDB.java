/*
 * Maps SOID values to operating system strings stored in MongoDB, using the shared persistence
 * base class for updates and an aggregation pipeline for lookups. updateById converts the bean to
 * a map with the base class helper and updates the document with the bean's own id. selectOSBySOID
 * matches on soid, projects the os field and returns the first non-empty value it finds, or null.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.system.SOIDOS;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.SOIDOSPersistence;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Component;

@Component
public class SOIDOSMongoDB extends DViewPersistenceMongoDB<SOIDOS, String>
        implements SOIDOSPersistence {

    @Override
    public SOIDOS updateById(SOIDOS soidos) {
        // The bean's id selects the document, and its fields, converted to a map by the base
        // class, supply the update.
        return super.updateById(soidos.getId(), super.bean2Map(soidos));
    }

    @Override
    public String selectOSBySOID(String soid) {
        Criteria criteria = new Criteria();
        // An empty soid leaves the match stage without conditions, so every document is searched
        // for an os value.
        if (!Utils.isEmpty(soid)) {
            criteria = Criteria.where("soid").is(soid);
        }

        Aggregation aggregation = Aggregation.newAggregation(
            Aggregation.match(criteria),
            Aggregation.project("os")
        );
        // The pipeline has no sort stage, so when several documents match, which os comes first
        // depends on the order in which the aggregation returns them.
        AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, SOIDOS.class, Map.class);
        List<Map> listMap = results.getMappedResults();
        if (listMap != null) {
            for (Map map : listMap) {
                // Skips results whose os is missing or whose text Utils.isEmpty treats as empty,
                // returning the first usable value.
                if (map.get("os") != null
                        && !Utils.isEmpty(map.get("os").toString())) {
                    return map.get("os").toString();
                }
            }
        }
        // Reached when no result holds a usable os value.
        return null;
    }
}
