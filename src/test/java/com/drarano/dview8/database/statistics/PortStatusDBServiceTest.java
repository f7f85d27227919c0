/*
 * Exercises the port status service. Records keyed by device and ifIndex are added, queried by
 * range or by newest, and replaced in bulk. They are given items through upsertPortStatusItem
 * under keys of the form deviceId-ifIndex, and finally removed per device. T lies 100 hours after
 * PingDBServiceTest.T.
 */
package com.drarano.dview8.database.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.drarano.dview8.common.model.monitor.PortStatus;
import com.drarano.dview8.common.model.monitor.PortStatusItem;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.statistics.PortStatusDBService;

public class PortStatusDBServiceTest extends DataServerTestBase {

    static final long T = PingDBServiceTest.T + 6000 * PingDBServiceTest.MIN;
    static final long MIN = PingDBServiceTest.MIN;

    private final PortStatusDBService service = bean(PortStatusDBService.class);

    /**
     * The stand-in fails an $addToSet of an empty document, and PortStatusItem has no field that
     * the code reads yet: this item carries one, as a stored status item would.
     */
    public static class Item extends PortStatusItem {
        /**
         * Exposed through getState so that the stored item has a readable field.
         */
        private final String state;

        Item(String state) {
            this.state = state;
        }

        public String getState() {
            return state;
        }
    }

    static PortStatus status(String id, String dev, int port, long time) {
        PortStatus s = new PortStatus();
        s.setId(id);
        s.setDeviceId(dev);
        s.setIfIndex(port);
        s.setCreateTime(new Date(time));
        return s;
    }

    @Test
    public void portStatusJob() {
        service.adds(Arrays.asList(status("ps-1", "ps-d1", 1, T), status("ps-2", "ps-d1", 1, T + MIN),
                status("ps-3", "ps-d1", 2, T + MIN), status("ps-4", "ps-d2", 1, T)));
        // A null list is expected to be ignored.
        service.adds(null);

        assertEquals(2, service.queryPortStatus("ps-d1", 1, new Date(T), new Date(T + MIN)).size());
        // ifIndex 0 with a null end date returns every port of the device: ps-1, ps-2 and ps-3.
        assertEquals(3, service.queryPortStatus("ps-d1", 0, new Date(T), null).size());
        // An empty device id gives null.
        assertNull(service.queryPortStatus("", 1, null, null));
        // the newest record of the port, with the later bound given first
        assertEquals("ps-2", service.queryLastPortStatus("ps-d1", 1, new Date(T + MIN), new Date(T)).getId());
        assertNull(service.queryLastPortStatus(null, 1, null, null));

        // This has the same id as ps-1 and now carries one status item; batchModify is expected to
        // store that list on the existing record.
        PortStatus changed = status("ps-1", "ps-d1", 1, T);
        changed.setPortStatusList(Arrays.asList(new PortStatusItem()));
        service.batchModify(Collections.singletonList(changed));
        assertEquals(1, service.queryById("ps-1").getPortStatusList().size());

        // items keyed "deviceId-ifIndex": one port exists, one is created
        Map<String, PortStatusItem> items = new LinkedHashMap<>();
        items.put("ps-d2-1", new Item("up"));
        items.put("ps-d2-7", new Item("down"));
        // The result counts both keys: ps-d2-1 matches ps-4, and ps-d2-7 makes a new record for
        // port 7.
        assertEquals(2, service.upsertPortStatusItem(items));
        assertEquals(1, service.queryPortStatus("ps-d2", 7, null, null).get(0).getPortStatusList().size());
        // An empty map changes nothing and returns 0.
        assertEquals(0, service.upsertPortStatusItem(new LinkedHashMap<>()));

        service.removeByDeviceIds(Arrays.asList("ps-d1"));
        assertEquals(0, service.queryPortStatus("ps-d1", 0, null, null).size());
        // ps-d2 keeps ps-4 and the port-7 record created by the upsert.
        assertEquals(2, service.queryPortStatus("ps-d2", 0, null, null).size());
    }
}
