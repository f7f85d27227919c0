/*
 * Tests the online-statistics services. The hour service is driven through its own add, query,
 * modify and upsert methods. Day, week, month and quarter rows are written directly with
 * MongoTemplate, and only their after-time queries are read. Times are offsets from T in minutes,
 * so each assertion can be traced by hand.
 */
package com.drarano.dview8.database.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsDay;
import com.drarano.dview8.common.model.monitor.OnlineStatisticsHour;
import com.drarano.dview8.common.model.monitor.OnlineStatisticsMonth;
import com.drarano.dview8.common.model.monitor.OnlineStatisticsQuarter;
import com.drarano.dview8.common.model.monitor.OnlineStatisticsWeek;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.statistics.OnlineStatisticsDayDBService;
import com.drarano.dview8.database.service.statistics.OnlineStatisticsHourDBService;
import com.drarano.dview8.database.service.statistics.OnlineStatisticsMonthDBService;
import com.drarano.dview8.database.service.statistics.OnlineStatisticsQuarterDBService;
import com.drarano.dview8.database.service.statistics.OnlineStatisticsWeekDBService;

public class OnlineStatisticsDBServiceTest extends DataServerTestBase {

    /**
     * T is 5000 minutes after PingDBServiceTest.T, and MIN is taken from the same class.
     */
    static final long T = PingDBServiceTest.T + 5000 * PingDBServiceTest.MIN;
    static final long MIN = PingDBServiceTest.MIN;

    private final OnlineStatisticsHourDBService hour = bean(OnlineStatisticsHourDBService.class);

    /**
     * The offline count is derived from the other two: 10 devices with 8 online give 2 offline.
     */
    static OnlineStatisticsHour stat(String id, String net, int devices, int online, long time) {
        OnlineStatisticsHour s = new OnlineStatisticsHour();
        s.setPingId(id);
        s.setNetworkId(net);
        s.setDeviceCount(devices);
        s.setOnlineCount(online);
        s.setOfflineCount(devices - online);
        s.setCreateTime(new Date(time));
        return s;
    }

    private static List<String> ids(List<OnlineStatisticsHour> list) {
        List<String> out = new ArrayList<>();
        list.forEach(s -> out.add(s.getPingId()));
        return out;
    }

    @Test
    public void onlineStatisticsHourJob() {
        // os-2 is inserted before os-1 even though it is later, so the queries below show their
        // own time ordering.
        hour.adds(Arrays.asList(stat("os-2", "os-n1", 10, 8, T + 2 * MIN), stat("os-1", "os-n1", 10, 9, T + MIN),
                stat("os-3", "os-n2", 4, 4, T + 2 * MIN)));
        hour.addStatistics(stat("os-4", "os-n2", 4, 1, T + 3 * MIN));
        // An empty batch is accepted without error.
        hour.adds(Collections.emptyList());

        assertEquals("os-4", hour.queryByExecuteTime(new Date(T + 3 * MIN)).getPingId());
        assertNull(hour.queryByExecuteTime(null));
        // The results come back in time order, os-1 at T+1 then os-2 at T+2, not in insert order.
        assertEquals(Arrays.asList("os-1", "os-2"), ids(hour.queryAfterExecuteTime(new Date(T), Arrays.asList("os-n1"))));
        assertNull(hour.queryAfterExecuteTime(null, Arrays.asList("os-n1")));
        // Equal start and end at T + 2·MIN return both rows stamped exactly then, so both bounds
        // are inclusive.
        assertEquals(Arrays.asList("os-2", "os-3"), ids(hour.queryByTimeAndNetIds(new Date(T + 2 * MIN), new Date(T + 2 * MIN), Arrays.asList("os-n1", "os-n2"))));
        assertEquals(1, hour.countLastOnlineStatistics(new Date(T + 2 * MIN + 1)));
        assertEquals(0, hour.countLastOnlineStatistics(null));

        OnlineStatisticsHour changed = stat("os-1", "os-n1", 10, 2, T + MIN);
        // The record is found by ping id; 10 devices with 2 online store 8 offline.
        hour.modifyStatistics(changed);
        assertEquals(Integer.valueOf(8), hour.queryByExecuteTime(new Date(T + MIN)).getOfflineCount());

        // the upsert keys on network and time: one overwrite, one new record
        hour.upsertByNetIdAndCreateTime(Arrays.asList(stat(null, "os-n2", 5, 5, T + 3 * MIN), stat(null, "os-n3", 7, 6, T + 4 * MIN)));
        // A null end leaves the range open. os-n2 at T + 3·MIN keeps its ping id os-4 but now has
        // 5 online, and the new os-n3 row at T + 4·MIN has 7 − 6 = 1 offline.
        List<OnlineStatisticsHour> n2 = hour.queryByTimeAndNetIds(new Date(T + 3 * MIN), null, Arrays.asList("os-n2", "os-n3"));
        assertEquals(2, n2.size());
        assertEquals("os-4", n2.get(0).getPingId());
        assertEquals(Integer.valueOf(5), n2.get(0).getOnlineCount());
        assertEquals(Integer.valueOf(1), n2.get(1).getOfflineCount());
    }

