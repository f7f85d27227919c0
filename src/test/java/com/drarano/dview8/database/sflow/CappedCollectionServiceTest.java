/*
 * Checks createCappedCollection against a test database that cannot make capped collections. When
 * the target collections exist, the refusal to convert them must be swallowed. Each collection
 * must end up with one fewer document, and sFlow_samplerData_raw must gain its compound descending
 * index. When a target is missing, the error from creating it must reach the caller and no
 * collection may appear.
 */
package com.drarano.dview8.database.sflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.bson.Document;
import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.base.persistence.mongodb.config.CappedCollectionService;

/**
 * The stand-in has no capped collections: converting an existing collection is refused and
 * swallowed, creating a missing one is refused with its error.
 */
public class CappedCollectionServiceTest extends DataServerTestBase {

    /**
     * These field initialisers fetch beans, so bean(...) must already work when the test instance
     * is constructed.
     */
    private final CappedCollectionService service = bean(CappedCollectionService.class);
    private final MongoTemplate template = bean(MongoTemplate.class);

    @Test
    public void existingCollectionsLoseOneRecordAndGetTheirIndexes() {
        for (String name : new String[] {"DView8_PortTraffic_Hour_Pro", "sFlow_samplerData_raw"}) {
            template.getCollection(name).insertOne(new Document("deviceId", "cc-d1"));
            template.getCollection(name).insertOne(new Document("deviceId", "cc-d2"));
        }
        // Counts are read after seeding and just before the call, so the check is relative to
        // whatever the collections already held.
        long traffic = template.getCollection("DView8_PortTraffic_Hour_Pro").countDocuments();
        long sflow = template.getCollection("sFlow_samplerData_raw").countDocuments();

        service.createCappedCollection();

        // Exactly one document is lost per existing collection.
        assertEquals(traffic - 1, template.getCollection("DView8_PortTraffic_Hour_Pro").countDocuments());
        assertEquals(sflow - 1, template.getCollection("sFlow_samplerData_raw").countDocuments());
        // The index name follows MongoDB's default field_direction naming: deviceId, ifIndex and
        // createTime, all descending.
        assertTrue(template.getCollection("sFlow_samplerData_raw").listIndexes().into(new ArrayList<>())
                .stream().anyMatch(i -> "deviceId_-1_ifIndex_-1_createTime_-1".equals(i.getString("name"))));
    }

    @Test
    public void aMissingCollectionIsRefusedByTheStandIn() {
        // Dropping first forces the call to create the collection rather than convert it.
        template.dropCollection("DView8_PortTraffic_Hour_Pro");
        try {
            service.createCappedCollection();
            fail("the stand-in creates no capped collection");
        } catch (RuntimeException e) {
            // The message doubles as the assertion text, so a failure shows what was actually
            // thrown.
            assertTrue(e.getMessage(), e.getMessage().contains("capped"));
        }
        assertFalse(template.collectionExists("DView8_PortTraffic_Hour_Pro"));
    }
}
