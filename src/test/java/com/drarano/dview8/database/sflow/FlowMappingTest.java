/*
 * Tests the sFlow mapping stores: DNS names, protocol and port applications, DSCP code points,
 * user MAC mappings and NIC vendor OUIs. Helpers give each record a fixed createTime in
 * milliseconds, which makes the default newest-first order predictable. Numeric aliases are set
 * beside the string fields they mirror, because sorting on those string fields goes by the alias.
 * Each job test walks through create, filtered paging with counts, lookups by id and by value,
 * projection, update and removal. The last test checks that empty or null id lists remove nothing.
 */
package com.drarano.dview8.database.sflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.sflow.DiffServiceCodepoint;
import com.drarano.dview8.common.model.sflow.DnsMapping;
import com.drarano.dview8.common.model.sflow.IpRangeSetting;
import com.drarano.dview8.common.model.sflow.NicVendorMapping;
import com.drarano.dview8.common.model.sflow.ProtocolAddress;
import com.drarano.dview8.common.model.sflow.UserMapping;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.repository.sflow.NicVendorMappingPersistence;
import com.drarano.dview8.database.service.sflow.DiffServiceCodepointDBService;
import com.drarano.dview8.database.service.sflow.DnsMappingDBService;
import com.drarano.dview8.database.service.sflow.ProtocolAddressDBService;
import com.drarano.dview8.database.service.sflow.UserMappingDBService;

public class FlowMappingTest extends DataServerTestBase {

    private final DnsMappingDBService dns = bean(DnsMappingDBService.class);
    private final ProtocolAddressDBService protocols = bean(ProtocolAddressDBService.class);
    private final DiffServiceCodepointDBService dscps = bean(DiffServiceCodepointDBService.class);
    private final UserMappingDBService users = bean(UserMappingDBService.class);
    private final NicVendorMappingPersistence nics = bean(NicVendorMappingPersistence.class);

    /**
     * Ids are collected in list order so assertions can check ordering as well as membership.
     */
    private static <T> List<String> ids(List<T> list, Function<T, String> id) {
        return list.stream().map(id).collect(Collectors.toList());
    }

    /**
     * The caller supplies ipAlias, and the DNS store sorts ipAddress by it rather than by the
     * dotted string.
     */
    private static DnsMapping dnsMapping(String id, String name, String ip, String alias, long time) {
        DnsMapping d = new DnsMapping();
        d.setDnsId(id);
        d.setDnsName(name);
        d.setIpAddress(ip);
        d.setIpAlias(alias);
        d.setCreateTime(new Date(time));
        return d;
    }

    private static ProtocolAddress protocol(String id, String app, String protocol, String port, String ip, long time) {
        ProtocolAddress p = new ProtocolAddress();
        p.setProtocolAddressId(id);
        p.setApplication(app);
        p.setProtocol(protocol);
        p.setPort(port);
        // portAlias is the port parsed as a Long, so a non-numeric port throws
        // NumberFormatException here.
        p.setPortAlias(Long.valueOf(port));
        IpRangeSetting range = new IpRangeSetting();
        range.setIpAddress(ip);
        p.setIpRangeSetting(range);
        p.setCreateTime(new Date(time));
        return p;
    }

    private static DiffServiceCodepoint dscp(String id, String name, String binary, String decimal, long time) {
        DiffServiceCodepoint d = new DiffServiceCodepoint();
        d.setDscpId(id);
        d.setDscpName(name);
        d.setCodePointBinary(binary);
        d.setCodePointDecimal(decimal);
        // The decimal string is parsed into the alias that sorting on codePointDecimal uses.
        d.setCodePointDecimalAlias(Long.valueOf(decimal));
        d.setCreateTime(new Date(time));
        return d;
    }

    private static UserMapping user(String id, String name, String mac, long time) {
        UserMapping u = new UserMapping();
        u.setUserId(id);
        u.setUserName(name);
        u.setMacAddress(mac);
        u.setCreateTime(new Date(time));
        return u;
    }

