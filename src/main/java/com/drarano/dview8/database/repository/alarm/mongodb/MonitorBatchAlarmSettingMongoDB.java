/*
 * Stores and queries monitor batch alarm settings in MongoDB as the Spring component behind
 * MonitorBatchAlarmSettingPersistence, using the inherited DViewPersistenceMongoDB helpers. Every
 * method builds a fresh Query from its arguments and runs it on the shared MongoTemplate, so calls
 * share no state. Lookups filter by category, id, schedule or device, and most take optional field
 * names that trim the returned documents. Writes either apply a whole model's fields or bulk-set
 * only the device id list of many rules.
 */
package com.drarano.dview8.database.repository.alarm.mongodb;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.MonitorBatchAlarmSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.alarm.MonitorBatchAlarmSettingPersistence;
import com.mongodb.bulk.BulkWriteResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MonitorBatchAlarmSettingMongoDB extends DViewPersistenceMongoDB<MonitorBatchAlarmSetting, String> implements MonitorBatchAlarmSettingPersistence {

    @Override
    public MonitorBatchAlarmSetting update(MonitorBatchAlarmSetting model) {
        // The inherited bean2Map turns the model into a field map, which updateById applies to the
        // document with the model's id; updateById also supplies the returned setting.
        Map<String, Object> updateFields = bean2Map(model);
        return updateById(model.getId(), updateFields);
    }

    @Override
    public PageResultDto<MonitorBatchAlarmSetting> selectPage(Integer pageNo, Integer pageSize, LinkedMap<String, String> sorts, MonitorBatchAlarmSetting condition) {
        PageResultDto<MonitorBatchAlarmSetting> rs = new PageResultDto<MonitorBatchAlarmSetting>();
        // Criteria added below are ANDed; a null condition leaves the query empty, so the count
        // and the page span the whole collection.
        Query query = new Query();
        if(null!=condition) {
            // 具体查询条件 //
            if(!Utils.isEmpty(condition.getCategoryId())) {
                query.addCriteria(Criteria.where("categoryId").is(condition.getCategoryId()));
            }
            if(!Utils.isEmpty(condition.getName())) {
                // Case-insensitive substring match on the escaped text, so a filter of "core"
                // matches both "Core switch" and "backbone-core".
                query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(condition.getName()) + ".*", "i"));
            }
            if(!Utils.isEmpty(condition.getDescription())) {
                query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(condition.getDescription()) + ".*", "i"));
            }
            if(null!=condition.getIsBuiltIn()) {
                query.addCriteria(Criteria.where("isBuiltIn").is(condition.getIsBuiltIn()));
            }
        }
        /* 分页数据总数查询 */
        long total = this.getMongoTemplate().count(query, MonitorBatchAlarmSetting.class);
        // Counted before paging and sorting are attached, so this is the number of all matches,
        // not the size of this page.
        rs.setTotal(total);
        
        /* 分页查询 */
        // 分页条目数 //
        query.with(PageRequest.of(pageNo-1,  pageSize));
        // pageNo is 1-based because page pageNo-1 was requested: pageNo 3 with pageSize 20 skips
        // 40 documents and reads at most 20, and values below 1 make PageRequest.of throw.
        List<Order> orderList = new ArrayList<Order>();
        // LinkedMap keeps insertion order, so the first entry is the primary sort key; sorts must
        // not be null, and an empty map leaves results unsorted.
        Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
        Order order = null;
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Only ASC in any letter case sorts ascending; every other value, null included, sorts
            // descending.
            if ("ASC".equalsIgnoreCase(value)) {
                order = new Sort.Order(Sort.Direction.ASC, key);
            } else {
                order = new Sort.Order(Sort.Direction.DESC, key);
            }
            orderList.add(order);
        }
        query.with(Sort.by(orderList));
        List<MonitorBatchAlarmSetting> list = this.getMongoTemplate().find(query, MonitorBatchAlarmSetting.class);
        rs.setList(list);
        return rs;
    }

    @Override
    public MonitorBatchAlarmSetting selectByName(String name, String categoryId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("name").is(name));
        // A null categoryId drops the category filter, so the name is matched across all
        // categories; findOne returns the first match or null.
        if(null!=categoryId) {
            query.addCriteria(Criteria.where("categoryId").is(categoryId));
        }
        return this.getMongoTemplate().findOne(query, MonitorBatchAlarmSetting.class);
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Deletes every document whose id starts with 000000- and ends with -000000, letters
        // compared case-insensitively.
        query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
        this.getMongoTemplate().remove(query, MonitorBatchAlarmSetting.class);
    }

    @Override
    public List<MonitorBatchAlarmSetting> queryByCategoryId(String categoryId, String... fields) {
        Query query = new Query();
        query.addCriteria(Criteria.where("categoryId").is(categoryId));
        // Each non-empty name becomes an included field, so results carry only those fields plus
        // _id; with no names the full documents come back.
        if(null!=fields && fields.length>0) {
            for(String field : fields) {
                if(!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return this.getMongoTemplate().find(query, MonitorBatchAlarmSetting.class);
    }

    @Override
    public List<MonitorBatchAlarmSetting> queryInIds(List<String> batchSettingIds, String... fields) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").in(batchSettingIds));
        if(null!=fields && fields.length>0) {
            for(String field : fields) {
                if(!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return this.getMongoTemplate().find(query, MonitorBatchAlarmSetting.class);
    }

    @Override
    public long queryByScheduleRangeId(String scheduleId) {
        Query query = new Query();
        // A one-element $all matches documents whose alarmSetting.curbScheduleIds contains this
        // id; the method returns only their count.
        query.addCriteria(Criteria.where("alarmSetting.curbScheduleIds").all(scheduleId));
        return this.getMongoTemplate().count(query, MonitorBatchAlarmSetting.class);
    }

    @Override
    public List<MonitorBatchAlarmSetting> queryAllByRangeScheduleId(String scheduleId, String... fields) {
        Query query = new Query();
        query.addCriteria(Criteria.where("alarmSetting.curbScheduleIds").all(scheduleId));
        if(null!=fields && fields.length>0) {
            for(String field : fields) {
                if(!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return this.getMongoTemplate().find(query, MonitorBatchAlarmSetting.class);
    }

    @Override
    public List<MonitorBatchAlarmSetting> queryByCategoryIds(Collection<String> categoryIds, String... fields) {
        Query query = new Query();
        query.addCriteria(Criteria.where("categoryId").in(categoryIds));
        if(null!=fields && fields.length>0) {
            for(String field : fields) {
                if(!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return this.getMongoTemplate().find(query, MonitorBatchAlarmSetting.class);
    }

    @Override
    public List<MonitorBatchAlarmSetting> queryByDevicesId(List<String> deviceIds, String... fields) {
        Query query = new Query();
        // $all requires deviceIds to hold every given id: for ids [a, b], a rule linked to a, b
        // and c matches, while one linked only to a does not.
        query.addCriteria(Criteria.where("deviceIds").all(deviceIds));
        if(null!=fields && fields.length>0) {
            for(String field : fields) {
                if(!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return this.getMongoTemplate().find(query, MonitorBatchAlarmSetting.class);
    }

    @Override
    public <T> List<T> queryBatchAlarmRules(Class<T> class1, String... fields) {
        Query query = new Query();
        if(null!=fields && fields.length>0) {
            for(String field : fields) {
                if(!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        // There is no filter, so all documents are read; MongoTemplate picks the collection from
        // class1, so that class must map to this entity's collection.
        return this.getMongoTemplate().find(query, class1);
    }

    @Override
    public long updateRuleDeviceIds(List<MonitorBatchAlarmSetting> alarmRules) {
        // 批量更新告警规则关联的设备ID //
        BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, MonitorBatchAlarmSetting.class);
        // In unordered mode the server may apply updates in any order and goes on past a failed
        // one; each update sets only deviceIds on the rule with matching id.
        for(MonitorBatchAlarmSetting rule : alarmRules) {
            Query query = new Query(Criteria.where("_id").is(rule.getId()));
            Update update = new Update();
            update.set("deviceIds", rule.getDeviceIds());
            ops.updateOne(query, update);
        }
        BulkWriteResult result = ops.execute();
        // Counts only documents actually changed: of three rules where one id is absent and one
        // already has the same device ids, the result is 1.
        return result.getModifiedCount();
    }

}
