/*
 * Reads, rolls up and deletes daily WLAN packet records of type WLANUtiliPacketsDay through the
 * inherited MongoTemplate, keyed by deviceId and createTime. The select methods build a Query that
 * gets a filter only for each argument actually given. The two top-N methods run an aggregation
 * that sums each device's daily totals over a time range, sorts by one total and keeps the first
 * topN rows. The delete methods remove records by age, by a device list or by a deviceId pattern,
 * and share nothing but the template.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import static org.springframework.data.mongodb.core.aggregation.Aggregation.group;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.limit;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.match;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.newAggregation;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.sort;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsDayPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * wireless DViewPersistence mongodb implement
 *
 */
@Component
public class WLANUtiliPacketsDayMongoDB extends DViewPersistenceMongoDB<WLANUtiliPacketsDay, ObjectId>
        implements WLANUtiliPacketsDayPersistence {

    @Override
    public void removeByDate(Date endDate) {
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, WLANUtiliPacketsDay.class);
        }
    }

    @Override
    public List<WLANUtiliPacketsDay> selectPacketsByDeviceIdAndTime(String deviceId,
            Date startTime, Date endTime) {
        // Each argument narrows the query only when non-null, so passing all nulls returns every
        // daily record; results come back oldest first by createTime.
        Query query = new Query();
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        // Both bounds are inclusive, and a range may be open-ended: with only startTime the match
        // is createTime >= startTime, and with only endTime it is createTime <= endTime.
        if ((startTime != null) && (endTime != null)) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }

        query.with(new Sort(Sort.Direction.ASC, "createTime"));

        return getMongoTemplate().find(query, WLANUtiliPacketsDay.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {

        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));

        // The DeleteResult count is passed back so callers can see how many daily records matched
        // the listed deviceIds.
        DeleteResult rs = getMongoTemplate().remove(query, WLANUtiliPacketsDay.class);
        long deleteCnt = rs.getDeletedCount();

        return deleteCnt;
    }

    @Override
    public void removeMigrationData() {

        Query query = new Query();
        // Matches deviceIds that begin with "000000-" and end with "-000000", ignoring letter
        // case, so all daily records of such ids go in one call.
        query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        this.getMongoTemplate().remove(query, WLANUtiliPacketsDay.class);

    }

    @Override
    public List<WLANUtiliPacketsDay> selectPacketsByDeviceIdsAndTime(List<String> deviceIds,
            Date startTime, Date endTime, String... fields) {
        Query query = new Query();
        // 显示条件字段
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        // When Utils.isEmpty reports the list empty, no device filter is added and records of all
        // devices in the time range match; unlike the single-device query, no sort is applied.
        if (!Utils.isEmpty(deviceIds)) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if ((startTime != null) && (endTime != null)) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        return getMongoTemplate().find(query, WLANUtiliPacketsDay.class);
    }

    @Override
    public List<WLANUtiliPacketsDay> queryTxTopN(List<String> deviceIds, Integer topN,
            Boolean isDescendingOrder, Date startTime, Date endTime) {

        // Matches the listed devices inside the inclusive startTime to endTime window before any
        // grouping happens.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime));
        Direction sort = Direction.DESC;
        if (isDescendingOrder) {
            sort = Direction.DESC;
        } else {
            sort = Direction.ASC;
        }

        // Grouping by deviceId adds up each device's daily totals, so daily transmittedDiffSum
        // values 100 and 50 give 150; the groups are then ordered by that transmitted total in the
        // chosen direction and cut to topN inside the database.
        Aggregation agg = newAggregation(match(criteria),
                group("deviceId").sum("receivedDiffSum").as("receivedDiffSum")
                        .sum("transmittedDiffSum").as("transmittedDiffSum"),
                sort(Sort.by(new Order(sort, "transmittedDiffSum"))), limit(topN));
        AggregationResults<Map> aggList =
                this.getMongoTemplate().aggregate(agg, WLANUtiliPacketsDay.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WLANUtiliPacketsDay> outList = new ArrayList<WLANUtiliPacketsDay>();
        for (Map map : list) {
            WLANUtiliPacketsDay out = new WLANUtiliPacketsDay();
            // After the group stage the deviceId sits in _id; going through toString and
            // Double.valueOf turns whatever numeric type the sum produced into a Double.
            out.setDeviceId(map.get("_id").toString());
            out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
            out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
            outList.add(out);
        }
        return outList;
    }

    @Override
    public List<WLANUtiliPacketsDay> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        // Same pipeline as queryTxTopN, except that groups are ranked by the summed
        // receivedDiffSum, so ascending order lists the devices that received least first.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime));
        Direction sort = Direction.DESC;
        if (isDescendingOrder) {
            sort = Direction.DESC;
        } else {
            sort = Direction.ASC;
        }

        Aggregation agg = newAggregation(match(criteria),
                group("deviceId").sum("transmittedDiffSum").as("transmittedDiffSum")
                        .sum("receivedDiffSum").as("receivedDiffSum"),
                sort(Sort.by(new Order(sort, "receivedDiffSum"))), limit(topN));
        AggregationResults<Map> aggList =
                this.getMongoTemplate().aggregate(agg, WLANUtiliPacketsDay.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WLANUtiliPacketsDay> outList = new ArrayList<WLANUtiliPacketsDay>();
        for (Map map : list) {
            WLANUtiliPacketsDay out = new WLANUtiliPacketsDay();
            out.setDeviceId(map.get("_id").toString());
            out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
            out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
            outList.add(out);
        }
        return outList;
    }
}
