/*
 * Keeps daily wireless error-packet records in MongoDB through the template inherited from
 * DViewPersistenceMongoDB. The select and remove methods add deviceId and createTime criteria only
 * when given, while the two TopN methods apply the device list and both dates unconditionally. The
 * TopN methods sum transmittedDiffSum and receivedDiffSum per device, rank by one of the totals
 * and map each group back into a new WirelessErrorPacketsDay. A separate delete clears records
 * whose deviceId fits a fixed pattern.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsDayPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class WirelessErrorPacketsDayMongoDB extends DViewPersistenceMongoDB<WirelessErrorPacketsDay, ObjectId>
    implements WirelessErrorPacketsDayPersistence {

    @Override
    public void removeByDate(Date endDate) {
        // A null endDate is ignored; an empty Query here would remove every daily record.
        if(null != endDate) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            this.getMongoTemplate().remove(query, WirelessErrorPacketsDay.class);
        }
    }

    @Override
    public List<WirelessErrorPacketsDay> selectErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime,
        Date endTime) {
        Query query = new Query();

        // Only a null deviceId drops the device filter; any other string, an empty one included,
        // is matched exactly.
        if (deviceId != null){
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        // Both dates give a closed range, a single date an open one; both bounds share one
        // createTime Criteria because Query takes one criterion per key.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if(startTime != null){
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        }else if(endTime != null){
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return this.getMongoTemplate().find(query, WirelessErrorPacketsDay.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {

        Query query = new Query();
        // Unlike the other repositories there is no early return; an empty list still reaches the
        // database, and an in() over no values matches nothing.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult rs = this.getMongoTemplate().remove(query, WirelessErrorPacketsDay.class);
        // The deleted count comes straight from the driver's DeleteResult.
        long deleteCnt = rs.getDeletedCount();
        return deleteCnt;
    }

    @Override
    public void removeMigrationData() {
        // Removes records whose deviceId has the form 000000-...-000000
        Query query = new Query();
        // The i option ignores letter case, and .*? lets the middle segment be any run of
        // characters, including none.
        query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$","i"));
        this.getMongoTemplate().remove(query,WirelessErrorPacketsDay.class);
    }

    @Override
    public List<WirelessErrorPacketsDay> selectErrorPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
        Query query = new Query();
        // Non-blank names become the projection; with none, full documents are returned, and the
        // result is unsorted.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

        if (!Utils.isEmpty(deviceIds)) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }

        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }

        return this.getMongoTemplate().find(query, WirelessErrorPacketsDay.class);
    }

    @Override
    public List<WirelessErrorPacketsDay> queryTxTopN(List<String> deviceIds,Integer topN,Boolean isDescendingOrder,
                                                     Date startTime, Date endTime) {
        // Device list and both dates are used without checks, so the caller must supply the full
        // range; the time bound is ANDed with the device filter.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        Sort.Direction sort = Sort.Direction.DESC;
        // The flag is unboxed here, so a null isDescendingOrder throws instead of defaulting to
        // descending as in the client TopN methods.
        if(isDescendingOrder){
            sort = Sort.Direction.DESC;
        }else{
            sort = Sort.Direction.ASC;
        }
        // Both totals are summed per device under their own names; e.g. three days with
        // transmitted 4, 5 and 6 give transmittedDiffSum 15, and ranking uses that total.
        Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria),
            Aggregation.group("deviceId").sum("transmittedDiffSum").as("transmittedDiffSum")
                .sum("receivedDiffSum").as("receivedDiffSum"),
            Aggregation.sort(Sort.by(new Sort.Order(sort, "transmittedDiffSum"))),
            Aggregation.limit(topN)
        );

        AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WirelessErrorPacketsDay.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WirelessErrorPacketsDay> outList = new ArrayList<>();
        for(Map map:list){
            WirelessErrorPacketsDay out = new WirelessErrorPacketsDay();
            // The group key _id becomes deviceId, and each sum is parsed through toString and
            // Double.valueOf, so integer and floating sums both convert.
            out.setDeviceId(map.get("_id").toString());
            out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
            out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
            outList.add(out);
        }
        return outList;
    }

    @Override
    public List<WirelessErrorPacketsDay> queryRxTopN(List<String> deviceIds,Integer topN,Boolean isDescendingOrder,
                                                     Date startTime, Date endTime) {
        // Mirrors queryTxTopN, with the same unchecked arguments and unboxed flag, but ranks by
        // the received total.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        Sort.Direction sort = Sort.Direction.DESC;
        if(isDescendingOrder){
            sort = Sort.Direction.DESC;
        }else{
            sort = Sort.Direction.ASC;
        }
        // Both sums are still computed so each returned item carries transmitted and received
        // totals, whichever one ranks it.
        Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria),
            Aggregation.group("deviceId").sum("receivedDiffSum").as("receivedDiffSum")
                .sum("transmittedDiffSum").as("transmittedDiffSum"),
            Aggregation.sort(Sort.by(new Sort.Order(sort, "receivedDiffSum"))),
            Aggregation.limit(topN)
        );

        AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WirelessErrorPacketsDay.class, Map.class);
        List<Map> list = aggList.getMappedResults();
        List<WirelessErrorPacketsDay> outList = new ArrayList<>();
        for(Map map:list){
            WirelessErrorPacketsDay out = new WirelessErrorPacketsDay();
            // Each group is rebuilt into a fresh WirelessErrorPacketsDay holding only deviceId and
            // the two totals.
            out.setDeviceId(map.get("_id").toString());
            out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
            out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
            outList.add(out);
        }
        return outList;
    }
}
