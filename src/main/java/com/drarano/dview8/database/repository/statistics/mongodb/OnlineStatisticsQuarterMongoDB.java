/*
 * Prunes and queries quarterly online-statistics documents in MongoDB through the base class's
 * MongoTemplate, with createTime as the time key and networkId as an optional scope.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsQuarter;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.OnlineStatisticsQuarterPersistence;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class OnlineStatisticsQuarterMongoDB extends DViewPersistenceMongoDB<OnlineStatisticsQuarter, String> implements OnlineStatisticsQuarterPersistence {

    /**
     * Removes quarters whose createTime is not after endDate. With a null endDate nothing is sent,
     * since an empty query would remove every document.
     */
    @Override
    public void removeByDate(Date endDate) {
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            this.getMongoTemplate().remove(query, OnlineStatisticsQuarter.class);
        }
    }

    /**
     * Example: with afterDate T and ids [a, b], records of networks a and b stamped at T or later
     * come back, oldest first. A null id list means every network, and an empty list means none.
     */
    @Override
    public List<OnlineStatisticsQuarter> selectAfterExcuteTime(Date afterDate, List<String> readnetworkIds) {
        Query query = new Query();
        if (afterDate != null) {
            query.addCriteria(Criteria.where("createTime").gte(afterDate));
        }
        if (readnetworkIds != null) {
            query.addCriteria(Criteria.where("networkId").in(readnetworkIds));
        }
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return this.getMongoTemplate().find(query, OnlineStatisticsQuarter.class);
    }


}
