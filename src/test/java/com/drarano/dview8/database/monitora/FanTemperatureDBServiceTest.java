/*
 * Checks the fan, temperature and module temperature stores. Hour samples go in through the
 * services, are read back by device and time range, are reduced to the newest sample or to the
 * last sample of each sensor, and are ranked. Some day rows and fan day rows are inserted straight
 * through MongoTemplate, so the top-N queries run on rows that no merge produced. Each test ends
 * by removing its own devices and asserting the exact count, which also checks how many rows the
 * earlier steps wrote.
 */
package com.drarano.dview8.database.monitora;

import static com.drarano.dview8.database.monitora.UtilisationDBServiceTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

import com.drarano.dview8.common.model.monitor.FanDay;
import com.drarano.dview8.common.model.monitor.FanHour;
import com.drarano.dview8.common.model.monitor.ModuleTemperatureDay;
import com.drarano.dview8.common.model.monitor.ModuleTemperatureHour;
import com.drarano.dview8.common.model.monitor.TemperatureHour;
import com.drarano.dview8.common.model.monitor.TemperatureWeek;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.monitor.FanDayDBService;
import com.drarano.dview8.database.service.monitor.FanHourDBService;
import com.drarano.dview8.database.service.monitor.ModuleTemperatureDayDBService;
import com.drarano.dview8.database.service.monitor.ModuleTemperatureHourDBService;
import com.drarano.dview8.database.service.monitor.TemperatureHourDBService;
import com.drarano.dview8.database.service.monitor.TemperatureWeekDBService;

/**
 * Job 2: fan, temperature and module temperature samples.
 */
public class FanTemperatureDBServiceTest extends DataServerTestBase {

    /**
     * Base epoch-millisecond time; samples are spaced by 60_000 ms, one minute apart.
     */
    private static final long T = 1612137600000L;

    /**
     * Fan sample on unit 1, whose fan number and description are derived from fanId; speed and
     * status are the values under test.
     */
    private static FanHour fan(String dev, long fanId, long speed, int status, long t) {
        FanHour f = new FanHour();
        f.setDeviceId(dev);
        f.setUnitId(1L);
        f.setFanId(fanId);
        f.setFanNumber((int) fanId);
        f.setSpeed(speed);
        f.setStatus(status);
        f.setDescription("fan" + fanId);
        f.setCreateTime(at(t));
        return f;
    }

    /**
     * Temperature sample on unit 1 with fixed high 80 and low 0 limits; only the current value
     * varies between samples.
     */
    private static TemperatureHour temp(String dev, long sensor, long value, long t) {
        TemperatureHour h = new TemperatureHour();
        h.setDeviceId(dev);
        h.setUnitId(1L);
        h.setTemperatureId(sensor);
        h.setCurrentValue(value);
        h.setHighValue(80L);
        h.setLowValue(0L);
        h.setCreateTime(at(t));
        return h;
    }

    @Test
    public void fanJob() {
        FanHourDBService hour = bean(FanHourDBService.class);
        // ma-fan1 has fan 1 at T (3000) and at T+1min (3200) and fan 2 at T (5000); ma-fan2 has a
        // single sample.
        hour.adds(Arrays.asList(fan("ma-fan1", 1, 3000, 1, T), fan("ma-fan1", 2, 5000, 1, T),
                fan("ma-fan1", 1, 3200, 2, T + 60_000), fan("ma-fan2", 1, 4000, 1, T)));
        // All three ma-fan1 samples lie in [T, T+1min], so both ends of the range are included.
        assertEquals(3, hour.queryFanByDeviceIdAndTime("ma-fan1", at(T), at(T + 60_000)).size());
        FanHour newest = hour.queryNewestFanByDeviceId("ma-fan1");
        // The newest is fan 1's sample at T+1min with speed 3200, and that same sample is what the
        // grouped query below keeps for fan 1, listed before fan 2's 5000.
        assertEquals(Arrays.asList(3200L, at(T + 60_000)), Arrays.asList(newest.getSpeed(), newest.getCreateTime()));
        // the last sample of each fan of the device
        assertEquals(Arrays.asList(3200L, 5000L), hour.queryLastFanGroupDeviceIdAndUnitId("ma-fan1", at(T), at(T + 60_000))
                .stream().map(FanHour::getSpeed).collect(Collectors.toList()));
        // A blank device id gives null.
        assertNull(hour.queryNewestFanByDeviceId(""));
        // An empty device list gives null.
        assertNull(hour.queryMonitorTopN(Collections.emptyList(), at(T), at(T)));

        // Fan day rows are written straight through MongoTemplate below, not through the day
        // service.
        FanDay d1 = new FanDay();
        d1.setDeviceId("ma-fan1");
        d1.setAvgSpeed(3100.0);
        d1.setCreateTime(at(T));
        FanDay d2 = new FanDay();
        d2.setDeviceId("ma-fan2");
        d2.setAvgSpeed(4000.0);
        d2.setCreateTime(at(T + 60_000));
        bean(MongoTemplate.class).insertAll(Arrays.asList(d1, d2));
        // With a limit of 1, only one of the two day rows is returned, and the test expects
        // ma-fan2's.
        FanDayDBService day = bean(FanDayDBService.class);
        // newest groups first, not highest speeds
        assertEquals(Arrays.asList("ma-fan2"), day.queryMonitorTopN(Arrays.asList("ma-fan1", "ma-fan2"), at(T), at(T + 60_000), 1)
                .stream().map(FanDay::getDeviceId).collect(Collectors.toList()));
        // One ma-fan1 day row was inserted.
        assertEquals(1, day.removeByDeviceIds(Arrays.asList("ma-fan1")));
        // All four hour samples added above are removed.
        assertEquals(4, hour.removeByDeviceIds(Arrays.asList("ma-fan1", "ma-fan2")));
    }

