/*
 * Declares storage for quick configuration records: single and batch save, lookup, update and
 * delete by id, removal keyed by an int execution time, and a dropData operation.
 */
package com.drarano.dview8.database.repository.maintenance;

import com.drarano.dview8.common.model.maintenance.QuickConfig;

import java.util.List;

public interface QuickConfigPersistence {

	void saveQuickConfig(QuickConfig quickConfig);

	QuickConfig queryQuickConfigById(String id);

	void updateQuickConfig(QuickConfig quickConfig);

	void deleteQuickConfig(String configId);

	void removeQuickConfigs(int executeTime);

	void saveQuickConfigs(List<QuickConfig> quickConfigList);

	void dropData();

}
