package com.drarano.dview8.database.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.map.LinkedMap;
import org.junit.Test;

import com.drarano.dview8.common.model.credit.Credit;
import com.drarano.dview8.common.model.credit.CreditNetwork;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.credit.CreditNetworkDBService;
import com.drarano.dview8.database.service.credit.SnmpCreditDBService;

public class CreditDBServiceTest extends DataServerTestBase {

    private final SnmpCreditDBService credits = bean(SnmpCreditDBService.class);
    private final CreditNetworkDBService links = bean(CreditNetworkDBService.class);

    static Credit credit(String id, String user, String name, String type, Boolean shard, long time) {
        Credit c = new Credit();
        c.setCreditId(id);
        c.setUserId(user);
        c.setName(name);
        c.setAuthenticationType(type);
        c.setDescription("desc of " + name);
        c.setShard(shard);
        c.setCreateTime(new Date(time));
        return c;
    }

    static CreditNetwork link(String id, String credit, String net, int type) {
        CreditNetwork l = new CreditNetwork();
        l.setId(id);
        l.setCreditId(credit);
        l.setNetworkId(net);
        l.setType(type);
        return l;
    }

    private static List<String> ids(List<Credit> list) {
        return list.stream().map(Credit::getCreditId).collect(Collectors.toList());
    }

    @Test
    public void snmpCreditsAndTheirNetworkLinks() {
        credits.addSnmpCredits(Arrays.asList(credit("k1", "ku1", "snmp-a", "MD5", true, 1000),
                credit("k2", "PublicID", "snmp-b", "SHA", false, 2000), credit("k3", "ku2", "snmp-c", "MD5", false, 3000)));
        assertEquals("snmp-b", credits.querySnmpCreditById("k2").getName());
        assertEquals(Arrays.asList("k1", "k2"), ids(credits.queryAll("ku1")).stream().filter(id -> id.startsWith("k"))
                .sorted().collect(Collectors.toList()));
        assertNull(credits.querySnmpCreditById(""));
        assertNull(credits.queryCreditByName(" "));

        Credit k3 = credits.querySnmpCreditById("k3");
        k3.setName("snmp-c2");
        credits.updateSnmpCredit(k3);
        assertEquals("k3", credits.queryCreditByName("snmp-c2").getCreditId());
        credits.deleteSnmpCredits(Arrays.asList("k1", "k3"));
        assertNull(credits.querySnmpCreditById("k1"));

        links.addCreditNetworks(Arrays.asList(link("l1", "k2", "kn1", 1), link("l2", "k2", "kn1", 2),
                link("l3", "k9", "kn2", 1)));
        assertEquals(2, links.queryCreditNetworks("k2").size());
        assertEquals("l2", links.queryByNetworkIdAndType("kn1", 2).get(0).getId());
        assertEquals(3, links.queryByCreditIds(Arrays.asList("k2", "k9")).size());
        assertNull(links.queryByNetworkId(""));
        links.deleteByNetworkIdAndType("kn1", 0);
        links.deleteByNetworkIdAndType("kn1", 1);
        assertEquals(Arrays.asList("l2"), links.queryByNetworkId("kn1").stream().map(CreditNetwork::getId)
                .collect(Collectors.toList()));
        links.deleteByNetworkIds(Arrays.asList("kn1", "kn2"));
        assertEquals(0, links.queryByCreditIds(Arrays.asList("k2", "k9")).size());
    }

    @Test
    public void creditPagesAndCountsShareFilters() {
        credits.addSnmpCredits(Arrays.asList(credit("c1", "cu", "Core-1", "MD5", false, 1000),
                credit("c2", "cu", "core-2", "SHA", false, 3000), credit("c3", "cu", "Core-3", "MD5", true, 2000),
                credit("c4", "cv", "core-4", "MD5", false, 4000), credit("c5", "cu", "Edge", "MD5", false, 5000)));

        assertEquals(Arrays.asList("c2", "c3"), ids(credits.queryCreditByPage("cu", "CORE", null, null, null, 1, 2, null)));
        assertEquals(Arrays.asList("c1"), ids(credits.queryCreditByPage("cu", "CORE", null, null, null, 2, 2, null)));
        assertEquals(3L, (long) credits.countCredit("cu", "CORE", null, null, null));

        LinkedMap<String, String> sorts = new LinkedMap<>();
        sorts.put("authenticationType", "ASC");
        sorts.put("name", "desc");
        assertEquals(Arrays.asList("c3", "c1", "c2"), ids(credits.queryCreditByPage("cu", "core", null, "DESC OF", null, 0, 0, sorts)));
        assertEquals(Arrays.asList("c1"), ids(credits.queryCreditByPage("cu", "core", "md5", null, false, 1, 10, null)));
        assertEquals(1L, (long) credits.countCredit("cu", "core", "md5", null, false));
    }
}
