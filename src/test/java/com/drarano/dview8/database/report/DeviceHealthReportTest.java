/*
 * Checks the device health report, which turns stored per-device samples of cpu, memory, response
 * time, fan and temperature into one row per device, with one block of time points per requested
 * content. Samples are built by property name and inserted straight through MongoTemplate, and
 * their times are whole minutes after T0. points() renders each block back as minute=value
 * strings, so ordering, gap markers, names and rounding can be compared as lists. The three tests
 * cover day series, week series with their longer gap limit, and hour series.
 */
package com.drarano.dview8.database.report;

import static com.drarano.dview8.database.report.InventoryAndLogReportTest.device;
import static com.drarano.dview8.database.report.InventoryAndLogReportTest.devices;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.data.mongodb.core.MongoTemplate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.monitor.CPUUtiliDay;
import com.drarano.dview8.common.model.monitor.CPUUtiliHour;
import com.drarano.dview8.common.model.monitor.FanDay;
import com.drarano.dview8.common.model.monitor.FanWeek;
import com.drarano.dview8.common.model.monitor.MemoryUtiliDay;
import com.drarano.dview8.common.model.monitor.MemoryUtiliWeek;
import com.drarano.dview8.common.model.monitor.PingDay;
import com.drarano.dview8.common.model.monitor.PingHour;
import com.drarano.dview8.common.model.monitor.TemperatureDay;
import com.drarano.dview8.common.model.monitor.TemperatureWeek;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.report.DeviceHealthReport;

public class DeviceHealthReportTest extends DataServerTestBase {

    /**
     * Base time of every sample; points() subtracts it back out, so its exact value does not
     * matter to the assertions.
     */
    static final long T0 = 1_700_000_000_000L;
    /**
     * One minute in milliseconds.
     */
    static final long MIN = 60_000L;