    @Test
    public void temperatureJob() {
        TemperatureHourDBService hour = bean(TemperatureHourDBService.class);
        // ma-t1 sensor 1 reads 50 at T and 45 at T+1min, and sensor 2 reads 70 at T; ma-t2 reads
        // 40 at T+1min.
        hour.adds(Arrays.asList(temp("ma-t1", 1, 50, T), temp("ma-t1", 2, 70, T), temp("ma-t1", 1, 45, T + 60_000),
                temp("ma-t2", 1, 40, T + 60_000)));
        // A single add puts ma-t2 at 35 at T+2min, making it that device's newest.
        hour.add(temp("ma-t2", 1, 35, T + 120_000));
        // The three ma-t1 samples all fall in [T, T+1min].
        assertEquals(3, hour.queryTemperatureByDeviceIdAndTime("ma-t1", at(T), at(T + 60_000)).size());
        // 35 from the single add is returned, not the earlier 40.
        assertEquals(Long.valueOf(35), hour.queryNewestTemperatureByDeviceId("ma-t2").getCurrentValue());
        // the hottest sensor of each device at its newest time, within (above, below]
        assertEquals(Arrays.asList("ma-t1"), hour.queryByTemperature(Arrays.asList("ma-t1", "ma-t2"), 60, 40));
        // At each device's newest time, ma-t1's hottest is 45 (the 70 is at T) and ma-t2's is 35.
        // With 60 and 40, only 45 lies above 40 and at most 60; with 40 and no other bound, only
        // 35, which is at most 40, is kept.
        assertEquals(Arrays.asList("ma-t2"), hour.queryByTemperature(Arrays.asList("ma-t1", "ma-t2"), 40, null));
        // With both bounds null the service returns null.
        assertNull(hour.queryByTemperature(Arrays.asList("ma-t1"), null, null));
        // An empty device list also gives null.
        assertNull(hour.queryByTemperature(Collections.emptyList(), 60, 40));

        TemperatureWeekDBService week = bean(TemperatureWeekDBService.class);
        // ma-t2 gets two week rows, 38 at T and 30 at T+1min.
        week.adds(Arrays.asList(tempWeek("ma-t1", 48.0, T), tempWeek("ma-t2", 38.0, T), tempWeek("ma-t2", 30.0, T + 60_000)));
        // ma-t2's 38 and 30 give 34, so the ranking lists ma-t1's 48 first and then 34.
        assertEquals(Arrays.asList(48.0, 34.0), week.queryWeekMonitorTopN(Arrays.asList("ma-t1", "ma-t2"), at(T), at(T + 60_000), 2)
                .stream().map(TemperatureWeek::getAvgValue).collect(Collectors.toList()));
        // Both ma-t2 week rows lie inside the inclusive range.
        assertEquals(2, week.queryTemperatureByDeviceIdAndTime("ma-t2", at(T), at(T + 60_000)).size());
        // Three week rows are removed.
        assertEquals(3, week.removeByDeviceIds(Arrays.asList("ma-t1", "ma-t2")));
        // An empty device list removes nothing.
        assertEquals(0, week.removeByDeviceIds(Collections.emptyList()));
        // Five hour rows: four from adds and one from add.
        assertEquals(5, hour.removeByDeviceIds(Arrays.asList("ma-t1", "ma-t2")));
    }

