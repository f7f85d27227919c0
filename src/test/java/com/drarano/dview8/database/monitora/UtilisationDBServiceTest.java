/*
 * Tests CPU, memory and flash utilisation, and holds the static helpers at and managedDevices that
 * the other monitor tests import. CPU and memory hour samples are added, queried and ranked, then
 * merged step by step: hour into day after a 15-minute window, then day into week, week into month
 * and month into quarter after 2, 8 and 24 hours. Each merge runs just past its window end, and a
 * repeat run in the same window is expected to return null. The asserted maximum, minimum and
 * average values trace how the figures carry through each merge.
 */
package com.drarano.dview8.database.monitora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.monitor.CPUUtiliDay;
import com.drarano.dview8.common.model.monitor.CPUUtiliHour;
import com.drarano.dview8.common.model.monitor.CPUUtiliMonth;
import com.drarano.dview8.common.model.monitor.CPUUtiliQuarter;
import com.drarano.dview8.common.model.monitor.CPUUtiliWeek;
import com.drarano.dview8.common.model.monitor.FlashUtiliDay;
import com.drarano.dview8.common.model.monitor.FlashUtiliHour;
import com.drarano.dview8.common.model.monitor.MemoryUtiliHour;
import com.drarano.dview8.common.model.monitor.MemoryUtiliWeek;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliDayDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliHourDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliMonthDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliQuarterDBService;
import com.drarano.dview8.database.service.monitor.CPUUtiliWeekDBService;
import com.drarano.dview8.database.service.monitor.FlashUtiliDayDBService;
import com.drarano.dview8.database.service.monitor.FlashUtiliHourDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliDayDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliHourDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliMonthDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliQuarterDBService;
import com.drarano.dview8.database.service.monitor.MemoryUtiliWeekDBService;

/**
 * Job 1: CPU, memory and flash utilisation by granularity, and the merges of CPU and memory from
 * one table into the next.
 */
public class UtilisationDBServiceTest extends DataServerTestBase {

    /** A UTC midnight, so every merge window (15 min, 2 h, 8 h, 24 h) starts on it. */
    static final long B = 1609459200000L;
    /**
     * One minute in milliseconds.
     */
    static final long MIN = 60_000L;

    /**
     * Registers the given ids as devices in network "ma-net" with run type "1"; the merges in
     * these tests are expected to cover these devices.
     */
    static void managedDevices(String... ids) {
        bean(DeviceDBService.class).createDevices(Arrays.stream(ids).map(id -> {
            Device d = new Device();
            d.setId(id);
            d.setNetworkId("ma-net");
            d.setDeviceRunType("1");
            return d;
        }).collect(Collectors.toList()));
    }

    /**
     * Wraps epoch milliseconds in a Date so expected times compare equal to stored create times.
     */
    static Date at(long t) {
        return new Date(t);
    }

    /**
     * CPU sample on unit 1; value and avgValue are set separately because some queries read one
     * and some the other.
     */
    private static CPUUtiliHour cpu(String dev, long cpuId, double value, long avg, long t) {
        CPUUtiliHour c = new CPUUtiliHour();
        c.setDeviceId(dev);
        c.setUnitId(1L);
        c.setCpuId(cpuId);
        c.setValue(value);
        c.setAvgValue(avg);
        c.setCreateTime(at(t));
        return c;
    }

    /**
     * Memory sample whose average is the value truncated to long, and whose used and free memory
     * are each half of the total.
     */
    private static MemoryUtiliHour mem(String dev, double value, long total, long t) {
        MemoryUtiliHour m = new MemoryUtiliHour();
        m.setDeviceId(dev);
        m.setUnitId(1L);
        m.setValue(value);
        m.setAvgValue((long) value);
        m.setTotalTotalMemory(total);
        m.setTotalUsedMemory(total / 2);
        m.setTotalFreeMemory(total / 2);
        m.setCreateTime(at(t));
        return m;
    }

