/*
 * Serves the monthly port traffic store to the rest of the application and runs three roll-ups
 * over it. Most query, update and delete methods pass their arguments to
 * PortTrafficMonthPersistence, some after guard checks that return null or do nothing.
 * handleMonthDataMerge copies the previous day's monthly rows into the quarter table in batches of
 * device ids, and is skipped when CoreTaskLockPersistence already counts a merge log entry for
 * that day boundary. handleLastMonthDataMerge and handleLastQuarterDataMerge rank ports per
 * network over the last 30 or 90 days, keep ten by inbound and ten by outbound sum through the
 * reSort helpers, and replace the contents of the last-month or last-quarter table with the
 * result.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PortTrafficLastMonth;
import com.drarano.dview8.common.model.monitor.PortTrafficLastQuarter;
import com.drarano.dview8.common.model.monitor.PortTrafficMonth;
import com.drarano.dview8.common.model.monitor.PortTrafficQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficLastMonthPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficLastQuarterPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficMonthPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficQuarterPersistence;
import com.drarano.dview8.database.service.network.NetworkDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficMonthDBService;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortTrafficMonthDBServiceImpl implements PortTrafficMonthDBService {

	/**
	 * Holds the merge log that handleMonthDataMerge counts before copying and writes after it
	 * finishes.
	 */
	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;
	/**
	 * Despite its name this is the device persistence; the merge methods use it to turn a network
	 * id, or none, into the device ids they query.
	 */
	@Autowired
	private DevicePersistence deviceDbService;
	@Autowired
	private PortTrafficMonthPersistence portTrafficMonthPersistence;
	@Autowired
	private PortTrafficQuarterPersistence portTrafficQuarterPersistence;
	@Autowired
	private PortTrafficLastMonthPersistence portTrafficLastMonthPersistence;
	@Autowired
	private PortTrafficLastQuarterPersistence portTrafficLastQuarterPersistence;
	/**
	 * Supplies the list of network ids that the last-month and last-quarter merges walk one by
	 * one.
	 */
	@Autowired
	private NetworkDBService networkDBService;

	/**
	 * Returns null, not an empty list, when deviceId is null or index is zero or negative; the
	 * time bounds are passed on unchecked, null included.
	 */
	@Override
	public List<PortTrafficMonth> queryPortDertail(String deviceId, int index, Date startTime, Date endTime) {

		if ((null == deviceId) || (0 >= index))
			return null;

		return portTrafficMonthPersistence.selectPortDertail(deviceId, index, startTime, endTime);
	}

	/**
	 * timeStamp is unboxed into new Date(long), so a null timeStamp throws NullPointerException
	 * before the persistence is reached.
	 */
	@Override
	public List<PortTrafficMonth> queryRxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Long timeStamp) {
		return portTrafficMonthPersistence.selectRxTopNByDeviceIds(deviceIds, topN, isDescendingOrder,
				new Date(timeStamp));
	}

	@Override
	public List<PortTrafficMonth> queryTxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Long timeStamp) {
		return portTrafficMonthPersistence.selectTxTopNByDeviceIds(deviceIds, topN, isDescendingOrder,
				new Date(timeStamp));
	}

	/**
	 * Returns null only when all four arguments are null; with any one of them set, the call goes
	 * to the persistence with the other nulls as they are.
	 */
	@Override
	public List<PortTrafficMonth> queryPortDertail(String deviceId, List<Integer> indexs, Date startTime, Date endTime) {

		if ((null == deviceId && null == startTime && null == endTime && null == indexs)) {
			return null;
		}

		return portTrafficMonthPersistence.selectPortDertail(deviceId, indexs, startTime, endTime);
	}

	/**
	 * A list that Utils.isEmpty reports as empty skips the delete call entirely.
	 */
	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return;
		}

		portTrafficMonthPersistence.deleteByDeviceIds(deviceIds);
	}

	/**
	 * Unlike removeByDeviceIds, this and the plain pass-through methods below hand their arguments
	 * on with no check.
	 */
	@Override
	public void addDevicePortTrafficMonths(List<PortTrafficMonth> portTrafficMonths) {
		portTrafficMonthPersistence.addDevicePortTrafficMonths(portTrafficMonths);
	}

	@Override
	public void removeMigrationData() {
		portTrafficMonthPersistence.removeMigrationData();
	}

	@Override
	public List<PortTrafficMonth> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime,
			String... fields) {
		return portTrafficMonthPersistence.queryPortTraffic(deviceIds, startTime, endTime, fields);
	}

	/**
	 * Does nothing when Utils.isEmpty reports deviceId empty or when index or time is null; the
	 * two error sums are primitives and so always present.
	 */
	@Override
	public void updatePortErrorPackage(String deviceId, Integer index, Date time, double ifInErrorsSum,
			double ifOutErrorsSum) {

		if (Utils.isEmpty(deviceId)) {
			return;
		}

		if ((null == index) || (null == time)) {
			return;
		}

		portTrafficMonthPersistence.updatePortErrorPackage(deviceId, index, time, ifInErrorsSum, ifOutErrorsSum);
	}

	@Override
	public void dropData() {
		portTrafficMonthPersistence.dropData();
	}

	@Override
	public List<PortTrafficMonth> queryPortTraffic(Map<String, List<String>> intefaceMap, Date startTime, Date endTime,
			String... fields) {
		return portTrafficMonthPersistence.queryPortTraffic(intefaceMap, startTime, endTime, fields);
	}

	@Override
	public List<PortTrafficMonth> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		return portTrafficMonthPersistence.queryTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
	}

	@Override
	public List<PortTrafficMonth> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		return portTrafficMonthPersistence.queryRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
	}

	@Override
	public void handleMonthDataMerge(List<String> deviceIds, Date nowDate) {
		long nowDateTime = nowDate.getTime();
		// 换算成精度到天
		long mergeTime = nowDateTime / ((long) 24 * 60 * 60 * 1000) * ((long) 24 * 60 * 60 * 1000);
		// Integer division by 86,400,000 floors to the UTC day start: now 1,700,050,000,000 gives
		// mergeTime 1,700,006,400,000, so the window runs from 1,699,920,000,000 to
		// 1,700,006,400,000, the whole previous day.
		Date startTime = new Date(mergeTime - (24L * 60L * 60 * 1000));
		Date endTime = new Date(mergeTime);

		// 换算成精度到一千天
		long deleteTime = nowDateTime / (24L * 60L * 60L * 1000 * 1000L) * (24L * 60L * 60L * 1000 * 1000L);
		// One block of 1000 days is 86,400,000,000 ms; the same now floors to 1,641,600,000,000,
		// giving cleanDate 1,555,200,000,000, so cleanDate only changes once every thousand days.
		Date cleanDate = new Date(deleteTime - 24L * 60 * 60 * 1000 * 1000);

		// The count is taken for endTime, the day boundary that the last step of this method
		// records; a positive count ends the call before any rows are read or written.
		long count = coreTaskLockPersistence.countMergeLog("port", 4.0, endTime);
		if (count > 0) {
			return;
		}

		// A null or empty argument is replaced by the ids from queryDeviceIdsByNetworkIds with a
		// null network list; if that is empty too, the method returns without logging the run.
		if (Utils.isEmpty(deviceIds)) {
			deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
		}
		if (Utils.isEmpty(deviceIds))
			return;

		List<String> deviceIdQuerys = new ArrayList<>();
		for (String deviceId : deviceIds) {
			deviceIdQuerys.add(deviceId);
			// The flush fires once the batch grows past 100, so full batches hold 101 ids: 250 ids
			// give two batches of 101 here and 48 left for the query after the loop.
			if (deviceIdQuerys.size() > 100) {
				List<PortTrafficQuarter> portTraffs = portTrafficMonthPersistence
						.selectTrafficQuarterByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
				if (!Utils.isEmpty(portTraffs)) {
					for (PortTrafficQuarter traffic : portTraffs) {
						// Each copied row is stamped with nowDate instead of keeping the time it
						// had in the monthly table.
						traffic.setCreateTime(nowDate);
					}
					portTrafficQuarterPersistence.adds(portTraffs);
				}
				deviceIdQuerys = new ArrayList<>();
			}
		}

		// Queries the ids left over after the loop; when the id count is a multiple of 101, this
		// list is empty.
		List<PortTrafficQuarter> portTraffs = portTrafficMonthPersistence
				.selectTrafficQuarterByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime);
		if (!Utils.isEmpty(portTraffs)) {
			for (PortTrafficQuarter traffic : portTraffs) {
				traffic.setCreateTime(nowDate);
			}
			portTrafficQuarterPersistence.adds(portTraffs);

		}

		// Trimming and logging come only after every batch is written; an exception in an earlier
		// step skips both, so the count check does not block a later call for the same day.
		portTrafficQuarterPersistence.removeByDate(cleanDate);
		coreTaskLockPersistence.insertMergeLog("port", 4.0, endTime);
	}

	@Override
	public void handleLastMonthDataMerge() {
		// Each batch query asks for ten rows in descending inbound order, the same ten that
		// reSortPortTrafficMonth keeps.
		int topN = 10;
		List<String> neworkIds = networkDBService.queryAllNetworkIds();
		// With no networks the method returns before removeAll, leaving the last-month table as it
		// was.
		if (Utils.isEmpty(neworkIds))
			return;
		// 30 days in milliseconds, 2,592,000,000; the window ends at the current instant, not at a
		// day boundary.
		long intervalTime = (long) 30 * 24 * 60 * 60 * 1000;

		Date endTime = new Date();
		Date startTime = new Date(endTime.getTime() - intervalTime);

		// 最后生成的数据集，收集当月所有端口的数据
		List<PortTrafficMonth> portRxHours = Lists.newArrayList();
		List<PortTrafficLastMonth> portRxLastMonths = Lists.newArrayList();
		for (String networkId : neworkIds) {
			// 查询网络下所有设备
			List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", Lists.newArrayList(networkId));
			if (Utils.isEmpty(deviceIds))
				continue;

			// 级联查询，某一时刻可能许查询的地址过多，分批查询
			Map<Double, PortTrafficMonth> portTrafficRxMap = Maps.newTreeMap();
			// Both maps are keyed by a traffic sum. Two ports with equal sums keep only the later
			// one, and a row with a null sum is left out of that map.
			Map<Double, PortTrafficMonth> portTrafficTxMap = Maps.newTreeMap();

			// 收集分批查询的设备id
			List<String> queryDeviceIds = Lists.newArrayList();
			for (String deviceId : deviceIds) {
				queryDeviceIds.add(deviceId);
				// Batches here flush at 100 ids, and each flush merges its rows into the running
				// maps, which reSortPortTrafficMonth trims back to ten entries, so the maps carry
				// the best rows across batches.
				if (queryDeviceIds.size() >= 100) {
					// Only the inbound top-N query runs, so the outbound map ranks just the rows
					// that query returned.
					List<PortTrafficMonth> portRxHours2 = portTrafficMonthPersistence.queryRxTopN(queryDeviceIds, topN,
							true, startTime, endTime);
					reSortPortTrafficMonth(portRxHours2, portTrafficRxMap, portTrafficTxMap);
					queryDeviceIds.clear();
				}
			}

			// 如果设备队列不为空，查询设备集合拉出来
			if (!Utils.isEmpty(queryDeviceIds)) {
				List<PortTrafficMonth> portRxHours2 = portTrafficMonthPersistence.queryRxTopN(queryDeviceIds, topN,
						true, startTime, endTime);
				reSortPortTrafficMonth(portRxHours2, portTrafficRxMap, portTrafficTxMap);
			}

			// Both maps go into one list, so a port that leads in both inbound and outbound
			// appears twice, and each network contributes up to twenty rows.
			portRxHours.addAll(new ArrayList<>(portTrafficRxMap.values()));
			portRxHours.addAll(new ArrayList<>(portTrafficTxMap.values()));
		}

		for (PortTrafficMonth portTraffic : portRxHours) {
			PortTrafficLastMonth portTrafficLast = new PortTrafficLastMonth();
			portTrafficLast.setDeviceId(portTraffic.getDeviceId());
			portTrafficLast.setIfIndex(portTraffic.getIfIndex());
			// Null sums are set to 0.0 on the source row itself before copying, so the stored
			// entity never carries a null sum.
			if (portTraffic.getIfOutOctetsSum() == null) {
				portTraffic.setIfOutOctetsSum(0.0);
			}

			if (portTraffic.getIfInOctetsSum() == null) {
				portTraffic.setIfInOctetsSum(0.0);
			}

			portTrafficLast.setIfOutOctetsSum(portTraffic.getIfOutOctetsSum());
			portTrafficLast.setIfInOctetsSum(portTraffic.getIfInOctetsSum());
			// Every row of a run gets the same updateTime, the end of the window.
			portTrafficLast.setUpdateTime(endTime);
			portRxLastMonths.add(portTrafficLast);
		}

		// 清空数据
		portTrafficLastMonthPersistence.removeAll();

		// removeAll runs first, so after a full run the table holds only the rows built in this
		// call.
		portTrafficLastMonthPersistence.addPortTrafficLastMonths(portRxLastMonths);
	}

	/**
	 * Merges one batch into the running inbound and outbound maps and trims each to its ten
	 * largest sums. TreeMap keeps keys in ascending order, so the last ten values are the largest:
	 * with 13 entries, indices 3 to 12 are kept and the map is rebuilt from them. Maps with fewer
	 * than ten entries are left as they are; at exactly ten the rebuild keeps the same entries.
	 */
	private void reSortPortTrafficMonth(List<PortTrafficMonth> portRxHours,
			Map<Double, PortTrafficMonth> portTrafficRxMap, Map<Double, PortTrafficMonth> portTrafficTxMap) {

		// 查询结果加入到队列中
		for (PortTrafficMonth portTrafficMonth : portRxHours) {
			if (portTrafficMonth.getIfInOctetsSum() != null)
				portTrafficRxMap.put(portTrafficMonth.getIfInOctetsSum(), portTrafficMonth);
			if (portTrafficMonth.getIfOutOctetsSum() != null)
				portTrafficTxMap.put(portTrafficMonth.getIfOutOctetsSum(), portTrafficMonth);
		}

		if (Utils.isEmpty(portTrafficRxMap))
			;
		else if (portTrafficRxMap.size() >= 10) {
			List<PortTrafficMonth> newTopRx = Lists.newArrayList();
			List<PortTrafficMonth> sortRxMaps = new ArrayList<>(portTrafficRxMap.values());
			for (int i = sortRxMaps.size() - 10; i < sortRxMaps.size(); i++) {
				newTopRx.add(sortRxMaps.get(i));
			}
			portTrafficRxMap.clear();
			for (PortTrafficMonth portTrafficMonth : newTopRx) {
				portTrafficRxMap.put(portTrafficMonth.getIfInOctetsSum(), portTrafficMonth);
			}
		}
		if (Utils.isEmpty(portTrafficTxMap))
			;
		else if (portTrafficTxMap.size() >= 10) {
			List<PortTrafficMonth> newTopTx = Lists.newArrayList();
			List<PortTrafficMonth> sortTxMaps = new ArrayList<>(portTrafficTxMap.values());
			for (int i = sortTxMaps.size() - 10; i < sortTxMaps.size(); i++) {
				newTopTx.add(sortTxMaps.get(i));
			}

			portTrafficTxMap.clear();
			for (PortTrafficMonth portTrafficMonth : newTopTx) {
				portTrafficTxMap.put(portTrafficMonth.getIfOutOctetsSum(), portTrafficMonth);
			}
		}
	}

	/**
	 * Same steps as handleLastMonthDataMerge but over quarter rows, a 90-day window of
	 * 7,776,000,000 ms, and the last-quarter table; portRxLastMonths here holds last-quarter
	 * entities.
	 */
	@Override
	public void handleLastQuarterDataMerge() {
		int topN = 10;
		List<String> neworkIds = networkDBService.queryAllNetworkIds();
		if (Utils.isEmpty(neworkIds))
			return;
		long intervalTime = (long) 90 * 24 * 60 * 60 * 1000;

		Date endTime = new Date();
		Date startTime = new Date(endTime.getTime() - intervalTime);

		// 最后生成的数据集，收集当季所有端口的数据
		List<PortTrafficQuarter> portRxHours = Lists.newArrayList();
		List<PortTrafficLastQuarter> portRxLastMonths = Lists.newArrayList();
		for (String networkId : neworkIds) {
			// 查询网络下所有设备
			List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", Lists.newArrayList(networkId));
			if (Utils.isEmpty(deviceIds))
				continue;

			// 级联查询，某一时刻可能许查询的地址过多，分批查询

			Map<Double, PortTrafficQuarter> portTrafficRxMap = Maps.newTreeMap();
			// Same Double keys as the monthly merge: equal sums collide, and a null sum is left
			// out.
			Map<Double, PortTrafficQuarter> portTrafficTxMap = Maps.newTreeMap();

			// 收集分批查询的设备id
			List<String> queryDeviceIds = Lists.newArrayList();
			for (String deviceId : deviceIds) {
				queryDeviceIds.add(deviceId);
				if (queryDeviceIds.size() >= 100) {
					// Rows come from portTrafficQuarterPersistence, not the monthly table, in
					// batches of 100 ids.
					List<PortTrafficQuarter> portRxHours2 = portTrafficQuarterPersistence.queryRxTopN(queryDeviceIds,
							topN, true, startTime, endTime);
					reSortPortTrafficQuarter(portRxHours2, portTrafficRxMap, portTrafficTxMap);
					queryDeviceIds.clear();
				}
			}

			// 如果设备队列不为空，查询设备集合拉出来
			if (!Utils.isEmpty(queryDeviceIds)) {
				List<PortTrafficQuarter> portRxHours2 = portTrafficQuarterPersistence.queryRxTopN(queryDeviceIds, topN,
						true, startTime, endTime);
				reSortPortTrafficQuarter(portRxHours2, portTrafficRxMap, portTrafficTxMap);
			}

			portRxHours.addAll(new ArrayList<>(portTrafficRxMap.values()));
			portRxHours.addAll(new ArrayList<>(portTrafficTxMap.values()));
		}

		for (PortTrafficQuarter portTraffic : portRxHours) {
			PortTrafficLastQuarter portTrafficLast = new PortTrafficLastQuarter();
			portTrafficLast.setDeviceId(portTraffic.getDeviceId());
			portTrafficLast.setIfIndex(portTraffic.getIfIndex());
			if (portTraffic.getIfOutOctetsSum() == null) {
				portTraffic.setIfOutOctetsSum(0.0);
			}

			if (portTraffic.getIfInOctetsSum() == null) {
				portTraffic.setIfInOctetsSum(0.0);
			}

			portTrafficLast.setIfOutOctetsSum(portTraffic.getIfOutOctetsSum());
			portTrafficLast.setIfInOctetsSum(portTraffic.getIfInOctetsSum());
			portTrafficLast.setUpdateTime(endTime);
			portRxLastMonths.add(portTrafficLast);
		}

		// 清空数据
		portTrafficLastQuarterPersistence.removeAll();

		portTrafficLastQuarterPersistence.addPortTrafficLastQuarters(portRxLastMonths);

	}

	/**
	 * Quarter version of reSortPortTrafficMonth: the same ascending TreeMap trim keeps the ten
	 * largest inbound and outbound sums, and maps under ten entries are left alone.
	 */
	private void reSortPortTrafficQuarter(List<PortTrafficQuarter> portRxHours,
			Map<Double, PortTrafficQuarter> portTrafficRxMap, Map<Double, PortTrafficQuarter> portTrafficTxMap) {

		// 查询结果加入到队列中
		for (PortTrafficQuarter portTrafficQuarter : portRxHours) {
			if (portTrafficQuarter.getIfInOctetsSum() != null)
				portTrafficRxMap.put(portTrafficQuarter.getIfInOctetsSum(), portTrafficQuarter);
			if (portTrafficQuarter.getIfOutOctetsSum() != null)
				portTrafficTxMap.put(portTrafficQuarter.getIfOutOctetsSum(), portTrafficQuarter);
		}

		if (Utils.isEmpty(portTrafficRxMap))
			;
		else if (portTrafficRxMap.size() >= 10) {
			List<PortTrafficQuarter> newTopRx = Lists.newArrayList();
			List<PortTrafficQuarter> sortRxMaps = new ArrayList<>(portTrafficRxMap.values());
			for (int i = sortRxMaps.size() - 10; i < sortRxMaps.size(); i++) {
				newTopRx.add(sortRxMaps.get(i));
			}
			portTrafficRxMap.clear();
			for (PortTrafficQuarter portTrafficQuarter : newTopRx) {
				portTrafficRxMap.put(portTrafficQuarter.getIfInOctetsSum(), portTrafficQuarter);
			}
		}
		if (Utils.isEmpty(portTrafficTxMap))
			;
		else if (portTrafficTxMap.size() >= 10) {
			List<PortTrafficQuarter> newTopTx = Lists.newArrayList();
			List<PortTrafficQuarter> sortTxMaps = new ArrayList<>(portTrafficTxMap.values());
			for (int i = sortTxMaps.size() - 10; i < sortTxMaps.size(); i++) {
				newTopTx.add(sortTxMaps.get(i));
			}

			portTrafficTxMap.clear();
			for (PortTrafficQuarter portTrafficQuarter : newTopTx) {
				portTrafficTxMap.put(portTrafficQuarter.getIfOutOctetsSum(), portTrafficQuarter);
			}
		}
	}

}
