/*
 * Reads, writes and deletes ScheduleTaskInfo documents in MongoDB, building most queries from
 * optional filters on schedule id, status, business id and type, device ids and document ids.
 * Simple cases delegate to the inherited persistence base; the rest use its MongoTemplate
 * directly. Many filters are added only when their argument is non-empty, so an empty argument
 * widens a find, count or remove to the whole collection. Partial bulk updates copy named fields
 * by reflection into one unordered bulk operation, and removeScheduleTasks(int) trims the
 * collection down to a given size.
 */
package com.drarano.dview8.database.repository.schedule.mongodb;

import static org.springframework.data.mongodb.core.query.Criteria.where;

import com.drarano.dview8.common.model.schedule.ScheduleTaskInfo;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.schedule.ScheduleTaskPersistence;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.BulkOperations.BulkMode;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class ScheduleTaskMongoDB extends DViewPersistenceMongoDB<ScheduleTaskInfo, String> implements ScheduleTaskPersistence {
	
	@Override
	public void create(ScheduleTaskInfo scheduleTaskInfo) {
		super.insert(scheduleTaskInfo);
	}

	/**
	 * Both filters are optional and combine with AND; with both empty every task is returned.
	 */
	@Override
	public List<ScheduleTaskInfo> queryByScheduleId(String scheduleId, String status) {
		Query query = new Query();
		
		if (!Utils.isEmpty(scheduleId)) {
			query.addCriteria(where("scheduleId").is(scheduleId));
		}
		if (!Utils.isEmpty(status)) {
			query.addCriteria(where("status").is(status));
		}
		return this.getMongoTemplate().find(query, ScheduleTaskInfo.class);
	}

	/**
	 * Counts with the same rules as queryByScheduleId.
	 */
	@Override
	public long countByScheduleId(String scheduleId, String status) {
		Query query = new Query();
		
		if (!Utils.isEmpty(scheduleId)) {
			query.addCriteria(where("scheduleId").is(scheduleId));
		}
		if (!Utils.isEmpty(status)) {
			query.addCriteria(where("status").is(status));
		}
		return this.getMongoTemplate().count(query, ScheduleTaskInfo.class);
	}

	@Override
	public void deleteScheduleTasks(List<String> ids) {
		super.deleteAll(ids);
	}

	@Override
	public void creates(List<ScheduleTaskInfo> scheduleTaskInfos) {
		super.batchInsert(scheduleTaskInfos);
	}

	/**
	 * Only a null fields array falls back to a full batchUpdateById; a call with no field names
	 * passes an empty array, so nothing is queued and nothing is written.
	 */
	@Override
	public void updateScheculeTasks(List<ScheduleTaskInfo> scheduleTaskInfos,String... fields) {
		
		if(fields == null) 
		  {
			 this.batchUpdateById(scheduleTaskInfos);
			 return;
		  }
		
		
		 // UNORDERED lets the server apply the queued updates in any order and carry on past a
		 // failed one.
		 BulkOperations ops = this.getMongoTemplate().bulkOps(BulkMode.UNORDERED, ScheduleTaskInfo.class);
		 boolean queued = false;
		
		for (ScheduleTaskInfo taskInfo : scheduleTaskInfos) {
			// Tasks without an id are skipped, since no _id filter can be built for them.
			if (Utils.isEmpty(taskInfo.getId())) {
				continue;
			}
			Query query = new Query(Criteria.where("_id").is(taskInfo.getId()));
			Update update = new Update();
		   // copy only the named fields, read by reflection; unknown fields are skipped
		   for(String fieldName :  fields) 
		     {
			 
		        if(fieldName != null) 
		          {
		           Field field = null;
				   try {
					  // getDeclaredField sees only fields declared on the task's own class, not
					  // inherited ones; any reflection failure is swallowed and that field is left
					  // out. The same Update collects every found field, and each found field
					  // queues another updateOne with it.
					  field = taskInfo.getClass().getDeclaredField(fieldName);
					  field.setAccessible(true);
					  update.set(fieldName,field.get(taskInfo));
					  ops.updateOne(query, update);
					  queued = true;
				    } catch (Exception e) {
				   }
				  
		        }
		    }
		  }
			// Execute only when something was queued; otherwise a bulk with no requests would
			// reach the driver, which refuses it.
			if (queued) {
				ops.execute();
			}
	}
	

	/**
	 * With an empty ids list no criterion is added and every task is removed.
	 */
	@Override
	public void removeScheduleTasksByBusinessIds(List<String> ids) {
		Query query = new Query();
		if (!Utils.isEmpty(ids)) {
			query.addCriteria(where("businessId").in(ids));
		}
		this.getMongoTemplate().remove(query, ScheduleTaskInfo.class);
	}

	/**
	 * findOne returns the first match or null; with both arguments empty it returns any one task.
	 */
	@Override
	public ScheduleTaskInfo queryByBusiness(String businessId, String businessType) {
		Query query = new Query();
		
		if (!Utils.isEmpty(businessId)) {
			query.addCriteria(where("businessId").is(businessId));
		}
		if (!Utils.isEmpty(businessType)) {
			query.addCriteria(where("businessType").is(businessType));
		}
		
		return this.getMongoTemplate().findOne(query, ScheduleTaskInfo.class);
	}

	/**
	 * bean2Map turns the task into a field map that updateById writes onto the document with the
	 * task's id.
	 */
	@Override
	public void updateScheculeTask(ScheduleTaskInfo scheduleTaskInfo) {
		Map<String, Object> updateFields = super.bean2Map(scheduleTaskInfo);
		super.updateById(scheduleTaskInfo.getId(),updateFields);
	}

	@Override
	public List<ScheduleTaskInfo> queryAllBySpecificDate(String status) {
		Query query = new Query();
		// $ne null matches only documents whose specificDate exists and is not null.
		query.addCriteria(where("specificDate").ne(null));
		if (!Utils.isEmpty(status)) {
			query.addCriteria(where("status").is(status));
		}
		return this.getMongoTemplate().find(query, ScheduleTaskInfo.class);
	}
	
	@Override
	public void deleteScheduleTask(String scheduleTaskInfoId) {
		super.deleteById(scheduleTaskInfoId);
	}
	
	/**
	 * where("id") is mapped by Spring Data to _id. Paging applies only for a pageNo above 0,
	 * otherwise every match comes back at once. Each sorts entry ascends only for "ASC" in any
	 * case and descends for anything else; without sorts the newest createTime comes first.
	 */
	@Override
	public PageUtils<ScheduleTaskInfo> pageScheduleTaskinfoByIds(List<String> scheduleIds, Integer pageNo, Integer pageSize,
			Map<String, String> sorts) {
		Query query = new Query();
		query.addCriteria(where("id").in(scheduleIds));
		if (pageNo != null && pageNo > 0 && pageSize.intValue() > 0) {
			query.with(PageRequest.of(pageNo-1, pageSize));
		}
		if (sorts != null && sorts.size() > 0) {
			List<Order> orderList = new ArrayList<Order>();
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Order(Direction.ASC, key);
				} else {
					order = new Order(Direction.DESC, key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		} else {
			query.with(new Sort(Direction.DESC, "createTime"));
		}
		
		PageUtils<ScheduleTaskInfo>  pages = new PageUtils<ScheduleTaskInfo>();
		
		int count = (int) this.getMongoTemplate().count(query, ScheduleTaskInfo.class);
		if(count == 0) 
		  {
			pages.setTotal(0);
			pages.setContent(new ArrayList<ScheduleTaskInfo>());
		  }
		
		List<ScheduleTaskInfo> list= this.getMongoTemplate().find(query, ScheduleTaskInfo.class);
		
		pages.setTotal(count);
		pages.setContent(list);
		
		
		return pages;
	}
	/**
	 * A null argument adds no criterion, so with both null every task is removed; findAllAndRemove
	 * also loads the removed documents, which are dropped here.
	 */
	@Override
	public void deleteScheduleTask(String businessId,String bussinessType)
	  {
		Query query = new Query();
		if(businessId != null) 
		 {
		  query.addCriteria(where("businessId").is(businessId));
		 }
		if(bussinessType != null) 
		  {
		    query.addCriteria(where("businessType").is(bussinessType));
		  }
		this.getMongoTemplate().findAllAndRemove(query, ScheduleTaskInfo.class);
		  
	  }
	/**
	 * Pages and sorts with the same rules as pageScheduleTaskinfoByIds, but selects by device.
	 */
	@Override
	public PageUtils<ScheduleTaskInfo> pageScheduleTaskinfoByDeviceId(String deviceId, Integer pageNo, Integer pageSize,
			Map<String, String> sorts) {
		Query query = new Query();
		// in with one value matches tasks whose realtionDeviceIds array contains deviceId, or
		// whose field equals it outright.
		query.addCriteria(where("realtionDeviceIds").in(deviceId));
		if (pageNo != null && pageNo > 0 && pageSize.intValue() > 0) {
			query.with(PageRequest.of(pageNo-1, pageSize));
		}
		if (sorts != null && sorts.size() > 0) {
			List<Order> orderList = new ArrayList<Order>();
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Order(Direction.ASC, key);
				} else {
					order = new Order(Direction.DESC, key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		} else {
			query.with(new Sort(Direction.DESC, "createTime"));
		}
		
		PageUtils<ScheduleTaskInfo>  pages = new PageUtils<ScheduleTaskInfo>();
		
		int count = (int) this.getMongoTemplate().count(query, ScheduleTaskInfo.class);
		if(count == 0) 
		  {
			pages.setTotal(0);
			pages.setContent(new ArrayList<ScheduleTaskInfo>());
		  }
		
		List<ScheduleTaskInfo> list= this.getMongoTemplate().find(query, ScheduleTaskInfo.class);
		
		pages.setTotal(count);
		pages.setContent(list);
		
		
		return pages;
	}
	
	@Override
	public List<ScheduleTaskInfo> queryByIds(List<String> ids) {
		
		return super.selectAllByIds(ids);
	}
	
	/**
	 * Trims the collection so that delNum tasks remain. The removal queries carry only a limit,
	 * with no criteria or sort, so which tasks go is left to the server.
	 */
	@Override
	public void removeScheduleTasks(int delNum) {
		
		long count = this.getMongoTemplate().count(new Query(), ScheduleTaskInfo.class);
		//小于等于数目不处理
		if(count <= delNum )return;
		
		// remove the surplus in batches of 1000, then the remainder
		int num = (int)(count - delNum);
		// Worked example: 2500 tasks and delNum 100 leave a surplus of 2400, giving two 1000-task
		// removals here and a final removal of 400 below.
		num = num / 1000;

		for(int i=0; i< num; i++) {
			Query query = new Query();
			query.limit(1000);
			this.getMongoTemplate().remove(query, ScheduleTaskInfo.class);
			
		}
		num = (int)(count - delNum) % 1000;
		if(num >0) {
			
			Query query = new Query();
			query.limit(num);
			this.getMongoTemplate().remove(query, ScheduleTaskInfo.class);
			
		}

	}
	/**
	 * where("id") maps to _id, so this removes the tasks with the listed ids.
	 */
	@Override
	public void removeScheduleTasks(List<String> scheduleInfoIds) {
		Query query = new Query();
		query.addCriteria(where("id").in(scheduleInfoIds));
		this.getMongoTemplate().remove(query, ScheduleTaskInfo.class);
	}
	
	@Override
	public List<ScheduleTaskInfo> queryAllScheduleByStatus(String status) {
		Query query = new Query();
		// Only tasks attached to a schedule: scheduleId must exist and not be null.
		query.addCriteria(where("scheduleId").ne(null));
		if (!Utils.isEmpty(status)) {
			query.addCriteria(where("status").is(status));
		}
		return  this.getMongoTemplate().find(query, ScheduleTaskInfo.class);
	}

	@Override
	public ScheduleTaskInfo queryById(String id) {

		return super.selectById(id);
	}

	@Override
	public List<ScheduleTaskInfo> queryByScheduleIds(List<String> scheduleIds) {
		
		Query query = new Query();
		
		// An empty list adds no filter, so every task is returned.
		if (!Utils.isEmpty(scheduleIds)) {
			query.addCriteria(where("scheduleId").in(scheduleIds));
		}
		
		return this.getMongoTemplate().find(query, ScheduleTaskInfo.class);
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Matches ids that begin with 000000- and end with -000000, ignoring case.
		query.addCriteria(where("_id").regex("^000000-.*?-000000$", "i"));
		this.getMongoTemplate().remove(query, ScheduleTaskInfo.class);
	}

	/**
	 * Optional business type and status filters, combined with AND; with both empty every task is
	 * returned.
	 */
	@Override
	public List<ScheduleTaskInfo> queryBy(String bussinessType, String status) {
		Query query = new Query();
		
		if (!Utils.isEmpty(bussinessType)) {
			query.addCriteria(where("businessType").is(bussinessType));
		}
		if (!Utils.isEmpty(status)) {
			query.addCriteria(where("status").is(status));
		}
		return this.getMongoTemplate().find(query, ScheduleTaskInfo.class);
	}

	@Override
	public void removePoeSchedules(List<String> deviceIds) {
		for (String deviceId : deviceIds) {
			Query query = new Query();
			// Unanchored pattern: removes every task whose _id contains the device id followed by
			// #, anywhere in the id; one remove call is made per device.
			query.addCriteria(where("_id").regex(deviceId + "#", "i"));
			this.getMongoTemplate().remove(query, ScheduleTaskInfo.class);
		}
		
	}

}
