/*
 * Spring service for hour-level WLAN byte records that forwards single and batch inserts, id
 * lookups, updates, deletes, latest-record queries and top-N queries to the hour persistence
 * component. handleHourDataMerge rolls hour data for the last completed fifteen-minute window into
 * day records, in batches of 500 devices. It skips any window already present in the task-lock
 * merge log. It then purges old day records and logs the window, so each window end is merged
 * once.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesDay;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesDayPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesHourPersistence;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesHourDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WLANUtiliBytesHourDBServiceImpl implements WLANUtiliBytesHourDBService {

	@Autowired
	private WLANUtiliBytesHourPersistence wlanUtiliBytesHourPersistence;

	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;

	/**
	 * Although named like a service, this field holds the DevicePersistence bean used to pick the
	 * devices to merge.
	 */
	@Autowired
	private DevicePersistence deviceDbService;

	@Autowired
	private WLANUtiliBytesDayPersistence wlanUtiliBytesDayPersistence;

	@Override
	public WLANUtiliBytesHour add(WLANUtiliBytesHour wLANUtilizationBytesHour) {
		return wlanUtiliBytesHourPersistence.insert(wLANUtilizationBytesHour);
	}

	@Override
	public void removeById(ObjectId id) {
		wlanUtiliBytesHourPersistence.deleteById(id);
	}

	@Override
	public WLANUtiliBytesHour queryById(ObjectId id) {
		return wlanUtiliBytesHourPersistence.selectById(id);
	}

	@Override
	public WLANUtiliBytesHour modefyById(ObjectId id, WLANUtiliBytesHour wLANUtilizationBytesHour) {
		// A null id or a null model returns null, and no update is sent.
		if (id == null || wLANUtilizationBytesHour == null) {
			return null;
		}
		return wlanUtiliBytesHourPersistence.updateById(id, wLANUtilizationBytesHour);
	}



	@Override
	public List<WLANUtiliBytesHour> adds(List<WLANUtiliBytesHour> wLANUtilizationBytesHours) {
		return wlanUtiliBytesHourPersistence.batchInsert(wLANUtilizationBytesHours);
	}

	@Override
	public List<WLANUtiliBytesHour> queryBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		return wlanUtiliBytesHourPersistence.selectBytesByDeviceIdAndTime(deviceId, startTime, endTime);
	}

	@Override
	public List<WLANUtiliBytesHour> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
											   Date startTime, Date endTime) {
		return wlanUtiliBytesHourPersistence.selectRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
	}

	@Override
	public List<WLANUtiliBytesHour> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		return wlanUtiliBytesHourPersistence.selectTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
	}

	@Override
	public WLANUtiliBytesHour queryLatest(String deviceId) {

		// An empty device id yields null. The list overload of queryLatest below instead returns
		// an empty list for empty input.
		if (Utils.isEmpty(deviceId)) {
			return null;
		}
		return wlanUtiliBytesHourPersistence.selectLatest(deviceId);
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return wlanUtiliBytesHourPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void removeMigrationData() {
		wlanUtiliBytesHourPersistence.removeMigrationData();
	}

	@Override
	public List<WLANUtiliBytesHour> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
		return wlanUtiliBytesHourPersistence.queryWLANUtili(deviceIds, startTime, endTime, fields);
	}

	@Override
	public void dropData() {
		wlanUtiliBytesHourPersistence.dropData();
	}

	@Override
	public List<WLANUtiliBytesHour> queryLatest(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return Lists.newArrayList();
		}
		return wlanUtiliBytesHourPersistence.queryLatest(deviceIds);
	}

	@Override
	public void handleHourDataMerge(Date nowDate) {
		long nowDateTime = nowDate.getTime();
		// The current time is floored to a 15-minute boundary from the epoch (900,000 ms). For
		// example, 10:37:12 UTC floors to 10:30, so the merged window runs from 10:15 to 10:30.
		long hourMergeTime = nowDateTime / (60L * 60 * 1000 / 4) * (60L * 60 * 1000 / 4);
		Date startTime = new Date(hourMergeTime - 60L * 60 * 1000 / 4);
		Date endTime = new Date(hourMergeTime);
		long dayDeleteTime = nowDateTime / (60L * 60 * 1000 / 4) * (60L * 60 * 1000 / 4);
		// Evaluated left to right as 1000 × 900,000 ms, this date lies 900,000,000 ms (250 hours,
		// about 10.4 days) before the boundary. Day records older than it are removed after the
		// merge.
		Date cleanDate = new Date(dayDeleteTime - 1000 * 60L * 60 * 1000 / 4);

		// A window counts as merged when the log holds an entry for the tag "bytes", the level 1D
		// and this end time. The day-level merge uses 2D with the same tag.
		long count = coreTaskLockPersistence.countMergeLog("bytes", 1D, endTime);

		// this period has already been merged
		if (count > 0L) {
			return;
		}

		List<String> deviceCategorys = com.google.common.collect.Lists.newArrayList();
		deviceCategorys.add("Unified Switch");
		deviceCategorys.add("Wireless Controller");
		deviceCategorys.add("AP");
		// The ids come from devices in the three listed categories, with "1" passed as the second
		// argument. If no such devices exist, nothing is merged, purged or logged.
		List<String> deviceIds = deviceDbService.selectIdsByNetworkIdsAndDeviceCategory(null, "1", deviceCategorys,
				null, null);

		if (Utils.isEmpty(deviceIds))
			return;
		// merge in batches of 500 devices
		List<String> deviceIdQuerys = new ArrayList<String>();
		// The ids are flushed every 500. With 1,000 devices, the loop handles two full batches,
		// and the query after it runs with an empty list.
		for (String deviceId : deviceIds) {
			deviceIdQuerys.add(deviceId);
			if (deviceIdQuerys.size() >= 500) {
				// Given WLANUtiliBytesHour as source and WLANUtiliBytesDay as target, the hour
				// persistence bean returns day objects for this batch and window.
				List<WLANUtiliBytesDay> wlanUtiliBytesDays = wlanUtiliBytesHourPersistence.selectWlanBytesByDeviceIdsAndCreateTime(deviceIdQuerys,
						startTime, endTime, WLANUtiliBytesHour.class, WLANUtiliBytesDay.class);
				if (!Utils.isEmpty(wlanUtiliBytesDays)) {

					for (WLANUtiliBytesDay wlanUtiliBytesDay : wlanUtiliBytesDays) {
						// Each produced row gets the run time as its createTime, not the window
						// end.
						wlanUtiliBytesDay.setCreateTime(nowDate);
					}

					wlanUtiliBytesDayPersistence.batchInsert(wlanUtiliBytesDays);
				}
				deviceIdQuerys = new ArrayList<String>();
			}
		}
		// This query handles the ids left over after the last full batch of 500.
		List<WLANUtiliBytesDay> wlanUtiliBytesDays = wlanUtiliBytesHourPersistence.selectWlanBytesByDeviceIdsAndCreateTime(deviceIdQuerys,
				startTime, endTime, WLANUtiliBytesHour.class, WLANUtiliBytesDay.class);

		if (!Utils.isEmpty(wlanUtiliBytesDays)) {

			for (WLANUtiliBytesDay wlanUtiliBytesDay : wlanUtiliBytesDays) {
				wlanUtiliBytesDay.setCreateTime(nowDate);
			}

			wlanUtiliBytesDayPersistence.batchInsert(wlanUtiliBytesDays);
		}
		// The purge runs on every merge that gets this far, even when no batch returned any rows.
		wlanUtiliBytesDayPersistence.removeByDate(cleanDate);

		// The log entry is written last. If any earlier step throws, the window stays unlogged and
		// the next call repeats the whole merge for it.
		coreTaskLockPersistence.insertMergeLog("bytes", 1D, endTime);
	}

	@Override
	public List<WLANUtiliBytesHour> queryHourTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		// Unlike queryTxTopN and queryRxTopN, the hour top-N queries return an empty list for an
		// empty device list without calling the store.
		if (Utils.isEmpty(deviceIds)) {
			return Lists.newArrayList();
		}
		return wlanUtiliBytesHourPersistence.queryHourTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
	}

	@Override
	public List<WLANUtiliBytesHour> queryHourRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		if (Utils.isEmpty(deviceIds)) {
			return Lists.newArrayList();
		}
		return wlanUtiliBytesHourPersistence.queryHourRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
	}

}
