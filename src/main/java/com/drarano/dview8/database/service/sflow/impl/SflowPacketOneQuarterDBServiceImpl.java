/*
 * Serves quarterly sflow and netflow packet records. Each query is passed straight to
 * SflowPacketOneQuarterPersistence with its arguments unchanged, and no null guard is applied.
 * Deletion by device goes through the generic SflowPacketOneHourPersistence, with the quarter
 * classes as targets. Unlike the hour and month services, it runs no merge and writes no merge-log
 * entry.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.netflow.NetflowPacketOneQuarter;
import com.drarano.dview8.common.model.sflow.SflowPacketOneQuarter;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneHourPersistence;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneQuarterPersistence;
import com.drarano.dview8.database.service.sflow.SflowPacketOneQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SflowPacketOneQuarterDBServiceImpl  implements SflowPacketOneQuarterDBService{

	@Autowired
    private SflowPacketOneQuarterPersistence sflowPacketOneQuarterPersistence;
	
	/**
	 * Needed only for its class-driven deleteByDeviceIds, which this service points at the quarter
	 * classes.
	 */
	@Autowired
	private SflowPacketOneHourPersistence sflowPacketOneHourPersistence;
	
	@Override
	public List<SflowPacketOneQuarter> queryPortApplicationQuarter(List<String> deviceIds, Date startTime,
			Date endTime) {
		return sflowPacketOneQuarterPersistence.queryPortApplicationQuarter(deviceIds, startTime, endTime);
	}

	@Override
	public List<SflowPacketOneQuarter> queryDeviceConversationQuarter(List<SourceInDto> sourceInDtos,
			String direction, Date startTime, Date endTime) {
		// Unlike the hour and month conversation queries, all-null filters still reach persistence
		// instead of returning null.
		return sflowPacketOneQuarterPersistence.queryDeviceConversationQuarter(sourceInDtos, direction, startTime, endTime);
	}

	@Override
	public List<SflowPacketOneQuarter> queryDashSourceQuarter(List<String> deviceId, String direction,Date startTime, Date endTime, String showType) {
		return sflowPacketOneQuarterPersistence.queryDashSourceQuarter(deviceId, direction, startTime, endTime, showType);
	}

	@Override
	public void dropData() {
		
	}

	@Override
	public List<SflowPacketOneQuarter> queryDeviceSourceQuarter(List<SourceInDto> sourceInDtos, String showType, String direction,
			Date startTime, Date endTime) {
		return sflowPacketOneQuarterPersistence.queryDeviceSourceQuarter(sourceInDtos,showType,direction,startTime,endTime);
	}

	@Override
	public List<SflowPacketOneQuarter> queryDeviceDestinationQuarter(List<SourceInDto> sourceInDtos, String showType,String direction, Date startTime, Date endTime) {
		return sflowPacketOneQuarterPersistence.queryDeviceDestinationQuarter(sourceInDtos,showType,direction,startTime,endTime);
	}

	@Override
	public List<SflowPacketOneQuarter> queryDeviceApplicationQuarter(List<SourceInDto> sourceInDtos, String direction,
			Date startTime, Date endTime,boolean isTop) {
		return sflowPacketOneQuarterPersistence.queryDeviceApplicationQuarter(sourceInDtos,direction,startTime,endTime,isTop);
	}

	@Override
	public void deleteByDeviceIds(List<String> deviceIds) {
		// Removes the given devices' records from both the sflow and the netflow quarter
		// collections, using the generic class-driven delete.
		sflowPacketOneHourPersistence.deleteByDeviceIds(deviceIds, SflowPacketOneQuarter.class);
		sflowPacketOneHourPersistence.deleteByDeviceIds(deviceIds, NetflowPacketOneQuarter.class);
		
	}
	

}
