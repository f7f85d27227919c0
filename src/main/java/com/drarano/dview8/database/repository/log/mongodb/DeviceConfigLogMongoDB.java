/*
 * Keeps configuration-delivery logs in MongoDB using the inherited template, insert helper and
 * escapeSpecialWord. selectDeviceConfigLogs and countDeviceConfigLogsByPage build the same
 * criteria, so a caller pairs them to get one page and the total it belongs to. A change to one
 * filter must be made in both. queryDeviceConfigLogsBy and updateDeviceConfigLog match on the same
 * optional trio of log time, device id and task id. retainDeviceConfigLogs trims the collection to
 * a given size in batches of 1000.
 */
package com.drarano.dview8.database.repository.log.mongodb;

import com.drarano.dview8.common.model.log.DeviceConfigLog;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.log.DeviceConfigLogPersistence;
import com.mongodb.bulk.BulkWriteResult;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class DeviceConfigLogMongoDB extends DViewPersistenceMongoDB<DeviceConfigLog, String> implements DeviceConfigLogPersistence{

    @Override
    public void insertDeviceConfigLog(DeviceConfigLog deviceConfigLog) {
        super.insert(deviceConfigLog);
    }

    @Override
    public List<DeviceConfigLog> selectDeviceConfigLogs(Date startTime, Date endTime, String configFunction, String configType,
                                                        List<String> deviceids, List<String> userIds, Integer pageNo,
                                                        Integer pageSize, Map<String, String> sorts) {
        Query query = new Query();

        // Both bounds go into one criteria on logTime because Spring Data rejects a second
        // criteria for the same key in one Query; a single bound gives an open-ended range.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("logTime").gte(startTime).lte(endTime));
        } else {
            if (startTime != null) {
                query.addCriteria(Criteria.where("logTime").gte(startTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("logTime").lte(endTime));
            }
        }
        // The escaped text is wrapped in .* patterns with the i option, so it matches
        // case-insensitively anywhere in the field, e.g. "vlan" finds "Set VLAN".
        if (!Utils.isEmpty(configFunction)) {
            query.addCriteria(Criteria.where("configFunction").regex(".*?" + escapeSpecialWord(configFunction) + ".*", "i"));
        }
        if (!Utils.isEmpty(configType)) {
            query.addCriteria(Criteria.where("configType").regex(".*?" + escapeSpecialWord(configType) + ".*", "i"));
        }

        query.addCriteria(Criteria.where("deviceId").in(deviceids));

        if (!Utils.isEmpty(userIds)) {
            query.addCriteria(Criteria.where("userId").in(userIds));
        }

        // pageNo is 1-based while PageRequest is 0-based: pageNo 3 with pageSize 20 skips 40
        // documents and returns at most 20. A pageNo below 1 or a null paging argument fails
        // before the query runs.
        query.with(PageRequest.of(pageNo - 1, pageSize));
        if (sorts != null && sorts.size() > 0) {
            for (Map.Entry<String, String> entry : sorts.entrySet()) {
                String key = entry.getKey();
                // Two client-facing sort keys are renamed to stored field names; any other key is
                // used as given.
                if (key.equals("latestResult")) {
                    key = "configResult";
                } else if (key.equals("function")) {
                    key = "configFunction";
                }
                // Only the exact value "ASC" sorts ascending; every other value, including "asc",
                // sorts descending. Each entry appends one more sort order, in the map's iteration
                // order.
                if (entry.getValue().equals("ASC")) {
                    query.with(new Sort(Sort.Direction.ASC, key));
                } else {
                    query.with(new Sort(Sort.Direction.DESC, key));
                }
            }
        } else {
            query.with(new Sort(Sort.Direction.DESC, "logTime"));
        }

        return getMongoTemplate().find(query, DeviceConfigLog.class);
    }

    /**
     * Mirrors the filters of selectDeviceConfigLogs without paging or sorting, giving the total
     * behind the page count.
     */
    @Override
    public Long countDeviceConfigLogsByPage(Date startTime, Date endTime, String configFunction, String configType,
                                            List<String> deviceids, List<String> userIds) {
        Query query = new Query();

        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("logTime").gte(startTime).lte(endTime));
        } else {
            if (startTime != null) {
                query.addCriteria(Criteria.where("logTime").gte(startTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("logTime").lte(endTime));
            }
        }

        if (!Utils.isEmpty(configFunction)) {
            query.addCriteria(Criteria.where("configFunction").regex(".*?" + escapeSpecialWord(configFunction) + ".*", "i"));
        }
        if (!Utils.isEmpty(configType)) {
            query.addCriteria(Criteria.where("configType").regex(".*?" + escapeSpecialWord(configType) + ".*", "i"));
        }

        query.addCriteria(Criteria.where("deviceId").in(deviceids));

        if (!Utils.isEmpty(userIds)) {
            query.addCriteria(Criteria.where("userId").in(userIds));
        }

        return getMongoTemplate().count(query, DeviceConfigLog.class);
    }

    /**
     * Unlike the paged search, device ids are optional here, and results come newest logTime first
     * with no paging.
     */
    @Override
    public List<DeviceConfigLog> selectDeviceConfigLogsBy(Date startTime, Date endTime, List<String> deviceId, String res) {
        Query query = new Query();

        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("logTime").gte(startTime).lte(endTime));
        } else {
            if (startTime != null) {
                query.addCriteria(Criteria.where("logTime").gte(startTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("logTime").lte(endTime));
            }
        }

        if(!Utils.isEmpty(res)){
            query.addCriteria(Criteria.where("configResult").lte(res));
        }

        if(!Utils.isEmpty(deviceId)){
            query.addCriteria(Criteria.where("deviceId").in(deviceId));
        }

        query.with(new Sort(Sort.Direction.DESC,"logTime"));

        return getMongoTemplate().find(query,DeviceConfigLog.class);
    }

    /**
     * Example: 2500 documents with delNum 1000 give an excess of 1500, so the loop makes one
     * remove of 1000 and the tail removes 500. Each remove has no filter or sort, so the documents
     * taken are whichever the database returns first, not chosen by logTime.
     */
    @Override
    public void retainDeviceConfigLogs(int delNum) {
        long count = getMongoTemplate().count(new Query(), DeviceConfigLog.class);
        if (count <= delNum){
            return;
        }
        int num = (int)(count - delNum) / 1000;
        for (int i = 0; i < num; i++){
            Query query = new Query();
            query.limit(1000);
            getMongoTemplate().remove(query, DeviceConfigLog.class);
        }
        num = (int)(count - delNum) % 1000;
        // limit(0) would mean no limit and remove the logs meant to be kept
        if (num == 0) {
            return;
        }
        Query query = new Query();
        query.limit(num);
        getMongoTemplate().remove(query, DeviceConfigLog.class);
    }

    @Override
    public void removeMigrationData() {
        // Matches ids that begin with 000000- and end with -000000, with anything between; no
        // other field is checked.
        Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
        getMongoTemplate().remove(query, DeviceConfigLog.class);
    }

    @Override
    public DeviceConfigLog queryDeviceConfigLogsBy(Date logTime, String deviceId, String taskId) {
        Query query = new Query();
        if(logTime != null){
            query.addCriteria(Criteria.where("logTime").is(logTime));
        }

        if(!Utils.isEmpty(deviceId)){
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        if (!Utils.isEmpty(taskId)) {
            query.addCriteria(Criteria.where("taskId").is(taskId));
        }

        // findOne yields the first match or null, so callers must handle a missing log.
        return getMongoTemplate().findOne(query,DeviceConfigLog.class);
    }

    /**
     * An unordered bulk holding a single updateOne. The modified count is 0 when nothing matches
     * or when configResult already equals deliverStatus, and 1 otherwise.
     */
    @Override
    public long updateDeviceConfigLog(Date logTime, String deviceId, String taskId, String deliverStatus) {
        BulkOperations ops = getMongoTemplate().bulkOps(BulkOperations.BulkMode.UNORDERED, DeviceConfigLog.class);
        Query query = new Query();

        if(logTime != null){
            query.addCriteria(Criteria.where("logTime").is(logTime));
        }

        if(!Utils.isEmpty(deviceId)){
            query.addCriteria(Criteria.where("deviceId").is(deviceId));
        }

        if (!Utils.isEmpty(taskId)) {
            query.addCriteria(Criteria.where("taskId").is(taskId));
        }

        Update update = new Update();
        update.set("configResult",deliverStatus);
        ops.updateOne(query, update);
        BulkWriteResult result = ops.execute();
        return result.getModifiedCount();
    }
}
