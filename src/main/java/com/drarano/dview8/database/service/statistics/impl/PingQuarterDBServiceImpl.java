/*
 * Thin service over PingQuarterPersistence that passes queries, inserts, deletions and data drops
 * straight through and has no merge step of its own. Only queryResponseTimeByDevice and add guard
 * against a null argument. The rest pass their arguments unchanged, including null or empty lists.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PingQuarter;
import com.drarano.dview8.database.repository.statistics.PingQuarterPersistence;
import com.drarano.dview8.database.service.statistics.PingQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PingQuarterDBServiceImpl implements PingQuarterDBService{
	@Autowired
	private PingQuarterPersistence devicePingStatusOneQuarterPersistence;
	
	@Override
	public List<PingQuarter> queryPingStatusOneQuarter(List<String> deviceIdList, Date timeStamp) {
		return devicePingStatusOneQuarterPersistence.selectPingStatusOneQuarter(deviceIdList,timeStamp);
	}

	@Override
	public List<PingQuarter> queryResponseTimeTopN(List<String> deviceList, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		return devicePingStatusOneQuarterPersistence.selectResponseTimeTopN(deviceList, topN,isDescendingOrder,startTime,endTime);
	}

	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		// Passes the id list on without an emptiness check, unlike
		// PortStatusDBServiceImpl.removeByDeviceIds.
		devicePingStatusOneQuarterPersistence.removeByDeviceIds(deviceIds);
		
	}

	@Override
	public List<PingQuarter> queryResponseTimeByDevice(String deviceId, Date startDate, Date endDate) {
		// A null device id returns null without querying, so callers must null-check the result.
		if (null != deviceId) {
			return devicePingStatusOneQuarterPersistence.selectResponseTimeByDevice(deviceId, startDate, endDate);
		}
		
		return null;
	}

	@Override
	public void removeMigrationData(){
		devicePingStatusOneQuarterPersistence.removeMigrationData();	
		
	}

	@Override
	public void add(PingQuarter ping) {
		// A null row is ignored without any error.
		if (null != ping) {
			devicePingStatusOneQuarterPersistence.insert(ping);
		}
	}

	@Override
	public void dropData() {
		devicePingStatusOneQuarterPersistence.dropData();
	}

	@Override
	public List<PingQuarter> queryResponseTime(List<String> deviceIds, Date starTime, Date endTime, String ... fields) {
		return devicePingStatusOneQuarterPersistence.queryResponseTime(deviceIds, starTime, endTime,fields);
	}

}
