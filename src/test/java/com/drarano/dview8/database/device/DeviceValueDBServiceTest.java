/*
 * Tests the per-device value stores: SNMP-style attribute values keyed by device and OID, and
 * monitor values keyed by device, template and category. Attribute values are saved one at a time,
 * and monitor values in batches. The checks cover exact lookups, removal by device and upserts
 * that keep the stored id, and category names that match regardless of case.
 */
package com.drarano.dview8.database.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.monitor.DeviceAttributeValue;
import com.drarano.dview8.common.model.monitor.DeviceMonitorValue;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.DeviceAttributeValueDBService;
import com.drarano.dview8.database.service.device.DeviceMonitorValueDBService;

public class DeviceValueDBServiceTest extends DataServerTestBase {

    private final DeviceAttributeValueDBService attributes = bean(DeviceAttributeValueDBService.class);
    private final DeviceMonitorValueDBService monitors = bean(DeviceMonitorValueDBService.class);

    static DeviceAttributeValue attr(String id, String dev, String oid) {
        DeviceAttributeValue value = new DeviceAttributeValue();
        value.setId(id);
        value.setDeviceId(dev);
        value.setOid(oid);
        return value;
    }

    static DeviceMonitorValue monitor(String id, String dev, String template, String category) {
        DeviceMonitorValue value = new DeviceMonitorValue();
        value.setId(id);
        value.setDeviceId(dev);
        value.setMonitorTemplateId(template);
        value.setMonitorCategory(category);
        return value;
    }

    @Test
    public void attributeValuesOfDevices() {
        for (DeviceAttributeValue v : Arrays.asList(attr("a1", "ad1", "1.3.1"), attr("a2", "ad1", "1.3.2"),
                attr("a3", "ad2", "1.3.1"))) {
            // The saves happen one value at a time; the method name is used as the service spells
            // it.
            attributes.add0rUpadate(v);
        }
        assertEquals("a2", attributes.queryDeviceByDeviceIdAndOid("ad1", "1.3.2").getId());
        // Only ad1's values are returned; a3 has the same OID but belongs to ad2.
        assertEquals(Arrays.asList("a1", "a2"), attributes.queryByDeviceIdAndOids("ad1", Arrays.asList("1.3.1", "1.3.2"))
                .stream().map(DeviceAttributeValue::getId).sorted().collect(Collectors.toList()));
        // An empty device id with a null OID returns null instead of querying.
        assertNull(attributes.queryDeviceByDeviceIdAndOid("", null));
        // An empty device list removes nothing and reports 0.
        assertEquals(0L, attributes.removeByDeviceIds(Arrays.asList()));
        // The result is the number of rows removed, here both ad1 values; ad2's value stays.
        assertEquals(2L, attributes.removeByDeviceIds(Arrays.asList("ad1")));
        assertEquals("a3", attributes.queryDeviceByDeviceIdAndOid("ad2", "1.3.1").getId());
    }

    @Test
    public void monitorValuesTakeTheStoredIdAndMatchCategoryIgnoringCase() {
        monitors.add0rUpadate(Arrays.asList(monitor("m1", "md1", "t1", "CPU"), monitor("m2", "md1", "t1", "Memory"),
                monitor("m3", "md2", "t1", "CPU")));
        // This value has the same device, template and category as m1, so it updates m1 instead of
        // adding a row, and m1 keeps its id, as the next assertion shows.
        monitors.add0rUpadate(Arrays.asList(monitor("new", "md1", "t1", "CPU")));

        // The lowercase "cpu" matches the stored "CPU".
        List<DeviceMonitorValue> cpu = monitors.queryByDeviceIdAndMonitorCategoryName("md1", "cpu");
        assertEquals(Arrays.asList("m1"), cpu.stream().map(DeviceMonitorValue::getId).collect(Collectors.toList()));
        assertEquals("m2", monitors.queryByDeviceIdAndMonitorTemplate("md1", "t1", "MEMORY").getId());
        // Without a device id the category matches across devices, here both CPU values, and "Cpu"
        // still matches regardless of case.
        assertEquals(Arrays.asList("m1", "m3"), monitors.queryByMonitorCategoryName("Cpu").stream()
                .map(DeviceMonitorValue::getId).sorted().collect(Collectors.toList()));
        // A null category returns null rather than an empty list.
        assertNull(monitors.queryByMonitorCategoryName(null));
    }
}