    @Test
    public void dnsMappingJob() {
        dns.addDnsMappings(Arrays.asList(dnsMapping("dm-1", "dm-web.lan", "10.7.0.10", "00000000000000000000ffff0a07000a", 1000),
                dnsMapping("dm-2", "dm-db.lan", "10.7.0.9", "00000000000000000000ffff0a070009", 2000),
                dnsMapping("dm-3", "dm-mail.lan", "10.7.0.11", "00000000000000000000ffff0a07000b", 3000)));
        // An empty list must be accepted without adding anything.
        dns.addDnsMappings(Collections.emptyList());

        // Only the name "DM-" is set; it matches all three lower-case names, so the filter is a
        // case-insensitive substring match.
        DnsMapping filter = dnsMapping(null, "DM-", null, null, 0);
        // With no sort, results come newest createTime first, so page 1 of size 2 holds dm-3
        // (3000) and dm-2 (2000).
        assertEquals(Arrays.asList("dm-3", "dm-2"), ids(dns.queryDnsMappingByPage(filter, 1, 2, null), DnsMapping::getDnsId));
        // sorting on ipAddress goes by the numeric alias: .9 before .10
        Map<String, String> byIp = new HashMap<>(Collections.singletonMap("ipAddress", "ASC"));
        // Page 0 with size 0 returns every match.
        assertEquals(Arrays.asList("dm-2", "dm-1", "dm-3"), ids(dns.queryDnsMappingByPage(filter, 0, 0, byIp), DnsMapping::getDnsId));
        // likeCount counts all matches of the same filter, ignoring paging.
        assertEquals(Long.valueOf(3), dns.likeCount(filter));
        assertEquals("dm-db.lan", dns.queryDns("dm-2").getDnsName());
        assertNull(dns.queryDns(null));
        // queryDnsByCondition looks a mapping up by its ip address.
        assertEquals("dm-1", dns.queryDnsByCondition("10.7.0.10").getDnsId());
        assertEquals("10.7.0.11", dns.queryDnsByName("dm-mail.lan").getIpAddress());
        // The set holds ip addresses; with "dnsName" projected, ipAddress comes back null, and
        // without a projection both records are returned.
        DnsMapping projected = dns.queryDnsByFields(new HashSet<>(Arrays.asList("10.7.0.9", "10.7.0.11")), "dnsName").get(0);
        assertNull(projected.getIpAddress());
        assertEquals(2, dns.queryDnsByFields(new HashSet<>(Arrays.asList("10.7.0.9", "10.7.0.11"))).size());

        // The update is keyed by dnsId; the alias is passed as null here.
        dns.updateDns(Collections.singletonList(dnsMapping("dm-2", "dm-db2.lan", "10.7.0.9", null, 2000)));
        assertEquals("dm-db2.lan", dns.queryDns("dm-2").getDnsName());
        dns.removeDnsMappings(Arrays.asList("dm-1", "dm-2"));
        // After dm-1 and dm-2 are removed, only dm-3 still matches the filter.
        assertEquals(Long.valueOf(1), dns.likeCount(filter));
    }

    @Test
    public void protocolAddressJob() {
        protocols.createProtocolAddresses(Arrays.asList(protocol("pa-1", "PaWeb", "TCP", "8080", "10.6.0.1", 1000),
                protocol("pa-2", "PaDns", "UDP", "53", "10.6.0.2", 2000), protocol("pa-3", "PaWebTls", "TCP", "8443", "10.6.0.1", 3000)));

        ProtocolAddress byApp = new ProtocolAddress();
        byApp.setApplication("paweb");
        // "paweb" matches PaWeb and PaWebTls regardless of case. Null page, size and sort return
        // all matches newest first: pa-3 (3000) before pa-1 (1000).
        assertEquals(Arrays.asList("pa-3", "pa-1"), ids(protocols.queryProtocolAddressByPage(byApp, null, null, null), ProtocolAddress::getProtocolAddressId));
        // likeCount returns an Integer here, whereas the DNS and user services return a Long.
        assertEquals(Integer.valueOf(2), protocols.likeCount(byApp));
        ProtocolAddress pa = new ProtocolAddress();
        pa.setApplication("Pa");
        // sorting on port goes by the numeric alias: 53 before 8080
        Map<String, String> byPort = new HashMap<>(Collections.singletonMap("port", "ASC"));
        // Ports sort by their alias, 53 < 8080 < 8443, whereas a string comparison would put "53"
        // last.
        assertEquals(Arrays.asList("pa-2", "pa-1", "pa-3"), ids(protocols.queryProtocolAddressByPage(pa, 1, 10, byPort), ProtocolAddress::getProtocolAddressId));
        assertEquals("PaDns", protocols.queryProtocolAddress("pa-2").getApplication());
        assertNull(protocols.queryProtocolAddress(null));
        assertEquals(2, protocols.queryProtocolAddresses(Arrays.asList("pa-1", "pa-2")).size());
        IpRangeSetting range = new IpRangeSetting();
        range.setIpAddress("10.6.0.1");
        // "tcp" finds the record stored as "TCP", so the protocol is compared without case. A null
        // protocol finds nothing, so all three conditions are required.
        assertEquals("pa-3", protocols.queryProtocolAddressByConditon(range, "8443", "tcp").getProtocolAddressId());
        assertNull(protocols.queryProtocolAddressByConditon(range, "8443", null));
        // Ip and port together pick pa-1 out of the two records on 10.6.0.1.
        assertEquals("pa-1", protocols.queryAppByIpAndPort("10.6.0.1", "8080").getProtocolAddressId());
        assertEquals(1, protocols.queryAppByProtocolAndPort("UDP", "53").size());
        assertEquals("pa-3", protocols.queryAppByName("PaWebTls").getProtocolAddressId());

        protocols.updateProtocolAddresses(Collections.singletonList(protocol("pa-2", "PaDns2", "UDP", "53", "10.6.0.2", 2000)));
        assertEquals("PaDns2", protocols.queryProtocolAddress("pa-2").getApplication());
        // An empty id list must remove nothing, so pa-1 and pa-2 are still there for the next
        // call.
        protocols.removeProtocolAddresses(Collections.emptyList());
        protocols.removeProtocolAddresses(Arrays.asList("pa-1", "pa-2"));
        // Only pa-3 remains for the "Pa" filter.
        assertEquals(Integer.valueOf(1), protocols.likeCount(pa));
    }

