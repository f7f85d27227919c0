/*
 * Exercises two services: one for device groups and one for device monitor settings. A monitor
 * setting record holds a device's general settings, keyed by category, and its port settings. The
 * group test creates groups for two users, then queries, renames, edits member lists and deletes
 * them. The setting tests add whole records, change single entries of their nested lists, and
 * check the modified counts that each call returns. Later assertions depend on the state left by
 * earlier steps, so the steps in each test must keep their order.
 */
package com.drarano.dview8.database.monitorb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.monitor.DeviceGroup;
import com.drarano.dview8.common.model.monitor.DeviceMonitorSetting;
import com.drarano.dview8.common.model.monitor.GeneralMonitorSetting;
import com.drarano.dview8.common.model.monitor.PortMonitorSetting;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.monitor.DeviceGroupDBService;
import com.drarano.dview8.database.service.monitor.DeviceMonitorSettingDBService;

public class DeviceGroupMonitorSettingTest extends DataServerTestBase {

    private final DeviceGroupDBService groups = bean(DeviceGroupDBService.class);
    private final DeviceMonitorSettingDBService settings = bean(DeviceMonitorSettingDBService.class);

    /**
     * The description is derived from the name, which the rename check relies on to see the stored
     * description kept; the device list is a mutable ArrayList.
     */
    private static DeviceGroup group(String user, String name, String... devices) {
        DeviceGroup g = new DeviceGroup();
        g.setUserId(user);
        g.setName(name);
        g.setDescription(name + " group");
        g.setDeviceIds(new ArrayList<>(Arrays.asList(devices)));
        return g;
    }

    /**
     * A null open flag or interval leaves that field unset; the interval-only update below uses
     * this to change one field.
     */
    private static GeneralMonitorSetting general(String category, Boolean open, Integer interval) {
        GeneralMonitorSetting g = new GeneralMonitorSetting();
        g.setCategoryId(category);
        g.setIsOpen(open);
        g.setInterval(interval);
        return g;
    }

    private static PortMonitorSetting port(int ifIndex, boolean open) {
        PortMonitorSetting p = new PortMonitorSetting();
        p.setIfIndex(ifIndex);
        p.setIsOpen(open);
        return p;
    }

    private static DeviceMonitorSetting setting(String id, String dev, List<GeneralMonitorSetting> general, List<PortMonitorSetting> ports) {
        DeviceMonitorSetting s = new DeviceMonitorSetting();
        s.setId(id);
        s.setDeviceId(dev);
        s.setGeneralMonitorSettings(general);
        s.setPortMonitorSettings(ports);
        return s;
    }

    private static List<String> names(List<DeviceGroup> list) {
        return list.stream().map(DeviceGroup::getName).collect(Collectors.toList());
    }

    @Test
    public void deviceGroupsJob() throws Exception {
        DeviceGroup first = group("gj-u1", "gj-first", "gj-d1", "gj-d2");
        groups.createDeviceGroup(first);
        // The pause keeps the two creations apart in time, so the newest-first order expected for
        // gj-u1 is well defined.
        Thread.sleep(5);
        DeviceGroup second = group("gj-u1", "gj-second", "gj-d2");
        groups.createDeviceGroup(second);
        groups.createDeviceGroup(group("gj-u2", "gj-other", "gj-d1"));

        // Null filters are ignored; gj-u1's groups come back newest first, and gj-u2's group is
        // excluded.
        assertEquals(Arrays.asList("gj-second", "gj-first"), names(groups.queryDeviceGroups(Arrays.asList("gj-u1"), null, null, null)));
        // A device filter keeps only the groups that contain gj-d1, which for gj-u1 is gj-first
        // alone.
        assertEquals(Arrays.asList("gj-first"), names(groups.queryDeviceGroups(Arrays.asList("gj-u1"), Arrays.asList("gj-d1"), null, null)));
        assertEquals("gj-d1 gj-d2", String.join(" ", groups.queryDeviceIdsById(first.getId())));
        // Empty ids give null from these single-item lookups.
        assertNull(groups.queryDeviceIdsById(""));
        assertEquals(second.getId(), groups.findDeviceGroup("gj-second").getId());
        assertNull(groups.findDeviceGroup(""));

        // an empty description keeps the stored one
        groups.updateDeviceGroup(second.getId(), "gj-renamed", "", Arrays.asList("gj-d2", "gj-d3"));
        DeviceGroup renamed = groups.queryDeviceGroupById(second.getId());
        assertEquals("gj-renamed", renamed.getName());
        assertEquals("gj-second group", renamed.getDescription());
        // The device list is set to exactly the given ids, in the given order.
        assertEquals(Arrays.asList("gj-d2", "gj-d3"), renamed.getDeviceIds());

        // Removal by group id drops only the named device from that one group.
        groups.removeDevice(second.getId(), Arrays.asList("gj-d3"));
        assertEquals(Arrays.asList("gj-d2"), groups.queryDeviceIdsById(second.getId()));
        // Without a group id, the device is taken out of every group: gj-first keeps gj-d1, and
        // gj-second is left empty but still exists.
        groups.removeDevice(Arrays.asList("gj-d2"));
        assertEquals(Arrays.asList("gj-d1"), groups.queryDeviceIdsById(first.getId()));
        assertTrue(groups.queryDeviceIdsById(second.getId()).isEmpty());

        // Projected to name, both groups are still returned.
        assertEquals(2, groups.queryDeviceGroupByIds(Arrays.asList(first.getId(), second.getId()), "name").size());
        // Null ids give an empty list rather than null.
        assertTrue(groups.queryDeviceGroupByIds(null).isEmpty());
        groups.removeDeviceGroupById(first.getId());
        // After removal, the lookup by id gives null.
        assertNull(groups.queryDeviceGroupById(first.getId()));
    }

