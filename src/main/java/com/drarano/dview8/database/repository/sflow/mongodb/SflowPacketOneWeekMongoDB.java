/*
 * Reads, inserts and prunes weekly sFlow packet records in MongoDB as a Spring component. Most
 * query methods build a Spring Data aggregation pipeline in a fixed order: a createTime window
 * first, then an optional device or per-interface filter from getMatchAggregation, then a group
 * that sums originalLength, then a cap on the row count, run against sFlow_samplerData_2hour with
 * disk use allowed. The delete methods count the matching documents first and then remove them
 * through repeated remove calls limited to 1000 each. The MongoTemplate and batch insert come from
 * the inherited persistence base class.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneMonth;
import com.drarano.dview8.common.model.sflow.SflowPacketOneWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneWeekPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Sflow_samplerData本周流量数据查询Dao
 */
@Component
public class SflowPacketOneWeekMongoDB extends DViewPersistenceMongoDB<Object, String> implements SflowPacketOneWeekPersistence {

    /**
     * 查询本周应用包数据流量
     */
    @Override
    public List<SflowPacketOneWeek> queryPortApplicationWeek(List<String> deviceIds, Date startTime, Date endTime) {
        // Rows are copied out of AggregationResults into a new mutable list that the caller
        // receives.
        List<SflowPacketOneWeek> sflowPacketOneWeeks = new ArrayList<SflowPacketOneWeek>();
        List<AggregationOperation> operations = new ArrayList<AggregationOperation>();
        // Both bounds are inclusive, and this match runs first so every later stage sees only
        // documents inside the window.
        operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
        // A null or empty device list skips the device filter, so every device in the window is
        // aggregated.
        if (!Utils.isEmpty(deviceIds)) {
            operations.add(Aggregation.match(Criteria.where("deviceId").in(deviceIds)));
        }
        // Gives one row per distinct five-field flow, with originalLength summed over the window;
        // createTime takes the last document in each group, and no sort comes before the group.
        operations.add(Aggregation.group("sourceIp", "destinationIp", "sourcePort", "destinationPort", "protocol").last("createTime").as("createTime").sum("originalLength").as("originalLength"));
        // The limit follows an unsorted group, so it caps the number of flows returned, not the
        // documents scanned, and beyond 20000 flows the rows kept do not depend on traffic size.
        operations.add(Aggregation.limit(20000));
        // allowDiskUse lets stages such as the group spill to temporary files instead of failing
        // when they exceed MongoDB's per-stage memory limit.
        Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        // The collection is named explicitly here, while the count and remove methods resolve
        // theirs from the SflowPacketOneWeek mapping.
        AggregationResults<SflowPacketOneWeek> interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_2hour", SflowPacketOneWeek.class);
        Iterator<SflowPacketOneWeek> iterator = interfaceInfo.iterator();
        while (iterator.hasNext()) {
            SflowPacketOneWeek sflowPacketOneWeek = iterator.next();
            sflowPacketOneWeeks.add(sflowPacketOneWeek);
        }
        return sflowPacketOneWeeks;
    }

    /**
     * Filters by per-device interfaces and also groups on MAC addresses and dscpName, so one IP
     * pair seen with different MACs or DSCP values yields separate rows.
     */
    @Override
    public List<SflowPacketOneWeek> queryDeviceConversationWeek(List<SourceInDto> sourceInDtos, String direction, Date startTime, Date endTime) {
        List<AggregationOperation> operations = new ArrayList<AggregationOperation>();
        operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
        if (!Utils.isEmpty(sourceInDtos)) {
            operations.add(getMatchAggregation(sourceInDtos, direction));
        }
        operations.add(Aggregation.group("sourceIp", "destinationIp", "sourceMac", "destinationMac", "sourcePort", "destinationPort", "protocol", "dscpName").last("createTime").as("createTime").sum("originalLength").as("originalLength"));
        operations.add(Aggregation.limit(20000));
        Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        AggregationResults<SflowPacketOneWeek> interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_2hour", SflowPacketOneWeek.class);
        return interfaceInfo.getMappedResults();
    }

