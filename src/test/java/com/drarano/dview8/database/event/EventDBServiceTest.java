/*
 * Tests EventDBService on live events and EventHistoryDBService on archived ones: paging, counts,
 * time ranges, filtering by alarm, and case-insensitive literal text matching. The ev helper sets
 * the network id to "net-" plus the device id, which the scope checks depend on. Results are
 * expected newest first, by createTime for events and archiveTime for history. For both services,
 * a null or empty alarm id counts as no alarm.
 */
package com.drarano.dview8.database.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarano.dview8.common.model.event.Event;
import com.drarano.dview8.common.model.event.EventHistory;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.event.EventDBService;
import com.drarano.dview8.database.service.event.EventHistoryDBService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class EventDBServiceTest extends DataServerTestBase {

    private static Event ev(String id, String device, String template, String level, long t, String alarmId) {
        Event e = new Event();
        e.setId(id);
        e.setDeviceId(device);
        e.setTemplateInstanceId(template);
        e.setLevel(level);
        e.setCreateTime(new Date(t));
        e.setUpdateTime(new Date(t));
        e.setAlarmId(alarmId);
        e.setNetworkId("net-" + device);
        return e;
    }

    /**
     * Accepts lists of either Event or EventHistory; any other element type fails the cast.
     */
    private static List<String> ids(List<?> list) {
        return list.stream().map(o -> o instanceof Event ? ((Event) o).getId() : ((EventHistory) o).getId())
                .collect(Collectors.toList());
    }

    @Test
    public void eventsAddPageCountAndBlankAlarm() {
        EventDBService s = bean(EventDBService.class);
        s.adds(Arrays.asList(ev("e1", "evA", "t1", "Major", 1000, "a1"), ev("e2", "evA", "t2", "Minor", 2000, "a1"),
                ev("e3", "evA", "t1", "Major", 3000, null), ev("e4", "evB", "t1", "Major", 4000, null)));
        // default order createTime DESC, pages of 2
        assertEquals(Arrays.asList("e3", "e2"), ids(s.queryByPage("evA", null, null, null, null, 1, 2, null)));
        assertEquals(Arrays.asList("e1"), ids(s.queryByPage("evA", null, null, null, null, 2, 2, null)));
        // The level filter keeps the Major events e1 and e3 of evA, which gives 2.
        assertEquals(Long.valueOf(2), s.queryHistoryEventCount("evA", null, Arrays.asList("Major"), null, null));
        assertEquals("t2", s.queryById("e2").getTemplateInstanceId());
        assertEquals(Long.valueOf(2), s.countByAlarmId("a1"));
        // An empty alarm id returns a null page and a count of 0.
        assertNull(s.queryPageByAlarmId("", 1, 10, null));
        assertEquals(Long.valueOf(0), s.countByAlarmId(""));
        // An empty batch gives an empty list back rather than null.
        assertTrue(s.adds(new ArrayList<>()).isEmpty());
    }

    @Test
    public void eventRulesTemplateCountTimeRangeAndFilters() {
        EventDBService s = bean(EventDBService.class);
        Event x = ev("f1", "evC", "t1", "Major", 1000, null);
        x.setType("Port.Down");
        x.setMessage("link (1) lost");
        Event y = ev("f2", "evC", "t1", "Minor", 2000, "a9");
        // "PortXDown" is there to show that the "." in the search below is matched as a literal
        // character, not as a wildcard.
        y.setType("PortXDown");
        s.adds(Arrays.asList(x, y, ev("f3", "evC", "t2", "Major", 3000, null)));
        // grouped by template for the device
        assertEquals(2, s.countTemplateByDeviceId("evC").size());
        // The result has one map per template, with "id" and "value"; t1 covers f1 and f2, so its
        // value is 2.
        assertTrue(s.countTemplateByDeviceId("evC").stream()
                .anyMatch(m -> "t1".equals(m.get("id")) && ((Number) m.get("value")).intValue() == 2));
        // both bounds applied
        assertEquals(Arrays.asList("f2"), ids(s.queryEventBy(Arrays.asList("evC"), null, new Date(1500), new Date(2500))));
        // With only the lower bound 1500, f2 (2000) and f3 (3000) are returned.
        assertEquals(2, s.queryEventBy(Arrays.asList("evC"), null, new Date(1500), null).size());
        // literal, case-insensitive type match; isAlarm split; the read scope holds beside a networkId
        List<String> none = Collections.emptyList();
        List<String> scope = Arrays.asList("net-evC");
        // "port.down" matches "Port.Down" but not "PortXDown", and "(1)" is matched as plain text
        // in the message.
        assertEquals(Arrays.asList("f1"), ids(s.queryEventByPage("port.down", null, null, null, null, null, "(1)",
                null, null, null, null, null, 1, 10, null, null)));
        // true keeps only events with an alarm, which is f2 with a9.
        assertEquals(Arrays.asList("f2"), ids(s.queryEventByPage(null, null, null, null, null, "net-evC", null,
                null, null, true, null, null, 1, 10, null, scope)));
        // false keeps f1 and f3, the two without an alarm.
        assertEquals(Long.valueOf(2), s.countEventByPage(null, null, null, null, null, "net-evC", null, null, null,
                false, null, null, scope));
        // An empty scope gives 0 even when a networkId is given, and also when no other filter is
        // given, so an empty scope matches nothing.
        assertEquals(Long.valueOf(0), s.countEventByPage(null, null, null, null, null, "net-evC", null, null, null,
                false, null, null, none));
        assertEquals(Long.valueOf(0), s.countEventByPage(null, null, null, null, null, null, null, null, null,
                null, null, null, none));
        // Paging 0 and 0 still returns every match, f3 before f1 by createTime.
        assertEquals(Arrays.asList("f3", "f1"), ids(s.queryNoAlarmByDevice("evC", null, null, null, null, 0, 0, null)));
        s.modifyByAlarmIdAndUserId("a9", "u1");
        // The handler is written to every event with alarm a9, which here is f2.
        assertEquals("u1", s.queryById("f2").getHandlerId());
        s.removeByAlarmId("a9");
        assertNull(s.queryById("f2"));
    }

    private static EventHistory eh(String id, String device, String level, long t, String alarmId) {
        EventHistory h = new EventHistory();
        h.setId(id);
        h.setDeviceId(device);
        h.setLevel(level);
        h.setArchiveTime(new Date(t));
        h.setAlarmId(alarmId);
        h.setDeviceName("name-" + device);
        return h;
    }

    @Test
    public void eventHistoryCreateQueryRemoveAndBlankPaging() {
        EventHistoryDBService s = bean(EventHistoryDBService.class);
        s.createMatchEventHistory(Arrays.asList(eh("h1", "ehA", "Major", 1000, "b1"), eh("h2", "ehA", "Minor", 2000, "b1"),
                eh("h3", "ehA", "Major", 3000, null)));
        // null and zero paging fall back to page 1 of 10, newest archiveTime first
        assertEquals(Arrays.asList("h3", "h2", "h1"), ids(s.queryEventHistoryBy(Arrays.asList("ehA"), null, null, null,
                null, null, 0, null)));
        // The level "Major" keeps h3 and h1, newest first.
        assertEquals(Arrays.asList("h3", "h1"), ids(s.queryEventHistoryBy(Arrays.asList("ehA"), null, null, "Major",
                null, null, 1, 10)));
        assertEquals(Long.valueOf(2), s.countEventHistoryByAlarm("b1"));
        // Of the two b1 records this call returns only h2, the newer one.
        assertEquals(Arrays.asList("h2"), ids(s.queryEventHistoryPageByAlarm("b1", null, 1)));
        s.removeMatchEventHistory(Arrays.asList("h1", "h2"));
        // Removed ids give null; h3 is unaffected.
        assertNull(s.queryEventHistoryByid("h1"));
        assertEquals("h3", s.queryEventHistoryByid("h3").getId());
    }

    @Test
    public void eventHistoryRulesPageFiltersAndNoAlarm() {
        EventHistoryDBService s = bean(EventHistoryDBService.class);
        EventHistory empty = eh("g3", "ehB", "Major", 3000, "");
        empty.setMessage("Fan (2) failed");
        s.createMatchEventHistory(Arrays.asList(eh("g1", "ehB", "Major", 1000, "c1"), eh("g2", "ehB", "Major", 2000, null), empty));
        // exact device name, time range, paging
        assertEquals(Arrays.asList("g3", "g2"), ids(s.queryEventHistoryByPage(null, "name-ehB", null, null, null, null,
                null, null, null, new Date(1500), null, 1, 10)));
        // The three matches in order are g3, g2, g1, so page 2 of size 1 is g2.
        assertEquals(Arrays.asList("g2"), ids(s.queryEventHistoryByPage(null, "name-ehB", null, null, null, null,
                null, null, null, null, null, 2, 1)));
        // a "" alarmId is no alarm here either
        assertEquals(Long.valueOf(1), s.countEventHistoryByPage(null, "name-ehB", null, null, null, null, null, null,
                true, null, null));
        // missing, null or "" alarmId is no alarm; message is a literal substring
        assertEquals(Long.valueOf(2), s.countNoAlarmByDevice("ehB", null, null, null, null));
        assertEquals(Arrays.asList("g3"), ids(s.queryNoAlarmByDevice("ehB", null, null, "fan (2)", null, null, null)));
    }
}
