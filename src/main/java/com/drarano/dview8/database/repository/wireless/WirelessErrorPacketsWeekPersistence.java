/*
 * Declares the storage operations for per-week wireless error-packet records keyed by BSON
 * ObjectId. It covers single and batch insert, id-based read, map-based update and delete,
 * collection-wide removal and counting, queries by device and time range, and separate Tx and Rx
 * top-N queries over a device list.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsWeek;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

public interface WirelessErrorPacketsWeekPersistence {
	public void removeByDate(Date expired);

	public WirelessErrorPacketsWeek insert(WirelessErrorPacketsWeek errorPackets);

	public List<WirelessErrorPacketsWeek> batchInsert(List<WirelessErrorPacketsWeek> errorPackets);

	public int deleteAll(List<ObjectId> ids);

	public WirelessErrorPacketsWeek updateById(ObjectId id, Map<String, Object> packet);

	public int batchMapUpdateById(List<Map<String, Object>> statistics);

	public List<WirelessErrorPacketsWeek> selectAllByIds(List<ObjectId> ids);

	public List<WirelessErrorPacketsWeek> selectAll();

	public long count();

	public WirelessErrorPacketsWeek selectById(ObjectId id);

	public WirelessErrorPacketsWeek deleteById(ObjectId id);

	public List<WirelessErrorPacketsWeek> selectErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	public long deleteByDeviceIds(List<String> deviceIds);

	public void removeMigrationData();

	public void dropData();

	/**
	 * As a varargs parameter, keys may be empty in a call.
	 */
	public List<WirelessErrorPacketsWeek> selectErrorPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... keys);

	/**
	 * num and layer are boxed, so null is accepted by the signature.
	 */
	List<WirelessErrorPacketsWeek> queryTxTopN(List<String> deviceIds,Integer num, Boolean layer, Date startTime, Date endTime);

	List<WirelessErrorPacketsWeek> queryRxTopN(List<String> deviceIds,Integer num, Boolean layer, Date startTime, Date endTime);

}
