/*
 * Tests the trap OID and MIB services. Stored trap OID records are searched by OID fragment,
 * prefix and description, paged and counted. The same records then translate incoming traps and
 * trap logs into names. Translation takes records sorted by the service's own length sort and
 * names a trap or varbind by the most specific record whose OID ends at an arc boundary of the
 * incoming OID, appending the remaining arcs and mapping values through that record's binding
 * variables. The MIB tests cover module paging, filtering and sorting, plus node lookup by parent
 * OID and by name.
 */
package com.drarano.dview8.database.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.map.LinkedMap;
import org.junit.Test;

import com.drarano.dview8.common.model.event.TrapLog;
import com.drarano.dview8.common.model.mib.MibModule;
import com.drarano.dview8.common.model.mib.MibNode;
import com.drarano.dview8.common.model.mib.TrapBindingVariable;
import com.drarano.dview8.common.model.mib.TrapOID;
import com.drarano.dview8.common.model.report.TrapInfo;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.repository.mibbrowser.MibModulePersistence;
import com.drarano.dview8.database.repository.mibbrowser.MibNodePersistence;
import com.drarano.dview8.database.service.mibbrowser.TrapOIDDBService;

public class TrapOIDDBServiceTest extends DataServerTestBase {

    private final TrapOIDDBService trapOids = bean(TrapOIDDBService.class);
    private final MibModulePersistence mibModules = bean(MibModulePersistence.class);
    private final MibNodePersistence mibNodes = bean(MibNodePersistence.class);

    /**
     * Builds a record; when no variables are given, the binding list is left null rather than
     * empty.
     */
    private static TrapOID trapOid(String id, String oid, String type, String description, long time, TrapBindingVariable... values) {
        TrapOID t = new TrapOID();
        t.setId(id);
        t.setOid(oid);
        t.setType(type);
        t.setDescription(description);
        t.setUpdateTime(new Date(time));
        t.setBindingVariables(values.length == 0 ? null : Arrays.asList(values));
        return t;
    }

    private static TrapBindingVariable variable(String oid, String value, String valueDescription) {
        TrapBindingVariable v = new TrapBindingVariable();
        v.setOid(oid);
        v.setValue(value);
        v.setValueDescription(valueDescription);
        return v;
    }

    /**
     * Collects ids in list order, so assertions on the result also check the order the service
     * returns.
     */
    private static List<String> ids(List<TrapOID> list) {
        List<String> ids = new ArrayList<>();
        list.forEach(t -> ids.add(t.getId()));
        return ids;
    }

    @Test
    public void trapOidsTranslateTrapsJob() {
        trapOids.createBatchTrapOID(Arrays.asList(trapOid("to-1", "1.3.6.1.4.1.97.1", "Trap OID", "toVendorTrap", 1000),
                trapOid("to-2", "1.3.6.1.4.1.97.1.5", "Trap OID", "toPortTrap", 2000),
                trapOid("to-3", "1.3.6.1.4.1.97.2.1", "Binding Variable OID", "toPortStatus", 3000,
                        variable(null, "1", "up"), variable(null, "2", "down"))));
        // A fragment search: only to-3 contains 97.2, and an empty fragment gives null rather than
        // an empty list.
        assertEquals(Arrays.asList("to-3"), ids(trapOids.likeByOid("97.2")));
        assertNull(trapOids.likeByOid(""));
        // Prefix plus description filter: toP excludes toVendorTrap, and to-3 comes ahead of to-2
        // on the first page of ten.
        assertEquals(Arrays.asList("to-3", "to-2"), ids(trapOids.queryTrapOIDByPage("1.3.6.1.4.1.97.", null, "toP", 1, 10, null)));
        assertEquals(Long.valueOf(2), trapOids.countTrapOIDByPage("1.3.6.1.4.1.97.", null, "toP"));
        // Exact OID match: two OIDs are asked for and two records are found.
        assertEquals(2, trapOids.queryInOids(Arrays.asList("1.3.6.1.4.1.97.1", "1.3.6.1.4.1.97.2.1")).size());

        List<TrapOID> all = trapOids.queryInOids(Arrays.asList("1.3.6.1.4.1.97.1", "1.3.6.1.4.1.97.1.5", "1.3.6.1.4.1.97.2.1"));
        // After the length sort, to-1, whose OID has the fewest arcs (eight against nine), is
        // last.
        trapOids.sortTrapOIDByLength(all);
        assertEquals("to-1", all.get(2).getId());
        TrapInfo info = new TrapInfo();
        info.setTrapOid("1.3.6.1.4.1.97.1.5.0");
        info.setContent(Arrays.asList(variable("1.3.6.1.4.1.97.2.1.12", "2", null), variable("1.3.6.1.2.1.1.3.0", "77", null)));
        TrapLog log = new TrapLog();
        log.setTrapOid("1.3.6.1.4.1.97.1.9");
        trapOids.translationTrapOid(info, log, all);
        assertEquals("toPortTrap", info.getTrapOidName());
        assertEquals("toPortStatus.12", info.getContent().get(0).getOidDescription());
        assertEquals("down", info.getContent().get(0).getValueDescription());
        assertEquals("1.3.6.1.2.1.1.3.0", info.getContent().get(1).getOidDescription());
        assertEquals("77", info.getContent().get(1).getValueDescription());
        assertEquals("toVendorTrap", log.getTrapOidDescription());
        // The log had no content set, and afterwards it holds an empty list.
        assertEquals(0, log.getContent().size());

        TrapOID changed = trapOids.queryTrapOIDById("to-2");
        changed.setDescription("toPortTrapV2");
        // The update is read back through the exact-OID lookup.
        trapOids.modifyTrapOID(changed);
        assertEquals("toPortTrapV2", trapOids.queryOneByOid("1.3.6.1.4.1.97.1.5").getDescription());
        trapOids.removeBatchTrapOIDById(Arrays.asList("to-1", "to-2"));
        // With a null description filter, the prefix page lists every remaining record, now only
        // to-3.
        assertEquals(Arrays.asList("to-3"), ids(trapOids.queryTrapOIDByPage("1.3.6.1.4.1.97.", null, null, 1, 10, null)));
    }