    @Test
    public void monitorSettingsJob() {
        // mj-s1 on mj-d1 has cpu open, mem closed, and ports 1 and 2 open; mj-s2 on mj-d2 has cpu
        // open and a closed port 1.
        settings.adds(Arrays.asList(
                setting("mj-s1", "mj-d1", new ArrayList<>(Arrays.asList(general("mj-cpu", true, 5), general("mj-mem", false, 5))),
                        Arrays.asList(port(1, true), port(2, true))),
                setting("mj-s2", "mj-d2", new ArrayList<>(Arrays.asList(general("mj-cpu", true, 5))), Arrays.asList(port(1, false)))));

        assertEquals("mj-s1", settings.queryByDeviceId("mj-d1").getId());
        assertNull(settings.queryByDeviceId(""));
        assertEquals(2, settings.queryByIds(Arrays.asList("mj-s1", "mj-s2")).size());
        // An empty id list gives null here, unlike the empty list the group service returns for
        // null ids.
        assertNull(settings.queryByIds(Collections.emptyList()));

        // general settings: switch, change the interval on both devices, find devices by setting
        assertEquals(1L, settings.turnOnOffGeneralMonitor("mj-d1", "mj-mem", true));
        // Each switch returns the number of records modified: one above for mj-d1, zero here for
        // an empty device id.
        assertEquals(0L, settings.turnOnOffGeneralMonitor("", "mj-mem", true));
        // Only the interval is set, so cpu on both devices keeps its open flag true and gets
        // interval 10, which the next query confirms.
        assertEquals(2L, settings.modifyGeneralMonitorSetting(null, Arrays.asList("mj-d1", "mj-d2"), "mj-cpu", general(null, null, 10)));
        assertEquals(new HashSet<>(Arrays.asList("mj-d1", "mj-d2")), new HashSet<>(settings.getDeviceIds("mj-cpu", true, 10)));
        // A null interval drops that criterion; only mj-d1 has mem open, after the switch above.
        assertEquals(Arrays.asList("mj-d1"), settings.getDeviceIds("mj-mem", true, null));
        assertNull(settings.getDeviceIds(" ", true, null));
        // Adding a category to mj-d2 counts one record, while an empty category id is refused with
        // zero.
        assertEquals(1L, settings.addGeneralMonitorSetting("mj-d2", general("mj-disk", true, 60)));
        assertEquals(0L, settings.addGeneralMonitorSetting("mj-d2", general("", true, 60)));
        // Deleting cpu on both devices leaves mj-d2 with only the disk category added just before.
        assertEquals(2L, settings.deleteGeneralMonitorSettings(Arrays.asList("mj-d1", "mj-d2"), "mj-cpu"));
        assertEquals(Arrays.asList("mj-disk"), settings.queryByDeviceId("mj-d2").getGeneralMonitorSettings().stream()
                .map(GeneralMonitorSetting::getCategoryId).collect(Collectors.toList()));

        // port settings
        assertEquals(1L, settings.turnOnOffPortMonitor("mj-d1", 2, false));
        // Port 0 matches no port entry, so nothing is modified.
        assertEquals(0L, settings.turnOnOffPortMonitor("mj-d1", 0, false));
        // Index 1 is port 2, because the ports keep their stored order of 1, 2.
        assertFalse(settings.queryPortSettingByDevId("mj-d1").getPortMonitorSettings().get(1).getIsOpen());
        // With both lists given, only mj-s1 matches: mj-s2 belongs to a listed device but has no
        // port 2.
        assertEquals(Arrays.asList("mj-s1"), settings.queryByDeviceIdsOrIfIndexs(Arrays.asList("mj-d1", "mj-d2"), Arrays.asList(2))
                .stream().map(DeviceMonitorSetting::getId).collect(Collectors.toList()));
        // With only an ifIndex given, both settings have port 1; the mj- prefix filter keeps the
        // mw- and mp- records of the other tests out of the count.
        assertEquals(2, settings.queryByDeviceIdsOrIfIndexs(null, Arrays.asList(1)).stream().filter(s -> s.getId().startsWith("mj-")).count());
        // Nothing to filter on gives null.
        assertNull(settings.queryByDeviceIdsOrIfIndexs(null, Collections.emptyList()));
        settings.modifyPortMonitorSettings("mj-d1", Arrays.asList(1), port(1, false));
        PortMonitorSetting unset = new PortMonitorSetting();
        // A setting with no fields set leaves port 2 closed, as it was switched off earlier,
        // instead of resetting it.
        settings.modifyPortMonitorSettings("mj-d1", Arrays.asList(2), unset);
        assertEquals(Arrays.asList(false, false), settings.queryPortSettingByDevId("mj-d1").getPortMonitorSettings().stream()
                .map(PortMonitorSetting::getIsOpen).collect(Collectors.toList()));
        // Initialising replaces the port list: mj-d2 had port 1 and ends with exactly 7 and 8, not
        // three entries.
        settings.initPortMonitorSettings("mj-d2", Arrays.asList(port(7, true), port(8, true)));
        assertEquals(2, settings.queryPortSettingByDevId("mj-d2").getPortMonitorSettings().size());

        // removeByIds returns a count, while removeByDeviceId returns the removed record.
        assertEquals(1, settings.removeByIds(Arrays.asList("mj-s1")));
        assertEquals("mj-s2", settings.removeByDeviceId("mj-d2").getId());
        assertTrue(settings.queryByDeviceIds(Arrays.asList("mj-d1", "mj-d2")).isEmpty());
    }

