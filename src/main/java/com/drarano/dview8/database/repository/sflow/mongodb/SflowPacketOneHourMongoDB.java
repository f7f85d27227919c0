/*
 * Stores and reads sFlow sample records in MongoDB through the template inherited from
 * DViewPersistenceMongoDB. Most read methods build an aggregation pipeline that matches a
 * createTime window plus device or interface filters, groups flows by address, port and protocol
 * keys while summing originalLength, and caps the output with a limit. The private helper
 * getMatchAggregation turns a list of SourceInDto into an OR of per-device interface filters
 * shaped by the direction argument. Several aggregations name the sFlow_samplerData_raw collection
 * directly, while find, count, remove and the generic aggregations resolve the collection from the
 * class they are given. Bulk deletions other than dropData issue repeated removes, each carrying a
 * limit of at most 1000.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneHourPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component; every database call goes through getMongoTemplate() from the
 * DViewPersistenceMongoDB base, typed here with Object entities and String ids.
 */
@Component
public class SflowPacketOneHourMongoDB extends DViewPersistenceMongoDB<Object, String> implements SflowPacketOneHourPersistence {

    @Override
    public void addSflowPacketsOneHour(List<Object> sflowPacketOneHourList) {
        // The list is typed as Object, so the base batchInsert receives whatever entity objects
        // the caller built, in one batch.
        super.batchInsert(sflowPacketOneHourList);
    }

    @Override
    public List<SflowPacketOneHour> queryPortApplicationHour(List<String> deviceIds, Date startTime, Date endTime) {
        List<AggregationOperation> operations = new ArrayList<>();
        operations.add(Aggregation.match(
                Criteria.where("createTime").gte(startTime).lte(endTime)
                        .and("deviceId").in(deviceIds))
        );
        // Each group is one five-tuple flow (addresses, ports, protocol) across all matched
        // devices, with originalLength summed over its samples.
        operations.add(Aggregation.group("sourceIp", "destinationIp", "sourcePort", "destinationPort", "protocol").
                sum("originalLength").as("originalLength")
        );
        // The limit follows the group stage, so it caps the number of flows returned, not the
        // number of samples read.
        operations.add(Aggregation.limit(20000));
        // allowDiskUse lets the group stage spill to disk instead of failing when it outgrows the
        // server's in-memory limit.
        Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(
                Aggregation.newAggregationOptions().allowDiskUse(true).build()
        );

        // The raw sample collection is named explicitly, and each group is mapped onto
        // SflowPacketOneHour.
        AggregationResults<SflowPacketOneHour> interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_raw", SflowPacketOneHour.class);
        List<SflowPacketOneHour> sflowPacketOneHourList = interfaceInfo.getMappedResults();
        return sflowPacketOneHourList;
    }

    /**
     * @param sourceInDtos
     * @param direction
     * @param startTime
     * @param endTime
     * @return
     * @Desc 根据条件查询 flow 信息 获取 不同的 会话信息<br/>
     */
    @Override
    public List<SflowPacketOneHour> queryDeviceConversationHour(List<SourceInDto> sourceInDtos, String direction, Date startTime, Date endTime) {
        // Builds a time-window match, an optional per-device interface filter, then one row per
        // conversation, that is, per distinct address, MAC, port, protocol and DSCP combination.
        List<AggregationOperation> operations = new ArrayList<>();
        operations.add(Aggregation.match(
                Criteria.where("createTime").gte(startTime).lte(endTime))
        );
        // The helper is only called for a non-empty list; with no sources every device in the time
        // window is included.
        if (!Utils.isEmpty(sourceInDtos)) {
            operations.add(getMatchAggregation(sourceInDtos, direction));
        }
        // createTime is taken from the last document the group stage receives for that
        // conversation, and byte counts are summed.
        operations.add(Aggregation.group("sourceIp", "destinationIp", "sourceMac", "destinationMac",
                "sourcePort", "destinationPort", "protocol", "dscpName").
                last("createTime").as("createTime").
                sum("originalLength").as("originalLength")
        );
        operations.add(Aggregation.limit(20000));
        Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(
                Aggregation.newAggregationOptions().allowDiskUse(true).build()
        );

        AggregationResults<SflowPacketOneHour> interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_raw", SflowPacketOneHour.class);
        return interfaceInfo.getMappedResults();
    }