    @Test
    public void mostSpecificRecordNamesTheVarbind() {
        String type = "Binding Variable OID";
        List<TrapOID> records = new ArrayList<>(Arrays.asList(trapOid("tv-1", "1.3.6.1.2.1.2.2.1.1", type, "ifIndex", 0),
                trapOid("tv-2", "1.3.6.1.2.1.2.2.1.10", type, "ifInOctets", 0), trapOid("tv-3", "1.3.6.1.4.1.171", type, "dlink", 0),
                trapOid("tv-4", "1.3.6.1.4.1.171.10.1", type, "dlinkPortIndex", 0)));
        trapOids.sortTrapOIDByLength(records);
        TrapInfo info = new TrapInfo();
        info.setContent(Arrays.asList(variable("1.3.6.1.2.1.2.2.1.10.7", "5000", null), variable("1.3.6.1.4.1.171.10.1.3", "3", null)));
        TrapLog log = new TrapLog();
        log.setContent(Arrays.asList(variable("1.3.6.1.2.1.2.2.1.10.7", "5000", null), variable("1.3.6.1.4.1.171.10.1.3", "3", null)));
        trapOids.translationTrapOid(info, log, records);
        for (List<TrapBindingVariable> content : Arrays.asList(info.getContent(), log.getContent())) {
            assertEquals(Arrays.asList("ifInOctets.7", "dlinkPortIndex.3"),
                    Arrays.asList(content.get(0).getOidDescription(), content.get(1).getOidDescription()));
        }
    }

