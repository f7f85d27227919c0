/*
 * Stores and queries port batch alarm settings in MongoDB as the Spring component behind
 * PortBatchAlarmSettingPersistence, using the inherited DViewPersistenceMongoDB helpers. Each
 * method builds a fresh Query and runs it on the shared MongoTemplate, keeping no state between
 * calls. Lookups filter by name, id, schedule or the devices named in each rule's port references,
 * and take optional field names that trim the returned documents.
 */
package com.drarano.dview8.database.repository.alarm.mongodb;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.PortBatchAlarmSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.alarm.PortBatchAlarmSettingPersistence;
import com.mongodb.bulk.BulkWriteResult;

import java.util.ArrayList;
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
public class PortBatchAlarmSettingMongoDB extends DViewPersistenceMongoDB<PortBatchAlarmSetting, String> implements PortBatchAlarmSettingPersistence {

    @Override
    public PortBatchAlarmSetting update(PortBatchAlarmSetting model) {
        // The field map from the inherited bean2Map is written via updateById to the document with
        // the model's id, and updateById supplies the returned setting.
        Map<String, Object> updateFields = bean2Map(model);
        return updateById(model.getId(), updateFields);
    }

    @Override
    public PageResultDto<PortBatchAlarmSetting> selectPage(Integer pageNo, Integer pageSize, LinkedMap<String, String> sorts, PortBatchAlarmSetting condition) {
        PageResultDto<PortBatchAlarmSetting> rs = new PageResultDto<PortBatchAlarmSetting>();
        Query query = new Query();
        // Name and description filters are case-insensitive substring matches on the escaped text;
        // all present filters are ANDed, and a null condition counts and pages the whole
        // collection.
        if(null!=condition) {
            // 具体查询条件 //
            if(!Utils.isEmpty(condition.getName())) {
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
        long total = this.getMongoTemplate().count(query, PortBatchAlarmSetting.class);
        // Counted before paging is attached, so this is the total of all matches rather than the
        // page length.
        rs.setTotal(total);
        
        /* 分页查询 */
        // 分页条目数 //
        query.with(PageRequest.of(pageNo-1,  pageSize));
        // With a 1-based pageNo, pageNo 1 and pageSize 10 read the first 10 documents; values
        // below 1 make PageRequest.of throw.
        List<Order> orderList = new ArrayList<Order>();
        Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
        Order order = null;
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Sort keys follow the LinkedMap's insertion order; only ASC in any case is ascending,
            // and every other value, null too, is descending.
            if ("ASC".equalsIgnoreCase(value)) {
                order = new Sort.Order(Sort.Direction.ASC, key);
            } else {
                order = new Sort.Order(Sort.Direction.DESC, key);
            }
            orderList.add(order);
        }
        query.with(Sort.by(orderList));
        List<PortBatchAlarmSetting> list = this.getMongoTemplate().find(query,  PortBatchAlarmSetting.class);
        rs.setList(list);
        return rs;
    }

    @Override
    public PortBatchAlarmSetting selectByName(String name) {
        Query query = new Query();
        query.addCriteria(Criteria.where("name").is(name));
        // There is no category filter here: findOne returns the first setting with exactly this
        // name, or null.
        return this.getMongoTemplate().findOne(query, PortBatchAlarmSetting.class);
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Removes all documents whose id begins with 000000- and ends with -000000.
        query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
        this.getMongoTemplate().remove(query, PortBatchAlarmSetting.class);
    }

    @Override
    public long queryByScheduleRangeId(String scheduleId) {
        Query query = new Query();
        // Counts rules whose alarmSetting.curbScheduleIds array holds this schedule id.
        query.addCriteria(Criteria.where("alarmSetting.curbScheduleIds").all(scheduleId));
        return this.getMongoTemplate().count(query, PortBatchAlarmSetting.class);
    }

    @Override
    public List<PortBatchAlarmSetting> queryAllByRangeScheduleId(String scheduleId, String... fields) {
        Query query = new Query();
        query.addCriteria(Criteria.where("alarmSetting.curbScheduleIds").all(scheduleId));
        // Only non-empty names are included as fields; no names means full documents.
        if(null!=fields && fields.length>0) {
            for(String field : fields) {
                if(!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return this.getMongoTemplate().find(query, PortBatchAlarmSetting.class);
    }

    @Override
    public List<PortBatchAlarmSetting> queryInIds(List<String> ids, String... fields) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").in(ids));
        if(null!=fields && fields.length>0) {
            for(String field : fields) {
                if(!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return this.getMongoTemplate().find(query, PortBatchAlarmSetting.class);
    }

    @Override
    public List<PortBatchAlarmSetting> queryInDeviceIds(List<String> deviceIds, String... fields) {
        Query query = new Query();
        // $in on a path inside the portDevicesRefs array matches a rule if any of its references
        // names any given device, unlike the $all match on deviceIds in
        // MonitorBatchAlarmSettingMongoDB.
        query.addCriteria(Criteria.where("portDevicesRefs.deviceId").in(deviceIds));
        if(null!=fields && fields.length>0) {
            for(String field : fields) {
                if(!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return this.getMongoTemplate().find(query, PortBatchAlarmSetting.class);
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
        // An unfiltered read of the whole collection that MongoTemplate derives from class1,
        // returning only the included fields when names are given.
        return this.getMongoTemplate().find(query, class1);
    }
    
    @Override
    public long updateRuleDeviceIds(List<PortBatchAlarmSetting> alarmRules) {
        // 批量更新告警规则关联的端口设备 //
        BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, PortBatchAlarmSetting.class);
        // Unordered bulk: each rule becomes one update that replaces its whole portDevicesRefs
        // value by id, and the server may apply them in any order and continue past a failure.
        for(PortBatchAlarmSetting rule : alarmRules) {
            Query query = new Query(Criteria.where("_id").is(rule.getId()));
            Update update = new Update();
            update.set("portDevicesRefs", rule.getPortDevicesRefs());
            ops.updateOne(query, update);
        }
        BulkWriteResult result = ops.execute();
        // Only documents whose value really changed are counted, so rules with unknown ids or
        // identical references add nothing.
        return result.getModifiedCount();
    }

}
