/*
 * Stores hourly online-statistics documents in MongoDB and reads them back by id, by exact
 * timestamp, by time range and by network list. Inserts, batch inserts and whole-bean updates go
 * through base-class helpers, while the reads, the count, the delete and the upsert build Spring
 * Data queries on createTime and networkId. upsertByNetIdAndCreateTime treats the pair of
 * networkId and createTime as the record's key.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsHour;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.OnlineStatisticsHourPersistence;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class OnlineStatisticsHourMongoDB extends DViewPersistenceMongoDB<OnlineStatisticsHour, String> implements OnlineStatisticsHourPersistence {

    /**
     * The createTime cut-off is inclusive. A null endDate is skipped so that an empty query never
     * removes every hourly record.
     */
    @Override
    public void removeByDate(Date endDate) {
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            this.getMongoTemplate().remove(query, OnlineStatisticsHour.class);
        }
    }

    @Override
    public OnlineStatisticsHour selectStatisticsById(String pingId) {
        return super.selectById(pingId);
    }

    /**
     * Using gte and lte on the same instant gives an exact createTime match. With a null
     * executeTime the query has no criteria, so findOne returns whichever document MongoDB yields
     * first; when several documents match, only one comes back.
     */
    @Override
    public OnlineStatisticsHour selectByExecuteTime(Date executeTime) {
        Query query = new Query();
        if (executeTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(executeTime).lte(executeTime));
        }
        return this.getMongoTemplate().findOne(query, OnlineStatisticsHour.class);
    }

    @Override
    public void createStatistics(OnlineStatisticsHour deviceOnlineStatistics) {
        super.insert(deviceOnlineStatistics);
    }

    /**
     * bean2Map turns the whole bean into a field map, which is applied to the document whose id is
     * getPingId.
     */
    @Override
    public void updateStatistics(OnlineStatisticsHour deviceOnlineStatistics) {
        Map<String, Object> updateFields = super.bean2Map(deviceOnlineStatistics);
        super.updateById(deviceOnlineStatistics.getPingId(), updateFields);
    }

    @Override
    public List<OnlineStatisticsHour> selectAfterExecuteTime(Date afterDate, List<String> readNetworkIds) {
        Query query = new Query();
        if (afterDate != null) {
            query.addCriteria(Criteria.where("createTime").gte(afterDate));
        }
        if (readNetworkIds != null) {
            query.addCriteria(Criteria.where("networkId").in(readNetworkIds));
        }
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return this.getMongoTemplate().find(query, OnlineStatisticsHour.class);
    }

    /**
     * Counts hourly records with createTime at or after execTime. A null execTime returns 0
     * without sending a query, rather than the collection size.
     */
    @Override
    public long countLastOnlineStatistics(Date execTime) {
        if (execTime != null) {
            Query query = new Query();
            if (execTime != null) {
                query.addCriteria(Criteria.where("createTime").gte(execTime));
            }
            return this.getMongoTemplate().count(query, OnlineStatisticsHour.class);
        }
        return 0;
    }

    /**
     * Each bound is optional and inclusive. Start alone gives createTime >= start, end alone gives
     * createTime <= end, both give a closed range, and neither gives all times.
     */
    @Override
    public List<OnlineStatisticsHour> selectByTimeAndNetIds(Date startTime, Date endTime, List<String> readNetworkIds) {
        Query query = new Query();
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        if (readNetworkIds != null) {
            query.addCriteria(Criteria.where("networkId").in(readNetworkIds));
        }
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return this.getMongoTemplate().find(query, OnlineStatisticsHour.class);
    }


    @Override
    public void createStatisticsList(List<OnlineStatisticsHour> deviceOnlineStatisticsList) {
        super.batchInsert(deviceOnlineStatisticsList);
    }

    /**
     * Runs one findAndModify per item, matching on equal networkId and createTime and setting only
     * the three counts. When nothing matches, the upsert inserts a document holding those two key
     * fields plus the counts, so the item's other fields are not written on that path.
     */
    @Override
    public void upsertByNetIdAndCreateTime(List<OnlineStatisticsHour> deviceOnlineStatisticsList) {
        for (OnlineStatisticsHour item : deviceOnlineStatisticsList) {
            Query query = new Query();
            Update update = new Update();
            query.addCriteria(Criteria.where("networkId").is(item.getNetworkId()));
            query.addCriteria(Criteria.where("createTime").is(item.getCreateTime()));
            update.set("deviceCount", item.getDeviceCount());
            update.set("offlineCount", item.getOfflineCount());
            update.set("onlineCount", item.getOnlineCount());
            FindAndModifyOptions options = new FindAndModifyOptions();
            options.upsert(true);
            this.getMongoTemplate().findAndModify(query, update, options, OnlineStatisticsHour.class);
        }
    }
}
