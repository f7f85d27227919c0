/*
 * Software inventory records: adds, per-device deletes, paged and unpaged listings, a page count
 * and a top-N monitor query, all through SoftwarePersistence. pageSoftware and querySoftware fill
 * in default sorting before the call, and pageSoftware also defaults the paging values. pageCount
 * takes the same condition map so callers can pair it with pageSoftware.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.Software;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.SoftwarePersistence;
import com.drarano.dview8.database.service.monitor.SoftwareDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SoftwareDBServiceImpl implements SoftwareDBService {

	@Autowired
	private SoftwarePersistence softwarePersistence;

	@Override
	public Software add(Software software) {
		// A null record is returned unchanged without an insert.
		if (software == null)
			return software;
		return softwarePersistence.insert(software);
	}

	@Override
	public List<Software> adds(List<Software> softwares) {
		// An empty list is returned as the caller's own reference.
		if (Utils.isEmpty(softwares))
			return softwares;
		return softwarePersistence.batchInsert(softwares);
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// Empty id list: 0 deleted and no persistence call.
		if (Utils.isEmpty(deviceIds))
			return 0l;
		return softwarePersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public List<Software> pageSoftware(Map<String, Object> condition, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
		// Invalid paging is normalised instead of rejected: pageNo 0 with pageSize -5 becomes page
		// 1 with size 10.
		if (pageNo == null || pageNo <= 0)
			pageNo = 1;
		if (pageSize == null || pageSize <= 0)
			pageSize = 10;
		// With no sorts given, results come newest installedDate first; LinkedMap keeps insertion
		// order, so the sort keys reach persistence in the order they were put.
		if (Utils.isEmpty(sorts)) {
			sorts = new LinkedMap<String, String>();
			sorts.put("installedDate", "DESC");
		}
		return softwarePersistence.pageSoftware(condition, pageNo, pageSize, sorts);
	}

	@Override
	public Long pageCount(Map<String, Object> condition) {
		// No defaults are applied, so the condition map goes to persistence as given.
		return softwarePersistence.pageCount(condition);
	}

	@Override
	public List<Map> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Boolean isDescendingOrder) {
		// Empty id list returns null rather than an empty list.
		if (Utils.isEmpty(deviceIds))
			return null;
		return softwarePersistence.selectMonitorTopN(deviceIds, startTime, endTime, isDescendingOrder);
	}

	@Override
	public List<Software> querySoftware(Map<String, Object> condition) {
		// Sorting is fixed to installedDate descending here; this method takes no caller-supplied
		// sort.
		Map<String, String> sorts = new LinkedMap<String, String>();
		sorts.put("installedDate", "DESC");
		return softwarePersistence.selectSoftware(condition, sorts);
	}

	@Override
	public void dropData() {
		softwarePersistence.dropData();
	}
}
