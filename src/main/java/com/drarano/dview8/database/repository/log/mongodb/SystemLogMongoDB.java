/*
 * Keeps system logs in MongoDB through the inherited template and batch helpers. The paged
 * selectSystemLog and countSystemLogsByPage build identical criteria from an optional createTime
 * range, case-insensitive substring filters on server type, server ip and log type, and an
 * optional network id list. One gives a page and the other its total. Bulk removal comes in three
 * forms: everything, by network, or down to a retained size in batches of 1000. Filtering uses
 * createTime while default ordering uses createTimestamp.
 */
package com.drarano.dview8.database.repository.log.mongodb;

import com.drarano.dview8.common.model.log.SystemLog;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.log.SystemLogPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SystemLogMongoDB extends DViewPersistenceMongoDB<SystemLog, String> implements SystemLogPersistence {

    @Override
    public void insertSystemLog(SystemLog systemLog) {
        super.insert(systemLog);
    }

    @Override
    public void insertSystemLogs(List<SystemLog> systemLogs) {
        // Inserts the whole list through the inherited batch helper rather than one call per log.
        super.batchInsert(systemLogs);
    }

    @Override
    public List<SystemLog> selectSystemLog(Date startTime, Date endTime, String logType, String serverType, List<String> networkIds,
                                           String serverIp, Integer pageNo, Integer pageSize, Map<String, String> sortMap) {
        Query query = new Query();
        // The two bounds share one criteria because Spring Data refuses a second createTime key in
        // the same Query.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else {
            if (startTime != null) {
                query.addCriteria(Criteria.where("createTime").gte(startTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("createTime").lte(endTime));
            }
        }
        if (!Utils.isEmpty(serverType)) {
            query.addCriteria(Criteria.where("serverType").regex(".*?" + escapeSpecialWord(serverType) + ".*","i"));
        }
        if (!Utils.isEmpty(serverIp)) {
            query.addCriteria(Criteria.where("serverIp").regex(".*?" + escapeSpecialWord(serverIp) + ".*","i"));
        }
        // networkIds narrows only when non-empty; an empty list returns logs of every network.
        if(!Utils.isEmpty(networkIds)){
            query.addCriteria(Criteria.where("networkId").in(networkIds));
        }
        if (!Utils.isEmpty(logType)) {
            query.addCriteria(Criteria.where("logType").regex(".*?" + escapeSpecialWord(logType) + ".*","i"));
        }
        // Pages are 1-based: pageNo 2 with pageSize 50 skips 50 documents. A pageNo below 1 or a
        // null paging argument fails before the query runs.
        query.with(PageRequest.of(pageNo - 1, pageSize));
        if (sortMap != null && sortMap.size() > 0) {
            for (Map.Entry<String, String> entry : sortMap.entrySet()) {
                String key = entry.getKey();
                // Sort keys are used as given. Only the exact value "ASC" sorts ascending and
                // anything else descends, with each entry appended as a further sort order.
                if (entry.getValue().equals("ASC")) {
                    query.with(new Sort(Sort.Direction.ASC, key));
                } else {
                    query.with(new Sort(Sort.Direction.DESC, key));
                }
            }
        } else {
            query.with(new Sort(Sort.Direction.DESC, "createTimestamp"));
        }

        return getMongoTemplate().find(query, SystemLog.class);
    }

    /**
     * Same criteria as the paged select, without paging or sorting; the two must change together
     * to keep totals and pages consistent.
     */
    @Override
    public Long countSystemLogsByPage(Date startTime, Date endTime, String logType, String serverType, List<String> networkIds
            ,String serverIp) {
        Query query = new Query();
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else {
            if (startTime != null) {
                query.addCriteria(Criteria.where("createTime").gte(startTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("createTime").lte(endTime));
            }
        }
        if (!Utils.isEmpty(serverType)) {
            query.addCriteria(Criteria.where("serverType").regex(".*?" + escapeSpecialWord(serverType) + ".*","i"));
        }
        if (!Utils.isEmpty(serverIp)) {
            query.addCriteria(Criteria.where("serverIp").regex(".*?" + escapeSpecialWord(serverIp) + ".*","i"));
        }

        if(!Utils.isEmpty(networkIds)){
            query.addCriteria(Criteria.where("networkId").in(networkIds));
        }

        if (!Utils.isEmpty(logType)) {
            query.addCriteria(Criteria.where("logType").regex(".*?" + escapeSpecialWord(logType) + ".*","i"));
        }

        return getMongoTemplate().count(query, SystemLog.class);
    }

    /**
     * Returns every log in the range with no paging, newest createTimestamp first; a null bound
     * leaves that side open.
     */
    @Override
    public List<SystemLog> selectSystemLog(Date startTime, Date endTime) {
        Query query = new Query();

        if (startTime != null && endTime != null) {
            // The Date bounds filter the Date field createTime; the sort uses createTimestamp.
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else {
            if (startTime != null) {
                query.addCriteria(Criteria.where("createTime").gte(startTime));
            }
            if (endTime != null) {
                query.addCriteria(Criteria.where("createTime").lte(endTime));
            }
        }

        query.with(new Sort(Sort.Direction.DESC, "createTimestamp"));
        return getMongoTemplate().find(query, SystemLog.class);
    }

    /**
     * Example: 3000 documents and delNum 2000 leave an excess of 1000, so one batch of 1000 runs
     * and the remainder is 0. Removes carry no filter or sort, so the deleted documents are not
     * chosen by age.
     */
    @Override
    public void retainSyetemLogs(int delNum) {
        long count = getMongoTemplate().count(new Query(), SystemLog.class);
        if (count <= delNum){
            return;
        }
        int num = (int)(count - delNum) / 1000;
        for (int i = 0; i < num; i++){
            Query query = new Query();
            query.limit(1000);
            getMongoTemplate().remove(query, SystemLog.class);
        }
        num = (int)(count - delNum) % 1000;
        // limit(0) would mean no limit and remove the logs meant to be kept
        if (num == 0) {
            return;
        }
        Query query = new Query();
        query.limit(num);
        getMongoTemplate().remove(query, SystemLog.class);
    }

    @Override
    public void updateSystemLogs(List<SystemLog> systemLogs) {
        super.batchUpdateById(systemLogs);
    }

    @Override
    public long deleteAll() {
        Query query = new Query();
        DeleteResult deleteResult = getMongoTemplate().remove(query,SystemLog.class);
        // Removes every system log with an empty query and returns how many were deleted.
        return deleteResult.getDeletedCount();
    }

    @Override
    public void removeSystemLogByNetworkId(String id) {
        Query query = new Query();
        query.addCriteria(Criteria.where("networkId").is(id));

        getMongoTemplate().remove(query,SystemLog.class);
    }

    /**
     * Removes logs whose networkId is any of the given ids.
     */
    @Override
    public void removeSystemLogsByNetworkIds(List<String> ids) {
        Query query = new Query();
        query.addCriteria(Criteria.where("networkId").in(ids));

        getMongoTemplate().remove(query, SystemLog.class);
    }

    @Override
    public void removeMigrationData() {
        // Same id pattern as the other log stores: ids starting with 000000- and ending with
        // -000000.
        Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
        getMongoTemplate().remove(query, SystemLog.class);
    }
}
