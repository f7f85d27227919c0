/*
 * Stores and queries hourly wireless error-packet records in MongoDB through the inherited
 * MongoTemplate, filtering by deviceId and an inclusive createTime window. Plain finds return time
 * series and latest-record lookups. Aggregation pipelines rank devices by received or transmitted
 * packet deltas, using either each device's newest record or sums over the window. Top-N results
 * come back as Maps and are copied into new WirelessErrorPacketsHour objects that hold only
 * deviceId and the two diffs. Another pipeline rolls records up into max/min/avg/sum statistics
 * for a caller-chosen input and output class.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsDay;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsHourPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.ProjectionOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class WirelessErrorPacketsHourMongoDB
                extends DViewPersistenceMongoDB<WirelessErrorPacketsHour, ObjectId>
				implements WirelessErrorPacketsHourPersistence {

	@Override
	public void removeByDate(Date endDate) {
		// A null cutoff deletes nothing; otherwise every record with createTime at or before
		// endDate is removed, the bound being inclusive.
		if( endDate != null ) {

			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query, WirelessErrorPacketsHour.class);
		}

	}

	@Override
	public List<WirelessErrorPacketsHour> selectErrorPacketsByDeviceIdAndTime(String deviceId,
			Date startTime, Date endTime) {
		Query query = new Query();
		// Each filter is optional: a null deviceId matches every device, and a null bound leaves
		// that side of the createTime range open, so passing all nulls returns the whole
		// collection oldest first.
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC,"createTime"));
		return this.getMongoTemplate().find(query, WirelessErrorPacketsHour.class);
	}

	@Override
	public List<WirelessErrorPacketsHour> selectRxTopN(List<String> deviceIds,
			Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		// Both time bounds are used here and are inclusive; the deviceId list limits which devices
		// may appear.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		// Sorting newest first before grouping makes first() pick each device's latest record in
		// the window, so ranking uses its most recent diffs rather than a total; e.g. records at
		// 10:00 with receivedDiff 5 and 11:00 with 3 give the device receivedDiff 3. Devices are
		// then ordered by receivedDiff, largest first, and cut to topN.
		Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria),
				Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")),
				Aggregation.group("deviceId").first("receivedDiff").as("receivedDiff")
						.first("transmittedDiff").as("transmittedDiff"),
				Aggregation.sort(new Sort(Sort.Direction.DESC, "receivedDiff")),
				Aggregation.limit(topN));
		AggregationResults<Map> aggList = this.getMongoTemplate().aggregate(agg,
				WirelessErrorPacketsHour.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WirelessErrorPacketsHour> outList = new ArrayList<>();
		for (Map map : list) {
			// Groups whose latest record lacks either diff are dropped after the limit, so the
			// list can hold fewer than topN entries.
			if (map.get("transmittedDiff") == null || map.get("receivedDiff") == null) {
				continue;
			}
			WirelessErrorPacketsHour out = new WirelessErrorPacketsHour();
			// _id holds the grouping key, the deviceId; numbers pass through their string form
			// into Double, so any numeric BSON type converts.
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiff(Double.valueOf(map.get("transmittedDiff").toString()));
			out.setReceivedDiff(Double.valueOf(map.get("receivedDiff").toString()));
			outList.add(out);
		}
		return outList;
	}

	@Override
	public List<WirelessErrorPacketsHour> selectTxTopN(List<String> deviceIds,
			Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		// Same latest-record-per-device pipeline as selectRxTopN, ranked by transmittedDiff
		// instead.
		Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria),
				Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")),
				Aggregation.group("deviceId").first("receivedDiff").as("receivedDiff")
						.first("transmittedDiff").as("transmittedDiff"),
				Aggregation.sort(new Sort(Sort.Direction.DESC, "transmittedDiff")),
				Aggregation.limit(topN));
		AggregationResults<Map> aggList = this.getMongoTemplate().aggregate(agg,
				WirelessErrorPacketsHour.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WirelessErrorPacketsHour> outList = new ArrayList<>();
		for (Map map : list) {
			// Unlike the Rx variant, a group whose _id is null is skipped as well.
			if (map.get("_id") == null || map.get("transmittedDiff") == null
					|| map.get("receivedDiff") == null) {
				continue;
			}
			WirelessErrorPacketsHour out = new WirelessErrorPacketsHour();
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiff(Double.valueOf(map.get("transmittedDiff").toString()));
			out.setReceivedDiff(Double.valueOf(map.get("receivedDiff").toString()));
			outList.add(out);
		}
		return outList;
	}

	@Override
	public WirelessErrorPacketsHour updateById(ObjectId id,
			WirelessErrorPacketsHour wirelessErrorPacketsHour) {
		// The bean is passed through bean2Map, and the inherited map-based updateById performs the
		// update and supplies the return value.
		return super.updateById(id, super.bean2Map(wirelessErrorPacketsHour));
	}

	@Override
	public WirelessErrorPacketsHour selectLatestByDeviceId(String deviceId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		List<Sort.Order> orderList = new ArrayList<>();
		// Newest first with limit 1 yields the most recent record; findOne returns null when the
		// device has none.
		orderList.add(new Sort.Order(Sort.Direction.DESC,"createTime"));
		query.with(Sort.by(orderList));
		query.limit(1);
		return this.getMongoTemplate().findOne(query, WirelessErrorPacketsHour.class);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult rs = this.getMongoTemplate().remove(query, WirelessErrorPacketsHour.class);
		// Number of hourly documents the driver reports as deleted; zero when no deviceId matched.
		long deleteCnt = rs.getDeletedCount();
		return deleteCnt;
	}

  
  @Override
  public void removeMigrationData() {
     Query query = new Query(); 
     // Case-insensitive match on deviceIds that begin with 000000- and end with -000000, whatever
     // sits between.
     query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$","i")); 
     this.getMongoTemplate().remove(query, WirelessErrorPacketsHour.class);
  }

  @Override
  public List<WirelessErrorPacketsHour> queryLatestByDeviceIds(List<String> deviceIds)
  {
      // Work is delegated to the inherited selectLatestPerDevice helper.
      return selectLatestPerDevice(deviceIds);
  }

    @Override
    public List<WirelessErrorPacketsHour> selectErrorPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fileds)
    {
        Query query = new Query();
        // Only non-empty names are added to the projection; with none given, full documents are
        // returned.
        if(null != fileds && fileds.length > 0){
            for (String field : fileds) {
                if(!Utils.isEmpty(field)){
                    query.fields().include(field);
                }
            }
        }
		// A null or empty device list applies no device filter; unlike the single-device query,
		// results are left unsorted.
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
        return this.getMongoTemplate().find(query, WirelessErrorPacketsHour.class);
    }

    @Override
    public <T, N> List<N> selectErrorPacketByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime, Class<T> inputType, Class<N> outputType) {
        Criteria criteria = Criteria.where("deviceId").in(deviceIds)
                .andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));


        // Shared final stage: drops the group key _id and re-exposes it as deviceId so the output
        // type can map it, alongside the fourteen statistic fields.
        ProjectionOperation operation = Aggregation.project("receivedDiffMax", "receivedDiffMin", "receivedDiffAvg", "receivedDiffSum",
                 "transmittedDiffMax", "transmittedDiffMin", "transmittedDiffAvg", "transmittedDiffSum",
                 "rxSpeedMax", "rxSpeedMin", "rxSpeedAvg", "txSpeedMax", "txSpeedMin", "txSpeedAvg").andExclude("_id").and("_id").as("deviceId");
        Aggregation agg=null;
        // For day output the raw hourly fields are reduced per device: max, min, avg and sum of
        // receivedDiff and transmittedDiff, and max, min and avg of rxSpeed and txSpeed.
        agg = Aggregation.newAggregation(Aggregation.match(criteria),
                 Aggregation.group("deviceId").max("receivedDiff").as("receivedDiffMax").min("receivedDiff").as("receivedDiffMin").avg("receivedDiff").as("receivedDiffAvg").sum("receivedDiff").as("receivedDiffSum")
                .max("transmittedDiff").as("transmittedDiffMax").min("transmittedDiff").as("transmittedDiffMin").avg("transmittedDiff").as("transmittedDiffAvg").sum("transmittedDiff").as("transmittedDiffSum")
                .max("rxSpeed").as("rxSpeedMax").min("rxSpeed").as("rxSpeedMin").avg("rxSpeed").as("rxSpeedAvg")
                .max("txSpeed").as("txSpeedMax").min("txSpeed").as("txSpeedMin").avg("txSpeed").as("txSpeedAvg"),operation);

        // Anything other than day output is built from already aggregated records
        if( !outputType.equals(WirelessErrorPacketsDay.class) ){
            // Other outputs regroup existing statistic fields: max of maxima, min of minima, sum
            // of sums and a plain mean of averages, so averages 2 and 4 give 3 whatever the size
            // of the periods behind them.
            agg = Aggregation.newAggregation(Aggregation.match(criteria),
                    Aggregation.group("deviceId").max("receivedDiffMax").as("receivedDiffMax").min("receivedDiffMin").as("receivedDiffMin").avg("receivedDiffAvg").as("receivedDiffAvg").sum("receivedDiffSum").as("receivedDiffSum")
                    .max("transmittedDiffMax").as("transmittedDiffMax").min("transmittedDiffMin").as("transmittedDiffMin").avg("transmittedDiffAvg").as("transmittedDiffAvg").sum("transmittedDiffSum").as("transmittedDiffSum")
                    .max("rxSpeedMax").as("rxSpeedMax").min("rxSpeedMin").as("rxSpeedMin").avg("rxSpeedAvg").as("rxSpeedAvg")
                    .max("txSpeedMax").as("txSpeedMax").min("txSpeedMin").as("txSpeedMin").avg("txSpeedAvg").as("txSpeedAvg"),operation);
        }

        // inputType picks the collection that is read, and outputType receives each projected
        // group.
        AggregationResults<N> aggList = this.getMongoTemplate().aggregate(agg, inputType, outputType);
        return aggList.getMappedResults();

    }

    @Override
    public List<WirelessErrorPacketsHour> queryHourTxTopN(List<String> deviceIds,Integer topN,Boolean isDescendingOrder,Date startTime,Date endTime)
	{
	    Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
	    // Unlike selectTxTopN, diffs are summed over the whole window per device, e.g. hourly
	    // transmittedDiff 2, 3 and 5 rank that device at 10; ordering is largest first, cut to
	    // topN.
	    Aggregation agg = Aggregation.newAggregation(
	                    Aggregation.match(criteria),
	                    Aggregation.group("deviceId").sum("receivedDiff").as("receivedDiff").sum("transmittedDiff").as("transmittedDiff"),
	                    Aggregation.sort(new Sort(Sort.Direction.DESC,"transmittedDiff")),
	                    Aggregation.limit(topN));
	    AggregationResults<Map> aggList = this.getMongoTemplate().aggregate(agg, WirelessErrorPacketsHour.class, Map.class);
	    List<Map> list = aggList.getMappedResults();
	    List<WirelessErrorPacketsHour> outList = generatePacketsHourList(list);
		return outList;
	}

	private List<WirelessErrorPacketsHour> generatePacketsHourList(List<Map> list)
	{
		List<WirelessErrorPacketsHour> outList = new ArrayList<>();
	    for(Map map:list)
	    {
	        // Entries missing the device key or either diff are skipped, so the output can be
	        // shorter than the aggregation result.
	        if (map.get("_id") == null || map.get("transmittedDiff") == null || map.get("receivedDiff") == null)
	        {
	            continue;
	        }
	        WirelessErrorPacketsHour out = new WirelessErrorPacketsHour();
	        out.setDeviceId(map.get("_id").toString());
	        out.setTransmittedDiff(Double.valueOf(map.get("transmittedDiff").toString()));
	        out.setReceivedDiff(Double.valueOf(map.get("receivedDiff").toString()));
	        outList.add(out);
	    }
	    return outList;
	}

	@Override
	public List<WirelessErrorPacketsHour> queryHourRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime,
	                Date endTime)
	{
	    Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
	    // Same summing pipeline as queryHourTxTopN, ranked by total receivedDiff.
	    Aggregation agg = Aggregation.newAggregation(
	                    Aggregation.match(criteria),
	                    Aggregation.group("deviceId").sum("receivedDiff").as("receivedDiff").sum("transmittedDiff").as("transmittedDiff"),
	                    Aggregation.sort(new Sort(Sort.Direction.DESC,"receivedDiff")),
	                    Aggregation.limit(topN));
	    AggregationResults<Map> aggList = this.getMongoTemplate().aggregate(agg, WirelessErrorPacketsHour.class, Map.class);
	    List<Map> list = aggList.getMappedResults();
		List<WirelessErrorPacketsHour> outList = generatePacketsHourList(list);
		return outList;
	}
}
