/*
 * Spring service that validates arguments for per-device alarm settings and delegates to
 * DeviceAlarmSettingPersistence. A device's record holds lists of monitor, trap, syslog and port
 * entries, which can be added, removed, switched on or off and updated for one device or for a
 * list of devices. Rejected input yields 0, null, an empty list or the caller's own argument.
 * Adding a single trap or syslog entry first reads the device's current list to choose between
 * creating the list and appending to it. getPortAlarmSetting instead joins the device's interfaces
 * from InterfaceDBService into a full, sorted port list.
 */
package com.drarano.dview8.database.service.alarm.impl;

import com.drarano.dview8.common.model.alarm.DeviceAlarmSetting;
import com.drarano.dview8.common.model.alarm.MonitorAlarmSetting;
import com.drarano.dview8.common.model.alarm.PortAlarmSetting;
import com.drarano.dview8.common.model.alarm.SyslogAlarmSetting;
import com.drarano.dview8.common.model.alarm.TrapAlarmSetting;
import com.drarano.dview8.common.model.device.Interface;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.alarm.DeviceAlarmSettingPersistence;
import com.drarano.dview8.database.service.alarm.DeviceAlarmSettingDBService;
import com.drarano.dview8.database.service.device.InterfaceDBService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceAlarmSettingDBServiceImpl implements DeviceAlarmSettingDBService {
	@Autowired
	private DeviceAlarmSettingPersistence deviceAlarmSettingPersistence;
	
	/**
	 * Used only by getPortAlarmSetting, to read a device's interface indexes.
	 */
	@Autowired
	private InterfaceDBService interfaceDBService;
	
	@Override
	public DeviceAlarmSetting add(DeviceAlarmSetting model) {
		// A null model is returned as is, so the result is null and nothing is stored.
		if (model == null) {
			return model;
		}
		return deviceAlarmSettingPersistence.insert(model);
	}

	@Override
	public List<DeviceAlarmSetting> adds(List<DeviceAlarmSetting> models) {
		// A list that Utils.isEmpty rejects is returned unchanged, without touching the store.
		if (Utils.isEmpty(models)) {
			return models;
		}
		return deviceAlarmSettingPersistence.batchInsert(models);
	}

	@Override
	public DeviceAlarmSetting removeById(String id) {
		if (Utils.isEmpty(id)) {
			return null;
		}
		return deviceAlarmSettingPersistence.deleteById(id);
	}

	@Override
	public int removeByIds(List<String> ids) {
		if (Utils.isEmpty(ids)) {
			return 0;
		}
		return deviceAlarmSettingPersistence.deleteAll(ids);
	}

	@Override
	public DeviceAlarmSetting removeByDeviceId(String deviceId) {
		if (Utils.isEmpty(deviceId)) {
			return null;
		}
		return deviceAlarmSettingPersistence.deleteByDeviceId(deviceId);
	}

	@Override
	public DeviceAlarmSetting queryById(String id) {
		if (Utils.isEmpty(id)) {
			return null;
		}
		return deviceAlarmSettingPersistence.selectById(id);
	}

	@Override
	public List<DeviceAlarmSetting> queryByIds(List<String> ids) {
		if (Utils.isEmpty(ids)) {
			return null;
		}
		return deviceAlarmSettingPersistence.selectAllByIds(ids);
	}

	@Override
	public DeviceAlarmSetting queryByDeviceId(String deviceId, String... fields) {
		if (Utils.isEmpty(deviceId)) {
			return null;
		}
		return deviceAlarmSettingPersistence.selectByDeviceId(deviceId, fields);
	}

	@Override
	public DeviceAlarmSetting modifyById(String id, DeviceAlarmSetting model) {
		// Without an id the given model is returned unsaved, so the return value alone does not
		// show whether anything was written.
		if (Utils.isEmpty(id)) {
			return model;
		}
		return deviceAlarmSettingPersistence.updateById(id, model);
	}

	@Override
	public long modifyMonitorAlarmSetting(String deviceId, List<String> deviceIds, String categoryId, MonitorAlarmSetting model) {
		// Either a single deviceId or a deviceIds list is enough, and both are forwarded as given;
		// categoryId and model are always required.
		if ((Utils.isEmpty(deviceId) && Utils.isEmpty(deviceIds))|| Utils.isEmpty(categoryId) || null == model) {
			return 0;
		}
		return deviceAlarmSettingPersistence.updateMonitorAlarmSetting(deviceId, deviceIds, categoryId, model);
	}

	@Override
	public long modifyTrapAlarmSetting(String deviceId, String id, TrapAlarmSetting model) {
		if (Utils.isEmpty(deviceId) || Utils.isEmpty(id)) {
			return 0;
		}
		return deviceAlarmSettingPersistence.updateTrapAlarmSetting(deviceId, id, model);
	}

	@Override
	public long modifySyslogAlarmSetting(String deviceId, String id, SyslogAlarmSetting model) {
		if (Utils.isEmpty(deviceId) || Utils.isEmpty(id)) {
			return 0;
		}
		return deviceAlarmSettingPersistence.updateSyslogAlarmSetting(deviceId, id, model);
	}

	@Override
	public long modfiesById(List<DeviceAlarmSetting> models) {
		if (Utils.isEmpty(models)) {
			return 0;
		}
		return deviceAlarmSettingPersistence.batchUpdateById(models);
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return deviceAlarmSettingPersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public long modifyPortAlarmSetting(String deviceId, int ifIndex, PortAlarmSetting model) {
		// Interface indexes below 1 are rejected, so ifIndex 0 returns 0 without any write.
		if (Utils.isEmpty(deviceId) || ifIndex < 1 || null == model) {
			return 0;
		}
		return deviceAlarmSettingPersistence.updatePortAlarmSetting(deviceId,ifIndex,model);
	}

	@Override
	public long addTrapAlarmSetting(String deviceId, TrapAlarmSetting model) {
		// The entry must carry an id; the update, switch and delete methods of this class all
		// address a trap entry by deviceId plus id.
		if (Utils.isEmpty(deviceId) || null == model || Utils.isEmpty(model.getId())) {
			return 0;
		}
		// Only the trapAlarmSettings field is fetched, enough to tell whether the device has a
		// settings record and whether its trap list exists.
		DeviceAlarmSetting setting = deviceAlarmSettingPersistence.selectByDeviceId(deviceId, "trapAlarmSettings");
		// With no settings record for the device nothing is added and 0 is returned; this method
		// does not create the record.
		if(null == setting) {
			return 0;
		}
		// A missing list is written as a new one-element list through initTrapAlarmSettings; an
		// existing list, even an empty one, gets the entry appended through addTrapAlarmSetting.
		if(null == setting.getTrapAlarmSettings()) {
			List<TrapAlarmSetting> models = new ArrayList<>();
			models.add(model);
			return deviceAlarmSettingPersistence.initTrapAlarmSettings(deviceId, models);
		} else {
			return deviceAlarmSettingPersistence.addTrapAlarmSetting(deviceId, model);
		}
	}

	@Override
	public long addSyslogAlarmSetting(String deviceId, SyslogAlarmSetting model) {
		if (Utils.isEmpty(deviceId) || null == model || Utils.isEmpty(model.getId())) {
			return 0;
		}
		// Same read, then init-or-append sequence as the trap case, checking the
		// syslogAlarmSettings field instead.
		DeviceAlarmSetting setting = deviceAlarmSettingPersistence.selectByDeviceId(deviceId, "syslogAlarmSettings");
		if(null == setting) {
			return 0;
		}
		if(null == setting.getSyslogAlarmSettings()) {
			List<SyslogAlarmSetting> models = new ArrayList<>();
			models.add(model);
			return deviceAlarmSettingPersistence.initSyslogAlarmSettings(deviceId, models);
		} else {
			return deviceAlarmSettingPersistence.addSyslogAlarmSetting(deviceId, model);
		} 
	}

	@Override
	public long deleteTrapAlarmSetting(String deviceId, String id) {
		if (Utils.isEmpty(deviceId) || Utils.isEmpty(id)) {
			return 0;
		}
		return deviceAlarmSettingPersistence.deleteTrapAlarmSetting(deviceId,id);
	}

	@Override
	public long deleteSyslogAlarmSetting(String deviceId, String id) {
		if (Utils.isEmpty(deviceId) || Utils.isEmpty(id)) {
			return 0;
		}
		return deviceAlarmSettingPersistence.deleteSyslogAlarmSetting(deviceId, id);
	}

	@Override
	public long turnOnOffMonitorAlarm(String deviceId, String categoryId, boolean isOpen) {
		if (Utils.isEmpty(deviceId)|| Utils.isEmpty(categoryId)) {
			return 0;
		}
		return deviceAlarmSettingPersistence.turnOnOffMonitorAlarm(deviceId, categoryId, isOpen);
	}

	@Override
	public long turnOnOffTrapAlarm(String deviceId, String id, boolean isOpen) {
		if (Utils.isEmpty(deviceId)|| Utils.isEmpty(id)) {
			return 0;
		}
		return deviceAlarmSettingPersistence.turnOnOffTrapAlarm(deviceId, id, isOpen);
	}

	@Override
	public long turnOnOffSyslogAlarm(String deviceId, String id, boolean isOpen) {
		if (Utils.isEmpty(deviceId)|| Utils.isEmpty(id)) {
			return 0;
		}
		return deviceAlarmSettingPersistence.turnOnOffSyslogAlarm(deviceId, id, isOpen);
	}

	@Override
	public long turnOnOffPortAlarm(String deviceId,int ifIndex, boolean isOpen) {
		if (Utils.isEmpty(deviceId) || ifIndex < 1) {
			return 0;
		}
		return deviceAlarmSettingPersistence.turnOnOffPortAlarm(deviceId, ifIndex, isOpen);
	}

	@Override
	public long initPortAlarmSettings(String deviceId, List<PortAlarmSetting> settings) {
		if (Utils.isEmpty(deviceId) || Utils.isEmpty(settings)) {
			return 0;
		}
		return deviceAlarmSettingPersistence.initPortAlarmSettings(deviceId, settings);
	}

	@Override
	public long addPortAlarmSetting(String deviceId, PortAlarmSetting setting) {
		// The port entry's own ifIndex must be at least 1, the same bound the other port methods
		// apply.
		if (Utils.isEmpty(deviceId) || null == setting || setting.getIfIndex() < 1) {
			return 0;
		}
		return deviceAlarmSettingPersistence.addPortAlarmSetting(deviceId, setting);
	}

	@Override
	public boolean queryByRangeScheduleId(String scheduleRangeId) {
		// Unlike its neighbours this query has no guard, so any scheduleRangeId is passed straight
		// to the store.
		boolean rs = deviceAlarmSettingPersistence.queryByRangeScheduleId(scheduleRangeId);
		return rs;
	}

	@Override
	public List<DeviceAlarmSetting> queryAllByRangeScheduleId(String scheduleRangeId) {
		// A rejected range id gives a new empty list, whereas queryByDeviceIds and queryByIds give
		// null for rejected input.
		if (Utils.isEmpty(scheduleRangeId)) {
			return new ArrayList<DeviceAlarmSetting>();
		}
		return deviceAlarmSettingPersistence.queryAllByRangeScheduleId(scheduleRangeId);
	}

	@Override
	public long countAllByRangeScheduleId(String scheduleRangeId) {
		if (Utils.isEmpty(scheduleRangeId)) {
			return 0;
		}
		return deviceAlarmSettingPersistence.countAllByRangeScheduleId(scheduleRangeId);
	}

	@Override
	public List<DeviceAlarmSetting> queryByDeviceIds(List<String> deviceIds,
			String... fields) {
		if (Utils.isEmpty(deviceIds)) {
			return null;
		}
		return deviceAlarmSettingPersistence.selectByDeviceIds(deviceIds, fields);
	}

	@Override
	public MonitorAlarmSetting queryByDeviceIdAndCategoryId(String deviceId, String categoryId) {
		// Stays null, and is returned as null, when either id is rejected.
		MonitorAlarmSetting monitorAlarmSetting = null;
		if(Utils.isEmpty(deviceId) || Utils.isEmpty(categoryId)){
			return monitorAlarmSetting;
		}
		monitorAlarmSetting = deviceAlarmSettingPersistence.selectByDeviceIdAndCategoryId(deviceId, categoryId);
		
		return monitorAlarmSetting;
	}

	@Override
	public List<DeviceAlarmSetting> queryByDevIdsOrIfIndexs(List<String> deviceIds, List<Integer> ifIndexs) {
		// Null only when both lists are rejected; if just one is, both are still forwarded and the
		// store receives the empty one as well.
		if (Utils.isEmpty(deviceIds) && Utils.isEmpty(ifIndexs)) {
			return null;
		}
		return deviceAlarmSettingPersistence.queryByDevIdsOrIfIndexs(deviceIds, ifIndexs);
	}

	@Override
	public void removeMigrationData() {
		// No guard and no return value; the call is forwarded as is.
		deviceAlarmSettingPersistence.removeMigrationData();
	}

	@Override
	public long addMonitorAlarmSettings(List<String> deviceIds, MonitorAlarmSetting model) {
		// The model must name its category, the same key the monitor delete, switch and ref
		// methods take alongside the device ids.
		if (Utils.isEmpty(deviceIds) || null == model || Utils.isEmpty(model.getCategoryId())){
			return 0;
		}
		return deviceAlarmSettingPersistence.addMonitorAlarmSettings(deviceIds, model);
	}

	@Override
	public long addMonitorAlarmSetting(String deviceId, MonitorAlarmSetting model) {
		if (Utils.isEmpty(deviceId) || null == model || Utils.isEmpty(model.getCategoryId())){
			return 0;
		}
		return deviceAlarmSettingPersistence.addMonitorAlarmSetting(deviceId, model);
	}

	@Override
	public long deleteMonitorAlarmSettings(List<String> deviceIds, String categoryId) {
		if (Utils.isEmpty(deviceIds) || Utils.isEmpty(categoryId)){
			return 0;
		}
		return deviceAlarmSettingPersistence.deleteMonitorAlarmSettings(deviceIds,categoryId);
	}
	
	@Override
	public void dropData() {
		// Forwarded with no checks.
		deviceAlarmSettingPersistence.dropData();
	}

	@Override
	public long addTrapAlarmSettings(List<String> deviceIds, TrapAlarmSetting model) {
		// Batch trap and syslog adds need an entry id, as the single-device adds do, but do not
		// read the current lists first.
		if (Utils.isEmpty(deviceIds) || null == model || Utils.isEmpty(model.getId())){
			return 0;
		}
		return deviceAlarmSettingPersistence.addTrapAlarmSettings(deviceIds,model);
	}

	@Override
	public long addSyslogAlarmSettings(List<String> deviceIds, SyslogAlarmSetting model) {
		if (Utils.isEmpty(deviceIds) || null == model || Utils.isEmpty(model.getId())){
			return 0;
		}
		return deviceAlarmSettingPersistence.addSyslogAlarmSettings(deviceIds,model);
	}

	@Override
	public long deleteSyslogAlarmSettings(List<String> deviceIds, String settingId) {
		if (Utils.isEmpty(deviceIds) || Utils.isEmpty(settingId)){
			return 0;
		}
		return deviceAlarmSettingPersistence.deleteSyslogAlarmSettings(deviceIds,settingId);
	}

	@Override
	public long deleteTrapAlarmSettings(List<String> deviceIds, String settingId) {
		if (Utils.isEmpty(deviceIds) || Utils.isEmpty(settingId)){
			return 0;
		}
		return deviceAlarmSettingPersistence.deleteTrapAlarmSettings(deviceIds,settingId);
	}

	@Override
	public long monitorAlarmsSwitch(List<String> deviceIds, String categoryId, boolean isOpen) {
		if (Utils.isEmpty(deviceIds) || Utils.isEmpty(categoryId)){
			return 0;
		}
		return deviceAlarmSettingPersistence.monitorAlarmsSwitch(deviceIds,categoryId,isOpen);
	}

	@Override
	public long updateMonitorAlarmsRef(List<String> deviceIds, String categoryId, String batchSettingId) {
		// All three values are required; a missing batchSettingId returns 0 rather than writing
		// anything.
		if (Utils.isEmpty(deviceIds) || Utils.isEmpty(categoryId) || Utils.isEmpty(batchSettingId)){
			return 0;
		}
		return deviceAlarmSettingPersistence.updateMonitorAlarmsRef(deviceIds,categoryId,batchSettingId);
	}

	@Override
	public long deleteMonitorAlarmsRef(List<String> deviceIds, String categoryId) {
		if (Utils.isEmpty(deviceIds) || Utils.isEmpty(categoryId)){
			return 0;
		}
		return deviceAlarmSettingPersistence.deleteMonitorAlarmsRef(deviceIds,categoryId);
	}

	/**
	 * Builds one entry per interface of the device, open or closed according to ifIndexes, and
	 * writes nothing to the store.
	 */
	@Override
	public List<PortAlarmSetting> getPortAlarmSetting(String deviceId, List<Integer> ifIndexes, boolean isOpen) {
		List<PortAlarmSetting> portAlarmSettings = new ArrayList<>();
		// Only the index field of each interface is loaded.
		List<Interface> interfaces = interfaceDBService.queryByDeviceId(deviceId, new String[]{"index"});
		if(!Utils.isEmpty(interfaces)){
			// Example: interfaces with indexes 3, 1, 2, ifIndexes [2] and isOpen true give entries
			// 1 closed, 2 open, 3 closed after sorting.
			for(Interface anInterface : interfaces) {
				int ifIndexDB = anInterface.getIndex();
				PortAlarmSetting portAlarmSetting = new PortAlarmSetting();
				portAlarmSetting.setIfIndex(ifIndexDB);
				// The primitive index is boxed to Integer for contains, so it matches elements of
				// ifIndexes by value; unlisted ports are always closed, and with isOpen false
				// every port is closed.
				if(ifIndexes.contains(ifIndexDB)){
					portAlarmSetting.setIsOpen(isOpen);
				} else {
					portAlarmSetting.setIsOpen(false);
				}
				portAlarmSettings.add(portAlarmSetting);
			}
			if(!Utils.isEmpty(portAlarmSettings)){
				//按照ifIndex升序排序
				Collections.sort(portAlarmSettings,(PortAlarmSetting s1, PortAlarmSetting s2)->{return s1.getIfIndex().intValue()-s2.getIfIndex().intValue();});
			}
		}
		// A device with no interfaces yields an empty list, not null.
		return portAlarmSettings;
	}
}
