/*
 * Stores and queries configuration task documents in MongoDB on top of the generic insert, select,
 * update and delete helpers of DViewPersistenceMongoDB. Simple id-based calls delegate to the base
 * class. The search methods build Spring Data Query objects, and the status "1" or "2" filter
 * recurs for current tasks. createPageQuery turns a loosely typed map of filter, paging and sort
 * keys into one query shared by both pageConfigTasks overloads and countConfigTasks. Partial
 * writes queue one unordered bulk update per task and send them together with a single execute or
 * bulkWrite call, and createOverTimeQuery supplies the time-based OR condition used by
 * countCurrentTasks and by the overTime page filter.
 */
package com.drarano.dview8.database.repository.maintenance.mongodb;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.maintenance.ConfigTask;
import com.drarano.dview8.common.model.maintenance.DeviceConfigResult;
import com.drarano.dview8.common.model.maintenance.QuickConfig;
import com.drarano.dview8.common.model.maintenance.SingleExecutionConfigResult;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.maintenance.ConfigTaskPersistence;
import com.mongodb.client.model.BulkWriteOptions;
import com.mongodb.client.model.UpdateOneModel;
import com.mongodb.client.model.UpdateOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bson.Document;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

@Service
public class ConfigTaskMongoDB extends DViewPersistenceMongoDB<ConfigTask, String> implements ConfigTaskPersistence {
	
	@Override
	public void saveConfigTask(ConfigTask configTask) {
		super.insert(configTask);
	}

	@Override
	public ConfigTask queryConfigTaskById(String configTaskId) {
		return super.selectById(configTaskId);
	}

	@Override
	public void updateConfigTask(ConfigTask configTask) {
		// bean2Map turns the entity into a field map, and updateById writes that map onto the
		// document whose _id is getConfigTaskId().
		Map<String, Object> updateFields = super.bean2Map(configTask);
		super.updateById(configTask.getConfigTaskId(), updateFields);
	}
	
	@Override
	public List<ConfigTask> pageConfigTasks(Map<String, Object> map) {
		Query query = new Query();
		// A null map leaves the query empty, so every task is returned unsorted and unpaged.
		createPageQuery(query, map);
		return getMongoTemplate().find(query, ConfigTask.class);
	}

	@Override
	public void deleteConfigTask(String configTaskId) {
		super.deleteById(configTaskId);
	}

	@Override
	public List<ConfigTask> queryCurrentConfigTaskByName(String taskName) {
		Query query = new Query();
		//任务名称相同
		query.addCriteria(Criteria.where("taskName").is(taskName));
		
		List<String> statues = new ArrayList<>();
		// Matches tasks with exactly this name whose status is "1" or "2"; a name match alone is
		// not enough.
		statues.add("1");
		statues.add("2");
		query.addCriteria(Criteria.where("status").in(statues));
		
		return getMongoTemplate().find(query, ConfigTask.class);
	}
	
	@Override
	public List<ConfigTask> queryCurrentTaskByConfigType(String configType){
		Query query = new Query();
		//任务类型
		if (!Utils.isEmpty(configType)) {
			// A null or empty configType drops the type filter, so current tasks of every type are
			// returned.
			query.addCriteria(Criteria.where("configType").is(configType));
		}
		
		List<String> statues = new ArrayList<>();
		statues.add("1");
		statues.add("2");
		query.addCriteria(Criteria.where("status").in(statues));
		
		return getMongoTemplate().find(query, ConfigTask.class);
	}
	
	@Override
	public List<ConfigTask> queryConfigTaskByIds(List<String> configTaskIds){
		if (Utils.isEmpty(configTaskIds)) {
			// A null or empty id list returns an empty list without a database call.
			return new ArrayList<>();
		}
		return super.selectAllByIds(configTaskIds);
	}
	
	@Override
	public List<ConfigTask> queryTasksByStatusAndConfigType(List<String> taskStatus, List<String> configTypes){
		Query query = new Query();
		
		// Each null or empty list drops its own filter; with both empty the query matches every
		// task.
		if (!Utils.isEmpty(taskStatus)) {
			query.addCriteria(Criteria.where("status").in(taskStatus));
		}
		if (!Utils.isEmpty(configTypes)) {
			query.addCriteria(Criteria.where("configType").in(configTypes));
		}
		return getMongoTemplate().find(query, ConfigTask.class);
	}

