/*
 * Keeps one kind of trap status record per device in MongoDB through the inherited template. It
 * deletes by device id list, looks up a single device's status, and lists statuses for several
 * devices, optionally limited to chosen fields. The delete returns 0 for an empty id list without
 * a database call, while the lookups pass the list straight into an in clause.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.TrapStatus;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.TrapStatusPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Trap状态数据持久化
 **/
@Component
public class TrapStatusMongoDB extends DViewPersistenceMongoDB<TrapStatus, ObjectId> implements TrapStatusPersistence {

    /**
     * 删除与设备列表对应的Trap状态数据
     *
     * @param deviceIds 设备ids
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // A list that Utils.isEmpty reports empty returns 0 with no database call.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));

        DeleteResult deleteRs = this.getMongoTemplate().remove(query, TrapStatus.class);
        // The count comes from the driver's delete result, so it reflects documents actually
        // removed.
        return deleteRs.getDeletedCount();
    }

    /**
     * 根据设备id查询Trap状态
     *
     * @param deviceId 设备id
     */
    @Override
    public TrapStatus selectByDeviceId(String deviceId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        // findOne returns the first matching record, or null when none matches. If several share a
        // deviceId, no sort decides which one comes back.
        return this.getMongoTemplate().findOne(query, TrapStatus.class);
    }

    /**
     * 根据设备idss查询Trap状态
     *
     * @param deviceIds 设备idss
     */
    @Override
    public List<TrapStatus> selectByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // An empty list gives an in clause with no values, which matches nothing, so an empty list
        // is returned.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        return this.getMongoTemplate().find(query, TrapStatus.class);
    }

    /**
     * 查询Trap状态
     *
     * @param deviceIds 设备idss
     * @param fields    查询字段
     */
    @Override
    public List<TrapStatus> queryByDeviceIds(List<String> deviceIds, String... fields) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        // Non-blank field names become an inclusion projection, and fields left out stay unset on
        // the returned TrapStatus objects. Without names, whole documents are read.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (Utils.isEmpty(field)) continue;
                query.fields().include(field);
            }
        }
        return this.getMongoTemplate().find(query, TrapStatus.class);
    }
}