    /**
     * Reads getDeviceId reflectively so one helper serves every row type; a reflection failure is
     * rethrown unchecked so the test fails at once.
     */
    private static List<String> devs(List<?> rows) {
        return rows.stream().map(r -> {
            try {
                return (String) r.getClass().getMethod("getDeviceId").invoke(r);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }).collect(Collectors.toList());
    }

    @Test
    public void cpuSeriesTopNAndMergeJob() {
        CPUUtiliHourDBService hour = bean(CPUUtiliHourDBService.class);
        managedDevices("ma-c1", "ma-c2");
        // ma-c1 reads 40 at B+1min and 60 at B+5min, and ma-c2 reads 20 at B+2min.
        hour.adds(Arrays.asList(cpu("ma-c1", 1, 40, 40, B + MIN), cpu("ma-c1", 1, 60, 60, B + 5 * MIN),
                cpu("ma-c2", 1, 20, 20, B + 2 * MIN)));
        // 90 at B+20min lies after the first 15-minute window, so the hour merge leaves it out.
        hour.add(cpu("ma-c1", 1, 90, 90, B + 20 * MIN));

        // Only the two samples up to B+10min are returned, oldest first.
        assertEquals(Arrays.asList(40.0, 60.0), hour.queryCpuByDeviceIdAndTime("ma-c1", at(B), at(B + 10 * MIN))
                .stream().map(CPUUtiliHour::getValue).collect(Collectors.toList()));
        assertEquals(Double.valueOf(90), hour.queryNewestCPUByDeviceId("ma-c1").getValue());
        // Within B..B+30min, ma-c1 ranks ahead of ma-c2's 20.
        assertEquals(Arrays.asList("ma-c1", "ma-c2"),
                devs(hour.queryHourMonitorTopN(Arrays.asList("ma-c1", "ma-c2"), at(B), at(B + 30 * MIN), 2)));
        // Up to B+10min, ma-c1 averages (40+60)/2 = 50.
        assertEquals(Long.valueOf(50), hour.queryHourMonitorTopN(Arrays.asList("ma-c1"), at(B), at(B + 10 * MIN), 1)
                .get(0).getAvgValue());
        // blank arguments the service checks
        assertNull(hour.queryNewestCPUByDeviceId(""));
        // An empty device list gives null.
        assertNull(hour.queryMonitorTopN(Collections.emptyList(), at(B), at(B + MIN)));
        // An empty device list removes nothing.
        assertEquals(0, hour.removeByDeviceIds(Collections.emptyList()));

        // hour -> day: the 15-minute window [B, B+15min] of every managed device, once
        Date hourRun = at(B + 15 * MIN + 30_000);
        // The run at B+15.5min merges the window for both managed devices.
        assertTrue(hour.handleHourDataMerge(hourRun).containsAll(Arrays.asList("ma-c1", "ma-c2")));
        // A second run at the same time finds the window already merged.
        assertNull(hour.handleHourDataMerge(hourRun));
        CPUUtiliDayDBService day = bean(CPUUtiliDayDBService.class);
        List<CPUUtiliDay> days = day.queryCpuByDeviceIdAndTime("ma-c1", at(B), at(B + 16 * MIN));
        assertEquals(1, days.size());
        // From 40 and 60: max 60, min 40 and average 50; the create time is the run time, and the
        // 90 at B+20min is left out.
        assertEquals(Arrays.asList(60.0, 40.0, 50.0, hourRun),
                Arrays.asList(days.get(0).getMaxValue(), days.get(0).getMinValue(), days.get(0).getAvgValue(), days.get(0).getCreateTime()));
        // ma-c1's 50 ranks ahead of ma-c2's 20.
        assertEquals(Arrays.asList("ma-c1", "ma-c2"),
                devs(day.queryMonitorTopN(Arrays.asList("ma-c1", "ma-c2"), at(B), at(B + 16 * MIN), 5)));

        // day -> week -> month -> quarter, each a second time adding nothing
        CPUUtiliWeekDBService week = bean(CPUUtiliWeekDBService.class);
        CPUUtiliMonthDBService month = bean(CPUUtiliMonthDBService.class);
        CPUUtiliQuarterDBService quarter = bean(CPUUtiliQuarterDBService.class);
        // The run at B+121min closes the first 2-hour window.
        day.handleDayDataMerge(at(B + 120 * MIN + MIN));
        // A run at B+122min is still in that window, so it returns null.
        assertNull(day.handleDayDataMerge(at(B + 120 * MIN + 2 * MIN)));
        List<CPUUtiliWeek> weeks = week.queryCpuByDeviceIdAndTime("ma-c1", at(B), at(B + 1440 * MIN));
        assertEquals(1, weeks.size());
        // The maximum of 60 carries through into the week row.
        assertEquals(Double.valueOf(60), weeks.get(0).getMaxValue());
        week.handleWeekDataMerge(at(B + 480 * MIN + MIN));
        assertNull(week.handleWeekDataMerge(at(B + 480 * MIN + MIN)));
        // ma-c2's single sample of 20 passes through as its month average.
        List<CPUUtiliMonth> months = month.queryCpuByDeviceIdAndTime("ma-c2", at(B), at(B + 1440 * MIN));
        assertEquals(1, months.size());
        assertEquals(Double.valueOf(20), months.get(0).getAvgValue());
        month.handleMonthDataMerge(at(B + 1440 * MIN + MIN));
        assertNull(month.handleMonthDataMerge(at(B + 1440 * MIN + MIN)));
        List<CPUUtiliQuarter> quarters = quarter.queryCpuByDeviceIdAndTime("ma-c1", at(B), at(B + 1450 * MIN));
        assertEquals(1, quarters.size());
        // ma-c1's average of 50 reaches the quarter table unchanged.
        assertEquals(Double.valueOf(50), quarters.get(0).getAvgValue());

        // Four hour rows: three from adds and one from add.
        assertEquals(4, hour.removeByDeviceIds(Arrays.asList("ma-c1", "ma-c2")));
        // One quarter row for ma-c1.
        assertEquals(1, quarter.removeByDeviceIds(Arrays.asList("ma-c1")));
        // With null bounds and the rows removed, the query returns an empty list.
        assertEquals(0, hour.queryCpuByDeviceIdAndTime("ma-c1", null, null).size());
    }

    @Test
    public void memoryAndFlashJob() {
        MemoryUtiliHourDBService hour = bean(MemoryUtiliHourDBService.class);
        managedDevices("ma-m1", "ma-m2");
        // Three days after B, so this test's merge windows do not overlap those of the CPU test.
        long b = B + 3 * 1440 * MIN;
        // ma-m1 reads 30 (total 1000) at b+1min and 50 (total 2000) at b+3min; ma-m2 reads 70
        // (total 4000) at b+4min.
        hour.adds(Arrays.asList(mem("ma-m1", 30, 1000, b + MIN), mem("ma-m1", 50, 2000, b + 3 * MIN),
                mem("ma-m2", 70, 4000, b + 4 * MIN)));
        assertEquals(2, hour.queryMemoryByDeviceIdAndTime("ma-m1", at(b), at(b + 10 * MIN)).size());
        assertEquals(Double.valueOf(50), hour.queryNewestMemoryByDeviceId("ma-m1").getValue());
        // ma-m2's 70 ranks ahead of ma-m1.
        assertEquals(Arrays.asList("ma-m2", "ma-m1"),
                devs(hour.queryHourMonitorTopN(Arrays.asList("ma-m1", "ma-m2"), at(b), at(b + 10 * MIN), 5)));
        assertNull(hour.queryNewestMemoryByDeviceId(""));

        hour.handleHourDataMerge(at(b + 15 * MIN));
        assertNull(hour.handleHourDataMerge(at(b + 15 * MIN)));
        MemoryUtiliDayDBService day = bean(MemoryUtiliDayDBService.class);
        // Max 50, min 30, average 40, and total memory (1000+2000)/2 = 1500.
        assertEquals(Arrays.asList(50.0, 30.0, 40.0, 1500.0), day.queryMemoryByDeviceIdAndTime("ma-m1", at(b), at(b + 15 * MIN))
                .stream().flatMap(d -> Arrays.asList(d.getMaxValue(), d.getMinValue(), d.getAvgValue(), d.getTotalTotalMemory()).stream())
                .collect(Collectors.toList()));
        day.handleDayDataMerge(at(b + 120 * MIN));
        assertNull(day.handleDayDataMerge(at(b + 120 * MIN)));
        MemoryUtiliWeekDBService week = bean(MemoryUtiliWeekDBService.class);
        // With a limit of 1, ma-m2's higher figures keep it alone.
        List<MemoryUtiliWeek> weeks = week.selectMonitorTopN(Arrays.asList("ma-m1", "ma-m2"), at(b), at(b + 120 * MIN), 1);
        assertEquals(Arrays.asList("ma-m2"), devs(weeks));
        week.handleWeekDataMerge(at(b + 480 * MIN));
        assertNull(week.handleWeekDataMerge(at(b + 480 * MIN)));
        MemoryUtiliMonthDBService month = bean(MemoryUtiliMonthDBService.class);
        // One month row per device.
        assertEquals(2, month.queryMonitor(Arrays.asList("ma-m1", "ma-m2"), at(b), at(b + 480 * MIN)).size());
        month.handleMonthDataMerge(at(b + 1440 * MIN));
        assertNull(month.handleMonthDataMerge(at(b + 1440 * MIN)));
        MemoryUtiliQuarterDBService quarter = bean(MemoryUtiliQuarterDBService.class);
        // ma-m2's maximum of 70 survives through to the quarter table.
        assertEquals(Double.valueOf(70), quarter.queryMemoryByDeviceIdAndTime("ma-m2", at(b), at(b + 1440 * MIN)).get(0).getMaxValue());
        assertEquals(1, quarter.removeByDeviceIds(Arrays.asList("ma-m2")));

        FlashUtiliHourDBService flash = bean(FlashUtiliHourDBService.class);
        // ma-f1 reads 10 at b and 30 at b+1min, and ma-f2 reads 20 at b.
        flash.adds(Arrays.asList(flashHour("ma-f1", 10, b), flashHour("ma-f1", 30, b + MIN), flashHour("ma-f2", 20, b)));
        assertEquals(Arrays.asList(10.0, 30.0), flash.queryFlashByDeviceIdAndTime("ma-f1", at(b), at(b + MIN))
                .stream().map(FlashUtiliHour::getValue).collect(Collectors.toList()));
        assertEquals(Double.valueOf(30), flash.queryNewestFlashByDeviceId("ma-f1").getValue());
        MongoTemplate dayStore = bean(MongoTemplate.class);
        // Flash day rows are written straight through MongoTemplate, both at time b.
        dayStore.insert(flashDay("ma-f1", 15, b));
        dayStore.insert(flashDay("ma-f2", 25, b));
        assertEquals(Arrays.asList("ma-f2"),
                devs(bean(FlashUtiliDayDBService.class).queryDayMonitorTopN(Arrays.asList("ma-f1", "ma-f2"), at(b), at(b), 1)));
        // Three flash hour rows are removed; the two day rows are not part of this count.
        assertEquals(3, flash.removeByDeviceIds(Arrays.asList("ma-f1", "ma-f2")));
    }

    /**
     * Flash hour sample on unit 1 with only the device, value and time varying.
     */
    private static FlashUtiliHour flashHour(String dev, double value, long t) {
        FlashUtiliHour f = new FlashUtiliHour();
        f.setDeviceId(dev);
        f.setUnitId(1L);
        f.setValue(value);
        f.setCreateTime(at(t));
        return f;
    }

    /**
     * Flash day row on unit 1 carrying just an average, for the day top-N query.
     */
    private static FlashUtiliDay flashDay(String dev, double avg, long t) {
        FlashUtiliDay f = new FlashUtiliDay();
        f.setDeviceId(dev);
        f.setUnitId(1L);
        f.setAvgValue(avg);
        f.setCreateTime(at(t));
        return f;
    }
}
