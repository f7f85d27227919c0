/*
 * Passes hourly custom monitor data calls to the hour persistence. It has the same methods as the
 * day and month services, plus selectById and upsertByDevAndCategoryId. Only removeByDeviceIds
 * checks its input. Every other method forwards its arguments as given, including null or empty
 * values.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.CustomMonitorDataHourPersistence;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataHourDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomMonitorDataHourDBServiceImpl implements CustomMonitorDataHourDBService {
	
	@Autowired
	private CustomMonitorDataHourPersistence customMonitorDataHourPersistence;
	
	@Override
	public CustomMonitorDataHour selectById(String id) {
		// The id goes to the persistence unchecked, and the result may be null.
		return customMonitorDataHourPersistence.selectById(id);
	}

	@Override
	public CustomMonitorDataHour insert(CustomMonitorDataHour model) {
		return customMonitorDataHourPersistence.insert(model);
	}

	@Override
	public List<CustomMonitorDataHour> batchInsert(List<CustomMonitorDataHour> models) {
		return customMonitorDataHourPersistence.batchInsert(models);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		// There is no empty check here, unlike removeByDeviceIds further down.
		return customMonitorDataHourPersistence.deleteByDeviceIds(deviceIds);
	}
	@Override
	public long deleteByCategoryAndDevId(List<CustomMonitorDataHour> hours) {
		// The record list goes to the persistence unchanged, and its long result is returned.
		return customMonitorDataHourPersistence.deleteByCategoryAndDevId(hours);
	}
	@Override
	public List<CustomMonitorDataHour> groupByDevAndCategoryId() {
		return customMonitorDataHourPersistence.groupByDevAndCategoryId();
	}
	@Override
	public List<CustomMonitorDataHour> queryByDevOrCategoryId(String devId, String categoryId) {
		return customMonitorDataHourPersistence.queryByDevOrCategoryId(devId, categoryId);
	}
	@Override
	public long deleteByCategoryIdsOrDate(List<String> categoryIds, Date date) {
		return customMonitorDataHourPersistence.deleteByCategoryIdsOrDate(categoryIds, date);
	}
	
	@Override
	public int upsertByDevAndCategoryId(List<CustomMonitorDataHour> hours) {
		// This returns the persistence's int result as is. Its meaning is set by the persistence,
		// not here.
		return customMonitorDataHourPersistence.upsertByDevAndCategoryId(hours);
	}
	@Override
	public CustomMonitorDataHour queryByDevAndCategoryId(String devId, String categoryId) {
		// There may be no match, in which case the persistence's result, possibly null, is passed
		// back.
		return customMonitorDataHourPersistence.queryByDevAndCategoryId(devId, categoryId);
	}
	
	@Override
	public void dropData() {
		customMonitorDataHourPersistence.dropData();
	}
	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		// An empty or null list does nothing, so no delete is issued.
		if (!Utils.isEmpty(deviceIds)) {
			customMonitorDataHourPersistence.removeByDeviceIds(deviceIds);
		}
	}
	
	
	
}
