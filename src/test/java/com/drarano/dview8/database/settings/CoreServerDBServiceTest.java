/*
 * Exercises the core-server and server-status DB services, each taken from the Spring context
 * through bean. The first test saves three servers, then checks the ipAlias derived from each
 * address, name searches that are paged and counted, id-list conditions and partial updates. The
 * second writes hourly samples a millisecond apart to show that only one sample per minute is
 * kept. The third seeds the day, week, month and quarter collections directly through
 * MongoTemplate and checks the exclusive range bounds and the migration cleanup. Data is never
 * removed, so each test uses its own id and name prefixes.
 */
package com.drarano.dview8.database.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

import com.drarano.dview8.common.dto.monitor.ServiceInfoDto;
import com.drarano.dview8.common.model.monitor.ServerStatusHour;
import com.drarano.dview8.common.model.server.CoreServer;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.coreserver.CoreServerDBService;
import com.drarano.dview8.database.service.coreserver.ServerStatusDayDBService;
import com.drarano.dview8.database.service.coreserver.ServerStatusHourDBService;
import com.drarano.dview8.database.service.coreserver.ServerStatusMonthDBService;
import com.drarano.dview8.database.service.coreserver.ServerStatusQuarterDBService;
import com.drarano.dview8.database.service.coreserver.ServerStatusWeekDBService;

public class CoreServerDBServiceTest extends DataServerTestBase {

    /**
     * Location and update time are fixed here; the ip passed in is the value the service derives
     * ipAlias from.
     */
    private static CoreServer server(String id, String name, String ip, String status) {
        CoreServer s = new CoreServer();
        s.setServerId(id);
        s.setServerName(name);
        s.setIp(ip);
        s.setStatus(status);
        s.setLocation("rack");
        s.setUpdateTime(new Date());
        return s;
    }

    /**
     * Keeps the service's order, so assertions on this list also check sorting and paging.
     */
    private static List<String> ids(List<CoreServer> servers) {
        List<String> ids = new ArrayList<>();
        servers.forEach(s -> ids.add(s.getServerId()));
        return ids;
    }

    @Test
    public void coreServersAreSavedPagedAndModified() {
        CoreServerDBService service = bean(CoreServerDBService.class);
        service.saveCoreServer(server("cs-1", "cs-alpha", "10.5.0.10", "online"));
        service.saveCoreServer(server("cs-2", "cs-beta", "10.5.0.9", "offline"));
        service.saveCoreServer(server("cs-3", "CS-gamma", "10.5.0.100", "online"));
        // A null server is accepted without an exception and stores nothing: the "cs-" count below
        // is still 3.
        service.saveCoreServer(null);
        // The alias is the address as a 16-byte IPv4-mapped IPv6 value in hex: ten zero bytes,
        // ffff, then 0a 05 00 09 for 10.5.0.9.
        assertEquals("00000000000000000000ffff0a050009", service.queryCoreServerById("cs-2").getIpAlias());

        CoreServer cond = new CoreServer();
        // "cs-" also matches "CS-gamma", so name matching ignores case, which is why the count
        // below is 3.
        cond.setServerName("cs-");
        Map<String, String> sort = new HashMap<>();
        sort.put("ip", "ASC");
        assertEquals(Arrays.asList("cs-2", "cs-1"), ids(service.queryCoreServerWithPage(cond, 1, 2, sort)));
        assertEquals(Arrays.asList("cs-3"), ids(service.queryCoreServerWithPage(cond, 2, 2, sort)));
        assertEquals(3, service.countCoreServerWithPage(cond));
        cond.setStatus("online");
        assertEquals(2, service.countCoreServerWithPage(cond));
        // Null page, size and sort return every match unpaged.
        assertEquals(2, service.queryCoreServerWithPage(cond, null, null, null).size());

        ServiceInfoDto dto = new ServiceInfoDto();
        dto.setIds(Arrays.asList("cs-1", "cs-2", "cs-3"));
        dto.setIp("10.5.0.1");
        assertEquals(Long.valueOf(2), service.countCoreServerByConditions(dto));
        // Page 2 of size 1 is the second of the two matches, cs-3.
        assertEquals(Arrays.asList("cs-3"), ids(service.queryCoreServerByConditions(dto, 2, 1, null)));
        // With 1 as the fourth argument, a first page of size 5 returns only cs-3 rather than both
        // matches.
        assertEquals(Arrays.asList("cs-3"), ids(service.queryCoreServerByConditions(dto, 1, 5, 1)));
        // A dto with no ids counts nothing rather than every server.
        assertEquals(Long.valueOf(0), service.countCoreServerByConditions(new ServiceInfoDto()));
        // A null dto gives null rather than an empty list, and so does an empty id list on the
        // next line.
        assertNull(service.queryCoreServerByConditions(null, 1, 1, null));
        assertNull(service.queryCoreServerByIds(Collections.emptyList()));
        assertEquals(2, service.queryCoreServerByIds(Arrays.asList("cs-1", "cs-3")).size());

        // basic info: name and location always written, status and ip only when given
        CoreServer basic = new CoreServer();
        basic.setServerId("cs-2");
        basic.setIp("10.5.0.200");
        service.modifyBasicInfo(basic);
        CoreServer stored = service.queryCoreServerById("cs-2");
        // modifyBasicInfo wrote the unset name and location as null. It kept the status because
        // none was given, and it recomputed the alias from the new ip: c8 is 200.
        assertEquals(Arrays.asList(null, null, "offline", "00000000000000000000ffff0a0500c8"),
                Arrays.asList(stored.getServerName(), stored.getLocation(), stored.getStatus(), stored.getIpAlias()));
        service.modifyCoreServer(server("cs-1", "cs-renamed", "10.5.0.11", "offline"));
        // A full modify also refreshes the alias: 0b is 11, from 10.5.0.11.
        assertEquals("00000000000000000000ffff0a05000b", service.queryCoreServerById("cs-1").getIpAlias());
        // The field-name argument limits what is read back, so ip is never filled in.
        for (CoreServer s : service.queryAllCoreServer("serverName")) {
            assertNull(s.getIp());
        }
    }

