/*
 * Checks the cleaner service against the test data server. Removing devices or networks also
 * removes their alarms, CPU hour rows, rack items and discover history, and trims dashboards and
 * user preferences. cleanByDate removes CPU rows by a type code and a date, and removing managed
 * devices moves their active alarms into alarm history with a reason, user and confirmation way.
 * Small static builders create devices, alarms, CPU rows, rack items, dashboard nodes and settings
 * with only the fields the checks need, and each test uses its own id prefix.
 */
package com.drarano.dview8.database.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.alarm.Alarm;
import com.drarano.dview8.common.model.alarm.AlarmHistory;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.device.Rack;
import com.drarano.dview8.common.model.device.RackItem;
import com.drarano.dview8.common.model.history.DiscoverHistory;
import com.drarano.dview8.common.model.monitor.CPUUtiliHour;
import com.drarano.dview8.common.model.monitor.CPUUtiliWeek;
import com.drarano.dview8.common.model.monitor.UserDashboard;
import com.drarano.dview8.common.model.monitor.UserDashboardNode;
import com.drarano.dview8.common.model.user.UserDashboardSetting;
import com.drarano.dview8.common.model.user.UserDashboardSettings;
import com.drarano.dview8.common.model.user.UserPreferenceSettings;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.repository.dashboard.UserDashboardPersistence;
import com.drarano.dview8.database.service.alarm.AlarmDBService;
import com.drarano.dview8.database.service.alarm.AlarmHistoryDBService;
import com.drarano.dview8.database.service.clean.CleanerDBService;
import com.drarano.dview8.database.service.clean.impl.CleanerDBServiceImpl;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.device.RackDBService;
import com.drarano.dview8.database.service.history.DeviceDiscoverHistoryDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliHourDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliWeekDBService;
import com.drarano.dview8.database.service.user.UserPreferenceSettingsDBService;

/**
 * Job 4: the data cleaner removes a device's or a network's records and old records by date, and
 * archives active alarms.
 */
public class CleanerDBServiceTest extends DataServerTestBase {

    private final CleanerDBService cleaner = bean(CleanerDBService.class);

    /**
     * Fixed time base for alarm and CPU rows, so that each time range queried below contains
     * exactly the rows meant.
     */
    private static final long T = 1609459200000L;

    /**
     * Creates one device per id, all in the given network; removeNetworkByIds relies on this link
     * to find devices.
     */
    private static void devices(String net, String... ids) {
        bean(DeviceDBService.class).createDevices(Arrays.stream(ids).map(id -> {
            Device d = new Device();
            d.setId(id);
            d.setNetworkId(net);
            return d;
        }).collect(Collectors.toList()));
    }

    /**
     * Every alarm gets the category cl-cat, which archiveMonitorAlarms targets later, and the
     * message "m " plus its id, which later shows up in the archived copy.
     */
    private static Alarm alarm(String id, String dev, String level) {
        Alarm a = new Alarm();
        a.setId(id);
        a.setDeviceId(dev);
        a.setLevel(level);
        a.setCategoryId("cl-cat");
        a.setMessage("m " + id);
        a.setCreateTime(new Date(T));
        a.setUpdateTime(new Date(T));
        return a;
    }

    private static CPUUtiliHour cpu(String dev, long t) {
        CPUUtiliHour c = new CPUUtiliHour();
        c.setDeviceId(dev);
        c.setUnitId(1L);
        c.setCpuId(1L);
        c.setValue(10.0);
        c.setCreateTime(new Date(t));
        return c;
    }

    private static CPUUtiliWeek cpuWeek(String dev, long t) {
        CPUUtiliWeek c = new CPUUtiliWeek();
        c.setDeviceId(dev);
        c.setUnitId(1L);
        c.setCreateTime(new Date(t));
        return c;
    }

    private static RackItem item(String dev) {
        RackItem i = new RackItem();
        i.setDeviceId(dev);
        return i;
    }

