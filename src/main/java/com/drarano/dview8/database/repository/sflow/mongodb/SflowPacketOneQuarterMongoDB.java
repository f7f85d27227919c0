/*
 * Reads, inserts and deletes sFlow sample records in MongoDB through the Spring MongoTemplate
 * supplied by the persistence base class. Each query method builds a list of pipeline stages (a
 * createTime range match, optional device or interface filters, then a $group, $sort or $project
 * and a $limit) and runs it with disk use allowed against the "sFlow_samplerData_1day" collection,
 * mapping rows to SflowPacketOneQuarter. Counting and removing instead target whichever collection
 * is mapped for SflowPacketOneQuarter. Deletions count the matches first and then remove them in
 * limited batches of 1000. getMatchAggregation is the shared filter for the methods that take
 * SourceInDto lists.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import static org.springframework.data.mongodb.core.aggregation.Aggregation.newAggregation;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.newAggregationOptions;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneQuarterPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SflowPacketOneQuarterMongoDB extends DViewPersistenceMongoDB<Object, String> implements SflowPacketOneQuarterPersistence {
	
	/**
	 * Sums bytes per distinct 5-tuple of addresses, ports and protocol within the time range,
	 * optionally only for the given devices.
	 */
	@Override
    public List<SflowPacketOneQuarter> queryPortApplicationQuarter(List<String> deviceIds, Date startTime, Date endTime) {
		List<SflowPacketOneQuarter> sflowPacketOneQuarters = new ArrayList<>();
		
		List<AggregationOperation> operations = new ArrayList<>();
		// With no device ids only the time range is matched, across all devices.
		Criteria criteria = Criteria.where("createTime").gte(startTime).lte(endTime);
		if(!Utils.isEmpty(deviceIds)) {
			criteria.and("deviceId").in(deviceIds);
		}
		operations.add(
				Aggregation.match(criteria)
				);
		// $group output holds only _id and the accumulators; with no sort before it, $last takes
		// createTime from whichever matching document reaches the group last, so it is not
		// guaranteed to be the latest time.
		operations.add(
				Aggregation.group("sourceIp","destinationIp","sourcePort","destinationPort","protocol")
				.last("createTime").as("createTime")
				.sum("originalLength").as("originalLength")
				);
		
		// Caps the number of groups returned, not the number of documents scanned; with no sort
		// first, which 20000 groups survive is not defined.
		operations.add(
				Aggregation.limit(20000)
				);
		
		// allowDiskUse lets the group stage spill to temporary files instead of failing when it
		// exceeds the server's in-memory stage limit.
		Aggregation aggregation = newAggregation(operations)
                .withOptions(newAggregationOptions()
                        .allowDiskUse(true).build());
        AggregationResults<SflowPacketOneQuarter> interfaceInfo = getMongoTemplate()
        		.aggregate(aggregation, "sFlow_samplerData_1day", SflowPacketOneQuarter.class);
        // Copies the mapped rows into a new ArrayList that the caller can modify.
        Iterator<SflowPacketOneQuarter> iterator = interfaceInfo.iterator();
        while (iterator.hasNext()) {
        	SflowPacketOneQuarter sflowPacketOneQuarter = iterator.next();
        	sflowPacketOneQuarters.add(sflowPacketOneQuarter);
        }
		return sflowPacketOneQuarters;
	}

	/**
	 * Like the port query but also splits groups by MAC addresses and dscpName; interface
	 * filtering comes from getMatchAggregation and direction.
	 */
	@Override
	public List<SflowPacketOneQuarter> queryDeviceConversationQuarter(List<SourceInDto> sourceInDtos, String direction,
			Date startTime, Date endTime) {
		List<AggregationOperation> operations = new ArrayList<>();
		
		operations.add(
				Aggregation.match(
						Criteria.where("createTime").gte(startTime).lte(endTime)
						)
				);
		// The interface filter is a second $match after the time match; with a null or empty list
		// every device in the range is included.
		if(!Utils.isEmpty(sourceInDtos)) {
			operations.add(getMatchAggregation(sourceInDtos, direction));
		}
		
		operations.add(
				Aggregation.group("sourceIp","destinationIp"
						,"sourceMac","destinationMac"
						,"sourcePort","destinationPort"
						,"protocol"
						,"dscpName"
						)
				.last("createTime").as("createTime")
				.sum("originalLength").as("originalLength")
				);
		operations.add(
				Aggregation.limit(20000)
				);
		
		Aggregation aggregation = newAggregation(operations)
                .withOptions(newAggregationOptions()
                        .allowDiskUse(true).build());
        AggregationResults<SflowPacketOneQuarter> interfaceInfo = getMongoTemplate()
        		.aggregate(aggregation, "sFlow_samplerData_1day", SflowPacketOneQuarter.class);
		return interfaceInfo.getMappedResults();
	}

	/**
	 * Ranks source hosts by total bytes; showType picks whether the key is the IP ("ip") or the
	 * MAC ("mac"), matched case-sensitively.
	 */
	@Override
	public List<SflowPacketOneQuarter> queryDeviceSourceQuarter(List<SourceInDto> sourceInDtos, String showType,
			String direction, Date startTime, Date endTime) {
		List<AggregationOperation> operations = new ArrayList<>();
		
		operations.add(
				Aggregation.match(
						Criteria.where("createTime").gte(startTime).lte(endTime)
						)
				);
		if(!Utils.isEmpty(sourceInDtos)) {
			operations.add(getMatchAggregation(sourceInDtos, direction));
		}
		// The group key ends up in _id, so $last of the same field copies it back into a named
		// field the mapper can fill.
		if("ip".equals(showType)) {
			operations.add(
					Aggregation.group("sourceIp")
					.last("sourceIp").as("sourceIp")
					.sum("originalLength").as("originalLength")
					);
		}
		// For any showType other than "ip" or "mac" no group is added, and the sort and limit
		// below apply to raw sample documents.
		if("mac".equals(showType)) {
			operations.add(
					Aggregation.group("sourceMac")
					.last("sourceMac").as("sourceMac")
					.sum("originalLength").as("originalLength")
					);
		}
		// Sorting before the limit makes the cap keep the 20000 largest totals, e.g. with 30000
		// sources only the 10000 smallest are dropped.
		operations.add(
				Aggregation.sort(Sort.Direction.DESC,"originalLength")
				);
		operations.add(
				Aggregation.limit(20000)
				);
		
		Aggregation aggregation = newAggregation(operations)
                .withOptions(newAggregationOptions()
                        .allowDiskUse(true).build());
        AggregationResults<SflowPacketOneQuarter> interfaceInfo = getMongoTemplate()
        		.aggregate(aggregation, "sFlow_samplerData_1day", SflowPacketOneQuarter.class);
		return interfaceInfo.getMappedResults();
	}

	/**
	 * Mirror of queryDeviceSourceQuarter keyed on destinationIp or destinationMac instead of the
	 * source fields.
	 */
	@Override
	public List<SflowPacketOneQuarter> queryDeviceDestinationQuarter(List<SourceInDto> sourceInDtos, String showType,
			String direction, Date startTime, Date endTime) {
		List<AggregationOperation> operations = new ArrayList<>();
		
		operations.add(
				Aggregation.match(
						Criteria.where("createTime").gte(startTime).lte(endTime)
						)
				);
		if(!Utils.isEmpty(sourceInDtos)) {
			operations.add(getMatchAggregation(sourceInDtos, direction));
		}
		if("ip".equals(showType)) {
			operations.add(
					Aggregation.group("destinationIp")
					.last("destinationIp").as("destinationIp")
					.sum("originalLength").as("originalLength")
					);
		}
		if("mac".equals(showType)) {
			operations.add(
					Aggregation.group("destinationMac")
					.last("destinationMac").as("destinationMac")
					.sum("originalLength").as("originalLength")
					);
		}
		operations.add(
				Aggregation.sort(Sort.Direction.DESC,"originalLength")
				);
		operations.add(
				Aggregation.limit(20000)
				);
		
		Aggregation aggregation = newAggregation(operations)
                .withOptions(newAggregationOptions()
                        .allowDiskUse(true).build());
        AggregationResults<SflowPacketOneQuarter> interfaceInfo = getMongoTemplate()
        		.aggregate(aggregation, "sFlow_samplerData_1day", SflowPacketOneQuarter.class);
		return interfaceInfo.getMappedResults();
	}

	/**
	 * With isTop the raw samples are returned newest first; otherwise they are summed per 5-tuple
	 * as in queryPortApplicationQuarter.
	 */
	@Override
	public List<SflowPacketOneQuarter> queryDeviceApplicationQuarter(List<SourceInDto> sourceInDtos, String direction,
			Date startTime, Date endTime, boolean isTop) {
		List<AggregationOperation> operations = new ArrayList<>();
		
		// The time match is only added when both bounds are given; if either is null, samples of
		// every time are considered.
		if(startTime != null && endTime != null) {
			operations.add(
					Aggregation.match(
							Criteria.where("createTime").gte(startTime).lte(endTime)
							)
					);
		}
		if(!Utils.isEmpty(sourceInDtos)) {
			operations.add(getMatchAggregation(sourceInDtos, direction));
		}
		// The projection keeps only the fields this result needs, and the descending createTime
		// sort with a 100000 limit yields the most recent 100000 samples.
		if(isTop) {
			String[] fields = {"sourceIp","destinationIp","sourcePort","destinationPort","protocol","createTime","originalLength"};
			operations.add(
					Aggregation.project(fields)
					);
			operations.add(
					Aggregation.sort(Sort.Direction.DESC,"createTime")
					);
			operations.add(
					Aggregation.limit(100000)
					);
		}else {
			operations.add(
					Aggregation.group("sourceIp","destinationIp","sourcePort","destinationPort","protocol")
					.last("createTime").as("createTime")
					.sum("originalLength").as("originalLength")
					);
			operations.add(
					Aggregation.limit(20000)
					);
		}
		
		
		
		Aggregation aggregation = newAggregation(operations)
                .withOptions(newAggregationOptions()
                        .allowDiskUse(true).build());
        AggregationResults<SflowPacketOneQuarter> interfaceInfo = getMongoTemplate()
        		.aggregate(aggregation, "sFlow_samplerData_1day", SflowPacketOneQuarter.class);
		return interfaceInfo.getMappedResults();
	}

	/**
	 * Same as adds: both hand the list straight to the base class batchInsert.
	 */
	@Override
	public void addDeviceSflowPacketQuarters(List<Object> sflowPacketOneQuarters) {
		super.batchInsert(sflowPacketOneQuarters);		
	}

	/**
	 * Deletes samples with createTime at or before endDate in batches; a null endDate deletes
	 * nothing.
	 */
	@Override
	public void removeByDate(Date endDate) {
		if(endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			// The count fixes how many batches run, so documents inserted after it are not counted
			// for the batch loop.
			long delNum = getMongoTemplate().count(query, SflowPacketOneQuarter.class);
			if(0 == delNum) {
				return;
			}
			// The cast applies to delNum before the division; e.g. 2500 matches gives 2 batches of
			// 1000 here and a remainder of 500 below.
			int num = (int)delNum/1000;
			for (int i = 0; i < num; i++) {
				query = new Query(Criteria.where("createTime").lte(endDate));
				query.limit(1000);
				getMongoTemplate().remove(query, SflowPacketOneQuarter.class);
			}
			// When the count is an exact multiple of 1000 the remainder is 0, and limit(0) means
			// no limit, so the last remove takes whatever still matches.
			num = (int)delNum%1000;
			query = new Query(Criteria.where("createTime").lte(endDate));
			query.limit(num);
			getMongoTemplate().remove(query, SflowPacketOneQuarter.class);
		}

		
	}

	@Override
	public void adds(List<Object> sflowPacketOneQuarters) {
		super.batchInsert(sflowPacketOneQuarters);
		
	}

	/**
	 * Deletes all samples of the given devices using the same count-then-batch scheme as
	 * removeByDate.
	 */
	@Override
	public void deleteByDeviceIds(List<String> deviceIds) {
		// A null or empty list removes nothing.
		if(Utils.isEmpty(deviceIds)) {
			return;
		}
		Query query = new Query();
		if(!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		long delNum = getMongoTemplate().count(query, SflowPacketOneQuarter.class);
		if(delNum<=0) {
			return;
		}
		// Each pass rebuilds the query and removes at most 1000 matching documents.
		int num = (int)delNum/1000;
		for (int i = 0; i < num; i++) {
			query = new Query();
			if(!Utils.isEmpty(deviceIds)) {
				query.addCriteria(Criteria.where("deviceId").in(deviceIds));
			}
			query.limit(1000);
			getMongoTemplate().remove(query, SflowPacketOneQuarter.class);
		}
		num = (int)delNum%1000;
		query = new Query();
		if(!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		query.limit(num);
		getMongoTemplate().remove(query, SflowPacketOneQuarter.class);
	}
	
	/**
	 * Builds one criterion per SourceInDto and ORs them so a document matches if it fits any
	 * device entry; callers only pass non-empty lists, and the array is sized to the list so every
	 * slot is filled.
	 */
	private AggregationOperation getMatchAggregation(List<SourceInDto> sourceInDtos,String direction) {
		Criteria[] criterias = new Criteria[sourceInDtos.size()];
		int i = 0;
		for (SourceInDto sourceInDto : sourceInDtos) {
			String deviceId = sourceInDto.getDeviceId();
			List<String> ifIndexList = sourceInDto.getIfIndexList();
			Criteria cr = Criteria.where("deviceId").is(deviceId);
			// "in" requires the sample's ifIndex and inputIndex both to be in that device's
			// interface list, "out" the same with outputIndex, and "all" checks ifIndex only.
			if("in".equals(direction)) {
				cr = Criteria.where("deviceId").is(deviceId).and("ifIndex").in(ifIndexList).and("inputIndex").in(ifIndexList);
			}
			if("out".equals(direction)) {
				cr = Criteria.where("deviceId").is(deviceId).and("ifIndex").in(ifIndexList).and("outputIndex").in(ifIndexList);
			}
			if("all".equals(direction)) {
				cr = Criteria.where("deviceId").is(deviceId).and("ifIndex").in(ifIndexList);
			}
			// Any other direction value leaves the bare deviceId match, so all interfaces of that
			// device are included.
			criterias[i] = cr;
			i++;
		}
		Criteria cr = new Criteria();
		cr.orOperator(criterias);
		return Aggregation.match(cr);
	}

	/**
	 * Runs two pipelines over the same devices and range, one grouped by source and one by
	 * destination (MAC or IP, case-insensitive), and appends both result sets to one list, source
	 * rows first.
	 */
	@Override
	public List<SflowPacketOneQuarter> queryDashSourceQuarter(List<String> deviceIds, String direction, Date startTime,
			Date endTime, String showType) {
		List<SflowPacketOneQuarter> sflowPacketOneQuarterList = new ArrayList<>();
		List<AggregationOperation> operations = new ArrayList<>();
		
		operations.add(
				Aggregation.match(
						Criteria.where("createTime").gte(startTime).lte(endTime)
						.and("deviceId").in(deviceIds)
						)
				);
		if("Mac".equalsIgnoreCase(showType)) {
			operations.add(
					Aggregation.group("sourceMac")
					.last("sourceMac").as("sourceMac")
					.last("createTime").as("createTime")
					.sum("originalLength").as("originalLength")
					);
		}
		if("ip".equalsIgnoreCase(showType)) {
			operations.add(
					Aggregation.group("sourceIp")
					.last("sourceIp").as("sourceIp")
					.last("createTime").as("createTime")
					.sum("originalLength").as("originalLength")
					);
		}
		operations.add(
				Aggregation.limit(20000)
				);
		
		Aggregation aggregation = newAggregation(operations)
                .withOptions(newAggregationOptions()
                        .allowDiskUse(true).build());
        AggregationResults<SflowPacketOneQuarter> interfaceInfo = getMongoTemplate()
        		.aggregate(aggregation, "sFlow_samplerData_1day", SflowPacketOneQuarter.class);
        Iterator<SflowPacketOneQuarter> iterator = interfaceInfo.iterator();
        while (iterator.hasNext()) {
        	SflowPacketOneQuarter sflowPacketOneQuarter = iterator.next();
        	sflowPacketOneQuarterList.add(sflowPacketOneQuarter);
        }
        //destinationMac destinationIp
        operations = new ArrayList<>();
        // The destination pipeline starts from a fresh stage list so none of the source grouping
        // carries over; each pipeline has its own 20000 cap, so up to 40000 rows can come back.
        operations.add(
				Aggregation.match(
						Criteria.where("createTime").gte(startTime).lte(endTime)
						.and("deviceId").in(deviceIds)
						)
				);
        if("Mac".equalsIgnoreCase(showType)) {
			operations.add(
					Aggregation.group("destinationMac")
					.last("destinationMac").as("destinationMac")
					.last("createTime").as("createTime")
					.sum("originalLength").as("originalLength")
					);
		}
		if("ip".equalsIgnoreCase(showType)) {
			operations.add(
					Aggregation.group("destinationIp")
					.last("destinationIp").as("destinationIp")
					.last("createTime").as("createTime")
					.sum("originalLength").as("originalLength")
					);
		}
		operations.add(
				Aggregation.limit(20000)
				);
		aggregation = newAggregation(operations)
                .withOptions(newAggregationOptions()
                        .allowDiskUse(true).build());
        interfaceInfo = getMongoTemplate()
        		.aggregate(aggregation, "sFlow_samplerData_1day", SflowPacketOneQuarter.class);
        Iterator<SflowPacketOneQuarter> iterator1 = interfaceInfo.iterator();
        while (iterator1.hasNext()) {
        	SflowPacketOneQuarter sflowPacketOneQuarter = iterator1.next();
        	sflowPacketOneQuarterList.add(sflowPacketOneQuarter);
        }
		return sflowPacketOneQuarterList;
	}

	/**
	 * Every MongoDB document has an _id, so this counts all documents in the mapped collection.
	 */
	@Override
	public long count() {
		Query query = new Query(Criteria.where("_id").exists(true));
		return getMongoTemplate().count(query, SflowPacketOneQuarter.class);
	}

	/**
	 * Removes delNum documents regardless of content, in batches of 1000 plus a remainder; e.g.
	 * 2300 runs two full batches and one of 300, while zero or negative values remove nothing.
	 */
	@Override
	public void deleteSflowPackage(int delNum) {
		int num = delNum/1000;
		for (int i = 0; i < num; i++) {
			Query query = new Query();
			query.limit(1000);
			getMongoTemplate().remove(query, SflowPacketOneQuarter.class);
		}
		num = delNum%1000;
		// a limit of 0 would remove every document
		if (num > 0) {
			Query query = new Query();
			query.limit(num);
			getMongoTemplate().remove(query, SflowPacketOneQuarter.class);
		}
	}

	/**
	 * An empty query matches every document, so this clears the whole mapped collection.
	 */
	@Override
	public void dropData() {
		getMongoTemplate().remove(new Query(), SflowPacketOneQuarter.class);
	}
	
}
