/*
 * Stores and queries syslog batch alarm settings in MongoDB as the Spring component behind
 * SyslogBatchAlarmSettingPersistence, using the inherited DViewPersistenceMongoDB helpers. Each
 * call builds its own Query for the shared MongoTemplate, so calls share no state. It supports
 * whole-model updates, paged search, lookups by name, id, schedule or device, and removal of
 * documents by an id pattern; it has no bulk write.
 */
package com.drarano.dview8.database.repository.alarm.mongodb;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.SyslogBatchAlarmSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.alarm.SyslogBatchAlarmSettingPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SyslogBatchAlarmSettingMongoDB extends DViewPersistenceMongoDB<SyslogBatchAlarmSetting, String> implements SyslogBatchAlarmSettingPersistence {

    @Override
    public SyslogBatchAlarmSetting update(SyslogBatchAlarmSetting model) {
        // The inherited bean2Map turns the model into fields that updateById applies to the
        // document with the model's id.
        Map<String, Object> updateFields = bean2Map(model);
        return updateById(model.getId(), updateFields);
    }

    @Override
    public PageResultDto<SyslogBatchAlarmSetting> selectPage(Integer pageNo, Integer pageSize, LinkedMap<String, String> sorts, SyslogBatchAlarmSetting condition) {
        PageResultDto<SyslogBatchAlarmSetting> rs = new PageResultDto<SyslogBatchAlarmSetting>();
        Query query = new Query();
        // Present filters are ANDed; without a condition the count and the page span the whole
        // collection.
        if(null!=condition) {
            // 具体查询条件 //
            if(!Utils.isEmpty(condition.getName())) {
                // Case-insensitive substring match on the escaped name, so "auth" finds "Auth
                // failures".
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
        long total = this.getMongoTemplate().count(query, SyslogBatchAlarmSetting.class);
        // Set before paging is attached, so it counts every match rather than the rows on this
        // page.
        rs.setTotal(total);
        
        /* 分页查询 */
        // 分页条目数 //
        query.with(PageRequest.of(pageNo-1,  pageSize));
        // pageNo starts at 1 because page pageNo-1 was requested: pageNo 2 with pageSize 15 skips
        // 15 and reads up to 15.
        List<Order> orderList = new ArrayList<Order>();
        Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
        Order order = null;
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Keys apply in LinkedMap insertion order; ASC in any case means ascending, and any
            // other value means descending.
            if ("ASC".equalsIgnoreCase(value)) {
                order = new Sort.Order(Sort.Direction.ASC, key);
            } else {
                order = new Sort.Order(Sort.Direction.DESC, key);
            }
            orderList.add(order);
        }
        query.with(Sort.by(orderList));
        List<SyslogBatchAlarmSetting> list = this.getMongoTemplate().find(query, SyslogBatchAlarmSetting.class);
        rs.setList(list);
        return rs;
    }

    @Override
    public SyslogBatchAlarmSetting selectByName(String name) {
        Query query = new Query();
        query.addCriteria(Criteria.where("name").is(name));
        // Exact name match; findOne yields the first such setting or null.
        return this.getMongoTemplate().findOne(query, SyslogBatchAlarmSetting.class);
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Drops every setting whose id begins with 000000- and ends with -000000.
        query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
        this.getMongoTemplate().remove(query, SyslogBatchAlarmSetting.class);
    }

    @Override
    public List<SyslogBatchAlarmSetting> queryInIds(List<String> ids, String... fields) {
        Query query = new Query();
        // Matches settings whose id is in the list; names in fields trim the results to those
        // fields.
        query.addCriteria(Criteria.where("_id").in(ids));
        if(null!=fields && fields.length>0) {
            for(String field : fields) {
                if(!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return this.getMongoTemplate().find(query, SyslogBatchAlarmSetting.class);
    }

    @Override
    public long queryByScheduleRangeId(String scheduleId) {
        Query query = new Query();
        // A one-element $all is true when alarmSetting.curbScheduleIds contains the schedule id;
        // only the count is returned.
        query.addCriteria(Criteria.where("alarmSetting.curbScheduleIds").all(scheduleId));
        return this.getMongoTemplate().count(query, SyslogBatchAlarmSetting.class);
    }

    @Override
    public List<SyslogBatchAlarmSetting> queryAllByRangeScheduleId(String scheduleId, String... fields) {
        Query query = new Query();
        query.addCriteria(Criteria.where("alarmSetting.curbScheduleIds").all(scheduleId));
        // Non-empty names limit the returned fields; if none are given, whole documents are
        // returned.
        if(null!=fields && fields.length>0) {
            for(String field : fields) {
                if(!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return this.getMongoTemplate().find(query, SyslogBatchAlarmSetting.class);
    }

    @Override
    public List<SyslogBatchAlarmSetting> queryInDeviceIds(List<String> deviceIds, String... fields) {
        Query query = new Query();
        // $all demands that deviceIds hold every listed id: with ids [a, b], a setting linked to a
        // alone is not returned.
        query.addCriteria(Criteria.where("deviceIds").all(deviceIds));
        if(null!=fields && fields.length>0) {
            for(String field : fields) {
                if(!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return this.getMongoTemplate().find(query, SyslogBatchAlarmSetting.class);
    }

}
