/*
 * Declares storage for per-port monthly traffic records. Merge methods take a device list and a
 * date, and two argument-less variants cover the last month and the last quarter. Readers return
 * PortTrafficMonth lists for one port or several ports of a device, for devices by list or by
 * device-to-port map, and as receive or transmit top-N rankings filtered either by port ID or by a
 * time range. Writers add batches, update both error-package values of one record found by device,
 * port and creation time, and remove data by device list, as migration data, or all at once.
 */
package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficMonth;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PortTrafficMonthDBService {
    void handleMonthDataMerge(List<String> deviceIds, Date date);

	public List<PortTrafficMonth> queryPortDertail(String deviceId, int portId, Date startDate, Date endDate);

	public List<PortTrafficMonth> queryRxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Long portId);

	public List<PortTrafficMonth> queryTxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Long portId);

	public List<PortTrafficMonth> queryPortDertail(String deviceId, List<Integer> portIds, Date startDate, Date endDate);

	public void removeByDeviceIds(List<String> deviceIds);

	public void addDevicePortTrafficMonths(List<PortTrafficMonth> portTrafficMonths);

	public void removeMigrationData();

	public List<PortTrafficMonth> queryPortTraffic(List<String> deviceIds, Date startDate, Date endDate, String... device_id);
	void updatePortErrorPackage(String deviceId, Integer portId, Date createTime, double rxErrorPackage,
			double txErrorPackage);

	public void dropData();

	public List<PortTrafficMonth> queryPortTraffic(Map<String, List<String>> deviceIdPortIds, Date startDate, Date endDate, String... device_id);
	public List<PortTrafficMonth> queryTxTopN(List<String> deviceIdList, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime);
	public List<PortTrafficMonth> queryRxTopN(List<String> deviceIdList, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime);
	void handleLastMonthDataMerge();
	void handleLastQuarterDataMerge();
}
