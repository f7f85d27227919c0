/*
 * Spring service that hands sFlow alert creation, update, removal, lookups and data drop straight
 * to SflowAlertPersistence. Only the paged query adds logic of its own, filling in default paging
 * and sort values. likeCount takes the same name filter as the paged query, so a page and its
 * total can be requested with matching arguments.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.model.sflow.SflowAlert;
import com.drarano.dview8.database.repository.sflow.SflowAlertPersistence;
import com.drarano.dview8.database.service.sflow.SflowAlertDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class SflowAlertDBServiceImpl implements SflowAlertDBService {

	@Autowired
	private SflowAlertPersistence sflowAlertPersistence;

	@Override
	public void createSflowAlertes(List<SflowAlert> sflowDeviceList) {
		sflowAlertPersistence.createSflowAlertes(sflowDeviceList);
	}

	@Override
	public void updateSflowAlertes(List<SflowAlert> sflowDeviceList) {
		sflowAlertPersistence.updateSflowAlertes(sflowDeviceList);
	}

	@Override
	public void removeSflowAlert(List<String> sflowNetworkIdList) {
		sflowAlertPersistence.removeSflowAlert(sflowNetworkIdList);
	}

	@Override
	public List<SflowAlert> querySflowAlertByPage(String name, Integer page, Integer size,
			Map<String, String> orders) {
		// A null or non-positive size becomes 10 and a null or non-positive page becomes 1; for
		// example page=-1, size=null is queried as page 1 of 10 rows.
		if (size == null || size <= 0) {
			size = 10;
		}
		if (page == null || page <= 0) {
			page = 1;
		}
		// A missing or empty sort map defaults to createTime descending, so the newest alerts come
		// first.
		if (orders == null || orders.isEmpty()) {
			orders = new LinkedMap<String, String>();
			orders.put("createTime", "DESC");
		}
		return sflowAlertPersistence.querySflowAlertByPage(name, page, size, orders);
	}

	@Override
	public Long likeCount(String name) {
		return sflowAlertPersistence.likeCount(name);
	}

	@Override
	public List<SflowAlert> queryAllByStatus(String status) {
		return sflowAlertPersistence.queryAllByStatus(status);
	}

	@Override
	public SflowAlert querySflowAlert(String id) {
		return sflowAlertPersistence.querySflowAlert(id);
	}

	@Override
	public SflowAlert querySflowAlertByName(String name) {
		return sflowAlertPersistence.querySflowAlertByName(name);
	}

	@Override
	public List<SflowAlert> querySflowAlertByDevcieId(String deviceId) {
		return sflowAlertPersistence.querySflowAlertByDevcieId(deviceId);
	}

	@Override
	public void dropData() {
		sflowAlertPersistence.dropData();
	}

	/**
	 * The fields varargs are forwarded as given, and are an empty array when the caller names
	 * none.
	 */
	@Override
	public List<SflowAlert> querySflowAlerts(List<String> ids,String ... fields) {
		return sflowAlertPersistence.querySflowAlerts(ids, fields);
	}

	@Override
	public List<SflowAlert> querySflowAlertByDevcieIds(List<String> deviceIds) {
		return sflowAlertPersistence.querySflowAlertByDevcieIds(deviceIds);
	}
}
