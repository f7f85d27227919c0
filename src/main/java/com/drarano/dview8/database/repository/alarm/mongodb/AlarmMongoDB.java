/*
 * Builds Spring Data MongoDB queries over Alarm documents and runs them through the MongoTemplate
 * the base class supplies. Most readers take optional filters and add a criterion only when that
 * filter is given, so an absent filter widens the result instead of emptying it. The paged readers
 * share findPage, the time filters share timeRange, and the per-level counters share sumByLevel,
 * which folds an aggregation into an AlarmLevelSum. Page numbers start at 1, and port numbers that
 * arrive as strings are turned into the integer ifIndex before matching.
 */
package com.drarano.dview8.database.repository.alarm.mongodb;

import com.drarano.dview8.common.dto.alarm.AlarmQueryDTO;
import com.drarano.dview8.common.model.alarm.Alarm;
import com.drarano.dview8.common.model.alarm.AlarmLevelSum;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.alarm.AlarmPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 当前告警（DView8_Alarm）的持久化。单条与批量的增删改由 DViewPersistenceMongoDB 完成，其余查询在此按
 * Alarm 的字段构造；分页的过滤条件与 AlarmHistoryMongoDB 相同。告警规则以 categoryId 标识，端口以 ifIndex 标识。
 */
@Component
public class AlarmMongoDB extends DViewPersistenceMongoDB<Alarm, String> implements AlarmPersistence {

    /**
     * Named directly only by the aggregation in selectAlarmBy; the other queries reach the
     * collection through Alarm.class.
     */
    private static final String COLLECTION = "DView8_Alarm";

    @Override
    public void insertAlarm(Alarm alarm) {
        super.insert(alarm);
    }

    @Override
    public void insertAlarms(List<Alarm> alarms) {
        super.batchInsert(alarms);
    }

    @Override
    public Alarm selectAlarmById(String alarmId) {
        return super.selectById(alarmId);
    }

    /**
     * 按 id 更新告警的全部字段（null 也写入）；字段表由 bean2Map 按属性名生成（主键改为 _id）
     */
    @Override
    public void updateAlarm(Alarm alarm) {
        super.updateById(alarm.getId(), super.bean2Map(alarm));
    }

    @Override
    public void updateAlarms(List<Alarm> alarms) {
        super.batchUpdateById(alarms);
    }

    @Override
    public void deleteAlarm(String alarmId) {
        super.deleteById(alarmId);
    }

    @Override
    public void deleteAlarms(List<String> alarmIds) {
        super.deleteAll(alarmIds);
    }

    /**
     * 设备最近的 N 条告警，按创建时间倒序
     */
    @Override
    public List<Alarm> selectTopNAlarm(String deviceId, int topN) {
        // Query.limit(0) means no limit, so topN 0 returns every alarm of the device.
        Query query = new Query(Criteria.where("deviceId").is(deviceId));
        query.with(new Sort(Sort.Direction.DESC, "createTime"));
        query.limit(topN);
        return getMongoTemplate().find(query, Alarm.class);
    }

    @Override
    public Long selectCountByDeviceIdAndAlramLevel(String deviceId, String level) {
        // The level is matched exactly, including case.
        Query query = new Query(Criteria.where("deviceId").is(deviceId).and("level").is(level));
        return getMongoTemplate().count(query, Alarm.class);
    }

    @Override
    public Long selectCountByDevicePortIdAndAlramLevel(String deviceId, String portId, String level) {
        // The port id arrives as text and is parsed to match the integer ifIndex; non-numeric text
        // throws NumberFormatException before any query runs.
        Query query = new Query(Criteria.where("deviceId").is(deviceId).and("ifIndex").is(Integer.valueOf(portId))
                .and("level").is(level));
        return getMongoTemplate().count(query, Alarm.class);
    }

    /**
     * 端口告警（ifIndex 大于 0）按等级统计
     */
    @Override
    public AlarmLevelSum countPortAlarmByDevices(List<String> deviceIds) {
        // ifIndex above 0 selects port alarms and leaves device-level alarms out; a null deviceIds
        // list counts across all devices.
        Criteria criteria = Criteria.where("ifIndex").gt(0);
        if (deviceIds != null) {
            criteria.and("deviceId").in(deviceIds);
        }
        return sumByLevel(criteria);
    }

