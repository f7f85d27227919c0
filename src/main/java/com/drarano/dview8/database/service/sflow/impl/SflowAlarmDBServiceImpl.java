/*
 * Spring service that passes sFlow alarm queries, counts, detail lookups and inserts to the
 * injected SflowAlarmPersistence, adding defaults or early returns in front of some calls. The
 * paged query fills in page, size and sort order before delegating. The count method takes the
 * same filters without paging, so a caller can fetch one page and its total with matching
 * arguments.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.model.sflow.SflowAlarm;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.sflow.SflowAlarmPersistence;
import com.drarano.dview8.database.service.sflow.SflowAlarmDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class SflowAlarmDBServiceImpl implements SflowAlarmDBService {

	@Autowired
	private SflowAlarmPersistence sflowAlarmPersistence;

	@Override
	public List<SflowAlarm> querySflowAlarmByPage(String levelId, String source, String type, String isAck,
			String isClear, Date startTime, Date endTime, List<String> deviceIps, Integer page, Integer size,
			Map<String, String> orders) {
		// A null or non-positive size becomes 10 rows per page and a null or non-positive page
		// becomes page 1, so persistence never receives zero or negative paging values; for
		// example page=0, size=-3 is queried as page 1 of 10.
		if (size == null || size <= 0) {
			size = 10;
		}
		if (page == null || page <= 0) {
			page = 1;
		}
		// With no sort given, alarms are ordered by lastUpdate descending, newest first; LinkedMap
		// keeps keys in insertion order.
		if (orders == null || orders.isEmpty()) {
			orders = new LinkedMap<String, String>();
			orders.put("lastUpdate", "DESC");
		}
		return sflowAlarmPersistence.querySflowAlarmByPage(levelId, source, type, isAck, isClear, startTime, endTime,
				deviceIps, page, size, orders);
	}

	@Override
	public long querySflowAlarmCount(String levelId, String source, String type, String isAck, String isClear,
			Date startTime, Date endTime, List<String> deviceIps) {
		return sflowAlarmPersistence.likeCount(levelId, source, type, isAck, isClear, startTime, endTime, deviceIps);
	}

	@Override
	public SflowAlarm queryAlarmDetail(String id) {
		return sflowAlarmPersistence.queryAlarmDetail(id);
	}

	@Override
	public void addSflowAlarm(SflowAlarm sflowAlarm) {
		sflowAlarmPersistence.addSflowAlarm(sflowAlarm);
	}

	@Override
	public List<SflowAlarm> queryAll(List<String> deviceId) {
		// A null device list returns null rather than an empty list, so callers must null-check,
		// while an empty list still reaches the persistence query.
		if (deviceId == null) {
			return null;
		}
		return sflowAlarmPersistence.queryAll(deviceId);
	}

	@Override
	public List<SflowAlarm> querySflowAlarmBy(List<String> levels, List<String> source, final Date earliestStartTime,
			final Date latestStartTime) {
		return sflowAlarmPersistence.querySflowAlarmBy(levels, source, earliestStartTime, latestStartTime);
	}

	@Override
	public Long countByDeviceIds(List<String> ipList) {
		// When Utils.isEmpty reports the list empty, 0 is returned without querying persistence.
		if (Utils.isEmpty(ipList)) {
			return 0L;
		}
		return sflowAlarmPersistence.countByDeviceIds(ipList);
	}

}