    /**
     * showType "ip" or "mac" (case-sensitive here) picks the source key; any other value adds no
     * group stage, so raw documents are sorted by originalLength and returned instead.
     */
    @Override
    public List<SflowPacketOneWeek> queryDeviceSourceWeekV2(List<SourceInDto> sourceInDtos, String showType, String direction, Date startTime, Date endTime) {
        List<AggregationOperation> operations = new ArrayList<AggregationOperation>();
        operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
        if (!Utils.isEmpty(sourceInDtos)) {
            operations.add(getMatchAggregation(sourceInDtos, direction));
        }
        if ("ip".equals(showType)) {
            // A single-key group leaves the key only in _id, so last(...) exposes it again under
            // its own field name for mapping.
            operations.add(Aggregation.group("sourceIp").last("sourceIp").as("sourceIp").sum("originalLength").as("originalLength"));
        }
        if ("mac".equals(showType)) {
            operations.add(Aggregation.group("sourceMac").last("sourceMac").as("sourceMac").sum("originalLength").as("originalLength"));
        }
        // Sorting before the limit keeps the heaviest sources, largest summed originalLength
        // first.
        operations.add(Aggregation.sort(Sort.Direction.DESC, "originalLength"));
        operations.add(Aggregation.limit(20000));
        Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        AggregationResults<SflowPacketOneWeek> interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_2hour", SflowPacketOneWeek.class);
        return interfaceInfo.getMappedResults();
    }

    /**
     * Mirrors queryDeviceSourceWeekV2, but keys the totals on the destination IP or MAC.
     */
    @Override
    public List<SflowPacketOneWeek> queryDeviceDestinationWeekV2(List<SourceInDto> sourceInDtos, String showType, String direction, Date startTime, Date endTime) {
        List<AggregationOperation> operations = new ArrayList<AggregationOperation>();
        operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
        if (!Utils.isEmpty(sourceInDtos)) {
            operations.add(getMatchAggregation(sourceInDtos, direction));
        }
        if ("ip".equals(showType)) {
            operations.add(Aggregation.group("destinationIp").last("destinationIp").as("destinationIp").sum("originalLength").as("originalLength"));
        }
        if ("mac".equals(showType)) {
            operations.add(Aggregation.group("destinationMac").last("destinationMac").as("destinationMac").sum("originalLength").as("originalLength"));
        }
        operations.add(Aggregation.sort(Sort.Direction.DESC, "originalLength"));
        operations.add(Aggregation.limit(20000));
        Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        AggregationResults<SflowPacketOneWeek> interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_2hour", SflowPacketOneWeek.class);
        return interfaceInfo.getMappedResults();
    }

    @Override
    public List<SflowPacketOneWeek> queryDeviceApplicationWeekV2(List<SourceInDto> sourceInDtos, String direction, Date startTime, Date endTime, boolean isTop) {
        List<AggregationOperation> operations = new ArrayList<AggregationOperation>();
        // The window applies only when both bounds are present; if either is null, records from
        // any time are considered.
        if (startTime != null && endTime != null) {
            operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
        }
        if (!Utils.isEmpty(sourceInDtos)) {
            operations.add(getMatchAggregation(sourceInDtos, direction));
        }
        // With isTop the result is raw projected records, not aggregates; otherwise it is the same
        // five-field flow grouping as queryPortApplicationWeek.
        if (isTop) {
            String[] fields = {"sourceIp", "destinationIp", "sourcePort", "destinationPort", "protocol", "createTime", "originalLength"};
            operations.add(Aggregation.project(fields));
            // Newest records first, capped at 100000 individual records, where the grouped branch
            // caps aggregated rows at 20000.
            operations.add(Aggregation.sort(Sort.Direction.DESC, "createTime"));
            operations.add(Aggregation.limit(100000));
        } else {
            operations.add(Aggregation.group("sourceIp", "destinationIp", "sourcePort", "destinationPort", "protocol").last("createTime").as("createTime").sum("originalLength").as("originalLength"));
            operations.add(Aggregation.limit(20000));
        }
        Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        AggregationResults<SflowPacketOneWeek> interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_2hour", SflowPacketOneWeek.class);
        return interfaceInfo.getMappedResults();
    }

