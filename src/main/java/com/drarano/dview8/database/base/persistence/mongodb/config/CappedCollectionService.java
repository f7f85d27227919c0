/*
 * Makes sure two raw-data collections, the one mapped by PortTrafficHourPro and the one mapped by
 * SflowPacketOneHour, are capped and carry a compound descending index. createCappedCollection
 * handles each collection in turn in the same way. An existing collection has one document removed
 * and is then converted in place with convertToCapped. A missing collection is created capped with
 * both a byte size and a document limit. The index is created on either path.
 */
package com.drarano.dview8.database.base.persistence.mongodb.config;

import com.drarano.dview8.common.model.monitor.PortTrafficHourPro;
import com.drarano.dview8.common.model.sflow.SflowPacketOneHour;
import com.mongodb.client.model.Indexes;

import java.util.Arrays;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.CollectionOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class CappedCollectionService {

    private static final Logger log = LoggerFactory.getLogger(CappedCollectionService.class);

    @Autowired
    private MongoTemplate mongoTemplate;

    public void createCappedCollection() {

        // 1024^3 = 1,073,741,824 bytes (1 GiB). The port traffic collection gets seven times that,
        // 7,516,192,768 bytes, which is why the arithmetic stays in long.
        long size = 1024L * 1024L * 1024L; //1g

        //端口流量原始数据集
        if(mongoTemplate.collectionExists(PortTrafficHourPro.class)) {
            // Failures from the removal or the conversion are caught and dropped without logging,
            // so the index step below still runs.
            try {
                //删除一条数据
                mongoTemplate.remove(new Query().limit(1), PortTrafficHourPro.class);

                //集合转换
                String jsonCommand = "{ convertToCapped: 'DView8_PortTraffic_Hour_Pro', size: " + (size * 7) + " }";
                Document result = mongoTemplate.executeCommand(jsonCommand);
                log.info("Collection DView8_PortTraffic_Hour_Pro convert to capped : {}", result);
            } catch (Exception e) {
            }
        }else {
            CollectionOptions options = CollectionOptions.empty().capped().size(size * 7).maxDocuments(20000000);
            mongoTemplate.createCollection(PortTrafficHourPro.class, options);
        }

        // Runs on every call whichever branch was taken; MongoDB does nothing when an identical
        // index already exists.
        mongoTemplate.getCollection("DView8_PortTraffic_Hour_Pro").createIndex(Indexes.descending(Arrays.asList("deviceId", "createTime")));
        log.info("Collection DView8_PortTraffic_Hour_Pro create indexes.");

        //sflow原始数据集
        if(mongoTemplate.collectionExists(SflowPacketOneHour.class)) {
            try {
                //删除一条数据
                mongoTemplate.remove(new Query().limit(1), SflowPacketOneHour.class);

                //集合转换
                String jsonCommand = "{ convertToCapped: 'sFlow_samplerData_raw', size: " + size + " }";
                Document result = mongoTemplate.executeCommand(jsonCommand);
                log.info("Collection sFlow_samplerData_raw convert to capped : {}", result);
            } catch (Exception e) {
            }
        }else {
            CollectionOptions options = CollectionOptions.empty().capped().size(size).maxDocuments(1800000);
            mongoTemplate.createCollection(SflowPacketOneHour.class, options);
        }

        mongoTemplate.getCollection("sFlow_samplerData_raw").createIndex(Indexes.descending(Arrays.asList("deviceId", "ifIndex", "createTime")));
        log.info("Collection sFlow_samplerData_raw create indexes.");
    }
}
