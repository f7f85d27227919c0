/*
 * Stores and edits per-device alarm configuration in MongoDB, one document per deviceId holding
 * four embedded arrays: monitorAlarmSettings keyed by categoryId, trapAlarmSettings and
 * syslogAlarmSettings keyed by an id, and portAlarmSettings keyed by ifIndex. Reads build a Query
 * or an aggregation pipeline and run it on the inherited MongoTemplate. Writes build an Update and
 * pass it to the base class's updateFirst, updateMulti or upsert. Edits to a single array element
 * use the positional $ operator, so each such query also names the array key that picks the
 * element. Most write methods return the modified-document count from MongoDB rather than the
 * documents.
 */
package com.drarano.dview8.database.repository.alarm.mongodb;

import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.alarm.DeviceAlarmSetting;
import com.drarano.dview8.common.model.alarm.MonitorAlarmSetting;
import com.drarano.dview8.common.model.alarm.PortAlarmSetting;
import com.drarano.dview8.common.model.alarm.SyslogAlarmSetting;
import com.drarano.dview8.common.model.alarm.TrapAlarmSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.alarm.DeviceAlarmSettingPersistence;
import com.mongodb.BasicDBObject;
import com.mongodb.client.result.DeleteResult;
import com.mongodb.client.result.UpdateResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.MatchOperation;
import org.springframework.data.mongodb.core.aggregation.ProjectionOperation;
import org.springframework.data.mongodb.core.aggregation.UnwindOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Field;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so it can be injected wherever DeviceAlarmSettingPersistence is
 * required.
 */
