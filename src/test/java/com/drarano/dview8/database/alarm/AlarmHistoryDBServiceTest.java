/*
 * Checks AlarmHistoryDBService on the shared data server. Each test stores three histories under
 * its own id and device prefix and compares filtered, sorted and paged results against the
 * expected ids. The history() builder derives categoryId ("cat-" plus template), sourceAlarmId
 * ("src-" plus id) and levelOrder from the level name. It sets updateTime and archiveTime 10 and
 * 20 ms after createTime, so each expectation can be traced from the builder arguments.
 */
package com.drarano.dview8.database.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.drarano.dview8.common.model.alarm.AlarmHistory;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.alarm.AlarmHistoryDBService;

public class AlarmHistoryDBServiceTest extends DataServerTestBase {

    private final AlarmHistoryDBService service = bean(AlarmHistoryDBService.class);

    private static AlarmHistory history(String id, String dev, String tpl, String level, int confirmWay, long duration, long time) {
        AlarmHistory h = new AlarmHistory();
        h.setId(id);
        h.setDeviceId(dev);
        h.setTemplateId(tpl);
        h.setCategoryId("cat-" + tpl);
        h.setLevel(level);
        h.setLevelOrder(level.equals("Critical") ? 3 : level.equals("Warning") ? 2 : 1);
        h.setMessage("message of " + id);
        h.setConfirmWay(confirmWay);
        h.setDuration(duration);
        h.setCreateTime(new Date(time));
        h.setUpdateTime(new Date(time + 10));
        h.setArchiveTime(new Date(time + 20));
        h.setSourceAlarmId("src-" + id);
        return h;
    }

    private static List<String> ids(List<AlarmHistory> histories) {
        List<String> ids = new ArrayList<>();
        histories.forEach(h -> ids.add(h.getId()));
        return ids;
    }

    @Test
    public void alarmHistoryJob() throws Exception {
        List<String> devs = Arrays.asList("hj-d1", "hj-d2");
        service.addAlarmHistories(Arrays.asList(history("hj-1", "hj-d1", "t1", "Critical", 1, 100, 1000),
                history("hj-2", "hj-d1", "t2", "Warning", 2, 200, 2000),
                history("hj-3", "hj-d2", "t1", "Info", 1, 300, 3000)));

        // default order is archiveTime descending
        assertEquals(Arrays.asList("hj-3", "hj-2", "hj-1"), ids(service.queryAlarmHistoryBy(devs, null, null, null, null, null, null, null, 1, 10, null, null)));
        // The fifth argument, 1, keeps hj-1 and hj-3, the two histories built with confirmWay 1.
        assertEquals(Arrays.asList("hj-3", "hj-1"), ids(service.queryAlarmHistoryBy(devs, null, null, null, 1, null, null, null, 1, 10, null, null)));
        // The level list matches hj-1 (Critical) and hj-2 (Warning).
        assertEquals(Long.valueOf(2), service.countAlarmHistoryBy(devs, null, null, Arrays.asList("Critical", "Warning"), null, null, null, null, null));
        assertEquals(Long.valueOf(1), service.countAlarmByLevelAndType("Info", devs));
        assertEquals("hj-2", service.selectAlarmHistoryBySourceAlarmId("src-hj-2").getId());
        // An empty source id returns null.
        assertNull(service.selectAlarmHistoryBySourceAlarmId(""));
        // Only deviceId is loaded, so the message is null.
        AlarmHistory projected = service.selectAlarmHistorysBySourceAlarmIds(Arrays.asList("src-hj-3"), "deviceId").get(0);
        assertEquals("hj-d2", projected.getDeviceId());
        assertNull(projected.getMessage());
        // An empty id list returns null, not an empty list.
        assertNull(service.selectAlarmHistorysBySourceAlarmIds(Collections.emptyList()));
        assertEquals(2, service.queryByDeviceId("hj-d1").size());
        // removeByDeviceIds reports how many histories it removed.
        assertEquals(3, service.removeByDeviceIds(devs));
    }

    @Test
    public void historyFiltersSortsPagingAndTemplates() {
        List<String> devs = Arrays.asList("hr-d1");
        service.addAlarmHistories(Arrays.asList(history("hr-1", "hr-d1", "hr-t1", "Warning", 1, 100, 1000),
                history("hr-2", "hr-d1", "hr-t2", "Critical", 1, 200, 2000),
                history("hr-3", "hr-d1", "hr-t1", "Info", 1, 300, 3000)));

        // level sorts by levelOrder; page 2 of size 1; duration is an upper bound; updateTime window inclusive
        assertEquals(Arrays.asList("hr-3", "hr-1", "hr-2"), ids(service.queryAlarmHistoryBy(devs, null, null, null, null, null, null, null, 1, 5,
                Collections.singletonMap("level", "ASC"), null)));
        // The default order is hr-3, hr-2, hr-1 by archiveTime, so page 2 of size 1 is hr-2.
        assertEquals(Arrays.asList("hr-2"), ids(service.queryAlarmHistoryBy(devs, null, null, null, null, null, null, null, 2, 1, null, null)));
        // Durations are 100, 200 and 300; the bound of 200 keeps hr-1 and hr-2, so the limit
        // itself is included.
        assertEquals(Long.valueOf(2), service.countAlarmHistoryBy(devs, null, null, null, null, null, null, 200L, null));
        // 1010 and 2010 are exactly the updateTimes of hr-1 and hr-2, and they come back newest
        // archive first.
        assertEquals(Arrays.asList("hr-2", "hr-1"), ids(service.queryAlarmHistoryBy(devs, null, null, null, null, new Date(1010), new Date(2010), null, 1, 5, null, null)));
        // "OF HR-2" matches "message of hr-2" regardless of case, and the category cat-hr-t2
        // matches only hr-2.
        assertEquals(Long.valueOf(1), service.countAlarmHistoryBy(devs, Arrays.asList("cat-hr-t2"), "OF HR-2", null, null, null, null, null, null));
        // no filter at all pages over every history
        assertEquals(1, service.queryAlarmHistoryBy(null, null, null, null, null, null, null, null, 1, 1, null, null).size());

        // latest N of some templates, newest creation first
        assertEquals(Arrays.asList("hr-3", "hr-1"), ids(service.queryAlarmHistoryByTemplate(Arrays.asList("hr-t1"), 5)));
        // Across both templates the two newest by createTime are hr-3 (3000) and hr-2 (2000).
        assertEquals(Arrays.asList("hr-3", "hr-2"), ids(service.queryAlarmHistoryByTemplate(Arrays.asList("hr-t1", "hr-t2"), 2)));
        // A limit of 0 returns null.
        assertNull(service.queryAlarmHistoryByTemplate(Arrays.asList("hr-t1"), 0));
    }

    @Test
    public void levelSortHoldsWhenFieldsAreProjected() {
        List<String> devs = Arrays.asList("hp-d1");
        service.addAlarmHistories(Arrays.asList(history("hp-1", "hp-d1", "hp-t1", "Warning", 1, 100, 1000),
                history("hp-2", "hp-d1", "hp-t1", "Critical", 1, 200, 2000),
                history("hp-3", "hp-d1", "hp-t1", "Info", 1, 300, 3000)));
        // Ascending levelOrder is hp-3 (1), hp-1 (2), hp-2 (3), and a page of two keeps the first
        // pair even though only deviceId is loaded.
        assertEquals(Arrays.asList("hp-3", "hp-1"), ids(service.queryAlarmHistoryBy(devs, null, null, null, null, null, null, null, 1, 2,
                Collections.singletonMap("level", "ASC"), null, "deviceId")));
    }
}
