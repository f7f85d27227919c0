/*
 * Declares storage for hourly port traffic. It adds PortTrafficHour records and removes them by
 * date, and it reads PortTrafficHourPro rows between two dates, selected either by a
 * device-to-port-ID map or by a device ID list.
 */
package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.PortTrafficHour;
import com.drarano.dview8.common.model.monitor.PortTrafficHourPro;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PortTrafficHourProDBService {

	
	public void adds(List<PortTrafficHour> portTrafficHours);

	public void removeByDate(Date date);

	public List<PortTrafficHourPro> queryPortTraffic(Map<String, List<String>> deviceIdPortIds, Date startDate, Date endDate, String... device_id);

	List<PortTrafficHourPro> queryPortTraffic(List<String> deviceIds, Date startDate, Date endDate, String... device_id);

}
