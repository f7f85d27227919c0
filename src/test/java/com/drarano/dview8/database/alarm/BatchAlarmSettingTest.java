/*
 * Runs the batch alarm setting services for monitor, port, syslog and trap settings, and the alarm
 * rule definition service, each through a store, query and delete cycle against the shared data
 * server. Each test builds three records with a distinct id prefix and saves them with batchAdd.
 * It then checks lookups, paged listings driven by a condition object or search map, and
 * schedule-range queries, and finally deletes what it stored. ids() maps any result list to its
 * ids in returned order, and sort() builds an ordered LinkedMap so further sort keys can be put
 * after the first.
 */
package com.drarano.dview8.database.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.collections4.map.LinkedMap;
import org.junit.Test;

import com.drarano.dview8.common.dto.basic.PageResultDto;
import com.drarano.dview8.common.model.alarm.AlarmRuleDefine;
import com.drarano.dview8.common.model.alarm.MonitorAlarmSetting;
import com.drarano.dview8.common.model.alarm.MonitorBatchAlarmSetting;
import com.drarano.dview8.common.model.alarm.PortAlarmSetting;
import com.drarano.dview8.common.model.alarm.PortBatchAlarmSetting;
import com.drarano.dview8.common.model.alarm.SyslogAlarmSetting;
import com.drarano.dview8.common.model.alarm.SyslogBatchAlarmSetting;
import com.drarano.dview8.common.model.alarm.TrapAlarmSetting;
import com.drarano.dview8.common.model.alarm.TrapBatchAlarmSetting;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.alarm.AlarmRuleDefineDBService;
import com.drarano.dview8.database.service.alarm.MonitorBatchAlarmSettingDBService;
import com.drarano.dview8.database.service.alarm.PortBatchAlarmSettingDBService;
import com.drarano.dview8.database.service.alarm.SyslogBatchAlarmSettingDBService;
import com.drarano.dview8.database.service.alarm.TrapBatchAlarmSettingDBService;

public class BatchAlarmSettingTest extends DataServerTestBase {

    private static <T> List<String> ids(List<T> list, Function<T, String> id) {
        List<String> ids = new ArrayList<>();
        list.forEach(t -> ids.add(id.apply(t)));
        return ids;
    }

    private static LinkedMap<String, String> sort(String key, String dir) {
        LinkedMap<String, String> map = new LinkedMap<>();
        map.put(key, dir);
        return map;
    }

    /**
     * The name is "Name of " plus the id and the description is "about " plus the category, which
     * the name and description lookups below depend on. The single curb schedule id feeds the
     * schedule-range queries.
     */
    private static MonitorBatchAlarmSetting monitor(String id, String cat, boolean builtIn, List<String> devs, String schedule, long time) {
        MonitorBatchAlarmSetting m = new MonitorBatchAlarmSetting();
        m.setId(id);
        m.setName("Name of " + id);
        m.setDescription("about " + cat);
        m.setCategoryId(cat);
        m.setIsBuiltIn(builtIn);
        m.setDeviceIds(devs);
        m.setAlarmSetting(new MonitorAlarmSetting());
        m.getAlarmSetting().setCurbScheduleIds(Arrays.asList(schedule));
        m.setUpdateTime(new Date(time));
        return m;
    }

    @Test
    public void monitorBatchSettingsJob() {
        MonitorBatchAlarmSettingDBService service = bean(MonitorBatchAlarmSettingDBService.class);
        service.batchAdd(Arrays.asList(monitor("mb-1", "mb-cat", true, Arrays.asList("d1", "d2"), "mb-s1", 1000),
                monitor("mb-2", "mb-cat", false, Arrays.asList("d1"), "mb-s1", 2000),
                monitor("mb-3", "mb-cat2", false, Arrays.asList("d2"), "mb-s2", 3000)));

        assertEquals("mb-cat2", service.queryById("mb-3").getCategoryId());
        // An empty id returns null.
        assertNull(service.queryById(""));
        MonitorBatchAlarmSetting cond = new MonitorBatchAlarmSetting();
        cond.setCategoryId("mb-cat");
        // The total counts both mb-cat settings while the page holds one; mb-2 (updateTime 2000)
        // comes before mb-1 (1000).
        PageResultDto<MonitorBatchAlarmSetting> page = service.listPage(1, 1, null, cond);
        assertEquals(2, page.getTotal());
        assertEquals(Arrays.asList("mb-2"), ids(page.getList(), MonitorBatchAlarmSetting::getId));
        // The name lookup is scoped to the category, so the same name in mb-cat2 finds nothing.
        assertEquals("mb-1", service.queryByName("Name of mb-1", "mb-cat").getId());
        assertNull(service.queryByName("Name of mb-1", "mb-cat2"));
        assertEquals(2, service.queryByCategoryId("mb-cat").size());
        // Unknown ids are skipped, so two of the three requested ids are found.
        assertEquals(2, service.queryInIds(Arrays.asList("mb-1", "mb-3", "none")).size());
        // An empty id list returns null.
        assertNull(service.queryInIds(new ArrayList<>()));
        // This returns a count: mb-1 and mb-2 both list schedule mb-s1.
        assertEquals(2, service.queryByScheduleRangeId("mb-s1"));
        assertEquals(Arrays.asList("mb-3"), ids(service.queryAllByRangeScheduleId("mb-s2"), MonitorBatchAlarmSetting::getId));
        // A Set is accepted here and a List further down, so any collection of category ids works.
        assertEquals(3, service.queryByCategoryIds(new HashSet<>(Arrays.asList("mb-cat", "mb-cat2"))).size());
        service.deleteById("mb-3");
        service.deleteAll(Arrays.asList("mb-1", "mb-2"));
        assertEquals(0, service.queryByCategoryIds(Arrays.asList("mb-cat", "mb-cat2")).size());
    }

