/*
 * Reads, counts, upserts and deletes wireless SSID documents in MongoDB through the MongoTemplate
 * inherited from DViewPersistenceMongoDB. Most device filters match a document when either its
 * deviceId or its apId equals the given value. The paged listing and the count build the same
 * aggregation: they join each SSID to DView8_APManaged and then drop joined rows that fail an apId
 * and directlyMng test, so the count agrees with what the listing pages through. Bulk writes key
 * documents on deviceId plus ssidMac for upserts, and on deviceId, ssidName and radioId for
 * removals.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessSSID;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessSSIDPersistence;
import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Component;

@Component
public class WirelessSSIDMongoDB extends DViewPersistenceMongoDB<WirelessSSID, ObjectId> implements WirelessSSIDPersistence {


    /**
     * Removes documents whose deviceId or apId is in the list and returns the server's deleted
     * count; an empty list matches nothing, so the result is 0.
     */
    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(new Criteria().orOperator(
                Criteria.where("deviceId").in(deviceIds),
                Criteria.where("apId").in(deviceIds)));
        DeleteResult deleteRs = getMongoTemplate().remove(query, WirelessSSID.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    /**
     * Returns one page of SSIDs matching every supplied filter, excluding rows tied to a managed
     * AP that is not directly managed; pageNo, pageSize and sorts must be non-null because they
     * are unboxed or iterated without checks.
     */
    @Override
    public List<WirelessSSID> selectSSIDByPage(List<String> deviceIds, String mac, String ssidName, List<String> status, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        List<Criteria> criterias = new ArrayList<>();

        // A null list skips the device filter entirely, while an empty list still adds an $in
        // criterion that matches no document.
        if (deviceIds != null) {
            criterias.add(new Criteria().orOperator(
                    Criteria.where("deviceId").in(deviceIds),
                    Criteria.where("apId").in(deviceIds)));
        }
        // Each filter is added only when its input is non-empty, and all of them are ANDed
        // together in the first $match stage.
        if(!Utils.isEmpty(mac)) {
            mac = Utils.escapeExprSpecialWord(mac);
            // The pattern ".*?x.*" with option "i" is a case-insensitive contains test, so "aa:bb"
            // matches "00:AA:BB:CC"; the input is passed through Utils.escapeExprSpecialWord
            // before it is embedded.
            criterias.add(Criteria.where("ssidMac").regex(".*?"+ mac + ".*", "i"));
        }
        if(!Utils.isEmpty(ssidName)) {
            ssidName = Utils.escapeExprSpecialWord(ssidName);
            criterias.add(Criteria.where("ssidName").regex(".*?"+ ssidName + ".*", "i"));
        }
        if (!Utils.isEmpty(status)) {
            criterias.add(Criteria.where("ssidState").in(status));
        }

        // A value of "ASC" in any case sorts ascending, and any other value, null included, sorts
        // descending; priority follows the map's iteration order, so a LinkedHashMap keeps the
        // caller's order.
        List<Sort.Order> orderList = new ArrayList<Sort.Order>();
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

        // With no criteria, an empty Criteria matches every document; otherwise the list is copied
        // into the array and wrapped in one $and.
        Criteria[] array = new Criteria[criterias.size()];
        // The lookup attaches every DView8_APManaged document whose switchId equals this SSID's
        // deviceId. The unwind keeps SSIDs that have no such document and turns an SSID with three
        // joined documents into three rows. "falg" is true when the row's apId equals the joined
        // apId. The second $match keeps rows with nothing joined, or rows where falg and
        // directlyMng are both true. The last projection strips acManagedAps and falg. The skip
        // uses long arithmetic: pageNo 3 with pageSize 20 skips 40 rows, and any pageNo of 1 or
        // less skips 0.
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criterias.isEmpty() ? new Criteria() : new Criteria().andOperator(criterias.toArray(array))),
                Aggregation.lookup("DView8_APManaged", "deviceId", "switchId", "acManagedAps"),
                Aggregation.unwind("acManagedAps",true),
                Aggregation.project("deviceId", "apId", "ssidName","ssidState", "radioId", "wifiMode", "ssidMac", "channel", "ssidAuthenticationMode","acManagedAps")
                .andExpression("$apId==$acManagedAps.apId").as("falg"),
                Aggregation.match(new Criteria().orOperator(
                        Criteria.where("acManagedAps").exists(false),
                        new Criteria().andOperator(
                                Criteria.where("falg").is(true),
                                Criteria.where("acManagedAps.directlyMng").is(true)
                        )
                )),
                Aggregation.project( "deviceId", "apId", "ssidName","ssidState", "radioId", "wifiMode", "ssidMac", "channel", "ssidAuthenticationMode"),
                Aggregation.sort(Sort.by(orderList)),
                Aggregation.skip(pageNo > 1 ? (pageNo - 1L) * pageSize : 0L),
                Aggregation.limit(pageSize)

        );
        // Results are mapped to WirelessSSID, but only the projected fields are filled in; apMode,
        // radioBand and similar fields stay unset.
        AggregationResults<WirelessSSID> aggList = getMongoTemplate().aggregate(agg, "DView8_WirelessSSID", WirelessSSID.class);
        return aggList.getMappedResults();
    }

    /**
     * Counts the rows the paged listing would return across all pages by running the same filters,
     * join and second $match without sort, skip or limit.
     */
    @Override
    public Long countSSID(List<String> deviceIds, String mac, String ssidName, List<String> status) {

        List<Criteria> criterias = new ArrayList<>();

        if (deviceIds != null) {
            criterias.add(new Criteria().orOperator(
                    Criteria.where("deviceId").in(deviceIds),
                    Criteria.where("apId").in(deviceIds)));
        }
        if(!Utils.isEmpty(mac)) {
            mac = Utils.escapeExprSpecialWord(mac);
            criterias.add(Criteria.where("ssidMac").regex(".*?"+ mac + ".*", "i"));
        }
        if(!Utils.isEmpty(ssidName)) {
            ssidName = Utils.escapeExprSpecialWord(ssidName);
            criterias.add(Criteria.where("ssidName").regex(".*?"+ ssidName + ".*", "i"));
        }
        if (!Utils.isEmpty(status)) {
            criterias.add(Criteria.where("ssidState").in(status));
        }
        Criteria[] array = new Criteria[criterias.size()];

        Aggregation agg =
                Aggregation.newAggregation(Aggregation.match(criterias.isEmpty() ? new Criteria() : new Criteria().andOperator(criterias.toArray(array))),
                Aggregation.lookup("DView8_APManaged", "deviceId", "switchId", "acManagedAps"),
                Aggregation.unwind("acManagedAps",true),
                Aggregation.project("deviceId", "apId", "ssidName","ssidState", "radioId", "wifiMode", "ssidMac", "channel", "ssidAuthenticationMode","acManagedAps")
                .andExpression("$apId==$acManagedAps.apId").as("falg"),
                Aggregation.match(new Criteria().orOperator(
                        Criteria.where("acManagedAps").exists(false),
                        new Criteria().andOperator(
                                Criteria.where("falg").is(true),
                                Criteria.where("acManagedAps.directlyMng").is(true)
                        )
                )));
        // Every matching row is loaded into a Map and counted on the client, so the cost grows
        // with the size of the result.
        AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, "DView8_WirelessSSID", Map.class);
        return  aggList == null ? 0L : Long.valueOf(aggList.getMappedResults().size());
    }

    /**
     * Groups by apId, not deviceId. Each map holds _id (the apId) and deviceNum (the number of
     * SSID documents for that AP). Documents without an apId share one group whose _id is null.
     */
    @Override
    public List<Map> groupSumByDeviceId() {

        Aggregation aggregation1 = Aggregation.newAggregation(
                Aggregation.group("apId").count().as("deviceNum")
        );
        AggregationResults<Map> values = getMongoTemplate().aggregate(aggregation1, WirelessSSID.class, Map.class);

        return values.getMappedResults();
    }

    /**
     * A null deviceId leaves the query empty, which returns every SSID; otherwise it matches
     * deviceId or apId, as deleteByDeviceIds does.
     */
    @Override
    public List<WirelessSSID> selectByDeviceId(String deviceId) {
        Query query = new Query();
        if (deviceId != null) {
            Criteria criteria = new Criteria();
            criteria.orOperator(
                    Criteria.where("deviceId").is(deviceId),
                    Criteria.where("apId").is(deviceId));
            query.addCriteria(criteria);
        }
        return getMongoTemplate().find(query, WirelessSSID.class);
    }

    /**
     * A null apId returns every document; this matches apId only, with no fallback to deviceId.
     */
    @Override
    public List<WirelessSSID> selectByAPId(String apId) {
        Query query = new Query();
        if (apId != null) {
            query.addCriteria(Criteria.where("apId").is(apId));
        }
        return getMongoTemplate().find(query, WirelessSSID.class);
    }

    /**
     * An unpaged variant that uses a plain find instead of the aggregation. It skips the
     * managed-AP join, so it can return rows that selectSSIDByPage filters out. Each criterion
     * targets a different key, which keeps Query.addCriteria from rejecting a duplicate.
     */
    @Override
    public List<WirelessSSID> selectSSID(String deviceId, String mac, String ssidName, List<String> status, Map<String, String> sorts) {
        Query query = new Query();
        if (deviceId != null) {
            query.addCriteria(new Criteria().orOperator(
                    Criteria.where("deviceId").is(deviceId),
                    Criteria.where("apId").is(deviceId)));
        }
        if(!Utils.isEmpty(mac)) {
            mac = Utils.escapeExprSpecialWord(mac);
            query.addCriteria(Criteria.where("ssidMac").regex(".*?"+ mac + ".*", "i"));
        }
        if(!Utils.isEmpty(ssidName)) {
            ssidName = Utils.escapeExprSpecialWord(ssidName);
            query.addCriteria(Criteria.where("ssidName").regex(".*?"+ ssidName + ".*", "i"));
        }
        if (!Utils.isEmpty(status)) {
            query.addCriteria(Criteria.where("ssidState").in(status));
        }

        List<Sort.Order> orderList = new ArrayList<Sort.Order>();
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

        // The same direction rules as the paged listing apply, and sorts must be non-null.
        query.with(Sort.by(orderList));
        return getMongoTemplate().find(query, WirelessSSID.class);
    }

    /**
     * Deletes documents whose deviceId starts with "000000-" and ends with "-000000", ignoring
     * case, for example "000000-abc-000000".
     */
    @Override
    public void removeMigrationData() {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        this.getMongoTemplate().remove(query, WirelessSSID.class);
    }

    /**
     * An empty deviceId returns all documents. Non-blank field names restrict the projection to
     * those fields plus _id, and with no usable names the full documents come back. Unlike
     * selectByDeviceId, this does not match apId.
     */
    @Override
    public List<WirelessSSID> queryByDeviceId(String deviceId, String... fields) {
        Query query = new Query();

        if (!Utils.isEmpty(deviceId)) {
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

        return getMongoTemplate().find(query, WirelessSSID.class);
    }

    /**
     * Behaves like queryByDeviceId but filters on apId only.
     */
    @Override
    public List<WirelessSSID> queryByAPId(String apId, String... fields) {
        Query query = new Query();
        if (!Utils.isEmpty(apId)) {
            query.addCriteria(Criteria.where("apId").is(apId));
        }
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().find(query, WirelessSSID.class);
    }

    /**
     * An empty or null list applies no filter and returns the whole collection, unlike
     * deleteByDeviceIds, where an empty list matches nothing.
     */
    @Override
    public List<WirelessSSID> queryByDeviceIds(List<String> deviceIds, String... fields) {
        Query query = new Query();
        if (!Utils.isEmpty(deviceIds)) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().find(query, WirelessSSID.class);
    }

    /**
     * Upserts each SSID keyed on deviceId plus ssidMac. Entries that are null or lack a deviceId
     * or ssidName are skipped. A null ssidMac in the filter matches documents whose ssidMac is
     * null or missing.
     */
    @Override
    public long upsertByDevIdSsidMac(List<WirelessSSID> ssids){
        long updateCnt = 0L;
        if (Utils.isEmpty(ssids)){
            return updateCnt;
        }
        List<Pair<Query, Update>> updateList = new ArrayList<>();

        // ORDERED mode applies operations in list order and stops at the first failing one.
        BulkOperations operations = this.getMongoTemplate().bulkOps(BulkOperations.BulkMode.ORDERED, WirelessSSID.class);

        for (WirelessSSID ssid: ssids){
            if (Objects.isNull(ssid) || Utils.isEmpty(ssid.getDeviceId()) || Utils.isEmpty(ssid.getSsidName())){
                continue;
            }

            Query query = new Query();
            query.addCriteria(Criteria.where("deviceId").is(ssid.getDeviceId()));
            query.addCriteria(Criteria.where("ssidMac").is(ssid.getSsidMac()));

            // Every field is set explicitly, so a null getter result overwrites the stored value
            // with null rather than leaving it as it was.
            Update update = new Update();
            update.set("apId", ssid.getApId());
            update.set("apMode", ssid.getApMode());
            update.set("createTime", ssid.getCreateTime());
            update.set("createTimestamp", ssid.getCreateTimestamp());
            update.set("channel", ssid.getChannel());
            update.set("index", ssid.getIndex());
            update.set("interfaceName", ssid.getInterfaceName());
            update.set("managedApMac", ssid.getManagedApMac());
            update.set("primarySsid", ssid.getPrimarySsid());
            update.set("radioBand", ssid.getRadioBand());
            update.set("radioId", ssid.getRadioId());
            update.set("radioName", ssid.getRadioName());
            update.set("radioMac", ssid.getRadioMac());
            update.set("ssidIndex", ssid.getSsidIndex());
            update.set("ssidName", ssid.getSsidName());
            update.set("ssidState", ssid.getSsidState());
            update.set("ssidAuthenticationMode", ssid.getSsidAuthenticationMode());
            update.set("vapId", ssid.getVapId());
            update.set("wifiMode", ssid.getWifiMode());
            update.set("radioState", ssid.getRadioState());

            Pair<Query, Update> updatePair = Pair.of(query, update);
            updateList.add(updatePair);
        }

        operations.upsert(updateList);
        BulkWriteResult result = operations.execute();
        // getModifiedCount counts only existing documents that changed; inserted upserts are not
        // included, so 3 new SSIDs plus 2 changed ones return 2.
        updateCnt = result.getModifiedCount();

        return updateCnt;
    }

    /**
     * Deletes SSIDs keyed on deviceId, ssidName and radioId, skipping entries that are null or
     * lack a deviceId or ssidName; a null radioId matches documents whose radioId is null or
     * missing.
     */
    @Override
    public long removeByDevIdSsidName(List<WirelessSSID> ssids) {
        long deleteCnt = 0L;
        if (Utils.isEmpty(ssids)){
            return deleteCnt;
        }

        // UNORDERED mode lets the server apply the removals in any order and keep going after a
        // failed one.
        BulkOperations ops = this.getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, WirelessSSID.class);
        for (WirelessSSID ssid: ssids){
            if (Objects.isNull(ssid) || Utils.isEmpty(ssid.getDeviceId()) || Utils.isEmpty(ssid.getSsidName())){
                continue;
            }
            Query query = new Query();
            query.addCriteria(Criteria.where("deviceId").is(ssid.getDeviceId()));
            query.addCriteria(Criteria.where("ssidName").is(ssid.getSsidName()));
            query.addCriteria(Criteria.where("radioId").is(ssid.getRadioId()));
            ops.remove(query);
        }
        BulkWriteResult result = ops.execute();
        // The deleted count sums all removals, and a filter that matches several documents
        // contributes each of them.
        deleteCnt = result.getDeletedCount();

        return deleteCnt;
    }

    /**
     * Both filters are optional and are ANDed when present; when acId and apIds are both empty,
     * the query has no criteria and removes every SSID document.
     */
    @Override
    public void removeByAcIdAndApIds(String acId, List<String> apIds) {
        Query query = new Query();
        if (!Utils.isEmpty(acId)) {
            query.addCriteria(Criteria.where("deviceId").is(acId));
        }
        if (!Utils.isEmpty(apIds)) {
            query.addCriteria(Criteria.where("apId").in(apIds));
        }
        getMongoTemplate().remove(query, WirelessSSID.class);
    }

}
