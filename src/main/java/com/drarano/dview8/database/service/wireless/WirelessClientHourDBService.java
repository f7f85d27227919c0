/*
 * Declares the storage contract for WirelessClientHour records. add and adds return the model
 * type. It also offers removal by device ids, lookup by device and time range, a clear, and
 * countClientTopN, which returns String-to-Object maps.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.WirelessClientHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface WirelessClientHourDBService {

	WirelessClientHour add(WirelessClientHour model);

	List<WirelessClientHour> adds(List<WirelessClientHour> models);

	long removeByDeviceIds(List<String> deviceIds);

	List<WirelessClientHour> queryClientHoursByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	void dropData();

	List<Map<String, Object>> countClientTopN(List<String> agents, Integer topn, Boolean ifDESC, Date day, Date endtime);


}
