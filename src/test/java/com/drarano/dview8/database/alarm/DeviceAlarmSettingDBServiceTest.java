package com.drarano.dview8.database.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.drarano.dview8.common.model.alarm.DeviceAlarmSetting;
import com.drarano.dview8.common.model.alarm.MonitorAlarmSetting;
import com.drarano.dview8.common.model.alarm.PortAlarmSetting;
import com.drarano.dview8.common.model.alarm.SyslogAlarmSetting;
import com.drarano.dview8.common.model.alarm.TrapAlarmSetting;
import com.drarano.dview8.common.model.device.Interface;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.alarm.DeviceAlarmSettingDBService;
import com.drarano.dview8.database.service.device.InterfaceDBService;

public class DeviceAlarmSettingDBServiceTest extends DataServerTestBase {

    private final DeviceAlarmSettingDBService service = bean(DeviceAlarmSettingDBService.class);

    private static MonitorAlarmSetting monitor(String cat, boolean open, String... schedules) {
        MonitorAlarmSetting m = new MonitorAlarmSetting();
        m.setCategoryId(cat);
        m.setIsOpen(open);
        m.setCurbScheduleIds(Arrays.asList(schedules));
        return m;
    }

    private static PortAlarmSetting port(int ifIndex, boolean open) {
        PortAlarmSetting p = new PortAlarmSetting();
        p.setIfIndex(ifIndex);
        p.setIsOpen(open);
        return p;
    }

    private static DeviceAlarmSetting setting(String id, String dev, List<MonitorAlarmSetting> monitors, List<PortAlarmSetting> ports) {
        DeviceAlarmSetting d = new DeviceAlarmSetting();
        d.setId(id);
        d.setDeviceId(dev);
        d.setMonitorAlarmSettings(monitors);
        d.setPortAlarmSettings(ports);
        return d;
    }

    private static TrapAlarmSetting trap(String id, String name) {
        TrapAlarmSetting t = new TrapAlarmSetting();
        t.setId(id);
        t.setName(name);
        return t;
    }

    private static SyslogAlarmSetting syslog(String id) {
        SyslogAlarmSetting s = new SyslogAlarmSetting();
        s.setId(id);
        s.setSeverities(Arrays.asList("3"));
        return s;
    }

    @Test
    public void deviceAlarmSettingsJob() {
        service.adds(Arrays.asList(setting("ds-1", "ds-d1", new ArrayList<>(Arrays.asList(monitor("cpu", true, "ds-sch"), monitor("mem", true))),
                Arrays.asList(port(1, false), port(2, false))), setting("ds-2", "ds-d2", Arrays.asList(monitor("cpu", false)), null)));

        assertEquals("ds-1", service.queryByDeviceId("ds-d1").getId());
        assertNull(service.queryByDeviceId(""));
        assertNull(service.queryByDeviceId("ds-d1", "deviceId").getMonitorAlarmSettings());
        assertEquals(2, service.queryByIds(Arrays.asList("ds-1", "ds-2")).size());
        assertTrue(service.queryByDeviceIdAndCategoryId("ds-d1", "mem").getIsOpen());
        assertEquals(1, service.turnOnOffMonitorAlarm("ds-d1", "mem", false));
        assertFalse(service.queryByDeviceIdAndCategoryId("ds-d1", "mem").getIsOpen());
        assertNull(service.queryByDeviceIdAndCategoryId("ds-d1", "disk"));

        // a device without a trap list gets one, later traps are appended; unknown devices get none
        assertEquals(1, service.addTrapAlarmSetting("ds-d1", trap("ds-t1", "a")));
        assertEquals(1, service.addTrapAlarmSetting("ds-d1", trap("ds-t2", "b")));
        assertEquals(0, service.addTrapAlarmSetting("ds-none", trap("ds-t1", "a")));
        assertEquals(1, service.modifyTrapAlarmSetting("ds-d1", "ds-t2", trap(null, "b2")));
        assertEquals(1, service.turnOnOffTrapAlarm("ds-d1", "ds-t1", true));
        assertEquals(1, service.deleteTrapAlarmSetting("ds-d1", "ds-t1"));
        List<TrapAlarmSetting> traps = service.queryByDeviceId("ds-d1").getTrapAlarmSettings();
        assertEquals(1, traps.size());
        assertEquals("b2", traps.get(0).getName());

        assertEquals(1, service.modifyPortAlarmSetting("ds-d1", 2, port(2, true)));
        assertEquals(0, service.modifyPortAlarmSetting("ds-d1", 0, port(0, true)));
        assertTrue(service.queryByDeviceId("ds-d1").getPortAlarmSettings().get(1).getIsOpen());
        assertEquals(1, service.turnOnOffPortAlarm("ds-d1", 1, true));
        assertEquals(1, service.queryByDevIdsOrIfIndexs(Arrays.asList("ds-d1", "ds-d2"), Arrays.asList(2)).size());

        assertTrue(service.queryByRangeScheduleId("ds-sch"));
        assertEquals(1, service.countAllByRangeScheduleId("ds-sch"));
        assertEquals(0, service.queryAllByRangeScheduleId("").size());
        assertEquals("ds-2", service.removeByDeviceId("ds-d2").getId());
        assertEquals(1, service.removeByDeviceIds(Arrays.asList("ds-d1", "ds-d2")));
    }