    @Test
    public void batchSettingFiltersSortsAndDeviceMatching() {
        MonitorBatchAlarmSettingDBService service = bean(MonitorBatchAlarmSettingDBService.class);
        service.batchAdd(Arrays.asList(monitor("mr-1", "mr-cat (x)", false, Arrays.asList("mr-d1", "mr-d2"), "s", 1000),
                monitor("mr-2", "mr-cat (x)", true, Arrays.asList("mr-d1"), "s", 1000),
                monitor("mr-3", "mr-other", false, Arrays.asList("mr-d2"), "s", 3000)));

        // all listed devices must be in a setting's deviceIds
        assertEquals(Arrays.asList("mr-1"), ids(service.queryByDevicesIds(Arrays.asList("mr-d1", "mr-d2")), MonitorBatchAlarmSetting::getId));
        // mr-d1 is in both mr-1 and mr-2.
        assertEquals(2, service.queryByDevicesIds(Arrays.asList("mr-d1")).size());
        // An empty device list returns null.
        assertNull(service.queryByDevicesIds(new ArrayList<>()));
        // description is matched literally and case-insensitively; sort keys apply in insertion order
        MonitorBatchAlarmSetting cond = new MonitorBatchAlarmSetting();
        // Both mr-cat (x) settings have the description "about mr-cat (x)", so the parentheses are
        // matched as plain characters.
        cond.setDescription("ABOUT MR-CAT (X)");
        LinkedMap<String, String> sorts = sort("updateTime", "ASC");
        sorts.put("isBuiltIn", "DESC");
        // Null page and size return every match. mr-1 and mr-2 tie on updateTime 1000, so the
        // second key, isBuiltIn descending, puts the built-in mr-2 first.
        assertEquals(Arrays.asList("mr-2", "mr-1"), ids(service.listPage(null, null, sorts, cond).getList(), MonitorBatchAlarmSetting::getId));
        // Adding isBuiltIn false to the condition leaves only mr-1.
        cond.setIsBuiltIn(false);
        assertEquals(1, service.listPage(1, 10, sorts, cond).getTotal());
        // a null category finds the name in any category
        assertEquals("mr-3", service.queryByName("Name of mr-3", null).getId());
        // Only name is loaded, so deviceIds comes back null.
        MonitorBatchAlarmSetting projected = service.queryByCategoryId("mr-other", "name").get(0);
        assertEquals("Name of mr-3", projected.getName());
        assertNull(projected.getDeviceIds());
        service.deleteAll(Arrays.asList("mr-1", "mr-2", "mr-3"));
    }

