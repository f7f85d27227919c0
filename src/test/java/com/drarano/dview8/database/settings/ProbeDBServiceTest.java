/*
 * Tests the probe and probe-data-version DB services against the shared store. Probes are added in
 * batches and then read through id, name, ip and condition lookups, read with only some fields,
 * paged by address order, and modified, deleted and cleaned of migration records. The ipAlias
 * values show how each address is turned into a sortable hex form. The data-version test seeds one
 * version per DataTypeEnum value for a probe, then bumps single entries through the single and
 * batch update paths and checks that the others stay at 1.
 */
package com.drarano.dview8.database.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

import com.drarano.dview8.common.dto.monitor.ServiceInfoDto;
import com.drarano.dview8.common.enums.DataTypeEnum;
import com.drarano.dview8.common.model.probe.Probe;
import com.drarano.dview8.common.model.probe.ProbeDataVersion;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.probe.ProbeDBService;
import com.drarano.dview8.database.service.probe.ProbeDataVersionDBService;

public class ProbeDBServiceTest extends DataServerTestBase {

    /**
     * Every probe gets the same core-server address, which gives the coreServerIpAlias checked
     * below.
     */
    private static Probe probe(String id, String name, String ip, String status, Boolean online) {
        Probe p = new Probe();
        p.setProbeId(id);
        p.setProbeName(name);
        p.setIp(ip);
        p.setCoreServerIp("10.6.0.1");
        p.setStatus(status);
        p.setIsOnline(online);
        p.setLocation("lab");
        return p;
    }

    private static List<String> ids(List<Probe> probes) {
        List<String> ids = new ArrayList<>();
        probes.forEach(p -> ids.add(p.getProbeId()));
        return ids;
    }

    @Test
    public void probesAreStoredQueriedAndModified() {
        ProbeDBService service = bean(ProbeDBService.class);
        // pr-2 is the only offline probe, and the only one with isOnline false.
        service.addProbes(Arrays.asList(probe("pr-1", "pr-alpha", "10.7.0.10", "online", true),
                probe("pr-2", "pr-beta", "10.7.0.9", "offline", false), probe("pr-3", "pr-gamma", "10.7.0.11", "online", true)));
        // An empty list is accepted.
        service.addProbes(Collections.emptyList());

        assertTrue(service.queryIsOnlineById("pr-1").getIsEnable());
        // The builder never sets isEnable, so the true above comes from queryIsOnlineById. The
        // undressed read returns the stored null.
        assertNull(service.queryProbeByIdUndressed("pr-1").getIsEnable());
        assertTrue(service.checkIsUseable("pr-1"));
        // checkIsUseable is false for the offline pr-2 and for an empty id.
        assertFalse(service.checkIsUseable("pr-2"));
        assertFalse(service.checkIsUseable(""));

        // Only the named fields are read, so the name stays null.
        Probe part = service.queryById("pr-2", "ipAlias", "coreServerIpAlias");
        assertEquals("00000000000000000000ffff0a070009", part.getIpAlias());
        assertEquals("00000000000000000000ffff0a060001", part.getCoreServerIpAlias());
        assertNull(part.getProbeName());
        assertEquals("pr-2", service.queryByName("pr-beta").getProbeId());
        assertNull(service.queryByName(""));

        Probe moved = probe("pr-3", null, "10.7.0.12", "online", true);
        moved.setLocation("hall");
        // Writes location and name, with the null name overwriting pr-gamma, but leaves ip
        // unchanged.
        service.modifyProbeLocationAndName(moved);
        Probe stored = service.queryById("pr-3");
        assertEquals(Arrays.asList("hall", null, "10.7.0.11"),
                Arrays.asList(stored.getLocation(), stored.getProbeName(), stored.getIp()));
        // modifyProbe returns the number of probes changed and applies the new ip: the alias ends
        // in 0c, for 12.
        assertEquals(1L, service.modifyProbe(moved));
        assertEquals("00000000000000000000ffff0a07000c", service.queryById("pr-3").getIpAlias());
        // A null probe changes nothing and returns 0.
        assertEquals(0L, service.modifyProbe(null));

        assertEquals(Arrays.asList("pr-1", "pr-2"), ids(service.queryByIds(Arrays.asList("pr-1", "pr-2"), "probeName")));
        // An empty id list gives an empty list rather than null.
        assertTrue(service.queryByIds(Collections.emptyList(), "probeName").isEmpty());
        service.deleteProbeById("pr-3");
        // An empty id deletes nothing.
        service.deleteProbeById("");
        assertNull(service.queryById("pr-3"));
    }