    @Override
    public AlarmLevelSum countDeviceAlarmSum(List<String> deviceIds) {
        return sumByLevel(Criteria.where("deviceId").in(deviceIds));
    }

    @Override
    public AlarmLevelSum statisticDeviceAlarmSum(String deviceId, List<Integer> portIdList) {
        Criteria criteria = Criteria.where("deviceId").is(deviceId);
        // When no ports are given, every alarm of the device is counted, port and device-level
        // alike.
        if (!Utils.isEmpty(portIdList)) {
            criteria.and("ifIndex").in(portIdList);
        }
        return sumByLevel(criteria);
    }

    @Override
    public Alarm queryLatelyByDeviceIdAndAlarmId(String deviceId, String alarmRuleId) {
        // Sorting newest first and using findOne gives the latest matching alarm, or null when
        // none matches.
        Query query = new Query(Criteria.where("deviceId").is(deviceId).and("categoryId").is(alarmRuleId));
        query.with(new Sort(Sort.Direction.DESC, "createTime"));
        return getMongoTemplate().findOne(query, Alarm.class);
    }

    @Override
    public Alarm queryLatelyByDeviceIdAndTemplateId(String deviceId, String templateId) {
        Query query = new Query(Criteria.where("deviceId").is(deviceId).and("templateId").is(templateId));
        query.with(new Sort(Sort.Direction.DESC, "createTime"));
        return getMongoTemplate().findOne(query, Alarm.class);
    }

    @Override
    public Alarm selectLatelyPortAlarm(String deviceId, String index, String templateId) {
        // index must be numeric text, as with the port id above.
        Query query = new Query(Criteria.where("deviceId").is(deviceId).and("ifIndex").is(Integer.valueOf(index))
                .and("templateId").is(templateId));
        query.with(new Sort(Sort.Direction.DESC, "createTime"));
        return getMongoTemplate().findOne(query, Alarm.class);
    }

    /**
     * 按等级与创建时间段分页，pageNo 从 1 开始，按创建时间倒序
     */
    @Override
    public List<Alarm> selectByLevelAndCreateTime(String level, Date beginTime, Date endTime, Integer pageNo, Integer pageSize) {
        Query query = new Query();
        if (!Utils.isEmpty(level)) {
            query.addCriteria(Criteria.where("level").is(level));
        }
        // This filter uses createTime, while the other time filters use updateTime.
        addTimeRange(query, "createTime", beginTime, endTime);
        return findPage(query, pageNo, pageSize);
    }

    @Override
    public List<Alarm> selectHistoricalAlarm(Integer pageNo, Integer pageSize) {
        return findPage(new Query(), pageNo, pageSize);
    }

    @Override
    public List<Alarm> selectHistoricalAlarmByDeviceId(String deviceId, Integer pageNo, Integer pageSize) {
        return findPage(new Query(Criteria.where("deviceId").is(deviceId)), pageNo, pageSize);
    }