    @Test
    public void mibModulesAndNodes() {
        // Two modules, one parsed and one not, with different upload times; only m1 has a source
        // set.
        MibModule m1 = new MibModule();
        m1.setModuleName("TO-MIB-ONE");
        m1.setSrc("to-one.mib");
        m1.setFileName("to-one.mib");
        m1.setParseSuccess(true);
        m1.setUploadTime(new Date(1000));
        MibModule m2 = new MibModule();
        m2.setModuleName("TO-MIB-TWO");
        m2.setFileName("to-two.mib");
        m2.setParseSuccess(false);
        m2.setUploadTime(new Date(2000));
        mibModules.insertMibModule(m1);
        mibModules.insertMibModule(m2);
        MibModule probe = new MibModule();
        probe.setModuleName("to-mib");
        // The lowercase probe to-mib counts both modules, so the module name match ignores case
        // and matches part of the name.
        assertEquals(Long.valueOf(2), mibModules.countMibModules(probe));
        // Page 1 of size 1 with no sort map returns TO-MIB-TWO.
        assertEquals("TO-MIB-TWO", mibModules.queryMibModules(1, 1, null, probe).get(0).getModuleName());
        // a probe without any filter lists every module
        assertEquals(mibModules.countMibModules(null).intValue(), mibModules.queryMibModules(1, 1000, null, null).size());
        // Lookup by source file finds m1, the only module with a source; counting by name with the
        // parse flag true finds one module.
        assertEquals("TO-MIB-ONE", mibModules.findMibModuleBySrc("to-one.mib").getModuleName());
        assertEquals(Long.valueOf(1), mibModules.countMibModulesby("TO-MIB-ONE", true));

        // Root, child and grandchild in one module; only the child names its parent and carries an
        // index.
        MibNode root = new MibNode();
        root.setOid("1.3.6.1.4.1.98");
        root.setName("toRoot");
        root.setModuleName("TO-MIB-ONE");
        MibNode child = new MibNode();
        child.setOid("1.3.6.1.4.1.98.1");
        child.setName("toChild");
        child.setParentName("toRoot");
        child.setModuleName("TO-MIB-ONE");
        child.setIndex(1);
        MibNode grandChild = new MibNode();
        grandChild.setOid("1.3.6.1.4.1.98.1.1");
        grandChild.setName("toGrandChild");
        grandChild.setModuleName("TO-MIB-ONE");
        mibNodes.batchInsertMibNode(Arrays.asList(root, child, grandChild));
        MibNode childrenOf = new MibNode();
        childrenOf.setOid("1.3.6.1.4.1.98");
        // Asking with the root's OID returns only the direct child, not the grandchild.
        assertEquals(Collections.singletonList("toChild"), names(mibNodes.queryMibNodes(childrenOf)));
        // Name lookup ignores case: TOCHILD finds toChild.
        assertEquals(Collections.singletonList("toChild"), names(mibNodes.queryMibNodes("TOCHILD")));
        // An empty second argument gives null.
        assertNull(mibNodes.queryMibNodes("TO-MIB-ONE", ""));
        mibNodes.removeMibNodesByModule("TO-MIB-ONE");
        // Removing by module clears all three nodes under the 1.3.6.1.4.1.98 head.
        assertEquals(0, mibNodes.queryMibNodesByOidHead("1.3.6.1.4.1.98").size());
        mibModules.deleteMibModule("TO-MIB-TWO");
        assertNull(mibModules.findMibModule("TO-MIB-TWO"));
        LinkedMap<String, String> byName = new LinkedMap<>();
        byName.put("moduleName", "ASC");
        // A LinkedMap keeps the sort keys in insertion order. Sorting by module name ascending,
        // the probe now finds only TO-MIB-ONE, since TO-MIB-TWO was deleted.
        assertEquals("TO-MIB-ONE", mibModules.queryMibModules(1, 10, byName, probe).get(0).getModuleName());
    }

    /**
     * Collects node names in list order.
     */
    private static List<String> names(List<MibNode> list) {
        List<String> names = new ArrayList<>();
        list.forEach(n -> names.add(n.getName()));
        return names;
    }

    @Test
    public void trapAndVarbindAreNamedOnlyByARecordAtAnArcBoundary() {
        String type = "Binding Variable OID";
        // dlinkProducts' OID is a string prefix of the OID ending 171.105.2 but ends mid-arc
        // there; inner's 2.1.1 appears as text inside the OID ending 172.1.1 but not at its start.
        List<TrapOID> records = new ArrayList<>(Arrays.asList(trapOid("tw-1", "1.3.6.1.4.1.171.10", type, "dlinkProducts", 0),
                trapOid("tw-2", "2.1.1", type, "inner", 0)));
        trapOids.sortTrapOIDByLength(records);
        TrapLog log = new TrapLog();
        log.setContent(Arrays.asList(variable("1.3.6.1.4.1.171.105.2", "1", null), variable("1.3.6.1.4.1.171.10.7", "2", null)));
        log.setTrapOid("1.3.6.1.4.1.172.1.1");
        TrapInfo info = new TrapInfo();
        info.setTrapOid("1.3.6.1.4.1.171.105.2");
        // info carries only a trap OID and no content.
        trapOids.translationTrapOid(info, log, records);
        // Neither OID matches a record at an arc boundary, so both keep the raw OID.
        assertEquals(Arrays.asList("1.3.6.1.4.1.171.105.2", "1.3.6.1.4.1.172.1.1"), Arrays.asList(info.getTrapOidName(), log.getTrapOidDescription()));
        // Only the OID ending 171.10.7 continues 171.10 at a full arc, so it becomes
        // dlinkProducts.7.
        assertEquals(Arrays.asList("1.3.6.1.4.1.171.105.2", "dlinkProducts.7"),
                Arrays.asList(log.getContent().get(0).getOidDescription(), log.getContent().get(1).getOidDescription()));
    }
}