    /**
     * Keeps the order the query returned, since the assertions compare ordered lists.
     */
    private static List<String> alarmIds(List<Alarm> alarms) {
        return alarms.stream().map(Alarm::getId).collect(Collectors.toList());
    }

    @Test
    public void removeDeviceAndNetworkJob() {
        AlarmDBService alarms = bean(AlarmDBService.class);
        AlarmHistoryDBService histories = bean(AlarmHistoryDBService.class);
        CPUUtiliHourDBService hour = bean(CPUUtiliHourDBService.class);
        RackDBService racks = bean(RackDBService.class);
        DeviceDiscoverHistoryDBService discover = bean(DeviceDiscoverHistoryDBService.class);
        devices("cl-n1", "cl-d1", "cl-d2");
        devices("cl-n2", "cl-d3");
        alarms.addAlarms(Arrays.asList(alarm("cl-a1", "cl-d1", "Critical"), alarm("cl-a2", "cl-d2", "Info"),
                alarm("cl-a3", "cl-d3", "Info")));
        hour.adds(Arrays.asList(cpu("cl-d1", T), cpu("cl-d2", T), cpu("cl-d3", T)));
        Rack rack = new Rack();
        rack.setId("cl-r1");
        rack.setItems(new ArrayList<>(Arrays.asList(item("cl-d1"), item("cl-d3"))));
        racks.add(rack);

        // an empty list removes nothing
        cleaner.removeDeviceByIds(new ArrayList<>());
        // All three alarms remain after the empty call.
        assertEquals(3, alarms.queryByDeviceIds(null, Arrays.asList("cl-d1", "cl-d2", "cl-d3")).size());

        // Only cl-d1 goes; cl-d2 still shares network cl-n1 and must keep its data.
        cleaner.removeDeviceByIds(new ArrayList<>(Arrays.asList("cl-d1")));
        // cl-a1 belonged to cl-d1 and is gone, while cl-a2 and cl-a3 keep their order.
        assertEquals(Arrays.asList("cl-a2", "cl-a3"), alarmIds(alarms.queryByDeviceIds(null, Arrays.asList("cl-d1", "cl-d2", "cl-d3"))));
        assertEquals(0, hour.queryCpuByDeviceIdAndTime("cl-d1", new Date(T - 1), new Date(T + 1)).size());
        assertEquals(1, hour.queryCpuByDeviceIdAndTime("cl-d2", new Date(T - 1), new Date(T + 1)).size());
        // The rack itself stays; only the item for the removed device is taken out.
        assertEquals(Arrays.asList("cl-d3"), racks.queryById("cl-r1").getItems().stream().map(RackItem::getDeviceId)
                .collect(Collectors.toList()));

        DiscoverHistory h = new DiscoverHistory();
        h.setId("cl-h1");
        h.setNetworkId("cl-n1");
        discover.createOne(h);
        // This removes the network's discover history and its remaining device cl-d2, along with
        // that device's alarm and CPU rows; cl-d3 in cl-n2 is left as it was.
        cleaner.removeNetworkByIds(Arrays.asList("cl-n1"));
        assertNull(discover.queryByNetworkId("cl-n1"));
        assertEquals(Arrays.asList("cl-a3"), alarmIds(alarms.queryByDeviceIds(null, Arrays.asList("cl-d1", "cl-d2", "cl-d3"))));
        assertEquals(0, hour.queryCpuByDeviceIdAndTime("cl-d2", new Date(T - 1), new Date(T + 1)).size());
        assertEquals(1, hour.queryCpuByDeviceIdAndTime("cl-d3", new Date(T - 1), new Date(T + 1)).size());
        // cl-a2 was deleted rather than archived, so cl-d2 has no alarm history.
        assertEquals(0, histories.queryByDeviceId("cl-d2").size());
    }

