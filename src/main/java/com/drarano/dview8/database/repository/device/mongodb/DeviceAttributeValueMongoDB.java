/*
 * Reads and deletes device attribute values stored in MongoDB, building each lookup from optional
 * filters on device id and oid. A filter is added only for an argument that is present, so leaving
 * out every argument turns a lookup into a match on every document.
 */
package com.drarano.dview8.database.repository.device.mongodb;

import com.drarano.dview8.common.model.monitor.DeviceAttributeValue;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.device.DeviceAttributeValuePersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class DeviceAttributeValueMongoDB extends
        DViewPersistenceMongoDB<DeviceAttributeValue, String> implements DeviceAttributeValuePersistence {

    @Override
    public DeviceAttributeValue queryDeviceByDeviceIdAndOid(String deviceId, String oid) {
        // Returns only the first match. When deviceId and oid are both empty, the query has no
        // criteria and findOne returns whichever document the collection yields first.
        Query query = new Query();
        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        if (!Utils.isEmpty(oid)) {
            query.addCriteria(Criteria.where("oid").is(oid));
        }
        return getMongoTemplate().findOne(query, DeviceAttributeValue.class);
    }

    @Override
    public List<DeviceAttributeValue> selectByDeviceIdAndOids(String deviceId, List<String> oids) {
        // Unlike the lookup above, only null skips a filter here. An empty oids list still adds an
        // in clause with no values, which matches nothing.
        Query query = new Query();
        if(deviceId != null){
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        if(oids != null){
            query.addCriteria(Criteria.where("oid").in(oids));
        }
        return  getMongoTemplate().find(query,DeviceAttributeValue.class);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // A null or empty list returns 0 before any query runs, so remove never receives an empty
        // in clause.
        if (Utils.isEmpty(deviceIds)) return 0;
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult rs = getMongoTemplate().remove(query, DeviceAttributeValue.class);
        return rs.getDeletedCount();
    }

}
