/*
 * Deletes and ranks storage records in MongoDB by device. selectMonitorTopN returns every matching
 * record ordered by utilization, with no cap on how many.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.Storage;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.StoragePersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 
 * 存储信息MongoDB实现
 * 
 */
@Component
public class StorageMongoDB extends DViewPersistenceMongoDB<Storage, ObjectId> implements StoragePersistence {

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = getMongoTemplate().remove(query, Storage.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public List<Storage> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Boolean isDescendingOrder) {
        Sort.Direction sort = Sort.Direction.DESC;
        // isDescendingOrder is unboxed, so null throws NullPointerException; true puts the highest
        // utilization first, false the lowest first.
        if (isDescendingOrder) {
            sort =  Sort.Direction.DESC;
        } else {
            sort =  Sort.Direction.ASC;
        }

        Query query = new Query();
        // A null list applies no device filter, while an empty list makes $in match no records.
        if(deviceIds != null){
        	query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        query.with(new Sort(sort, "utilization"));

        return getMongoTemplate().find(query, Storage.class);
    }


}
