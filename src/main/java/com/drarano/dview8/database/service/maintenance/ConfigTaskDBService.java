package com.drarano.dview8.database.service.maintenance;

import com.drarano.dview8.common.model.maintenance.ConfigTask;
import com.drarano.dview8.common.model.maintenance.DeviceConfigResult;

import java.util.List;
import java.util.Map;

/**
 * @description 配置任务操作类
 * 
 */
public interface ConfigTaskDBService {

	/**
	 * 
	 * @param configTask 新配置任务的add
	 */
	public void saveConfigTask(ConfigTask configTask);

	/**
	 * 根据配置任务id查询配置任务
	 * 
	 * @param id
	 *            配置任务ID
	 * @return 返回查询结果
	 */
	public ConfigTask queryConfigTaskById(String id);

	/**
	 * 根据配置任务idList查询配置任务
	 * 
	 * @param ids
	 * @return 配置任务列表
	 */
	public List<ConfigTask> queryConfigTaskByIds(List<String> ids);

	/**
	 * 更新配置任务
	 * 
	 * @param configTask
	 *            需要更新的配置任务
	 */
	public void updateConfigTask(ConfigTask configTask);

	/**
	 * 获取分页配置任务
	 * 
	 * @param params
	 *            参数 参数包含 keyword：查询关键字，key，page，size，order，direction，key是排序字段，page，当前页，
	 *            size是页面大小，order是：降序或升序，direction是过滤方向，key为网络ID,direction是配置任务类型或者组，具体参照接口类的描述
	 * @return 配置任务页
	 */

	public List<ConfigTask> pageConfigTasks(final Map<String, Object> params);
	/**
	 * Takes the same paging parameters as the overload above, plus a varargs field list that
	 * callers may leave empty.
	 */
	public List<ConfigTask> pageConfigTasks(final Map<String, Object> params , String ... fields);

	/**
	 * 获取配置任务数量
	 * 
	 * @param params
	 *            参数 参数包含 keyword：查询关键字，direction：任务类型(任务组)，key：网络ID
	 * @return
	 */
	public long countConfigTasks(final Map<String, Object> params);

	/**
	 * 配置任务结束时应该进行的操作
	 * 
	 * @param configTask
	 *            已经结束的任务
	 */

	public void endConfigTask(final ConfigTask configTask);

	/**
	 * 查询根据任务名筛选的进行中配置任务
	 * 
	 * @param name
	 *            配置任务名
	 * @return 配置任务列表
	 */
	public List<ConfigTask> queryCurrentConfigTaskByName(String name);

	/**
	 * 查找类型为configType的当前任务
	 * 
	 * @param configType
	 *            任务类型
	 * @return 任务列表
	 */
	public List<ConfigTask> queryCurrentTaskByConfigType(String configType);
	
	 
    /**
     * 查找类型为configType的当前任务
     * 
     * @param configTypes 任务类型
     * @return 任务列表
     */
    public List<ConfigTask> queryCurrentTaskByConfigTypes(List<String> configTypes, String ...fields);


	/**
	 * 通过执行状态和任务进行多表查询任务
	 * 
	 * @param status
	 *            执行状态
	 * @param configTypes
	 *            任务类型
	 * @return 任务列表
	 */
	public List<ConfigTask> queryTasksByStatusAndConfigType(final List<String> status, final List<String> configTypes);

	public void retainConfigTasks(int num);

	public void updateConfigTasks(List<ConfigTask> configTasks);
	/**
	 * Same as the overload above, but also takes a varargs list of field names.
	 */
	public void updateConfigTasks(List<ConfigTask> configTasks, String ...fields);

	public void saveConfigTasks(List<ConfigTask> configTasks);

	public void removeMigrationData();

	/**
	 * 查询和某一个template关联的配置任务
	 * @param profileIds
	 * @return 配置任务列表
	 */
	public List<ConfigTask> queryProfileCurrentTasks(List<String> profileIds);

	/**
	 * 获取当前任务数
	 * @return 当前任务数
	 */
	public long countCurrentTasks();

	public void dropData();

	/**
	 * 根据任务id列表删除配置任务
	 * @param ids：id列表
	 */
	public void deleteConfigTasks(List<String> ids);
	
	/**
	 * Selects current tasks by device id, whereas the configType queries above select them by task
	 * type.
	 */
	public List<ConfigTask> queryCurrentTaskByDeviceIds(List<String> deviceids);

    /**
     * Takes the tasks together with optional field names, in the same way as the fields overload
     * of updateConfigTasks.
     */
    public void addToSetConfigTasks(List<ConfigTask> configTasks, String ...fields);
    
    public List<ConfigTask> queryEndUpgradeTasks(String ...fields);
    
    /**
     * Takes whole tasks. updateTaskResults below takes DeviceConfigResult entries instead.
     */
    public void popLastResultTasks(List<ConfigTask> configTasks);
    
    public void updateTaskResults(List<DeviceConfigResult> results);
}