    @Test
    public void portBatchSettingsJob() {
        PortBatchAlarmSettingDBService service = bean(PortBatchAlarmSettingDBService.class);
        List<PortBatchAlarmSetting> list = new ArrayList<>();
        // Each setting refers to device pb-d{i} with ports 1 and 2. Its schedule is pb-s{i % 2},
        // so pb-1 and pb-3 use pb-s1 and pb-2 uses pb-s0.
        for (int i = 1; i <= 3; i++) {
            PortBatchAlarmSetting p = new PortBatchAlarmSetting();
            p.setId("pb-" + i);
            p.setName("pb name " + i);
            p.setDescription(i == 3 ? "uplinks" : "edge");
            p.setUpdateTime(new Date(i * 1000L));
            Map<String, Object> ref = new HashMap<>();
            ref.put("deviceId", "pb-d" + i);
            ref.put("ifIndexes", Arrays.asList(1, 2));
            p.setPortDevicesRefs(Arrays.asList(ref));
            p.setAlarmSetting(new PortAlarmSetting());
            p.getAlarmSetting().setCurbScheduleIds(Arrays.asList("pb-s" + (i % 2)));
            list.add(p);
        }
        service.batchAdd(list);

        PortBatchAlarmSetting cond = new PortBatchAlarmSetting();
        // "PB NAME" matches all three names case-insensitively as a substring, so the total is 3
        // and the first two by ascending updateTime are pb-1 and pb-2.
        cond.setName("PB NAME");
        PageResultDto<PortBatchAlarmSetting> page = service.listPage(1, 2, sort("updateTime", "ASC"), cond);
        assertEquals(3, page.getTotal());
        assertEquals(Arrays.asList("pb-1", "pb-2"), ids(page.getList(), PortBatchAlarmSetting::getId));
        // Condition fields combine: the name plus the "edge" description leaves pb-1 and pb-2.
        cond.setDescription("edge");
        assertEquals(2, service.listPage(null, null, null, cond).getTotal());
        assertEquals("pb-2", service.queryByName("pb name 2").getId());
        // A blank name returns null.
        assertNull(service.queryByName(" "));
        // Device ids are matched against the deviceId inside each setting's port references.
        assertEquals(Arrays.asList("pb-1", "pb-3"), ids(service.queryInDeviceIds(Arrays.asList("pb-d1", "pb-d3")), PortBatchAlarmSetting::getId));
        assertNull(service.queryInDeviceIds(null));
        // pb-1 and pb-3 share schedule pb-s1, giving a count of 2.
        assertEquals(2, service.queryByScheduleRangeId("pb-s1"));
        // Only name is loaded, so the description is null.
        PortBatchAlarmSetting projected = service.queryInIds(Arrays.asList("pb-3"), "name").get(0);
        assertEquals("pb name 3", projected.getName());
        assertNull(projected.getDescription());
        service.deleteAll(Arrays.asList("pb-1", "pb-2", "pb-3"));
        assertNull(service.queryById("pb-1"));
    }

    @Test
    public void syslogBatchSettingsJob() {
        SyslogBatchAlarmSettingDBService service = bean(SyslogBatchAlarmSettingDBService.class);
        List<SyslogBatchAlarmSetting> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            SyslogBatchAlarmSetting s = new SyslogBatchAlarmSetting();
            s.setId("sb-" + i);
            s.setName("sb name " + i);
            // Only sb-1 is built in, and sb-3 lists only sb-d1.
            s.setIsBuiltIn(i == 1);
            s.setDeviceIds(i == 3 ? Arrays.asList("sb-d1") : Arrays.asList("sb-d1", "sb-d2"));
            s.setUpdateTime(new Date(i * 1000L));
            s.setAlarmSetting(new SyslogAlarmSetting());
            s.getAlarmSetting().setCurbScheduleIds(Arrays.asList("sb-s"));
            list.add(s);
        }
        service.batchAdd(list);