    @Test
    public void serverStatusByHourKeepsOneSamplePerMinute() throws Exception {
        ServerStatusHourDBService service = bean(ServerStatusHourDBService.class);
        // If fewer than 3 s are left in the current minute, waits until the next minute. The timed
        // steps below then stay within one minute.
        if (System.currentTimeMillis() % 60_000L > 57_000L) {
            Thread.sleep(3_000L);
        }
        long now = System.currentTimeMillis();
        // Samples are two minutes ago, 1 ms ago and now. The last two fall in the same minute, so
        // one is dropped and two rows remain.
        for (long ago : new long[] {120_000L, 1L, 0L}) {
            ServerStatusHour h = new ServerStatusHour();
            h.setServerId("ssh-1");
            h.setCreateTime(new Date(now - ago));
            service.addServerStatusOneHour(h);
        }
        ServerStatusHour blank = new ServerStatusHour();
        blank.setServerId("");
        // A blank server id and a null sample are accepted and store nothing.
        service.addServerStatusOneHour(blank);
        service.addServerStatusOneHour(null);

        // The window runs from 10 minutes back to 1 s ahead, so it covers every sample written
        // above.
        List<ServerStatusHour> rows = service.queryServerStatusOneHourById("ssh-1", new Date(now - 600_000L), new Date(now + 1_000L));
        assertEquals(2, rows.size());
        // The first row is the oldest, so results come back ascending by create time, in
        // milliseconds.
        assertEquals(Long.valueOf(now - 120_000L), rows.get(0).getCrateTimeStamp());
        // Returns the latest sample strictly before the given time. At now − 30 s only the sample
        // at now − 120 s qualifies.
        assertEquals(new Date(now - 120_000L), service.queryPrevServerStatusOneHour("ssh-1", new Date(now - 30_000L)).getCreateTime());
        // The bound is strict: a sample at exactly the given time is not returned.
        assertNull(service.queryPrevServerStatusOneHour("ssh-1", new Date(now - 120_000L)));
        assertNull(service.queryPrevServerStatusOneHour("", new Date(now)));
    }

    @Test
    public void serverStatusByDayWeekMonthQuarter() {
        MongoTemplate template = bean(MongoTemplate.class);
        // A fixed instant in epoch milliseconds keeps the seeded records away from live data.
        long base = 1_600_000_000_000L;
        for (String period : Arrays.asList("Day", "Week", "Month", "Quarter")) {
            for (String server : Arrays.asList("ssp-1", "000000-ssp-000000")) {
                // Each server gets three records per period, at base, base + 1 s and base + 2 s.
                for (long offset : new long[] {0L, 1_000L, 2_000L}) {
                    // The collection name is built from the period, and the four period services
                    // read from these collections.
                    template.getCollection("DView8_ServerStatus_" + period)
                            .insertOne(new Document("serverId", server).append("createTime", new Date(base + offset)));
                }
            }
        }
        Date from = new Date(base);
        Date to = new Date(base + 2_000L);
        Long middle = base + 1_000L;
        ServerStatusDayDBService day = bean(ServerStatusDayDBService.class);
        ServerStatusWeekDBService week = bean(ServerStatusWeekDBService.class);
        ServerStatusMonthDBService month = bean(ServerStatusMonthDBService.class);
        ServerStatusQuarterDBService quarter = bean(ServerStatusQuarterDBService.class);
        // both bounds exclusive
        assertEquals(middle, day.queryServerStatusOneDayById("ssp-1", from, to).get(0).getCrateTimeStamp());
        assertEquals(middle, week.queryServerStatusOneWeekById("ssp-1", from, to).get(0).getCrateTimeStamp());
        assertEquals(middle, month.queryServerStatusOneMonthById("ssp-1", from, to).get(0).getCrateTimeStamp());
        assertEquals(middle, quarter.queryServerStatusOneQuarterById("ssp-1", from, to).get(0).getCrateTimeStamp());
        // Only the middle record lies strictly inside (base, base + 2 s).
        assertEquals(1, quarter.queryServerStatusOneQuarterById("ssp-1", from, to).size());

        // removeMigrationData deletes records whose server id has the 000000-…-000000 form, which
        // the queries below confirm for each period.
        day.removeMigrationData();
        week.removeMigrationData();
        month.removeMigrationData();
        quarter.removeMigrationData();
        // These bounds are widened by 1 ms before and 1 s after, so all three seeded records fall
        // inside.
        from = new Date(base - 1L);
        to = new Date(base + 3_000L);
        assertTrue(day.queryServerStatusOneDayById("000000-ssp-000000", from, to).isEmpty());
        assertTrue(week.queryServerStatusOneWeekById("000000-ssp-000000", from, to).isEmpty());
        assertTrue(month.queryServerStatusOneMonthById("000000-ssp-000000", from, to).isEmpty());
        assertTrue(quarter.queryServerStatusOneQuarterById("000000-ssp-000000", from, to).isEmpty());
        // The ordinary server's three day records survive the cleanup.
        assertEquals(3, day.queryServerStatusOneDayById("ssp-1", from, to).size());
    }
}
