/*
 * Spring service for per-day sFlow packet data. Its query methods forward device filters and time
 * windows to SflowPacketOneDayPersistence. handleDayDataMerge rolls the previous two-hour window
 * of day-level sFlow and NetFlow rows into week-level records: it checks a merge log through
 * CoreTaskLockPersistence so each window is processed once, falls back to device ids from
 * DevicePersistence when none are given, reads in batches through SflowPacketOneHourPersistence,
 * and writes through SflowPacketOneWeekPersistence. It then removes week-level records by a
 * cleanup date and logs the window. deleteByDeviceIds removes day-level rows of both flow kinds.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.netflow.NetflowPacketOneDay;
import com.drarano.dview8.common.model.netflow.NetflowPacketOneWeek;
import com.drarano.dview8.common.model.sflow.SflowPacketOneDay;
import com.drarano.dview8.common.model.sflow.SflowPacketOneWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneDayPersistence;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneHourPersistence;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneWeekPersistence;
import com.drarano.dview8.database.service.sflow.SflowPacketOneDayDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class SflowPacketOneDayDBServiceImpl implements SflowPacketOneDayDBService {

	@Autowired
	private CoreTaskLockPersistence coreTaskLockPersistence;

	@Autowired
	private DevicePersistence deviceDbService;

	@Autowired
	private SflowPacketOneDayPersistence sflowPacketOneDayPersistence;

	@Autowired
	private SflowPacketOneHourPersistence sflowPacketOneHourPersistence;

	@Autowired
	private SflowPacketOneWeekPersistence sflowPacketOneWeekPersistence;

	@Override
	public List<SflowPacketOneDay> queryPortApplicationDay(List<String> ips, Date earliestStartTime,
			Date latestStartTime) {
		return sflowPacketOneDayPersistence.queryPortApplicationDay(ips, earliestStartTime, latestStartTime);
	}

	@Override
	public List<SflowPacketOneDay> queryDeviceConversationDay(List<SourceInDto> ipports, String router,
			Date earliestStartTime, Date latestStartTime) {
		// Null is returned only when ipports and both times are all null; if any one of them is
		// set, the query runs.
		if (ipports == null && earliestStartTime == null && latestStartTime == null) {
			return null;
		}
		List<SflowPacketOneDay> sflowPacketOneDayList = sflowPacketOneDayPersistence
				.queryDeviceConversationDay(ipports, router, earliestStartTime, latestStartTime);
		return sflowPacketOneDayList;
	}

	@Override
	public List<SflowPacketOneDay> queryDashSourceDay(List<String> ips, String source, Date earliestStartTime,
			Date latestStartTime, String type) {
		// The same all-null rule applies here, to ips and the two times.
		if (ips == null && earliestStartTime == null && latestStartTime == null) {
			return null;
		}
		return sflowPacketOneDayPersistence.queryDashSourceDay(ips, source, earliestStartTime, latestStartTime, type);
	}

	@Override
	public void dropData() {
		sflowPacketOneDayPersistence.dropData();
	}

	@Override
	public List<SflowPacketOneDay> queryDeviceSourceDayV2(List<SourceInDto> sourceList, String filter, String orderBy,
			Date earliestStartTime, Date latestStartTime) {
		return sflowPacketOneDayPersistence.queryDeviceSourceDayV2(sourceList, filter, orderBy, earliestStartTime,
				latestStartTime);
	}

	@Override
	public List<SflowPacketOneDay> queryDeviceDestinationDayV2(List<SourceInDto> sourceList, String filter,
			String orderBy, Date earliestStartTime, Date latestStartTime) {
		return sflowPacketOneDayPersistence.queryDeviceDestinationDayV2(sourceList, filter, orderBy, earliestStartTime,
				latestStartTime);
	}

	@Override
	public List<SflowPacketOneDay> queryDeviceApplicationDayV2(List<SourceInDto> sourceList, String orderBy,
			Date earliestStartTime, Date latestStartTime, boolean deviceFilter) {
		return sflowPacketOneDayPersistence.queryDeviceApplicationDayV2(sourceList, orderBy, earliestStartTime,
				latestStartTime, deviceFilter);
	}

	@Override
	public void handleDayDataMerge(List<String> deviceIds, Date nowDate) {
		// 合并上一个整两小时区间的数据
		long nowTime = nowDate.getTime();
		// Integer division floors nowTime to the start of the current two-hour block of 7,200,000
		// ms, which becomes endTime, and startTime is one block earlier. For example nowTime
		// 37,800,000 gives 5 blocks, so endTime is 36,000,000 and startTime is 28,800,000.
		long startTime0 = nowTime / (2 * 3600000) * (2 * 3600000);
		long startTime1 = startTime0 - 1 * (2 * 3600000);
		Date startTime = new Date(startTime1);
		Date endTime = new Date(startTime0);

		long startTime2 = nowTime / (2 * 3600000) * (2 * 3600000);
		// startTime2 equals startTime0; subtracting 1,000 blocks (7,200,000,000 ms, about 83.3
		// days) gives cleanDate for the removal step.
		long startTime3 = startTime2 - 1_000L * (2 * 3600000);
		Date cleanDate = new Date(startTime3);

		// 判断该时段是否已经合并过
		long count = coreTaskLockPersistence.countMergeLog("flowsample", 2.0, endTime);
		if (count > 0) {
			return;
		}

		if (Utils.isEmpty(deviceIds)) {
			// When no ids are passed, all ids returned for "1" are used.
			deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1", null);
		}
		// 没有设备就不进库了
		if (Utils.isEmpty(deviceIds)) {
			// Returning here skips insertMergeLog, so the same window is tried again on a later
			// call.
			return;
		}

		// deviceIdQuerys collects ids for one batch, and beanList is reused and cleared before
		// each write.
		List<String> deviceIdQuerys = new ArrayList<>();

		List<Object> beanList = new ArrayList<>();
		for (String deviceId : deviceIds) {
			deviceIdQuerys.add(deviceId);
			// The batch is flushed once it exceeds 100, so full batches hold 101 ids; for example
			// 250 ids give batches of 101 and 101 in the loop, and 48 ids left for the code after
			// it.
			if (deviceIdQuerys.size() > 100) {
				List<SflowPacketOneWeek> sflowPacketOneWeeks = sflowPacketOneHourPersistence
						.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime,
								SflowPacketOneDay.class, SflowPacketOneWeek.class);
				if (!Utils.isEmpty(sflowPacketOneWeeks)) {
					beanList.clear();
					for (SflowPacketOneWeek sflowPacketOneWeek : sflowPacketOneWeeks) {
						// Each merged record's createTime is set to nowDate, not to the window
						// start or end.
						sflowPacketOneWeek.setCreateTime(nowDate);
						beanList.add(sflowPacketOneWeek);
					}
					sflowPacketOneWeekPersistence.addSflowPacketOneWeeks(beanList);
				}
				// NetFlow day rows for the same ids and window are read as NetflowPacketOneWeek
				// objects and written through the sFlow week persistence.
				List<NetflowPacketOneWeek> netflowPacketOneWeeks = sflowPacketOneHourPersistence
						.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime,
								NetflowPacketOneDay.class, NetflowPacketOneWeek.class);
				if (!Utils.isEmpty(netflowPacketOneWeeks)) {
					beanList.clear();
					for (NetflowPacketOneWeek sflowPacketOneWeek : netflowPacketOneWeeks) {
						sflowPacketOneWeek.setCreateTime(nowDate);
						beanList.add(sflowPacketOneWeek);
					}
					sflowPacketOneWeekPersistence.addSflowPacketOneWeeks(beanList);
				}
				deviceIdQuerys = new ArrayList<>();
			}
		}
		// Processes the ids left over after the loop, which number fewer than 101.
		List<SflowPacketOneWeek> sflowPacketOneWeeks = sflowPacketOneHourPersistence
				.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime,
						SflowPacketOneDay.class, SflowPacketOneWeek.class);
		if (!Utils.isEmpty(sflowPacketOneWeeks)) {
			beanList.clear();
			for (SflowPacketOneWeek sflowPacketOneWeek : sflowPacketOneWeeks) {
				sflowPacketOneWeek.setCreateTime(nowDate);
				beanList.add(sflowPacketOneWeek);
			}
			sflowPacketOneWeekPersistence.addSflowPacketOneWeeks(beanList);
		}
		List<NetflowPacketOneWeek> NenflowPacketOneWeeks = sflowPacketOneHourPersistence
				.selectSflowPacketDayByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime,
						NetflowPacketOneDay.class, NetflowPacketOneWeek.class);
		if (!Utils.isEmpty(NenflowPacketOneWeeks)) {
			beanList.clear();
			for (NetflowPacketOneWeek sflowPacketOneWeek : NenflowPacketOneWeeks) {
				sflowPacketOneWeek.setCreateTime(nowDate);
				beanList.add(sflowPacketOneWeek);
			}
			sflowPacketOneWeekPersistence.addSflowPacketOneWeeks(beanList);
		}
		// 将老数据删除
		sflowPacketOneHourPersistence.removeByDate(cleanDate, SflowPacketOneWeek.class);
		sflowPacketOneHourPersistence.removeByDate(cleanDate, NetflowPacketOneWeek.class);
		coreTaskLockPersistence.insertMergeLog("flowsample", 2.0, endTime);
	}

	@Override
	public void deleteByDeviceIds(List<String> deviceIds) {
		// Day-level rows are removed for both the sFlow and NetFlow classes, through the hour
		// persistence.
		sflowPacketOneHourPersistence.deleteByDeviceIds(deviceIds, SflowPacketOneDay.class);
		sflowPacketOneHourPersistence.deleteByDeviceIds(deviceIds, NetflowPacketOneDay.class);
	}

}
