/*
 * Builds the inventory report for a list of device ids. It loads the requested device fields in
 * one query and copies each device into a DeviceDetailData entry, in the order the query returns
 * them. The result is returned as a fastjson JSONArray. Hardware and firmware versions default to
 * "Not Supported" and are replaced by the values in the device's extInfo when it has one.
 */
package com.drarano.dview8.database.service.report;

import com.alibaba.fastjson.JSONArray;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.device.DeviceExtInfo;
import com.drarano.dview8.common.model.report.DeviceDetailData;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.service.device.DeviceDBService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InventoryReport {

	@Autowired
	private DeviceDBService deviceDBService;

	/**
	 * A null or empty id list yields an empty JSONArray.
	 */
	public JSONArray  report(List<String> deviceIds) {
    	List<Object> datas = getDeviceDetailDatas(deviceIds);
		JSONArray deviceReportData= new JSONArray(datas);
		return deviceReportData;
	}


	private List<Object> getDeviceDetailDatas(List<String> deviceIds) {
		// Returns before any database query when there are no ids.
		if (Utils.isEmpty(deviceIds)) return new ArrayList<>();
		List<Object> rsDatas = new ArrayList<>();
		// The strings name the device fields to load. The code below reads extInfo for the serial
		// number and versions, so a field added to the report must also be named here.
		List<Device> devices = deviceDBService.queryIn(deviceIds,"ipAddr","siteName","networkName","sysName","deviceType","deviceSecondaryType","vendor","description","keeper","moduleType","purchaseData","extInfo","serialNumber","serviceContact","serviceVendor","warrantlyExpiration","macAddr","ipAlias");
		DeviceExtInfo deviceExtInfo = null;

		for (Device device : devices) {
			// Null entries in the query result are skipped, so the output can be shorter than the
			// id list.
			if(device == null) continue;
            DeviceDetailData data = new DeviceDetailData();
            data.setDeviceIP(device.getIpAddr());
            data.setSite(device.getSiteName());
            data.setNetwork(device.getNetworkName());
            data.setSystemName(device.getSysName());
            data.setDeviceType(device.getDeviceType());
            data.setDeviceSecondaryTypeId(device.getDeviceSecondaryType());
            data.setVendor(device.getVendor());
            data.setDescription(device.getDescription());
            data.setKeeper(device.getKeeper());
            data.setModuleType(device.getModuleType());
            data.setPurchaseData(device.getPurchaseData());
            // The serial number is taken from extInfo, or is an empty string when extInfo is null.
            data.setSerialNumber(device.getExtInfo() == null ? "" : device.getExtInfo().getSerialNumber());
			data.setServiceContact(device.getServiceContact());
			data.setServiceVendor(device.getServiceVendor());
			data.setWarrantlyExpiration(device.getWarrantlyExpiration());
			data.setMacAddr(device.getMacAddr());
			// These defaults stay only when extInfo is null. Otherwise they are overwritten with
			// extInfo's own values, which may themselves be null.
			data.setHwVersion("Not Supported");
			data.setFwVersion("Not Supported");
			if(device.getExtInfo() != null) {
				deviceExtInfo = device.getExtInfo();
				data.setHwVersion(deviceExtInfo == null ? "Not Supported" : deviceExtInfo.getHwVersion());
				data.setFwVersion(deviceExtInfo == null ? "Not Supported" : deviceExtInfo.getFwVersion());
			}

			rsDatas.add(data);
        }
		return rsDatas;
	}

}
