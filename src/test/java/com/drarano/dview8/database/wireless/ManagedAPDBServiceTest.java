/*
 * Checks the wireless database services for managed APs, manageable-AP info, clusters, profiles,
 * AP status, radios and per-AP and VAP statistics. Each test first stores rows through a service's
 * adds method. It then checks queries, updates and deletes by the counts and field values they
 * return. Each test prefixes its ids (mj-, sj-, sr-), so count assertions only match rows that
 * test created. Several checks pin down edge cases: empty arguments give null or zero, and filters
 * treat null and empty status values in set ways.
 */
package com.drarano.dview8.database.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import com.drarano.dview8.common.model.monitor.APManaged;
import com.drarano.dview8.common.model.monitor.CanManagedAPInfo;
import com.drarano.dview8.common.model.monitor.ClusterInfo;
import com.drarano.dview8.common.model.monitor.ManagedAPRadioStatistics;
import com.drarano.dview8.common.model.monitor.ManagedAPRadioStatus;
import com.drarano.dview8.common.model.monitor.ManagedAPStatistics;
import com.drarano.dview8.common.model.monitor.ManagedAPStatus;
import com.drarano.dview8.common.model.monitor.ManagedAPVAPStatistics;
import com.drarano.dview8.common.model.monitor.ManagedAPVAPStatus;
import com.drarano.dview8.common.model.monitor.ProfileInfo;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.wireless.APManagedDBService;
import com.drarano.dview8.database.service.wireless.CanManagedAPInfoDBService;
import com.drarano.dview8.database.service.wireless.ClusterInfoDBService;
import com.drarano.dview8.database.service.wireless.ManagedAPRadioStatisticsDBService;
import com.drarano.dview8.database.service.wireless.ManagedAPRadioStatusDBService;
import com.drarano.dview8.database.service.wireless.ManagedAPStatisticsDBService;
import com.drarano.dview8.database.service.wireless.ManagedAPStatusDBService;
import com.drarano.dview8.database.service.wireless.ManagedAPVAPStatisticsDBService;
import com.drarano.dview8.database.service.wireless.ManagedAPVAPStatusDBService;
import com.drarano.dview8.database.service.wireless.ProfileInfoDBService;

public class ManagedAPDBServiceTest extends DataServerTestBase {

    /**
     * Each service comes from the base class's bean lookup when the test instance is built, and
     * every test method uses these same fields.
     */
    private final APManagedDBService managed = bean(APManagedDBService.class);
    private final CanManagedAPInfoDBService canManaged = bean(CanManagedAPInfoDBService.class);
    private final ClusterInfoDBService cluster = bean(ClusterInfoDBService.class);
    private final ProfileInfoDBService profile = bean(ProfileInfoDBService.class);
    private final ManagedAPStatusDBService status = bean(ManagedAPStatusDBService.class);
    private final ManagedAPStatisticsDBService statistics = bean(ManagedAPStatisticsDBService.class);
    private final ManagedAPRadioStatusDBService radioStatus = bean(ManagedAPRadioStatusDBService.class);
    private final ManagedAPRadioStatisticsDBService radioStatistics = bean(ManagedAPRadioStatisticsDBService.class);
    private final ManagedAPVAPStatusDBService vapStatus = bean(ManagedAPVAPStatusDBService.class);
    private final ManagedAPVAPStatisticsDBService vapStatistics = bean(ManagedAPVAPStatisticsDBService.class);

    /**
     * Has no access modifier, so other tests in this package can reuse it; it sets only the two
     * ids and the direct-management flag.
     */
    static APManaged apManaged(String switchId, String apId, boolean direct) {
        APManaged m = new APManaged();
        m.setSwitchId(switchId);
        m.setApId(apId);
        m.setDirectlyMng(direct);
        return m;
    }

    /**
     * The state may be passed as null or empty; the tests use both to check how the status filters
     * treat missing values.
     */
    private static ManagedAPStatus apStatus(String switchId, String apId, String mac, String state) {
        ManagedAPStatus s = new ManagedAPStatus();
        s.setSwitchId(switchId);
        s.setApId(apId);
        s.setMac(mac);
        s.setStatus(state);
        return s;
    }

