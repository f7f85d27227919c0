/*
 * Spring component storing device groups in MongoDB, where each document has an _id, userId, name,
 * description, a deviceIds array and updateTime. Reads filter by owner, member device, _id or
 * name, optionally limiting returned fields and sorting. Changes build partial Update objects
 * ($set, $pullAll) passed to the inherited upsert, so only supplied values overwrite stored ones;
 * inserts go through the inherited insert and batchInsert.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.DeviceGroup;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.DeviceGroupPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Field;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class DeviceGroupMongoDB extends DViewPersistenceMongoDB<DeviceGroup, String> implements DeviceGroupPersistence {

    @Override
    public List<DeviceGroup> queryDeviceGroups(List<String> userIds, List<String> deviceIds, Map<String, String> sorts, List<String> fields) {
        // Filters are ANDed and an empty list drops its filter, so all-empty arguments return
        // every group. The deviceIds criterion matches groups whose array holds any listed id.
        Query query = new Query();
        if (!Utils.isEmpty(userIds)) {
            query.addCriteria(Criteria.where("userId").in(userIds));
        }
        if(!Utils.isEmpty(deviceIds)) {
            query.addCriteria(Criteria.where("deviceIds").in(deviceIds));
        }
        // Listing fields limits the returned documents to them; unlisted fields come back unset on
        // the entity.
        if(!Utils.isEmpty(fields)){
            Field findFields = query.fields();
            fields.forEach(findFields::include);
        }
        // A value of "ASC" in any case sorts ascending; anything else, null included, sorts
        // descending. Key precedence follows the map's iteration order: {name: "asc", updateTime:
        // "x"} iterated in that order sorts by name ascending, then updateTime descending.
        if(!Utils.isEmpty(sorts)){
            List<Sort.Order> orderList = new ArrayList<>();
            Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if("ASC".equalsIgnoreCase(value)) {
                    order = new Sort.Order(
                            Sort.Direction.ASC,
                            key
                    );
                }else {
                    order = new Sort.Order(
                            Sort.Direction.DESC,
                            key
                    );
                }
                orderList.add(order);
            }
            // 设置排序
            query.with(Sort.by(orderList));
        }
        return getMongoTemplate().find(query, DeviceGroup.class);
    }
    @Override
    public void createDeviceGroup(DeviceGroup deviceGroup) {
        super.insert(deviceGroup);
    }
    @Override
    public void updateDeviceGroup(DeviceGroup deviceGroup) {
        // updateTime is always set from the entity, even when null, while empty name, description
        // or deviceIds leave the stored values, so this method cannot clear them.
        Query query = new Query(Criteria.where("_id").is(deviceGroup.getId()));
        Update update = new Update();
        update.set("updateTime", deviceGroup.getUpdateTime());
        if(!Utils.isEmpty(deviceGroup.getName()))
            update.set("name", deviceGroup.getName());
        if(!Utils.isEmpty(deviceGroup.getDescription()))
            update.set("description", deviceGroup.getDescription());
        if(!Utils.isEmpty(deviceGroup.getDeviceIds()))
            update.set("deviceIds", deviceGroup.getDeviceIds());

        super.upsert(query, update, DeviceGroup.class);
    }

    @Override
    public void removeDeviceGroupById(String id) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id));

        getMongoTemplate().remove(query, DeviceGroup.class);
    }

    @Override
    public DeviceGroup selectDeviceGroupById(String id) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id));
        return getMongoTemplate().findOne(query, DeviceGroup.class);
    }

    @Override
    public void removeDevice(String id, List<String> deviceIds) {
        Query query = new Query(Criteria.where("_id").is(id));
        Update update = new Update();
        // Stamps updateTime with the current epoch milliseconds; pullAll removes every occurrence
        // of each listed id, and an empty list only refreshes the timestamp.
        update.set("updateTime", new Date().getTime());
        if(!Utils.isEmpty(deviceIds))
           update.pullAll("deviceIds", deviceIds.toArray());

        super.upsert(query, update, DeviceGroup.class);
    }

    @Override
    public List<String> queryDeviceIdsById(String id) {
        Query query = new Query(Criteria.where("_id").is(id));
        // Only deviceIds is fetched; null means no group has this id.
        query.fields().include("deviceIds");
        DeviceGroup deviceGroup = getMongoTemplate().findOne(query, DeviceGroup.class);
        return deviceGroup==null?null:deviceGroup.getDeviceIds();
    }

    @Override
    public DeviceGroup findDeviceGroup(String name) {
        Query query = new Query();
        // Exact, case-sensitive name match; with several matches only the first is returned.
        query.addCriteria(Criteria.where("name").is(name));
        return getMongoTemplate().findOne(query, DeviceGroup.class);
    }

    @Override
    public void removeMigrationData() {
        // Deletes groups whose _id, matched case-insensitively, starts with "000000-" and ends
        // with "-000000".
        Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, DeviceGroup.class);
    }

    @Override
    public void createDeviceGroups(List<DeviceGroup> deviceGroups) {
        super.batchInsert(deviceGroups);
    }

    /**根据Id批量查询设备分组的字段
     */
    @Override
    public List<DeviceGroup> queryDeviceGroupByIds(List<String> groupIds, String... fields) {
        // Empty groupIds applies no id filter and returns all groups; blank field names are
        // skipped, and with none left full documents are returned.
        Query query = new Query();
        if (!Utils.isEmpty(groupIds)) {
            query.addCriteria(Criteria.where("_id").in(groupIds));
        }
        if (null != fields && fields.length>0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

        return getMongoTemplate().find(query, DeviceGroup.class);
    }
}
