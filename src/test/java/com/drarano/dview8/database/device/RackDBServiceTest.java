/*
 * Tests RackDBService and RackGroupDBService: racks with their device items, queries by group and
 * device, name-clash checks, and removal of stale stack entries. The rack helper builds items from
 * pairs of device id and stack id. The checks show the order each query keeps.
 */
package com.drarano.dview8.database.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.device.Rack;
import com.drarano.dview8.common.model.device.RackGroup;
import com.drarano.dview8.common.model.device.RackItem;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.RackDBService;
import com.drarano.dview8.database.service.device.RackGroupDBService;

public class RackDBServiceTest extends DataServerTestBase {

    private final RackDBService racks = bean(RackDBService.class);
    private final RackGroupDBService groups = bean(RackGroupDBService.class);

    /**
     * devAndStack must hold pairs in the order device id then stack id; a null stack id is
     * allowed.
     */
    static Rack rack(String id, String group, String name, int index, Object... devAndStack) {
        Rack rack = new Rack();
        rack.setId(id);
        rack.setGroupId(group);
        rack.setName(name);
        rack.setIndex(index);
        rack.setHeight(42);
        rack.setItems(new ArrayList<>());
        for (int i = 0; i < devAndStack.length; i += 2) {
            RackItem item = new RackItem();
            item.setDeviceId((String) devAndStack[i]);
            item.setStackId((Integer) devAndStack[i + 1]);
            rack.getItems().add(item);
        }
        return rack;
    }

    static RackGroup group(String id, String name, long time) {
        RackGroup group = new RackGroup();
        group.setId(id);
        group.setName(name);
        group.setUpdateTime(new Date(time));
        return group;
    }

    private static List<String> ids(List<Rack> list) {
        return list.stream().map(Rack::getId).collect(Collectors.toList());
    }

    @Test
    public void racksAndRackGroups() {
        racks.adds(Arrays.asList(rack("r2", "rg1", "B", 2, "rd1", null), rack("r1", "rg1", "A", 1, "rd2", null),
                rack("r3", "rg2", "C", 1, "rd1", null)));
        // The racks come back ordered by index, r1 (1) before r2 (2), although r2 was added first.
        assertEquals(Arrays.asList("r1", "r2"), ids(racks.queryByGroupId("rg1")));
        assertEquals(Arrays.asList("r2", "r3"), ids(racks.queryByDeviceId("rd1")));
        assertEquals(Arrays.asList("rd1", "rd2"), racks.queryDeviceIdsByGroupId("rg1"));
        // The rack ids come back as r2, r1, so this query does not use the index order of
        // queryByGroupId.
        assertEquals(Arrays.asList("r2", "r1"), racks.queryRackIdsByGroupId("rg1"));
        // The result is the racks in rg1 named "A", which here is r1.
        assertEquals(Arrays.asList("r1"), ids(racks.isNameExist("r1", "rg1", "A")));
        assertNull(racks.queryByGroupId(" "));
        racks.deleteByIds(Arrays.asList("r2", "r3"));
        assertEquals(Arrays.asList("r1"), ids(racks.queryByIds(Arrays.asList("r1", "r2", "r3"))));

        groups.add(group("g1", "Lab rows", 1000L));
        groups.add(group("g2", "lab spare", 2000L));
        assertEquals("Lab rows", groups.queryById("g1").getName());
        // "LAB" matches "Lab rows" and "lab spare" regardless of case, newest updateTime first, so
        // g2 (2000) comes before g1 (1000).
        assertEquals(Arrays.asList("g2", "g1"), groups.likeByName("LAB", null).stream().map(RackGroup::getId)
                .collect(Collectors.toList()));
        groups.rename("g1", "Hall");
        // "Hall" now belongs to g1, so it is taken when g2 asks for it, but not when g1 asks for
        // its own name; an empty name is never reported as taken.
        assertTrue(groups.isNameExist("g2", "Hall"));
        assertFalse(groups.isNameExist("g1", "Hall"));
        assertFalse(groups.isNameExist("g1", ""));
        groups.removeById("g1");
        assertNull(groups.queryById("g1"));
    }

    @Test
    public void invalidStackItemsArePulledAndDeviceIdsListedOnce() {
        racks.adds(Arrays.asList(rack("st1", "sg", "S1", 1, "sd", 1, "sd", 2, "sd", 3, "sx", 3),
                rack("st2", "sg", "S2", 2, "sd", null, "sx", 1)));
        // Only the items of sd whose stack is not 1 or 2 are removed, which is the single item
        // sd/3 in st1. sx/3 belongs to another device and stays, as does sd's null-stack item in
        // st2.
        assertEquals(1L, racks.deleteInvalidDeviceStackIds("sd", Arrays.asList(1, 2)));
        assertEquals(Arrays.asList(1, 2, 3), racks.queryById("st1").getItems().stream().map(RackItem::getStackId)
                .collect(Collectors.toList()));
        assertEquals(2, racks.queryById("st2").getItems().size());
        // An empty list of valid stacks removes nothing and returns 0.
        assertEquals(0L, racks.deleteInvalidDeviceStackIds("sd", new ArrayList<>()));
        List<String> all = racks.queryAllDeviceIds();
        // sd appears in several racks and items but is listed only once.
        assertEquals(all.indexOf("sd"), all.lastIndexOf("sd"));
        assertTrue(all.contains("sx"));
    }
}