    private static ManagedAPRadioStatus radio(String switchId, String apId, int channel) {
        ManagedAPRadioStatus r = new ManagedAPRadioStatus();
        r.setSwitchId(switchId);
        r.setApId(apId);
        r.setChannel(channel);
        return r;
    }

    /**
     * Keeps list order, so assertions can compare against an ordered list of AP ids.
     */
    private static List<String> apIds(List<APManaged> list) {
        List<String> ids = new ArrayList<>();
        list.forEach(m -> ids.add(m.getApId()));
        return ids;
    }

    @Test
    public void managedAPsClustersAndProfilesJob() {
        // mj-a1 is stored under two switches, so an AP id alone does not pick out a single row.
        managed.adds(Arrays.asList(apManaged("mj-s1", "mj-a1", true), apManaged("mj-s1", "mj-a2", false),
                apManaged("mj-s2", "mj-a1", false)));
        assertEquals(2, managed.queryBySwitchId("mj-s1").size());
        // An empty switch id gives null, not an empty list.
        assertNull(managed.queryBySwitchId(""));
        assertEquals(Arrays.asList("mj-a1", "mj-a2"), managed.queryDeviceIdsBySwitchIdOrApId("mj-s1"));
        // Only the row inserted with the flag true is returned for mj-s1.
        assertEquals(Arrays.asList("mj-a1"), managed.queryDirectlyBySwitchId("mj-s1"));
        // With the flag true, the lookup of mj-a1 finds the mj-s1 row, the one inserted as
        // directly managed.
        assertEquals("mj-s1", managed.queryByAPId("mj-a1", true).getSwitchId());
        // The switch id comes first, so this picks the mj-s2 copy of mj-a1.
        APManaged second = managed.queryByAPIdOrSwitchId("mj-s2", "mj-a1");
        second.setDirectlyMng(true);
        // The flag change only counts once updateById stores it; after that each switch has one
        // direct AP, which gives the 2 checked next.
        managed.updateById(second);
        assertEquals(2, managed.queryDirectlyBySwitchIds(Arrays.asList("mj-s1", "mj-s2")).size());
        // An empty id list deletes nothing and reports 0.
        assertEquals(0, managed.removeBySwitchIds(Collections.emptyList()));
        // Deleting by AP id removes mj-a1 under both switches, hence 2.
        assertEquals(2, managed.removeByAPIds(Arrays.asList("mj-a1")));
        assertEquals(Arrays.asList("mj-a2"), apIds(managed.queryBySwitchId("mj-s1", "apId")));

        CanManagedAPInfo c1 = new CanManagedAPInfo();
        c1.setDeviceId("mj-s1");
        CanManagedAPInfo c2 = new CanManagedAPInfo();
        c2.setDeviceId("mj-s1");
        CanManagedAPInfo c3 = new CanManagedAPInfo();
        c3.setDeviceId("mj-s2");
        // These rows are keyed by device id, yet queryBySwitchId below matches them by that device
        // id: c1 and c2 give the 2 for mj-s1.
        canManaged.adds(Arrays.asList(c1, c2, c3));
        assertEquals(2, canManaged.queryBySwitchId("mj-s1").size());
        assertEquals(0, canManaged.removeByDeviceIds(Collections.emptyList()));
        // Both ids together cover all three rows.
        assertEquals(3, canManaged.removeByDeviceIds(Arrays.asList("mj-s1", "mj-s2")));

        List<ClusterInfo> clusters = new ArrayList<>();
        // Each pair is a device id and its cluster master; mj-m masters two devices and mj-n one.
        for (String[] dm : new String[][] { { "mj-d1", "mj-m" }, { "mj-d2", "mj-m" }, { "mj-d3", "mj-n" } }) {
            ClusterInfo ci = new ClusterInfo();
            ci.setDeviceId(dm[0]);
            ci.setClusterMatser(dm[1]);
            clusters.add(ci);
        }
        cluster.adds(clusters);
        assertEquals(2, cluster.queryByClusterMaster("mj-m").size());
        assertEquals("mj-n", cluster.queryByDeviceId("mj-d3").getClusterMatser());
        // Both masters together cover all three devices.
        assertEquals(3, cluster.queryByClusterMasters(Arrays.asList("mj-m", "mj-n")).size());
        assertEquals(1, cluster.deleteByDeviceIds(Arrays.asList("mj-d1")));
        // After mj-d1 is deleted, only mj-d2 remains under mj-m.
        assertEquals(1, cluster.queryByClusterMaster("mj-m", "deviceId").size());

        List<ProfileInfo> profiles = new ArrayList<>();
        // Each pair is a device id and a profile id; mj-d1 holds two profiles.
        for (String[] dp : new String[][] { { "mj-d1", "mj-p1" }, { "mj-d1", "mj-p2" }, { "mj-d2", "mj-p1" } }) {
            ProfileInfo p = new ProfileInfo();
            p.setDeviceId(dp[0]);
            p.setProfileId(dp[1]);
            profiles.add(p);
        }
        profile.adds(profiles);
        assertEquals("mj-d1", profile.queryByDeviceIdAndProfile("mj-d1", "mj-p2").getDeviceId());
        assertEquals(2, profile.queryByDeviceId("mj-d1").size());
        assertEquals(0, profile.removeByDeviceIds(Collections.emptyList()));
        // Both profiles of mj-d1 go in one call.
        assertEquals(2, profile.removeByDeviceIds(Arrays.asList("mj-d1")));
    }

