/*
 * Declares storage for per-port weekly traffic records. handleWeekDataMerge takes a device list
 * and a date, and handleLastWeekDataMerge takes no arguments. Readers return PortTrafficWeek lists
 * for one port or several ports of a device, for devices by list or by device-to-port map, and as
 * receive or transmit top-N rankings filtered by port ID or by a time range. Writers add batches,
 * update both error-package values of one record found by device, port and creation time, and
 * delete by device list, as migration data, or entirely.
 */
package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficWeek;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PortTrafficWeekDBService {
    void handleWeekDataMerge(List<String> deviceIds, Date date);
	void handleLastWeekDataMerge();

	public List<PortTrafficWeek> queryPortDertail(String deviceId, int portId, Date startDate, Date endDate);

	public List<PortTrafficWeek> queryRxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Long portId);

	public List<PortTrafficWeek> queryTxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Long portId);

	public List<PortTrafficWeek> queryPortDertail(String deviceId, List<Integer> portIds, Date startDate, Date endDate);

	public void removeByDeviceIds(List<String> deviceIds);

	public void addDevicePortTrafficWeeks(List<PortTrafficWeek> portTrafficWeeks);

	public void removeMigrationData();

	public List<PortTrafficWeek> queryPortTraffic(List<String> deviceIds, Date startDate, Date endDate, String... device_id);
	void updatePortErrorPackage(String deviceId, Integer portId, Date createTime, double rxErrorPackage,
			double txErrorPackage);

	public void dropData();

	public List<PortTrafficWeek> queryPortTraffic(Map<String, List<String>> deviceIdPortIds, Date startDate, Date endDate, String... device_id);
	public List<PortTrafficWeek> queryTxTopN(List<String> deviceIdList, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime);
	public List<PortTrafficWeek> queryRxTopN(List<String> deviceIdList, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime);
}
