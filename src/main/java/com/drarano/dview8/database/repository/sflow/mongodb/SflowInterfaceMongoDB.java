/*
 * Reads and writes sFlow interface records in MongoDB, using the MongoTemplate and batch helpers
 * inherited from the base persistence class. Most lookups build a Query from optional filters on
 * deviceIp, index, deviceId, networkId or linkStatus. An empty argument drops its filter rather
 * than matching nothing, so a call with no filters spans the whole collection. Batch insert, batch
 * update and lookup by id are passed straight to the base class. One count runs an aggregation
 * over the sFlow_interface collection, named explicitly. No state is kept between calls.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.model.sflow.SflowInterface;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.SflowInterfacePersistence;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * sFlow 接口的实例
 */
@Component
public class SflowInterfaceMongoDB
    extends DViewPersistenceMongoDB<SflowInterface, String>
    implements SflowInterfacePersistence {

    /**
     * Filters on deviceIp and index. Either argument may be empty, in which case that filter is
     * dropped.
     */
    @Override
    public SflowInterface queryDeviceInterfaceByIpAndIndex(String deviceIp, String index) {
        Query query = new Query();
        if (!Utils.isEmpty(deviceIp)) {
            query.addCriteria(Criteria.where("deviceIp").is(deviceIp));
        }
        if (!Utils.isEmpty(index)) {
            query.addCriteria(Criteria.where("index").is(index));
        }
        // findOne returns the first matching document, or null when none matches. With both
        // arguments empty the query has no criteria, so any one interface in the collection can
        // come back.
        SflowInterface sflowInterface = getMongoTemplate().findOne(query, SflowInterface.class);
        return sflowInterface;
    }

    /**
     * The whole list goes to the inherited batch insert; nothing is filtered or deduplicated here.
     */
    @Override
    public void createDeviceInterfaces(List<SflowInterface> interfaces) {
        super.batchInsert(interfaces);
    }

    @Override
    public SflowInterface selectDeviceInterfaceById(String id) {
        return super.selectById(id);
    }

    /**
     * Each interface is written back by its id through the base-class batch helper.
     */
    @Override
    public void updateDeviceInterfaces(List<SflowInterface> interfaces) {
        super.batchUpdateById(interfaces);
    }

    @Override
    public long queryCount(String deviceIp, String ifIndex) {
        // Uses the same deviceIp and index filters as the single-record lookups; the ifIndex
        // parameter is matched against the stored field named "index". With both arguments empty
        // it counts every interface.
        Query query = new Query();
        if (!Utils.isEmpty(deviceIp)) {
            query.addCriteria(Criteria.where("deviceIp").is(deviceIp));
        }
        if (!Utils.isEmpty(ifIndex)) {
            query.addCriteria(Criteria.where("index").is(ifIndex));
        }
        long count = getMongoTemplate().count(query, SflowInterface.class);
        return count;
    }

    @Override
    public List<SflowInterface> queryDevices(String status) {
        Query query = new Query();
        if (!Utils.isEmpty(status)) {
            // With a one-element array, $in matches interfaces whose linkStatus equals status. An
            // empty status returns every interface.
            query.addCriteria(Criteria.where("linkStatus").in(new Object[] {status}));
        }
        List<SflowInterface> sflowInterfaces = getMongoTemplate().find(query, SflowInterface.class);
        return sflowInterfaces;
    }

    @Override
    public long queryDeviceCount(List<String> deviceIds) {
        // Keeps interfaces whose deviceId is in the list, then groups them by deviceIp, so the
        // result size is the number of distinct IPs. For example, three interfaces on listed
        // devices, two of them sharing one IP, give 2. The createTime sort runs before the match
        // and does not change the count.
        Aggregation aggregation = Aggregation.newAggregation(
            Aggregation.sort(Sort.Direction.ASC, "createTime"),
            Aggregation.match(Criteria.where("deviceId").in(deviceIds)),
            Aggregation.group("deviceIp"));
        AggregationResults<SflowInterface> interfaceInfo = getMongoTemplate()
            .aggregate(aggregation, "sFlow_interface", SflowInterface.class);
        List<SflowInterface> sflowInterfaceList = interfaceInfo.getMappedResults();
        return sflowInterfaceList.size();
    }

    @Override
    public SflowInterface queryInterfaceByIpAndIndex(String deviceIp, String ifIndex) {
        // Same filters and same single-or-null result as queryDeviceInterfaceByIpAndIndex.
        Query query = new Query();
        if (!Utils.isEmpty(deviceIp)) {
            query.addCriteria(Criteria.where("deviceIp").is(deviceIp));
        }
        if (!Utils.isEmpty(ifIndex)) {
            query.addCriteria(Criteria.where("index").is(ifIndex));
        }
        SflowInterface sflowInterface = getMongoTemplate().findOne(query, SflowInterface.class);
        return sflowInterface;
    }

    @Override
    public List<SflowInterface> querySflowInterfacesInIps(List<String> deviceIpList) {
        Query query = new Query();
        // An empty IP list returns every interface, not none.
        if (!Utils.isEmpty(deviceIpList)) {
            query.addCriteria(Criteria.where("deviceIp").in(deviceIpList));
        }
        List<SflowInterface> list = getMongoTemplate().find(query, SflowInterface.class);
        return list;
    }

    @Override
    public List<SflowInterface> queryByDeviceId(String deviceId) {
        // Unlike the overload below, an empty deviceId yields null rather than the whole
        // collection.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        List<SflowInterface> list = getMongoTemplate().find(query, SflowInterface.class);
        return list;
    }

    @Override
    public void removeSfowDevice(List<String> ids) {
        // Returning early matters here: a remove with a criteria-free Query would delete every
        // interface.
        if (Utils.isEmpty(ids)) {
            return;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(ids));
        getMongoTemplate().remove(query, SflowInterface.class);
    }

    @Override
    public List<SflowInterface> queryByDeviceIdsOrIfIndexs(List<String> deviceIds, List<String> indexs, List<String> fields) {
        // Device and index filters go into one Query, so when both are given a document must
        // satisfy both.
        Query query = new Query();
        if (!Utils.isEmpty(deviceIds)) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if (!Utils.isEmpty(indexs)) {
            query.addCriteria(Criteria.where("index").in(indexs));
        }
        if (!Utils.isEmpty(fields)) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    // Including a field switches the query to a projection. Only the listed fields
                    // plus _id are read, and other properties of the mapped objects stay unset. An
                    // empty list, or one with only blank names, returns full documents.
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().find(query, SflowInterface.class);
    }

    @Override
    public List<SflowInterface> queryByDeviceId(String deviceId, String... fields) {
        // An empty deviceId returns the interfaces of every device.
        Query query = new Query();
        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        // 添加字段过滤
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().find(query, SflowInterface.class);
    }

    @Override
    public List<SflowInterface> queryIdsByNetworkIds(List<String> networkIds, String... fields) {
        Query query = new Query();
        if (!Utils.isEmpty(networkIds)) {
            // An empty networkIds list matches every interface. The field projection below works
            // as in the other query methods.
            query.addCriteria(Criteria.where("networkId").in(networkIds));
        }
        // 添加字段过滤
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().find(query, SflowInterface.class);
    }
}
