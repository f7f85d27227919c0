/*
 * Declares the storage operations for per-day wireless error-packet records identified by BSON
 * ObjectId. It covers single and batch insert, id-based read, update and delete, whole-collection
 * removal and counting, and queries by device and time range, including separate Tx and Rx top-N
 * lookups. Updates by id take a field map rather than a whole entity.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsDay;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

public interface WirelessErrorPacketsDayPersistence {
	public void removeByDate(Date expired);

	public WirelessErrorPacketsDay insert(WirelessErrorPacketsDay errorPackets);

	public List<WirelessErrorPacketsDay> batchInsert(List<WirelessErrorPacketsDay> errorPackets);

	public int deleteAll(List<ObjectId> ids);

	public WirelessErrorPacketsDay updateById(ObjectId id, Map<String, Object> packet);

	public int batchMapUpdateById(List<Map<String, Object>> statistics);

	public List<WirelessErrorPacketsDay> selectAllByIds(List<ObjectId> ids);

	public List<WirelessErrorPacketsDay> selectAll();

	public long count();

	public WirelessErrorPacketsDay selectById(ObjectId id);

	public WirelessErrorPacketsDay deleteById(ObjectId id);

	public List<WirelessErrorPacketsDay> selectErrorPacketsByDeviceIdAndTime(String deviceId,Date startTime, Date endTime);

	public long deleteByDeviceIds(List<String> deviceIds);

	public void removeMigrationData();

	public void dropData();

	/**
	 * keys is a String varargs, so callers may pass no keys at all.
	 */
	public List<WirelessErrorPacketsDay> selectErrorPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... keys);

	/**
	 * num and layer are boxed types, so null is a legal argument at the type level.
	 */
	List<WirelessErrorPacketsDay> queryTxTopN(List<String> deviceIds,Integer num, Boolean layer, Date startTime, Date endTime);

	List<WirelessErrorPacketsDay> queryRxTopN(List<String> deviceIds,Integer num, Boolean layer, Date startTime, Date endTime);

}