    /**
     * Week row on unit 1, sensor 1; only the device, average and time vary.
     */
    private static TemperatureWeek tempWeek(String dev, double avg, long t) {
        TemperatureWeek w = new TemperatureWeek();
        w.setDeviceId(dev);
        w.setUnitId(1L);
        w.setTemperatureId(1L);
        w.setAvgValue(avg);
        w.setCreateTime(at(t));
        return w;
    }

    @Test
    public void moduleTemperatureJob() {
        ModuleTemperatureHourDBService hour = bean(ModuleTemperatureHourDBService.class);
        // ma-mt1's later sample is added first.
        hour.adds(Arrays.asList(module("ma-mt1", T + 60_000), module("ma-mt1", T), module("ma-mt2", T)));
        List<ModuleTemperatureHour> series = hour.queryByDeviceId("ma-mt1", at(T), at(T + 60_000));
        // The series comes back oldest first whatever the insertion order.
        assertEquals(Arrays.asList(at(T), at(T + 60_000)), series.stream().map(ModuleTemperatureHour::getCreateTime).collect(Collectors.toList()));
        assertEquals(3, hour.queryByDeviceIds(Arrays.asList("ma-mt1", "ma-mt2")).size());
        // The one-argument query returns null for a blank id.
        assertNull(hour.queryByDeviceId(""));
        // An empty id list also returns null.
        assertNull(hour.queryByDeviceIds(Collections.emptyList()));
        // The ranged variant returns an empty list for a blank id, not null.
        assertEquals(0, hour.queryByDeviceId("", at(T), at(T)).size());

        ModuleTemperatureDayDBService day = bean(ModuleTemperatureDayDBService.class);
        ModuleTemperatureDay d = new ModuleTemperatureDay();
        d.setDeviceId("ma-mt1");
        d.setCreateTime(at(T));
        day.adds(Arrays.asList(d));
        // from and to are both T and still match the row at T, so equal bounds include it.
        assertEquals(1, day.queryByDeviceId("ma-mt1", at(T), at(T)).size());
        // Both ma-mt1 hour rows are deleted.
        assertEquals(2, hour.deleteByDeviceId("ma-mt1"));
        // Only ma-mt2's row is left to delete.
        assertEquals(1, hour.deleteByDeviceIds(Arrays.asList("ma-mt1", "ma-mt2")));
    }

    private static ModuleTemperatureHour module(String dev, long t) {
        ModuleTemperatureHour m = new ModuleTemperatureHour();
        m.setDeviceId(dev);
        m.setCreateTime(at(t));
        return m;
    }

    /**
     * The last sample per sensor must be chosen by create time, not by storage order.
     */
    @Test
    public void lastFanAndTemperatureAreNewestWhenStoredOutOfOrder() {
        FanHourDBService fans = bean(FanHourDBService.class);
        // The newer T+1min sample is stored before the older one.
        fans.adds(Arrays.asList(fan("ma-fo1", 1, 3300, 2, T + 60_000), fan("ma-fo1", 1, 3000, 1, T)));
        FanHour last = fans.queryLastFanGroupDeviceIdAndUnitId("ma-fo1", at(T), at(T + 60_000)).get(0);
        // The T+1min sample (3300, status 2) wins over the T sample stored after it.
        assertEquals(Arrays.asList(3300L, 2), Arrays.asList(last.getSpeed(), last.getStatus()));
        TemperatureHourDBService temps = bean(TemperatureHourDBService.class);
        temps.adds(Arrays.asList(temp("ma-to1", 1, 45, T + 60_000), temp("ma-to1", 1, 50, T)));
        // 45 at T+1min is returned, not 50 at T.
        assertEquals(Long.valueOf(45), temps.queryLastTemperatureGroupDeviceIdAndUnitId("ma-to1", at(T), at(T + 60_000))
                .get(0).getCurrentValue());
        // Two rows each were added for ma-fo1 and ma-to1.
        assertEquals(2, fans.removeByDeviceIds(Arrays.asList("ma-fo1")));
        assertEquals(2, temps.removeByDeviceIds(Arrays.asList("ma-to1")));
    }
}