    @Test
    public void apStatusAndStatisticsJob() {
        // The second row has an empty status, and the filters below set it apart from the Online
        // row.
        status.adds(Arrays.asList(apStatus("sj-s1", "sj-a1", "sj-m1", "Online"), apStatus("sj-s1", "sj-a2", "sj-m2", ""),
                apStatus("sj-s2", "sj-a1", "sj-m1", "Offline")));
        // With true the first row is the Online AP; with false (next line) the first is the one
        // with the empty status.
        assertEquals("sj-a1", status.queryBySwitchId("sj-s1", true).get(0).getApId());
        assertEquals("sj-a2", status.queryBySwitchId("sj-s1", false).get(0).getApId());
        assertEquals("sj-m2", status.queryBySwitchIdAndApId("sj-s1", "sj-a2").getMac());
        assertEquals(2, status.queryBySwitchIdAndMacs("sj-s1", Arrays.asList("sj-m1", "sj-m2")).size());
        // Three rows sit under the two switches, yet the result is 2, so this does not count rows
        // one for one.
        assertEquals(Long.valueOf(2), status.countManagedApBtAcIds(Arrays.asList("sj-s1", "sj-s2")));
        // Duplicate AP ids from different switches are kept, in the order the assertion lists
        // them.
        assertEquals(Arrays.asList("sj-a1", "sj-a2", "sj-a1"), status.queryDeviceIdsBySwitchIds(Arrays.asList("sj-s1", "sj-s2")));
        // sj-m1 is stored on both switches.
        assertEquals(2, status.queryByMac("sj-m1").size());
        assertNull(status.queryByMac(""));
        // A switch id given as the device id removes that switch's two rows.
        assertEquals(2, status.deleteByDeviceIds(Arrays.asList("sj-s1")));

        // sj-a1 gets two radios, on channels 1 and 6.
        radioStatus.adds(Arrays.asList(radio("sj-s1", "sj-a1", 1), radio("sj-s1", "sj-a1", 6), radio("sj-s2", "sj-a3", 11)));
        assertEquals(2, radioStatus.queryBySwitchIdAndApId("sj-s1", "sj-a1").size());
        // The channel argument selects the channel 6 radio of sj-a1.
        assertEquals(Integer.valueOf(6), radioStatus.queryByApId("sj-a1", 6).getChannel());
        assertEquals(2, radioStatus.deleteByDeviceIds(Arrays.asList("sj-s1")));

        ManagedAPStatistics st = new ManagedAPStatistics();
        st.setSwitchId("sj-s1");
        st.setApId("sj-a1");
        ManagedAPStatistics st2 = new ManagedAPStatistics();
        st2.setSwitchId("sj-s1");
        st2.setApId("sj-a2");
        statistics.adds(Arrays.asList(st, st2));
        // st2's id is read after adds and then used as the row key below, so adds is expected to
        // fill it in.
        assertEquals(st2.getId(), statistics.queryBySwitchIdAndApId("sj-s1", "sj-a2").getId());
        st2.setApId("sj-a3");
        // Updates the stored row under st2's id with st2's current fields, so the AP id becomes
        // sj-a3.
        statistics.modefyById(st2.getId(), st2);
        assertEquals("sj-a3", statistics.queryById(st2.getId()).getApId());

        List<ManagedAPRadioStatistics> radios = new ArrayList<>();
        List<ManagedAPVAPStatus> vaps = new ArrayList<>();
        List<ManagedAPVAPStatistics> vapStats = new ArrayList<>();
        // sj-a1 is listed twice and sj-a2 once, so each of the three tables gets two sj-a1 rows
        // and one sj-a2 row under sj-s3.
        for (String ap : new String[] { "sj-a1", "sj-a1", "sj-a2" }) {
            ManagedAPRadioStatistics r = new ManagedAPRadioStatistics();
            r.setSwitchId("sj-s3");
            r.setApId(ap);
            radios.add(r);
            ManagedAPVAPStatus v = new ManagedAPVAPStatus();
            v.setSwitchId("sj-s3");
            v.setApId(ap);
            vaps.add(v);
            ManagedAPVAPStatistics vs = new ManagedAPVAPStatistics();
            vs.setSwitchId("sj-s3");
            vs.setApId(ap);
            vapStats.add(vs);
        }
        radioStatistics.adds(radios);
        vapStatus.adds(vaps);
        vapStatistics.adds(vapStats);
        assertEquals(2, radioStatistics.queryBySwitchIdAndApId("sj-s3", "sj-a1").size());
        assertEquals(2, vapStatus.queryBySwitchIdAndApId("sj-s3", "sj-a1").size());
        assertEquals(1, vapStatistics.queryBySwitchIdAndApId("sj-s3", "sj-a2").size());
        // Deleting by the switch id removes all three rows of each table.
        assertEquals(3, radioStatistics.deleteByDeviceIds(Arrays.asList("sj-s3")));
        assertEquals(3, vapStatus.deleteByDeviceIds(Arrays.asList("sj-s3")));
        assertEquals(3, vapStatistics.deleteByDeviceIds(Arrays.asList("sj-s3")));
    }

