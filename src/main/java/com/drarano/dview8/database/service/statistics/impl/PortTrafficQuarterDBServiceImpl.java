/*
 * Exposes the quarterly port traffic store to the application, handing each call to
 * PortTrafficQuarterPersistence. A few methods first check their arguments and return null or do
 * nothing instead of calling it; the rest pass arguments through unchanged, and no state is kept
 * beyond the injected persistence.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PortTrafficQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.statistics.PortTrafficQuarterPersistence;
import com.drarano.dview8.database.service.statistics.PortTrafficQuarterDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortTrafficQuarterDBServiceImpl implements PortTrafficQuarterDBService {

	@Autowired
	private PortTrafficQuarterPersistence portTrafficQuarterPersistence;

	/**
	 * Returns null, not an empty list, for a null deviceId or an index of zero or less; the time
	 * bounds go on unchecked.
	 */
	@Override
	public List<PortTrafficQuarter> queryPortDertail(String deviceId, int index, Date startTime, Date endTime) {

		if ((null == deviceId) || (0 >= index))
			return null;

		return portTrafficQuarterPersistence.selectPortDertail(deviceId, index, startTime, endTime);
	}

	/**
	 * A null timeStamp fails with NullPointerException when it is unboxed for new Date(long).
	 */
	@Override
	public List<PortTrafficQuarter> queryRxTopNByDeviceIds(List<String> deviceIds, Integer topN,
			Boolean isDescendingOrder, Long timeStamp) {
		return portTrafficQuarterPersistence.selectRxTopNByDeviceIds(deviceIds, topN, isDescendingOrder,
				new Date(timeStamp));
	}

	@Override
	public List<PortTrafficQuarter> queryTxTopNByDeviceIds(List<String> deviceIds, Integer topN,
			Boolean isDescendingOrder, Long timeStamp) {
		return portTrafficQuarterPersistence.selectTxTopNByDeviceIds(deviceIds, topN, isDescendingOrder,
				new Date(timeStamp));
	}

	/**
	 * Only the case where all four arguments are null returns null; any single non-null argument
	 * lets the query run.
	 */
	@Override
	public List<PortTrafficQuarter> queryPortDertail(String deviceId, List<Integer> indexs, Date startTime,
			Date endTime) {

		if ((null == deviceId && null == startTime && null == endTime && null == indexs)) {
			return null;
		}

		return portTrafficQuarterPersistence.selectPortDertail(deviceId, indexs, startTime, endTime);
	}

	/**
	 * Utils.isEmpty decides the skip, so the delete is never issued for a list it reports empty.
	 */
	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return;
		}

		portTrafficQuarterPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public void removeMigrationData() {
		portTrafficQuarterPersistence.removeMigrationData();
	}

	/**
	 * No empty check here, unlike removeByDeviceIds; handleMonthDataMerge in the monthly service
	 * calls adds on PortTrafficQuarterPersistence directly rather than through this method.
	 */
	@Override
	public void adds(List<PortTrafficQuarter> portTrafficQuarters) {
		portTrafficQuarterPersistence.adds(portTrafficQuarters);
	}

	/**
	 * Returns silently when deviceId is reported empty or when index or time is null; the
	 * primitive error sums need no check.
	 */
	@Override
	public void updatePortErrorPackage(String deviceId, Integer index, Date time, double ifInErrorsSum,
			double ifOutErrorsSum) {

		if (Utils.isEmpty(deviceId)) {
			return;
		}

		if ((null == index) || (null == time)) {
			return;
		}

		portTrafficQuarterPersistence.updatePortErrorPackage(deviceId, index, time, ifInErrorsSum, ifOutErrorsSum);
	}

	@Override
	public void dropData() {
		portTrafficQuarterPersistence.dropData();
	}

	@Override
	public List<PortTrafficQuarter> queryPortTraffic(List<String> idsList, Date startTime, Date endTime,
			String... fields) {
		return portTrafficQuarterPersistence.queryPortTraffic(idsList, startTime, endTime, fields);
	}

	@Override
	public List<PortTrafficQuarter> queryPortTraffic(Map<String, List<String>> intefaceMap, Date startTime, Date endTime,
			String... fields) {
		return portTrafficQuarterPersistence.queryPortTraffic(intefaceMap, startTime, endTime, fields);
	}

	@Override
	public List<PortTrafficQuarter> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		return portTrafficQuarterPersistence.queryTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
	}

	@Override
	public List<PortTrafficQuarter> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		return portTrafficQuarterPersistence.queryRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
	}

}
