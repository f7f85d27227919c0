/*
 * Stores per-device configuration in MongoDB as one document per device, with _id equal to the
 * device id and each configuration block held under a top-level field named by the caller.
 * updateConfigInfo creates the document on first use and then overwrites one block. getDeviceInfo
 * reads one block back as a fastjson JSONObject, and the remaining methods delete by device id or
 * clear everything.
 */
package com.drarano.dview8.database.repository.monitor;

import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.monitor.DeviceConfigInfo;
import com.mongodb.BasicDBObject;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.bson.json.JsonWriterSettings;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.BasicQuery;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * 设备配置信息持久化实现
 */
@Component
public class DeviceConfigInfoPersistence {

	/**
	 * Only getDeviceInfo uses this name, because it queries raw Documents; the other methods reach
	 * the collection through the DeviceConfigInfo class.
	 */
	private static final String COLLECTION_NAME = "device_config_info";

	/**
	 * spring data mongo持久化操作辅助类
	 */
	@Autowired
	private MongoTemplate mongoTemplate;

	/**
	 * 
	 * 方法描述：更新设备某块配置信息
	 * 
	 * @param deviceId
	 *            device_id
	 * @param label
	 *            主字段名称
	 * @param data
	 *            主字段值
	 */
	@SuppressWarnings("deprecation")
	public void updateConfigInfo(String deviceId, String label, JSONObject data) {
		/*
		 * （1）查询mongo该条数据若未存在，则创建一个对象，以便操作信息到mongo
		 */
		Query query = new Query();
		// Matches on _id, and the same query is reused for the update below so both steps target
		// one document.
		query.addCriteria(Criteria.where("_id").is(deviceId));
		final DeviceConfigInfo find = mongoTemplate.findOne(query,
				DeviceConfigInfo.class);
		// updateFirst does not upsert, so without this insert the update below would match nothing
		// for a device seen for the first time.
		if (find == null) {// 未存在，自动新增一条
			final DeviceConfigInfo item = new DeviceConfigInfo();
			item.setDeviceId(deviceId);
			mongoTemplate.insert(item);
		}
		/*
		 * （2）更新配置信息
		 */
		final Update update = new Update();
		update.set("lastUpdateTime", new Date());
		// Replaces the whole block. For example, label "snmp" with data {a:1} leaves field snmp
		// holding just {a:1}, whatever it held before.
		update.set(label, data);
		mongoTemplate.updateFirst(query, update, DeviceConfigInfo.class);
	}

	/**
	 * 
	 * 方法描述：查询设备某块配置信息
	 * 
	 * @param deviceId
	 *            deviceId
	 * @param attrName
	 *            主字段名称
	 * @return 主字段值
	 */
	public JSONObject getDeviceInfo(String deviceId, String attrName) {
		/*
		 * （1）设置查询条件
		 */
		final BasicDBObject dbObject = new BasicDBObject();
		dbObject.put("_id", deviceId);
		final BasicDBObject fieldsObject = new BasicDBObject();
		// The projection keeps only attrName, so the returned Document carries that field plus
		// _id.
		fieldsObject.put(attrName, true);
		final Query query = new BasicQuery(dbObject.toJson(),
				fieldsObject.toJson());
		/*
		 * （2）执行查询
		 */
		final Document document = mongoTemplate.findOne(query, Document.class,
				COLLECTION_NAME);
		/*
		 * （3）数据封装
		 */
		if (document != null) {// 存在，则进行数据封装
			final String realJson = document
					.toJson(JsonWriterSettings.builder().build());
			final JSONObject obj = JSONObject.parseObject(realJson);
			// Yields null when the document exists but has no attrName field.
			return obj.getJSONObject(attrName);
		} else {// 不存在，则返回空
			// No document exists for this device id.
			return null;
		}
	}

	/**
	 *
	 * 方法描述：删除device_config_info表所有数据
	 */
	public void dropData() {
		// An empty Query matches every document, so all stored configuration is removed.
		mongoTemplate.remove(new Query(), DeviceConfigInfo.class);
	}

	/**
	 *
	 * 方法描述：根据设备ID集合删除设备配置信息数据
	 * @param deviceIds 设备ID集合
	 * @return 删除数量
	 */
    public long deleteByDeviceIds(List<String> deviceIds)
    {
        Query query = new Query();
        // Matches on the deviceId property; an empty list matches no documents.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = getMongoTemplate().remove(query, DeviceConfigInfo.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

	/**
	 * @return the mongoTemplate
	 */
	public MongoTemplate getMongoTemplate() {
		return mongoTemplate;
	}

	/**
	 * @param mongoTemplate
	 *            the mongoTemplate to set
	 */
	public void setMongoTemplate(final MongoTemplate mongoTemplate) {
		this.mongoTemplate = mongoTemplate;
	}


}
