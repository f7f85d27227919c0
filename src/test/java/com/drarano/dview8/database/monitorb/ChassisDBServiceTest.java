/*
 * Exercises the chassis record services for control module LEDs, port LEDs, power and slots. Each
 * service is obtained through the inherited bean method. Small factory helpers build records that
 * carry only the fields a query keys on. The first test adds, queries and removes records device
 * by device. The second checks field projection and the removal of migrated records.
 */
package com.drarano.dview8.database.monitorb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.monitor.ChassisControlModuleLED;
import com.drarano.dview8.common.model.monitor.ChassisPortLED;
import com.drarano.dview8.common.model.monitor.ChassisPower;
import com.drarano.dview8.common.model.monitor.ChassisSlot;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.monitor.ChassisControlModuleLEDDBService;
import com.drarano.dview8.database.service.monitor.ChassisPortLEDDBService;
import com.drarano.dview8.database.service.monitor.ChassisPowerDBService;
import com.drarano.dview8.database.service.monitor.ChassisSlotDBService;

public class ChassisDBServiceTest extends DataServerTestBase {

    private final ChassisControlModuleLEDDBService leds = bean(ChassisControlModuleLEDDBService.class);
    private final ChassisPortLEDDBService ports = bean(ChassisPortLEDDBService.class);
    private final ChassisPowerDBService powers = bean(ChassisPowerDBService.class);
    private final ChassisSlotDBService slots = bean(ChassisSlotDBService.class);

    private static ChassisPortLED port(String dev, int card, int ifIndex) {
        ChassisPortLED p = new ChassisPortLED();
        p.setDeviceId(dev);
        p.setNmscardIfCardIndex(card);
        p.setNmscardIfIndex(ifIndex);
        return p;
    }

    private static ChassisSlot slot(String dev, int index) {
        ChassisSlot s = new ChassisSlot();
        s.setDeviceId(dev);
        s.setIndex(index);
        return s;
    }

    private static ChassisPower power(String dev) {
        ChassisPower p = new ChassisPower();
        p.setDeviceId(dev);
        return p;
    }

    private static ChassisControlModuleLED led(String dev) {
        ChassisControlModuleLED l = new ChassisControlModuleLED();
        l.setDeviceId(dev);
        return l;
    }

    /**
     * Reduces port LED records to their interface indexes, so their order can be compared as a
     * plain list.
     */
    private static List<Integer> ifIndexes(List<ChassisPortLED> list) {
        return list.stream().map(ChassisPortLED::getNmscardIfIndex).collect(Collectors.toList());
    }

    @Test
    public void chassisStateJob() {
        // Two records go in for cj-d1 and one for cj-d2; the removal count of 3 further down
        // depends on both duplicates being stored.
        leds.adds(Arrays.asList(led("cj-d1"), led("cj-d1")));
        leds.add(led("cj-d2"));
        assertEquals(2, leds.queryByDeviceId("cj-d1").size());
        // An empty device id yields null rather than an empty list.
        assertNull(leds.queryByDeviceId(""));

        ports.adds(Arrays.asList(port("cj-d1", 2, 5), port("cj-d1", 1, 7), port("cj-d1", 1, 3), port("cj-d2", 1, 1)));
        // Results are ordered by card index, then interface index: (1,3), (1,7), (2,5) gives 3, 7,
        // 5, not insertion order.
        assertEquals(Arrays.asList(3, 7, 5), ifIndexes(ports.queryByDeviceId("cj-d1")));
        assertEquals(Arrays.asList(3, 7), ifIndexes(ports.queryByDeviceIdAndCardIndex("cj-d1", 1)));
        assertEquals(2, (int) ports.queryByDeviceIdAndIfIndex("cj-d1", 5).getNmscardIfCardIndex());
        // Across several cards the expected order is by interface index alone: 3, 5, 7, even
        // though index 5 sits on card 2.
        assertEquals(Arrays.asList(3, 5, 7), ifIndexes(ports.queryByDeviceIdAndCardIndexes("cj-d1", Arrays.asList(1, 2))));
        assertEquals(4, ports.queryByDeviceIds(Arrays.asList("cj-d1", "cj-d2")).size());
        // A blank id of a single space is also treated as missing and gives null.
        assertNull(ports.queryByDeviceId(" "));
        // An empty device list gives an empty list, unlike the null for a blank single id, even
        // with a projected field named.
        assertTrue(ports.queryByDeviceIds(Collections.emptyList(), "nmscardIfIndex").isEmpty());

        powers.adds(Arrays.asList(power("cj-d1"), power("cj-d1"), power("cj-d2")));
        assertEquals(2, powers.queryByDeviceId("cj-d1").size());

        slots.adds(Arrays.asList(slot("cj-d1", 3), slot("cj-d1", 1), slot("cj-d1", 2)));
        // Slots come back sorted by index, 1, 2, 3, whatever order they were inserted in.
        assertEquals(Arrays.asList(1, 2, 3), slots.queryByDeviceId("cj-d1").stream().map(ChassisSlot::getIndex).collect(Collectors.toList()));
        assertEquals(2, (int) slots.queryByDeviceIdAndIndex("cj-d1", 2).getIndex());
        // No slot 9 exists for the device, so the single lookup gives null.
        assertNull(slots.queryByDeviceIdAndIndex("cj-d1", 9));

        // An empty list removes nothing; the next call then removes 2 LEDs of cj-d1 plus 1 of
        // cj-d2, making 3.
        assertEquals(0L, leds.removeByDeviceIds(Collections.emptyList()));
        assertEquals(3L, leds.removeByDeviceIds(Arrays.asList("cj-d1", "cj-d2")));
        // Only cj-d1 is named in these removals, so cj-d2's records survive, as the power check at
        // the end confirms.
        assertEquals(3L, ports.removeByDeviceIds(Arrays.asList("cj-d1")));
        assertEquals(2L, powers.removeByDeviceIds(Arrays.asList("cj-d1")));
        assertEquals(3L, slots.removeByDeviceIds(Arrays.asList("cj-d1")));
        assertTrue(slots.queryByDeviceId("cj-d1").isEmpty());
        assertEquals(1, powers.queryByDeviceId("cj-d2").size());
    }

    @Test
    public void portFieldsAndMigrationRules() {
        // One ordinary record and one whose device id follows the migration pattern in lower case;
        // the power record uses upper case.
        ports.adds(Arrays.asList(port("cm-d1", 1, 1), port("000000-cm-000000", 1, 1)));
        powers.add(power("000000-CM-000000"));
        slots.add(slot("000000-cm-000000", 1));

        // Projecting nmscardIfIndex fills only that field, so the device id reads back as null.
        ChassisPortLED projected = ports.queryByDeviceId("cm-d1", "nmscardIfIndex").get(0);
        assertEquals(1, (int) projected.getNmscardIfIndex());
        assertNull(projected.getDeviceId());
        // removals of migrated records match the 000000-...-000000 device ids in any letter case only
        ports.removeMigrationData();
        powers.removeMigrationData();
        slots.removeMigrationData();
        assertTrue(ports.queryByDeviceId("000000-cm-000000").isEmpty());
        assertTrue(powers.queryByDeviceId("000000-CM-000000").isEmpty());
        assertTrue(slots.queryByDeviceId("000000-cm-000000").isEmpty());
        // The ordinary device is untouched by the migration removals.
        assertEquals(1, ports.queryByDeviceId("cm-d1").size());
    }
}