    @Test
    public void wholeSettingRewrites() {
        settings.add(setting("mw-s1", "mw-d1", new ArrayList<>(), Arrays.asList(port(1, true))));
        // Same id as the stored record, but with new general and port lists.
        DeviceMonitorSetting changed = setting("mw-s1", "mw-d1", Arrays.asList(general("mw-cpu", true, 5)), Arrays.asList(port(1, false)));
        // modifyById hands back the record as it was before the change
        assertTrue(settings.modifyById("mw-s1", changed).getGeneralMonitorSettings().isEmpty());
        assertEquals("mw-cpu", settings.queryById("mw-s1").getGeneralMonitorSettings().get(0).getCategoryId());
        // The device id is part of the rewrite, so after modfiesById the record is found under
        // mw-d9.
        changed.setDeviceId("mw-d9");
        assertEquals(1L, settings.modfiesById(Arrays.asList(changed)));
        // Even when projected to deviceId, the record still carries its id.
        assertEquals("mw-s1", settings.queryByDeviceId("mw-d9", "deviceId").getId());
        assertEquals("mw-s1", settings.removeById("mw-s1").getId());
    }

    @Test
    public void portSettingGoesToEveryListedPort() {
        settings.add(setting("mp-s1", "mp-d1", new ArrayList<>(), Arrays.asList(port(1, true), port(2, true), port(3, true))));
        // The ifIndex of 0 in the setting does not select a port: the listed ports 1 and 2 are
        // closed and port 3 stays open.
        settings.modifyPortMonitorSettings("mp-d1", Arrays.asList(1, 2), port(0, false));
        assertEquals(Arrays.asList(false, false, true), settings.queryPortSettingByDevId("mp-d1").getPortMonitorSettings().stream()
                .map(PortMonitorSetting::getIsOpen).collect(Collectors.toList()));
    }
}
