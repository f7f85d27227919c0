/*
 * Aggregates sampled sFlow traffic records from the "sFlow_samplerData_8hour" collection into byte
 * totals per conversation, endpoint or application. It also inserts, counts and deletes records
 * through the collection mapped for SflowPacketOneMonth. Each query method builds its pipeline
 * stages in the same order: a createTime range match, an optional device or interface match, a
 * group or projection, and a row cap. Most queries then run with disk use allowed, so large
 * groupings can spill past MongoDB's in-memory stage limit. The private getMatchAggregation helper
 * turns per-device interface selections into one OR match, shared by four query methods. Deletions
 * count the matching documents first and then remove them in batches of at most 1000.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneMonth;
import com.drarano.dview8.common.model.sflow.SflowPacketOneQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneMonthPersistence;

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

/**
 * Registered as a Spring component; every query and removal goes through the MongoTemplate
 * returned by getMongoTemplate from the DViewPersistenceMongoDB base.
 */
@Component
public class SflowPacketOneMonthMongoDB extends DViewPersistenceMongoDB<Object, String> implements SflowPacketOneMonthPersistence {

	/**
	 * Totals originalLength per five-tuple of source and destination IP, ports and protocol within
	 * the time range, and keeps the createTime of the last document seen in each group. At most
	 * 20000 groups are copied into a new list.
	 */
	@Override
	public List<SflowPacketOneMonth> queryPortApplicationMonth(List<String> deviceIds, Date startTime, Date endTime) {
		List<SflowPacketOneMonth> sflowPacketOneMonths = new ArrayList<>();
		List<AggregationOperation> operations = new ArrayList<>();
		// The time range is always applied. With no device ids, documents from every device in the
		// range are grouped.
		operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
		if (!Utils.isEmpty(deviceIds)) {
			operations.add(Aggregation.match(Criteria.where("deviceId").in(deviceIds)));
		}
		// The five key fields end up in the group _id. No sort stage precedes the group, so which
		// createTime counts as last depends on the order the documents arrive in.
		operations.add(Aggregation.group("sourceIp", "destinationIp", "sourcePort", "destinationPort", "protocol").last("createTime")
				.as("createTime").sum("originalLength").as("originalLength"));
		// Caps the number of groups returned, not the number of documents scanned.
		operations.add(Aggregation.limit(20000));
		Aggregation aggregation = Aggregation.newAggregation(operations)
				.withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		AggregationResults<SflowPacketOneMonth> interfaceInfo = getMongoTemplate()
				.aggregate(aggregation, "sFlow_samplerData_8hour", SflowPacketOneMonth.class);
		Iterator<SflowPacketOneMonth> iterator = interfaceInfo.iterator();
		while (iterator.hasNext()) {
			SflowPacketOneMonth sflowPacketOneMonth = iterator.next();
			sflowPacketOneMonths.add(sflowPacketOneMonth);
		}
		return sflowPacketOneMonths;
	}

	/**
	 * Like queryPortApplicationMonth, but MAC addresses and dscpName are added to the group key,
	 * and devices are narrowed per interface selection through getMatchAggregation with the given
	 * direction.
	 */
	@Override
	public List<SflowPacketOneMonth> queryDeviceConversationMonth(List<SourceInDto> sourceInDtos, String direction,
			Date startTime, Date endTime) {
		List<AggregationOperation> operations = new ArrayList<>();
		operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
		// A null or empty selection leaves only the time match, so every device in the range
		// counts.
		if (!Utils.isEmpty(sourceInDtos)) {
			operations.add(getMatchAggregation(sourceInDtos, direction));
		}
		operations.add(Aggregation
				.group("sourceIp", "destinationIp", "sourceMac", "destinationMac", "sourcePort", "destinationPort", "protocol", "dscpName")
				.last("createTime").as("createTime").sum("originalLength").as("originalLength"));
		operations.add(Aggregation.limit(20000));
		Aggregation aggregation = Aggregation.newAggregation(operations)
				.withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		AggregationResults<SflowPacketOneMonth> interfaceInfo = getMongoTemplate()
				.aggregate(aggregation, "sFlow_samplerData_8hour", SflowPacketOneMonth.class);
		return interfaceInfo.getMappedResults();
	}

