/*
 * Stores, queries and aggregates hourly WLAN packet records of type WLANUtiliPacketsHour through
 * the inherited MongoTemplate, keyed by deviceId and createTime. Plain finds filter on whichever
 * of the device and time arguments are given. Aggregation pipelines match a device list and a time
 * window, then group by deviceId to rank devices for top-N views or to roll hourly figures up into
 * max, min, average and sum per device. Raw aggregation rows arrive as Maps and are turned into
 * WLANUtiliPacketsHour objects, and rows that lack a needed value are skipped. Deletions by age,
 * device list or deviceId pattern go straight to the template.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import static org.springframework.data.mongodb.core.aggregation.Aggregation.group;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.limit;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.match;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.newAggregation;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsDay;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsHourPersistence;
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
import org.springframework.data.mongodb.core.aggregation.ProjectionOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * wireless DViewPersistence mongodb implement
 *
 */
@Component
public class WLANUtiliPacketsHourMongoDB extends DViewPersistenceMongoDB<WLANUtiliPacketsHour, ObjectId>
        implements WLANUtiliPacketsHourPersistence {

    @Override
    public void removeByDate(Date endDate) {
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, WLANUtiliPacketsHour.class);
        }
    }

    @Override
    public List<WLANUtiliPacketsHour> selectPacketsByDeviceIdAndTime(String deviceId,
            Date startTime, Date endTime) {
        // Filters are added only for non-null arguments and results are ordered oldest first, so a
        // null deviceId with both dates null lists the whole collection in time order.
        Query query = new Query();
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        // Both bounds are inclusive; giving only one bound leaves the other side of the range
        // open.
        if ((startTime != null) && (endTime != null)) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }

        query.with(new Sort(Sort.Direction.ASC, "createTime"));

        return getMongoTemplate().find(query, WLANUtiliPacketsHour.class);
    }

    @Override
    public List<WLANUtiliPacketsHour> selectRxTopN(List<String> deviceIds, Integer topN,
            Boolean isDescendingOrder, Date startTime, Date endTime) {
        // Devices are ranked by their most recent hourly record inside the inclusive window, not
        // by a total over the window.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime));

        // Sorting by createTime descending before the group makes first() pick each device's
        // newest record; without that sort the chosen record would not be tied to time. Devices
        // are then ordered by that latest receivedDiff, largest first, and cut to topN.
        Aggregation agg = newAggregation(match(criteria),
                Aggregation.sort(new Sort(Direction.DESC, "createTime")),
                group("deviceId").first("receivedDiff").as("receivedDiff").first("transmittedDiff")
                        .as("transmittedDiff"),
                Aggregation.sort(new Sort(Direction.DESC, "receivedDiff")),
                Aggregation.limit(topN));

        AggregationResults<Map> aggList =
                this.getMongoTemplate().aggregate(agg, WLANUtiliPacketsHour.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WLANUtiliPacketsHour> outList = new ArrayList<WLANUtiliPacketsHour>();
        for (Map map : list) {
            // A group whose latest record lacks either value is dropped instead of failing in
            // toString, so the list can be shorter than topN.
            if ((map.get("_id") != null) && (map.get("transmittedDiff") != null)
                    && (map.get("receivedDiff") != null)) {
                WLANUtiliPacketsHour out = new WLANUtiliPacketsHour();
                out.setDeviceId(map.get("_id").toString());
                out.setTransmittedDiff(Double.valueOf(map.get("transmittedDiff").toString()));
                out.setReceivedDiff(Double.valueOf(map.get("receivedDiff").toString()));
                outList.add(out);
            }
        }
        return outList;
    }

    @Override
    public List<WLANUtiliPacketsHour> selectTxTopN(List<String> deviceIds, Integer topN,
            Boolean isDescendingOrder, Date startTime, Date endTime) {
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime));

        // Same newest-record-per-device pipeline as selectRxTopN, ranked instead by the latest
        // transmittedDiff, largest first.
        Aggregation agg = newAggregation(match(criteria),
                Aggregation.sort(new Sort(Direction.DESC, "createTime")),
                group("deviceId").first("receivedDiff").as("receivedDiff").first("transmittedDiff")
                        .as("transmittedDiff"),
                Aggregation.sort(new Sort(Direction.DESC, "transmittedDiff")),
                Aggregation.limit(topN));

        AggregationResults<Map> aggList =
                this.getMongoTemplate().aggregate(agg, WLANUtiliPacketsHour.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WLANUtiliPacketsHour> outList = new ArrayList<WLANUtiliPacketsHour>();
        for (Map map : list) {
            if ((map.get("_id") != null) && (map.get("transmittedDiff") != null)
                    && (map.get("receivedDiff") != null)) {
                WLANUtiliPacketsHour out = new WLANUtiliPacketsHour();
                out.setDeviceId(map.get("_id").toString());
                out.setTransmittedDiff(Double.valueOf(map.get("transmittedDiff").toString()));
                out.setReceivedDiff(Double.valueOf(map.get("receivedDiff").toString()));
                outList.add(out);
            }
        }
        return outList;
    }

    @Override
    public WLANUtiliPacketsHour updateById(ObjectId id,
            WLANUtiliPacketsHour wLANUtilizationPacketsHour) {
        // The bean is converted to a field Map by bean2Map and handed to the inherited Map-based
        // updateById, whose result is returned.
        return super.updateById(id, super.bean2Map(wLANUtilizationPacketsHour));
    }

    @Override
    public WLANUtiliPacketsHour selectLatestByDeviceId(String deviceId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));

        // Newest createTime comes first and the limit is one, so findOne yields the device's
        // latest hourly record, or null when the device has none.
        List<Order> orderList = new ArrayList<Order>();
        orderList.add(new Order(Direction.DESC, "createTime"));
        query.with(Sort.by(orderList));
        query.limit(1);
        return (WLANUtiliPacketsHour) this.getMongoTemplate().findOne(query, WLANUtiliPacketsHour.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {

        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));

        // Returns how many hourly records were removed for the listed deviceIds.
        DeleteResult rs = getMongoTemplate().remove(query, WLANUtiliPacketsHour.class);
        long deleteCnt = rs.getDeletedCount();

        return deleteCnt;
    }

    @Override
    public void removeMigrationData() {

        Query query = new Query();
        // Deletes hourly records whose deviceId starts with "000000-" and ends with "-000000",
        // ignoring letter case.
        query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        this.getMongoTemplate().remove(query, WLANUtiliPacketsHour.class);

    }

    @Override
    public List<WLANUtiliPacketsHour> queryLatestByDeviceIds(List<String> deviceIds) {
        // Delegates to the inherited selectLatestPerDevice.
        return selectLatestPerDevice(deviceIds);
    }

    @Override
    public List<WLANUtiliPacketsHour> selectPacketsByDeviceIdsAndTime(List<String> deviceIds,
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
        // An empty device list drops the device filter and widens the search to all devices; no
        // ordering is applied here.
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
        return getMongoTemplate().find(query, WLANUtiliPacketsHour.class);
    }

    @Override
    public <T, N> List<N> selectWlanPacketsByDeviceIdsAndCreateTime(
            List<String> deviceIds, Date startTime, Date endTime, Class<T> inputType,
            Class<N> outputType) {
        // Both pipelines below share this match on the device list and the inclusive time window,
        // and they also share the final projection.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime));

        // The projection keeps the fourteen statistics, drops the group key under _id and
        // publishes it again as deviceId, so each row maps onto outputType.
        ProjectionOperation operation = Aggregation
                .project("receivedDiffMax", "receivedDiffMin", "receivedDiffAvg",
                        "receivedDiffSum", "transmittedDiffMax", "transmittedDiffMin",
                        "transmittedDiffAvg", "transmittedDiffSum", "rxSpeedMax", "rxSpeedMin",
                        "rxSpeedAvg", "txSpeedMax", "txSpeedMin", "txSpeedAvg")
                .andExclude("_id").and("_id").as("deviceId");
        // Built for a WLANUtiliPacketsDay output, this pipeline reads the raw hourly receivedDiff,
        // transmittedDiff, rxSpeed and txSpeed and derives max, min and average for each, plus
        // sums for the two diff fields; hourly receivedDiff values 4, 6 and 8 give max 8, min 4,
        // avg 6 and sum 18.
        Aggregation agg = newAggregation(match(criteria), group("deviceId")

                .max("receivedDiff").as("receivedDiffMax").min("receivedDiff")
                .as("receivedDiffMin").avg("receivedDiff").as("receivedDiffAvg")
                .sum("receivedDiff").as("receivedDiffSum")

                .max("transmittedDiff").as("transmittedDiffMax").min("transmittedDiff")
                .as("transmittedDiffMin").avg("transmittedDiff").as("transmittedDiffAvg")
                .sum("transmittedDiff").as("transmittedDiffSum")

                .max("rxSpeed").as("rxSpeedMax").min("rxSpeed").as("rxSpeedMin")
                .avg("rxSpeed").as("rxSpeedAvg")

                .max("txSpeed").as("txSpeedMax").min("txSpeed").as("txSpeedMin")
                .avg("txSpeed").as("txSpeedAvg"),
                operation);

        // Any other output type replaces the pipeline with one that combines fields already
        // summarised: max of maxima, min of minima, sum of sums and a plain mean of the stored
        // averages, so averages 10 and 30 give 20 whatever the number of samples behind each.
        if (!outputType.equals(WLANUtiliPacketsDay.class)) {
            agg = newAggregation(match(criteria), group("deviceId")

                    .max("receivedDiffMax").as("receivedDiffMax").min("receivedDiffMin")
                    .as("receivedDiffMin").avg("receivedDiffAvg").as("receivedDiffAvg")
                    .sum("receivedDiffSum").as("receivedDiffSum")

                    .max("transmittedDiffMax").as("transmittedDiffMax").min("transmittedDiffMin")
                    .as("transmittedDiffMin").avg("transmittedDiffAvg").as("transmittedDiffAvg")
                    .sum("transmittedDiffSum").as("transmittedDiffSum")

                    .max("rxSpeedMax").as("rxSpeedMax").min("rxSpeedMin").as("rxSpeedMin")
                    .avg("rxSpeedAvg").as("rxSpeedAvg")

                    .max("txSpeedMax").as("txSpeedMax").min("txSpeedMin").as("txSpeedMin")
                    .avg("txSpeedAvg").as("txSpeedAvg"),
                    operation);
        }

        // inputType selects the collection the pipeline runs against, and outputType is the class
        // each projected row is mapped into by field name.
        AggregationResults<N> aggList =
                this.getMongoTemplate().aggregate(agg, inputType, outputType);
        return aggList.getMappedResults();
    }

    @Override
    public List<WLANUtiliPacketsHour> queryHourTxTopN(List<String> deviceIds, Integer topN,
            Boolean isDescendingOrder, Date startTime, Date endTime) {
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime));

        // Sums each device's hourly diffs over the whole window, so transmittedDiff values 30 and
        // 70 give 100, then keeps the topN devices with the largest transmitted totals.
        Aggregation agg = newAggregation(match(criteria),
                group("deviceId").sum("receivedDiff").as("receivedDiff").sum("transmittedDiff")
                        .as("transmittedDiff"),
                Aggregation.sort(new Sort(Direction.DESC, "transmittedDiff")), limit(topN));

        AggregationResults<Map> aggList =
                this.getMongoTemplate().aggregate(agg, WLANUtiliPacketsHour.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WLANUtiliPacketsHour> outList = generatePacketsHourList(list);
        return outList;
    }

    /**
     * Turns raw group rows into WLANUtiliPacketsHour objects that carry only deviceId and the two
     * diff values; rows missing _id or either diff are skipped, and numbers pass through toString
     * so any numeric type becomes a Double.
     */
    private List<WLANUtiliPacketsHour> generatePacketsHourList(List<Map> list) {
        List<WLANUtiliPacketsHour> outList = new ArrayList<WLANUtiliPacketsHour>();
        for (Map map : list) {
            if ((map.get("_id") != null) && (map.get("transmittedDiff") != null)
                    && (map.get("receivedDiff") != null)) {
                WLANUtiliPacketsHour out = new WLANUtiliPacketsHour();
                out.setDeviceId(map.get("_id").toString());
                out.setTransmittedDiff(Double.valueOf(map.get("transmittedDiff").toString()));
                out.setReceivedDiff(Double.valueOf(map.get("receivedDiff").toString()));
                outList.add(out);
            }
        }
        return outList;
    }

    @Override
    public List<WLANUtiliPacketsHour> queryHourRxTopN(List<String> deviceIds, Integer topN,
            Boolean isDescendingOrder, Date startTime, Date endTime) {
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime));

        // Same summing pipeline as queryHourTxTopN, ranked instead by the summed receivedDiff,
        // largest first.
        Aggregation agg = newAggregation(match(criteria),
                group("deviceId").sum("receivedDiff").as("receivedDiff").sum("transmittedDiff")
                        .as("transmittedDiff"),
                Aggregation.sort(new Sort(Direction.DESC, "receivedDiff")), limit(topN));

        AggregationResults<Map> aggList =
                this.getMongoTemplate().aggregate(agg, WLANUtiliPacketsHour.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WLANUtiliPacketsHour> outList = generatePacketsHourList(list);
        return outList;
    }
}
