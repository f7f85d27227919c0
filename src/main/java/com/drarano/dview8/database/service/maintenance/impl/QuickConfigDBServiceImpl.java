/*
 * Reads and writes quick-config records by passing each call to QuickConfigPersistence. Only the
 * bulk save checks its input. ConfigTaskDBServiceImpl.retainConfigTasks calls removeQuickConfigs
 * as the last step of its retention cleanup.
 */
package com.drarano.dview8.database.service.maintenance.impl;

import com.drarano.dview8.common.model.maintenance.QuickConfig;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.maintenance.QuickConfigPersistence;
import com.drarano.dview8.database.service.maintenance.QuickConfigDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class QuickConfigDBServiceImpl implements QuickConfigDBService {
	@Autowired
	private QuickConfigPersistence quickConfigPersistence;

	@Override
	public void saveQuickConfig(QuickConfig quickConfig) {
		quickConfigPersistence.saveQuickConfig(quickConfig);
	}

	@Override
	public QuickConfig queryQuickConfigById(String id) {
		return quickConfigPersistence.queryQuickConfigById(id);
	}

	@Override
	public void updateQuickConfig(QuickConfig quickConfig) {
		quickConfigPersistence.updateQuickConfig(quickConfig);		
	}

	@Override
	public void deleteQuickConfig(String id) {
		quickConfigPersistence.deleteQuickConfig(id);
	}

	@Override
	public void removeQuickConfigs(int days) {
		// The day count is passed on unchanged. retainConfigTasks supplies the same retainDate
		// value it uses for config and schedule tasks.
		quickConfigPersistence.removeQuickConfigs(days);
	}

	@Override
	public void saveQuickConfigs(List<QuickConfig> quickConfigList) {
		// An empty list saves nothing and does not reach the persistence layer.
		if (Utils.isEmpty(quickConfigList)) {
			return;
		}
		quickConfigPersistence.saveQuickConfigs(quickConfigList);				
	}

	@Override
	public void dropData() {
		quickConfigPersistence.dropData();
	}

}
