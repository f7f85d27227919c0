/*
 * Stores and queries weekly per-port traffic documents in MongoDB, each identified by deviceId,
 * ifIndex and createTime. Read methods build Criteria from their arguments and then either run a
 * plain find or an aggregation pipeline (match, group, and optionally project, sort and limit).
 * The pipelines roll weekly rows up into month totals, per-device sums or top-N rankings. Writes
 * are batch inserts, deletes by device list or by a deviceId pattern, and an overwrite of one
 * row's error counters. Date-based pruning is handed to the injected hourly persistence together
 * with this collection's name.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PortTrafficMonth;
import com.drarano.dview8.common.model.monitor.PortTrafficWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PortTrafficHourProPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficWeekPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class PortTrafficWeekMongoDB extends
		DViewPersistenceMongoDB<PortTrafficWeek, String> implements
		PortTrafficWeekPersistence {

	/**
	 * Used only by removeByDate, which borrows its cursor-based delete for this collection.
	 */
	@Autowired
	private PortTrafficHourProPersistence portTrafficHourProPersistence;

	private final static Logger log = LoggerFactory
			.getLogger(PortTrafficWeekMongoDB.class);

	@Override
	public List<PortTrafficMonth> selectTrafficMonthByDeviceIdsAndCreateTime(
			List<String> deviceIds, Date startTime, Date endTime) {
		// deviceId must be one of the list and createTime must lie in the closed range; an empty
		// deviceIds list matches no documents.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(
						Criteria.where("createTime").gte(startTime)
								.lte(endTime));

		// Counters are summed; speed and pps maxima take the largest weekly maximum, minima the
		// smallest weekly minimum, and averages are averaged. Output names match the
		// source fields so they map straight onto PortTrafficMonth.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId", "ifIndex")
						.sum("ifInOctetsSum").as("ifInOctetsSum")
						.sum("ifOutOctetsSum").as("ifOutOctetsSum")
						.sum("ifInUcastPktsSum").as("ifInUcastPktsSum")
						.sum("ifInNUcastPktsSum").as("ifInNUcastPktsSum")
						.sum("ifInErrorsSum").as("ifInErrorsSum")
						.sum("ifInDiscardsSum").as("ifInDiscardsSum")
						.sum("ifOutUcastPktsSum").as("ifOutUcastPktsSum")
						.sum("ifOutNUcastPktsSum").as("ifOutNUcastPktsSum")
						.sum("ifOutErrorsSum").as("ifOutErrorsSum")
						.sum("ifOutDiscardsSum").as("ifOutDiscardsSum")
						.sum("portInUnknowProtosSum").as("portInUnknowProtosSum")
						.max("receivedSpeedMax").as("receivedSpeedMax")
						.min("receivedSpeedMin").as("receivedSpeedMin")
						.avg("receivedSpeedAvg").as("receivedSpeedAvg")
						.max("transmittedSpeedMax").as("transmittedSpeedMax")
						.min("transmittedSpeedMin").as("transmittedSpeedMin")
						.avg("transmittedSpeedAvg").as("transmittedSpeedAvg")
						.max("ifOutPpsMax").as("ifOutPpsMax")
						.min("ifOutPpsMin").as("ifOutPpsMin")
						.avg("ifOutPpsAvg").as("ifOutPpsAvg")
						.max("ifInPpsMax").as("ifInPpsMax")
						.min("ifInPpsMin").as("ifInPpsMin")
						.avg("ifInPpsAvg").as("ifInPpsAvg"));

		// Reads PortTrafficWeek's collection and maps each (deviceId, ifIndex) group onto
		// PortTrafficMonth. Example: two weeks with ifInOctetsSum 100 and 250 and receivedSpeedMax
		// 8 and 12 give one row with 350 and 12.
		AggregationResults<PortTrafficMonth> aggList = this.getMongoTemplate()
				.aggregate(agg, PortTrafficWeek.class, PortTrafficMonth.class);
		return aggList.getMappedResults();
	}

	@Override
	public void removeByDate(Date endDate) {

		// Failures are logged and swallowed, so the caller never sees an exception from the purge;
		// a failed purge leaves the rows in place and only shows up in the log.
		try {
			// Passes endDate and this collection's name; which rows relative to endDate get
			// removed is decided by removeByDBCursor.
			this.portTrafficHourProPersistence.removeByDBCursor(endDate,
					"DView8_PortTraffic_Week");
		} catch (Exception e) {
			log.error("DView8_PortTraffic_Week.removeByDBCursor, {}",
					Utils.getErrorMsg(e));
		}
	}

	@Override
	public List<PortTrafficWeek> selectPortDertail(String deviceId, int index,
			Date startTime, Date endTime) {
		Query query = new Query();
		// A null or empty deviceId drops the device filter, so rows of all devices match.
		if (!Utils.isEmpty(deviceId))
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		// An index of 0 or below means every port of the matched devices.
		if (index > 0)
			query.addCriteria(Criteria.where("ifIndex").is(index));
		// Both bounds form one closed range; with one bound the range is open on the other side,
		// and with neither no time filter is added. Only one createTime criteria is ever added
		// because Spring Data's Query rejects a second criteria on the same key.
		if (startTime != null && endTime != null)
			query.addCriteria(Criteria.where("createTime").gte(startTime)
					.lte(endTime));
		else {
			if (startTime != null)
				query.addCriteria(Criteria.where("createTime").gte(startTime));

			if (endTime != null)
				query.addCriteria(Criteria.where("createTime").lte(endTime));
		}

		// Ascending createTime returns weekly rows oldest first.
		query.with(Sort.by(new Sort.Order(Sort.Direction.ASC, "createTime")));

		return this.getMongoTemplate().find(query, PortTrafficWeek.class);
	}

	@Override
	public List<PortTrafficWeek> selectRxTopNByDeviceIds(
			List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date date) {
		// createTime must equal date exactly, so only one weekly slot is considered, not a range.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").is(date));

		Sort.Direction sort = Sort.Direction.DESC;
		// isDescendingOrder is unboxed here, so it must not be null.
		if (isDescendingOrder)
			sort = Sort.Direction.DESC;
		else
			sort = Sort.Direction.ASC;

		// Grouping by deviceId and createTime totals inbound octets across all ports of a device
		// for that week, then ranks the devices and keeps the first topN. Example: device A with
		// ports of 300 and 200 and device B with 400, descending with topN 1, gives A with 500.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId", "createTime")
						.sum("ifInOctetsSum").as("ifInOctetsSum")
						.sum("ifInOctetsSum").as("ifInOctetsSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "ifInOctetsSum"))),
				Aggregation.limit(topN));

		AggregationResults<PortTrafficWeek> aggList = this.getMongoTemplate()
				.aggregate(agg, PortTrafficWeek.class, PortTrafficWeek.class);

		return aggList.getMappedResults();
	}

	@Override
	public List<PortTrafficWeek> selectTxTopNByDeviceIds(
			List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date date) {
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").is(date));

		Sort.Direction sort = Sort.Direction.DESC;
		if (isDescendingOrder)
			sort = Sort.Direction.DESC;
		else
			sort = Sort.Direction.ASC;

		// Same device ranking as the Rx variant but ordered by outbound octets; the inbound total
		// is carried along.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId", "createTime")
						.sum("ifOutOctetsSum").as("ifOutOctetsSum")
						.sum("ifInOctetsSum").as("ifInOctetsSum"),
				Aggregation.sort(Sort
						.by(new Sort.Order(sort, "ifOutOctetsSum"))),
				Aggregation.limit(topN));

		AggregationResults<PortTrafficWeek> aggList = this.getMongoTemplate()
				.aggregate(agg, PortTrafficWeek.class, PortTrafficWeek.class);

		return aggList.getMappedResults();
	}

	@Override
	public List<PortTrafficWeek> selectPortDertail(String deviceId,
			List<Integer> indexs, Date startTime, Date endTime) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceId))
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		// A null or empty index list means all ports.
		if (!Utils.isEmpty(indexs))
			query.addCriteria(Criteria.where("ifIndex").in(indexs));
		// Same open-or-closed time window rules as the single-index overload.
		if (startTime != null && endTime != null)
			query.addCriteria(Criteria.where("createTime").gte(startTime)
					.lte(endTime));
		else {
			if (startTime != null)
				query.addCriteria(Criteria.where("createTime").gte(startTime));

			if (endTime != null)
				query.addCriteria(Criteria.where("createTime").lte(endTime));
		}

		query.with(Sort.by(new Sort.Order(Sort.Direction.ASC, "createTime")));

		return this.getMongoTemplate().find(query, PortTrafficWeek.class);
	}

	@Override
	public void deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		// Removes every weekly row of the listed devices, across all ports and times.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		this.getMongoTemplate().remove(query, PortTrafficWeek.class);
	}

	@Override
	public void addDevicePortTrafficWeeks(List<PortTrafficWeek> portTrafficWeeks) {
		// Delegates to the base class batch insert; this method does not check for existing rows
		// with the same key.
		super.batchInsert(portTrafficWeeks);
	}

	@Override
	public void removeMigrationData() {
		// Case-insensitive match on deviceIds that begin with "000000-" and end with "-000000";
		// every such row is removed regardless of time.
		Query query = new Query(Criteria.where("deviceId").regex(
				"^000000-.*?-000000$", "i"));
		this.getMongoTemplate().remove(query, PortTrafficWeek.class);
	}

	@Override
	public List<PortTrafficWeek> queryPortTraffic(List<String> deviceIds,
			Date startTime, Date endTime, String... fields) {
		// Both startTime and endTime are used directly here, with no null handling as in the other
		// overloads.
		Criteria criteria = Criteria
				.where("deviceId")
				.in(deviceIds)
				.andOperator(
						Criteria.where("createTime").gte(startTime)
								.lte(endTime));

		Aggregation agg = null;
		// fields[0] is only projected and never summed. fields[1] and, when present, fields[2] are
		// totalled per device over the window; fields past index 2 are projected but dropped by
		// the group. Fewer than two fields returns an empty list without querying. Example:
		// ("deviceId","ifInOctetsSum","ifOutOctetsSum") gives one row per device with both totals.
		if (fields.length >= 3)
			agg = Aggregation.newAggregation(
					Aggregation.match(criteria),
					Aggregation.project(fields),
					Aggregation.group("deviceId").last("deviceId")
							.as("deviceId").sum(fields[1]).as(fields[1])
							.sum(fields[2]).as(fields[2]));
		else if (fields.length >= 2)
			agg = Aggregation.newAggregation(
					Aggregation.match(criteria),
					Aggregation.project(fields),
					Aggregation.group("deviceId").last("deviceId")
							.as("deviceId").sum(fields[1]).as(fields[1]));
		else
			return new ArrayList<PortTrafficWeek>();

		AggregationResults<PortTrafficWeek> aggList = this.getMongoTemplate()
				.aggregate(agg, PortTrafficWeek.class, PortTrafficWeek.class);
		return aggList.getMappedResults();
	}

	@Override
	public void updatePortErrorPackage(String deviceId, Integer index,
			Date time, double ifInErrorsSum, double ifOutErrorsSum) {
		// The three conditions pick one weekly row of one port; updateFirst changes at most one
		// document even if several match.
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		query.addCriteria(Criteria.where("ifIndex").is(index));
		query.addCriteria(Criteria.where("createTime").is(time));

		Update update = new Update();
		// The counters are overwritten with the given values, not added to.
		update.set("ifInErrorsSum", ifInErrorsSum);
		update.set("ifOutErrorsSum", ifOutErrorsSum);
		super.updateFirst(query, update, PortTrafficWeek.class);
	}

	@Override
	public List<PortTrafficWeek> queryPortTraffic(
			Map<String, List<String>> intefaceMap, Date startTime, Date endTime,
			String... fields) {
		Query query = new Query();
		// Include-only projection: only the listed non-empty fields (plus _id, which MongoDB
		// returns by default) are filled; with no fields the whole document comes back.
		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field))
					query.fields().include(field);
			}
		}
		// A null or empty map adds no device filter, so every device within the time window
		// matches.
		if (!Utils.isEmpty(intefaceMap)) {
			// One OR branch per map entry; k indexes the array, which is sized to the map so every
			// slot is filled.
			Criteria[] criterias = new Criteria[intefaceMap.size()];
			int k = 0;
			if (!Utils.isEmpty(intefaceMap)) {
				for (Map.Entry<String, List<String>> item : intefaceMap
						.entrySet()) {
					Criteria criteria = Criteria
							.where("deviceId")
							.is(item.getKey());
					List<String> interfaceList = item.getValue();
					// With a port list the branch matches only those ifIndex values; with a null
					// or empty list it matches every port of that device. Integer.parseInt throws
					// NumberFormatException on a non-numeric entry, so the query is never run.
					// Example: {"d1":["1","3"],"d2":[]} gives (deviceId d1 and ifIndex in [1,3])
					// or deviceId d2.
					if (!Utils.isEmpty(interfaceList)) {
						List<Integer> codesInteger =interfaceList.stream().map(Integer::parseInt)
							    .collect(Collectors.toList());
						criteria = Criteria.where("deviceId").is(item.getKey()).and("ifIndex").in(codesInteger);
					}
					criterias[k] = criteria;
					k++;
				}
			}
			Criteria cr = new Criteria();
			cr.orOperator(criterias);
			query.addCriteria(cr);
		}

		if (startTime != null && endTime != null)
			query.addCriteria(Criteria.where("createTime").gte(startTime)
					.lte(endTime));
		else {
			if (startTime != null)
				query.addCriteria(Criteria.where("createTime").gte(startTime));
			if (endTime != null)
				query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		// No sort is applied, so the order is whatever MongoDB returns.
		return this.getMongoTemplate().find(query, PortTrafficWeek.class);
	}

	@Override
	public List<PortTrafficWeek> queryTxTopN(List<String> deviceIds,
			Integer topN, Boolean isDescendingOrder, Date startTime,
			Date endTime) {
		Criteria criteria = new Criteria();

		// A null or empty deviceIds list leaves out the device filter, so ports of all devices are
		// ranked.
		if (!Utils.isEmpty(deviceIds)) {
			criteria.and("deviceId").in(deviceIds);
		}
		// Both bounds are required here and form a closed range.
		criteria.andOperator(Criteria.where("createTime").gte(startTime)
				.lte(endTime));

		Sort.Direction sort = Sort.Direction.DESC;
		if (isDescendingOrder)
			sort = Sort.Direction.DESC;
		else
			sort = Sort.Direction.ASC;

		// Ranks single ports (deviceId, ifIndex) by outbound octets summed over the window and
		// keeps topN. The project stage lifts the grouped key parts out as deviceId and ifIndex so
		// they map onto PortTrafficWeek.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId", "ifIndex")
						.sum("ifOutOctetsSum").as("ifOutOctetsSum")
						.sum("ifInOctetsSum").as("ifInOctetsSum"),
				Aggregation.project("deviceId", "ifIndex", "ifOutOctetsSum",
						"ifInOctetsSum"),
				Aggregation.sort(Sort
						.by(new Sort.Order(sort, "ifOutOctetsSum"))),
						Aggregation.limit(topN));

		AggregationResults<PortTrafficWeek> aggList = this.getMongoTemplate()
				.aggregate(agg, PortTrafficWeek.class, PortTrafficWeek.class);

		return aggList.getMappedResults();
	}

	@Override
	public List<PortTrafficWeek> queryRxTopN(List<String> deviceIds,
			Integer topN, Boolean isDescendingOrder, Date startTime,
			Date endTime) {
		Criteria criteria = new Criteria();

		if (!Utils.isEmpty(deviceIds)) {
			criteria.and("deviceId").in(deviceIds);
		}
		criteria.andOperator(Criteria.where("createTime").gte(startTime)
				.lte(endTime));

		// Same per-port ranking as queryTxTopN but ordered by inbound octets; the ternary unboxes
		// isDescendingOrder, so null is not allowed. Example: ports (d1,1)=900, (d1,2)=50 and
		// (d2,1)=400, descending with topN 2, give (d1,1) then (d2,1).
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId", "ifIndex")
						.sum("ifOutOctetsSum").as("ifOutOctetsSum")
						.sum("ifInOctetsSum").as("ifInOctetsSum"),
				Aggregation.project("deviceId", "ifIndex", "ifOutOctetsSum",
						"ifInOctetsSum"),
				Aggregation.sort(Sort.by(new Sort.Order(isDescendingOrder
						? Sort.Direction.DESC : Sort.Direction.ASC, "ifInOctetsSum"))),
				Aggregation.limit(topN));

		AggregationResults<PortTrafficWeek> aggList = this.getMongoTemplate()
				.aggregate(agg, PortTrafficWeek.class, PortTrafficWeek.class);

		return aggList.getMappedResults();
	}
}