    /** A sample of the given model with its properties set by name, stored as it is. */
    static <T> T sample(Class<T> type, Object... properties) {
        // Properties come as name/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at the last name; the type needs an accessible
        // no-argument constructor.
        try {
            T sample = type.newInstance();
            BeanWrapperImpl wrapper = new BeanWrapperImpl(sample);
            for (int i = 0; i < properties.length; i += 2) {
                // BeanWrapperImpl converts the value to the property's type where it can, so each
                // Long or Double literal must suit its setter or the call throws.
                wrapper.setPropertyValue((String) properties[i], properties[i + 1]);
            }
            return sample;
        } catch (ReflectiveOperationException e) {
            // Reflection failures surface as an unchecked exception, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    static void store(Object... samples) {
        // Samples of different classes can go in one call; each lands in its own class's
        // collection.
        bean(MongoTemplate.class).insertAll(Arrays.asList(samples));
    }

    static Date at(long minutes) {
        // For example, at(15) is T0 plus 900,000 ms.
        return new Date(T0 + minutes * MIN);
    }

    /** "time=value" of each point of the block with that content key, as the report orders them. */
    static List<String> points(JSONObject row, String contentKey, String... extra) {
        List<String> points = new ArrayList<>();
        for (Object block : row.getJSONArray("content")) {
            JSONObject b = (JSONObject) block;
            // Only blocks whose contentKey matches contribute; if none does, the result is empty.
            if (contentKey.equals(b.getString("contentKey"))) {
                for (Object p : b.getJSONArray("data")) {
                    JSONObject point = (JSONObject) p;
                    // The time becomes whole minutes after T0, e.g. T0 + 3,000,000 ms gives 50,
                    // and a missing value prints as null.
                    StringBuilder s = new StringBuilder((point.getLongValue("time") - T0) / MIN + "=" + point.get("value"));
                    for (String key : extra) {
                        // Each extra key's value is appended after a comma in the order given,
                        // e.g. 0=3000.0,2,1 for fanId then unitId.
                        s.append(",").append(point.get(key));
                    }
                    points.add(s.toString());
                }
            }
        }
        return points;
    }

    @Test
    public void deviceHealthReportJob() {
        // dh-d2 has the lower address and comes back as row 0, although it is listed second.
        devices(device("dh-d1", "10.7.0.2", "dh-one"), device("dh-d2", "10.7.0.1", "dh-two"));
        // samples every 15 minutes, stored as a collector stores them: all devices, time by time
        store(sample(CPUUtiliDay.class, "deviceId", "dh-d1", "avgValue", 10.0, "createTime", at(0)),
                sample(CPUUtiliDay.class, "deviceId", "dh-d2", "avgValue", 50.0, "createTime", at(0)),
                sample(CPUUtiliDay.class, "deviceId", "dh-d1", "avgValue", 20.0, "createTime", at(15)),
                sample(CPUUtiliDay.class, "deviceId", "dh-d2", "avgValue", 60.0, "createTime", at(15)),
                sample(CPUUtiliDay.class, "deviceId", "dh-d1", "avgValue", 30.0, "createTime", at(30)),
                sample(CPUUtiliDay.class, "deviceId", "dh-d1", "avgValue", 40.0, "createTime", at(120)),
                sample(CPUUtiliDay.class, "deviceId", "dh-d2", "avgValue", 70.0, "createTime", at(120)),
                sample(MemoryUtiliDay.class, "deviceId", "dh-d1", "unitId", 1L, "avgValue", 55.5, "createTime", at(0)),
                sample(MemoryUtiliDay.class, "deviceId", "dh-d1", "unitId", 1L, "avgValue", 56.5, "createTime", at(15)),
                sample(PingDay.class, "deviceId", "dh-d1", "responseTimeAvg", 12L, "createTime", at(0)),
                sample(PingDay.class, "deviceId", "dh-d1", "responseTimeAvg", 14L, "createTime", at(15)),
                sample(FanDay.class, "deviceId", "dh-d1", "unitId", 1L, "fanId", 2L, "avgSpeed", 3000.0, "createTime", at(0)),
                sample(TemperatureDay.class, "deviceId", "dh-d1", "unitId", 1L, "temperatureId", 3L, "avgValue", 40.0, "createTime", at(0)));
        DeviceHealthReport report = bean(DeviceHealthReport.class);
        // Contents are requested in reverse of the block order the report emits.
        List<String> contents = Arrays.asList("temperature", "fan", "responseTime", "memory", "cpu");

        // The range is minutes 0 to 180 with period Daily, so the day samples above are read.
        JSONArray rows = report.report(contents, Arrays.asList("dh-d1", "dh-d2"), at(0), at(180), "Daily");
        assertEquals(2, rows.size());
        JSONObject two = rows.getJSONObject(0);
        assertEquals("dh-d2", two.getString("deviceId"));
        // blocks come in a fixed order, one per requested content, empty when there are no samples
        List<String> keys = new ArrayList<>();
        two.getJSONArray("content").forEach(b -> keys.add(((JSONObject) b).getString("contentKey")));
        assertEquals(Arrays.asList("cpu", "memory", "responseTime", "fan", "temperature"), keys);
        // newest first; a gap of more than 35 minutes gets a point without value 35 minutes after
        // the last sample before it, in each device's own series
        assertEquals(Arrays.asList("120=70.0", "50=null", "15=60.0", "0=50.0"), points(two, "cpu"));
        // dh-d2 has no memory samples, so its block is present with no points.
        assertEquals(Collections.emptyList(), points(two, "memory"));
        JSONObject one = rows.getJSONObject(1);
        assertEquals("dh-one", one.getString("systemName"));
        // The gap for dh-d1 runs from 30 to 120, so its null point is at 65, independent of the
        // series for dh-d2.
        assertEquals(Arrays.asList("120=40.0", "65=null", "30=30.0", "15=20.0", "0=10.0"), points(one, "cpu"));
        // The memory name comes from the unit id: Memory1 for unitId 1.
        assertEquals(Arrays.asList("15=56.5,Memory1", "0=55.5,Memory1"), points(one, "memory", "name"));
        // The long response time averages come back as doubles, 12 as 12.0.
        assertEquals(Arrays.asList("15=14.0", "0=12.0"), points(one, "responseTime"));
        assertEquals(Arrays.asList("0=3000.0,2,1"), points(one, "fan", "fanId", "unitId"));
        // The temperature name joins unit and sensor ids: Unit1-TEMP3 for unitId 1 and
        // temperatureId 3.
        assertEquals(Arrays.asList("0=40.0,Unit1-TEMP3"), points(one, "temperature", "name"));

        // No contents yields no rows at all, not rows with empty content.
        assertEquals(0, report.report(Collections.emptyList(), Arrays.asList("dh-d1"), at(0), at(180), "Daily").size());
        // No devices likewise yields no rows.
        assertEquals(0, report.report(contents, Collections.emptyList(), at(0), at(180), "Daily").size());
    }

    @Test
    public void weeklySeriesMarkOnlyGapsLongerThanTheWeekLimit() {
        devices(device("dw-d1", "10.7.1.1", "dw-one"));
        // week rows lie two hours apart; only the six-hour hole is a gap (limit 7300 s)
        List<Object> rows = new ArrayList<>();
        // Minutes 0, 120, 240 and 600: each 120-minute step is 7200 s, under the 7300 s limit,
        // while 240 to 600 is 360 minutes.
        for (long m : new long[] {0, 120, 240, 600}) {
            rows.add(sample(MemoryUtiliWeek.class, "deviceId", "dw-d1", "unitId", 2L, "avgValue", 1.0, "createTime", at(m)));
            rows.add(sample(FanWeek.class, "deviceId", "dw-d1", "unitId", 1L, "fanId", 4L, "avgSpeed", 2.0, "createTime", at(m)));
            rows.add(sample(TemperatureWeek.class, "deviceId", "dw-d1", "unitId", 1L, "temperatureId", 5L, "avgValue", 3.0,
                    "createTime", at(m)));
        }
        store(rows.toArray());

        JSONObject row = bean(DeviceHealthReport.class).report(Arrays.asList("memory", "fan", "temperature"),
                Arrays.asList("dw-d1"), at(0), at(700), "Weekly").getJSONObject(0);
        // The null point sits 7300 s after minute 240: 14,400,000 + 7,300,000 = 21,700,000 ms,
        // which integer division turns into minute 361, matching how points() truncates.
        long gap = 240 * MIN + 7_300_000L;
        String gapAt = (gap / MIN) + "=null";
        assertEquals(Arrays.asList("600=1.0,Memory2", gapAt + ",Memory2", "240=1.0,Memory2", "120=1.0,Memory2", "0=1.0,Memory2"),
                points(row, "memory", "name"));
        // Fan points carry fanId 4 as their extra field.
        assertEquals(Arrays.asList("600=2.0,4", gapAt + ",4", "240=2.0,4", "120=2.0,4", "0=2.0,4"), points(row, "fan", "fanId"));
        assertEquals(Arrays.asList("600=3.0,Unit1-TEMP5", gapAt + ",Unit1-TEMP5", "240=3.0,Unit1-TEMP5", "120=3.0,Unit1-TEMP5",
                "0=3.0,Unit1-TEMP5"), points(row, "temperature", "name"));
    }

    @Test
    public void hourSeriesStartWithAnEmptyPointAtTheRangeStart() {
        devices(device("dr-d1", "10.7.2.1", "dr-one"));
        store(sample(CPUUtiliHour.class, "deviceId", "dr-d1", "value", 37.9, "createTime", at(5)),
                sample(CPUUtiliHour.class, "deviceId", "dr-d1", "value", 38.2, "createTime", at(10)),
                sample(PingHour.class, "deviceId", "dr-d1", "responseTime", 2.345, "createTime", at(5)));

        // With a null period the hour samples are read; the range is minutes 0 to 60.
        JSONObject row = bean(DeviceHealthReport.class).report(Arrays.asList("cpu", "responseTime"), Arrays.asList("dr-d1"),
                at(0), at(60), null).getJSONObject(0);
        // the hour cpu value loses its fraction, the response time is rounded to two places
        assertEquals(Arrays.asList("10=38.0", "5=37.0", "0=null"), points(row, "cpu"));
        // The response time series also opens with the empty point at minute 0.
        assertEquals(Arrays.asList("5=2.35", "0=null"), points(row, "responseTime"));
    }
}
