/*
 * Stores and queries TrapBatchAlarmSetting documents in MongoDB through the inherited
 * getMongoTemplate. Text filters on name, genericType and description become case-insensitive
 * contains regexes built from escapeSpecialWord output, ANDed together; selectPage adds an exact
 * isBuiltIn match, a total count, paging and ordered sorts. Other lookups match an exact name, an
 * _id list or _id pattern, a schedule id inside alarmSetting.curbScheduleIds, or deviceIds, and
 * several take a field list that limits what is loaded.
 */
package com.drarano.dview8.database.repository.alarm.mongodb;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.TrapBatchAlarmSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.alarm.TrapBatchAlarmSettingPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class TrapBatchAlarmSettingMongoDB extends DViewPersistenceMongoDB<TrapBatchAlarmSetting, String> implements TrapBatchAlarmSettingPersistence {

    /**
     * Converts the whole model with bean2Map and passes that map with model.getId() to the
     * inherited updateById, returning its result, so the model's id must be set.
     */
    @Override
    public TrapBatchAlarmSetting update(TrapBatchAlarmSetting model) {
        Map<String, Object> conditionMap = super.bean2Map(model);

        return super.updateById(model.getId(), conditionMap);
    }

    /**
     * Builds one Query for the filters, counts matches, then attaches paging and sorting to the
     * same Query and fetches the page.
     */
    @Override
    public PageResultDto<TrapBatchAlarmSetting> selectPage(Integer pageNo, Integer pageSize,
                                                           LinkedMap<String, String> sorts, TrapBatchAlarmSetting condition) {
        PageResultDto<TrapBatchAlarmSetting> rs = new PageResultDto<>();

        Query query = new Query();

        if (null != condition) {
            if (!Utils.isEmpty(condition.getName())) {
                // Wrapping the text in ".*?" and ".*" with option i gives a case-insensitive
                // contains match, so a name filter of cpu matches High CPU Load.
                query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(condition.getName()) + ".*", "i"));
            }

            if (!Utils.isEmpty(condition.getGenericType())) {
                query.addCriteria(Criteria.where("genericType").regex(".*?" + escapeSpecialWord(condition.getGenericType()) + ".*", "i"));
            }

            if (!Utils.isEmpty(condition.getDescription())) {
                query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(condition.getDescription()) + ".*", "i"));
            }

            // isBuiltIn is matched only when the condition sets it; null returns both built-in and
            // other settings.
            if (null != condition.getIsBuiltIn()) {
                query.addCriteria(Criteria.where("isBuiltIn").is(condition.getIsBuiltIn()));
            }
        }

        // 设置总条数
        long total = super.getMongoTemplate().count(query, TrapBatchAlarmSetting.class);
        // The count runs before paging is attached, so total is every matching document, not the
        // size of this page.
        rs.setTotal(total);

        // 设置显示页数
        query.with(PageRequest.of(pageNo - 1, pageSize));

        // 判断排序
        List<Sort.Order> orderList = new ArrayList<Sort.Order>();
        // The LinkedMap is iterated in insertion order, so its first entry becomes the primary
        // sort key; any direction other than ASC in any case, null included, sorts that field
        // descending. pageNo is 1-based: pageNo 3 with pageSize 20 becomes PageRequest.of(2, 20),
        // skipping 40 documents.
        Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
        Sort.Order order = null;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if ("ASC".equalsIgnoreCase(value)) {
                order = new Sort.Order(Sort.Direction.ASC, key);
            } else {
                order = new Sort.Order(Sort.Direction.DESC, key);
            }
            orderList.add(order);
        }
        query.with(Sort.by(orderList));

        List<TrapBatchAlarmSetting> list = super.getMongoTemplate().find(query, TrapBatchAlarmSetting.class);
        rs.setList(list);

        return rs;
    }

    /**
     * Exact, case-sensitive name match; findOne returns null when nothing matches and a single
     * document even if several share the name.
     */
    @Override
    public TrapBatchAlarmSetting selectByName(String name) {
        Query query = new Query();
        query.addCriteria(Criteria.where("name").is(name));

        return super.getMongoTemplate().findOne(query, TrapBatchAlarmSetting.class);
    }

    /**
     * Same contains filters as selectPage but without isBuiltIn, count, paging or sorting; a null
     * condition or all-empty fields returns every setting.
     */
    @Override
    public List<TrapBatchAlarmSetting> selectByCondition(TrapBatchAlarmSetting condition) {
        Query query = new Query();

        if (null != condition) {
            if (!Utils.isEmpty(condition.getName())) {
                query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(condition.getName()) + ".*", "i"));
            }

            if (!Utils.isEmpty(condition.getGenericType())) {
                query.addCriteria(Criteria.where("genericType")
                        .regex(".*?" + escapeSpecialWord(condition.getGenericType()) + ".*", "i"));
            }

            if (!Utils.isEmpty(condition.getDescription())) {
                query.addCriteria(Criteria.where("description")
                        .regex(".*?" + escapeSpecialWord(condition.getDescription()) + ".*", "i"));
            }
        }

        List<TrapBatchAlarmSetting> list = super.getMongoTemplate().find(query, TrapBatchAlarmSetting.class);

        return list;
    }

    /**
     * 函数描述: 删除迁移的数据
     *
     * @return: void
     */
    @Override
    public void removeMigrationData() {
        // Matches every _id that starts with 000000- and ends with -000000, whatever lies between,
        // and removes all of them in one call.
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));

        super.getMongoTemplate().remove(query, TrapBatchAlarmSetting.class);
    }

    /**
     * When fields holds any non-empty name, only those fields plus _id, which MongoDB includes by
     * default, are loaded; otherwise whole documents come back.
     */
    @Override
    public List<TrapBatchAlarmSetting> queryInIds(List<String> ids, String[] fields) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").in(ids));

        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

        return this.getMongoTemplate().find(query, TrapBatchAlarmSetting.class);
    }

    /**
     * 函数描述: 根据指定的范围ID查询告警设置数量
     *
     * @param scheduleId
     * @return: long
     */
    @Override
    public long queryByScheduleRangeId(String scheduleId) {
        // $all with one value is true when the curbScheduleIds array contains scheduleId, so this
        // counts settings that reference the schedule.
        Query query = new Query();
        query.addCriteria(Criteria.where("alarmSetting.curbScheduleIds").all(new Object[]{scheduleId}));

        return super.getMongoTemplate().count(query, TrapBatchAlarmSetting.class);
    }

    /**
     * 函数描述: 根据指定范围之班ID查询所有告警设置
     *
     * @param scheduleId
     * @param fields
     * @return: java.util.List<com.drarano.dview8.common.model.alarm.TrapBatchAlarmSetting>
     */
    @Override
    public List<TrapBatchAlarmSetting> queryAllByRangeScheduleId(String scheduleId, String... fields) {
        // Same array-contains match as queryByScheduleRangeId, returning documents, with the same
        // optional field projection as queryInIds.
        Query query = new Query();
        query.addCriteria(Criteria.where("alarmSetting.curbScheduleIds").all(new Object[]{scheduleId}));

        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

        return super.getMongoTemplate().find(query, TrapBatchAlarmSetting.class);
    }

    /**
     * 函数描述: 根据设备ID集合查询告警设置列表
     *
     * @param ids
     * @param fields
     * @return: java.util.List<com.drarano.dview8.common.model.alarm.TrapBatchAlarmSetting>
     */
    @Override
    public List<TrapBatchAlarmSetting> queryInDeviceIds(List<String> ids, String... fields) {
        Query query = new Query();
        // $all requires every id in ids to be present, so a setting with deviceIds A, B, C matches
        // [A, C] but not [A, D]; an empty list matches nothing.
        query.addCriteria(Criteria.where("deviceIds").all(ids));

        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

        return super.getMongoTemplate().find(query, TrapBatchAlarmSetting.class);
    }
}
