/*
 * Stores, looks up, pages and updates network port records in MongoDB through the inherited
 * template, and ranks ports by traffic with an aggregation over the hourly traffic collection.
 * Most finders build a Query from one criterion per non-blank argument, so a blank argument widens
 * the match instead of failing, and single-record finders return the first match. Port numbers
 * given as text are trimmed and converted to Integer before matching, because they are stored as
 * numbers. Bulk writers queue one operation per usable record and execute only when something was
 * queued. pageInterfaces and queryCount share buildPageQuery, so a page and its total use the same
 * filter.
 */
package com.drarano.dview8.database.repository.device.mongodb;

import com.drarano.dview8.common.model.device.Interface;
import com.drarano.dview8.common.model.monitor.PortTrafficHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.device.InterfacePersistence;
import com.mongodb.bulk.BulkWriteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * MongoDB store for Interface records. A port is keyed by deviceId plus index (the SNMP ifIndex);
 * portIndex is the port number the traffic records and reports use.
 */
@Component
public class InterfaceMongoDB extends DViewPersistenceMongoDB<Interface, String> implements InterfacePersistence {

    /**
     * Fields returned by the base-info queries when no field list is given.
     */
    private static final String[] BASE_FIELDS = {"id", "deviceId", "index", "portIndex", "name", "description",
            "intfMacAddr", "adminStatus", "operStatus"};

    @Override
    public void deleteByDeviceIdAndIfindexs(String deviceId, List<Integer> ifindexs) {
        // Only the listed indexes of this one device are removed; an empty list removes nothing,
        // since $in with no values matches no document.
        Query query = new Query(Criteria.where("deviceId").is(deviceId));
        query.addCriteria(Criteria.where("index").in(ifindexs));
        getMongoTemplate().remove(query, Interface.class);
    }

    @Override
    public List<PortTrafficHour> selectPortRxTopN(List<String> deviceIds, Integer topN, Boolean isOkay,
            Date yesterdayStart, Date yesterdayEnd) {
        // Ranks by summed inbound octet deltas; isOkay is passed as the descending flag, so true
        // puts the busiest ports first.
        return selectPortTopN(deviceIds, topN, isOkay, yesterdayStart, yesterdayEnd, "ifInOctetsDiff");
    }

    @Override
    public List<PortTrafficHour> selectPortTxTopN(List<String> deviceIds, Integer topN, Boolean isOkay,
            Date yesterdayStart, Date yesterdayEnd) {
        // Same ranking as selectPortRxTopN, but by summed outbound octet deltas.
        return selectPortTopN(deviceIds, topN, isOkay, yesterdayStart, yesterdayEnd, "ifOutOctetsDiff");
    }