	@Override
	public List<SflowPacketOneMonth> queryDeviceSourceMonthV2(List<SourceInDto> sourceInDtos, String showType,
			String direction, Date startTime, Date endTime) {
		List<AggregationOperation> operations = new ArrayList<>();
		operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
		if (!Utils.isEmpty(sourceInDtos)) {
			operations.add(getMatchAggregation(sourceInDtos, direction));
		}
		// showType is compared case-sensitively. With anything other than "ip" or "mac", no group
		// stage is added, and the sort and limit run over raw documents.
		if ("ip".equals(showType)) {
			// The group key lands in _id, so last("sourceIp") also writes the same value under its
			// own field name.
			operations.add(Aggregation.group("sourceIp").last("sourceIp").as("sourceIp").sum("originalLength")
					.as("originalLength"));
		}
		if ("mac".equals(showType)) {
			operations.add(Aggregation.group("sourceMac").last("sourceMac").as("sourceMac").sum("originalLength")
					.as("originalLength"));
		}
		// Sorting by the summed bytes in descending order before the limit keeps the 20000 largest
		// senders.
		operations.add(Aggregation.sort(Sort.Direction.DESC, "originalLength"));
		operations.add(Aggregation.limit(20000));
		Aggregation aggregation = Aggregation.newAggregation(operations)
				.withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		AggregationResults<SflowPacketOneMonth> interfaceInfo = getMongoTemplate()
				.aggregate(aggregation, "sFlow_samplerData_8hour", SflowPacketOneMonth.class);
		return interfaceInfo.getMappedResults();
	}

	/**
	 * Mirrors queryDeviceSourceMonthV2 for the receiving side, grouping on destinationIp or
	 * destinationMac.
	 */
	@Override
	public List<SflowPacketOneMonth> queryDeviceDestinationMonthV2(List<SourceInDto> sourceInDtos, String showType,
			String direction, Date startTime, Date endTime) {
		List<AggregationOperation> operations = new ArrayList<>();
		operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
		if (!Utils.isEmpty(sourceInDtos)) {
			operations.add(getMatchAggregation(sourceInDtos, direction));
		}
		if ("ip".equals(showType)) {
			operations.add(Aggregation.group("destinationIp").last("destinationIp").as("destinationIp")
					.sum("originalLength").as("originalLength"));
		}
		if ("mac".equals(showType)) {
			operations.add(Aggregation.group("destinationMac").last("destinationMac").as("destinationMac")
					.sum("originalLength").as("originalLength"));
		}
		operations.add(Aggregation.sort(Sort.Direction.DESC, "originalLength"));
		operations.add(Aggregation.limit(20000));
		Aggregation aggregation = Aggregation.newAggregation(operations)
				.withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		AggregationResults<SflowPacketOneMonth> interfaceInfo = getMongoTemplate()
				.aggregate(aggregation, "sFlow_samplerData_8hour", SflowPacketOneMonth.class);
		return interfaceInfo.getMappedResults();
	}

	@Override
	public List<SflowPacketOneMonth> queryDeviceApplicationMonthV2(List<SourceInDto> sourceInDtos, String direction,
			Date startTime, Date endTime, boolean isTop) {
		List<AggregationOperation> operations = new ArrayList<>();
		// Unlike the other queries, the time filter is skipped when either bound is null, so every
		// document in the collection is eligible.
		if (startTime != null && endTime != null) {
			operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
		}
		if (!Utils.isEmpty(sourceInDtos)) {
			operations.add(getMatchAggregation(sourceInDtos, direction));
		}
		// isTop returns raw records rather than totals: seven fields are projected, newest first,
		// up to 100000 rows. Otherwise rows are grouped by five-tuple and capped at 20000.
		if (isTop) {
			String[] fields = { "sourceIp", "destinationIp", "sourcePort", "destinationPort", "protocol", "createTime",
					"originalLength" };
			operations.add(Aggregation.project(fields));
			operations.add(Aggregation.sort(Sort.Direction.DESC, "createTime"));
			operations.add(Aggregation.limit(100000));
		} else {
			operations.add(Aggregation
					.group("sourceIp", "destinationIp", "sourcePort", "destinationPort", "protocol")
					.last("createTime").as("createTime").sum("originalLength").as("originalLength"));
			operations.add(Aggregation.limit(20000));
		}
		Aggregation aggregation = Aggregation.newAggregation(operations)
				.withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		AggregationResults<SflowPacketOneMonth> interfaceInfo = getMongoTemplate()
				.aggregate(aggregation, "sFlow_samplerData_8hour", SflowPacketOneMonth.class);
		return interfaceInfo.getMappedResults();
	}