    @Test
    public void oldRecordsByDateJob() {
        // cleanByDate is called on the implementation bean.
        CleanerDBServiceImpl impl = bean(CleanerDBServiceImpl.class);
        CPUUtiliWeekDBService week = bean(CPUUtiliWeekDBService.class);
        CPUUtiliHourDBService hour = bean(CPUUtiliHourDBService.class);
        // Three week rows at T, T + 1000 and T + 2000 ms.
        week.adds(Arrays.asList(cpuWeek("cb-d1", T), cpuWeek("cb-d1", T + 1000), cpuWeek("cb-d1", T + 2000)));
        long now = System.currentTimeMillis();
        // One hour row three hours old and one at the current time.
        hour.adds(Arrays.asList(cpu("cb-d1", now - 3 * 3600_000L), cpu("cb-d1", now)));

        // an unknown type, or a null date for the week tier, removes nothing
        impl.cleanByDate("9", new Date(T + 5000));
        impl.cleanByDate("2", null);
        assertEquals(3, week.queryCpuByDeviceIdAndTime("cb-d1", new Date(T - 1), new Date(T + 5000)).size());
        // the week tier removes what was created up to the given date
        impl.cleanByDate("2", new Date(T + 1000));
        // The cutoff T + 1000 removes the rows at T and T + 1000, so the end is inclusive; only T
        // + 2000 remains.
        assertEquals(1, week.queryCpuByDeviceIdAndTime("cb-d1", new Date(T - 1), new Date(T + 5000)).size());
        // the hour tier ignores the date and keeps the last one and a half to two hours
        impl.cleanByDate("-1", new Date(now + 10_000));
        // The three-hour-old row is gone and the current one stays, even though the date passed
        // lies after both.
        assertEquals(1, hour.queryCpuByDeviceIdAndTime("cb-d1", new Date(now - 4 * 3600_000L), new Date(now + 1)).size());
    }

    @Test
    public void archiveMovesActiveAlarmsToHistory() {
        AlarmDBService alarms = bean(AlarmDBService.class);
        AlarmHistoryDBService histories = bean(AlarmHistoryDBService.class);
        alarms.addAlarms(Arrays.asList(alarm("ca-a1", "ca-d1", "Critical"), alarm("ca-a2", "ca-d1", "Warning"),
                alarm("ca-a3", "ca-d2", "Info")));
        // ca-d1 has two active alarms (Critical and Warning); ca-d2's Info alarm must stay active.
        cleaner.removeManagedDeviceByIds(Arrays.asList("ca-d1"), "ca-user");
        assertEquals(Arrays.asList("ca-a3"), alarmIds(alarms.queryByDeviceIds(null, Arrays.asList("ca-d1", "ca-d2"))));
        List<AlarmHistory> archived = histories.queryByDeviceId("ca-d1");
        // Sorted by source alarm id, so the checks do not depend on the order the history query
        // returns.
        archived.sort((a, b) -> a.getSourceAlarmId().compareTo(b.getSourceAlarmId()));
        assertEquals(Arrays.asList("ca-a1", "ca-a2"), archived.stream().map(AlarmHistory::getSourceAlarmId).collect(Collectors.toList()));
        AlarmHistory first = archived.get(0);
        // With a user given the confirmation way is 1, and a Critical alarm gets level order 3;
        // the message is copied across.
        assertEquals(Arrays.asList("remove managed device", "ca-user", 1, 3, "m ca-a1"),
                Arrays.asList(first.getReason(), first.getUserId(), first.getConfirmWay(), first.getLevelOrder(), first.getMessage()));
        // A Warning alarm gets level order 2.
        assertEquals(Integer.valueOf(2), archived.get(1).getLevelOrder());
        // The history row gets its own id; the link to the alarm is kept only in sourceAlarmId.
        assertFalse(first.getId().equals("ca-a1"));

        // archiving with no user is the system's confirmation; a category with no types archives nothing
        cleaner.archiveMonitorAlarms("ca-d2", "cl-cat", Collections.emptyList(), "r", null);
        // ca-a3 is still active after the call with an empty type list.
        assertEquals(1, alarms.queryByDeviceIds(null, Arrays.asList("ca-d2")).size());
        cleaner.archiveActivedAlarmsByIds(Arrays.asList("ca-d2"), "r2", null);
        // A null user gives confirmation way 0.
        assertEquals(Integer.valueOf(0), histories.queryByDeviceId("ca-d2").get(0).getConfirmWay());
    }