    @Test
    public void settingsAcrossDevicesAndSubSettingRules() {
        List<String> devs = Arrays.asList("dr-d1", "dr-d2");
        service.adds(Arrays.asList(setting("dr-1", "dr-d1", new ArrayList<>(Arrays.asList(monitor("cpu", true))), null),
                setting("dr-2", "dr-d2", new ArrayList<>(Arrays.asList(monitor("cpu", true))), null)));

        assertEquals(2, service.addMonitorAlarmSettings(devs, monitor("fan", true)));
        assertEquals(0, service.addMonitorAlarmSettings(devs, monitor("", true)));
        assertEquals(2, service.updateMonitorAlarmsRef(devs, "cpu", "dr-batch"));
        assertEquals("dr-batch", service.queryByDeviceIdAndCategoryId("dr-d2", "cpu").getBatchSettingId());
        assertEquals(2, service.deleteMonitorAlarmsRef(devs, "cpu"));
        MonitorAlarmSetting unlinked = service.queryByDeviceIdAndCategoryId("dr-d1", "cpu");
        assertEquals("", unlinked.getBatchSettingId());
        assertFalse(unlinked.getIsOpen());
        assertEquals(2, service.monitorAlarmsSwitch(devs, "cpu", true));
        // the model is written to the listed devices only
        assertEquals(1, service.modifyMonitorAlarmSetting(null, Arrays.asList("dr-d1"), "fan", monitor("fan", false, "dr-sch")));
        assertFalse(service.queryByDeviceIdAndCategoryId("dr-d1", "fan").getIsOpen());
        assertTrue(service.queryByDeviceIdAndCategoryId("dr-d2", "fan").getIsOpen());
        assertEquals(2, service.deleteMonitorAlarmSettings(devs, "fan"));
        assertNull(service.queryByDeviceIdAndCategoryId("dr-d2", "fan"));

        // syslog settings: first one creates the list, the bulk form appends, removal is by id
        assertEquals(1, service.addSyslogAlarmSetting("dr-d1", syslog("dr-s1")));
        assertEquals(0, service.addSyslogAlarmSetting("dr-d1", new SyslogAlarmSetting()));
        assertEquals(2, service.addSyslogAlarmSettings(devs, syslog("dr-s2")));
        assertEquals(1, service.turnOnOffSyslogAlarm("dr-d1", "dr-s2", true));
        assertEquals(2, service.deleteSyslogAlarmSettings(devs, "dr-s2"));
        assertEquals(1, service.deleteSyslogAlarmSetting("dr-d1", "dr-s1"));
        assertEquals(0, service.queryByDeviceId("dr-d1").getSyslogAlarmSettings().size());
        assertEquals(2, service.addTrapAlarmSettings(devs, trap("dr-t", "t")));
        assertEquals(2, service.deleteTrapAlarmSettings(devs, "dr-t"));

        // port settings follow the device's interfaces: listed ones take the flag, the rest are off
        InterfaceDBService interfaces = bean(InterfaceDBService.class);
        List<Interface> list = new ArrayList<>();
        for (int index : new int[] {3, 1, 2}) {
            Interface intf = new Interface();
            intf.setId("dr-if" + index);
            intf.setDeviceId("dr-d1");
            intf.setIndex(index);
            list.add(intf);
        }
        interfaces.adds(list);
        List<PortAlarmSetting> ports = service.getPortAlarmSetting("dr-d1", Arrays.asList(2, 9), true);
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(ports.get(0).getIfIndex(), ports.get(1).getIfIndex(), ports.get(2).getIfIndex()));
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(ports.get(0).getIsOpen(), ports.get(1).getIsOpen(), ports.get(2).getIsOpen()));
        assertEquals(1, service.initPortAlarmSettings("dr-d1", ports));
        assertEquals(1, service.queryByDevIdsOrIfIndexs(devs, Arrays.asList(3)).size());
        assertEquals(2, service.removeByIds(Arrays.asList("dr-1", "dr-2")));
    }
}
