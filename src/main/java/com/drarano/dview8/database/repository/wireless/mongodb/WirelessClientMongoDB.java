/*
 * Reads, counts and deletes current wireless client records in MongoDB through the MongoTemplate
 * from DViewPersistenceMongoDB. Each client document carries both deviceId and apId; some methods
 * filter on one, some on the other, and some on either. The paging, counting and SSID-summary
 * methods share one aggregation shape. It joins DView8_APManaged on deviceId = switchId, unwinds
 * while keeping unmatched clients, and flags whether the joined apId equals the client's apId. It
 * then drops joined rows that are not a matching, directly managed AP. Grouping methods return raw
 * maps, and several rename the group key _id to a readable name.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessClient;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessClientPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class WirelessClientMongoDB extends DViewPersistenceMongoDB<WirelessClient, ObjectId> implements WirelessClientPersistence {


    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // A record is removed when the list holds either its deviceId or its apId, so one id list
        // clears clients recorded under that id in either role.
        Query query = new Query(new Criteria().orOperator(Criteria.where("deviceId").in(deviceIds),
                Criteria.where("apId").in(deviceIds)));
        DeleteResult deleteRs = this.getMongoTemplate().remove(query, WirelessClient.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public List<WirelessClient> selectClientByPage(String acId, List<String> deviceIds, String mac, String ssidName, List<String> ssids, String vagueSSIDName, Integer pageNo,
                                                   Integer pageSize, Map<String, String> sorts) {

        List<Sort.Order> orderList = new ArrayList<>();
        // sorts must not be null, since its entry set is iterated directly. Its iteration order
        // sets sort priority. A value of "ASC" in any letter case sorts ascending, and any other
        // value, null included, sorts descending.
        Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
        Sort.Order order = null;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if ("ASC".equalsIgnoreCase(value)) {
                order = new Sort.Order(Sort.Direction.ASC, key);
            } else {
                order = new Sort.Order(Sort.Direction.DESC, key);
            }
            orderList.add(order);
        }


        List<Criteria> criterias = new ArrayList<>();
        if (!Utils.isEmpty(acId)) {
            criterias.add(Criteria.where("deviceId").is(acId));
        }
        // A null list adds no AP filter, while an empty list adds $in [] and so matches no client.
        if (deviceIds != null) {
            criterias.add(Criteria.where("apId").in(deviceIds));
        }
        if (ssids != null) {
            criterias.add(Criteria.where("radioInterface").in(ssids));
        }
        // An exact ssidName takes precedence, and the vague name is used only when ssidName is
        // empty.
        if (!Utils.isEmpty(ssidName)) {
            criterias.add(Criteria.where("ssid").is(ssidName));
        } else if (!Utils.isEmpty(vagueSSIDName)) {
            // Pattern.quote makes the text literal, so "a.b" matches only names containing a.b,
            // and the "i" option makes the substring match case-insensitive.
            criterias.add(Criteria.where("ssid").regex(".*?" + Pattern.quote(vagueSSIDName) + ".*", "i"));
        }
        if (!Utils.isEmpty(mac)) {
            criterias.add(Criteria.where("mac").regex(".*?" + Pattern.quote(mac) + ".*", "i"));
        }
        // The array is sized to the list so toArray fills it. Paging happens after sorting: pageNo
        // 3 with pageSize 20 skips 40 and keeps 20, and pageNo 1 or below skips none. Both
        // Integers are unboxed, so neither may be null, and (pageNo - 1L) keeps the product in
        // long arithmetic.
        Criteria[] array = new Criteria[criterias.size()];
        // Clients reported by an AC are kept only when their AP is directly managed by that AC
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criterias.isEmpty() ? new Criteria() : new Criteria().andOperator(criterias.toArray(array))),
                Aggregation.lookup("DView8_APManaged", "deviceId", "switchId", "acManagedAps"),
                Aggregation.unwind("acManagedAps", true),
                Aggregation.project("deviceId", "apId", "authTime", "connectionTime", "radioInterface",
                        "ip", "ssid", "mac", "rxBps", "txBps", "txPps", "rxPps", "acManagedAps")
                        .andExpression("$apId==$acManagedAps.apId").as("falg"),
                Aggregation.match(new Criteria().orOperator(Criteria.where("acManagedAps").exists(false), new Criteria().andOperator(Criteria.where("falg").is(true), Criteria.where("acManagedAps.directlyMng").is(true)))),
                Aggregation.project("deviceId", "apId", "authTime", "connectionTime", "radioInterface",
                        "ip", "ssid", "mac", "rxBps", "txBps", "txPps", "rxPps"),
                Aggregation.sort(Sort.by(orderList)),
                Aggregation.skip(pageNo > 1 ? (pageNo - 1L) * pageSize : 0L),
                Aggregation.limit(pageSize)
        );
        // Example of the filter stages: a client with deviceId A and apId X is joined to managed
        // rows {switchId A, apId X, directlyMng true} and {switchId A, apId Y, directlyMng true}.
        // This unwinds to two rows, falg is true only for the X row, and one row survives. A
        // client whose deviceId matches no switchId has no acManagedAps field and passes through.
        // A client whose joined rows include no directly managed match for its apId is dropped.
        AggregationResults<WirelessClient> aggList = getMongoTemplate().aggregate(agg, "DView8_Wireless_Client",
                WirelessClient.class);
        return aggList.getMappedResults();
    }

    @Override
    public Long countClient(String acId, List<String> deviceIds, String mac, List<String> ssids, String ssidName, String vagueSSIDName) {
        // Builds the same filters as selectClientByPage, with the same null and empty-list rules.
        List<Criteria> criterias = new ArrayList<>();
        if (!Utils.isEmpty(acId)) {
            criterias.add(Criteria.where("deviceId").is(acId));
        }
        if (deviceIds != null) {
            criterias.add(Criteria.where("apId").in(deviceIds));
        }
        if (ssids != null) {
            criterias.add(Criteria.where("radioInterface").in(ssids));
        }
        if (!Utils.isEmpty(ssidName)) {
            criterias.add(Criteria.where("ssid").is(ssidName));
        } else if (!Utils.isEmpty(vagueSSIDName)) {
            criterias.add(Criteria.where("ssid").regex(".*?" + Pattern.quote(vagueSSIDName) + ".*", "i"));
        }
        if (!Utils.isEmpty(mac)) {
            criterias.add(Criteria.where("mac").regex(".*?" + Pattern.quote(mac) + ".*", "i"));
        }
        Criteria[] array = new Criteria[criterias.size()];
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criterias.isEmpty() ? new Criteria() : new Criteria().andOperator(criterias.toArray(array))),
                Aggregation.lookup("DView8_APManaged", "deviceId", "switchId", "acManagedAps"),
                Aggregation.unwind("acManagedAps", true),
                Aggregation.project("deviceId", "apId", "authTime", "connectionTime", "radioInterface",
                        "ip", "ssid", "mac", "rxBps", "txBps", "txPps", "rxPps", "acManagedAps")
                        .andExpression("$apId==$acManagedAps.apId").as("falg"),
                Aggregation.match(new Criteria().orOperator(Criteria.where("acManagedAps").exists(false), new Criteria().andOperator(Criteria.where("falg").is(true), Criteria.where("acManagedAps.directlyMng").is(true)))),
                Aggregation.project("deviceId", "apId", "authTime", "connectionTime", "radioInterface",
                        "ip", "ssid", "mac", "rxBps", "txBps", "txPps", "rxPps")
        );
        AggregationResults<WirelessClient> aggList = getMongoTemplate().aggregate(agg, "DView8_Wireless_Client",
                WirelessClient.class);
        // The count is the number of rows the pipeline returns after the managed-AP filter. Every
        // matching client is therefore mapped to a WirelessClient just to be counted, and no
        // paging applies.
        return aggList == null ? 0L : (long) aggList.getMappedResults().size();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List<Map> groupSumBySSID() {
        // Applies the managed-AP filter to every client with no other match stage. It then counts
        // clients per deviceId, apId, radioInterface and ssid combination, ordered by ssid
        // ascending.
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.lookup("DView8_APManaged", "deviceId", "switchId", "acManagedAps"),
                Aggregation.unwind("acManagedAps", true),
                Aggregation.project("deviceId", "apId", "radioInterface", "ssid", "acManagedAps")
                        .andExpression("$apId==$acManagedAps.apId").as("falg"),
                Aggregation.match(new Criteria().orOperator(Criteria.where("acManagedAps").exists(false), new Criteria().andOperator(Criteria.where("falg").is(true), Criteria.where("acManagedAps.directlyMng").is(true)))),
                Aggregation.group("deviceId", "apId", "radioInterface", "ssid").count().as("sum"),
                Aggregation.sort(new Sort(Sort.Direction.ASC, "ssid")));

        AggregationResults<Map> values = getMongoTemplate().aggregate(agg, "DView8_Wireless_Client", Map.class);
        return values.getMappedResults();
    }

    @Override
    public Long countClientSumByDevIds(List<String> deviceIds) {
        // A null list counts every client; apId is the field matched.
        Query query = new Query();
        if (deviceIds != null) {
            query.addCriteria(Criteria.where("apId").in(deviceIds));
        }
        return getMongoTemplate().count(query, WirelessClient.class);
    }

    @Override
    public List<Map<String, Object>> countClientByAp(List<String> deviceIds) {
        List<Map<String, Object>> rs = new ArrayList<>();
        // deviceIds goes straight into $in, so an empty list yields no groups.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(Criteria.where("apId").in(deviceIds)),
                Aggregation.group("apId").count().as("devicesNum"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "devicesNum")));
        AggregationResults<Map> outputTypeCount =
                this.getMongoTemplate().aggregate(aggregation, WirelessClient.class, Map.class);
        Iterator<Map> iterator = outputTypeCount.iterator();

        while (iterator.hasNext()) {
            Map<String, Object> obj = iterator.next();
            // The apId group key arrives as _id and is moved to apId. For example, {_id: "ap1",
            // devicesNum: 7} becomes {devicesNum: 7, apId: "ap1"}, still ordered by count
            // descending.
            obj.put("apId", obj.get("_id"));
            obj.remove("_id");
            rs.add(obj);
        }
        return rs;
    }

    @Override
    public List<Map> countClientBySsid(List<String> deviceIds) {
        // Matches on deviceId rather than apId and counts raw records without the DView8_APManaged
        // filter, largest groups first.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(Criteria.where("deviceId").in(deviceIds)),
                Aggregation.group("deviceId", "apId", "radioInterface", "ssid").count().as("sum"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "sum")));
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation, WirelessClient.class, Map.class);
        return values.getMappedResults();
    }

    @Override
    public List<Map> countClientOnlyBySsid(List<String> deviceIds) {
        Criteria criteria = new Criteria();
        // A null list groups all clients. The grouping key leaves out deviceId, so records with
        // the same apId, ssid and radioInterface are counted together across deviceIds.
        if (deviceIds != null) {
            criteria = Criteria.where("apId").in(deviceIds);
        }
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("apId", "ssid", "radioInterface").count().as("sum"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "sum")));
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation, WirelessClient.class, Map.class);
        return values.getMappedResults();
    }

    @Override
    public List<Map<String, Object>> countClientByType(List<String> deviceIds, String type) {
        List<Map<String, Object>> rs = new ArrayList<>();
        // type names the document field to group on, and each distinct value of that field becomes
        // one row. A client matches when either its deviceId or its apId is in the list. Example:
        // type "ssid" gives rows such as {devicesNum: 5, type: "office"}, with the largest counts
        // first.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(new Criteria().orOperator(Criteria.where("deviceId").in(deviceIds), Criteria.where("apId").in(deviceIds))),
                Aggregation.group(type).count().as("devicesNum"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "devicesNum")));
        AggregationResults<Map> outputTypeCount =
                this.getMongoTemplate().aggregate(aggregation, WirelessClient.class, Map.class);
        Iterator<Map> iterator = outputTypeCount.iterator();

        while (iterator.hasNext()) {
            Map<String, Object> obj = iterator.next();
            obj.put("type", obj.get("_id"));
            obj.remove("_id");
            rs.add(obj);
        }
        return rs;
    }


    @Override
    public List<WirelessClient> selectClientByDeviceId(String deviceId) {
        Query query = new Query();
        // Matches the deviceId field, and a null id returns every client.
        if (deviceId != null) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }
        return getMongoTemplate().find(query, WirelessClient.class);
    }

    @Override
    public List<WirelessClient> selectClient(String deviceId, String mac, String ssidName, List<String> ssids,
                                             String vagueSSIDName, Map<String, String> sorts) {
        Query query = new Query();
        // Here the deviceId argument is compared with apId, not with the deviceId field.
        if (deviceId != null) {
            query.addCriteria(Criteria.where("apId").is(deviceId));
        }
        if (ssids != null) {
            query.addCriteria(Criteria.where("radioInterface").in(ssids));
        }
        if (!Utils.isEmpty(ssidName)) {
            // in with a single string matches records whose ssid equals it, so this is an exact
            // match.
            query.addCriteria(Criteria.where("ssid").in(ssidName));
        } else if (!Utils.isEmpty(vagueSSIDName)) {
            query.addCriteria(Criteria.where("ssid").regex(".*?" + Pattern.quote(vagueSSIDName) + ".*", "i"));
        }
        if (!Utils.isEmpty(mac)) {
            query.addCriteria(Criteria.where("mac").regex(".*?" + Pattern.quote(mac) + ".*", "i"));
        }
        List<Sort.Order> orderList = new ArrayList<>();
        // Follows the same rules as selectClientByPage: sorts must not be null, map order sets
        // priority, and only "ASC" in any case sorts ascending.
        Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
        Sort.Order order = null;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if ("ASC".equalsIgnoreCase(value)) {
                order = new Sort.Order(Sort.Direction.ASC, key);
            } else {
                order = new Sort.Order(Sort.Direction.DESC, key);
            }
            orderList.add(order);
        }
        query.with(Sort.by(orderList));
        return getMongoTemplate().find(query, WirelessClient.class);


    }

    @Override
    public WirelessClient selectClientNewest(String deviceId, String mac) {
        // Null arguments add no filter. findOne returns the matching record with the latest
        // createTime, or null when nothing matches.
        Query query = new Query();
        if (deviceId != null) {
            query.addCriteria(Criteria.where("apId").is(deviceId));
        }
        if (mac != null) {
            query.addCriteria(Criteria.where("mac").is(mac));
        }
        query.with(Sort.by(new Sort.Order(Sort.Direction.DESC, "createTime")));
        WirelessClient rs = getMongoTemplate().findOne(query, WirelessClient.class);
        return rs;
    }

    @Override
    public Map<String, Long> countClientByDeviceIds(List<String> deviceIds) {
        Map<String, Long> rs = new HashMap<>();
        // Runs one count query per id. An empty list returns an empty map, and a repeated id
        // simply rewrites the same key.
        for (String string : deviceIds) {
            Query query = new Query();
            query.addCriteria(Criteria.where("apId").is(string));

            rs.put(string, this.getMongoTemplate().count(query, WirelessClient.class));
        }
        return rs;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List<Map> groupSumByAPAndSSID() {
        // Groups every client with no filter, by apId, radioInterface and ssid, largest count
        // first.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.group("apId", "radioInterface", "ssid").count().as("sum"),
                Aggregation.sort(new Sort(Sort.Direction.DESC, "sum")));
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation, WirelessClient.class, Map.class);
        return values.getMappedResults();
    }


    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Removes clients whose deviceId starts with 000000- and ends with -000000, ignoring
        // letter case.
        query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, WirelessClient.class);

    }

    @Override
    public List<WirelessClient> queryClientByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // A null list returns every client, while an empty list matches none.
        if (deviceIds != null) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        return getMongoTemplate().find(query, WirelessClient.class);
    }
}