    @Test
    public void removedDevicesLeaveDashboardsAndPreferences() {
        UserDashboardPersistence dashboards = bean(UserDashboardPersistence.class);
        UserPreferenceSettingsDBService preferences = bean(UserPreferenceSettingsDBService.class);
        UserDashboard board = new UserDashboard();
        board.setId("cu-b1");
        board.setUserId("cu-u1");
        // Node cu-n1 holds cu-d1 and cu-d2, while cu-n2 holds only cu-d1 and is emptied once cu-d1
        // goes.
        board.setCustomizeDashboard(Arrays.asList(node("cu-n1", "cu-d1", "cu-d2"), node("cu-n2", "cu-d1")));
        dashboards.createUserDashboard(board);
        // Settings mirror the nodes, so the preference store is checked for the same two outcomes.
        UserDashboardSetting s1 = setting("cu-n1", "cu-d1", "cu-d2");
        UserDashboardSetting s2 = setting("cu-n2", "cu-d1");
        UserDashboardSettings settings = new UserDashboardSettings();
        settings.setUserDashboardId("cu-b1");
        settings.setSettings(Arrays.asList(s1, s2));
        UserPreferenceSettings p = new UserPreferenceSettings();
        p.setUserId("cu-u1");
        p.setUserDashboardId("cu-b1");
        p.setUserDashboardPreferences(Arrays.asList(settings));
        preferences.createUserPreferenceSettings(Arrays.asList(p));

        cleaner.removeDeviceByIds(new ArrayList<>(Arrays.asList("cu-d1")));
        List<UserDashboardNode> nodes = dashboards.selectUserDashboard("cu-b1").getCustomizeDashboard();
        // cu-n1 loses cu-d1 but keeps cu-d2 and its name.
        assertEquals(Arrays.asList("cu-d2"), nodes.get(0).getDevices());
        assertEquals("name cu-n1", nodes.get(0).getName());
        // a node left with no device is emptied
        assertEquals(Arrays.asList(null, null, false), Arrays.asList(nodes.get(1).getDevices(), nodes.get(1).getName(), nodes.get(1).getFull()));
        List<UserDashboardSetting> stored = preferences.queryUserPreferenceSettingsById("cu-u1").getUserDashboardPreferences().get(0).getSettings();
        assertEquals(Arrays.asList("cu-d2"), stored.get(0).getDeviceIds());
        // The setting that held only cu-d1 loses both its device list and its name.
        assertEquals(Arrays.asList(null, null), Arrays.asList(stored.get(1).getDeviceIds(), stored.get(1).getName()));
    }

    /**
     * devices and values both get the device ids, and full starts true, so resetting it to false
     * can be seen.
     */
    private static UserDashboardNode node(String id, String... devices) {
        UserDashboardNode n = new UserDashboardNode();
        n.setId(id);
        n.setName("name " + id);
        n.setFull(true);
        n.setDevices(new ArrayList<>(Arrays.asList(devices)));
        n.setValues(new ArrayList<>(Arrays.asList(devices)));
        return n;
    }

    private static UserDashboardSetting setting(String widget, String... devices) {
        UserDashboardSetting s = new UserDashboardSetting();
        s.setWidgetId(widget);
        s.setName("name " + widget);
        s.setDeviceIds(new ArrayList<>(Arrays.asList(devices)));
        return s;
    }
}
