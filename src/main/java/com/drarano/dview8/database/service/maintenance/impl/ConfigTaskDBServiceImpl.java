/*
 * Reads and writes configuration tasks, mostly by passing each call straight to
 * ConfigTaskPersistence. Two methods coordinate other services. endConfigTask writes the task and
 * then updates the schedule task it points to. retainConfigTasks runs a retention cleanup across
 * config tasks, schedule tasks and quick configs. Bulk write methods return early on an empty
 * list, and the list queries with guards return a new empty list instead of querying.
 */
package com.drarano.dview8.database.service.maintenance.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.maintenance.ConfigTask;
import com.drarano.dview8.common.model.maintenance.DeviceConfigResult;
import com.drarano.dview8.common.model.schedule.ScheduleTaskInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.maintenance.ConfigTaskPersistence;
import com.drarano.dview8.database.service.maintenance.ConfigTaskDBService;
import com.drarano.dview8.database.service.maintenance.QuickConfigDBService;
import com.drarano.dview8.database.service.schedule.ScheduleTaskDBService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigTaskDBServiceImpl implements ConfigTaskDBService {
	/**
	 * Only endConfigTask and retainConfigTasks use the schedule-task and quick-config services;
	 * every other method talks only to configTaskPersistence.
	 */
	@Autowired
	private ConfigTaskPersistence configTaskPersistence;
	@Autowired
	private ScheduleTaskDBService scheduleTaskDBService;
	@Autowired
	private QuickConfigDBService quickConfigDBService;
	
	@Override
	public void saveConfigTask(ConfigTask configTask) {
		configTaskPersistence.saveConfigTask(configTask);
	}

	@Override
	public ConfigTask queryConfigTaskById(String id) {
		return configTaskPersistence.queryConfigTaskById(id);
	}

	@Override
	public List<ConfigTask> queryConfigTaskByIds(List<String> idList) {
		return configTaskPersistence.queryConfigTaskByIds(idList);
	}

	@Override
	public void updateConfigTask(ConfigTask configTask) {
		configTaskPersistence.updateConfigTask(configTask);
	}

	@Override
	public List<ConfigTask> pageConfigTasks(Map<String, Object> conditionMap) {
		return configTaskPersistence.pageConfigTasks(conditionMap);
	}

	/**
	 * The varargs array is passed on unchanged, so its meaning is whatever ConfigTaskPersistence
	 * gives it.
	 */
	@Override
	public List<ConfigTask> pageConfigTasks(Map<String, Object> inputMap, String... fields) {
		return configTaskPersistence.pageConfigTasks(inputMap, fields);
	}
	
	@Override
	public long countConfigTasks(Map<String, Object> conditionMap) {
		return configTaskPersistence.countConfigTasks(conditionMap);
	}

	@Override
	public void endConfigTask(ConfigTask configTask) {
		// The config task is written before the schedule lookup, so it is saved even when there is
		// no linked schedule task or the lookup finds nothing.
		configTaskPersistence.updateConfigTask(configTask);
		// Only tasks that carry a schedule-task id touch the schedule records.
		if (!Utils.isEmpty(configTask.getScheduleTaskInfoId())) {
			ScheduleTaskInfo task = scheduleTaskDBService.queryById(configTask.getScheduleTaskInfoId());
			// A schedule-task id with no matching record is skipped without error.
			if (task != null) {
				// Writes the status value "3" onto the linked schedule task and saves it back
				// through updateScheculeTask.
				task.setStatus("3");
				scheduleTaskDBService.updateScheculeTask(task);
			}
		}
	}

	@Override
	public List<ConfigTask> queryCurrentConfigTaskByName(String taskName) {
		return configTaskPersistence.queryCurrentConfigTaskByName(taskName);
	}

	@Override
	public List<ConfigTask> queryCurrentTaskByConfigType(String configType) {
		return configTaskPersistence.queryCurrentTaskByConfigType(configType);
	}
	
	@Override
	public List<ConfigTask> queryCurrentTaskByConfigTypes(List<String> configTypes, String... fields) {
		// An empty type list yields a fresh empty list, so the persistence query never runs with
		// no types.
		if (Utils.isEmpty(configTypes)) {
			return Lists.newArrayList();
		}
		return configTaskPersistence.queryCurrentTaskByConfigTypes(configTypes, fields);		
	}

	@Override
	public List<ConfigTask> queryTasksByStatusAndConfigType(List<String> status, List<String> configTypes) {
		return configTaskPersistence.queryTasksByStatusAndConfigType(status, configTypes);
	}

	@Override
	public void retainConfigTasks(int retainDate) {
		// The same retainDate value drives all three removals, run one after another as separate
		// calls. If one of them throws, the removals after it do not run.
		configTaskPersistence.removeConfigTasks(retainDate);
		scheduleTaskDBService.removeScheduleTasks(retainDate);
		quickConfigDBService.removeQuickConfigs(retainDate);
	}

	@Override
	public void updateConfigTasks(List<ConfigTask> configTasks) {
		// Both updateConfigTasks overloads skip the write for an empty list.
		if (Utils.isEmpty(configTasks)) {
			return;
		}
		configTaskPersistence.updateConfigTasks(configTasks);
	}

	@Override
	public void updateConfigTasks(List<ConfigTask> configTasks, String... fields) {
		if (Utils.isEmpty(configTasks)) {
			return;
		}
		configTaskPersistence.updateConfigTasks(configTasks, fields);
		
	}

	@Override
	public void saveConfigTasks(List<ConfigTask> configTasks) {
		// An empty list saves nothing.
		if (Utils.isEmpty(configTasks)) {
			return;
		}
		configTaskPersistence.saveConfigTasks(configTasks);
	}

	@Override
	public void removeMigrationData() {
		configTaskPersistence.removeMigrationData();		
	}

	@Override
	public List<ConfigTask> queryProfileCurrentTasks(List<String> profileIds) {
		// No profile ids means a new empty list without a query.
		if (Utils.isEmpty(profileIds)) {
			return Lists.newArrayList();
		}
		return configTaskPersistence.queryProfileCurrentTasks(profileIds);
	}

	@Override
	public long countCurrentTasks() {
		return configTaskPersistence.countCurrentTasks();
	}

	@Override
	public void dropData() {
		configTaskPersistence.dropData();
	}

	@Override
	public void deleteConfigTasks(List<String> ids) {
		// An empty id list deletes nothing.
		if (Utils.isEmpty(ids)) {
			return;
		}
		configTaskPersistence.deleteConfigTasks(ids);
	}

	@Override
	public List<ConfigTask> queryCurrentTaskByDeviceIds(List<String> deviceIds) {
		// No device ids means a new empty list without a query.
		if (Utils.isEmpty(deviceIds)) {
			return Lists.newArrayList();
		}
		return configTaskPersistence.queryCurrentTaskByDeviceIds(deviceIds);
	}

	@Override
	public void addToSetConfigTasks(List<ConfigTask> tasks, String... fields) {
		// Also returns when the fields array itself is null. An empty, non-null fields array still
		// reaches the persistence call.
		if (Utils.isEmpty(tasks) || fields == null) {
			return;
		}
		configTaskPersistence.addToSetConfigTasks(tasks, fields);
	}

	@Override
	public List<ConfigTask> queryEndUpgradeTasks(String... fields) {
		return configTaskPersistence.queryEndUpgradeTasks(fields);
	}

	@Override
	public void popLastResultTasks(List<ConfigTask> tasks) {
		// An empty list leaves the tasks untouched.
		if (Utils.isEmpty(tasks)) {
			return;
		}
		configTaskPersistence.popLastResultTasks(tasks);
	}

	@Override
	public void updateTaskResults(List<DeviceConfigResult> deviceConfigResults) {
		// There is no empty-list guard here, unlike the other bulk writes.
		configTaskPersistence.updateTaskResults(deviceConfigResults);
	}
}