    @Override
    public List<Alarm> selectAlarmBy(List<String> deviceIds, List<String> detailIds, String message, List<String> level,
                                     Date beginTime, Date endTime, Long duration, Integer pageNo, Integer pageSize,
                                     Map<String, String> sorts, List<Integer> ifIndexes, String... fields) {
        // The stages run in the order match, sort, skip, limit, project. The filter comes first,
        // so paging counts only matching alarms.
        List<AggregationOperation> operations = new ArrayList<>();
        List<Criteria> criterias = alarmByCriterias(deviceIds, detailIds, message, level, beginTime, endTime, duration, ifIndexes);
        if (!criterias.isEmpty()) {
            operations.add(Aggregation.match(new Criteria().andOperator(criterias.toArray(new Criteria[criterias.size()]))));
        }
        // 与历史告警相同：level 排序改用 levelOrder，非 ASC 的值一律倒序；投影在排序与分页之后
        List<Sort.Order> orderList = new ArrayList<>();
        // Keys apply in the map's iteration order, so the first key is the primary sort only when
        // the caller passes an ordered map such as a LinkedHashMap.
        if (sorts != null) {
            Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                if (key.equalsIgnoreCase("level")) {
                    key = "levelOrder";
                }
                Sort.Direction direction = "ASC".equalsIgnoreCase(entry.getValue()) ? Sort.Direction.ASC : Sort.Direction.DESC;
                orderList.add(new Sort.Order(direction, key));
            }
        }
        // Without sorts no sort stage is added, and the page then follows no field order.
        if (!orderList.isEmpty()) {
            operations.add(Aggregation.sort(Sort.by(orderList)));
        }
        // pageNo and pageSize must be non-null and pageNo must be 1 or more. For example, pageNo 3
        // with pageSize 20 skips 40 and takes 20. The cast to long happens before the
        // multiplication, so the product is computed as a long.
        operations.add(Aggregation.skip((long) (pageNo - 1) * pageSize));
        operations.add(Aggregation.limit(pageSize));
        // A projection keeps only the named fields, so the other Alarm fields stay unset in the
        // results.
        if (null != fields && fields.length > 0) {
            operations.add(Aggregation.project(fields));
        }
        Aggregation aggregation = Aggregation.newAggregation(operations)
                .withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        AggregationResults<Alarm> out = getMongoTemplate().aggregate(aggregation, COLLECTION, Alarm.class);
        return out.getMappedResults();
    }

    @Override
    public Long countAlarmBy(List<String> deviceIds, List<String> detailIds, String message, List<String> level,
                             Date beginTime, Date endTime, Long duration, List<Integer> ifIndexes) {
        // 与 selectAlarmBy 使用同一组条件，总数与分页一致
        Query query = new Query();
        // Each criterion names a different field, which Query.addCriteria requires because it
        // rejects a second criterion on the same key.
        for (Criteria criteria : alarmByCriterias(deviceIds, detailIds, message, level, beginTime, endTime, duration, ifIndexes)) {
            query.addCriteria(criteria);
        }
        return getMongoTemplate().count(query, Alarm.class);
    }

    /**
     * selectAlarmBy 与 countAlarmBy 共用的过滤条件，规则同 AlarmHistoryMongoDB：deviceIds 只判 null，
     * 其余列表为空时不加条件，message 为不区分大小写的包含匹配，时间段两端都包含。
     */
    private List<Criteria> alarmByCriterias(List<String> deviceIds, List<String> detailIds, String message, List<String> level,
                                            Date beginTime, Date endTime, Long duration, List<Integer> ifIndexes) {
        List<Criteria> criterias = new ArrayList<>();
        if (!Utils.isEmpty(level)) {
            criterias.add(Criteria.where("level").in(level));
        }
        // An empty deviceIds list is still applied and matches nothing, while null means all
        // devices.
        if (deviceIds != null) {
            criterias.add(Criteria.where("deviceId").in(deviceIds));
        }
        if (!Utils.isEmpty(detailIds)) {
            criterias.add(Criteria.where("categoryId").in(detailIds));
        }
        if (!Utils.isEmpty(ifIndexes)) {
            criterias.add(Criteria.where("ifIndex").in(ifIndexes));
        }
        if (!Utils.isEmpty(message)) {
            criterias.add(Criteria.where("message").regex(".*?" + escapeSpecialWord(message) + ".*", "i"));
        }
        // duration is an upper bound; null, 0 or a negative value adds no filter.
        if (duration != null && duration > 0) {
            criterias.add(Criteria.where("duration").lte(duration));
        }
        // The period is matched on updateTime, not on createTime.
        Criteria time = timeRange("updateTime", beginTime, endTime);
        if (time != null) {
            criterias.add(time);
        }
        return criterias;
    }

    @Override
    public List<Alarm> queryAlarmByAlarmRuleId(String alarmRuleId) {
        return getMongoTemplate().find(new Query(Criteria.where("categoryId").is(alarmRuleId)), Alarm.class);
    }

    @Override
    public Long countAlarmByLevelAndType(String level, List<String> deviceIds) {
        return countAlarmByLevelAndType(level, deviceIds, null);
    }

    @Override
    public Long countAlarmByLevelAndType(String level, List<String> deviceIds, String message) {
        Query query = new Query();
        // null deviceIds counts across all devices, but an empty list matches nothing.
        if (deviceIds != null) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if (!Utils.isEmpty(level)) {
            query.addCriteria(Criteria.where("level").is(level));
        }
        if (!Utils.isEmpty(message)) {
            query.addCriteria(Criteria.where("message").regex(".*?" + escapeSpecialWord(message) + ".*", "i"));
        }
        return getMongoTemplate().count(query, Alarm.class);
    }

    /**
     * 规则与设备任给其一即可，空的一方不作条件
     */
    @Override
    public List<Alarm> selectByAlarmRuleIdAndDeviceId(String alarmRuleId, String deviceId) {
        // With both ids empty the query has no criteria and returns every current alarm.
        return getMongoTemplate().find(ruleAndDevice(alarmRuleId, deviceId), Alarm.class);
    }

    @Override
    public Alarm selectAlarmByDeviceIdAndAlarmRuleId(String deviceId, String alarmRuleId) {
        // findOne with no sort returns one matching alarm, with no defined choice among several.
        return getMongoTemplate().findOne(ruleAndDevice(alarmRuleId, deviceId), Alarm.class);
    }

    private Query ruleAndDevice(String alarmRuleId, String deviceId) {
        Query query = new Query();
        if (!Utils.isEmpty(alarmRuleId)) {
            query.addCriteria(Criteria.where("categoryId").is(alarmRuleId));
        }
        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        return query;
    }

    @Override
    public List<Alarm> selectByDeviceId(String deviceId) {
        return getMongoTemplate().find(new Query(Criteria.where("deviceId").is(deviceId)), Alarm.class);
    }

    @Override
    public Long countAlarmByDevices(List<String> deviceIds, String level) {
        return getMongoTemplate().count(devicesAndLevel(deviceIds, level), Alarm.class);
    }

    @Override
    public List<Alarm> selectAlarmByDevices(List<String> deviceIds, String level, Integer pageNo, Integer pageSize) {
        return findPage(devicesAndLevel(deviceIds, level), pageNo, pageSize);
    }

    /**
     * Shared by countAlarmByDevices, selectAlarmByDevices and countByDeviceIdAndLevel, so a count
     * and its page apply the same filter.
     */
    private Query devicesAndLevel(List<String> deviceIds, String level) {
        Query query = new Query();
        if (deviceIds != null) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if (!Utils.isEmpty(level)) {
            query.addCriteria(Criteria.where("level").is(level));
        }
        return query;
    }

    /**
     * 按告警规则（可为空）与设备查询，fields 为要返回的字段
     */
    @Override
    public List<Alarm> selectByDeviceIds(List<String> ruleType, List<String> deviceIds, String... fields) {
        Query query = new Query();
        if (!Utils.isEmpty(ruleType)) {
            query.addCriteria(Criteria.where("categoryId").in(ruleType));
        }
        if (deviceIds != null) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        return super.query(query, fields);
    }

    @Override
    public List<Alarm> queryByDeviceIds(List<String> deviceIds, String... fields) {
        return super.query(new Query(Criteria.where("deviceId").in(deviceIds)), fields);
    }

    @Override
    public List<Alarm> selectAlarmByIds(List<String> ids) {
        return getMongoTemplate().find(new Query(Criteria.where("_id").in(ids)), Alarm.class);
    }

    @Override
    public List<Alarm> selectByAlarmRuleIds(List<String> alarmRuleIds) {
        return getMongoTemplate().find(new Query(Criteria.where("categoryId").in(alarmRuleIds)), Alarm.class);
    }

    @Override
    public Long countByDeviceIds(List<String> deviceIds) {
        // deviceIds is applied as given, so an empty list gives 0.
        return getMongoTemplate().count(new Query(Criteria.where("deviceId").in(deviceIds)), Alarm.class);
    }

    @Override
    public Long countByNetworkIds(List<String> networkIds) {
        return getMongoTemplate().count(new Query(Criteria.where("networkId").in(networkIds)), Alarm.class);
    }

    /**
     * 给定设备中有这些等级告警的设备，每个设备一次
     */
    @Override
    public List<String> selectDeviceIdsBylevel(List<String> deviceIds, List<String> levels) {
        Query query = new Query(Criteria.where("deviceId").in(deviceIds).and("level").in(levels));
        return getMongoTemplate().findDistinct(query, "deviceId", Alarm.class, String.class);
    }

    @Override
    public List<String> queryLevelsByDevId(String deviceId) {
        Query query = new Query(Criteria.where("deviceId").is(deviceId));
        // Each level appears once.
        return getMongoTemplate().findDistinct(query, "level", Alarm.class, String.class);
    }

    @Override
    public List<Alarm> queryAlarmBy(List<String> deviceIds, List<String> level, Date beginTime, Date endTime) {
        Query query = new Query();
        // null deviceIds means all devices; level is a list and matches alarms at any of its
        // levels.
        if (deviceIds != null) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if (!Utils.isEmpty(level)) {
            query.addCriteria(Criteria.where("level").in(level));
        }
        addTimeRange(query, "updateTime", beginTime, endTime);
        return getMongoTemplate().find(query, Alarm.class);
    }

    /**
     * 每个设备的告警数，结果为 {_id: deviceId, count: 数量}；devCategory 非空时只计该类别
     */
    @Override
    public List<Map<String, Object>> countDeviceAlarms(List<String> deviceIds, String devCategory) {
        // devCategory filters on categoryId, the alarm-rule field.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds);
        if (!Utils.isEmpty(devCategory)) {
            criteria.and("categoryId").is(devCategory);
        }
        Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
                Aggregation.group("deviceId").count().as("count"));
        AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, Alarm.class, Map.class);
        List<Map<String, Object>> list = new ArrayList<>();
        // The raw Map results are copied into the declared element type; the values are not
        // converted.
        for (Map map : results.getMappedResults()) {
            list.add(map);
        }
        return list;
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // A null or empty list deletes nothing and returns 0 without a query. Unlike in the
        // readers, null here does not mean all devices.
        if (Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        DeleteResult rs = getMongoTemplate().remove(new Query(Criteria.where("deviceId").in(deviceIds)), Alarm.class);
        return rs.getDeletedCount();
    }

    /**
     * 一条链路两端（deviceIds[i] 的端口 portIds[i]）上的告警数，level 为空时不分等级
     */
    @Override
    public Long countAlarmSumByLinks(List<String> deviceIds, List<String> portIds, String level) {
        // The two lists pair up by position, and entries beyond the shorter list are ignored. For
        // example, deviceIds [A, B] with portIds [3, 7] match (A, port 3) or (B, port 7).
        int size = Math.min(deviceIds.size(), portIds.size());
        Criteria[] ends = new Criteria[size];
        for (int i = 0; i < size; i++) {
            ends[i] = Criteria.where("deviceId").is(deviceIds.get(i)).and("ifIndex").is(Integer.valueOf(portIds.get(i)));
        }
        Query query = new Query(new Criteria().orOperator(ends));
        if (!Utils.isEmpty(level)) {
            // The level filter is a separate top-level criterion, so it applies to every link end
            // alike.
            query.addCriteria(Criteria.where("level").is(level));
        }
        return getMongoTemplate().count(query, Alarm.class);
    }

    @Override
    public List<Alarm> queryByDeviceIdAndTemplateId(String deviceId, String templateId, String categoryId) {
        Query query = new Query(Criteria.where("deviceId").is(deviceId));
        if (!Utils.isEmpty(templateId)) {
            query.addCriteria(Criteria.where("templateId").is(templateId));
        }
        if (!Utils.isEmpty(categoryId)) {
            query.addCriteria(Criteria.where("categoryId").is(categoryId));
        }
        return getMongoTemplate().find(query, Alarm.class);
    }

    /**
     * 设备某端口的告警，templateIds 为空时不限模板
     */
    @Override
    public List<Alarm> selectPortAlarms(String deviceId, Integer ifIndex, List<String> templateIds) {
        // ifIndex is matched as given; a null ifIndex matches alarms whose ifIndex is null or
        // missing.
        Query query = new Query(Criteria.where("deviceId").is(deviceId).and("ifIndex").is(ifIndex));
        if (!Utils.isEmpty(templateIds)) {
            query.addCriteria(Criteria.where("templateId").in(templateIds));
        }
        return getMongoTemplate().find(query, Alarm.class);
    }

    @Override
    public List<Alarm> selectMonitorAlarms(String deviceId, String categoryId, List<String> types) {
        // Unlike the optional filters elsewhere, every argument here is always applied, so an
        // empty types list matches nothing.
        Query query = new Query(Criteria.where("deviceId").is(deviceId).and("categoryId").is(categoryId)
                .and("templateId").in(types));
        return getMongoTemplate().find(query, Alarm.class);
    }

    @Override
    public List<Alarm> selectMonitorAlarms(List<String> deviceIds, String categoryId) {
        Query query = new Query(Criteria.where("deviceId").in(deviceIds).and("categoryId").is(categoryId));
        return getMongoTemplate().find(query, Alarm.class);
    }

    /**
     * 条件中给出的设备、类别都作过滤，同一字段的单值与列表同时给出时两者都须满足
     */
    @Override
    public List<Alarm> selectAlarms(AlarmQueryDTO condition) {
        // The parts are collected into andOperator rather than added with addCriteria because
        // deviceId or categoryId may appear twice, once with is and once with in, and
        // Query.addCriteria would refuse the second one.
        List<Criteria> criterias = new ArrayList<>();
        if (condition != null) {
            if (!Utils.isEmpty(condition.getDeviceId())) {
                criterias.add(Criteria.where("deviceId").is(condition.getDeviceId()));
            }
            if (!Utils.isEmpty(condition.getDeviceIds())) {
                criterias.add(Criteria.where("deviceId").in(condition.getDeviceIds()));
            }
            if (!Utils.isEmpty(condition.getCategoryId())) {
                criterias.add(Criteria.where("categoryId").is(condition.getCategoryId()));
            }
            if (!Utils.isEmpty(condition.getCategoryIds())) {
                criterias.add(Criteria.where("categoryId").in(condition.getCategoryIds()));
            }
        }
        Query query = new Query();
        // With no condition, or with every part empty, the query has no filter and returns every
        // current alarm.
        if (!criterias.isEmpty()) {
            query.addCriteria(new Criteria().andOperator(criterias.toArray(new Criteria[criterias.size()])));
        }
        return getMongoTemplate().find(query, Alarm.class);
    }

    /**
     * 每个设备的这些端口上、该类别该模板的告警；类别或模板为空时不作条件
     */
    @Override
    public List<Alarm> queryAlarmByDeviceIdAndIndexes(Map<String, List<String>> deviceIdToIndexMap, String categoryId, String templateId) {
        // A null or empty map returns early, because an $or with no branches is not a valid query.
        if (Utils.isEmpty(deviceIdToIndexMap)) {
            return new ArrayList<>();
        }
        List<Criteria> devices = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : deviceIdToIndexMap.entrySet()) {
            // Each device gets its own branch of deviceId plus that device's port list, so ports
            // of one device never match another device; port texts are parsed by toIndexes.
            devices.add(Criteria.where("deviceId").is(entry.getKey()).and("ifIndex").in(toIndexes(entry.getValue())));
        }
        Query query = new Query(new Criteria().orOperator(devices.toArray(new Criteria[devices.size()])));
        if (!Utils.isEmpty(categoryId)) {
            query.addCriteria(Criteria.where("categoryId").is(categoryId));
        }
        if (!Utils.isEmpty(templateId)) {
            query.addCriteria(Criteria.where("templateId").is(templateId));
        }
        return getMongoTemplate().find(query, Alarm.class);
    }

    @Override
    public List<Alarm> queryAlarmByDeviceIdsAndIndexsAndTemplateIds(String categoryId, List<String> deviceIds, List<String> indexs,
                                                                    List<String> templateIds, String... fields) {
        Query query = new Query();
        if (!Utils.isEmpty(categoryId)) {
            query.addCriteria(Criteria.where("categoryId").is(categoryId));
        }
        // Here an empty deviceIds list adds no filter, unlike in the readers that test only for
        // null.
        if (!Utils.isEmpty(deviceIds)) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if (!Utils.isEmpty(indexs)) {
            query.addCriteria(Criteria.where("ifIndex").in(toIndexes(indexs)));
        }
        if (!Utils.isEmpty(templateIds)) {
            query.addCriteria(Criteria.where("templateId").in(templateIds));
        }
        return super.query(query, fields);
    }

    @Override
    public Long countByDeviceIdAndLevel(List<String> deviceIds, String level, String categoryId) {
        // Starts from the shared device-and-level filter and adds the category.
        Query query = devicesAndLevel(deviceIds, level);
        if (!Utils.isEmpty(categoryId)) {
            query.addCriteria(Criteria.where("categoryId").is(categoryId));
        }
        return getMongoTemplate().count(query, Alarm.class);
    }

    @Override
    public void removeMigrationData() {
        // Matches the ids that StringUtils.resetId builds, for example 000000-a1-000000. The
        // pattern is anchored at both ends, so an id that merely contains the markers is kept.
        Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, Alarm.class);
    }

    /**
     * 同历史告警：至多保留 num 条，多出的每批 1000 条删除
     */
    @Override
    public void retainAlarms(int num) {
        // For example, count 3500 and num 1000 leave 2500 to delete: 2 batches of 1000 and a rest
        // of 500.
        long count = getMongoTemplate().count(new Query(), Alarm.class);
        if (count <= num) {
            return;
        }
        int batches = (int) (count - num) / 1000;
        for (int i = 0; i < batches; i++) {
            // The delete queries carry no sort, so the alarms removed are not chosen by age or by
            // level.
            getMongoTemplate().remove(new Query().limit(1000), Alarm.class);
        }
        int rest = (int) (count - num) % 1000;
        if (rest > 0) {
            getMongoTemplate().remove(new Query().limit(rest), Alarm.class);
        }
    }

    private List<Alarm> findPage(Query query, Integer pageNo, Integer pageSize) {
        query.with(new Sort(Sort.Direction.DESC, "createTime"));
        // pageNo 2 with pageSize 50 becomes skip 50, limit 50. pageNo must be 1 or more, because
        // PageRequest rejects a negative page index.
        query.with(PageRequest.of(pageNo - 1, pageSize));
        return getMongoTemplate().find(query, Alarm.class);
    }

    private void addTimeRange(Query query, String key, Date beginTime, Date endTime) {
        Criteria time = timeRange(key, beginTime, endTime);
        if (time != null) {
            query.addCriteria(time);
        }
    }

    private Criteria timeRange(String key, Date beginTime, Date endTime) {
        // Returns null when neither end is given, so callers add no time criterion; a single end
        // gives an open-ended range.
        if (beginTime == null && endTime == null) {
            return null;
        }
        Criteria criteria = Criteria.where(key);
        if (beginTime != null) {
            // gte and lte on the same Criteria combine into one {key: {$gte, $lte}} condition.
            criteria.gte(beginTime);
        }
        if (endTime != null) {
            criteria.lte(endTime);
        }
        return criteria;
    }

    private List<Integer> toIndexes(List<String> indexes) {
        List<Integer> list = new ArrayList<>();
        for (String index : indexes) {
            // Integer.valueOf throws NumberFormatException on non-numeric text, which fails the
            // whole query. The results are integers so that they compare with the integer ifIndex
            // values the other queries use.
            list.add(Integer.valueOf(index));
        }
        return list;
    }

    private AlarmLevelSum sumByLevel(Criteria criteria) {
        // Groups the matching alarms by level; each result holds the level in _id and the number
        // of alarms in count.
        Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
                Aggregation.group("level").count().as("count"));
        AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, Alarm.class, Map.class);
        AlarmLevelSum sum = new AlarmLevelSum();
        for (Map map : results.getMappedResults()) {
            Object level = map.get("_id");
            // count is read as a Number because the aggregation may return it as either Integer or
            // Long.
            long count = ((Number) map.get("count")).longValue();
            // Levels other than these three, including null, are ignored, and a level with no
            // alarms leaves its sum unset.
            if ("Critical".equalsIgnoreCase(String.valueOf(level))) {
                sum.setCriticalSum(count);
            } else if ("Warning".equalsIgnoreCase(String.valueOf(level))) {
                sum.setWarningSum(count);
            } else if ("Info".equalsIgnoreCase(String.valueOf(level))) {
                sum.setInfoSum(count);
            }
        }
        return sum;
    }
}
