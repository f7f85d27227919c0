/*
 * Declares the storage operations for per-quarter wireless error-packet records keyed by BSON
 * ObjectId. It offers single and batch insert, id-based read, update through a field map, and
 * delete, plus collection-wide removal and counting. It also provides device and time-range
 * selection and separate Tx and Rx top-N queries.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsQuarter;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

public interface WirelessErrorPacketsQuarterPersistence {
	public void removeByDate(Date expired);

	public WirelessErrorPacketsQuarter insert(WirelessErrorPacketsQuarter errorPackets);

	public List<WirelessErrorPacketsQuarter> batchInsert(List<WirelessErrorPacketsQuarter> errorPackets);

	public int deleteAll(List<ObjectId> ids);

	public WirelessErrorPacketsQuarter updateById(ObjectId id, Map<String, Object> packet);

	public int batchMapUpdateById(List<Map<String, Object>> statistics);

	public List<WirelessErrorPacketsQuarter> selectAllByIds(List<ObjectId> ids);

	public List<WirelessErrorPacketsQuarter> selectAll();

	public long count();

	public WirelessErrorPacketsQuarter selectById(ObjectId id);

	public WirelessErrorPacketsQuarter deleteById(ObjectId id);

	public List<WirelessErrorPacketsQuarter> selectErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	public long deleteByDeviceIds(List<String> deviceIds);

	public void removeMigrationData();

	public void dropData();

	/**
	 * keys is varargs, so a call may supply none of them.
	 */
	public List<WirelessErrorPacketsQuarter> selectErrorPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... keys);

	/**
	 * The boxed num and layer parameters admit null at the type level.
	 */
	List<WirelessErrorPacketsQuarter> queryTxTopN(List<String> deviceIds,Integer num, Boolean layer, Date startTime, Date endTime);

	List<WirelessErrorPacketsQuarter> queryRxTopN(List<String> deviceIds,Integer num, Boolean layer, Date startTime, Date endTime);

}