    @Test
    public void diffServiceCodepointJob() {
        dscps.createDiffServiceCodepoints(Arrays.asList(dscp("ds-1", "DsAF11", "001010", "10", 1000),
                dscp("ds-2", "DsEF", "101110", "46", 2000), dscp("ds-3", "DsCS1", "001000", "8", 3000)));
        dscps.createDiffServiceCodepoints(Collections.emptyList());

        DiffServiceCodepoint filter = new DiffServiceCodepoint();
        filter.setDscpName("ds");
        Map<String, String> byDecimal = new HashMap<>(Collections.singletonMap("codePointDecimal", "DESC"));
        // Descending on codePointDecimal goes by the alias, giving 46, 10, 8; a string sort would
        // give "8", "46", "10".
        assertEquals(Arrays.asList("ds-2", "ds-1", "ds-3"), ids(dscps.queryDSCPByPage(filter, 1, 10, byDecimal), DiffServiceCodepoint::getDscpId));
        // Page 0 with size 1 yields only the newest record, ds-3, so page 0 is read as the first
        // page.
        assertEquals(Arrays.asList("ds-3"), ids(dscps.queryDSCPByPage(filter, 0, 1, null), DiffServiceCodepoint::getDscpId));
        // "0010" occurs in 001010 and 001000 but not in 101110. The name and binary conditions
        // combine, narrowing the count to ds-1 and ds-3.
        filter.setCodePointBinary("0010");
        assertEquals(Integer.valueOf(2), dscps.likeCount(filter));
        assertEquals("DsEF", dscps.queryDSCP("ds-2").getDscpName());
        assertNull(dscps.queryDSCP(null));
        assertEquals("ds-1", dscps.queryDSCPByCondition("DsAF11", "001010").getDscpId());
        // The set is matched against binary code points; both values exist, so two records return.
        assertEquals(2, dscps.queryDSCPByDscpCodeBPs(new HashSet<>(Arrays.asList("101110", "001000")), "dscpName").size());
        // At least three, since other tests may store code points in the same collection.
        assertTrue(dscps.queryAll().size() >= 3);

        dscps.updateDscps(Collections.singletonList(dscp("ds-2", "DsEF2", "101110", "46", 2000)));
        assertEquals("DsEF2", dscps.queryDSCP("ds-2").getDscpName());
        dscps.createDscps(Collections.singletonList(dscp("ds-4", "DsCS2", "010000", "16", 4000)));
        dscps.removeDSCPs(Arrays.asList("ds-1", "ds-2"));
        filter.setCodePointBinary(null);
        // After ds-1 and ds-2 are removed and ds-4 is added, the name filter alone counts ds-3 and
        // ds-4.
        assertEquals(Integer.valueOf(2), dscps.likeCount(filter));
    }

