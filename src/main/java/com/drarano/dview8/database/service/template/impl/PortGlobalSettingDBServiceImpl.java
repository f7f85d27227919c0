/*
 * Passes port global setting reads and writes through to PortGlobalSettingPersistence as a Spring
 * service, adding only emptiness checks to the lookup by type and to batch modify.
 */
package com.drarano.dview8.database.service.template.impl;

import com.drarano.dview8.common.model.template.PortGlobalSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.PortGlobalSettingPersistence;
import com.drarano.dview8.database.service.template.PortGlobalSettingDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortGlobalSettingDBServiceImpl implements PortGlobalSettingDBService {
	@Autowired
	private PortGlobalSettingPersistence portGlobalSettingPersistence;

	@Override
	public List<PortGlobalSetting> queryAll() {
		return portGlobalSettingPersistence.selectAll();
	}

	@Override
	public List<PortGlobalSetting> batchAdd(List<PortGlobalSetting> panelBandwidths) {
		// Returns whatever list batchInsert gives back; the input is passed on without checks.
		return portGlobalSettingPersistence.batchInsert(panelBandwidths);
	}

	@Override
	public void removeAll() {
		portGlobalSettingPersistence.deleteAll();
	}

	@Override
	public PortGlobalSetting queryByType(String type) {
		// An empty type returns null without a persistence call.
		if(Utils.isEmpty(type)) {
			return null;
		}
		return portGlobalSettingPersistence.queryByType(type);
	}

	@Override
	public void batchModify(List<PortGlobalSetting> models) {
		// An empty batch returns early, so batchUpdateById is never called with nothing to update.
		if(Utils.isEmpty(models)) {
			return;
		}
		portGlobalSettingPersistence.batchUpdateById(models);
	}

	@Override
	public List<PortGlobalSetting> queryAllBandwidths() {
		return portGlobalSettingPersistence.queryAllBandwidths();
	}

}
