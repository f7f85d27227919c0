/*
 * Stores discovery history records for two networks through DeviceDiscoveryHistoryDBService and
 * reads one network's records back.
 */
package com.drarano.dview8.database.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.history.DeviceDiscoveryNumberHistory;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.DeviceDiscoveryHistoryDBService;

public class DeviceDiscoveryHistoryDBServiceTest extends DataServerTestBase {

    @Test
    public void discoveryHistoryOfANetwork() {
        DeviceDiscoveryHistoryDBService service = bean(DeviceDiscoveryHistoryDBService.class);
        for (String[] idNet : new String[][] {{"h1", "hn1"}, {"h2", "hn1"}, {"h3", "hn2"}}) {
            DeviceDiscoveryNumberHistory history = new DeviceDiscoveryNumberHistory();
            history.setId(idNet[0]);
            history.setNetworkId(idNet[1]);
            service.addOne(history);
        }
        // A null record is passed on purpose; the test expects no exception, and no extra row to
        // come back for hn1.
        service.addOne(null);

        // The ids are sorted before comparing because the query order is not part of the expected
        // result.
        assertEquals("[h1, h2]", service.queryByNetworkId("hn1").stream().map(DeviceDiscoveryNumberHistory::getId)
                .sorted().collect(Collectors.toList()).toString());
        // A blank network id returns null rather than an empty list.
        assertNull(service.queryByNetworkId(" "));
    }
}