    @Test
    public void userAndNicMappingJob() {
        // The third id has a distinct zero-padded shape. removeMigrationData is expected to delete
        // it, as the final count below shows.
        users.addUserMappings(Arrays.asList(user("um-1", "um-alice", "AA:BB:CC:00:00:01", 1000),
                user("um-2", "um-bob", "AA:BB:CC:00:00:02", 2000), user("000000-um-3-000000", "um-old", "AA:BB:CC:00:00:03", 3000)));
        users.addUserMappings(Collections.emptyList());

        UserMapping filter = user(null, "UM-", null, 0);
        // Newest first: the record created at 3000, then um-2 at 2000.
        assertEquals(Arrays.asList("000000-um-3-000000", "um-2"), ids(users.queryUserMappingByPage(filter, 1, 2, null), UserMapping::getUserId));
        assertEquals(Long.valueOf(3), users.likeCount(filter));
        assertEquals("um-bob", users.queryUserMapping("um-2").getUserName());
        assertNull(users.queryUserMapping(null));
        // A lower-case MAC finds the record stored in upper case, so the MAC match ignores case.
        assertEquals("um-1", users.queryUerMappingByCondition("aa:bb:cc:00:00:01").getUserId());
        assertEquals("um-2", users.queryUerMappingByName("um-bob").getUserId());
        assertEquals(2, users.queryUserMappingByFields(new HashSet<>(Arrays.asList("AA:BB:CC:00:00:01", "AA:BB:CC:00:00:02")), "userName").size());
        users.updateUserMappings(Collections.singletonList(user("um-1", "um-alice2", "AA:BB:CC:00:00:01", 1000)));
        assertEquals("um-alice2", users.queryUserMapping("um-1").getUserName());
        users.removeMigrationData();
        users.removeUserMappings(Collections.singletonList("um-2"));
        // Of the three users, um-2 is removed by id and the zero-padded record by
        // removeMigrationData, leaving um-1.
        assertEquals(Long.valueOf(1), users.likeCount(filter));

        NicVendorMapping a = new NicVendorMapping();
        a.setNicId("nv-1");
        a.setOui("NV0001");
        a.setCompanyName("Nv Alpha");
        NicVendorMapping b = new NicVendorMapping();
        b.setNicId("nv-2");
        b.setOui("NV0002");
        b.setCompanyName("Nv Beta");
        nics.addNicVendorMappings(Arrays.asList(a, b));
        // The one-argument queryNicVendorMapping looks up by OUI, while queryNicVendorMappingById
        // uses nicId.
        assertEquals("Nv Beta", nics.queryNicVendorMapping("NV0002").getCompanyName());
        assertEquals("nv-1", nics.queryByCompanyName("Nv Alpha").getNicId());
        b.setCompanyName("Nv Gamma");
        // The update is keyed by nicId and replaces the company name.
        nics.updateNicVendorMapping(Collections.singletonList(b));
        assertEquals("Nv Gamma", nics.queryNicVendorMappingById("nv-2").getCompanyName());
        nics.removeNicVendorMappings(Collections.singletonList("nv-1"));
        assertNull(nics.queryNicVendorMappingById("nv-1"));
        // At least one, since nv-2 remains and other tests may add more.
        assertTrue(nics.queryNicVendorMapping().size() >= 1);
    }

    @Test
    public void emptyIdListsRemoveNoMappings() {
        // One record per store is created first so there is something that an unintended removal
        // would delete.
        dns.addDnsMappings(Collections.singletonList(dnsMapping("de-1", "de-web.lan", "10.8.0.1", null, 1000)));
        dscps.createDiffServiceCodepoints(Collections.singletonList(dscp("xq-1", "XqAF11", "111111", "63", 1000)));
        users.addUserMappings(Collections.singletonList(user("ume-1", "ume-alice", "AA:BB:CC:00:0E:01", 1000)));
        NicVendorMapping nic = new NicVendorMapping();
        nic.setNicId("nve-1");
        nic.setOui("NVE001");
        nics.addNicVendorMappings(Collections.singletonList(nic));

        // nothing selected: nothing is removed
        dns.removeDnsMappings(Collections.emptyList());
        // The DSCP store is given null rather than an empty list; both must be treated as "nothing
        // selected".
        dscps.removeDSCPs(null);
        users.removeUserMappings(Collections.emptyList());
        nics.removeNicVendorMappings(Collections.emptyList());
        assertEquals("de-web.lan", dns.queryDns("de-1").getDnsName());
        assertEquals("XqAF11", dscps.queryDSCP("xq-1").getDscpName());
        assertEquals("ume-alice", users.queryUserMapping("ume-1").getUserName());
        assertEquals("NVE001", nics.queryNicVendorMappingById("nve-1").getOui());
    }
}