    @Override
    public void addSflowPacketOneWeeks(List<Object> sflowPacketOneWeeks) {
        // Delegates to the inherited batch insert; the elements are typed Object because the base
        // class is parameterised with Object.
        super.batchInsert(sflowPacketOneWeeks);
    }

    @Override
    public void removeByDate(Date endDate) {
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            // The count lets the method return early when nothing matches and sets how many
            // batches to run.
            long delNum = getMongoTemplate().count(query, SflowPacketOneWeek.class);
            if (0 == delNum) {
                return;
            }
            // Example: delNum 2500 gives two passes removing 1000 each, then a final pass limited
            // to 2500 % 1000 = 500.
            int num = (int) delNum / 1000;
            for (int i = 0; i < num; i++) {
                // The same criteria is reused on every pass, because documents removed earlier no
                // longer match.
                query.limit(1000);
                getMongoTemplate().remove(query, SflowPacketOneWeek.class);
            }
            num = (int) delNum % 1000;
            query.limit(num);
            getMongoTemplate().remove(query, SflowPacketOneWeek.class);
        }
    }

    @Override
    public List<SflowPacketOneMonth> selectSflowPacketMonthByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime) {
        // The device list and the inclusive time window are combined with AND in a single match
        // stage.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        // Rolls weekly records into totals, summing originalLength and packets for each
        // combination of device, interface indexes, addresses, ports, protocol and dscpName; it
        // sets no row limit and no disk-use option.
        Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria), Aggregation.group("deviceId", "ifIndex", "inputIndex", "outputIndex", "sourceIp", "destinationIp", "sourceMac", "destinationMac", "sourcePort", "destinationPort", "protocol", "dscpName")
                .sum("originalLength").as("originalLength").sum("packets").as("packets")
        );
        // The pipeline reads the collection mapped from SflowPacketOneWeek, not a named one, and
        // maps each output row to SflowPacketOneMonth.
        AggregationResults<SflowPacketOneMonth> interfaceInfo = getMongoTemplate().aggregate(agg, SflowPacketOneWeek.class, SflowPacketOneMonth.class);
        return interfaceInfo.getMappedResults();
    }

    @Override
    public void deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // An empty or null list removes nothing.
        if (Utils.isEmpty(deviceIds)) {
            return;
        }
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        // Uses the same count-then-batch removal as removeByDate, keyed on deviceId.
        long delNum = getMongoTemplate().count(query, SflowPacketOneWeek.class);
        if (delNum > 0) {
            int num = (int) delNum / 1000;
            for (int i = 0; i < num; i++) {
                query.limit(1000);
                getMongoTemplate().remove(query, SflowPacketOneWeek.class);
            }
            num = (int) delNum % 1000;
            query.limit(num);
            getMongoTemplate().remove(query, SflowPacketOneWeek.class);
        }
    }

    /**
     * Builds one $or match with one clause per SourceInDto; direction decides which interface
     * fields must fall in that device's ifIndexList.
     */
    private AggregationOperation getMatchAggregation(List<SourceInDto> sourceInDtos, String direction) {
        Criteria[] criterias = new Criteria[sourceInDtos.size()];
        int i = 0;
        for (SourceInDto sourceInDto : sourceInDtos) {
            String deviceId = sourceInDto.getDeviceId();
            List<String> ifIndexList = sourceInDto.getIfIndexList();
            Criteria cr = null;
            // "in" requires both ifIndex and inputIndex to be in the list, and "out" requires
            // ifIndex and outputIndex.
            if ("in".equals(direction)) {
                cr = Criteria.where("deviceId").is(deviceId).and("ifIndex").in(ifIndexList).and("inputIndex").in(ifIndexList);
            } else if ("out".equals(direction)) {
                cr = Criteria.where("deviceId").is(deviceId).and("ifIndex").in(ifIndexList).and("outputIndex").in(ifIndexList);
            } else if ("all".equals(direction)) {
                cr = Criteria.where("deviceId").is(deviceId).and("ifIndex").in(ifIndexList);
            } else {
                // A null or unrecognised direction matches all of the device's records, whatever
                // their interface.
                cr = Criteria.where("deviceId").is(deviceId);
            }
            criterias[i] = cr;
            ++i;
        }
        // Example: DTOs for devices A and B with direction "all" give {$or: [{deviceId: A,
        // ifIndex: {$in: listA}}, {deviceId: B, ifIndex: {$in: listB}}]}.
        Criteria cr = new Criteria();
        cr.orOperator(criterias);
        return Aggregation.match(cr);
    }

    /**
     * 查询本周源地址与目的地址流量
     * <p>
     * 把Ip地址或mac地址做为分组条件
     */
    @Override
    public List<SflowPacketOneWeek> queryDashSourceWeek(List<String> deviceId, String direction, Date startTime, Date endTime, String showType) {
        // Source rows are added first and destination rows after, in one list; callers tell them
        // apart by which of the source or destination fields is filled.
        List<SflowPacketOneWeek> sflowPacketOneWeekList = new ArrayList<SflowPacketOneWeek>();
        Aggregation aggregation;
        List<AggregationOperation> operations = new ArrayList<AggregationOperation>();
        // Here the device filter is added unconditionally, combined with the time window in a
        // single match.
        operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime).and("deviceId").in(deviceId)));
        // showType is compared case-insensitively; a value other than "mac" or "ip" adds no group,
        // so each pass returns up to 20000 raw documents.
        if ("Mac".equalsIgnoreCase(showType)) {
            operations.add(Aggregation.group("sourceMac").last("sourceMac").as("sourceMac").last("createTime").as("createTime").sum("originalLength").as("originalLength"));
        }
        if ("ip".equalsIgnoreCase(showType)) {
            operations.add(Aggregation.group("sourceIp").last("sourceIp").as("sourceIp").last("createTime").as("createTime").sum("originalLength").as("originalLength"));
        }
        operations.add(Aggregation.limit(20000));
        aggregation = Aggregation.newAggregation(operations).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        AggregationResults<SflowPacketOneWeek> interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_2hour", SflowPacketOneWeek.class);
        Iterator<SflowPacketOneWeek> iterator = interfaceInfo.iterator();
        while (iterator.hasNext()) {
            SflowPacketOneWeek sflowPacketOneHour = iterator.next();
            sflowPacketOneWeekList.add(sflowPacketOneHour);
        }
        // 获取目的地址流量
        operations = new ArrayList<AggregationOperation>();
        // The destination pass gets a new operation list, so the source group stage is not carried
        // into it.
        operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime).and("deviceId").in(deviceId)));
        if ("Mac".equalsIgnoreCase(showType)) {
            operations.add(Aggregation.group("destinationMac").last("destinationMac").as("destinationMac").last("createTime").as("createTime").sum("originalLength").as("originalLength"));
        }
        if ("ip".equalsIgnoreCase(showType)) {
            operations.add(Aggregation.group("destinationIp").last("destinationIp").as("destinationIp").last("createTime").as("createTime").sum("originalLength").as("originalLength"));
        }
        operations.add(Aggregation.limit(20000));
        aggregation = Aggregation.newAggregation(operations).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_2hour", SflowPacketOneWeek.class);
        Iterator<SflowPacketOneWeek> iterator1 = interfaceInfo.iterator();
        while (iterator1.hasNext()) {
            SflowPacketOneWeek sflowPacketOneHour = iterator1.next();
            sflowPacketOneWeekList.add(sflowPacketOneHour);
        }

        return sflowPacketOneWeekList;
    }

    @Override
    public long count() {
        // Every MongoDB document has an _id, so this counts the whole collection.
        Query query = new Query(Criteria.where("_id").exists(true));
        return getMongoTemplate().count(query, SflowPacketOneWeek.class);
    }

    @Override
    public void deleteSflowPackage(int delNum) {
        int num = delNum / 1000;
        for (int i = 0; i < num; i++) {
            Query query = new Query();
            query.limit(1000);
            getMongoTemplate().remove(query, SflowPacketOneWeek.class);
        }
        num = delNum % 1000;
        Query query = new Query();
        query.limit(num);
        if (num > 0) {
            getMongoTemplate().remove(query, SflowPacketOneWeek.class);
        }
    }

    @Override
    public void dropData() {
        // An empty query matches every document, so all records are removed, but the collection
        // itself stays.
        getMongoTemplate().remove(new Query(), SflowPacketOneWeek.class);
    }
}
