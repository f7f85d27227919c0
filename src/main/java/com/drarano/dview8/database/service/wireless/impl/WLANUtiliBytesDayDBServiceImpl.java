/*
 * Spring service for day-level WLAN byte records, most of whose methods forward queries, inserts
 * and deletes to the day persistence component. handleDayDataMerge rolls up byte data for the last
 * completed two-hour window into week records. It records each window end in the task-lock store's
 * merge log so that each window is merged only once. Devices are processed in batches of 500, and
 * each batch is read, stamped with the run time and inserted into the week store. Old week records
 * are then purged and the window is logged.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesDay;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesDayPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesHourPersistence;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesWeekPersistence;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesDayDBService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WLANUtiliBytesDayDBServiceImpl implements WLANUtiliBytesDayDBService {

	@Autowired
	private WLANUtiliBytesDayPersistence wlanUtiliBytesDayPersistence;

	@Autowired
	private WLANUtiliBytesHourPersistence wlanUtiliBytesHourPersistence;

	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;

	/**
	 * Although named like a service, this field holds the DevicePersistence bean, which supplies
	 * the device ids the merge walks through.
	 */
	@Autowired
	private DevicePersistence deviceDbService;

	@Autowired
	private WLANUtiliBytesWeekPersistence wlanUtiliBytesWeekPersistence;

	@Override
	public List<WLANUtiliBytesDay> queryBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		return wlanUtiliBytesDayPersistence.selectBytesByDeviceIdAndTime(deviceId, startTime, endTime);
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return wlanUtiliBytesDayPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void removeMigrationData() {
		wlanUtiliBytesDayPersistence.removeMigrationData();
	}

	@Override
	public void adds(List<WLANUtiliBytesDay> wlanUtiliBytesDays) {
		wlanUtiliBytesDayPersistence.batchInsert(wlanUtiliBytesDays);
	}

	@Override
	public List<WLANUtiliBytesDay> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime,
												  String... fields) {
		return wlanUtiliBytesDayPersistence.queryWLANUtili(deviceIds, startTime, endTime, fields);
	}

	@Override
	public void dropData() {
		wlanUtiliBytesDayPersistence.dropData();
	}

	@Override
	public List<WLANUtiliBytesDay> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
											   Date startTime, Date endTime) {
		return wlanUtiliBytesDayPersistence.queryTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
	}

	@Override
	public List<WLANUtiliBytesDay> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
											   Date startTime, Date endTime) {
		return wlanUtiliBytesDayPersistence.queryRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
	}

	@Override
	public void handleDayDataMerge(Date nowDate) {
		long nowDateTime = nowDate.getTime();
		// The current time is floored to a two-hour boundary measured from the epoch (7,200,000
		// ms). For example, 10:30 UTC floors to 10:00, so the merged window runs from 08:00 to
		// 10:00.
		long hourMergeTime = nowDateTime / (60L * 60 * 1000 * 2) * (60L * 60 * 1000 * 2);
		Date startTime = new Date(hourMergeTime - 60L * 60 * 1000 * 2);
		Date endTime = new Date(hourMergeTime);
		long deleteTime = nowDateTime / (60L * 60 * 1000 * 2) * (60L * 60 * 1000 * 2);
		// This date is 7,200,000,000 ms (2000 hours, about 83 days) before the boundary. Week
		// records older than it are purged at the end of the run.
		Date cleanDate = new Date(deleteTime - 1000 * 60L * 60 * 1000 * 2);

		// The merge log identifies the window by the tag "bytes", the level 2D and the end time;
		// the hour-level merge logs under 1D instead.
		long count = coreTaskLockPersistence.countMergeLog("bytes", 2D, endTime);

		// this period has already been merged
		if (count > 0L) {
			return;
		}

		List<String> deviceCategorys = Lists.newArrayList();
		deviceCategorys.add("Unified Switch");
		deviceCategorys.add("Wireless Controller");
		deviceCategorys.add("AP");
		List<String> deviceIds = deviceDbService.selectIdsByNetworkIdsAndDeviceCategory(null, "1", deviceCategorys,
				null, null);

		if (Utils.isEmpty(deviceIds))
			return;
		// merge in batches of 500 devices
		List<String> deviceIdQuerys = new ArrayList<String>();
		// The ids are flushed each time 500 accumulate. With 1,234 devices, the loop merges 500
		// and then 500, leaving 234 for the call after the loop.
		for (String deviceId : deviceIds) {
			deviceIdQuerys.add(deviceId);
			if (deviceIdQuerys.size() >= 500) {
				// The rows are read through the hour persistence bean. That bean is given the day
				// and week classes and returns WLANUtiliBytesWeek objects for this batch and
				// window.
				List<WLANUtiliBytesWeek> wlanUtiliBytesWeeks = wlanUtiliBytesHourPersistence.selectWlanBytesByDeviceIdsAndCreateTime(deviceIdQuerys,
						startTime, endTime, WLANUtiliBytesDay.class, WLANUtiliBytesWeek.class);
				if (!Utils.isEmpty(wlanUtiliBytesWeeks)) {

					for (WLANUtiliBytesWeek wlanUtiliBytesWeek : wlanUtiliBytesWeeks) {
						wlanUtiliBytesWeek.setCreateTime(nowDate);
					}

					wlanUtiliBytesWeekPersistence.batchInsert(wlanUtiliBytesWeeks);
				}
				deviceIdQuerys = new ArrayList<String>();
			}
		}
		// This call handles the leftover ids. If the device count is an exact multiple of 500, the
		// query runs with an empty id list.
		List<WLANUtiliBytesWeek> wlanUtiliBytesWeeks = wlanUtiliBytesHourPersistence.selectWlanBytesByDeviceIdsAndCreateTime(deviceIdQuerys,
				startTime, endTime, WLANUtiliBytesDay.class, WLANUtiliBytesWeek.class);

		if (!Utils.isEmpty(wlanUtiliBytesWeeks)) {

			for (WLANUtiliBytesWeek wlanUtiliBytesWeek : wlanUtiliBytesWeeks) {
				wlanUtiliBytesWeek.setCreateTime(nowDate);
			}

			wlanUtiliBytesWeekPersistence.batchInsert(wlanUtiliBytesWeeks);
		}
		wlanUtiliBytesWeekPersistence.removeByDate(cleanDate);

		// The log entry is written only after the inserts and the purge succeed. An exception in
		// an earlier step leaves the window unlogged, so a later run merges it again.
		coreTaskLockPersistence.insertMergeLog("bytes", 2D, endTime);
	}

}