    @Test
    public void probePagingConditionsAndSpecialIds() throws Exception {
        ProbeDBService service = bean(ProbeDBService.class);
        // The probe with the 000000-…-000000 id has a name outside "pq-", so name searches never
        // count it.
        service.addProbes(Arrays.asList(probe("pq-1", "PQ-one", "10.8.0.10", "online", true),
                probe("pq-2", "pq-two", "10.8.0.9", "offline", true), probe("pq-3", "pq-three", "10.8.0.100", "online", true),
                probe("000000-pq-000000", "migrated", "10.8.1.1", "online", true)));

        Probe cond = new Probe();
        // "pq-" also matches "PQ-one", so name matching ignores case.
        cond.setProbeName("pq-");
        Map<String, String> sort = new HashMap<>();
        sort.put("ip", "ASC");
        // ip sorts by address, not by text
        assertEquals(Arrays.asList("pq-2", "pq-1"), ids(service.queryProbeWithPage(cond, 1, 2, sort)));
        assertEquals(Arrays.asList("pq-3"), ids(service.queryProbeWithPage(cond, 2, 2, sort)));
        assertEquals(Integer.valueOf(3), service.likeCount(cond));
        cond.setStatus("online");
        // Page 0 with size 0 lists every match unpaged. The result is compared as a set because no
        // sort is given.
        assertEquals(new TreeSet<>(Arrays.asList("pq-1", "pq-3")), new TreeSet<>(ids(service.queryProbeWithPage(cond, 0, 0, null))));

        ServiceInfoDto dto = new ServiceInfoDto();
        dto.setIds(Arrays.asList("pq-1", "pq-2", "pq-3"));
        dto.setStatus("online");
        // Among the listed ids, only pq-1 and pq-3 are online.
        assertEquals(Long.valueOf(2), service.countProbeByConditions(dto));
        // Page 2 of size 1 is the second match, pq-3.
        assertEquals(Arrays.asList("pq-3"), ids(service.queryProbeByConditions(dto, 2, 1)));
        dto.setIds(null);
        // Without ids the count is 0 and the query returns null.
        assertEquals(Long.valueOf(0), service.countProbeByConditions(dto));
        assertNull(service.queryProbeByConditions(dto, 1, 10));

        Probe upgraded = probe("LocalProbe-pq", "local", "10.8.0.1", "online", true);
        // This probe, with its LocalProbe- id and source DView7, is the one both queries below
        // return.
        upgraded.setSource("DView7");
        service.addProbes(Collections.singletonList(upgraded));
        assertEquals("LocalProbe-pq", service.queryLocalProbeId());
        assertEquals(Arrays.asList("LocalProbe-pq"), ids(service.queryDV7UpgradeProbe()));
        service.removeMigrationData();
        // removeMigrationData deletes the probe with the migration-form id.
        assertNull(service.queryById("000000-pq-000000"));
        assertEquals(Arrays.asList("pq-2"), ids(service.queryProbeByIp("10.8.0.9")));
    }

    @Test
    public void probeDataVersionsAreSeededAndBumped() {
        ProbeDataVersionDBService service = bean(ProbeDataVersionDBService.class);
        // Initialising a probe seeds one record per DataTypeEnum value, each at version 1.
        service.initProbeDataVersionByProbeId("pdv-1");
        service.initProbeDataVersionByProbeId("pdv-2");
        // An empty list and a null record are accepted and change nothing.
        service.addProbeDataVersion(Collections.emptyList());
        service.updateProbeDataVersion(null);

        List<ProbeDataVersion> versions = service.queryProbeDataVersionByProbeId("pdv-1");
        assertEquals(DataTypeEnum.values().length, versions.size());
        ProbeDataVersion monitor = service.queryProbeDataVersionByProbeIdAndDataType("pdv-1", DataTypeEnum.MONITOR.name());
        assertEquals(Long.valueOf(1), monitor.getDataVersion());
        monitor.setDataVersion(2L);
        // Single update, which bumps MONITOR to 2.
        service.updateProbeDataVersion(monitor);
        ProbeDataVersion device = service.queryProbeDataVersionByProbeIdAndDataType("pdv-1", DataTypeEnum.DEVICE.name());
        device.setDataVersion(3L);
        // Batch update, which bumps DEVICE to 3.
        service.batchUpdateProbeDataVersion(Collections.singletonList(device));

        Map<DataTypeEnum, Long> byType = new HashMap<>();
        service.queryProbeDataVersionByProbeId("pdv-1").forEach(v -> byType.put(v.getDataType(), v.getDataVersion()));
        assertEquals(Long.valueOf(2), byType.get(DataTypeEnum.MONITOR));
        assertEquals(Long.valueOf(3), byType.get(DataTypeEnum.DEVICE));
        // TEMPLATE was not touched, so it stays at 1.
        assertEquals(Long.valueOf(1), byType.get(DataTypeEnum.TEMPLATE));
        // Seeding and updates are per probe, so pdv-2 keeps MONITOR at 1.
        assertEquals(Long.valueOf(1), service.queryProbeDataVersionByProbeIdAndDataType("pdv-2", "MONITOR").getDataVersion());
        // An empty probe id gives null.
        assertNull(service.queryProbeDataVersionByProbeId(""));
    }
}