@Component
public class DeviceAlarmSettingMongoDB extends DViewPersistenceMongoDB<DeviceAlarmSetting, String>
		implements DeviceAlarmSettingPersistence {

	/**
	 * Returns the first document whose deviceId equals the argument, or null if there is none.
	 * When field names are given, only those fields plus _id are loaded and other properties are
	 * left unset. Blank names are skipped, so if every name is blank the whole document is
	 * returned.
	 */
	@Override
	public DeviceAlarmSetting selectByDeviceId(String deviceId, String... fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return this.getMongoTemplate().findOne(query, DeviceAlarmSetting.class);
	}

	/**
	 * Returns the monitor entry for one device and category, or null when either argument is blank
	 * or nothing matches. The entry is cut out of its array on the server, so the rest of the
	 * device document is never transferred.
	 */
	@Override
	public MonitorAlarmSetting selectByDeviceIdAndCategoryId(String deviceId, String categoryId) {
		MonitorAlarmSetting monitorAlarmSetting = null;
		if (Utils.isEmpty(deviceId) || Utils.isEmpty(categoryId)) {
			return monitorAlarmSetting;
		}
		// Example: a device whose array holds categories A, B and C unwinds into three documents,
		// and the second match on B leaves one, whose embedded object is converted below.
		List<AggregationOperation> commonOperations = new ArrayList<>();
		// 1.条件过滤最前面
		MatchOperation match = Aggregation.match(Criteria.where("deviceId").is(deviceId));
		commonOperations.add(match);
		// 2.先取一部分字段值
		ProjectionOperation project = Aggregation.project("monitorAlarmSettings");
		commonOperations.add(project);
		// 3.先展开数组
		UnwindOperation unwind = Aggregation.unwind("monitorAlarmSettings");
		commonOperations.add(unwind);
		// 4.再过滤匹配
		MatchOperation match2 = Aggregation.match(Criteria.where("monitorAlarmSettings.categoryId").is(categoryId));
		commonOperations.add(match2);

		Aggregation aggregation = Aggregation.newAggregation(commonOperations);
		// Results come back as fastjson JSONObject so the entry can be taken by key. After unwind,
		// monitorAlarmSettings is a single object rather than an array. If several entries share
		// the category, only the first result is used.
		AggregationResults<JSONObject> reminds = this.getMongoTemplate().aggregate(aggregation,
				DeviceAlarmSetting.class, JSONObject.class);
		List<JSONObject> mappedResults = reminds.getMappedResults();
		if (mappedResults != null && mappedResults.size() > 0) {
			monitorAlarmSetting = JSONObject
					.parseObject(mappedResults.get(0).getJSONObject("monitorAlarmSettings").toJSONString(),
							MonitorAlarmSetting.class);
		}
		return monitorAlarmSetting;
	}

	/**
	 * findAndRemove deletes only the first document with this deviceId and returns it as it was
	 * before removal, or null if none existed.
	 */
	@Override
	public DeviceAlarmSetting deleteByDeviceId(String deviceId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		return this.getMongoTemplate().findAndRemove(query, DeviceAlarmSetting.class);
	}

	/**
	 * Converts the model to a field map and hands it to the base class's map-based updateById, so
	 * which fields are written depends on bean2Map.
	 */
	@Override
	public DeviceAlarmSetting updateById(String id, DeviceAlarmSetting model) {
		Map<String, Object> map = this.bean2Map(model);
		return super.updateById(id, map);
	}

	/**
	 * Overwrites alarmItems and curbScheduleIds of the matching monitor entry, and isOpen only
	 * when the model's value is non-null. When Utils.isEmpty holds for both device arguments, the
	 * filter is the category alone, so every device that has that category is updated.
	 */
	@Override
	public long updateMonitorAlarmSetting(String deviceId, List<String> deviceIds, String categoryId, MonitorAlarmSetting model) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		// This condition is also what the positional $ below refers to: in each matched document
		// only the first monitor entry with this categoryId is changed.
		query.addCriteria(Criteria.where("monitorAlarmSettings.categoryId").is(categoryId));
		Update update = new Update();
		if (null != model.getIsOpen()) {
			update.set("monitorAlarmSettings.$.isOpen", model.getIsOpen());
		}
		update.set("monitorAlarmSettings.$.alarmItems", model.getAlarmItems());
		update.set("monitorAlarmSettings.$.curbScheduleIds", model.getCurbScheduleIds());

		// updateMulti applies the update to every matching document. The count leaves out
		// documents whose values were already equal to the new ones.
		UpdateResult rs = super.updateMulti(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}
	
	/**
	 * Rewrites the trap entry whose _id equals id in this device's document, field by field.
	 * isOpen is kept when the model leaves it null; every other listed field is written as the
	 * model holds it. updateFirst touches at most one document, so the result is 1 or 0, and 0
	 * also means the values were already the same.
	 */
	@Override
	public long updateTrapAlarmSetting(String deviceId, String id, TrapAlarmSetting model) {
		// The array-element condition is needed so that $ in the updates resolves to the trap
		// entry with this id; without it the positional update has no element to target.
		Query query = Query.query(Criteria.where("deviceId").is(deviceId).and("trapAlarmSettings._id").is(id));
		Update update = new Update();
		update.set("trapAlarmSettings.$.name", model.getName());
		update.set("trapAlarmSettings.$.description", model.getDescription());
		if (null != model.getIsOpen()) {
			update.set("trapAlarmSettings.$.isOpen", model.getIsOpen());
		}
		update.set("trapAlarmSettings.$.version", model.getVersion());
		update.set("trapAlarmSettings.$.genericType", model.getGenericType());
		update.set("trapAlarmSettings.$.trapOid", model.getTrapOid());
		update.set("trapAlarmSettings.$.isMatchOid", model.getIsMatchOid());
		update.set("trapAlarmSettings.$.eventConfig", model.getEventConfig());
		update.set("trapAlarmSettings.$.infoCond", model.getInfoCond());
		update.set("trapAlarmSettings.$.warningCond", model.getWarningCond());
		update.set("trapAlarmSettings.$.criticalCond", model.getCriticalCond());
		update.set("trapAlarmSettings.$.curbScheduleIds", model.getCurbScheduleIds());

		UpdateResult rs = super.updateFirst(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}

	/**
	 * Same pattern as updateTrapAlarmSetting for the syslog array. It writes severities but none
	 * of the trap-specific OID or type fields.
	 */
	@Override
	public long updateSyslogAlarmSetting(String deviceId, String id, SyslogAlarmSetting model) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId).and("syslogAlarmSettings._id").is(id));
		Update update = new Update();
		update.set("syslogAlarmSettings.$.name", model.getName());
		update.set("syslogAlarmSettings.$.description", model.getDescription());
		update.set("syslogAlarmSettings.$.severities", model.getSeverities());
		if (null != model.getIsOpen()) {
			update.set("syslogAlarmSettings.$.isOpen", model.getIsOpen());
		}
		update.set("syslogAlarmSettings.$.infoCond", model.getInfoCond());
		update.set("syslogAlarmSettings.$.warningCond", model.getWarningCond());
		update.set("syslogAlarmSettings.$.criticalCond", model.getCriticalCond());
		update.set("syslogAlarmSettings.$.curbScheduleIds", model.getCurbScheduleIds());

		UpdateResult rs = super.updateFirst(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}

	/**
	 * Port entries are located by ifIndex rather than by an id. Only isOpen (when non-null),
	 * interfaceAlarmSettings and curbScheduleIds are written.
	 */
	@Override
	public long updatePortAlarmSetting(String deviceId, int ifIndex, PortAlarmSetting model) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId).and("portAlarmSettings.ifIndex").is(ifIndex));
		Update update = new Update();
		if (null != model.getIsOpen()) {
			update.set("portAlarmSettings.$.isOpen", model.getIsOpen());
		}
		update.set("portAlarmSettings.$.interfaceAlarmSettings", model.getInterfaceAlarmSettings());
		update.set("portAlarmSettings.$.curbScheduleIds", model.getCurbScheduleIds());

		UpdateResult rs = super.updateFirst(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}
	
	/**
	 * Removes every document whose deviceId is in the list and returns how many were deleted. An
	 * empty list matches no documents.
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult rs = this.getMongoTemplate().remove(query, DeviceAlarmSetting.class);
		long deletedCnt = rs.getDeletedCount();
		return deletedCnt;
	}
	
	/**
	 * addToSet appends the entry only if an identical element is not already in the array. upsert
	 * creates the device document when none exists. MongoDB reports a modified count of 0 for a
	 * newly inserted document, so the return value does not reveal that case.
	 */
	@Override
	public long addTrapAlarmSetting(String deviceId, TrapAlarmSetting model) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId));
		Update update = new Update();
		update.addToSet("trapAlarmSettings", model);
		UpdateResult rs =  super.upsert(query, update, DeviceAlarmSetting.class);
		return rs.getModifiedCount();
	}
	
	/**
	 * The batch form uses push, so calling it twice appends the same entry twice. updateMulti
	 * skips device ids that have no document instead of creating them.
	 */
	@Override
	public long addTrapAlarmSettings(List<String> deviceIds, TrapAlarmSetting model) {
		Query query = Query.query(Criteria.where("deviceId").in(deviceIds));
		Update update = new Update();
		update.push("trapAlarmSettings", model);
		UpdateResult rs =  super.updateMulti(query, update, DeviceAlarmSetting.class);
		return rs.getModifiedCount();
	}
	
	/**
	 * Same as addTrapAlarmSetting but for the syslog array: no duplicate identical element, and a
	 * document is created if the device has none.
	 */
	@Override
	public long addSyslogAlarmSetting(String deviceId, SyslogAlarmSetting model) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId));
		Update update = new Update();
		update.addToSet("syslogAlarmSettings", model);
		UpdateResult rs =  super.upsert(query, update, DeviceAlarmSetting.class);
		return rs.getModifiedCount();
	}
	
	/**
	 * Batch push into the syslog array of each listed device that already has a document.
	 */
	@Override
	public long addSyslogAlarmSettings(List<String> deviceIds, SyslogAlarmSetting model) {
		Query query = Query.query(Criteria.where("deviceId").in(deviceIds));
		Update update = new Update();
		update.push("syslogAlarmSettings", model);
		UpdateResult rs =  super.updateMulti(query, update, DeviceAlarmSetting.class);
		return rs.getModifiedCount();
	}
	
	/**
	 * pull removes every element of this device's trap array whose embedded id field equals the
	 * argument. Only the first document for the device is changed.
	 */
	@Override
	public long deleteTrapAlarmSetting(String deviceId, String id) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId));
		Update update = new Update();
		update.pull("trapAlarmSettings", new BasicDBObject("id", id));
		UpdateResult rs =  super.updateFirst(query, update, DeviceAlarmSetting.class);
		return rs.getModifiedCount();
	}
	
	/**
	 * Same removal as deleteTrapAlarmSetting, applied to the syslog array.
	 */
	@Override
	public long deleteSyslogAlarmSetting(String deviceId, String id) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId));
		Update update = new Update();
		update.pull("syslogAlarmSettings", new BasicDBObject("id", id));
		UpdateResult rs =  super.updateFirst(query, update, DeviceAlarmSetting.class);
		return rs.getModifiedCount();
	}

	/**
	 * Sets isOpen on the first monitor entry with this category in the device's document. The
	 * result is 0 if no such entry exists or the flag already had this value.
	 */
	@Override
	public long turnOnOffMonitorAlarm(String deviceId, String categoryId, boolean isOpen) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId).and("monitorAlarmSettings.categoryId").is(categoryId));
		Update update = new Update();
		update.set("monitorAlarmSettings.$.isOpen", isOpen);
		UpdateResult rs = super.updateFirst(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}
	
	/**
	 * Toggles the trap entry chosen by _id. The combined query is what lets $ find that element.
	 */
	@Override
	public long turnOnOffTrapAlarm(String deviceId, String id, boolean isOpen) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId).and("trapAlarmSettings._id").is(id));
		Update update = new Update();
		update.set("trapAlarmSettings.$.isOpen", isOpen);
		UpdateResult rs = super.updateFirst(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}

	/**
	 * Toggles the syslog entry chosen by _id in the same way as the trap version.
	 */
	@Override
	public long turnOnOffSyslogAlarm(String deviceId, String id, boolean isOpen) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId).and("syslogAlarmSettings._id").is(id));
		Update update = new Update();
		update.set("syslogAlarmSettings.$.isOpen", isOpen);
		UpdateResult rs = super.updateFirst(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}

	/**
	 * Toggles the port entry chosen by ifIndex.
	 */
	@Override
	public long turnOnOffPortAlarm(String deviceId, int ifIndex, boolean isOpen) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId).and("portAlarmSettings.ifIndex").is(ifIndex));
		Update update = new Update();
		update.set("portAlarmSettings.$.isOpen", isOpen);
		UpdateResult rs = super.updateFirst(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}

	/**
	 * Replaces the whole port array with the given list. No document is created if the device has
	 * none, and in that case 0 is returned.
	 */
	@Override
	public long initPortAlarmSettings(String deviceId, List<PortAlarmSetting> settings) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId));
		Update update = new Update();
		update.set("portAlarmSettings", settings);
		UpdateResult rs = super.updateFirst(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}

	/**
	 * Adds one port entry with upsert. addToSet compares whole elements, so a second entry with an
	 * existing ifIndex is still added if any other field differs.
	 */
	@Override
	public long addPortAlarmSetting(String deviceId, PortAlarmSetting model) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId));
		Update update = new Update();
		update.addToSet("portAlarmSettings", model);
		UpdateResult rs =  super.upsert(query, update, DeviceAlarmSetting.class);
		return rs.getModifiedCount();
	}

	/**
	 * Replaces the whole trap array. Like initPortAlarmSettings, it returns 0 when the device has
	 * no document.
	 */
	@Override
	public long initTrapAlarmSettings(String deviceId, List<TrapAlarmSetting> settings) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId));
		Update update = new Update();
		update.set("trapAlarmSettings", settings);
		UpdateResult rs = super.updateFirst(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}

	/**
	 * Replaces the whole syslog array under the same rules as the other init methods.
	 */
	@Override
	public long initSyslogAlarmSettings(String deviceId, List<SyslogAlarmSetting> settings) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId));
		Update update = new Update();
		update.set("syslogAlarmSettings", settings);
		UpdateResult rs = super.updateFirst(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}
	
	/**
	 * Reports whether any device document lists this schedule id in the curbScheduleIds of any of
	 * its four arrays. It loads all matching documents and checks only that the list is non-empty.
	 */
	@Override
	public boolean queryByRangeScheduleId(String scheduleRangeId) {
		Query query = new Query();
		Criteria criteria = new Criteria();
		query.addCriteria(criteria.orOperator(Criteria.where("monitorAlarmSettings.curbScheduleIds").in(scheduleRangeId), 
				Criteria.where("portAlarmSettings.curbScheduleIds").in(scheduleRangeId), 
				Criteria.where("trapAlarmSettings.curbScheduleIds").in(scheduleRangeId), 
				Criteria.where("syslogAlarmSettings.curbScheduleIds").in(scheduleRangeId)));
		
		List<DeviceAlarmSetting> deviceMonitorSettings = this.getMongoTemplate().find(query, DeviceAlarmSetting.class);
		boolean isExists = false;
		if (deviceMonitorSettings.size() > 0) {
			isExists = true;
		}
		return isExists;
	}

	/**
	 * Same four-way condition as queryByRangeScheduleId, but returns the full matching documents.
	 */
	@Override
	public List<DeviceAlarmSetting> queryAllByRangeScheduleId(String scheduleRangeId) {
		Query query = new Query();
		Criteria criteria = new Criteria();
		query.addCriteria(criteria.orOperator(Criteria.where("monitorAlarmSettings.curbScheduleIds").in(scheduleRangeId), 
						Criteria.where("portAlarmSettings.curbScheduleIds").in(scheduleRangeId), 
						Criteria.where("trapAlarmSettings.curbScheduleIds").in(scheduleRangeId), 
						Criteria.where("syslogAlarmSettings.curbScheduleIds").in(scheduleRangeId)));

		List<DeviceAlarmSetting> deviceMonitorSettings = this.getMongoTemplate().find(query, DeviceAlarmSetting.class);
		return deviceMonitorSettings;
	}
	
	/**
	 * $all with a single value matches the same arrays as $in with that value. This therefore
	 * counts the documents queryAllByRangeScheduleId would return, without loading them.
	 */
	@Override
	public long countAllByRangeScheduleId(String scheduleRangeId) {
		Query query = new Query();
		Criteria criteria = new Criteria();
		query.addCriteria(criteria.orOperator(Criteria.where("monitorAlarmSettings.curbScheduleIds").all(scheduleRangeId), 
				Criteria.where("portAlarmSettings.curbScheduleIds").all(scheduleRangeId), 
				Criteria.where("trapAlarmSettings.curbScheduleIds").all(scheduleRangeId), 
				Criteria.where("syslogAlarmSettings.curbScheduleIds").all(scheduleRangeId)));
		return this.getMongoTemplate().count(query, DeviceAlarmSetting.class);
	}

	/**
	 * Batch form of selectByDeviceId: the same field-inclusion rule applies to every device in the
	 * list.
	 */
	@Override
	public List<DeviceAlarmSetting> selectByDeviceIds(List<String> deviceIds, String... fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				} 
			}
		}
		return this.getMongoTemplate().find(query, DeviceAlarmSetting.class);
	}
	
	/**
	 * Returns null, not an empty list, when both lists are empty. If both lists are given, both
	 * conditions must hold: a document qualifies only when its deviceId is in the first list and
	 * some port entry's ifIndex is in the second. Only id, deviceId and portAlarmSettings are
	 * loaded.
	 */
	@Override
	public List<DeviceAlarmSetting> queryByDevIdsOrIfIndexs(List<String> deviceIds, List<Integer> ifIndexs) {
		if (Utils.isEmpty(deviceIds) && Utils.isEmpty(ifIndexs))
			return null;
		Query query = new Query();
		if (!Utils.isEmpty(deviceIds))
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		if (!Utils.isEmpty(ifIndexs))
			query.addCriteria(Criteria.where("portAlarmSettings.ifIndex").in(ifIndexs));
		Field findFields = query.fields();
		findFields.include("id");
		findFields.include("deviceId");
		findFields.include("portAlarmSettings");
		return this.getMongoTemplate().find(query, DeviceAlarmSetting.class);
	}

	/**
	 * Deletes every document whose deviceId starts with "000000-" and ends with "-000000",
	 * ignoring case, with any text in between.
	 */
	@Override
	public void removeMigrationData() {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		this.getMongoTemplate().remove(query, DeviceAlarmSetting.class);
	}

	/**
	 * Appends the monitor entry to every listed device that already has a document. Devices
	 * without one are skipped.
	 */
	@Override
	public long addMonitorAlarmSettings(List<String> deviceIds, MonitorAlarmSetting model) {
		Query query = Query.query(Criteria.where("deviceId").in(deviceIds));
		Update update = new Update();
		update.push("monitorAlarmSettings", model);
		UpdateResult rs = super.updateMulti(query, update, DeviceAlarmSetting.class);
		return rs.getModifiedCount();
	}

	/**
	 * Unlike the trap, syslog and port add methods, this uses push with updateFirst. It neither
	 * creates a missing document nor prevents a duplicate entry.
	 */
	@Override
	public long addMonitorAlarmSetting(String deviceId, MonitorAlarmSetting model) {
		Query query = Query.query(Criteria.where("deviceId").is(deviceId));
		Update update = new Update();
		update.push("monitorAlarmSettings", model);
		UpdateResult rs = super.updateFirst(query, update, DeviceAlarmSetting.class);
		return rs.getModifiedCount();
	}

	/**
	 * Removes every monitor entry with this categoryId from each listed device's array, not just
	 * the first one.
	 */
	@Override
	public long deleteMonitorAlarmSettings(List<String> deviceIds, String categoryId) {
		Query query = Query.query(Criteria.where("deviceId").in(deviceIds));
		Update update = new Update();
		update.pull("monitorAlarmSettings", new BasicDBObject("categoryId", categoryId));
		UpdateResult rs =  super.updateMulti(query, update, DeviceAlarmSetting.class);
		return rs.getModifiedCount();
	}

	/**
	 * Removes syslog entries whose id field equals settingId across all listed devices.
	 */
	@Override
	public long deleteSyslogAlarmSettings(List<String> deviceIds, String settingId) {
		Query query = Query.query(Criteria.where("deviceId").in(deviceIds));
		Update update = new Update();
		update.pull("syslogAlarmSettings", new BasicDBObject("id", settingId));
		UpdateResult rs =  super.updateMulti(query, update, DeviceAlarmSetting.class);
		return rs.getModifiedCount();
	}

	/**
	 * Removes trap entries whose id field equals settingId across all listed devices.
	 */
	@Override
	public long deleteTrapAlarmSettings(List<String> deviceIds, String settingId) {
		Query query = Query.query(Criteria.where("deviceId").in(deviceIds));
		Update update = new Update();
		update.pull("trapAlarmSettings", new BasicDBObject("id", settingId));
		UpdateResult rs =  super.updateMulti(query, update, DeviceAlarmSetting.class);
		return rs.getModifiedCount();
	}

	/**
	 * For each listed device that has the category, sets isOpen on the first monitor entry with
	 * that categoryId.
	 */
	@Override
	public long monitorAlarmsSwitch(List<String> deviceIds, String categoryId, boolean isOpen) {
		Query query = Query.query(Criteria.where("deviceId").in(deviceIds).and("monitorAlarmSettings.categoryId").is(categoryId));
		Update update = new Update();
		update.set("monitorAlarmSettings.$.isOpen", isOpen);
		UpdateResult rs = super.updateMulti(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}
	
	/**
	 * Stores batchSettingId on the category's entry in each listed device, linking the entry to a
	 * batch setting.
	 */
	@Override
	public long updateMonitorAlarmsRef(List<String> deviceIds, String categoryId, String batchSettingId) {
		Query query = Query.query(Criteria.where("deviceId").in(deviceIds).and("monitorAlarmSettings.categoryId").is(categoryId));
		Update update = new Update();
		update.set("monitorAlarmSettings.$.batchSettingId", batchSettingId);
		UpdateResult rs = super.updateMulti(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}
	
	/**
	 * Clears the link by writing an empty string and switches the alarm off in the same update.
	 * Both changes therefore land together in each document.
	 */
	@Override
	public long deleteMonitorAlarmsRef(List<String> deviceIds, String categoryId) {
		Query query = Query.query(Criteria.where("deviceId").in(deviceIds).and("monitorAlarmSettings.categoryId").is(categoryId));
		Update update = new Update();
		update.set("monitorAlarmSettings.$.batchSettingId", "");
		update.set("monitorAlarmSettings.$.isOpen", false);

		UpdateResult rs = super.updateMulti(query, update, DeviceAlarmSetting.class);
		long updateCnt = rs.getModifiedCount();
		return updateCnt;
	}

}
