/*
 * Declares the storage operations for per-month wireless error-packet records keyed by BSON
 * ObjectId. It covers single and batch insert, id-based read, map-based update and delete,
 * collection-wide removal and counting, device and time-range queries, and separate Tx and Rx
 * top-N queries over a device list.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsMonth;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

public interface WirelessErrorPacketsMonthPersistence {
	public void removeByDate(Date expired);

	public WirelessErrorPacketsMonth insert(WirelessErrorPacketsMonth errorPackets);

	public List<WirelessErrorPacketsMonth> batchInsert(List<WirelessErrorPacketsMonth> errorPackets);

	public int deleteAll(List<ObjectId> ids);

	public WirelessErrorPacketsMonth updateById(ObjectId id, Map<String, Object> packet);

	public int batchMapUpdateById(List<Map<String, Object>> statistics);

	public List<WirelessErrorPacketsMonth> selectAllByIds(List<ObjectId> ids);

	public List<WirelessErrorPacketsMonth> selectAll();

	public long count();

	public WirelessErrorPacketsMonth selectById(ObjectId id);

	public WirelessErrorPacketsMonth deleteById(ObjectId id);

	public List<WirelessErrorPacketsMonth> selectErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	public long deleteByDeviceIds(List<String> deviceIds);

	public void removeMigrationData();

	public void dropData();

	/**
	 * The trailing keys varargs may be left empty by callers.
	 */
	public List<WirelessErrorPacketsMonth> selectErrorPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... keys);

	/**
	 * num and layer are boxed Integer and Boolean, so callers can pass null.
	 */
	List<WirelessErrorPacketsMonth> queryTxTopN(List<String> deviceIds,Integer num, Boolean layer, Date startTime, Date endTime);

	List<WirelessErrorPacketsMonth> queryRxTopN(List<String> deviceIds,Integer num, Boolean layer, Date startTime, Date endTime);

}
