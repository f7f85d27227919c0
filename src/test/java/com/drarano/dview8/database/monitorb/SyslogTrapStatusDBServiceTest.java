/*
 * Exercises the syslog and trap status services against the test data server, storing status rows
 * per device and then reading and removing them by device id. Device st-d3 is stored apart from
 * the two-device list, so its survival after the bulk removal shows that removal only touches the
 * listed ids.
 */
package com.drarano.dview8.database.monitorb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.drarano.dview8.common.model.monitor.SyslogStatus;
import com.drarano.dview8.common.model.monitor.TrapStatus;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.monitor.SyslogStatusDBService;
import com.drarano.dview8.database.service.monitor.TrapStatusDBService;

public class SyslogTrapStatusDBServiceTest extends DataServerTestBase {

    private final SyslogStatusDBService syslogs = bean(SyslogStatusDBService.class);
    private final TrapStatusDBService traps = bean(TrapStatusDBService.class);

    private static SyslogStatus syslog(String dev) {
        SyslogStatus s = new SyslogStatus();
        s.setDeviceId(dev);
        return s;
    }

    private static TrapStatus trap(String dev) {
        TrapStatus t = new TrapStatus();
        t.setDeviceId(dev);
        return t;
    }

    @Test
    public void syslogAndTrapStatusJob() {
        List<String> devices = Arrays.asList("st-d1", "st-d2");
        syslogs.adds(Arrays.asList(syslog("st-d1"), syslog("st-d2")));
        syslogs.add(syslog("st-d3"));
        assertEquals("st-d1", syslogs.queryByDeviceId("st-d1").getDeviceId());
        // An empty id gives null rather than an exception or an empty object.
        assertNull(syslogs.queryByDeviceId(""));
        assertEquals(2, syslogs.queryByDeviceIds(devices).size());
        assertEquals(2, syslogs.queryByDeviceIds(devices, "deviceId").size());
        // An empty id list gives an empty result, not null.
        assertTrue(syslogs.queryByDeviceIds(Collections.emptyList(), "deviceId").isEmpty());
        // A null list removes nothing and reports 0 instead of failing.
        assertEquals(0L, syslogs.removeByDeviceIds(null));
        assertEquals(2L, syslogs.removeByDeviceIds(devices));
        assertEquals("st-d3", syslogs.queryByDeviceId("st-d3").getDeviceId());

        traps.adds(Arrays.asList(trap("st-d1"), trap("st-d2")));
        assertEquals("st-d2", traps.queryByDeviceId("st-d2").getDeviceId());
        assertNull(traps.queryByDeviceId(null));
        assertEquals(2, traps.queryByDeviceIds(devices).size());
        // Unlike the single-id lookup, which gives null, a null list here yields an empty list.
        assertTrue(traps.queryByDeviceIds(null).isEmpty());
        // With the extra string arguments the lookup still returns just the one st-d2 row.
        assertEquals(1, traps.queryByDeviceIds(Arrays.asList("st-d2"), "", "deviceId").size());
        assertEquals(2L, traps.removeByDeviceIds(devices));
        // After removal the query gives an empty list, not null.
        assertTrue(traps.queryByDeviceIds(devices).isEmpty());
    }
}