    @Override
    public List<SflowPacketOneHour> queryPacketByDeviceIdAndIndexsAndTime(List<String> deviceIds, List<String> indexs, Date startTime, Date endTime) {
        Query query = new Query();
        // The time filter is only applied when both bounds are present; with one bound missing the
        // query has no time restriction at all.
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }
        if (!Utils.isEmpty(deviceIds)) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if (!Utils.isEmpty(indexs)) {
            query.addCriteria(Criteria.where("ifIndex").in(indexs));
        }
        // With no filters the query matches any document of the SflowPacketOneHour collection,
        // still capped at 20000.
        query.limit(20000);
        return getMongoTemplate().find(query, SflowPacketOneHour.class);
    }

    @Override
    public List<SflowPacketOneHour> queryDeviceSourceHourV2(List<SourceInDto> sourceInDtos, String showType, String direction, Date startTime, Date endTime) {
        List<AggregationOperation> operations = new ArrayList<>();
        operations.add(Aggregation.match(
                Criteria.where("createTime").gte(startTime).lte(endTime))
        );
        if (!Utils.isEmpty(sourceInDtos)) {
            operations.add(getMatchAggregation(sourceInDtos, direction));
        }
        // showType picks the grouping key; any value other than "ip" or "mac" adds no group stage,
        // so the sort and limit then run over raw samples.
        if ("ip".equals(showType)) {
            operations.add(Aggregation.group("sourceIp").last("sourceIp").
                    as("sourceIp").sum("originalLength")
                    .as("originalLength"));
        }
        if ("mac".equals(showType)) {
            operations.add(Aggregation.group("sourceMac").last("sourceMac").
                    as("sourceMac").sum("originalLength")
                    .as("originalLength"));
        }
        // Sorting by the summed bytes before limiting returns the heaviest talkers first, e.g.
        // sources with 900, 300 and 50 bytes come back in that order.
        operations.add(Aggregation.sort(Sort.Direction.DESC,"originalLength"));
        operations.add(Aggregation.limit(20000));
        Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(
                Aggregation.newAggregationOptions().allowDiskUse(true).build()
        );

        AggregationResults<SflowPacketOneHour> interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_raw", SflowPacketOneHour.class);
        return interfaceInfo.getMappedResults();
    }

    @Override
    public List<SflowPacketOneHour> queryDeviceDestinationHourV2(List<SourceInDto> sourceInDtos, String showType, String direction, Date startTime, Date endTime) {
        List<AggregationOperation> operations = new ArrayList<>();
        operations.add(Aggregation.match(
                Criteria.where("createTime").gte(startTime).lte(endTime))
        );
        if (!Utils.isEmpty(sourceInDtos)) {
            operations.add(getMatchAggregation(sourceInDtos, direction));
        }
        // Same pipeline as queryDeviceSourceHourV2, but keyed on destinationIp or destinationMac
        // so each row is a receiver's total.
        if ("ip".equals(showType)) {
            operations.add(Aggregation.group("destinationIp").last("destinationIp").
                    as("destinationIp").sum("originalLength")
                    .as("originalLength"));
        }
        if ("mac".equals(showType)) {
            operations.add(Aggregation.group("destinationMac").last("destinationMac").
                    as("destinationMac").sum("originalLength")
                    .as("originalLength"));
        }
        operations.add(Aggregation.sort(Sort.Direction.DESC,"originalLength"));
        operations.add(Aggregation.limit(20000));
        Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(
                Aggregation.newAggregationOptions().allowDiskUse(true).build()
        );

        AggregationResults<SflowPacketOneHour> interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_raw", SflowPacketOneHour.class);
        return interfaceInfo.getMappedResults();
    }

    @Override
    public <T,N> List<N> queryLastDatas(Map<String, Object> queryMap,Class<T> inputClass, Class<N> outputClass) {
        // Stages are appended in the order of the checks below, so each stage works on the output
        // of the ones before it; for example "size" keeps only the newest documents before any
        // later grouping or filtering.
        List<AggregationOperation> operations = new ArrayList<>();
        if (queryMap.containsKey("startTime") && queryMap.containsKey("endTime")) {
            operations.add(Aggregation.match(
                    Criteria.where("createTime").gte(queryMap.get("startTime")).lte(queryMap.get("endTime")))
            );
        }
        if (queryMap.containsKey("sourceInDtos") && queryMap.containsKey("direction")) {
            // The sourceInDtos value is cast to a raw ArrayList and passed to the helper, so it
            // must hold SourceInDto elements.
            operations.add(getMatchAggregation((ArrayList) queryMap.get("sourceInDtos"), queryMap.get("direction").toString()));
        }
        if (queryMap.containsKey("size")) {
            operations.add(Aggregation.sort(Sort.Direction.DESC,"createTime"));
            // The size value is read through its string form, so 500 or "500" both give a limit of
            // 500; a non-numeric value throws NumberFormatException.
            operations.add(Aggregation.limit(Long.valueOf(queryMap.get("size").toString())));
        }
        if (queryMap.containsKey("conversation")) {
            // Conversation grouping uses the same eight keys as queryDeviceConversationHour but
            // allows up to 100000 groups.
            operations.add(Aggregation.group("sourceIp", "destinationIp", "sourceMac", "destinationMac",
                    "sourcePort", "destinationPort", "protocol", "dscpName").
                    last("createTime").as("createTime").
                    sum("originalLength").as("originalLength")
            );
            operations.add(Aggregation.limit(100000));
        }
        if (queryMap.containsKey("dscp")) {
            operations.add(Aggregation.match(Criteria.where("dscpName").is(queryMap.get("dscp"))));
        }
        if (queryMap.containsKey("port")) {
            // A port matches when it appears on either side of the flow.
            operations.add(Aggregation.match(new Criteria().orOperator(
                    Criteria.where("sourcePort").is(queryMap.get("port")),
                    Criteria.where("destinationPort").is(queryMap.get("port"))
            )));
        }

        if (queryMap.containsKey("protocol")) {
            operations.add(Aggregation.match(Criteria.where("protocol").is(queryMap.get("protocol"))));
        }
        if (queryMap.containsKey("showType")) {
            String showType = queryMap.get("showType").toString();
            if ("ip".equals(showType)) {
                // The source and destination values are matched in both orders, so a pair A and B
                // selects traffic A to B and B to A.
                operations.add(Aggregation.match(new Criteria().orOperator(
                        Criteria.where("sourceIp").is(queryMap.get("source")).and("destinationIp").is(queryMap.get("destination")),
                        Criteria.where("sourceIp").is(queryMap.get("destination")).and("destinationIp").is(queryMap.get("source"))
                )));
            }
            if ("mac".equals(showType)) {
                operations.add(Aggregation.match(new Criteria().orOperator(
                        Criteria.where("sourceMac").is(queryMap.get("source")).and("destinationMac").is(queryMap.get("destination")),
                        Criteria.where("sourceMac").is(queryMap.get("destination")).and("destinationMac").is(queryMap.get("source"))
                )));
            }
        }
        if (queryMap.containsKey("field")) {
            String field = queryMap.get("field").toString();
            // The caller-supplied field name becomes both the group key and an output field, with
            // bytes summed per value.
            operations.add(Aggregation.group(field).last(field).
                    as(field).sum("originalLength")
                    .as("originalLength"));
        }
        if (queryMap.containsKey("app")) {
            // Application grouping uses the five-tuple keys, keeping the last createTime seen and
            // the summed bytes.
            operations.add(Aggregation.group("sourceIp", "destinationIp", "sourcePort", "destinationPort", "protocol")
                    .last("createTime").as("createTime")
                    .sum("originalLength").as("originalLength"));
            operations.add(Aggregation.limit(100000));
        }
        Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(
                Aggregation.newAggregationOptions().allowDiskUse(true).build()
        );

        // The input collection comes from inputClass and rows are mapped onto outputClass, so this
        // method serves any collection with these field names.
        AggregationResults<N> interfaceInfo = getMongoTemplate().aggregate(aggregation, inputClass, outputClass);
        List<N> sflowPacketOneHours = interfaceInfo.getMappedResults();
        return sflowPacketOneHours;
    }

    /**
     * @desc 获取flow设备应用流量数据
     * @param sourceInDtos
     * @param direction
     * @param startTime
     * @param endTime
     * @param isTop
     * @return
     */
    @Override
    public List<SflowPacketOneHour> queryDeviceApplicationHourV2(List<SourceInDto> sourceInDtos, String direction,
                                                                 Date startTime, Date endTime, boolean isTop) {
        // Returns application traffic either as raw recent samples or as per-flow totals,
        // depending on isTop.
        List<AggregationOperation> operations = new ArrayList<>();
        if (startTime != null && endTime != null) {
            operations.add(Aggregation.match(Criteria.where("createTime").gte(startTime).lte(endTime)));
        }
        if (!Utils.isEmpty(sourceInDtos)) {
            operations.add(getMatchAggregation(sourceInDtos, direction));
        }
        if (isTop) {
            // In the top mode only these seven fields are kept; no grouping happens, so each row
            // is a single sample, newest first, up to 100000.
            String[] fields = {"sourceIp", "destinationIp", "sourcePort", "destinationPort", "protocol", "createTime",
                    "originalLength"};
            operations.add(Aggregation.project(fields));
            operations.add(Aggregation.sort(Sort.Direction.DESC, "createTime"));
            operations.add(Aggregation.limit(100000));
        } else {
            // Otherwise samples collapse into one row per five-tuple flow, capped at 20000 flows.
            operations.add(Aggregation.group("sourceIp", "destinationIp", "sourcePort", "destinationPort", "protocol")
                    .last("createTime").as("createTime")
                    .sum("originalLength").as("originalLength"));
            operations.add(Aggregation.limit(20000));
        }

        Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(
                Aggregation.newAggregationOptions().allowDiskUse(true).build()
        );
        AggregationResults<SflowPacketOneHour> interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_raw", SflowPacketOneHour.class);
        List<SflowPacketOneHour> sflowPacketOneHours = interfaceInfo.getMappedResults();
        return sflowPacketOneHours;

    }

    @Override
    public <T,N> List<N> selectSflowPacketDayByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime, Class<T> inputClass, Class<N> outputClass) {
        // deviceId membership and the createTime range are both required, joined through
        // andOperator.
        Criteria criteria = Criteria.where("deviceId").in(deviceIds)
                .andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
        // Groups on twelve keys including device and interface indexes, summing both bytes and
        // packets; this pipeline has no limit and no allowDiskUse option.
        Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria), Aggregation.group("deviceId", "ifIndex",
                "inputIndex", "outputIndex", "sourceIp", "destinationIp", "sourceMac", "destinationMac",
                "sourcePort", "destinationPort", "protocol", "dscpName")
                .sum("originalLength").as("originalLength").sum("packets").as("packets"));
        AggregationResults<N> interfaceInfo = getMongoTemplate().aggregate(agg, inputClass, outputClass);
        return interfaceInfo.getMappedResults();
    }

    @Override
    public <T> void deleteByDeviceIds(List<String> deviceIds, Class<T> entityClass) {
        Query query = new Query();
        // With no device ids nothing is removed.
        if (Utils.isEmpty(deviceIds)) {
            return;
        }
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));

        // The matching count decides how many limited removes run; a zero or negative count leaves
        // the collection untouched.
        long delNum = getMongoTemplate().count(query, entityClass);
        if (delNum <=0) {
            return;
        }
        // remove in batches of 1000, keeping the device filter
        int num = (int)delNum/1000;
        // The same query object is reused, so only its limit changes between removes; e.g. 2345
        // matches give two removes of 1000 followed by a final remove limited to 345.
        for (int i=0;i<num;i++) {
            query.limit(1000);
            getMongoTemplate().remove(query, entityClass);
        }
        num = (int)delNum%1000;
        query.limit(num);
        getMongoTemplate().remove(query, entityClass);
    }

    /**
     * @param sourceInDtos
     * @param direction
     * @return
     * @Desc 生成match 查询条件<br/>
     */
    private AggregationOperation getMatchAggregation(List<SourceInDto> sourceInDtos, String direction) {
        // Builds one criterion per SourceInDto and ORs them, so a sample matches if it belongs to
        // any listed device under that device's interface filter.
        Criteria[] criterias = new Criteria[sourceInDtos.size()];
        int i = 0;
        for (SourceInDto sourceInDto : sourceInDtos) {
            String deviceId = sourceInDto.getDeviceId();
            List<String> ifIndexList = sourceInDto.getIfIndexList();
            Criteria cr = Criteria.where("deviceId").
                    is(deviceId);
            // "in" requires ifIndex and inputIndex to be in the device's list, "out" uses
            // outputIndex instead, "all" checks only ifIndex, and any other value filters by
            // deviceId alone.
            if (!Utils.isEmpty(direction) && "in".equals(direction)) {
                cr = Criteria.where("deviceId").
                        is(deviceId).and("ifIndex").in(ifIndexList).
                        and("inputIndex").in(ifIndexList);
            }
            if (!Utils.isEmpty(direction) && "out".equals(direction)) {
                cr = Criteria.where("deviceId").
                        is(deviceId).and("ifIndex").in(ifIndexList).
                        and("outputIndex").in(ifIndexList);
            }
            if (!Utils.isEmpty(direction) && "all".equals(direction)) {
                cr = Criteria.where("deviceId").
                        is(deviceId).and("ifIndex").in(ifIndexList);
            }
            // The array was sized from the list, so each SourceInDto fills exactly one slot in
            // order.
            criterias[i] = cr;
            i++;
        }
        // With two sources the result is an $or of two clauses, each scoped to its own deviceId.
        Criteria cr = new Criteria();
        cr = cr.orOperator(criterias);
        return Aggregation.match(cr);
    }

    @Override
    public List<SflowPacketOneHour> queryDashSourceHour(List<String> deviceIds, String direction, Date startTime,
                                                        Date endTime, String showType) {
        // Runs two aggregations over the same device and time match, one keyed on the sender and
        // one on the receiver, and returns both result sets in one list.
        List<SflowPacketOneHour> sflowPacketOneHourList = new ArrayList<>();
        List<AggregationOperation> operations = new ArrayList<>();
        operations.add(Aggregation.match(
                Criteria.where("createTime").gte(startTime).lte(endTime)
                        .and("deviceId").in(deviceIds))
        );
        // showType is compared ignoring case, so "MAC", "mac" and "Mac" all group by MAC address.
        if ("Mac".equalsIgnoreCase(showType)) {
            operations.add(Aggregation.group("sourceMac").last("sourceMac")
                    .as("sourceMac").last("createTime").as("createTime").sum("originalLength").as("originalLength"));
        }
        if ("ip".equalsIgnoreCase(showType)) {
            operations.add(Aggregation.group("sourceIp").last("sourceIp")
                    .as("sourceIp").last("createTime").as("createTime").sum("originalLength").as("originalLength"));
        }
        operations.add(Aggregation.limit(20000));
        Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(
                Aggregation.newAggregationOptions().allowDiskUse(true).build()
        );

        AggregationResults<SflowPacketOneHour> interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_raw", SflowPacketOneHour.class);

        // Source rows are copied first, so in the returned list they precede destination rows; a
        // row's origin shows in which field is filled.
        for (Iterator<SflowPacketOneHour> iterator = interfaceInfo.iterator(); iterator.hasNext(); ) {
            SflowPacketOneHour sflowPacketOneHour = iterator.next();
            sflowPacketOneHourList.add(sflowPacketOneHour);
        }
        // A fresh operation list is needed because the first one already holds a group stage.
        operations = new ArrayList<>();
        operations.add(Aggregation.match(
                Criteria.where("createTime").gte(startTime).lte(endTime)
                        .and("deviceId").in(deviceIds))
        );
        if ("Mac".equalsIgnoreCase(showType)) {
            operations.add(Aggregation.group("destinationMac").last("destinationMac")
                    .as("destinationMac").last("createTime").as("createTime").sum("originalLength").as("originalLength"));
        }
        if ("ip".equalsIgnoreCase(showType)) {
            operations.add(Aggregation.group("destinationIp").last("destinationIp")
                    .as("destinationIp").last("createTime").as("createTime").sum("originalLength").as("originalLength"));
        }
        // This second pipeline has no limit stage, unlike the first, which stops at 20000 groups.
        aggregation = Aggregation.newAggregation(operations).withOptions(
                Aggregation.newAggregationOptions().allowDiskUse(true).build()
        );
        interfaceInfo = getMongoTemplate().aggregate(aggregation, "sFlow_samplerData_raw", SflowPacketOneHour.class);

        for (Iterator<SflowPacketOneHour> iterator = interfaceInfo.iterator(); iterator.hasNext(); ) {
            SflowPacketOneHour sflowPacketOneHour = iterator.next();
            sflowPacketOneHourList.add(sflowPacketOneHour);
        }

        return sflowPacketOneHourList;
    }

    @Override
    public long count() {
        // Every stored document has an _id, so this counts the whole SflowPacketOneHour
        // collection.
        Query query = new Query(Criteria.where("_id").exists(true));
        return getMongoTemplate().count(query, SflowPacketOneHour.class);
    }

    @Override
    public void deleteSflowPackage(int delNum) {
        // Removes delNum documents with no filter in batches, e.g. 2500 gives two removes of 1000
        // and one of 500.
        int num = delNum/1000;
        for (int i=0;i<num;i++) {
            Query query = new Query();
            query.limit(1000);
            getMongoTemplate().remove(query, SflowPacketOneHour.class);
        }
        num = delNum%1000;
        // a limit of 0 would remove every document
        if (num > 0) {
            Query query = new Query();
            query.limit(num);
            getMongoTemplate().remove(query, SflowPacketOneHour.class);
        }
    }

    @Override
    public <T> void removeByDate(Date cleanDate, Class<T> entityClass) {
        // A null cleanDate leaves the data unchanged; otherwise documents with createTime on or
        // before that date are counted and then removed.
        if (cleanDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(cleanDate));
            long delNum = getMongoTemplate().count(query, entityClass);
            if (0 == delNum) {
                return;
            }
            // remove in batches of 1000, keeping the date filter
            int num = (int) delNum / 1000;
            for (int i = 0; i < num; i++) {
                query.limit(1000);
                getMongoTemplate().remove(query, entityClass);
            }
            num = (int) delNum % 1000;
            query.limit(num);
            getMongoTemplate().remove(query, entityClass);
        }
    }

    @Override
    public <T> void dropData(Class<T> entityClass) {
        // An empty Query matches every document, so this clears the entity's whole collection in
        // one call.
        getMongoTemplate().remove(new Query(), entityClass);
    }
}