	/**
	 * Delegates to the base class batch insert; elements are passed as plain Objects.
	 */
	@Override
	public void addDeviceSflowPacketMonths(List<Object> sflowPacketOneMonths) {
		super.batchInsert(sflowPacketOneMonths);
	}

	/**
	 * Removes every document whose createTime is at or before endDate; a null endDate does
	 * nothing.
	 */
	@Override
	public void removeByDate(Date endDate) {
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			// The count fixes the number of remove rounds. Example: 2500 matches give two rounds
			// with limit 1000, then a final round with limit 500.
			long delNum = this.getMongoTemplate().count(query, SflowPacketOneMonth.class);
			if (0L == delNum) {
				return;
			}
			// 每次最多删除1000条
			int num = (int) delNum / 1000;
			for (int i = 0; i < num; i++) {
				// The same query object is reused, so its limit is set again before each remove.
				query.limit(1000);
				this.getMongoTemplate().remove(query, SflowPacketOneMonth.class);
			}
			num = (int) delNum % 1000;
			if (num > 0) {
				query.limit(num);
				this.getMongoTemplate().remove(query, SflowPacketOneMonth.class);
			}
		}
	}

	/**
	 * Sums originalLength and packets per combination of device, interfaces, addresses, ports,
	 * protocol and dscpName. It reads the collection mapped for SflowPacketOneMonth and maps each
	 * group onto SflowPacketOneQuarter, with no limit and no disk-use option.
	 */
	@Override
	public List<SflowPacketOneQuarter> selectSflowPacketQuarterByDeviceIdsAndCreateTime(List<String> deviceIds,
			Date startTime, Date endTime) {
		// The device list and the time range must both match.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria), Aggregation.group("deviceId",
				"ifIndex", "inputIndex", "outputIndex", "sourceIp", "destinationIp", "sourceMac", "destinationMac",
				"sourcePort", "destinationPort", "protocol", "dscpName").sum("originalLength").as("originalLength").sum("packets").as("packets"));
		AggregationResults<SflowPacketOneQuarter> interfaceInfo = getMongoTemplate()
				.aggregate(agg, SflowPacketOneMonth.class, SflowPacketOneQuarter.class);
		return interfaceInfo.getMappedResults();
	}

	/**
	 * Uses the same count-then-batch removal as removeByDate, matching on deviceId instead of
	 * createTime.
	 */
	@Override
	public void deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		// A null or empty list removes nothing.
		if (Utils.isEmpty(deviceIds)) {
			return;
		}
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		// A count of zero returns before any remove runs.
		long delNum = this.getMongoTemplate().count(query, SflowPacketOneMonth.class);
		if (delNum <= 0L) {
			return;
		}
		// 每次最多删除1000条
		int num = (int) delNum / 1000;
		for (int i = 0; i < num; i++) {
			query.limit(1000);
			this.getMongoTemplate().remove(query, SflowPacketOneMonth.class);
		}
		num = (int) delNum % 1000;
		if (num > 0) {
			query.limit(num);
			this.getMongoTemplate().remove(query, SflowPacketOneMonth.class);
		}
	}

	/**
	 * Builds one OR match with a branch per SourceInDto. With direction "in", deviceId must be
	 * equal and both ifIndex and inputIndex must be in the DTO's ifIndexList. "out" uses
	 * outputIndex instead of inputIndex, and "all" checks only ifIndex. Any other direction,
	 * including null, matches on deviceId alone.
	 */
	private AggregationOperation getMatchAggregation(List<SourceInDto> sourceInDtos, String direction) {
		// The array has one slot per DTO, filled in list order. Callers only reach here with a
		// non-empty list, so orOperator always gets at least one branch.
		Criteria[] criterias = new Criteria[sourceInDtos.size()];
		int i = 0;
		for (SourceInDto sourceInDto : sourceInDtos) {
			String deviceId = sourceInDto.getDeviceId();
			List<String> ifIndexList = sourceInDto.getIfIndexList();
			Criteria cr = Criteria.where("deviceId").is(deviceId);
			if ("in".equals(direction)) {
				cr = Criteria.where("deviceId").is(deviceId).and("ifIndex").in(ifIndexList).and("inputIndex")
						.in(ifIndexList);
			}
			if ("out".equals(direction)) {
				cr = Criteria.where("deviceId").is(deviceId).and("ifIndex").in(ifIndexList).and("outputIndex")
						.in(ifIndexList);
			}
			if ("all".equals(direction)) {
				cr = Criteria.where("deviceId").is(deviceId).and("ifIndex").in(ifIndexList);
			}
			criterias[i++] = cr;
		}
		Criteria cr = new Criteria();
		cr.orOperator(criterias);
		return Aggregation.match(cr);
	}

	/**
	 * Runs two pipelines over the same device and time match and appends their results to one
	 * list. Totals per source address come first, then totals per destination address, each capped
	 * at 20000, so up to 40000 rows return. showType is compared ignoring case against "mac" and
	 * "ip".
	 */
	@Override
	public List<SflowPacketOneMonth> queryDashSourceMonth(List<String> deviceIds, String direction,
			Date startTime, Date endTime, String showType) {
		List<SflowPacketOneMonth> sflowPacketOneMonthList = new ArrayList<>();
		List<AggregationOperation> operations = new ArrayList<>();
		// Here the deviceId filter is always part of the match, whatever the list holds.
		operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime).and("deviceId")
				.in(deviceIds)));
		if ("Mac".equalsIgnoreCase(showType)) {
			operations.add(Aggregation.group("sourceMac").last("sourceMac").as("sourceMac")
					.last("createTime").as("createTime")
					.sum("originalLength").as("originalLength"));
		}
		if ("ip".equalsIgnoreCase(showType)) {
			operations.add(Aggregation.group("sourceIp").last("sourceIp").as("sourceIp")
					.last("createTime").as("createTime").sum("originalLength")
					.as("originalLength"));
		}
		operations.add(Aggregation.limit(20000));
		Aggregation aggregation = Aggregation.newAggregation(operations)
				.withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		AggregationResults<SflowPacketOneMonth> interfaceInfo = getMongoTemplate()
				.aggregate(aggregation, "sFlow_samplerData_8hour", SflowPacketOneMonth.class);
		Iterator<SflowPacketOneMonth> iterator = interfaceInfo.iterator();
		while (iterator.hasNext()) {
			SflowPacketOneMonth sflowPacketOneMonth = iterator.next();
			sflowPacketOneMonthList.add(sflowPacketOneMonth);
		}

		// A fresh stage list keeps the source grouping from carrying into the destination
		// pipeline.
		operations = new ArrayList<>();
		operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime).and("deviceId")
				.in(deviceIds)));
		if ("Mac".equalsIgnoreCase(showType)) {
			operations.add(Aggregation.group("destinationMac").last("destinationMac").as("destinationMac").
					last("createTime").as("createTime").
					sum("originalLength").as("originalLength"));
		}
		if ("ip".equalsIgnoreCase(showType)) {
			operations.add(Aggregation.group("destinationIp").last("destinationIp").as("destinationIp").
					last("createTime").as("createTime").sum("originalLength").
					as("originalLength"));
		}
		operations.add(Aggregation.limit(20000));
		aggregation = Aggregation.newAggregation(operations)
				.withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_8hour", SflowPacketOneMonth.class);
		Iterator<SflowPacketOneMonth> iterator1 = interfaceInfo.iterator();
		while (iterator1.hasNext()) {
			SflowPacketOneMonth sflowPacketOneMonth = iterator1.next();
			sflowPacketOneMonthList.add(sflowPacketOneMonth);
		}
		return sflowPacketOneMonthList;
	}

	/**
	 * The _id exists criterion matches every document, so this counts the whole collection mapped
	 * for SflowPacketOneMonth.
	 */
	@Override
	public long count() {
		Query query = new Query(Criteria.where("_id").exists(true));
		return this.getMongoTemplate().count(query, SflowPacketOneMonth.class);
	}

	/**
	 * Removes delNum documents with no filter, in batches of 1000 and then the remainder. The
	 * server picks which documents go, and a delNum of 0 or below removes nothing.
	 */
	@Override
	public void deleteSflowPackage(int delNum) {
		// 每次最多删除1000条
		int num = delNum / 1000;
		for (int i = 0; i < num; i++) {
			Query query = new Query();
			query.limit(1000);
			this.getMongoTemplate().remove(query, SflowPacketOneMonth.class);
		}
		num = delNum % 1000;
		// a limit of 0 would mean no limit and remove every document
		if (num > 0) {
			Query query = new Query();
			query.limit(num);
			this.getMongoTemplate().remove(query, SflowPacketOneMonth.class);
		}
	}

	/**
	 * An empty query matches, and so removes, every document in the collection mapped for
	 * SflowPacketOneMonth.
	 */
	@Override
	public void dropData() {
		this.getMongoTemplate().remove(new Query(), SflowPacketOneMonth.class);
	}

}
