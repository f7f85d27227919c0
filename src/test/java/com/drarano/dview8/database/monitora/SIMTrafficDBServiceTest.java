/*
 * Checks SIM traffic storage. Current samples are added, read as latest and by range with open
 * ends, purged of migration rows and removed by device, while day and month rows are queried with
 * one-sided bounds.
 */
package com.drarano.dview8.database.monitora;

import static com.drarano.dview8.database.monitora.UtilisationDBServiceTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.monitor.SIMTrafficDay;
import com.drarano.dview8.common.model.monitor.SIMTrafficHour;
import com.drarano.dview8.common.model.monitor.SIMTrafficMonth;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.monitor.SIMTrafficDBService;
import com.drarano.dview8.database.service.monitor.SIMTrafficDayDBService;
import com.drarano.dview8.database.service.monitor.SIMTrafficMonthDBService;

/**
 * Job 5: SIM traffic, current and by granularity.
 */
public class SIMTrafficDBServiceTest extends DataServerTestBase {

    /**
     * Base epoch-millisecond time; samples sit at offsets of 0, 1000 and 2000 ms.
     */
    private static final long T = 1617235200000L;

    private static SIMTrafficHour current(String dev, long t) {
        SIMTrafficHour s = new SIMTrafficHour();
        s.setDeviceId(dev);
        s.setCreateTime(at(t));
        return s;
    }

    @Test
    public void simTrafficJob() {
        SIMTrafficDBService traffic = bean(SIMTrafficDBService.class);
        traffic.adds(Arrays.asList(current("ma-s1", T), current("ma-s1", T + 2000), current("ma-s2", T + 1000)));
        traffic.add(current("000000-ma-s9-000000", T));
        // add(null) returns null.
        assertNull(traffic.add(null));
        assertEquals(at(T + 2000), traffic.queryLatest("ma-s1").getCreateTime());
        // Samples at T and T+2000 both count, so both ends of the range are inclusive.
        assertEquals(2, traffic.queryMonitor("ma-s1", at(T), at(T + 2000)).size());
        // A null upper bound leaves the range open above.
        assertEquals(Arrays.asList(at(T + 1000)), traffic.queryMonitor("ma-s2", at(T + 500), null).stream()
                .map(SIMTrafficHour::getCreateTime).collect(Collectors.toList()));
        // A blank device id gives null.
        assertNull(traffic.queryMonitor("", at(T), at(T + 2000)));
        traffic.removeMigrationData();
        assertNull(traffic.queryLatest("000000-ma-s9-000000"));
        assertEquals(0, traffic.removeByDeviceIds(Collections.emptyList()));
        // Three rows remain: two for ma-s1 and one for ma-s2; the migration row is already gone.
        assertEquals(3, traffic.removeByDeviceIds(Arrays.asList("ma-s1", "ma-s2")));

        SIMTrafficDayDBService day = bean(SIMTrafficDayDBService.class);
        SIMTrafficDay d1 = new SIMTrafficDay();
        d1.setDeviceId("ma-s1");
        d1.setCreateTime(at(T));
        SIMTrafficDay d2 = new SIMTrafficDay();
        d2.setDeviceId("ma-s1");
        d2.setCreateTime(at(T + 86400000L));
        day.adds(Arrays.asList(d1, d2));
        // A null lower bound with an inclusive upper bound of T matches only d1, not the row a day
        // later.
        assertEquals(1, day.queryMonitor("ma-s1", null, at(T)).size());
        assertEquals(2, day.removeByDeviceIds(Arrays.asList("ma-s1")));

        SIMTrafficMonthDBService month = bean(SIMTrafficMonthDBService.class);
        SIMTrafficMonth m = new SIMTrafficMonth();
        m.setDeviceId("ma-s3");
        m.setCreateTime(at(T));
        month.adds(Arrays.asList(m));
        // A null upper bound includes the row at T.
        assertEquals(1, month.queryMonitor("ma-s3", at(T), null).size());
        assertEquals(1, month.removeByDeviceIds(Arrays.asList("ma-s3")));
    }
}