	@Override
	public void removeConfigTasks(int delNum) {
		// delNum is the number of tasks left in the collection: count minus delNum documents are
		// removed, first in full batches of 1000 and then in one remainder batch. For example,
		// count 2500 and delNum 1000 gives 1500 to remove: one batch of 1000 (1500/1000) and then
		// a batch of 500 (1500%1000). The queries carry no filter or sort, so they do not choose
		// which tasks are removed.
		long count = getMongoTemplate().count(new Query(), ConfigTask.class);
		if (count<=delNum) {//数据总量不超过需清除的值，直接退出。
			return;
		}
		int itNum = 1000;//每次删除的条数
		int num = (int)(count-delNum)/itNum;//循环遍历次数
		//循环遍历删除数量
		for (int i = 0; i < num; i++) {
			Query query = new Query();
			query.limit(itNum);
			getMongoTemplate().remove(query, ConfigTask.class);
		}
		//剩余不足1000的删除数量
		num = (int)(count-delNum)%itNum;
		if (num > 0) {//limit(0)表示不限制，会删除全部数据
			Query query = new Query();
			query.limit(num);
			getMongoTemplate().remove(query, ConfigTask.class);
		}
	}
	
	@Override
	public void updateConfigTasks(List<ConfigTask> configTasks){
		super.batchUpdateById(configTasks);
	}
	
	@Override
	public void saveConfigTasks(List<ConfigTask> configTasks){
		super.batchInsert(configTasks);
	}

