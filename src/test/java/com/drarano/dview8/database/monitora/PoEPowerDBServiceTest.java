/*
 * Adds PoE power hour samples for managed devices, then checks per-time sums and several top-N
 * rankings. The samples are merged up through the day, week, month and quarter tables, each merge
 * run just after its window closes, and a second run in the same window returns null. Devices are
 * registered through managedDevices before samples go in, since the merged rows asserted here
 * belong to them. Power supply status rows are checked separately for the last status of each
 * unit.
 */
package com.drarano.dview8.database.monitora;

import static com.drarano.dview8.database.monitora.UtilisationDBServiceTest.at;
import static com.drarano.dview8.database.monitora.UtilisationDBServiceTest.managedDevices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerDay;
import com.drarano.dview8.common.model.monitor.DevicePoEPowerHour;
import com.drarano.dview8.common.model.monitor.DevicePoEPowerMonth;
import com.drarano.dview8.common.model.monitor.PowerHour;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerDayDBService;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerHourDBService;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerMonthDBService;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerQuarterDBService;
import com.drarano.dview8.database.service.monitor.DevicePoEPowerWeekDBService;
import com.drarano.dview8.database.service.monitor.PowerHourDBService;

/**
 * Job 3: PoE power samples with their merges, and power supply status by hour.
 */
public class PoEPowerDBServiceTest extends DataServerTestBase {

    /** A UTC midnight ten days after the utilisation test's, so no merge window is shared. */
    private static final long B = 1609459200000L + 10 * 86400000L;
    /**
     * One minute in milliseconds; every sample time is B plus a whole number of minutes.
     */
    private static final long MIN = 60_000L;

    /**
     * current is a boxed Double so that a sample can be stored without one.
     */
    private static DevicePoEPowerHour poe(String dev, int port, double power, Double current, long t) {
        DevicePoEPowerHour p = new DevicePoEPowerHour();
        p.setDeviceId(dev);
        p.setPortIndex(port);
        p.setPower(power);
        p.setCurrent(current);
        p.setCreateTime(at(t));
        return p;
    }

    /**
     * Pulls one key from each aggregation row, keeping row order, so the assertions check ranking
     * order as well as values.
     */
    private static List<Object> column(List<Map<String, Object>> rows, String key) {
        return rows.stream().map(r -> r.get(key)).collect(Collectors.toList());
    }

    @Test
    public void poePowerTopNAndMergeJob() {
        DevicePoEPowerHourDBService hour = bean(DevicePoEPowerHourDBService.class);
        managedDevices("ma-p1", "ma-p2");
        // ma-p1 ports 1 and 2 at B+1min draw 3.5 and 4.0, and port 1 at B+5min draws 6.5 with no
        // current; ma-p2 draws 0.0.
        hour.adds(Arrays.asList(poe("ma-p1", 1, 3.5, 100.0, B + MIN), poe("ma-p1", 2, 4.0, 200.0, B + MIN),
                poe("ma-p1", 1, 6.5, null, B + 5 * MIN), poe("ma-p2", 1, 0.0, 50.0, B + MIN)));
        // ports of a device at one time are summed, oldest time first
        assertEquals(Arrays.asList(7.5, 6.5), hour.queryPowerByDeviceIdAndTime("ma-p1", at(B), at(B + 10 * MIN))
                .stream().map(DevicePoEPowerHour::getPower).collect(Collectors.toList()));
        List<String> both = Arrays.asList("ma-p1", "ma-p2");
        // ma-p1 totals 3.5+4.0+6.5 = 14.0, ahead of ma-p2's 0.0.
        assertEquals(Arrays.asList(14.0, 0.0), column(hour.countPoeByPowerTopN(both, at(B), at(B + 10 * MIN), 2), "powerTotal"));
        // only powered records count as powered devices
        assertEquals(Arrays.asList("ma-p1"), column(hour.countPoeByPdDeviceTopN(both, at(B), at(B + 10 * MIN), 5), "deviceId"));
        // Port 1 averages (3.5+6.5)/2 = 5.0, beating port 2's 4.0 for the single slot.
        assertEquals(Arrays.asList(5.0), column(hour.countPortPoeByPowerTopN(both, at(B), at(B + 10 * MIN), 1), "power"));
        // records without current are left out of the current ranking
        assertEquals(Arrays.asList(200.0, 100.0, 50.0), column(hour.countPoeByCurrentTopN(both, at(B), at(B + 10 * MIN), 5), "current"));

        // The run at B+15.5min closes the first 15-minute window, which holds all four samples.
        hour.handleHourDataMerge(at(B + 15 * MIN + 30_000));
        // A run at B+15min falls in the same window and yields null.
        assertNull(hour.handleHourDataMerge(at(B + 15 * MIN)));
        DevicePoEPowerDayDBService day = bean(DevicePoEPowerDayDBService.class);
        List<DevicePoEPowerDay> days = day.queryPowerByDeviceIdAndTime("ma-p1", at(B), at(B + 20 * MIN));
        // 9.0 is port 1's average of 5.0 plus port 2's 4.0, summed over ports just as the hour
        // query sums them.
        assertEquals(Arrays.asList(9.0), days.stream().map(DevicePoEPowerDay::getPower).collect(Collectors.toList()));

        day.handleDayDataMerge(at(B + 120 * MIN));
        assertNull(day.handleDayDataMerge(at(B + 120 * MIN)));
        DevicePoEPowerWeekDBService week = bean(DevicePoEPowerWeekDBService.class);
        // The per-port averages 5.0 and 4.0 survive the day merge unchanged.
        assertEquals(Arrays.asList(5.0, 4.0), column(week.countPortPoeByPowerTopN(Arrays.asList("ma-p1"), at(B), at(B + 120 * MIN), 5), "power"));
        week.handleWeekDataMerge(at(B + 480 * MIN));
        assertNull(week.handleWeekDataMerge(at(B + 480 * MIN)));
        DevicePoEPowerMonthDBService month = bean(DevicePoEPowerMonthDBService.class);
        // Each device yields one summed row, so ma-p1 and ma-p2 together give 2.
        assertEquals(2, month.queryPowerByDeviceIdAndTime("ma-p2", at(B), at(B + 480 * MIN)).size()
                + month.queryPowerByDeviceIdAndTime("ma-p1", at(B), at(B + 480 * MIN)).size());
        month.handleMonthDataMerge(at(B + 1440 * MIN));
        assertNull(month.handleMonthDataMerge(at(B + 1440 * MIN)));
        DevicePoEPowerQuarterDBService quarter = bean(DevicePoEPowerQuarterDBService.class);
        // The quarter total is still 9.0 after every merge.
        assertEquals(Arrays.asList(9.0), column(quarter.countPoeByPowerTopN(Arrays.asList("ma-p1"), at(B), at(B + 1440 * MIN), 1), "powerTotal"));
        // Two quarter rows, one per port, are removed for ma-p1.
        assertEquals(2, quarter.removeByDeviceIds(Arrays.asList("ma-p1")));
        // All four hour samples are removed.
        assertEquals(4, hour.removeByDeviceIds(both));
    }

