/*
 * Declares the storage operations for per-hour wireless error-packet records keyed by BSON
 * ObjectId. It covers insert, id-based read, update and delete, device-scoped time-range queries,
 * Tx/Rx top-N queries, latest-record lookups by device, and a generic typed query by device and
 * creation time. Unlike the day, week, month and quarter interfaces, updateById here takes an
 * entity instead of a field map.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

public interface WirelessErrorPacketsHourPersistence {
	public void removeByDate(Date expired);

	public WirelessErrorPacketsHour insert(WirelessErrorPacketsHour errorPackets);

	public List<WirelessErrorPacketsHour> batchInsert(List<WirelessErrorPacketsHour> errorPackets);

	public int deleteAll(List<ObjectId> ids);

	/**
	 * Callers pass a WirelessErrorPacketsHour object here, not a map of field names to values.
	 */
	public WirelessErrorPacketsHour updateById(ObjectId id, WirelessErrorPacketsHour packet);

	public int batchMapUpdateById(List<Map<String, Object>> statistics);

	public List<WirelessErrorPacketsHour> selectAllByIds(List<ObjectId> ids);

	public List<WirelessErrorPacketsHour> selectAll();

	public long count();

	public WirelessErrorPacketsHour selectById(ObjectId id);

	public WirelessErrorPacketsHour deleteById(ObjectId id);

	public List<WirelessErrorPacketsHour> selectErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);
	public List<WirelessErrorPacketsHour> selectRxTopN(List<String> deviceIds, Integer num, Boolean layer, Date startTime, Date endTime);
	public List<WirelessErrorPacketsHour> selectTxTopN(List<String> deviceIds, Integer num, Boolean layer, Date startTime, Date endTime);

	public WirelessErrorPacketsHour selectLatestByDeviceId(String deviceId);

	public long deleteByDeviceIds(List<String> deviceIds);

	public void removeMigrationData();

	public void dropData();

	public List<WirelessErrorPacketsHour> queryLatestByDeviceIds(List<String> deviceIds);

	public List<WirelessErrorPacketsHour> selectErrorPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... keys);
	
	/**
	 * Generic in two types: clazz supplies T, outputType supplies N, and the returned list holds
	 * N, so the element type returned can differ from clazz.
	 */
	public <T,N> List<N> selectErrorPacketByDeviceIdsAndCreateTime(List<String> deviceIds, Date startDate, Date endDate, Class<T> clazz, Class<N> outputType);

	public List<WirelessErrorPacketsHour> queryHourTxTopN(List<String> deviceIds, Integer num, Boolean layer, Date startTime, Date endTime);

	public List<WirelessErrorPacketsHour> queryHourRxTopN(List<String> deviceIds,Integer num, Boolean layer, Date startTime, Date endTime);

}
