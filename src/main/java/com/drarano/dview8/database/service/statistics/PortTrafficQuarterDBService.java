/*
 * Declares storage for per-port quarterly traffic records, with no merge step of its own. Readers
 * return PortTrafficQuarter lists for one port or several ports of a device, for devices by list
 * or by device-to-port map, and as receive or transmit top-N rankings filtered by port ID or by a
 * time range. Writers add batches, update both error-package values of one record found by device,
 * port and creation time, and remove data by device list, as migration data, or entirely.
 */
package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficQuarter;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PortTrafficQuarterDBService {

	public List<PortTrafficQuarter> queryPortDertail(String deviceId, int portId, Date startDate, Date endDate);

	public List<PortTrafficQuarter> queryRxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Long portId);

	public List<PortTrafficQuarter> queryTxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Long portId);

	public List<PortTrafficQuarter> queryPortDertail(String deviceId, List<Integer> portIds, Date startDate, Date endDate);

	public void removeByDeviceIds(List<String> deviceIds);

	public void removeMigrationData();

	public void adds(List<PortTrafficQuarter> portTrafficQuarters);

	void updatePortErrorPackage(String deviceId, Integer portId, Date createTime, double rxErrorPackage,
			double txErrorPackage);

	public void dropData();

	public List<PortTrafficQuarter> queryPortTraffic(List<String> deviceIds, Date startDate, Date endDate, String... device_id);

	public List<PortTrafficQuarter> queryPortTraffic(Map<String, List<String>> deviceIdPortIds, Date startDate, Date endDate, String... device_id);
	public List<PortTrafficQuarter> queryTxTopN(List<String> deviceIdList, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime);
	public List<PortTrafficQuarter> queryRxTopN(List<String> deviceIdList, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime);
}