    @Test
    public void onlineStatisticsByGranularityJob() {
        MongoTemplate db = bean(MongoTemplate.class);
        // Each row is a ping id, a network id and a creation time.
        Object[][] rows = {{"osg-1", "osg-n1", T}, {"osg-2", "osg-n1", T + MIN}, {"osg-3", "osg-n2", T + MIN}};
        for (Object[] r : rows) {
            OnlineStatisticsDay d = new OnlineStatisticsDay();
            OnlineStatisticsWeek w = new OnlineStatisticsWeek();
            OnlineStatisticsMonth m = new OnlineStatisticsMonth();
            OnlineStatisticsQuarter q = new OnlineStatisticsQuarter();
            d.setPingId((String) r[0]); d.setNetworkId((String) r[1]); d.setCreateTime(new Date((Long) r[2]));
            w.setPingId((String) r[0]); w.setNetworkId((String) r[1]); w.setCreateTime(new Date((Long) r[2]));
            m.setPingId((String) r[0]); m.setNetworkId((String) r[1]); m.setCreateTime(new Date((Long) r[2]));
            q.setPingId((String) r[0]); q.setNetworkId((String) r[1]); q.setCreateTime(new Date((Long) r[2]));
            // The same three rows go into all four collections, so each service can be checked
            // against the same data.
            db.insert(d); db.insert(w); db.insert(m); db.insert(q);
        }
        // osg-1, stamped exactly at T, is returned, so the start bound is inclusive.
        List<OnlineStatisticsDay> days = bean(OnlineStatisticsDayDBService.class).queryAfterExcuteTime(new Date(T), Arrays.asList("osg-n1"));
        assertEquals(Arrays.asList("osg-1", "osg-2"), Arrays.asList(days.get(0).getPingId(), days.get(1).getPingId()));
        // An empty network list yields an empty list, not null.
        assertEquals(0, bean(OnlineStatisticsDayDBService.class).queryAfterExcuteTime(new Date(T), Collections.emptyList()).size());
        assertEquals("osg-3", bean(OnlineStatisticsWeekDBService.class).queryAfterExcuteTime(new Date(T + MIN), Arrays.asList("osg-n2")).get(0).getPingId());
        assertEquals(1, bean(OnlineStatisticsMonthDBService.class).queryAfterExcuteTime(new Date(T + MIN), Arrays.asList("osg-n1")).size());
        // From T + MIN on both networks, osg-2 and osg-3 match; osg-1 is earlier.
        assertEquals(2, bean(OnlineStatisticsQuarterDBService.class).queryAfterExcuteTime(new Date(T + MIN), Arrays.asList("osg-n1", "osg-n2")).size());
    }
}
