package com.drarano.dview8.database.repository.schedule;

import com.drarano.dview8.common.model.schedule.ScheduleTaskInfo;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;

/**
 * Tasks are reached through a schedule id, a business id or their own ids, and are often scoped by
 * user id as well.
 */
public interface ScheduleTaskPersistence {
	/**
	 * 保存任务
	 * @param scheduleTaskInfo
	 */
	void create(ScheduleTaskInfo scheduleTaskInfo);
	
	/**
	 * 查询所有关联计划任务的任务
	 * @param scheduleId
	 * @param userId
	 * @return
	 */
	List<ScheduleTaskInfo> queryByScheduleId(String scheduleId,String userId);
	
	/**
	 * 按业务ID查询
	 * @param businessId
	 * @param userId
	 * @return
	 */
	ScheduleTaskInfo queryByBusiness(String businessId,String userId);
	
	/**
	 * 修改任务状态
	 * @param scheduleTaskInfo
	 */
	void updateScheculeTask(ScheduleTaskInfo scheduleTaskInfo);
	
	/**
	 * 按条件查询任务
	 * @param date
	 * @return
	 */
	List<ScheduleTaskInfo> queryAllBySpecificDate(String date);
	
	/**
	 * 删除任务
	 * @param id
	 */
	void deleteScheduleTask(String id);
	
	
	PageUtils<ScheduleTaskInfo> pageScheduleTaskinfoByIds(List<String> taskIds, Integer pageNo, Integer pageSize, Map<String, String> sorts);

	/**
	 * 按照计划任务id 和用户id删除
	 * @param id
	 * @param userId
	 */
	void deleteScheduleTask(String id, String userId);

	PageUtils<ScheduleTaskInfo> pageScheduleTaskinfoByDeviceId(String deviceId, Integer pageNo, Integer pageSize, Map<String, String> sorts);
	
	List<ScheduleTaskInfo> queryByIds(List<String> ids);
	
	/**
	 * 清除一定时间为止的计划任务
	 * @param days
	 */
	void removeScheduleTasks(int days);

	/**
	 * List overload: removes the given task ids instead of tasks older than a number of days.
	 */
	void removeScheduleTasks(List<String> ids);

	List<ScheduleTaskInfo> queryAllScheduleByStatus(String taskState);

	ScheduleTaskInfo queryById(String id);

	List<ScheduleTaskInfo> queryByScheduleIds(List<String> scheduleIds);

	void removeMigrationData();

	List<ScheduleTaskInfo> queryBy(String name, String value);
	
	/**
	 * 删除poe计划任务
	 * @param scheduleIds
	 */
	void removePoeSchedules(List<String> scheduleIds);
	
	/**
	 * 查询关联的计划任务总数
	 * @param scheduleId
	 * @param userId
	 * @return
	 */
	long countByScheduleId(String scheduleId,String userId);

	/**
	 * 批量删除计划任务
	 * @param ids
	 */
	void deleteScheduleTasks(List<String> ids);

	void creates(List<ScheduleTaskInfo> scheduleTaskInfos);

	/**
	 * Status values are varargs, so a call may pass none, one or several.
	 */
	void updateScheculeTasks(List<ScheduleTaskInfo> scheduleTaskInfos, String... status);

	/**
	 * 根据业务Id删除任务
	 * @param businessIds
	 */
	void removeScheduleTasksByBusinessIds(List<String> businessIds);
}
