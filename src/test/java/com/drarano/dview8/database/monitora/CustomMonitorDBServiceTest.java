/*
 * Exercises the custom monitor stores through the service beans that DataServerTestBase supplies.
 * Hour-level data is upserted per device and category pair, read back, grouped and deleted.
 * Day-level data is batch-inserted, queried and removed by device. Custom monitor results are
 * plain documents stored under a period type passed as a string. Every count is asserted exactly,
 * so the tests assume that no other rows carry these "ma-" device, category or template ids.
 */
package com.drarano.dview8.database.monitora;

import static com.drarano.dview8.database.monitora.UtilisationDBServiceTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bson.Document;
import org.junit.Test;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataDay;
import com.drarano.dview8.common.model.monitor.CustomMonitorDataHour;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataDayDBService;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataHourDBService;
import com.drarano.dview8.database.service.monitor.CustomMonitorResultDBService;
import com.drarano.dview8.common.model.monitor.CustomMonitorDataMonth;
import com.drarano.dview8.common.model.monitor.CustomMonitorDataQuarter;
import com.drarano.dview8.common.model.monitor.CustomMonitorDataWeek;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataMonthDBService;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataQuarterDBService;
import com.drarano.dview8.database.service.monitor.CustomMonitorDataWeekDBService;

/**
 * Job 4: custom monitor data by granularity and custom monitor results.
 */
public class CustomMonitorDBServiceTest extends DataServerTestBase {

    /**
     * Base epoch-millisecond time for every record here; offsets of a second or less separate
     * samples so the strict and inclusive bounds can be told apart.
     */
    private static final long T = 1614556800000L;

    /**
     * Builds one hour record for a device and category pair; the varargs documents become its
     * value list, so passing none yields an empty list, which the test uses to show such items are
     * never stored.
     */
    private static CustomMonitorDataHour hour(String dev, String category, boolean merge, long t, Document... values) {
        CustomMonitorDataHour h = new CustomMonitorDataHour();
        h.setDeviceId(dev);
        h.setCategoryId(category);
        h.setMerge(merge);
        h.setCreateTime(at(t));
        h.setValue(Arrays.asList(values));
        return h;
    }