	/**
     * 删除迁移产生的历史数据（ID以000000-开头并以-000000结尾的任务和快速配置）。
     */
	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// The same anchored, case-insensitive id pattern is run against both the ConfigTask and
		// the QuickConfig collections.
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
		getMongoTemplate().remove(query, ConfigTask.class);
		getMongoTemplate().remove(query, QuickConfig.class);
	}
	
	@Override
	public List<ConfigTask> queryProfileCurrentTasks(List<String> profileIds){
		Query query = new Query();
		//高级模板
		query.addCriteria(Criteria.where("configType").is("Advanced Config"));
		//正在执行，部分成功
		List<String> statues = new ArrayList<>();
		statues.add("1");
		statues.add("2");
		query.addCriteria(Criteria.where("status").in(statues));
		//模板id
		query.addCriteria(Criteria.where("configContentId").in(profileIds));
		//返回的字段
		query.fields().include("_id");
		query.fields().include("configContentId");
		query.fields().include("userRoleLevel");
		
		// Only _id, configContentId and userRoleLevel are fetched, so every other property of the
		// returned tasks is left unset.
		return getMongoTemplate().find(query, ConfigTask.class);
	}
	
	@Override
	public void updateConfigTasks(List<ConfigTask> configTasks, String ...fields){
		// Only an explicit null array takes this branch; a call with no field names passes an
		// empty array, skips the fallback and builds an empty Update for each task.
		if (fields==null) {//如果未指定需要修改的字段，则修改所有字段数据
			batchUpdateById(configTasks);
			return;
		}
		//批量操作使用UNORDERED，提高执行效率
		BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, ConfigTask.class);
		for (ConfigTask configTask : configTasks) {
			// Tasks without an id are skipped, since each update is matched by _id.
			if (Utils.isEmpty(configTask.getConfigTaskId())) {
				continue;
			}
			Query query = new Query(Criteria.where("_id").is(configTask.getConfigTaskId()));
			
			Update update = new Update();
			for (String fieldName : fields) {
				if (fieldName!=null) {
					/* 通过反射获取和设置指定字段的值 */
					Field field = null;
					try {
						// getDeclaredField sees only fields declared on the task's runtime class,
						// not inherited ones; an unknown name or an access failure is swallowed,
						// so that field is left out of the update.
						field = configTask.getClass().getDeclaredField(fieldName);
						field.setAccessible(true);
						update.set(fieldName, field.get(configTask));
					} catch (Exception e) {
						//不做处理
					}
				}
			}
			// Each task gets one updateOne that sets only the named fields to their in-memory
			// values; nothing reaches the database until execute.
			ops.updateOne(query, update);
		}
		ops.execute();
	}
	
	@Override
	public long countCurrentTasks(){
		Query query = new Query();
		// Counts the tasks that match the four-way OR condition built by createOverTimeQuery.
		Criteria criteria = createOverTimeQuery();
		query.addCriteria(criteria);
		
		long count = getMongoTemplate().count(query, ConfigTask.class);
		
		return count;
	}

	/**
	 * Builds an OR of four conditions: immediate status "1" Backup, Restore or Firmware Upgrade
	 * tasks whose executeDate is at least 600 seconds ago; immediate status "1" tasks of any other
	 * type whose executeDate is at least 1800 seconds ago; any status "2" task; and status "1"
	 * tasks whose immediatelyExecute is false. At 12:00, an immediate status "1" Backup with
	 * executeDate 11:55 matches none of them, while one from 11:45 matches the first.
	 */
	private Criteria createOverTimeQuery(){
		List<String> configTypes = Lists.newArrayList();
		//备份、恢复、升级，执行时间超过10分钟的任务  以及 其他类型超过30分钟的任务
		configTypes.add("Backup");
		configTypes.add("Restore");
		configTypes.add("Firmware Upgrade");
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.SECOND, -600);
		
		Criteria[] criterias = new Criteria[4];
		// 备份、恢复、升级，执行时间超过10分钟的任务
		criterias[0] = Criteria.where("status").is("1")
				.and("configType").in(configTypes)
				.and("executeDate").lte(calendar.getTime())
				.and("immediatelyExecute").is(true);
		
		// 其他类型超过30分钟的任务
		calendar.setTime(date);
		// The calendar is first reset to the same starting time, so this cutoff is 1800 seconds
		// before the call rather than 2400.
		calendar.add(Calendar.SECOND, -1800);
		criterias[1] = Criteria.where("status").is("1")
				.and("configType").nin(configTypes)
				.and("executeDate").lte(calendar.getTime())
				.and("immediatelyExecute").is(true);
		
		// 部分成功
		criterias[2] = Criteria.where("status").is("2");
		
		// 定时任务等待中
		criterias[3] = Criteria.where("status").is("1").and("immediatelyExecute").is(false);
		
		Criteria cr = new Criteria();
		// The empty Criteria only holds the $or list, so callers can add it beside other field
		// criteria.
		cr.orOperator(criterias);
		
		return cr;
	}
	
	
	@Override
	public void deleteConfigTasks(List<String> ids){
		super.deleteAll(ids);
	}

	@Override
	public  List<ConfigTask>  queryCurrentTaskByDeviceIds(List<String> deviceIds){
		Query query = new Query();
		
		//正在执行，部分成功
		List<String> statues = new ArrayList<>();
		statues.add("1");
		statues.add("2");
		query.addCriteria(Criteria.where("status").in(statues));
		
		//设备id
		if (!Utils.isEmpty(deviceIds)) {
			// devices._id matches a task when any element of its devices array has one of these
			// ids; with no ids given, every current task is returned.
			query.addCriteria(Criteria.where("devices._id").in(deviceIds));
		}
		
		return getMongoTemplate().find(query, ConfigTask.class);
	}
	
	/**
	 * 查询当前任务，带有指定的字段
	 */
	@Override
	public  List<ConfigTask>  queryCurrentTaskByConfigTypes(List<String> configTypes, String ...fields){
		Query query = new Query();
		
		//正在执行，部分成功
		List<String> statues = new ArrayList<>();
		statues.add("1");
		statues.add("2");
		query.addCriteria(Criteria.where("status").in(statues));
		
		//任务类型
		if (!Utils.isEmpty(configTypes)) {
			query.addCriteria(Criteria.where("configType").in(configTypes));
		}
		
		// Included fields form a projection, so the returned tasks carry only these fields plus
		// _id; null or empty names are skipped.
		if (fields!=null) {
			for (int i = 0; i < fields.length; i++) {
				String filed = fields[i];
				if (!Utils.isEmpty(filed)) {
					query.fields().include(filed);
				}
			}
		}
		
		return getMongoTemplate().find(query, ConfigTask.class);
	}
	
	/**
	 * 分页查询，只返回指定的字段
	 */
	@Override
	public List<ConfigTask> pageConfigTasks(Map<String, Object> map, String ...fields) {
		// An explicit null array falls back to whole documents, and an empty array also yields
		// whole documents because no field gets included.
		if (fields==null) {
			return pageConfigTasks(map);
		}
		
		Query query = new Query();
		createPageQuery(query, map);
		
		//需要指定返回的字段
		for (String field : fields) {
			query.fields().include(field);
		}
		List<ConfigTask> list = getMongoTemplate().find(query, ConfigTask.class);
		return list;
	}
	
	@Override
	public void addToSetConfigTasks(List<ConfigTask> configTasks, String ...fields){
		//批量操作使用UNORDERED，提高执行效率
		BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, ConfigTask.class);
		for (ConfigTask configTask : configTasks) {
			if (Utils.isEmpty(configTask.getConfigTaskId())) {
				continue;
			}
			Query query = new Query(Criteria.where("_id").is(configTask.getConfigTaskId()));
			
			Update update = new Update();
			for (String fieldName : fields) {
				if (fieldName!=null) {
					// Only the allConfigResults name is acted on. Each result in the in-memory
					// list becomes its own $push, which appends without checking for an equal
					// element already stored, so a task with three results queues three updateOne
					// operations.
					if("allConfigResults".equals(fieldName) && !Utils.isEmpty(configTask.getAllConfigResults())) {
						for (SingleExecutionConfigResult configResult : configTask.getAllConfigResults()) {
							update = new Update().push(fieldName, configResult);
							ops.updateOne(query, update);
						}
					}
				}
			}
			
		}
		// All queued pushes are sent in one unordered batch.
		ops.execute();
	}
	
	
	/**
	 * 查询状态为"3"、且最后一次结果为Delivering或等待手动重启的升级任务列表.  <br/>
	 */
	@Override
	public List<ConfigTask>  queryEndUpgradeTasks(String ... fields){
		Query query = new Query();
		
		//升级中
		List<String> statues = Lists.newArrayList();
		statues.add("Delivering");
		statues.add("Upgrading: Waiting to reboot manually");
		query.addCriteria(Criteria.where("latestResult").in(statues));
		// Matches status "3" tasks whose latestResult is one of the two upgrade strings; a null
		// fields array returns whole documents.
		query.addCriteria(Criteria.where("status").is("3"));
		
		//指定字段
		if (fields!=null) {
			for (String field : fields) {
				query.fields().include(field);
			}
		}
		
		List<ConfigTask> list = getMongoTemplate().find(query, ConfigTask.class);
		return list;
	}
	
	
	
	/**
	 * popLastResultTasks: 删除一组配置信息的 allConfigResults数组的最后一个元素.  <br/>
	 */
	@Override
	public void popLastResultTasks(List<ConfigTask> configTasks){
		//批量操作使用UNORDERED，提高执行效率
		BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, ConfigTask.class);
		for (ConfigTask configTask : configTasks) {
			// The skip test reads the task as passed in, not as stored: a task whose in-memory
			// allConfigResults is empty is not popped even if the stored array has elements.
			if (Utils.isEmpty(configTask.getConfigTaskId()) || Utils.isEmpty(configTask.getAllConfigResults())) {
				continue;
			}
			Query query = new Query();
			query.addCriteria(Criteria.where("_id").is(configTask.getConfigTaskId()));
			
			Update update = new Update();
			// $pop with LAST removes the final element of the stored array, so each call drops one
			// execution result per task and leaves an empty array unchanged.
			update.pop("allConfigResults",Update.Position.LAST);
			ops.updateOne(query, update);
		}
		ops.execute();
	}
	
	/* (non Javadoc) 
	 * @Title: countConfigTasks.
	 * @Description: 按分页查询条件统计任务数量
	 * @see com.drarano.dview8.database.repository.maintenance.ConfigTaskPersistence#countConfigTasks(java.util.Map)
	 */
	
	@Override
	public long countConfigTasks(Map<String, Object> inputMap) {
		Query query = new Query();
		// The map is read by the same builder as pageConfigTasks, so the count uses the same
		// filters as the page query.
		createPageQuery(query, inputMap);
		return getMongoTemplate().count(query, ConfigTask.class);
	}
	
	@Override
	public void updateTaskResults(List<DeviceConfigResult> results) {
		//批量操作使用UNORDERED，提高执行效率
		List<UpdateOneModel<Document>> ops = new ArrayList<>();
		for (DeviceConfigResult result : results) {
			Update update = new Update();
			// The query requires the task id, some execution with this executeTime and some device
			// result with this deviceId. On array paths each condition may be met by a different
			// element, so the array filters below pick the elements that change.
			Query query = new Query(Criteria.where("_id").is(result.getConfigScheduleId()));
			query.addCriteria(Criteria.where("allConfigResults.executeTime").is(result.getExecuteTime()));
			query.addCriteria(Criteria.where("allConfigResults.configResults.deviceId").is(result.getDeviceId()));
			// The execution and the device's result inside it are array elements, picked by array filters
			if ("Failed To Deliver".equals(result.getDeliverStatus())) {
				// The execution's own deliverStatus is only overwritten on a failure; other
				// statuses change only the device entry.
				update.set("allConfigResults.$[e].deliverStatus", "Failed To Deliver");
			}
			update.set("allConfigResults.$[e].configResults.$[d].configSuccess", result.getConfigSuccess());
			update.set("allConfigResults.$[e].configResults.$[d].deliverStatus", result.getDeliverStatus());
			// $[e] covers every execution with the given executeTime and $[d] every device result
			// inside it with the given deviceId, so entries with equal keys are all updated.
			ops.add(new UpdateOneModel<>(query.getQueryObject(), update.getUpdateObject(), new UpdateOptions().arrayFilters(Arrays.asList(
					new Document("e.executeTime", result.getExecuteTime()), new Document("d.deviceId", result.getDeviceId())))));
		}
		// The updates are sent through the driver collection directly, where each UpdateOneModel
		// carries its own array filters; with ordered(false) the other results still apply if one
		// fails.
		getMongoTemplate().getCollection(getMongoTemplate().getCollectionName(ConfigTask.class)).bulkWrite(ops, new BulkWriteOptions().ordered(false));
	}
	
	// 构造分页查询条件
	private void createPageQuery(Query query, Map<String, Object> map) {
		// Each present key adds one AND condition. Values are cast to fixed types: taskIds, status
		// and configTypes must be Lists, relationDeviceIds a Set, userRoleLevel, pageNo and
		// pageSize Integers, recurrent and customViewConfig Booleans, and createTimeTo a Date, or
		// a ClassCastException is thrown.
		if (map != null) {
			//任务ID
			if (map.get("taskIds") != null) {
				query.addCriteria(Criteria.where("_id").in((List<String>) map.get("taskIds")));
			}
			//任务状态
			if (map.get("status") != null) {
				query.addCriteria(Criteria.where("status").in((List<String>) map.get("status")));
			}
			//周期
			if (map.get("recurrent") != null) {
				query.addCriteria(Criteria.where("recurrent").is((boolean) map.get("recurrent")));
			}
			// 任务名称
			if (map.get("taskName") != null) {
				// This is a case-insensitive substring match: the escaped text is wrapped in .*?
				// and .*, so a taskName of ab finds both Lab Setup and ABC.
				query.addCriteria(Criteria.where("taskName").regex(".*?" + escapeSpecialWord((String) map.get("taskName")) + ".*","i"));
			}
			// 创建人
			if (map.get("createUserName") != null) {
				query.addCriteria(Criteria.where("createUserName").regex(".*?" + escapeSpecialWord((String) map.get("createUserName")) + ".*","i"));
			}
			// 任务类型
			if (map.get("configTypes") != null) {
				query.addCriteria(Criteria.where("configType").in((List<String>) map.get("configTypes")));
			}
			// 配置内容（模糊查询）
			if (map.get("function") != null) {
				query.addCriteria(Criteria.where("function").regex(".*?" + escapeSpecialWord((String) map.get("function")) + ".*","i"));
			}
			// 任务结果
			if (map.get("latestResult") != null) {
				query.addCriteria(Criteria.where("latestResult").is((String) map.get("latestResult")));
			}
			//虚拟角色等级，配置任务不能查看比自己角色等级低的任务
			if (map.get("userRoleLevel") != null) {
				// Keeps tasks whose userRoleLevel is at least the given value.
				query.addCriteria(Criteria.where("userRoleLevel").gte((int)map.get("userRoleLevel")));
			}
			//关联的设备id
			if (map.get("relationDeviceIds") != null) {
				query.addCriteria(Criteria.where("devices._id").in((Set<String>)map.get("relationDeviceIds")));
			}
			//模板id
			if (map.get("configContentId") != null) {
				query.addCriteria(Criteria.where("configContentId").is((String) map.get("configContentId")));
			}
			
			//维护脚本文件ID
			if (map.get("maintenanceFileId")!=null) {
				query.addCriteria(Criteria.where("devices.maintenanceFileId").in(new Object[] {(String) map.get("maintenanceFileId")}));
			}
			
			//是否全局模板
			if (map.get("customViewConfig") != null) {
				// nin with the negated flag matches documents whose customViewConfig equals the
				// flag or is missing; for true the condition is nin [false], which also keeps
				// tasks without the field.
				query.addCriteria(Criteria.where("customViewConfig").nin(Lists.newArrayList(!(boolean) map.get("customViewConfig"))));
			}
			
	
			// 创建时间范围
			if (map.get("createTimeFrom") != null || map.get("createTimeTo") != null) {
				// Both bounds go on one createTime criterion. Criteria methods change and return
				// the same object, so the lte call adds the upper bound even though its result is
				// not assigned.
				Criteria criteria = Criteria.where("createTime");
				if (map.get("createTimeFrom") != null) {
					criteria = criteria.gte(map.get("createTimeFrom"));
				}
				if (map.get("createTimeTo") != null) {
					criteria.lte((Date) map.get("createTimeTo"));
				}
				query.addCriteria(criteria);
			}
			// 任务开始时间范围
			if (map.get("startTimeFrom") != null || map.get("startTimeTo") != null) {
				Criteria criteria = Criteria.where("startTime");
				if (map.get("startTimeFrom") != null) {
					criteria = criteria.gte(map.get("startTimeFrom"));
				}
				if (map.get("startTimeTo") != null) {
					criteria = criteria.lte(map.get("startTimeTo"));
				}
				query.addCriteria(criteria);
			}
			// 任务下次执行时间范围
			if (map.get("nextExecuteTimeFrom") != null || map.get("nextExecuteTimeTo") != null) {
				Criteria criteria = Criteria.where("nextExecuteTime");
				if (map.get("nextExecuteTimeFrom") != null) {
					criteria = criteria.gte(map.get("nextExecuteTimeFrom"));
				}
				if (map.get("nextExecuteTimeTo") != null) {
					criteria = criteria.lte(map.get("nextExecuteTimeTo"));
				}
				query.addCriteria(criteria);
			}
			// 任务结束时间范围
			if (map.get("endTimeFrom") != null || map.get("endTimeTo") != null) {
				Criteria criteria = Criteria.where("endTime");
				if (map.get("endTimeFrom") != null) {
					criteria = criteria.gte(map.get("endTimeFrom"));
				}
				if (map.get("endTimeTo") != null) {
					criteria = criteria.lte(map.get("endTimeTo"));
				}
				query.addCriteria(criteria);
			}
			// 超时任务
			if (map.get("overTime") != null && Boolean.TRUE.equals(map.get("overTime"))) {
				// Adds the $or from createOverTimeQuery beside the other filters.
				query.addCriteria(createOverTimeQuery());
			}
	
			// 设置分页查询
			Integer pageNo = null;
			Integer pageSize = null;
			// Paging needs both a positive pageNo and a positive pageSize; otherwise every match
			// is returned.
			if (map != null && map.get("pageNo") != null && (int) map.get("pageNo") > 0) {
				pageNo = (int) map.get("pageNo");
			}
			if (map != null && map.get("pageSize") != null && (int) map.get("pageSize") > 0) {
				pageSize = (int) map.get("pageSize");
			}
			// 设置分页
			if (pageNo != null && pageSize != null) {
				// pageNo is 1-based: pageNo 3 with pageSize 20 skips 40 documents and returns at
				// most 20.
				query.with(PageRequest.of(pageNo - 1, pageSize));
			}
	
			// 排序
			List<Sort.Order> orderList = new ArrayList<>();
			if (map != null && map.get("sorts") != null) {
				Map<String, String> sorts = (Map<String, String>) map.get("sorts");
				Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
				Sort.Order order = null;
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					String key = entry.getKey();
					String value = entry.getValue();
					// Only ASC, in any letter case, sorts ascending; any other value, including
					// null, sorts descending. Keys are added in the map's iteration order, which
					// sets their sort priority.
					if ("ASC".equalsIgnoreCase(value)) {
						order = new Sort.Order(Sort.Direction.ASC, key);
					} else {
						order = new Sort.Order(Sort.Direction.DESC, key);
					}
					orderList.add(order);
				}
				query.with(Sort.by(orderList));
			}
		}
	}


}
