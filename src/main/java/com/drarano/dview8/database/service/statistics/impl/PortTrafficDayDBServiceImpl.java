/*
 * Moves port traffic rows between storage tiers and answers port traffic queries.
 * handleDayDataMerge copies the previous two-hour window of day rows into the week store, one
 * device batch at a time. A merge log keyed by the window end lets each window be merged once, and
 * old week rows are pruned afterwards. handleLastDayDataMerge ranks ports over the last 24 hours
 * for each network. In doing so, reSortPortTrafficDay trims two traffic-keyed maps to the ten
 * busiest receive and transmit ports, and the result replaces the last-day store. The remaining
 * methods pass their arguments on to the day persistence, some after null or empty guards.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PortTrafficDay;
import com.drarano.dview8.common.model.monitor.PortTrafficLastDay;
import com.drarano.dview8.common.model.monitor.PortTrafficWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficDayPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficLastDayPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficWeekPersistence;
import com.drarano.dview8.database.service.network.NetworkDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficDayDBService;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortTrafficDayDBServiceImpl implements PortTrafficDayDBService {

	@Autowired
	private PortTrafficDayPersistence portTrafficDayPersistence;

	@Autowired
	private PortTrafficWeekPersistence portTrafficWeekPersistence;

	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;

	@Autowired
	private DevicePersistence deviceDbService;

	@Autowired
	private PortTrafficLastDayPersistence portTrafficLastDayPersistence;

	@Autowired
	private NetworkDBService networkDBService;

	@Override
	public void handleDayDataMerge(List<String> deviceIds, Date nowDate) {
		// Flooring to a multiple of the two-hour interval (7,200,000 ms) aligns to even UTC hours.
		// A now of 13:45 UTC gives a mergeTime of 12:00, so the window runs from 10:00 to 12:00.
		final long nowDateTime = nowDate.getTime();
		final long intervalTime = 2 * 60 * 60 * 1000l;
		final long mergeTime = nowDateTime / intervalTime * intervalTime;
		final Date startTime = new Date(mergeTime - intervalTime);
		final Date endTime = new Date(mergeTime);// 取两小时整点
		final long deleteTime = nowDateTime / intervalTime * intervalTime;
		// cleanDate is 1000 intervals, about 2000 hours, before the aligned mark; week rows older
		// than that are removed near the end of the method.
		final Date cleanDate = new Date(deleteTime - intervalTime * 1000);
		// A log entry for this window end means the window was already merged, so the method
		// returns before writing anything, and repeated runs within the same two hours add no
		// duplicate week rows.
		final long count = coreTaskLockPersistence.countMergeLog("port",
				2.0, endTime);
		if (count > 0) {
			return;
		}
		// When no devices are given, the device list is loaded from the device store with a null
		// network list.
		if (Utils.isEmpty(deviceIds)) {
			deviceIds = deviceDbService.queryDeviceIdsByNetworkIds(
					"1", null);
		}
		if (Utils.isEmpty(deviceIds)) {// 如果没有就不用查了
			return;
		}
		List<String> deviceIdQuerys = new ArrayList<>();
		for (String deviceId : deviceIds) {
			deviceIdQuerys.add(deviceId);
			// The flush runs only once the batch exceeds 100, so full batches hold 101 ids; the
			// leftover ids are handled after the loop.
			if (deviceIdQuerys.size() > 100) {
				List<PortTrafficWeek> portTraffs = portTrafficDayPersistence
						.selectTrafficWeekByDeviceIdsAndCreateTime(
								deviceIdQuerys, startTime, endTime);
				if (!Utils.isEmpty(portTraffs)) {
					// Rows are stamped with the call time nowDate rather than the window end, so
					// week rows record when the merge ran.
					for (PortTrafficWeek traffic : portTraffs) {
						// 写入时间戳
						traffic.setCreateTime(nowDate);
					}
					portTrafficWeekPersistence.addDevicePortTrafficWeeks(portTraffs);
				}
				deviceIdQuerys = new ArrayList<>();
			}
		}
		// 处理未执行完的slot
		List<PortTrafficWeek> portTraffs = portTrafficDayPersistence
				.selectTrafficWeekByDeviceIdsAndCreateTime(deviceIdQuerys,
						startTime, endTime);
		if (!Utils.isEmpty(portTraffs)) {
			for (PortTrafficWeek traffic : portTraffs) {
				// 写入时间戳
				traffic.setCreateTime(nowDate);
			}
			portTrafficWeekPersistence.addDevicePortTrafficWeeks(portTraffs);
		}

		// 清理过期数据并记录本次合并
		portTrafficWeekPersistence.removeByDate(cleanDate);
		// The log is written last, so a failure in any earlier step leaves the window unlogged and
		// a later run in the same period tries it again.
		coreTaskLockPersistence.insertMergeLog("port", 2.0,
				endTime);
	}
	
	@Override
	public List<PortTrafficDay> queryPortTrafficByDevIdAdnPort(String deviceId, Integer portId, Date startTime, Date endTime,String... fields){
		return portTrafficDayPersistence.queryPortTrafficByDevIdAdnPort(deviceId,portId, startTime, endTime,fields);
	}

	@Override
	public List<PortTrafficDay> queryPortDertail(String deviceId, int index, Date startTime, Date endTime) {
		// Returns null rather than an empty list for a null device or for an index of zero or
		// below.
		if (deviceId != null && index > 0) {
			return portTrafficDayPersistence.selectPortDertail(deviceId, index, startTime, endTime);
		} else {
			return null;
		}
	}
	
	@Override
	public List<PortTrafficDay> queryRxTopNByDeviceIds(List<String> deviceIds, Integer topN,
			Boolean isDescendingOrder, Long timeStamp) {
		return portTrafficDayPersistence.selectRxTopNByDeviceIds(deviceIds, topN, isDescendingOrder,
				new Date(timeStamp));
	}
	
	@Override
	public List<PortTrafficDay> queryTxTopNByDeviceIds(List<String> deviceIds, Integer topN,
            Boolean isDescendingOrder, Long timeStamp) {
        return portTrafficDayPersistence.selectTxTopNByDeviceIds(deviceIds, topN, isDescendingOrder, new Date(timeStamp));
    }

	@Override
	public List<PortTrafficDay> queryPortDertail(String deviceId, List<Integer> indexs, Date startTime, Date endTime) {
		// Null is returned only when all four arguments are null; any single non-null argument is
		// enough to run the query.
		if(deviceId!=null || startTime!=null || endTime!=null || indexs!=null){
			return portTrafficDayPersistence.selectPortDertail(deviceId, indexs, startTime, endTime);
		}else{
			return null;
		}
	}
	
	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		// Null or empty lists return without touching the store.
		if (Utils.isEmpty(deviceIds)) {
			return;
		}
		portTrafficDayPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void addDevicePortTrafficDays(List<PortTrafficDay> portTrafficDays) {
		portTrafficDayPersistence.addDevicePortTrafficDays(portTrafficDays);
	}

	@Override
	public void removeMigrationData() {
		portTrafficDayPersistence.removeMigrationData();
	}

	@Override
	public List<PortTrafficDay> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
		return portTrafficDayPersistence.queryPortTraffic(deviceIds, startTime, endTime, fields);
	}

	@Override
	public void updatePortErrorPackage(String deviceId, Integer index,
			Date time, double ifInErrorsSum, double ifOutErrorsSum) {
		// A missing device, index or time skips the update without error.
		if(Utils.isEmpty(deviceId) || index== null || time == null){
			return;
		}
		portTrafficDayPersistence.updatePortErrorPackage(deviceId, index, time, ifInErrorsSum, ifOutErrorsSum);
	}
	

	@Override
	public void dropData() {
		portTrafficDayPersistence.dropData();
	}

	@Override
	public List<PortTrafficDay> queryPortTraffic(Map<String, List<String>> intefaceMap, Date startTime, Date endTime,
			String... fields) {
		return portTrafficDayPersistence.queryPortTraffic(intefaceMap, startTime, endTime, fields);
	}

	@Override
	public List<PortTrafficDay> queryTxTopN(List<String> deviceIds,
			Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		return portTrafficDayPersistence.queryTxTopN(deviceIds, topN,
				isDescendingOrder, startTime, endTime);
	}

	@Override
	public List<PortTrafficDay> queryRxTopN(List<String> deviceIds,
			Integer topN, Boolean isDescendingOrder, Date startTime,
			Date endTime) {
		return portTrafficDayPersistence.queryRxTopN(deviceIds, topN,
				isDescendingOrder, startTime, endTime);
	}

	@Override
	public void handleLastDayDataMerge() {
		// Each batch query asks for ten rows per direction, which matches the ten entries kept by
		// reSortPortTrafficDay.
		final int topN = 10;
		List<String> neworkIds = networkDBService.queryAllNetworkIds();
		if (Utils.isEmpty(neworkIds)) {
			return;
		}
		// 间隔86400000毫秒即一天
		final long intervalTime = 24 * 60 * 60 * 1000l;
		// This window is not aligned: it ends at the current time and covers the previous 24
		// hours.
		final Date endTime = new Date();
		final Date startTime = new Date(endTime.getTime() - intervalTime);
		List<PortTrafficLastDay> portRxLastDays = Lists.newArrayList();
		List<PortTrafficDay> portRxHours = new ArrayList<>();
		// Each network is ranked on its own, and its ranked ports are appended to portRxHours,
		// giving up to twenty rows per network.
		for (String networkId : neworkIds) {
			List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds(
					"1",
					Lists.newArrayList(networkId));
			if(Utils.isEmpty(deviceIds)){
				continue;
			}
			// These TreeMaps are keyed by octet sum, so values iterate in ascending order. Two
			// ports with equal sums share one key and the later one replaces the earlier. A null
			// sum is keyed as 0.
			final Map<Double, PortTrafficDay> portTrafficRxMap = Maps.newTreeMap();
			final Map<Double, PortTrafficDay> portTrafficTxMap = Maps.newTreeMap();
			List<String> queryDeviceIds = Lists.newArrayList();
			for(String deviceId : deviceIds){
				queryDeviceIds.add(deviceId);
				// Here batches are flushed at exactly 100 ids, and the list is cleared for reuse.
				if(queryDeviceIds.size() >= 100){
					List<PortTrafficDay> portRxHours2 = portTrafficDayPersistence.queryRxTopN(queryDeviceIds, topN, true, startTime, endTime);
					// Both the receive and the transmit results feed both maps, so a port that a
					// receive query returned can still rank by its transmit sum.
					reSortPortTrafficDay(portRxHours2, portTrafficRxMap, portTrafficTxMap);
					List<PortTrafficDay> portTxHours2 = portTrafficDayPersistence.queryTxTopN(queryDeviceIds, topN, true, startTime, endTime);
					reSortPortTrafficDay(portTxHours2, portTrafficRxMap, portTrafficTxMap);
					queryDeviceIds.clear();
				}
			}
			if(!Utils.isEmpty(queryDeviceIds)){
				List<PortTrafficDay> portRxHours2 = portTrafficDayPersistence.queryRxTopN(queryDeviceIds, topN, true, startTime, endTime);
				reSortPortTrafficDay(portRxHours2, portTrafficRxMap, portTrafficTxMap);
				List<PortTrafficDay> portTxHours2 = portTrafficDayPersistence.queryTxTopN(queryDeviceIds, topN, true, startTime, endTime);
				reSortPortTrafficDay(portTxHours2, portTrafficRxMap, portTrafficTxMap);
			}
			portRxHours.addAll(new ArrayList<>(portTrafficRxMap.values()));
			// A port present in both maps is added twice, once from each.
			portRxHours.addAll(new ArrayList<>(portTrafficTxMap.values()));
		}
		
		for (PortTrafficDay portTraffic : portRxHours) {
			PortTrafficLastDay portTrafficLast = new PortTrafficLastDay();
			portTrafficLast.setDeviceId(portTraffic.getDeviceId());
			portTrafficLast.setIfIndex(portTraffic.getIfIndex());
			// Every row here passed through reSortPortTrafficDay, which already replaced null sums
			// with 0.
			if(portTraffic.getIfOutOctetsSum() == null){
				portTraffic.setIfOutOctetsSum(0d);
			}
			if(portTraffic.getIfInOctetsSum() == null){
				portTraffic.setIfInOctetsSum(0d);
			}
			portTrafficLast.setIfOutOctetsSum(portTraffic.getIfOutOctetsSum());
			portTrafficLast.setIfInOctetsSum(portTraffic.getIfInOctetsSum());
			// Every row gets the same update time, the end of the window.
			portTrafficLast.setUpdateTime(endTime);
			portRxLastDays.add(portTrafficLast);
		}
		// The store is replaced wholesale: all old rows are removed before the new ranking is
		// added, even when the new list is empty.
		portTrafficLastDayPersistence.removeAll();
		portTrafficLastDayPersistence.addPortTrafficLastDays(portRxLastDays);

	}
	
	/**
	 * 将新数据并入按流量排序的映射，并只保留流量最大的10条
	 */
	private void reSortPortTrafficDay(List<PortTrafficDay> portRxHours,
			final Map<Double, PortTrafficDay> portTrafficRxMap,
			final Map<Double, PortTrafficDay> portTrafficTxMap) {
		// Sums are normalised in place, so the caller's objects carry 0 instead of null
		// afterwards.
		for (PortTrafficDay portTrafficDay : portRxHours) {
			if (portTrafficDay.getIfInOctetsSum() == null) {
				portTrafficDay.setIfInOctetsSum(0d);
			}
			if (portTrafficDay.getIfOutOctetsSum() == null) {
				portTrafficDay.setIfOutOctetsSum(0d);
			}
			portTrafficRxMap.put(portTrafficDay
					.getIfInOctetsSum(), portTrafficDay);
			portTrafficTxMap.put(portTrafficDay
					.getIfOutOctetsSum(), portTrafficDay);
		}
		// Once a map holds ten or more entries, its last ten values are kept and the rest are
		// dropped; these are the highest sums in ascending key order. With 13 entries, positions 3
		// to 12 survive. Below ten entries nothing is trimmed.
		if (!Utils.isEmpty(portTrafficRxMap) && portTrafficRxMap.size() >= 10) {
			final List<PortTrafficDay> newTopRx = Lists.newArrayList();
			final List<PortTrafficDay> sortRxMaps = new ArrayList<>(
					portTrafficRxMap.values());
			for (int i = sortRxMaps.size() - 10; i < sortRxMaps.size(); i++) {
				newTopRx.add(sortRxMaps.get(i));
			}
			portTrafficRxMap.clear();
			for (PortTrafficDay portTrafficDay : newTopRx) {
				// Rebuilding from the kept values restores the same keys, since each value's
				// inbound sum was its key.
				portTrafficRxMap.put(portTrafficDay
						.getIfInOctetsSum(), portTrafficDay);
			}
		}
		// The transmit map is trimmed the same way, keyed by the outbound sum.
		if (!Utils.isEmpty(portTrafficTxMap) && portTrafficTxMap.size() >= 10) {
			final List<PortTrafficDay> newTopTx = Lists.newArrayList();
			final List<PortTrafficDay> sortTxMaps = new ArrayList<>(
					portTrafficTxMap.values());
			for (int i = sortTxMaps.size() - 10; i < sortTxMaps.size(); i++) {
				newTopTx.add(sortTxMaps.get(i));
			}
			portTrafficTxMap.clear();
			for (PortTrafficDay portTrafficDay : newTopTx) {
				portTrafficTxMap.put(portTrafficDay
						.getIfOutOctetsSum(), portTrafficDay);
			}
		}
	}

}
