/*
 * Exercises three database services against the shared test database reached through bean(...):
 * time settings read by name, script paging, and the WebApi server registry. The WebApi tests
 * build records with the webApi helper. Its update time is set a given number of milliseconds in
 * the past, so the registry's online flag can be checked against the three-minute freshness
 * window. The script test measures counts relative to the count before it inserts, so it does not
 * depend on what other tests already stored.
 */
package com.drarano.dview8.database.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

import com.drarano.dview8.common.model.script.Script;
import com.drarano.dview8.common.model.server.WebApi;
import com.drarano.dview8.common.model.setting.TimeSetting;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.script.ScriptDBService;
import com.drarano.dview8.database.service.setting.TimeSettingDBService;
import com.drarano.dview8.database.service.webapi.WebApiDBService;

public class TimeScriptWebApiTest extends DataServerTestBase {

    @Test
    public void timeSettingsAreReadByName() {
        // Settings are inserted straight through MongoTemplate rather than the service, so only
        // the read path is under test; ts-a gets 30 and ts-b gets 45.
        for (String name : Arrays.asList("ts-a", "ts-b")) {
            TimeSetting setting = new TimeSetting();
            setting.setName(name);
            setting.setValue(name.equals("ts-a") ? 30L : 45L);
            bean(MongoTemplate.class).insert(setting);
        }
        TimeSettingDBService service = bean(TimeSettingDBService.class);
        assertEquals(Long.valueOf(30), service.queryByName("ts-a"));
        assertEquals(Long.valueOf(45), service.queryByName("ts-b"));
        // An unknown name reads as 0 while the empty name reads as null, so callers must handle
        // both a zero default and null.
        assertEquals(Long.valueOf(0), service.queryByName("ts-none"));
        assertNull(service.queryByName(""));
    }

    @Test
    public void scriptsArePaged() {
        ScriptDBService service = bean(ScriptDBService.class);
        // The count is taken before inserting so the expected total holds whatever earlier tests
        // left in the collection.
        long before = service.count();
        for (String id : Arrays.asList("sc-1", "sc-2", "sc-3")) {
            Script script = new Script();
            script.setId(id);
            service.add(script);
        }
        long total = service.count();
        assertEquals(before + 3, total);
        List<String> all = new ArrayList<>();
        // Page 1 with a page size equal to the total returns every script, giving the reference
        // order that the later page assertion indexes into.
        service.queryByPage(1, (int) total).forEach(s -> all.add(s.getId()));
        assertTrue(all.containsAll(Arrays.asList("sc-1", "sc-2", "sc-3")));
        // A null page number with size 0 falls back to a page of at most 10, so the size is
        // min(10, total).
        assertEquals(Math.min(10, total), service.queryByPage(null, 0).size());
        // With size 1, page 2 holds the second element of the full listing, so pages are 1-based:
        // page 2 skips exactly one record.
        assertEquals(all.get(1), service.queryByPage(2, 1).get(0).getId());
    }

    /**
     * Port is always 8080; updatedAgo 0 means just updated, and 600_000 means ten minutes ago.
     */
    private static WebApi webApi(String id, String name, String ip, long updatedAgo) {
        WebApi w = new WebApi();
        w.setServerId(id);
        w.setServerName(name);
        w.setIp(ip);
        w.setPort(8080);
        w.setUpdateTime(new Date(System.currentTimeMillis() - updatedAgo));
        return w;
    }

    private static List<String> ids(List<WebApi> list) {
        List<String> ids = new ArrayList<>();
        list.forEach(w -> ids.add(w.getServerId()));
        return ids;
    }