    @Test
    public void weekMergePrunesOldMonthRows() {
        managedDevices("ma-pw1");
        // A month row whose create time is far earlier than the merge run time used below.
        DevicePoEPowerMonth old = new DevicePoEPowerMonth();
        old.setDeviceId("ma-pw1");
        old.setPortIndex(1);
        old.setPower(2.0);
        old.setCreateTime(at(1559347200000L));
        bean(MongoTemplate.class).insert(old);
        // 2021-06-01 08:10 UTC prunes month rows up to 2020-03-12, before any other test's samples
        bean(DevicePoEPowerWeekDBService.class).handleWeekDataMerge(at(1622535000000L));
        // The query from epoch 0 to the run time finds nothing, so the week merge removed the old
        // month row.
        assertEquals(0, bean(DevicePoEPowerMonthDBService.class).queryPowerByDeviceIdAndTime("ma-pw1", at(0), at(1622535000000L)).size());
    }

    /**
     * Power supply status row whose unit, supply id and status are set by the caller; the
     * description is derived from powerId.
     */
    private static PowerHour power(String dev, long unit, long powerId, int status, long t) {
        PowerHour p = new PowerHour();
        p.setDeviceId(dev);
        p.setUnitId(unit);
        p.setPowerId(powerId);
        p.setStatus(status);
        p.setDescription("psu" + powerId);
        p.setCreateTime(at(t));
        return p;
    }

    @Test
    public void powerByHourJob() {
        PowerHourDBService service = bean(PowerHourDBService.class);
        // ma-ps1 unit 2 has status 1 at B; unit 1 has status 1 at B and then status 2 at B+1min.
        service.adds(Arrays.asList(power("ma-ps1", 2, 1, 1, B), power("ma-ps1", 1, 1, 1, B), power("ma-ps1", 1, 1, 2, B + MIN),
                power("ma-ps2", 1, 1, 1, B)));
        // add(null) returns null.
        assertNull(service.add(null));
        // the last status of each supply of the device, by unit
        List<PowerHour> last = service.queryLastPowerGroupDeviceIdAndUnitId("ma-ps1", at(B), at(B + MIN));
        // Rows come back ordered by unit, 1 then 2; unit 1 keeps its later status 2 and unit 2 its
        // only status 1.
        assertEquals(Arrays.asList(1L, 2L), last.stream().map(PowerHour::getUnitId).collect(Collectors.toList()));
        assertEquals(Arrays.asList(2, 1), last.stream().map(PowerHour::getStatus).collect(Collectors.toList()));
        assertEquals(at(B + MIN), last.get(0).getCreateTime());
        // All four power rows are removed.
        assertEquals(4, service.removeByDeviceIds(Arrays.asList("ma-ps1", "ma-ps2")));
    }
}