        SyslogBatchAlarmSetting cond = new SyslogBatchAlarmSetting();
        cond.setName("sb name");
        cond.setIsBuiltIn(false);
        // The name substring plus isBuiltIn false keeps sb-2 and sb-3, newest updateTime first:
        // sb-3 (3000), then sb-2 (2000).
        PageResultDto<SyslogBatchAlarmSetting> page = service.listPage(1, 10, null, cond);
        assertEquals(2, page.getTotal());
        assertEquals(Arrays.asList("sb-3", "sb-2"), ids(page.getList(), SyslogBatchAlarmSetting::getId));
        // every listed device must be in the setting
        assertEquals(Arrays.asList("sb-1", "sb-2"), ids(service.queryInDeviceIds(Arrays.asList("sb-d1", "sb-d2")), SyslogBatchAlarmSetting::getId));
        // All three settings share schedule sb-s.
        assertEquals(3, service.queryAllByRangeScheduleId("sb-s").size());
        assertEquals("sb-2", service.queryByName("sb name 2").getId());
        // A null id list returns null.
        assertNull(service.queryInIds(null));
        service.deleteById("sb-1");
        // After sb-1 is deleted, only sb-2 and sb-3 of the three requested ids remain.
        assertEquals(2, service.queryInIds(Arrays.asList("sb-1", "sb-2", "sb-3")).size());
        service.deleteAll(Arrays.asList("sb-2", "sb-3"));
    }

    @Test
    public void trapBatchSettingsJob() {
        TrapBatchAlarmSettingDBService service = bean(TrapBatchAlarmSettingDBService.class);
        List<TrapBatchAlarmSetting> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            TrapBatchAlarmSetting t = new TrapBatchAlarmSetting();
            t.setId("tb-" + i);
            t.setName("tb name " + i);
            // Only tb-2 has the linkDown type; each setting has its own device tb-d{i} and
            // schedule tb-s{i}.
            t.setGenericType(i == 2 ? "tb-linkDown" : "tb-linkUp");
            t.setIsBuiltIn(false);
            t.setDeviceIds(Arrays.asList("tb-d" + i));
            t.setUpdateTime(new Date(i * 1000L));
            t.setAlarmSetting(new TrapAlarmSetting());
            t.getAlarmSetting().setCurbScheduleIds(Arrays.asList("tb-s" + i));
            list.add(t);
        }
        service.batchAdd(list);

        TrapBatchAlarmSetting cond = new TrapBatchAlarmSetting();
        // "TB-LINKUP" matches tb-1 and tb-3 regardless of case, newest first: tb-3 (3000), then
        // tb-1 (1000), so page 2 of size 1 is tb-1.
        cond.setGenericType("TB-LINKUP");
        PageResultDto<TrapBatchAlarmSetting> page = service.listPage(2, 1, null, cond);
        assertEquals(2, page.getTotal());
        assertEquals(Arrays.asList("tb-1"), ids(page.getList(), TrapBatchAlarmSetting::getId));
        assertEquals(Arrays.asList("tb-2"), ids(service.queryByCondition(withType("tb-linkdown")), TrapBatchAlarmSetting::getId));
        // A null condition returns null.
        assertNull(service.queryByCondition(null));
        assertEquals("tb name 3", service.queryInIds(Arrays.asList("tb-3"), "name").get(0).getName());
        // Only tb-2 uses schedule tb-s2.
        assertEquals(1, service.queryByScheduleRangeId("tb-s2"));
        assertEquals(Arrays.asList("tb-3"), ids(service.queryInDeviceIds(Arrays.asList("tb-d3")), TrapBatchAlarmSetting::getId));
        assertEquals("tb-1", service.queryByName("tb name 1").getId());
        service.deleteAll(Arrays.asList("tb-1", "tb-2", "tb-3"));
        // This runs after deleteAll, so the query must find nothing whatever it matches.
        assertEquals(0, service.queryByCondition(withType("tb-link")).size());
    }

    private static TrapBatchAlarmSetting withType(String type) {
        TrapBatchAlarmSetting t = new TrapBatchAlarmSetting();
        t.setGenericType(type);
        return t;
    }

    @Test
    public void alarmRuleDefinitionsJob() {
        AlarmRuleDefineDBService service = bean(AlarmRuleDefineDBService.class);
        List<AlarmRuleDefine> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            AlarmRuleDefine r = new AlarmRuleDefine();
            r.setId("rd-" + i);
            r.setCategoryId("rd-cat" + i);
            list.add(r);
        }
        service.batchAdd(list);

        // A category id maps to a single rule definition.
        assertEquals("rd-2", service.queryByCategoryId("rd-cat2").getId());
        assertNull(service.queryByCategoryId(""));
        assertTrue(service.isSupportAlarm("rd-cat1"));
        assertFalse(service.isSupportAlarm("rd-none"));
        // A blank category is reported as unsupported rather than looked up.
        assertFalse(service.isSupportAlarm(" "));
        assertEquals(2, service.queryByCategoryIds(Arrays.asList("rd-cat1", "rd-cat3")).size());
        // A null category list returns null.
        assertNull(service.queryByCategoryIds(null));
        // The search map filters on the "categoryIds" key.
        Map<String, Object> search = Collections.singletonMap("categoryIds", Arrays.asList("rd-cat1", "rd-cat2", "rd-cat3"));
        // With no sort map, page 1 of size 2 returns rd-3 then rd-2, the reverse of the order they
        // were added in.
        assertEquals(Arrays.asList("rd-3", "rd-2"), ids(service.listPage(1, 2, null, search), AlarmRuleDefine::getId));
        // Sorted by categoryId ascending the order is rd-1, rd-2, rd-3, so page 2 of size 2 holds
        // only rd-3.
        assertEquals(Arrays.asList("rd-3"), ids(service.listPage(2, 2, sort("categoryId", "ASC"), search), AlarmRuleDefine::getId));
        assertEquals(3, service.cout(search));
        // Checked with containsAll because other tests' rule definitions may also be present in
        // the shared database.
        assertTrue(ids(service.queryAll("categoryId"), AlarmRuleDefine::getId).containsAll(Arrays.asList("rd-1", "rd-2", "rd-3")));
        // Deleting by category removes rd-1 and deleteAll removes rd-2, leaving only rd-3 for the
        // search to count.
        service.deleteByCategoryIds(Arrays.asList("rd-cat1"));
        service.deleteAll(Arrays.asList("rd-2"));
        assertEquals(1, service.cout(search));
        service.deleteAll(Arrays.asList("rd-3"));
    }
}