    @Test
    public void webApisAreSavedPagedAndRefreshed() {
        WebApiDBService service = bean(WebApiDBService.class);
        service.saveWebApi(webApi("wa-1", "wa-alpha", "10.4.0.10", 0L));
        service.saveWebApi(webApi("wa-2", "WA-beta", "10.4.0.9", 600_000L));
        service.saveWebApi(webApi("wa-3", "wa-gamma", "10.4.0.100", 60_000L));
        // A null record is passed to check that saving nothing does not throw.
        service.saveWebApi(null);
        // The service derives ipAlias from ip when saving; this fixed value is what it must
        // produce for 10.4.0.9.
        assertEquals("00000000000000000000ffff0a040009", service.queryWebApiById("wa-2").getIpAlias());

        // online state follows the last update (3 minutes)
        Map<String, Boolean> online = new HashMap<>();
        service.queryAllWebApi().forEach(w -> online.put(w.getServerId(), w.getIsOnline()));
        // wa-1 (now) and wa-3 (one minute ago) fall inside the three-minute window; wa-2 (ten
        // minutes ago) does not.
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(online.get("wa-1"), online.get("wa-2"), online.get("wa-3")));

        WebApi cond = new WebApi();
        // The filter "wa-" also matches "WA-beta", so name matching ignores case and all three
        // records qualify.
        cond.setServerName("wa-");
        Map<String, String> sort = new HashMap<>();
        sort.put("ip", "ASC");
        PageUtils<WebApi> page = service.pageWebApis(1, 2, cond, sort);
        assertEquals(Arrays.asList("wa-2", "wa-1"), ids(page.getContent()));
        assertEquals(3, page.getTotal());
        // Page 0 with size 0 and no sort returns every match, in the same order as the unpaged
        // query below: here, newest update time first.
        assertEquals(Arrays.asList("wa-1", "wa-3", "wa-2"), ids(service.pageWebApis(0, 0, cond, null).getContent()));
        assertEquals(Arrays.asList("wa-1", "wa-3", "wa-2"), ids(service.queryWebApi(cond, null)));

        // The refresh carries a null name, a new ip and port 8443. The stored name survives while
        // port and alias change, so null fields leave stored values alone and the alias is
        // recomputed from the new ip.
        WebApi refresh = webApi("wa-2", null, "10.4.0.201", 0L);
        refresh.setPort(8443);
        service.updateWebApiUpdateTime(refresh);
        WebApi stored = service.queryWebApiById("wa-2");
        assertEquals(Arrays.asList("WA-beta", 8443, "00000000000000000000ffff0a0400c9"),
                Arrays.asList(stored.getServerName(), stored.getPort(), stored.getIpAlias()));
        // The stored update time must fall within the last minute, so the refresh stamps a current
        // time.
        assertFalse(stored.getUpdateTime().before(new Date(System.currentTimeMillis() - 60_000L)));

        service.updateWebApis(Collections.singletonList(webApi("wa-3", "wa-gamma", "10.4.0.101", 0L)));
        // An empty list is accepted without error; only the singleton update before it changes
        // wa-3's alias.
        service.updateWebApis(Collections.emptyList());
        assertEquals("00000000000000000000ffff0a040065", service.queryWebApiById("wa-3").getIpAlias());
    }

    @Test
    public void webApiReadByIdGetsItsStatus() {
        WebApiDBService service = bean(WebApiDBService.class);
        WebApi stale = webApi("wb-1", "wb-stale", "10.4.1.1", 600_000L);
        stale.setStatus("online");
        stale.setIsOnline(true);
        WebApi fresh = webApi("wb-2", "wb-fresh", "10.4.1.2", 0L);
        fresh.setStatus("offline");
        fresh.setIsOnline(false);
        service.saveWebApi(stale);
        service.saveWebApi(fresh);
        WebApi one = service.queryWebApiById("wb-1");
        WebApi two = service.queryWebApiById("wb-2");
        // Status and online flag given at save time do not survive the read. The stale record
        // comes back offline and the fresh one online, whatever was stored.
        assertEquals(Arrays.asList("offline", false, "online", true), Arrays.asList(one.getStatus(), one.getIsOnline(), two.getStatus(), two.getIsOnline()));
        // An unknown id gives null rather than an exception.
        assertNull(service.queryWebApiById("wb-none"));
    }
}