    /**
     * Sums each port's hourly traffic in the period and ranks the ports by sortField, descending
     * when isDescending is true.
     */
    private List<PortTrafficHour> selectPortTopN(List<String> deviceIds, Integer topN, Boolean isDescending,
            Date startTime, Date endTime, String sortField) {
        // Both time bounds are inclusive, so an hourly record stamped exactly at endTime is
        // counted.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds)
                .andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        // Null or false sorts ascending, which puts the ports with the least traffic first.
        Direction direction = Boolean.TRUE.equals(isDescending) ? Direction.DESC : Direction.ASC;
        // Stage order matters: match first keeps the sums to the period, sort after group ranks
        // totals rather than single hours, and limit last keeps the top N. Both sums are always
        // computed, so each result carries both totals. Example: a port with hourly inbound deltas
        // 100, 250 and 50 gets ifInOctetsDiff 400. A null topN fails when unboxed for the limit.
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "ifIndex").sum("ifInOctetsDiff").as("ifInOctetsDiff")
                        .sum("ifOutOctetsDiff").as("ifOutOctetsDiff"),
                Aggregation.sort(Sort.by(new Order(direction, sortField))),
                Aggregation.limit(topN));
        // Reads the hourly traffic collection by name, not the collection this class otherwise
        // uses for Interface records.
        AggregationResults<PortTrafficHour> results = getMongoTemplate().aggregate(agg, "DView8_PortTraffic_Hour",
                PortTrafficHour.class);
        return results.getMappedResults();
    }

    @Override
    public List<Interface> queryAll(String... fields) {
        Query query = new Query();
        // With no field names, every port comes back whole.
        includeFields(query, fields);
        return getMongoTemplate().find(query, Interface.class);
    }

    @Override
    public List<Interface> selectByDevId(String devId) {
        return getMongoTemplate().find(new Query(Criteria.where("deviceId").is(devId)), Interface.class);
    }

    @Override
    public Interface selectByMacAndName(String mac, String name) {
        // Blank arguments add no filter. The MAC matches whole and ignores case, as stored MACs are
        // upper-cased.
        Query query = new Query();
        if (!Utils.isEmpty(mac)) {
            query.addCriteria(Criteria.where("intfMacAddr").regex("^" + escapeSpecialWord(mac) + "$", "i"));
        }
        if (!Utils.isEmpty(name)) {
            query.addCriteria(Criteria.where("name").is(name));
        }
        // With both arguments blank the query has no filter, so the first port returned from the
        // whole collection comes back.
        return getMongoTemplate().findOne(query, Interface.class);
    }

    @Override
    public Interface selectByDevIdAndName(String devId, String name) {
        Query query = new Query();
        if (!Utils.isEmpty(devId)) {
            query.addCriteria(Criteria.where("deviceId").is(devId));
        }
        if (!Utils.isEmpty(name)) {
            query.addCriteria(Criteria.where("name").is(name));
        }
        // If several ports of a device share a name, only the first match is returned.
        return getMongoTemplate().findOne(query, Interface.class);
    }

    @Override
    public Interface selectByDevIdAndDesc(String devId, String desDesc) {
        Query query = new Query();
        if (!Utils.isEmpty(devId)) {
            query.addCriteria(Criteria.where("deviceId").is(devId));
        }
        if (!Utils.isEmpty(desDesc)) {
            query.addCriteria(Criteria.where("description").is(desDesc));
        }
        // Like selectByDevIdAndName, but matches the description exactly.
        return getMongoTemplate().findOne(query, Interface.class);
    }

    @Override
    public Interface queryByDevIdAndIndex(String devId, String ifIndex) {
        // The index arrives as text and is stored as a number: "12" matches index 12. Text that is
        // not a number throws NumberFormatException.
        Query query = new Query();
        if (!Utils.isEmpty(devId)) {
            query.addCriteria(Criteria.where("deviceId").is(devId));
        }
        if (!Utils.isEmpty(ifIndex)) {
            query.addCriteria(Criteria.where("index").is(Integer.valueOf(ifIndex.trim())));
        }
        return getMongoTemplate().findOne(query, Interface.class);
    }

    @Override
    public Interface queryByDevIdAndPortIndex(String devId, String portIndex) {
        Query query = new Query();
        if (!Utils.isEmpty(devId)) {
            query.addCriteria(Criteria.where("deviceId").is(devId));
        }
        if (!Utils.isEmpty(portIndex)) {
            // Matches portIndex, the report port number, not the SNMP index. Example: " 3" is
            // trimmed and matches portIndex 3; non-numeric text throws NumberFormatException.
            query.addCriteria(Criteria.where("portIndex").is(Integer.valueOf(portIndex.trim())));
        }
        return getMongoTemplate().findOne(query, Interface.class);
    }

    @Override
    public Interface queryByDevIdAndPortMac(String devId, String portMac) {
        Query query = new Query();
        if (!Utils.isEmpty(devId)) {
            query.addCriteria(Criteria.where("deviceId").is(devId));
        }
        if (!Utils.isEmpty(portMac)) {
            // Anchored and case-insensitive, so the whole stored MAC must match.
            query.addCriteria(Criteria.where("intfMacAddr").regex("^" + escapeSpecialWord(portMac) + "$", "i"));
        }
        return getMongoTemplate().findOne(query, Interface.class);
    }

    @Override
    public List<Interface> selectByMacAndNetIdPage(String macs, String netId, Integer page, Integer pageSize) {
        Query query = new Query();
        if (!Utils.isEmpty(macs)) {
            // The macs value is matched whole as one pattern, anchored and case-insensitive, in
            // the same way as selectByMacAndName.
            query.addCriteria(Criteria.where("intfMacAddr").regex("^" + escapeSpecialWord(macs) + "$", "i"));
        }
        if (!Utils.isEmpty(netId)) {
            query.addCriteria(Criteria.where("networkId").is(netId));
        }
        // page counts from 1. Paging applies only when both values are positive; otherwise every
        // match is returned.
        if (page != null && pageSize != null && page > 0 && pageSize > 0) {
            // Example: page 2 with pageSize 20 skips 20 ports and returns up to 20. No sort is
            // set, so page order is the server's natural order.
            query.with(PageRequest.of(page - 1, pageSize));
        }
        return getMongoTemplate().find(query, Interface.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query(Criteria.where("deviceId").in(deviceIds));
        // Returns how many ports were removed; 0 when none of the devices had ports.
        return getMongoTemplate().remove(query, Interface.class).getDeletedCount();
    }

    @Override
    public void updateByDeviceIds(List<String> deviceIds) {
        // Clears the link occupation of the devices' ports: the neighbour MAC becomes "N/A", the
        // value written when a link is removed.
        Query query = new Query(Criteria.where("deviceId").in(deviceIds));
        Update update = new Update();
        update.set("connectedMac", "N/A");
        // updateMulti touches every port of the listed devices, not just the first match.
        super.updateMulti(query, update, Interface.class);
    }

    @Override
    public long modifyAdminStatus(String deviceId, Integer adminStatus, String ifindex, String operator) {
        Query query = new Query(Criteria.where("deviceId").is(deviceId));
        if (!Utils.isEmpty(ifindex)) {
            // A blank ifindex leaves only the device filter, and updateFirst then changes just the
            // first matching port of that device.
            query.addCriteria(Criteria.where("index").is(Integer.valueOf(ifindex.trim())));
        }
        Update update = new Update();
        update.set("adminStatus", adminStatus);
        // The count is 0 when no port matched or the port already had this status.
        return super.updateFirst(query, update, Interface.class).getModifiedCount();
    }

    @Override
    public long countByDeviceId(String deviceId) {
        return getMongoTemplate().count(new Query(Criteria.where("deviceId").is(deviceId)), Interface.class);
    }

    @Override
    public long upsertByDevIdAndIfIndex(List<Interface> interfaces) {
        // Each port is matched on deviceId and index. Non-null properties are set, so a partial
        // record does not clear stored values; a new port keeps its given id.
        BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, Interface.class);
        int cnt = 0;
        for (Interface intf : interfaces) {
            // Records without a device or index are skipped, since they could not be matched to a
            // stored port.
            if (intf == null || Utils.isEmpty(intf.getDeviceId()) || intf.getIndex() == null) {
                continue;
            }
            Query query = new Query(Criteria.where("deviceId").is(intf.getDeviceId()));
            query.addCriteria(Criteria.where("index").is(intf.getIndex()));
            Update update = new Update();
            for (Entry<String, Object> entry : bean2Map(intf).entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if ("_id".equals(entry.getKey())) {
                    // setOnInsert writes the id only when a new port is created; an existing port
                    // keeps its _id, which MongoDB does not allow to change.
                    update.setOnInsert("_id", entry.getValue());
                } else {
                    update.set(entry.getKey(), entry.getValue());
                }
            }
            ops.upsert(query, update);
            cnt++;
        }
        // Returns early because the driver rejects a bulk write with no operations.
        if (cnt == 0) {
            return 0;
        }
        // Example: three ports sent, one new, one changed and one identical to what is stored,
        // give 1 + 1 = 2.
        BulkWriteResult result = ops.execute();
        // Created plus changed ports; a port written with the values it already held adds 0.
        return result.getUpserts().size() + result.getModifiedCount();
    }

    @Override
    public List<String> selectDeviceIds(Integer operStatus) {
        // A null operStatus matches ports whose operStatus is null or missing.
        Query query = new Query(Criteria.where("operStatus").is(operStatus));
        return distinctDeviceIds(query);
    }

    @Override
    public List<String> selectDeviceIds() {
        return distinctDeviceIds(new Query());
    }

    /**
     * The device ids of the matching ports, each once, in the order first met.
     */
    private List<String> distinctDeviceIds(Query query) {
        // Only deviceId is fetched, to keep the read small; duplicates are removed in Java.
        query.fields().include("deviceId");
        List<Interface> interfaces = getMongoTemplate().find(query, Interface.class);
        // Blank ids are dropped. Example: ports of devices A, A, B and one with an empty id give
        // [A, B].
        return interfaces.stream().map(Interface::getDeviceId).filter(id -> !Utils.isEmpty(id)).distinct()
                .collect(Collectors.toList());
    }

    @Override
    public List<Interface> selectByDevIds(List<String> deviceIds, String... fields) {
        // Unlike queryBaseInfoByDevId, fields are projected only when names are given.
        Query query = new Query(Criteria.where("deviceId").in(deviceIds));
        includeFields(query, fields);
        return getMongoTemplate().find(query, Interface.class);
    }

    @Override
    public void removeMigrationData() {
        // migrated records carry ids of the form 000000-...-000000
        Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, Interface.class);
    }

    @Override
    public List<Interface> pageInterfaces(Map<String, Object> columnMap) {
        Query query = buildPageQuery(columnMap);
        // pageNo and pageSize default to 1 and 15; pageNo counts from 1.
        int pageNo = 1;
        int pageSize = 15;
        // The value must be an Integer, or the cast throws ClassCastException; zero or negative
        // keeps the default.
        if (columnMap.get("pageNo") != null && (Integer) columnMap.get("pageNo") > 0) {
            pageNo = (Integer) columnMap.get("pageNo");
        }
        if (columnMap.get("pageSize") != null && (Integer) columnMap.get("pageSize") > 0) {
            pageSize = (Integer) columnMap.get("pageSize");
        }
        List<Order> orderList = new ArrayList<>();
        if (columnMap.get("sorts") != null) {
            @SuppressWarnings("unchecked")
            Iterator<Entry<String, String>> it = ((Map<String, String>) columnMap.get("sorts")).entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, String> entry = it.next();
                // Only "ASC", in any case, sorts ascending; any other value sorts descending.
                orderList.add(new Order("ASC".equalsIgnoreCase(entry.getValue()) ? Direction.ASC : Direction.DESC,
                        entry.getKey()));
            }
        }
        if (orderList.isEmpty()) {
            // Without sorts, ports come in device order, then by index.
            orderList.add(new Order(Direction.ASC, "deviceId"));
            orderList.add(new Order(Direction.ASC, "index"));
        }
        query.with(Sort.by(orderList));
        // Example: pageNo 3 with pageSize 15 skips 30 ports and returns up to 15.
        query.with(PageRequest.of(pageNo - 1, pageSize));
        return getMongoTemplate().find(query, Interface.class);
    }

    @Override
    public Long queryCount(Map<String, Object> columnMap) {
        // Same filters as pageInterfaces, without paging or sorting.
        return getMongoTemplate().count(buildPageQuery(columnMap), Interface.class);
    }

    /**
     * Filters shared by pageInterfaces and queryCount: deviceId and the status codes match
     * exactly, deviceIds is a list, and name, description and intfMacAddr are case-insensitive
     * substrings.
     */
    @SuppressWarnings("unchecked")
    private Query buildPageQuery(Map<String, Object> columnMap) {
        Query query = new Query();
        if (columnMap.get("deviceId") != null) {
            query.addCriteria(Criteria.where("deviceId").is(columnMap.get("deviceId")));
        }
        // Giving both deviceId and deviceIds puts two criteria on the same key, which
        // Query.addCriteria rejects with an exception.
        if (columnMap.get("deviceIds") != null) {
            query.addCriteria(Criteria.where("deviceId").in((List<String>) columnMap.get("deviceIds")));
        }
        for (String key : new String[]{"name", "description", "intfMacAddr"}) {
            if (!Utils.isEmpty(columnMap.get(key))) {
                // The pattern is not anchored, so "eth" matches both "Eth0/1" and "veth2".
                query.addCriteria(Criteria.where(key).regex(".*?" + escapeSpecialWord(columnMap.get(key).toString()) + ".*", "i"));
            }
        }
        for (String key : new String[]{"adminStatus", "operStatus"}) {
            if (columnMap.get(key) != null) {
                // The match is exact on the map value's type, so a status stored as a number must
                // be passed as an Integer, not text.
                query.addCriteria(Criteria.where(key).is(columnMap.get(key)));
            }
        }
        return query;
    }

    @Override
    public void batchUpdateAdminStatus(String deviceId, List<Integer> ifindexes, String operStatus) {
        // The status arrives as text and is stored as a number, as modifyAdminStatus stores it.
        Query query = new Query(Criteria.where("deviceId").is(deviceId));
        query.addCriteria(Criteria.where("index").in(ifindexes));
        Update update = new Update();
        // Non-numeric text throws NumberFormatException, and a null status fails on trim before
        // any write.
        update.set("adminStatus", Integer.valueOf(operStatus.trim()));
        super.updateMulti(query, update, Interface.class);
    }

    @Override
    public Long countAll() {
        return super.count();
    }

    @Override
    public List<Interface> selectByPage(Integer page, Integer pageSize) {
        // No field names are passed, so whole records come back in _id order.
        return queryInterfaceByPage(page, pageSize);
    }

    @Override
    public List<Interface> queryBaseInfoByDevId(String deviceId) {
        Query query = new Query(Criteria.where("deviceId").is(deviceId));
        // Always projects BASE_FIELDS; callers cannot widen or narrow the projection here.
        includeFields(query, BASE_FIELDS);
        return getMongoTemplate().find(query, Interface.class);
    }

    @Override
    public Interface queryBaseInfoByDevIdAndPortIndex(String deviceId, String portIndex, String... fields) {
        Query query = new Query();
        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        if (!Utils.isEmpty(portIndex)) {
            query.addCriteria(Criteria.where("portIndex").is(Integer.valueOf(portIndex.trim())));
        }
        // When no field names are given, falls back to BASE_FIELDS rather than returning whole
        // records.
        includeFields(query, Utils.isEmpty(fields) ? BASE_FIELDS : fields);
        return getMongoTemplate().findOne(query, Interface.class);
    }

    @Override
    public List<Interface> queryIntfsByDevIds(List<String> accountIds, String... fields) {
        // The accountIds are used as device ids.
        return selectByDevIds(accountIds, fields);
    }

    @Override
    public List<Interface> queryByDeviceId(String deviceId, String... fields) {
        Query query = new Query(Criteria.where("deviceId").is(deviceId));
        includeFields(query, fields);
        return getMongoTemplate().find(query, Interface.class);
    }

    @Override
    public List<Interface> queryIntfsByIds(List<String> interfaceIds, String... fields) {
        // Matches on _id; fields work as in includeFields.
        Query query = new Query(Criteria.where("_id").in(interfaceIds));
        includeFields(query, fields);
        return getMongoTemplate().find(query, Interface.class);
    }

    @Override
    public long updateFiledsById(List<Interface> interfaces, List<String> fields) {
        // Only the named properties are set, nulls included; with no names every property is set.
        BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, Interface.class);
        int cnt = 0;
        for (Interface intf : interfaces) {
            if (intf == null || Utils.isEmpty(intf.getId())) {
                continue;
            }
            Map<String, Object> map = bean2Map(intf);
            // _id is removed so it is never part of $set; the record is matched by its id instead.
            map.remove("_id");
            Update update = new Update();
            for (Entry<String, Object> entry : map.entrySet()) {
                // Property names from bean2Map must equal the listed names exactly to be written.
                if (Utils.isEmpty(fields) || fields.contains(entry.getKey())) {
                    update.set(entry.getKey(), entry.getValue());
                }
            }
            // Records whose update would set nothing are not queued.
            if (update.getUpdateObject().isEmpty()) {
                continue;
            }
            ops.updateOne(new Query(Criteria.where("_id").is(intf.getId())), update);
            cnt++;
        }
        if (cnt == 0) {
            return 0;
        }
        // Returns modified documents only; a record written with the values it already held adds
        // 0.
        return ops.execute().getModifiedCount();
    }

    @Override
    public List<Interface> queryIntfsByDevIds(Map<String, List<String>> devIntfIdsMap, String... fields) {
        // One $or branch per device: its listed port numbers (text, compared as numbers with
        // portIndex), or every port of the device when its list is empty. An empty map gives no
        // ports.
        if (Utils.isEmpty(devIntfIdsMap)) {
            return new ArrayList<>();
        }
        List<Criteria> criterias = new ArrayList<>();
        for (Entry<String, List<String>> item : devIntfIdsMap.entrySet()) {
            // Example: {A: ["1", "2"], B: []} gives (deviceId A and portIndex in [1, 2]) or
            // deviceId B.
            Criteria criteria = Criteria.where("deviceId").is(item.getKey());
            if (!Utils.isEmpty(item.getValue())) {
                List<Integer> portIndexes = item.getValue().stream().map(s -> Integer.valueOf(s.trim()))
                        .collect(Collectors.toList());
                criteria = criteria.and("portIndex").in(portIndexes);
            }
            criterias.add(criteria);
        }
        // A map with a single device still goes through $or, with one branch.
        Query query = new Query(new Criteria().orOperator(criterias.toArray(new Criteria[0])));
        includeFields(query, fields);
        return getMongoTemplate().find(query, Interface.class);
    }

    @Override
    public long updateDeviceInfo(String id, String deviceInfo) {
        // Copies the device's name onto all of its ports.
        Query query = new Query(Criteria.where("deviceId").is(id));
        Update update = new Update();
        update.set("sysName", deviceInfo);
        // Returns the number of ports changed; ports that already held this sysName are not
        // counted.
        return super.updateMulti(query, update, Interface.class).getModifiedCount();
    }

    @Override
    public void modifys(List<Interface> interfaces, String[] fields) {
        // A null or empty field list writes every property, like batchUpdateById.
        if (Utils.isEmpty(fields)) {
            // Returns right after the full write, so the field-list path never runs when no field
            // names are given.
            super.batchUpdateById(interfaces);
            return;
        }
        List<String> fieldList = new ArrayList<>();
        for (String field : fields) {
            fieldList.add(field);
        }
        // The count from updateFiledsById is not returned.
        updateFiledsById(interfaces, fieldList);
    }

    @Override
    public List<Interface> queryInterfaceByPage(Integer pageNum, Integer size, String... fields) {
        // pageNum counts from 1; ports come in _id order so pages do not overlap.
        Query query = new Query();
        includeFields(query, fields);
        query.with(Sort.by(Direction.ASC, "_id"));
        // A null pageNum or size fails when unboxed, and pageNum 0 gives page index -1, which
        // PageRequest.of rejects with IllegalArgumentException.
        query.with(PageRequest.of(pageNum - 1, size));
        return getMongoTemplate().find(query, Interface.class);
    }

    /**
     * Limits the returned properties to the non-blank names given; with none, whole records come
     * back.
     */
    private void includeFields(Query query, String... fields) {
        // A null array adds no projection, so whole records are returned.
        if (fields != null) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
    }
}
