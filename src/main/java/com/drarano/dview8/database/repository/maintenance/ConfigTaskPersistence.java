/*
 * Declares storage operations for configuration tasks and their per-device results. It covers
 * single and batch save, update and delete, paged and counted queries driven by a parameter map,
 * and lookups by name, configuration type, status, profile, device or id. Many methods take
 * trailing field names as varargs alongside their main arguments.
 */
package com.drarano.dview8.database.repository.maintenance;

import com.drarano.dview8.common.model.maintenance.ConfigTask;
import com.drarano.dview8.common.model.maintenance.DeviceConfigResult;

import java.util.List;
import java.util.Map;

public interface ConfigTaskPersistence {

	void saveConfigTask(ConfigTask configTask);

	ConfigTask queryConfigTaskById(String taskId);

	void updateConfigTask(ConfigTask configTask);

	List<ConfigTask> pageConfigTasks(Map<String, Object> param);

	void deleteConfigTask(String taskId);

	List<ConfigTask> queryCurrentConfigTaskByName(String taskName);

	List<ConfigTask> queryCurrentTaskByConfigType(String string);

	List<ConfigTask> queryConfigTaskByIds(List<String> asList);

	List<ConfigTask> queryTasksByStatusAndConfigType(List<String> asList, List<String> asList2);

	void removeConfigTasks(int executeTime);

	void updateConfigTasks(List<ConfigTask> tasks);

	void saveConfigTasks(List<ConfigTask> configTaskList);

	void removeMigrationData();
	
	List<ConfigTask> queryProfileCurrentTasks(List<String> profileIds);

	/**
	 * Overload of the single-argument updateConfigTasks that also takes field names, which callers
	 * may leave empty.
	 */
	void updateConfigTasks(List<ConfigTask> tasks, String... fields);

	long countCurrentTasks();

	void dropData();

	void deleteConfigTasks(List<String> ids);

	List<ConfigTask> queryCurrentTaskByDeviceIds(List<String> deviceIds);

	List<ConfigTask> queryCurrentTaskByConfigTypes(List<String> asList, String... fields);

	/**
	 * Overload of pageConfigTasks that adds trailing field names to the same parameter map.
	 */
	List<ConfigTask> pageConfigTasks(Map<String, Object> param, String... fields);

	void addToSetConfigTasks(List<ConfigTask> configTaskList, String... fields);

	List<ConfigTask> queryEndUpgradeTasks(String... deviceIds);

	void popLastResultTasks(List<ConfigTask> tasks);

	long countConfigTasks(Map<String, Object> params);

	void updateTaskResults(List<DeviceConfigResult> configResults);

}