    @Test
    public void customMonitorDataJob() {
        CustomMonitorDataHourDBService hours = bean(CustomMonitorDataHourDBService.class);
        // The first upsert writes ma-cm1/ma-cat1 with v=1 and v=2, ma-cm2/ma-cat1 unmerged with
        // v=5, and ma-cm2/ma-cat2 with no values at all.
        hours.upsertByDevAndCategoryId(Arrays.asList(hour("ma-cm1", "ma-cat1", true, T, new Document("v", 1), new Document("v", 2)),
                hour("ma-cm2", "ma-cat1", false, T, new Document("v", 5)), hour("ma-cm2", "ma-cat2", true, T)));
        // the same pair again adds only the new value and keeps equal ones once
        hours.upsertByDevAndCategoryId(Arrays.asList(hour("ma-cm1", "ma-cat1", true, T + 1000, new Document("v", 2)),
                hour("ma-cm1", "ma-cat1", true, T + 1000, new Document("v", 3))));
        // After the second upsert the pair is still one record, whose values merge both calls.
        CustomMonitorDataHour one = hours.queryByDevAndCategoryId("ma-cm1", "ma-cat1");
        // v=2 was already stored, so it is kept once, and v=3 is appended after it, giving [1, 2,
        // 3] in first-seen order.
        assertEquals(Arrays.asList(1, 2, 3), one.getValue().stream().map(d -> d.get("v")).collect(Collectors.toList()));
        // The create time moves to the later upsert's T+1000, which the delete bounds below depend
        // on.
        assertEquals(at(T + 1000), one.getCreateTime());
        // A selectById round trip confirms that the id on the queried record resolves to that same
        // record.
        assertEquals(one.getId(), hours.selectById(one.getId()).getId());
        // an item with no value is not written at all
        assertNull(hours.queryByDevAndCategoryId("ma-cm2", "ma-cat2"));
        // A null device id means no device filter, so both ma-cat1 rows come back; ma-cm2/ma-cat2
        // was never written.
        assertEquals(2, hours.queryByDevOrCategoryId(null, "ma-cat1").size());
        // With both ids empty the service returns null rather than an empty list.
        assertNull(hours.queryByDevOrCategoryId("", ""));
        // only merged pairs are grouped
        List<String> grouped = hours.groupByDevAndCategoryId().stream().map(h -> h.getDeviceId() + "/" + h.getCategoryId())
                .collect(Collectors.toList());
        assertTrue(grouped.contains("ma-cm1/ma-cat1"));
        // ma-cm2/ma-cat1 was upserted with merge false, so grouping leaves it out.
        assertTrue(!grouped.contains("ma-cm2/ma-cat1"));
        // both conditions must hold, and the date bound is strict
        assertEquals(0, hours.deleteByCategoryIdsOrDate(Arrays.asList("ma-cat1"), at(T)));
        // An empty category list with a null date matches nothing.
        assertEquals(0, hours.deleteByCategoryIdsOrDate(Collections.emptyList(), null));
        // Moving the bound to T+1 catches the ma-cm2/ma-cat1 row at T, while the T+1000 row
        // survives.
        assertEquals(1, hours.deleteByCategoryIdsOrDate(Arrays.asList("ma-cat1"), at(T + 1)));
        // The second item has an empty category and is skipped, so only the remaining
        // ma-cm1/ma-cat1 row is deleted.
        assertEquals(1, hours.deleteByCategoryAndDevId(Arrays.asList(hour("ma-cm1", "ma-cat1", true, T), hour("ma-cm2", "", true, T))));

        CustomMonitorDataDayDBService days = bean(CustomMonitorDataDayDBService.class);
        // Three day rows: two for ma-cm1 in different categories, and one for ma-cm2.
        days.batchInsert(Arrays.asList(day("ma-cm1", "ma-cat1", T), day("ma-cm1", "ma-cat2", T), day("ma-cm2", "ma-cat1", T)));
        assertEquals(2, days.queryByDevOrCategoryId("ma-cm1", null).size());
        assertEquals("ma-cat2", days.queryByDevAndCategoryId("ma-cm1", "ma-cat2").getCategoryId());
        // deleteByDeviceIds reports its count, here both ma-cm1 rows.
        assertEquals(2, days.deleteByDeviceIds(Arrays.asList("ma-cm1")));
        // removeByDeviceIds returns no count that the test checks, so the query on the next line
        // shows its effect instead.
        days.removeByDeviceIds(Arrays.asList("ma-cm2"));
        // ma-cm1's ma-cat1 row went on the line before last and ma-cm2's on the line before,
        // leaving nothing in ma-cat1.
        assertEquals(0, days.queryByDevOrCategoryId(null, "ma-cat1").size());
    }

    private static CustomMonitorDataDay day(String dev, String category, long t) {
        CustomMonitorDataDay d = new CustomMonitorDataDay();
        d.setDeviceId(dev);
        d.setCategoryId(category);
        d.setCreateTime(at(t));
        return d;
    }

    /**
     * Builds a raw result document with the same deviceId, templateId and createTime keys that the
     * assertions read back.
     */
    private static Document result(String dev, String template, long t) {
        return new Document("deviceId", dev).append("templateId", template).append("createTime", at(t));
    }

    /**
     * A HashMap is used so that a null templateId can be stored to test incomplete pairs.
     */
    private static Map<String, String> pair(String dev, String template) {
        Map<String, String> m = new HashMap<>();
        m.put("deviceId", dev);
        m.put("templateId", template);
        return m;
    }

