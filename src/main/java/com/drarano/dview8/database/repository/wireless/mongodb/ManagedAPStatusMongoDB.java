/*
 * Spring component that stores and queries ManagedAPStatus documents through the MongoTemplate
 * inherited from DViewPersistenceMongoDB. Most methods build a Query from the arguments that are
 * present, usually skipping absent ones, and run it with find or findOne. Two methods use
 * aggregation pipelines to collect or count apIds for a set of switchIds. Several return only apId
 * values or a projected subset of fields, and updateById converts the entity with bean2Map for the
 * inherited map-based update.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.ManagedAPStatus;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.ManagedAPStatusPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ManagedAPStatusMongoDB extends DViewPersistenceMongoDB<ManagedAPStatus, ObjectId> implements ManagedAPStatusPersistence {

    @Override
    public List<ManagedAPStatus> selectBySwitchId(String switchId, Boolean isManaged) {
        Query query = new Query();
        if (switchId != null) {
            query.addCriteria(Criteria.where("switchId").is(switchId));
        }
        // isManaged splits documents on status. True keeps those where status exists and is
        // neither null nor empty, false keeps those where it is missing, null or empty, and null
        // applies neither filter.
        if (isManaged != null) {
            if (isManaged) {
                query.addCriteria(
                        Criteria.where("status").exists(true).andOperator(Criteria.where("status").ne(null), Criteria.where("status").ne("")));
            } else {
                query.addCriteria(
                        new Criteria().orOperator(Criteria.where("status").exists(false), Criteria.where("status").is(null), Criteria.where("status").is("")));
            }
        }
        return getMongoTemplate().find(query, ManagedAPStatus.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // Removes every document whose switchId is in deviceIds and returns the count.
        query.addCriteria(Criteria.where("switchId").in(deviceIds));

        DeleteResult deleteRs = getMongoTemplate().remove(query, ManagedAPStatus.class);
        long deletedCount = deleteRs.getDeletedCount();

        return deletedCount;
    }

    @Override
    public ManagedAPStatus updateById(ObjectId id, ManagedAPStatus managedAPStatus)
    {
        return super.updateById(id, super.bean2Map(managedAPStatus));
    }

    @Override
    public ManagedAPStatus selectBySwitchIdAndApId(String switchId, String apId) {
        // Here Utils.isEmpty decides whether a filter is applied, rather than a null check, and
        // findOne returns just the first match or null.
        Query query = new Query();
        if (!Utils.isEmpty(switchId)) {
            query.addCriteria(Criteria.where("switchId").is(switchId));
        }
        if (!Utils.isEmpty(apId)) {
            query.addCriteria(Criteria.where("apId").is(apId));
        }
        return getMongoTemplate().findOne(query, ManagedAPStatus.class);
    }

    @Override
    public List<ManagedAPStatus> selectBySwitchIdAndMacs(String switchId, List<String> macs) {
        Query query = new Query();
        if (!Utils.isEmpty(switchId)) {
            query.addCriteria(Criteria.where("switchId").is(switchId));
        }

        // When Utils.isEmpty rejects macs, no mac filter is applied, so the result widens to all
        // documents for switchId rather than none.
        if (!Utils.isEmpty(macs)) {
            query.addCriteria(Criteria.where("mac").in(macs));
        }

        return getMongoTemplate().find(query, ManagedAPStatus.class);
    }


    @Override
    public List<String> selectDeviceIdsBySwitchIds(List<String> switchids) {
        List<String> ids = new ArrayList<String>();
        // Matches documents by switchId and projects apId. One entry is added per matched
        // document, so the same apId can appear more than once.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(Criteria.where("switchId").in(switchids)),
                Aggregation.project("apId")
                );
        AggregationResults<ManagedAPStatus> outList = getMongoTemplate().aggregate(aggregation, ManagedAPStatus.class, ManagedAPStatus.class);
        Iterator<ManagedAPStatus> iterator = outList.iterator();
        while (iterator.hasNext()) {
            ManagedAPStatus ap = iterator.next();
            ids.add(ap.getApId());
        }
        return ids;
    }

    @Override
    public Long countManagedApBtAcIds(List<String> acIds) {
        // Grouping by apId leaves one result per distinct apId, so the size is the count:
        // documents with apIds A, A and B give 2.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(Criteria.where("switchId").in(acIds)),
                Aggregation.group("apId")
        );
        AggregationResults<Map> outList = getMongoTemplate().aggregate(aggregation, ManagedAPStatus.class, Map.class);
        // A null results object is reported as 0.
        return outList == null ? 0L : (long) outList.getMappedResults().size();
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Deletes documents whose switchId matches 000000-anything-000000, in any letter case.
        query.addCriteria(Criteria.where("switchId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, ManagedAPStatus.class);
    }

    @Override
    public ManagedAPStatus queryBySwitchIdAndApId(String switchId, String apId, String... fields) {
        Query query = new Query();
        if (!Utils.isEmpty(switchId)) {
            query.addCriteria(Criteria.where("switchId").is(switchId));
        }
        if (!Utils.isEmpty(apId)) {
            query.addCriteria(Criteria.where("apId").is(apId));
        }
        // Includes each usable field name in the projection, so the result holds only those fields
        // and _id, and unlisted properties stay unset.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().findOne(query, ManagedAPStatus.class);
    }

    @Override
    public List<ManagedAPStatus> queryBySwitchId(String switchId, String... fields) {
        Query query = new Query();
        if (!Utils.isEmpty(switchId)) {
            query.addCriteria(Criteria.where("switchId").is(switchId));
        }
        // Same projection rule as queryBySwitchIdAndApId, applied to every document for the
        // switch.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().find(query, ManagedAPStatus.class);
    }

    @Override
    public List<String> queryAPIdByStatus(String status) {
        Query query = new Query();
        if (!Utils.isEmpty(status)) {
            // The match is anchored at both ends and ignores case, so online would match Online
            // but not Online2.
            query.addCriteria(Criteria.where("status").regex("^" + status + "$", "i"));
        }
        // Only apId (and _id) is loaded, since just the apId values are returned.
        query.fields().include("apId");
        List<ManagedAPStatus> rsList = getMongoTemplate().find(query, ManagedAPStatus.class);
        List<String> apIds = new ArrayList<String>();
        if (!Utils.isEmpty(rsList)) {
            for (ManagedAPStatus rs : rsList) {
                apIds.add(rs.getApId());
            }
        }
        return apIds;
    }

    @Override
    public List<String> queryAPIdByNoStatus(List<String> statusList) {
        Query query = new Query();
        if (!Utils.isEmpty(statusList)) {
            // $nin also matches documents with no status field, and without a list every
            // document's apId is returned.
            query.addCriteria(Criteria.where("status").nin(statusList));
        }
        query.fields().include("apId");
        List<ManagedAPStatus> rsList = getMongoTemplate().find(query, ManagedAPStatus.class);
        List<String> apIds = new ArrayList<String>();
        if (!Utils.isEmpty(rsList)) {
            for (ManagedAPStatus rs : rsList) {
                apIds.add(rs.getApId());
            }
        }
        return apIds;
    }

    @Override
    public List<ManagedAPStatus> queryByMac(String mac) {
        Query query = new Query();
        // Returns null, not an empty list, when mac is empty, so callers must check for null.
        if (Utils.isEmpty(mac)) {
            return null;
        }
        query.addCriteria(Criteria.where("mac").is(mac));
        return getMongoTemplate().find(query, ManagedAPStatus.class);
    }

    @Override
    public List<ManagedAPStatus> queryByAPId(String apId) {
        Query query = new Query();
        // Same null-on-empty rule as queryByMac, here for apId.
        if (Utils.isEmpty(apId)) {
            return null;
        }
        query.addCriteria(Criteria.where("apId").is(apId));
        return getMongoTemplate().find(query, ManagedAPStatus.class);
    }
}
