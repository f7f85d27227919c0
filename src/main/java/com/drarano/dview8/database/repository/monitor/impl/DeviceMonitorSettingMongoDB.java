/*
 * Reads and edits per-device monitor settings in MongoDB. Each document is keyed by deviceId and
 * holds a generalMonitorSettings array, whose elements are matched by categoryId, and a
 * portMonitorSettings array, whose elements are matched by ifIndex. Reads build a Query on
 * deviceId and can limit the returned fields. Writes change array elements through the positional
 * $ operator, which touches the first matching element, or through an array filter, which touches
 * every matching element, and they return the driver's modified count. Aggregations handle lookups
 * across devices, such as listing the device ids whose category settings match.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.DeviceMonitorSetting;
import com.drarano.dview8.common.model.monitor.GeneralMonitorSetting;
import com.drarano.dview8.common.model.monitor.PortMonitorSetting;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.DeviceMonitorSettingPersistence;
import com.mongodb.BasicDBObject;
import com.mongodb.client.model.UpdateOptions;
import com.mongodb.client.result.DeleteResult;
import com.mongodb.client.result.UpdateResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bson.Document;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class DeviceMonitorSettingMongoDB extends DViewPersistenceMongoDB<DeviceMonitorSetting, String> implements DeviceMonitorSettingPersistence
{

    /**
     * Field names that Utils.isEmpty rejects are skipped, and with no usable names the whole
     * document comes back; findOne gives the first match or null when no document has this
     * deviceId.
     */
    @Override
    public DeviceMonitorSetting selectByDeviceId(String deviceId, String... fields)
    {

        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        // 输出字段
        if (null != fields && fields.length > 0)
        {
            for (String field : fields)
            {
                if (!Utils.isEmpty(field))
                {
                    query.fields().include(field);
                }
            }
        }
        return (getMongoTemplate()).findOne(query, DeviceMonitorSetting.class);
    }

    @Override
    public DeviceMonitorSetting deleteByDeviceId(String deviceId)
    {

        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));

        // findAndRemove deletes one matching document and returns it as it was, or null when
        // nothing matched.
        return (getMongoTemplate()).findAndRemove(query, DeviceMonitorSetting.class);
    }

    @Override
    public DeviceMonitorSetting updateById(String id, DeviceMonitorSetting deviceMonitorSetting)
    {

        // The bean is flattened into a field map by bean2Map and then written through the
        // inherited map-based updateById.
        Map<String, Object> map = bean2Map(deviceMonitorSetting);
        return super.updateById(id, map);
    }

    @Override
    public long turnOnOffGeneralMonitor(String deviceId, String categoryId, boolean isOpen)
    {

        // Both conditions sit on the same query, so the $ in the update refers to the
        // generalMonitorSettings element that matched categoryId; only the first such element, in
        // the first matching document, is changed.
        Query query = Query.query(Criteria
                .where("deviceId").is(deviceId).and("generalMonitorSettings.categoryId").is(categoryId));
        Update update = new Update();
        update.set("generalMonitorSettings.$.isOpen", isOpen);
        UpdateResult rs = super.updateFirst(query, update, DeviceMonitorSetting.class);
        // The modified count is 0 both when nothing matched and when isOpen already had the
        // requested value.
        long updateCnt = rs.getModifiedCount();
        return updateCnt;
    }

    @Override
    public long updateGeneralMonitorSetting(String deviceId, List<String> deviceIds, String categoryId,
                                            GeneralMonitorSetting model)
    {

        // When deviceId and deviceIds are both empty, the match falls back to every document that
        // has an element with this categoryId.
        Query query = new Query();
        if (!Utils.isEmpty(deviceId))
        {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        if (!Utils.isEmpty(deviceIds))
        {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        query.addCriteria(Criteria.where("generalMonitorSettings.categoryId").is(categoryId));

        // Only the non-null fields of model are written, so a model carrying only interval leaves
        // isOpen unchanged.
        Update update = new Update();
        if (null != model.getIsOpen())
        {
            update.set("generalMonitorSettings.$.isOpen", model.getIsOpen());
        }
        if (null != model.getInterval())
        {
            update.set("generalMonitorSettings.$.interval", model.getInterval());
        }
        // updateMulti covers every matching document, but inside each document the $ operator
        // still changes only the first element with this categoryId.
        return super.updateMulti(query, update, DeviceMonitorSetting.class).getModifiedCount();
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds)
    {

        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));

        // Every document whose deviceId is in the list is removed, and the count of removed
        // documents is returned.
        DeleteResult rs = getMongoTemplate().remove(query, DeviceMonitorSetting.class);
        return rs.getDeletedCount();
    }

    @Override
    public long turnOnOffPortMonitor(String deviceId, int ifIndex, boolean isOpen)
    {

        // This mirrors turnOnOffGeneralMonitor for ports: $ binds to the first portMonitorSettings
        // element whose ifIndex matched.
        Query query = Query.query(Criteria.where("deviceId").is(deviceId).and("portMonitorSettings.ifIndex").is(ifIndex));
        Update update = new Update();
        update.set("portMonitorSettings.$.isOpen", isOpen);
        UpdateResult rs = super.updateFirst(query, update, DeviceMonitorSetting.class);

        long updateCnt = rs.getModifiedCount();
        return updateCnt;
    }

    @Override
    public long initPortMonitorSettings(String deviceId, List<PortMonitorSetting> settings)
    {

        Query query = Query.query(Criteria.where("deviceId").is(deviceId));
        Update update = new Update();
        // The whole portMonitorSettings array is replaced, not merged, in every document with this
        // deviceId.
        update.set("portMonitorSettings", settings);
        UpdateResult rs = super.updateMulti(query, update, DeviceMonitorSetting.class);

        long updateCnt = rs.getModifiedCount();
        return updateCnt;
    }

    @Override
    public long addPortMonitorSetting(String deviceId, PortMonitorSetting setting)
    {

        return 0;
    }

    @Override
    public boolean queryByRangeScheduleId(String scheduleRangeId)
    {

        return false;
    }

    @Override
    public long updatePortMonitorSettings(String deviceId, List<Integer> ifIndexes, PortMonitorSetting model)
    {

        // A document qualifies when any of its ports has an ifIndex in the list; the array filter
        // then chooses which elements inside it are written.
        Query query = Query.query(Criteria
                .where("deviceId").is(deviceId).and("portMonitorSettings.ifIndex")
                .in(ifIndexes));
        Update update = new Update();
        // Every listed port is an array element, picked by an array filter
        update.set("portMonitorSettings.$[p].isOpen", model.getIsOpen());
        // The driver's updateMany is called with UpdateOptions.arrayFilters so that p binds to
        // each element whose ifIndex is in the list; for example, with ifIndexes [1, 3] and ports
        // 1, 2 and 3, ports 1 and 3 get isOpen and port 2 keeps its value.
        UpdateResult rs = getMongoTemplate().getCollection(getMongoTemplate().getCollectionName(DeviceMonitorSetting.class)).updateMany(
                query.getQueryObject(), update.getUpdateObject(), new UpdateOptions().arrayFilters(Arrays.asList(
                        new Document("p.ifIndex", new Document("$in", ifIndexes)))));

        long updateCnt = rs.getModifiedCount();
        return updateCnt;
    }

    @Override
    public List<DeviceMonitorSetting> queryByDeviceIdsOrIfIndexs(List<String> deviceIds, List<Integer> ifIndexs)
    {

        // The result is null, not an empty list, when neither filter is given.
        if (Utils.isEmpty(deviceIds) && Utils.isEmpty(ifIndexs))
        {
            return null;
        }
        List<AggregationOperation> operations = new ArrayList<AggregationOperation>();
        Criteria qryParmas = new Criteria();
        if (!Utils.isEmpty(deviceIds))
        {
            qryParmas.andOperator(Criteria.where("deviceId").in(deviceIds));
        }
        if (!Utils.isEmpty(ifIndexs))
        {
            // a second andOperator on the same Criteria throws, so this condition is chained with and
            qryParmas.and("portMonitorSettings.ifIndex").in(ifIndexs);
        }
        operations.add(
                Aggregation.match(qryParmas));
        // The projection keeps the whole portMonitorSettings array, so asking for ifIndex 2 on a
        // device with ports 1, 2 and 3 returns all three ports.
        operations.add(Aggregation.project("id", "deviceId",
                "portMonitorSettings"));

        Aggregation aggregation = Aggregation.newAggregation(operations);
        AggregationResults<DeviceMonitorSetting> results =
                getMongoTemplate().aggregate(aggregation,
                        DeviceMonitorSetting.class,
                        DeviceMonitorSetting.class);

        List<DeviceMonitorSetting> settings = results.getMappedResults();

        return settings;
    }

    @Override
    public DeviceMonitorSetting queryPortSettingByDevId(String deviceId)
    {

        // An empty deviceId gives null without querying.
        if (Utils.isEmpty(deviceId))
        {
            return null;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        // Only the id, deviceId and port array are loaded, which leaves generalMonitorSettings
        // unset on the result.
        List<String> fields = Arrays.asList("id", "deviceId",
                "portMonitorSettings");
        // 输出字段
        for (String field : fields)
        {
            query.fields().include(field);
        }
        return (getMongoTemplate()).findOne(query, DeviceMonitorSetting.class);
    }

    @Override
    public List<DeviceMonitorSetting> queryByDeviceIds(List<String> deviceIds, String... fields)
    {

        Query query = new Query();
        // The field handling is the same as in selectByDeviceId; find returns every document whose
        // deviceId is in the list.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        // 输出字段
        if (null != fields && fields.length > 0)
        {
            for (String field : fields)
            {
                if (!Utils.isEmpty(field))
                {
                    query.fields().include(field);
                }
            }
        }
        return (getMongoTemplate()).find(query, DeviceMonitorSetting.class);
    }

    @Override
    public void removeMigrationData()
    {

        // Every matching document is deleted, and the delete result is discarded.
        Query query = new Query();
        // Migrated records use device ids of the form 000000-...-000000
        query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        (getMongoTemplate()).remove(query, DeviceMonitorSetting.class);
    }

    @Override
    public long addGeneralMonitorSetting(String deviceId, GeneralMonitorSetting model)
    {

        Query query = Query.query(Criteria.where("deviceId").is(deviceId));
        Update update = new Update();
        // $push appends the model even when an element with the same categoryId already exists,
        // and updateFirst limits the change to one document.
        update.push("generalMonitorSettings", model);
        UpdateResult rs = super.updateFirst(query, update, DeviceMonitorSetting.class);
        return rs.getModifiedCount();
    }

    @Override
    public long addGeneralMonitorSettings(List<String> deviceIds, GeneralMonitorSetting model)
    {

        Query query = Query.query(Criteria.where("deviceId").in(deviceIds));
        Update update = new Update();
        update.push("generalMonitorSettings", model);
        UpdateResult rs = super.updateMulti(query, update, DeviceMonitorSetting.class);
        return rs.getModifiedCount();
    }

    @Override
    public long deleteGeneralMonitorSettings(List<String> deviceIds, String categoryId)
    {

        Query query = Query.query(Criteria.where("deviceId").in(deviceIds));
        Update update = new Update();
        // $pull removes every element whose categoryId equals the given one, in each listed
        // device.
        update.pull("generalMonitorSettings", new BasicDBObject("categoryId", categoryId));
        UpdateResult rs = super.updateMulti(query, update, DeviceMonitorSetting.class);
        return rs.getModifiedCount();
    }

    @Override
    public List<String> getDeviceIds(String categoryId, Boolean isOpen, Integer interval)
    {

        List<String> rs = new ArrayList<String>();
        List<Criteria> criterias = new ArrayList<Criteria>();
        criterias.add(Criteria.where("generalMonitorSettings.categoryId").is(categoryId));
        if (null != isOpen)
        {
            criterias.add(Criteria.where("generalMonitorSettings.isOpen").is(isOpen));
        }
        if (null != interval)
        {
            criterias.add(Criteria.where("generalMonitorSettings.interval").is(interval));
        }

        // The array is sized to the list so that toArray fills it in place.
        Criteria[] criteriaArray = new Criteria[criterias.size()];
        // Unwinding first yields one document per array element, so all criteria must hold on the
        // same element; a device with {A, closed} and {B, open} does not match category A with
        // isOpen true.
        Aggregation aggregation = Aggregation.newAggregation(Aggregation.unwind("generalMonitorSettings"),
                Aggregation.match(new Criteria().andOperator(criterias
                        .toArray(criteriaArray))),
                Aggregation.project("deviceId"));
        AggregationResults<Document> results =
                getMongoTemplate().aggregate(aggregation,
                        DeviceMonitorSetting.class,
                        Document.class);

        List<Document> list = results.getMappedResults();
        if (!Utils.isEmpty(list))
        {
            // The set folds repeats that come from several matching elements of one device, so the
            // returned order is not defined.
            Set<String> set = new HashSet<String>();
            for (Document document : list)
            {
                if (!Utils.isEmpty(document.getString("deviceId")))
                {
                    set.add(document.getString("deviceId"));
                }
            }
            rs.addAll(set);
        }
        return rs;
    }

}