    @Test
    public void customMonitorResultJob() {
        CustomMonitorResultDBService results = bean(CustomMonitorResultDBService.class);
        // Hour results: ma-cr1/ma-tp1 at T+2000, added before its T result, then ma-cr1/ma-tp2 and
        // ma-cr2/ma-tp1. The type is given in mixed case.
        results.adds("Hour", Arrays.asList(result("ma-cr1", "ma-tp1", T + 2000), result("ma-cr1", "ma-tp1", T),
                result("ma-cr1", "ma-tp2", T), result("ma-cr2", "ma-tp1", T)));
        // A day result for ma-cr1/ma-tp1, which the null-type removal at the end must also reach.
        results.adds("day", Arrays.asList(result("ma-cr1", "ma-tp1", T)));
        List<Document> blank = Arrays.asList(result("ma-cr9", "ma-tp9", T));
        // For a blank type, the service returns a list equal to the input.
        assertEquals(blank, results.adds("", blank));
        // The same holds for a type that names no period.
        assertEquals(blank, results.adds("year", blank));

        // type is matched without case; a device's results of one template, oldest first
        assertEquals(Arrays.asList(at(T), at(T + 2000)), results.queryByDeviceOrTemplateId("HOUR", "ma-cr1", "ma-tp1", null, null)
                .stream().map(d -> d.get("createTime")).collect(Collectors.toList()));
        // With no template filter, only ma-cr1's T+2000 result lies between T+1000 and T+3000.
        assertEquals(1, results.queryByDeviceOrTemplateId("hour", "ma-cr1", null, at(T + 1000), at(T + 3000)).size());
        // Blank device and template ids give null, not an empty list.
        assertNull(results.queryByDeviceOrTemplateId("hour", "", "", null, null));
        // Three ma-tp1 hour results: two for ma-cr1 and one for ma-cr2.
        assertEquals(3, results.queryByTemplateId("hour", "ma-tp1").size());
        assertEquals(0, results.queryByTemplateId("hour", "ma-tp9").size());
        assertTrue(results.groupByDeviceAndTemplateId("hour").stream()
                .anyMatch(d -> "ma-cr2".equals(d.get("deviceId")) && "ma-tp1".equals(d.get("templateId"))));

        // Before T+1 only the two ma-tp1 hour results at T qualify (ma-cr1 and ma-cr2); the T+2000
        // one stays.
        assertEquals(2, results.removeOldData("hour", Arrays.asList("ma-tp1"), at(T + 1)));
        // A blank type removes nothing.
        assertEquals(0, results.removeOldData("", Arrays.asList("ma-tp1"), at(T + 1)));
        // pairs missing either id are skipped
        assertEquals(1, results.removeByTemplateAndDeviceId("hour", Arrays.asList(pair("ma-cr1", "ma-tp2"), pair("ma-cr1", null))));
        // an unknown type clears the devices from every period
        assertEquals(2, results.removeByDeviceIds(Arrays.asList("ma-cr1"), null));
        // The two rows removed just above were ma-cr1's hour result at T+2000 and its day result,
        // and this empty day query shows the null type reached the day period.
        assertEquals(0, results.queryByDeviceOrTemplateId("day", "ma-cr1", null, null, null).size());
    }

    /**
     * Each period's deleteByCategoryAndDevId is expected to return 0 when no item in the list
     * carries both a device id and a category id; a null list entry is included as well.
     */
    @Test
    public void deleteByPairsWithNoCompletePairDeletesNothing() {
        assertEquals(0, bean(CustomMonitorDataHourDBService.class)
                .deleteByCategoryAndDevId(Arrays.asList(hour("ma-cmz", "", true, T), null)));
        assertEquals(0, bean(CustomMonitorDataDayDBService.class).deleteByCategoryAndDevId(Arrays.asList(day("ma-cmz", null, T))));
        // The week and month items set only a device id, and the quarter item only a category id,
        // so each period's list lacks a complete pair.
        CustomMonitorDataWeek week = new CustomMonitorDataWeek();
        week.setDeviceId("ma-cmz");
        assertEquals(0, bean(CustomMonitorDataWeekDBService.class).deleteByCategoryAndDevId(Arrays.asList(week)));
        CustomMonitorDataMonth month = new CustomMonitorDataMonth();
        month.setDeviceId("ma-cmz");
        assertEquals(0, bean(CustomMonitorDataMonthDBService.class).deleteByCategoryAndDevId(Arrays.asList(month)));
        CustomMonitorDataQuarter quarter = new CustomMonitorDataQuarter();
        quarter.setCategoryId("ma-catz");
        assertEquals(0, bean(CustomMonitorDataQuarterDBService.class).deleteByCategoryAndDevId(Arrays.asList(quarter)));
    }
}