    @Test
    public void statusFiltersAndEmptyArguments() {
        // The three states are Online, null and Online2, to test exact, missing and prefix-sharing
        // values.
        status.adds(Arrays.asList(apStatus("sr-s1", "sr-a1", "sr-m1", "Online"), apStatus("sr-s1", "sr-a2", "sr-m2", null),
                apStatus("sr-s1", "sr-a3", "sr-m3", "Online2")));
        // the status pattern is anchored and ignores case
        List<String> online = status.queryAPIdByStatus("online");
        // The lowercase "online" still matches sr-a1, but Online2 (sr-a3) is left out.
        assertEquals(true, online.contains("sr-a1") && !online.contains("sr-a3"));
        // Listed statuses are excluded, while the null-status sr-a2 is still returned alongside
        // sr-a3.
        List<String> notOnline = status.queryAPIdByNoStatus(Arrays.asList("Online"));
        assertEquals(true, notOnline.containsAll(Arrays.asList("sr-a2", "sr-a3")) && !notOnline.contains("sr-a1"));
        // a null status counts as not managed
        assertEquals(new HashSet<>(Arrays.asList("sr-a1", "sr-a3")), new HashSet<>(apIdsOf(status.queryBySwitchId("sr-s1", true))));
        // projection keeps only the named field
        ManagedAPStatus projected = status.queryBySwitchIdAndApId("sr-s1", "sr-a1", "apId");
        assertEquals("sr-a1", projected.getApId());
        // Fields not named in the projection come back null.
        assertNull(projected.getMac());
        // an unknown device id comes back alone
        assertEquals(Arrays.asList("sr-x"), managed.queryDeviceIdsBySwitchIdOrApId("sr-x"));
        // An empty id gives null rather than a list.
        assertNull(managed.queryDeviceIdsBySwitchIdOrApId(""));
        // An empty switch id with a null AP id gives null.
        assertNull(managed.queryByAPIdOrSwitchId("", null));
        // A null channel on an AP id that was never stored gives null.
        assertNull(radioStatus.queryByApId("sr-none", null));
    }

    /**
     * Does for status rows what apIds does for APManaged rows, keeping list order.
     */
    private static List<String> apIdsOf(List<ManagedAPStatus> list) {
        List<String> ids = new ArrayList<>();
        list.forEach(s -> ids.add(s.getApId()));
        return ids;
    }
}
