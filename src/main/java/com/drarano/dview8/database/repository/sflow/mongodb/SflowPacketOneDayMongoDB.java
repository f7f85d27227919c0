/*
 * Queries and prunes sFlow sample records in MongoDB, mostly through aggregation pipelines over
 * the sFlow_samplerData_15min collection. These pipelines sum originalLength per source,
 * destination, conversation or application key. Each pipeline is built step by step: a createTime
 * window, then an optional per-device and per-interface $or match from getMatchAggregation, then a
 * group, an optional sort and a limit, run with allowDiskUse. Deletion either removes by date or
 * device through a count followed by passes with a limit, or clears the collection. Week roll-ups
 * group the same records and map them into SflowPacketOneWeek.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneDay;
import com.drarano.dview8.common.model.sflow.SflowPacketOneWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneDayPersistence;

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
 * sFlow 数据统计信息 dao
 */
@Component
public class SflowPacketOneDayMongoDB
    extends DViewPersistenceMongoDB<Object, String>
    implements SflowPacketOneDayPersistence {

    @Override
    public List<SflowPacketOneDay> queryDeviceSourceDayV2(List<SourceInDto> sourceInDtos,
        String showType, String direction, Date startTime, Date endTime) {
        // Stages run in list order. The time window comes first, so later stages see only rows
        // inside [startTime, endTime], with both ends inclusive.
        List<AggregationOperation> operations = new ArrayList<>();
        operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
        if (!Utils.isEmpty(sourceInDtos)) {
            operations.add(getMatchAggregation(sourceInDtos, direction));
        }
        // showType picks the group key. Any value other than "ip" or "mac" adds no group, so raw
        // sample rows are sorted and returned. Each group copies its key into a named field
        // through last and sums originalLength.
        if ("ip".equals(showType)) {
            operations.add(Aggregation.group("sourceIp")
                .last("sourceIp").as("sourceIp").sum("originalLength").as("originalLength"));
        }
        if ("mac".equals(showType)) {
            operations.add(Aggregation.group("sourceMac")
                .last("sourceMac").as("sourceMac").sum("originalLength").as("originalLength"));
        }
        // Sorting after the group puts the largest byte totals first, so the 20000 limit keeps the
        // heaviest sources.
        operations.add(Aggregation.sort(Sort.Direction.DESC, "originalLength"));
        operations.add(Aggregation.limit(20000));
        Aggregation aggregation = Aggregation.newAggregation(operations)
            .withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        AggregationResults<SflowPacketOneDay> interfaceInfo = getMongoTemplate()
            .aggregate(aggregation, "sFlow_samplerData_15min", SflowPacketOneDay.class);
        return interfaceInfo.getMappedResults();
    }

    @Override
    public List<SflowPacketOneDay> queryDeviceDestinationDayV2(List<SourceInDto> sourceInDtos,
        String showType, String direction, Date startTime, Date endTime) {
        List<AggregationOperation> operations = new ArrayList<>();
        operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
        if (!Utils.isEmpty(sourceInDtos)) {
            operations.add(getMatchAggregation(sourceInDtos, direction));
        }
        // Mirrors the source query, but groups by destinationIp or destinationMac.
        if ("ip".equals(showType)) {
            operations.add(Aggregation.group("destinationIp")
                .last("destinationIp").as("destinationIp").sum("originalLength").as("originalLength"));
        }
        if ("mac".equals(showType)) {
            operations.add(Aggregation.group("destinationMac")
                .last("destinationMac").as("destinationMac").sum("originalLength").as("originalLength"));
        }
        operations.add(Aggregation.sort(Sort.Direction.DESC, "originalLength"));
        operations.add(Aggregation.limit(20000));
        Aggregation aggregation = Aggregation.newAggregation(operations)
            .withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        AggregationResults<SflowPacketOneDay> interfaceInfo = getMongoTemplate()
            .aggregate(aggregation, "sFlow_samplerData_15min", SflowPacketOneDay.class);
        return interfaceInfo.getMappedResults();
    }

    @Override
    public List<SflowPacketOneDay> queryDeviceApplicationDayV2(List<SourceInDto> sourceInDtos,
        String direction, Date startTime, Date endTime, boolean isTop) {
        List<AggregationOperation> operations = new ArrayList<>();
        // Here the time window is optional and is applied only when both bounds are non-null.
        if (startTime != null && endTime != null) {
            operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
        }
        if (!Utils.isEmpty(sourceInDtos)) {
            operations.add(getMatchAggregation(sourceInDtos, direction));
        }
        // Top mode keeps individual rows: it projects seven fields and returns the newest rows by
        // createTime, up to 100000. Otherwise rows collapse into one group per source and
        // destination IP and port plus protocol, with summed bytes, up to 20000 groups in no set
        // order. In that case createTime comes from last over the group's input order, which no
        // sort stage fixes.
        if (isTop) {
            String[] fields = {"sourceIp", "destinationIp", "sourcePort", "destinationPort", "protocol", "createTime", "originalLength"};
            operations.add(Aggregation.project(fields));
            operations.add(Aggregation.sort(Sort.Direction.DESC, "createTime"));
            operations.add(Aggregation.limit(100000L));
        } else {
            operations.add(Aggregation.group("sourceIp", "destinationIp", "sourcePort", "destinationPort", "protocol")
                    .last("createTime").as("createTime").sum("originalLength").as("originalLength"));
            operations.add(Aggregation.limit(20000));
        }
        Aggregation aggregation = Aggregation.newAggregation(operations)
            .withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        AggregationResults<SflowPacketOneDay> interfaceInfo =
            getMongoTemplate()
                .aggregate(aggregation, "sFlow_samplerData_15min", SflowPacketOneDay.class);
        return interfaceInfo.getMappedResults();
    }

    @Override
    public void addDeviceSflowPacketDays(List<Object> sflowPacketOneDays) {
        // The list of plain Objects goes unchanged to the inherited batch insert.
        super.batchInsert(sflowPacketOneDays);
    }

    @Override
    public void removeByDate(Date endDate) {
        if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            // The matching rows are counted first so they can be removed in passes. For example,
            // 2500 matches give two passes with limit 1000 and then one with limit 500.
            long delNum = getMongoTemplate().count(query, SflowPacketOneDay.class);
            if (0 == delNum) {
                return;
            }
            int num = (int) delNum / 1000;
            for (int i = 0; i < num; i++) {
                // The same Query object is reused, so every pass carries the createTime filter
                // together with the limit set on it.
                query.limit(1000);
                getMongoTemplate().remove(query, SflowPacketOneDay.class);
            }
            num = (int) delNum % 1000;
            query.limit(num);
            getMongoTemplate().remove(query, SflowPacketOneDay.class);
        }
    }

    @Override
    public List<SflowPacketOneWeek> selectSflowPacketsWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime,
        Date endTime) {
        // A row must have a listed deviceId and a createTime inside the inclusive window.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds)
            .andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        // 执行聚合
        Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria),
            Aggregation.group(
                "deviceId", "ifIndex", "inputIndex", "outputIndex",
                "sourceIp", "destinationIp",
                "sourceMac", "destinationMac",
                "sourcePort", "destinationPort", "protocol", "dscpName")
                .sum("originalLength").as("originalLength")
                .sum("packets").as("packets"));
        // 获取结果
        AggregationResults<SflowPacketOneWeek> interfaceInfo = getMongoTemplate()
            .aggregate(agg, SflowPacketOneDay.class, SflowPacketOneWeek.class);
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
        // Uses the same counted batching as removeByDate, keyed on deviceId instead of date.
        long delNum = getMongoTemplate().count(query, SflowPacketOneDay.class);
        if (delNum <= 0) {
            return;
        }
        int num = (int) delNum / 1000;
        for (int i = 0; i < num; i++) {
            query.limit(1000);
            getMongoTemplate().remove(query, SflowPacketOneDay.class);
        }
        num = (int) delNum % 1000;
        query.limit(num);
        getMongoTemplate().remove(query, SflowPacketOneDay.class);
    }

    /**
     * 拼接设备和设备的接口
     */
    private AggregationOperation getMatchAggregation(List<SourceInDto> sourceInDtos, String direction) {
        // Builds one clause per SourceInDto and joins them with $or, so a row matches if it
        // belongs to any listed device under the interface rule for direction. Callers pass only
        // non-empty lists. The array is sized to the list and every slot is filled, because i
        // advances once per element.
        Criteria[] criterias = new Criteria[sourceInDtos.size()];
        int i = 0;
        for (SourceInDto sourceInDto : sourceInDtos) {
            String deviceId = sourceInDto.getDeviceId();
            List<String> ifIndexList = sourceInDto.getIfIndexList();
            Criteria cr = Criteria.where("deviceId").is(deviceId);
            // "in" needs both ifIndex and inputIndex in the device's interface list, "out" checks
            // outputIndex instead, and "all" checks only ifIndex. Any other direction matches on
            // deviceId alone. For example, with direction "in" and device d1 with interfaces [3,
            // 5], a row with ifIndex 3 and inputIndex 5 matches, but one with inputIndex 7 does
            // not.
            if ("in".equals(direction)) {
                cr = Criteria.where("deviceId").is(deviceId).and("ifIndex")
                    .in(ifIndexList).and("inputIndex").in(ifIndexList);
            }
            if ("out".equals(direction)) {
                cr = Criteria.where("deviceId").is(deviceId).and("ifIndex")
                    .in(ifIndexList).and("outputIndex").in(ifIndexList);
            }
            if ("all".equals(direction)) {
                cr = Criteria.where("deviceId").is(deviceId).and("ifIndex").in(ifIndexList);
            }
            criterias[i] = cr;
            i++;
        }
        Criteria cr = new Criteria();
        cr.orOperator(criterias);
        return Aggregation.match(cr);
    }

    @Override
    public List<SflowPacketOneDay> queryPortApplicationDay(List<String> deviceIds,
        Date startTime, Date endTime) {
        List<SflowPacketOneDay> sflowPacketOneDays = new ArrayList<>();
        List<AggregationOperation> operations = new ArrayList<>();
        // The time window is always applied. An empty device list aggregates every device in it.
        operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
        if (!Utils.isEmpty(deviceIds)) {
            operations.add(Aggregation.match(Criteria.where("deviceId").in(deviceIds)));
        }
        operations.add(Aggregation.group(
                "sourceIp",
                "destinationIp",
                "sourcePort",
                "destinationPort",
                "protocol")
            .last("createTime").as("createTime")
            .sum("originalLength").as("originalLength"));
        operations.add(Aggregation.limit(20000));
        Aggregation aggregation = Aggregation.newAggregation(operations)
            .withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        AggregationResults<SflowPacketOneDay> interfaceInfo =
            getMongoTemplate()
                .aggregate(aggregation, "sFlow_samplerData_15min", SflowPacketOneDay.class);
        // Results are copied into a new ArrayList, so the caller gets a list of its own.
        Iterator<SflowPacketOneDay> iterator = interfaceInfo.iterator();
        while (iterator.hasNext()) {
            SflowPacketOneDay sflowPacketOneDay = iterator.next();
            sflowPacketOneDays.add(sflowPacketOneDay);
        }
        return sflowPacketOneDays;
    }

    @Override
    public List<SflowPacketOneDay> queryDeviceConversationDay(List<SourceInDto> sourceInDtos,
        String direction, Date startTime, Date endTime) {
        List<AggregationOperation> operations = new ArrayList<>();
        // The time window is optional here, as in queryDeviceApplicationDayV2.
        if (startTime != null && endTime != null) {
            operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
        }
        if (!Utils.isEmpty(sourceInDtos)) {
            operations.add(getMatchAggregation(sourceInDtos, direction));
        }
        // The conversation key adds source and destination MAC and dscpName to the IP, port and
        // protocol fields.
        operations.add(Aggregation.group("sourceIp", "destinationIp",
            "sourceMac", "destinationMac",
            "sourcePort", "destinationPort", "protocol", "dscpName")
            .last("createTime").as("createTime")
            .sum("originalLength").as("originalLength"));
        operations.add(Aggregation.limit(20000));
        Aggregation aggregation = Aggregation.newAggregation(operations)
            .withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        AggregationResults<SflowPacketOneDay> interfaceInfo =
            getMongoTemplate()
                .aggregate(aggregation, "sFlow_samplerData_15min", SflowPacketOneDay.class);
        return interfaceInfo.getMappedResults();
    }

    @Override
    public List<SflowPacketOneDay> queryDashSourceDay(List<String> deviceIds, String direction,
        Date startTime, Date endTime, String showType) {
        List<SflowPacketOneDay> sflowPacketOneDayList = new ArrayList<>();
        List<AggregationOperation> operations = new ArrayList<>();

        // The time window is always required, and deviceIds goes into $in without an empty check.
        operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)
            .and("deviceId").in(deviceIds)));
        // showType is compared ignoring case. This first pipeline groups by source address.
        if ("Mac".equalsIgnoreCase(showType)) {
            operations.add(Aggregation.group("sourceMac").last("sourceMac")
                .as("sourceMac").last("createTime").as("createTime")
                .sum("originalLength").as("originalLength"));
        }
        if ("ip".equalsIgnoreCase(showType)) {
            operations.add(Aggregation.group("sourceIp").last("sourceIp")
                .as("sourceIp").last("createTime").as("createTime")
                .sum("originalLength").as("originalLength"));
        }
        operations.add(Aggregation.limit(20000));
        Aggregation aggregation = Aggregation.newAggregation(operations)
            .withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        AggregationResults<SflowPacketOneDay> interfaceInfo = getMongoTemplate()
            .aggregate(aggregation, "sFlow_samplerData_15min", SflowPacketOneDay.class);
        Iterator<SflowPacketOneDay> iterator = interfaceInfo.iterator();
        while (iterator.hasNext()) {
            SflowPacketOneDay sflowPacketOneHour = iterator.next();
            sflowPacketOneDayList.add(sflowPacketOneHour);
        }
        // A second pipeline is built from scratch with the destination key, and its rows are
        // appended after the source rows. The returned list holds up to 20000 source groups
        // followed by up to 20000 destination groups, told apart by which address field is set.
        operations = new ArrayList<>();
        operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)
            .and("deviceId").in(deviceIds)));
        if ("Mac".equalsIgnoreCase(showType)) {
            operations.add(Aggregation.group("destinationMac")
                .last("destinationMac").as("destinationMac")
                .last("createTime").as("createTime").sum("originalLength").as("originalLength"));
        }
        if ("ip".equalsIgnoreCase(showType)) {
            operations.add(Aggregation.group("destinationIp")
                .last("destinationIp").as("destinationIp").last("createTime").as("createTime")
                .sum("originalLength").as("originalLength"));
        }
        operations.add(Aggregation.limit(20000));
        aggregation = Aggregation.newAggregation(operations)
            .withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        interfaceInfo = getMongoTemplate()
            .aggregate(aggregation, "sFlow_samplerData_15min", SflowPacketOneDay.class);
        Iterator<SflowPacketOneDay> iterator1 = interfaceInfo.iterator();
        while (iterator1.hasNext()) {
            SflowPacketOneDay sflowPacketOneHour = iterator1.next();
            sflowPacketOneDayList.add(sflowPacketOneHour);
        }
        return sflowPacketOneDayList;
    }

    @Override
    public long count() {
        // Every MongoDB document has an _id, so this counts the whole collection.
        Query query = new Query(Criteria.where("_id").exists(true));
        return getMongoTemplate().count(query, SflowPacketOneDay.class);
    }

    @Override
    public void deleteSflowPackage(int delNum) {
        // Removes with no filter, in passes of limit 1000 and then the remainder. For example,
        // delNum 2500 gives two passes and then one with limit 500. Each pass uses a fresh Query.
        int num = delNum / 1000;
        for (int i = 0; i < num; i++) {
            Query query = new Query();
            query.limit(1000);
            getMongoTemplate().remove(query, SflowPacketOneDay.class);
        }
        num = delNum % 1000;
        // limit(0) means no limit, which would remove every document
        if (num > 0) {
            Query query = new Query();
            query.limit(num);
            getMongoTemplate().remove(query, SflowPacketOneDay.class);
        }

    }

    @Override
    public void dropData() {
        // An empty Query removes every document in the collection mapped for SflowPacketOneDay.
        getMongoTemplate().remove(new Query(), SflowPacketOneDay.class);
    }

}
