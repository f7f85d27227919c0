package com.drarano.dview8.database.repository.schedule;

import com.drarano.dview8.common.model.schedule.Schedule;

import java.util.List;
import java.util.Map;

public interface SchedulePersistence {

	void insertOne(Schedule schedule);
	
	/**
	 * select one data by primary key
	 * 
	 * @param id
	 * @return
	 */
	Schedule selectById(String id);

	/**
	 * pageNo counts from 1. sorts maps field names to ASC, and any other value gives descending.
	 * The set fields of schedule act as filters.
	 */
	List<Schedule> selectWithPage(Integer pageNo, Integer pageSize, Map<String, String> sorts, Schedule schedule);
	
	/**
	 * 分页统计
	 * @param schedule
	 * @return
	 */
	long countWithPage(Schedule schedule);
	/**
	 * count all
	 * 
	 * @return
	 */
	long count();

	/**
	 * modifies one data by primary key
	 * 
	 * @param id
	 * @param bean
	 * @return
	 */
	Schedule updateById(String id, Schedule bean);
	
	/**
	 * delete one data by primary key
	 * 
	 * @param id
	 * @return
	 */
	Schedule deleteById(String id);

	/**
	 * 查询所有的计划任务
	 * @return
	 */
	List<Schedule> queryAll();
	
	List<Schedule> queryByName(String name,String userId);
	
	List<Schedule> queryByIds(List<String> scheduleIds);

	/**
	 * Removes schedules whose ids have the migration form 000000-...-000000.
	 */
	void removeMigrationData();

	void adds(List<Schedule> schedules);
}
