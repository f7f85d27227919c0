/*
 * Stores alarm history records in MongoDB on top of the generic DViewPersistenceMongoDB base.
 * Plain insert, delete and lookup calls go straight to the base class, while the filtered calls
 * build Spring Data criteria over device, level, category, ifIndex, message, duration and
 * updateTime. selectAlarmHistoryBy fetches one page through an aggregation pipeline and
 * countAlarmHistoryBy applies the same filters to a count, so a caller pairs them to show a page
 * with its total. retainHistoryAlarms trims the collection to a given size in batches.
 */
package com.drarano.dview8.database.repository.alarm.mongodb;

import com.drarano.dview8.common.model.alarm.AlarmHistory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.alarm.AlarmHistoryPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class AlarmHistoryMongoDB extends DViewPersistenceMongoDB<AlarmHistory, String> implements AlarmHistoryPersistence {


    @Override
    public void insertAlarmHistory(AlarmHistory alarmHistory) {
        // The four methods below likewise only rename the base class's delete, lookup, bulk delete
        // and batch insert calls.
        super.insert(alarmHistory);
    }

    @Override
    public void deleteAlarmHistoryById(String alarmHistoryId) {
        super.deleteById(alarmHistoryId);
    }

    @Override
    public AlarmHistory selectAlarmHistoryById(String alarmHistoryId) {
        return super.selectById(alarmHistoryId);
    }

    @Override
    public void deleteMatchAlarmHistoryById(List<String> alarmHistoryIds) {
        super.deleteAll(alarmHistoryIds);
    }

    @Override
    public void insertAlarmHistories(List<AlarmHistory> alarmHistoryList) {
        super.batchInsert(alarmHistoryList);
    }

    @Override
    public AlarmHistory selectAlarmHistoryBySourceAlarmId(String sourceAlarmId) {
        // findOne returns the first match or null, so if several records share a sourceAlarmId
        // only one comes back.
        Query query = new Query(Criteria.where("sourceAlarmId").is(sourceAlarmId));
        return getMongoTemplate().findOne(query, AlarmHistory.class);
    }

    @Override
    public List<AlarmHistory> selectAlarmHistorysBySourceAlarmIds(List<String> alarmIds, String[] fields) {
        Query query = new Query(Criteria.where("sourceAlarmId").in(alarmIds));
        // With a null fields array whole documents are returned; otherwise each non-empty name is
        // added to an inclusion projection and blank names are skipped.
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                String filed = fields[i];
                if (Utils.isEmpty(filed)) {
                    continue;
                }
                query.fields().include(filed);
            }
        }
        return getMongoTemplate().find(query, AlarmHistory.class);
    }

    /**
     * 按照模板查找历史记录
     *
     * @param templateIds 模板id
     * @param topN        取前N个
     * @return 按创建时间倒序的历史告警
     */
    @Override
    public List<AlarmHistory> selectAlarmHistoryByTemplate(List<String> templateIds, Integer topN) {
        Query query = new Query(Criteria.where("templateId").in(templateIds));
        // topN is unboxed for limit, so it must not be null; a value of 0 leaves the result
        // unlimited.
        query.limit(topN);
        query.with(new Sort(Sort.Direction.DESC, "createTime"));
        return getMongoTemplate().find(query, AlarmHistory.class);
    }

    @Override
    public List<AlarmHistory> selectAlarmHistoryBy(List<String> deviceIds, List<String> detailIds, String message,
                                                   List<String> level, Integer confirmWay, Date beginTime, Date endTime, Long duration, Integer pageNo, Integer pageSize,
                                                   Map<String, String> sorts, List<Integer> ifIndexes, String... fields) {
        // Each given filter adds one criterion and all are joined with $and below; empty lists and
        // blank text count as no filter.
        List<Criteria> criterias = new ArrayList<>();
        if (confirmWay != null) {
            criterias.add(Criteria.where("confirmWay").is(confirmWay));
        }
        if (!Utils.isEmpty(level)) {
            criterias.add(Criteria.where("level").in(level));
        }

        // deviceIds is tested only for null: an empty list still adds an $in with no values, which
        // matches no record, so an empty device scope yields an empty page.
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
            // The escaped text is wrapped in .*? and .* with the i option, giving a
            // case-insensitive match anywhere in message.
            criterias.add(Criteria.where("message").regex(".*?" + escapeSpecialWord(message) + ".*", "i"));
        }
        // A duration of zero or less, like null, adds no filter; otherwise only records lasting at
        // most duration are kept.
        if (duration != null && duration > 0) {
            criterias.add(Criteria.where("duration").lte(duration));
        }
        // Both bounds are inclusive; when only one is given the range stays open on the other
        // side.
        if (beginTime != null && endTime != null) {
            criterias.add(Criteria.where("updateTime").gte(beginTime).lte(endTime));
        } else {
            if (beginTime != null) {
                criterias.add(Criteria.where("updateTime").gte(beginTime));
            }
            if (endTime != null) {
                criterias.add(Criteria.where("updateTime").lte(endTime));
            }
        }
        // An empty $and is refused by the server, so with no filter an empty criterion matches all.
        if (criterias.isEmpty()) criterias.add(new Criteria());

        Criteria[] criteriaList = new Criteria[criterias.size()];
        List<Sort.Order> orderList = new ArrayList<>();
        // Map iteration order sets sort priority, so callers need an ordered map such as
        // LinkedHashMap for a predictable primary sort key.
        if (sorts != null) {
            Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            Map.Entry<String, String> entry = null;
            while (it.hasNext()) {
                entry = it.next();
                String key = entry.getKey();
                // The key level is matched in any case and sorted on levelOrder instead, so levels
                // sort by that field rather than by their text.
                if (key.equalsIgnoreCase("level")) {
                    key = "levelOrder";
                }
                String value = entry.getValue();
                // Only ASC in any case sorts ascending; any other value, null included, sorts
                // descending.
                if ("ASC".equalsIgnoreCase(value)) {
                    order = new Sort.Order(Sort.Direction.ASC, key);
                } else {
                    order = new Sort.Order(Sort.Direction.DESC, key);
                }
                orderList.add(order);
            }
        }
        // pageNo is 1-based: with pageNo 3 and pageSize 20 the pipeline skips 40 records and
        // returns the next 20. Both must be non-null, since they are unboxed here.
        long skipSum = (pageNo - 1) * pageSize;

        Aggregation aggregation = null;
        if (null != fields && fields.length > 0) {
            // The projection runs after the sort and paging, so a sort key missing from fields is
            // still present when sorting. allowDiskUse lets a large sort spill to disk.
            aggregation = Aggregation.newAggregation(new AggregationOperation[]{Aggregation.match(new Criteria().andOperator(criterias.toArray(criteriaList))),
                    Aggregation.sort(Sort.by(orderList)), Aggregation.skip(skipSum), Aggregation.limit(pageSize), Aggregation.project(fields)}
            ).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        } else {
            aggregation = Aggregation.newAggregation(new AggregationOperation[]{
                    Aggregation.match(new Criteria().andOperator(criterias.toArray(criteriaList))),
                    Aggregation.sort(Sort.by(orderList)), Aggregation.skip(skipSum), Aggregation.limit(pageSize)})
                    .withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        }

        // The collection is named here by string while the other methods find it through
        // AlarmHistory.class, so this name must match the collection that class maps to.
        AggregationResults<AlarmHistory> out = getMongoTemplate().aggregate(aggregation, "DView8_AlarmHistory", AlarmHistory.class);
        return out.getMappedResults();
    }

    @Override
    public Long countAlarmHistoryBy(List<String> deviceIds, List<String> detailIds, String message, List<String> level,
                                    Integer confirmWay, Date beginTime, Date endTime, Long duration, List<Integer> ifIndexes) {
        // Mirrors the filters of selectAlarmHistoryBy without sorting or paging, so the total
        // covers the same records the paged search draws from.
        Query query = new Query();
        if (confirmWay != null) {
            query.addCriteria(Criteria.where("confirmWay").is(confirmWay));
        }
        if (!Utils.isEmpty(level)) {
            query.addCriteria(Criteria.where("level").in(level));
        }

        if (deviceIds != null) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if (!Utils.isEmpty(detailIds)) {
            query.addCriteria(Criteria.where("categoryId").in(detailIds));
        }
        if (!Utils.isEmpty(ifIndexes)) {
            query.addCriteria(Criteria.where("ifIndex").in(ifIndexes));
        }
        if (!Utils.isEmpty(message)) {
            query.addCriteria(Criteria.where("message").regex(".*?" + escapeSpecialWord(message) + ".*", "i"));
        }
        if (duration != null && duration > 0) {
            query.addCriteria(Criteria.where("duration").lte(duration));
        }
        // Both bounds go on one criterion because Query.addCriteria rejects a second criterion on
        // a key already in the query.
        if (beginTime != null && endTime != null) {
            query.addCriteria(Criteria.where("updateTime").gte(beginTime).lte(endTime));
        } else {
            if (beginTime != null) {
                query.addCriteria(Criteria.where("updateTime").gte(beginTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("updateTime").lte(endTime));
            }
        }

        return getMongoTemplate().count(query, AlarmHistory.class);
    }


    @Override
    public Long countAlarmByLevelAndType(String level, List<String> deviceIds) {
        // Counts records whose level equals the one given; a null deviceIds list or a blank level
        // drops that filter, and with both missing every record is counted.
        Query query = new Query();
        if (deviceIds != null) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }

        if (!Utils.isEmpty(level)) {
            query.addCriteria(Criteria.where("level").is(level));
        }
        return getMongoTemplate().count(query, AlarmHistory.class);
    }


    @Override
    public List<AlarmHistory> selectByDeviceId(String deviceId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        return getMongoTemplate().find(query, AlarmHistory.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // An empty list returns 0 without a remove call, since an $in over no values would match
        // nothing anyway.
        if (Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult rs = getMongoTemplate().remove(query, AlarmHistory.class);
        long deletedCnt = rs.getDeletedCount();
        return deletedCnt;
    }

    @Override
    public List<AlarmHistory> queryAlarmBy(List<String> deviceIds, List<String> level, Date beginTime, Date endTime) {
        // Uses the same device, level and time filters as selectAlarmHistoryBy, but returns every
        // match at once with no paging or sort.
        Query query = new Query();
        if (deviceIds != null) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if (!Utils.isEmpty(level)) {
            query.addCriteria(Criteria.where("level").in(level));
        }
        if (beginTime != null && endTime != null) {
            query.addCriteria(Criteria.where("updateTime").gte(beginTime).lte(endTime));
        } else {
            if (beginTime != null) {
                query.addCriteria(Criteria.where("updateTime").gte(beginTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("updateTime").lte(endTime));
            }
        }
        return getMongoTemplate().find(query, AlarmHistory.class);
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Removes records whose _id starts with 000000- and ends with -000000, ignoring case;
        // records with other ids are untouched.
        query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));

        getMongoTemplate().remove(query, AlarmHistory.class);
    }

    @Override
    public void retainHistoryAlarms(int delNum) {

        // delNum is the number of records to keep: the method returns at once when the collection
        // already holds that many or fewer.
        long count = getMongoTemplate().count(new Query(), AlarmHistory.class);
        if (count <= delNum) {
            return;
        }
        // The excess is removed in batches of 1000, then the remainder; for 2500 records and
        // delNum 1000 the excess is 1500, giving one batch of 1000 and then one of 500.
        int num = (int) (count - delNum) / 1000;
        for (int i = 0; i < num; i++) {

            Query query = new Query();
            // The query sets no sort, so each batch removes whichever records the store returns
            // first for an empty filter.
            query.limit(1000);
            getMongoTemplate().remove(query, AlarmHistory.class);
        }
        num = (int) (count - delNum) % 1000;
        // a limit of 0 means no limit, which would remove every remaining record
        if (num > 0) {
            Query query = new Query();
            query.limit(num);
            getMongoTemplate().remove(query, AlarmHistory.class);
        }
    }
}
