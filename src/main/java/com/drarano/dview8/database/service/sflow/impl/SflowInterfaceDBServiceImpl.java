/*
 * Spring service in front of SflowInterfacePersistence for sFlow device interfaces. It handles
 * lookups by device IP and ifIndex or by device id, counts, batch create and update, and removal
 * by device. Several methods return early on empty input, but they do not agree on what they
 * return. Some return null, one overload returns an empty list, and the write methods simply
 * return, so callers must check which contract the method they call follows.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.model.sflow.SflowInterface;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.sflow.SflowInterfacePersistence;
import com.drarano.dview8.database.service.sflow.SflowInterfaceDBService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class SflowInterfaceDBServiceImpl implements SflowInterfaceDBService {

	@Autowired
	private SflowInterfacePersistence sflowInterfacePersistence;

	@Override
	public SflowInterface queryDeviceInterfaceByIpAndIndex(String deviceIp, String ifIndex) {

		// The early null only happens when the IP is empty and ifIndex is null together; if either
		// one is present the lookup still runs, possibly with the other missing.
		if (Utils.isEmpty(deviceIp) && ifIndex == null) {
			return null;
		}
		return sflowInterfacePersistence.queryDeviceInterfaceByIpAndIndex(deviceIp, ifIndex);
	}

	@Override
	public void addDeviceInterfaces(List<SflowInterface> deviceInterfaceList) {

		// A batch that Utils.isEmpty reports empty skips persistence, so createDeviceInterfaces is
		// never called with nothing to write.
		if (Utils.isEmpty(deviceInterfaceList)) {
			return;
		}

		sflowInterfacePersistence.createDeviceInterfaces(deviceInterfaceList);
	}

	@Override
	public void modifyDeviceInterfaces(List<SflowInterface> deviceInterfaceList) {

		// The same guard applies to updates: an empty batch returns without calling
		// updateDeviceInterfaces.
		if (Utils.isEmpty(deviceInterfaceList)) {
			return;
		}

		sflowInterfacePersistence.updateDeviceInterfaces(deviceInterfaceList);
	}

	@Override
	public long queryCount(String ip, String name) {
		return sflowInterfacePersistence.queryCount(ip, name);
	}

	@Override
	public List<SflowInterface> queryDevices(String deviceId) {
		return sflowInterfacePersistence.queryDevices(deviceId);
	}

	@Override
	public long queryDeviceCount(List<String> deviceId) {
		return sflowInterfacePersistence.queryDeviceCount(deviceId);
	}

	@Override
	public SflowInterface queryInterfaceByIpAndIndex(String deviceIp, String ifIndex) {

		return sflowInterfacePersistence.queryInterfaceByIpAndIndex(deviceIp, ifIndex);
	}

	@Override
	public List<SflowInterface> querySflowInterfacesInIps(List<String> ips) {
		return sflowInterfacePersistence.querySflowInterfacesInIps(ips);
	}

	@Override
	public List<SflowInterface> queryByDeviceId(String deviceId) {
		// An empty device id yields null here, whereas the overload taking fields returns an empty
		// list for the same input.
		if (Utils.isEmpty(deviceId)) {
			return null;
		}
		return sflowInterfacePersistence.queryByDeviceId(deviceId);
	}

	@Override
	public void removeSfowDevice(List<String> deviceId) {
		// An empty id list returns without calling removeSfowDevice, so an empty list never
		// reaches the delete.
		if (Utils.isEmpty(deviceId)) {
			return;
		}
		sflowInterfacePersistence.removeSfowDevice(deviceId);
	}

	@Override
	public List<SflowInterface> queryByDeviceIdsOrIfIndexs(List<String> ips, List<String> names,
			List<String> excludeNames) {

		// Null is returned only when both ips and names are empty; excludeNames is never checked
		// and is forwarded as is.
		if (Utils.isEmpty(ips) && Utils.isEmpty(names)) {
			return null;
		}

		return sflowInterfacePersistence.queryByDeviceIdsOrIfIndexs(ips, names, excludeNames);
	}

	@Override
	public List<SflowInterface> queryByDeviceId(String deviceId,String ... fields) {
		// Returns a new empty list, not null, so callers of this overload can iterate the result
		// without a null check.
		if (Utils.isEmpty(deviceId)) {
			return new ArrayList<SflowInterface>();
		}
		return sflowInterfacePersistence.queryByDeviceId(deviceId,fields);
	}

	@Override
	public void dropData() {
		sflowInterfacePersistence.dropData();
	}

	@Override
	public List<SflowInterface> queryIdsByNetworkIds(List<String> networkIds,String ... fields) {
		return sflowInterfacePersistence.queryIdsByNetworkIds(networkIds, fields);
	}

}
