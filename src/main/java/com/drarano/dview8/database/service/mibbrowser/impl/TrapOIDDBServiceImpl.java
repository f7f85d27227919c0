/*
 * Resolves the OID of a received trap, and of each of its binding variables, to descriptions taken
 * from stored trap OID records, and passes every create, read, update, delete, paging and count
 * call through to TrapOIDPersistence. Matching in translationTrapOid uses isOidPrefix, so a record
 * matches when its OID equals the target or is an ancestor ending at an arc boundary, and the
 * first match in list order wins. Callers sort records with sortTrapOIDByLength first, which puts
 * longer OIDs ahead so the most specific record is used. A TrapInfo and a TrapLog are resolved
 * independently by identical logic, and either may be null.
 */
package com.drarano.dview8.database.service.mibbrowser.impl;

import com.drarano.dview8.common.model.event.TrapLog;
import com.drarano.dview8.common.model.mib.TrapBindingVariable;
import com.drarano.dview8.common.model.mib.TrapOID;
import com.drarano.dview8.common.model.report.TrapInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.mibbrowser.TrapOIDPersistence;
import com.drarano.dview8.database.service.mibbrowser.TrapOIDDBService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TrapOIDDBServiceImpl implements TrapOIDDBService
{
    /**
     * Injected by Spring; every method except sortTrapOIDByLength and translationTrapOid delegates
     * to it.
     */
    @Autowired
    private TrapOIDPersistence trapOIDPersistence;

    @Override
    public List<TrapOID> queryTrapOidsByType(String oidType)
    {
        return trapOIDPersistence.selectTrapOIDsByType(oidType);
    }

    @Override
    public void sortTrapOIDByLength(List<TrapOID> allOids)
    {
        // Sorts the caller's list in place and returns nothing. The comparator reads each OID's
        // length, so a record with a null OID throws NullPointerException here even though
        // translationTrapOid skips such records; records of equal length keep their relative order
        // because Collections.sort is stable.
        Collections.sort(allOids, new SortByLengthComparator());
    }

    @Override
    public void translationTrapOid(TrapInfo reportTrap, TrapLog trapLog, List<TrapOID> trapOids)
    {
        // With no records, returns before touching either target, so their description fields are
        // not even defaulted to the raw OIDs.
        if (Utils.isEmpty(trapOids))
        {
            return;
        }

        // Only records whose type equals "Binding Variable OID" exactly are searched for binding
        // variables; the trap OID itself is matched against every record, whatever its type.
        List<TrapOID> bindVarOids = new ArrayList<>();
        for (TrapOID trapOid : trapOids) {
            if ("Binding Variable OID".equals(trapOid.getType())) {
                bindVarOids.add(trapOid);
            }
        }

        if (reportTrap != null)
        {

            // Defaults the name to the raw OID, so a trap with no matching record still shows its
            // OID; a match below overwrites it.
            reportTrap.setTrapOidName(reportTrap.getTrapOid());
            // Gives the trap a new list when its content is empty, so the binding-variable loop
            // below always has a list to walk.
            if (Utils.isEmpty(reportTrap.getContent()))
            {
                reportTrap.setContent(new ArrayList<>());
            }

            for (TrapOID trapOid : trapOids)
            {
                if (trapOid.getOid() == null)
                {
                    continue;
                }
                // The record must be the OID or an ancestor at an arc boundary, and the first hit
                // wins, so list order decides. Sorting longest first with sortTrapOIDByLength makes
                // the most specific OID win.
                if (reportTrap.getTrapOid() != null && isOidPrefix(reportTrap.getTrapOid(), trapOid.getOid()))
                {
                    reportTrap.setTrapOidName(trapOid.getDescription());
                    break;
                }
            }


            for (TrapBindingVariable bindingVariable : reportTrap.getContent())
            {
                // Each variable starts with its raw OID and value as descriptions; a matching
                // record below overwrites the OID text and, when its value table matches, the
                // value text.
                bindingVariable.setOidDescription(bindingVariable.getOid());
                bindingVariable.setValueDescription(bindingVariable.getValue());

                for (TrapOID trapOid : bindVarOids)
                {
                    if (trapOid.getOid() == null)
                    {
                        continue;
                    }

                    if (bindingVariable.getOid() != null && isOidPrefix(bindingVariable.getOid(), trapOid.getOid()))
                    {
                        String bindingVarOid = bindingVariable.getOid();
                        // The part of the variable's OID after the record OID is kept as an index.
                        // Example: record 1.3.6.1.2.1.2.2.1.1 and variable 1.3.6.1.2.1.2.2.1.1.7
                        // give ".7", so the description gets ".7" appended; an exact match gives
                        // an empty suffix and the bare description.
                        String indexStr = bindingVarOid.substring(trapOid.getOid().length(), bindingVariable.getOid().length());
                        if (Utils.isEmpty(indexStr))
                        {
                            bindingVariable.setOidDescription(trapOid.getDescription());
                        }
                        else
                        {
                            bindingVariable.setOidDescription(trapOid.getDescription() + indexStr);
                        }
                        // The first matching record wins, with or without a value table.
                        if (Utils.isEmpty(trapOid.getBindingVariables()))
                        {
                            break;
                        }
                        // Values compare ignoring case, and the loop does not stop at a hit, so
                        // when several table entries match, the last one's description is kept.
                        for (TrapBindingVariable trapBindingVariable : trapOid.getBindingVariables())
                        {
                            if (trapBindingVariable == null || trapBindingVariable.getValue() == null)
                            {
                                continue;
                            }
                            if (trapBindingVariable.getValue().equalsIgnoreCase(bindingVariable.getValue()))
                            {
                                bindingVariable.setValueDescription(trapBindingVariable.getValueDescription());
                            }
                        }
                        break;
                    }
                }
            }
        }

        if (trapLog != null)
        {

            // Same defaulting as for reportTrap; the log is resolved on its own against the same
            // records, so passing both gives each the same descriptions for the same OIDs.
            trapLog.setTrapOidDescription(trapLog.getTrapOid());
            if (Utils.isEmpty(trapLog.getContent()))
            {
                trapLog.setContent(new ArrayList<>());
            }

            for (TrapOID trapOid : trapOids)
            {
                if (trapOid.getOid() == null)
                {
                    continue;
                }
                // Same first-match prefix rule as for reportTrap, so list order matters here too.
                if (trapLog.getTrapOid() != null && isOidPrefix(trapLog.getTrapOid(), trapOid.getOid()))
                {
                    trapLog.setTrapOidDescription(trapOid.getDescription());
                    break;
                }
            }

            // Binding variables of the log go through the same default, prefix match, index suffix
            // and case-insensitive value lookup as the reportTrap loop above.
            for (TrapBindingVariable bindingVariable : trapLog.getContent())
            {
                bindingVariable.setOidDescription(bindingVariable.getOid());
                bindingVariable.setValueDescription(bindingVariable.getValue());

                for (TrapOID trapOid : bindVarOids)
                {
                    if (trapOid.getOid() == null)
                    {
                        continue;
                    }

                    if (bindingVariable.getOid() != null && isOidPrefix(bindingVariable.getOid(), trapOid.getOid()))
                    {
                        String bindingVarOid = bindingVariable.getOid();
                        String indexStr = bindingVarOid.substring(trapOid.getOid().length(), bindingVariable.getOid().length());
                        if (Utils.isEmpty(indexStr))
                        {
                            bindingVariable.setOidDescription(trapOid.getDescription());
                        }
                        else
                        {
                            bindingVariable.setOidDescription(trapOid.getDescription() + indexStr);
                        }
                        // The first matching record wins, exactly as in the reportTrap branch.
                        if (Utils.isEmpty(trapOid.getBindingVariables()))
                        {
                            break;
                        }
                        for (TrapBindingVariable trapBindingVariable : trapOid.getBindingVariables())
                        {
                            if (trapBindingVariable == null || trapBindingVariable.getValue() == null)
                            {
                                continue;
                            }
                            if (trapBindingVariable.getValue().equalsIgnoreCase(bindingVariable.getValue()))
                            {
                                bindingVariable.setValueDescription(trapBindingVariable.getValueDescription());
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void createTrapOID(TrapOID trapOid)
    {
        trapOIDPersistence.insert(trapOid);
    }

    @Override
    public void createBatchTrapOID(List<TrapOID> trapOids)
    {
        trapOIDPersistence.batchInsert(trapOids);
    }

    @Override
    public void removeTrapOIDById(String bid)
    {
        trapOIDPersistence.deleteById(bid);
    }

    @Override
    public void removeBatchTrapOIDById(List<String> ids)
    {
        trapOIDPersistence.deleteAll(ids);
    }

    @Override
    public void modifyTrapOID(TrapOID trapOid)
    {
        // A null record or empty id returns without writing, because the update is keyed by id;
        // the caller gets no signal that nothing changed.
        if (trapOid == null || Utils.isEmpty(trapOid.getId()))
        {
            return;
        }
        trapOIDPersistence.updateById(trapOid);
    }

    @Override
    public void modifyBatchTrapOID(List<TrapOID> trapOids)
    {
        // An empty list returns without calling the persistence layer.
        if (Utils.isEmpty(trapOids))
        {
            return;
        }
        trapOIDPersistence.batchUpdateById(trapOids);
    }

    @Override
    public TrapOID queryTrapOIDById(String bid)
    {
        return trapOIDPersistence.selectById(bid);
    }

    @Override
    public List<TrapOID> likeByOid(String oid)
    {
        // An empty OID gives null rather than an empty list, so callers must check for null;
        // queryByOid and queryInOids follow the same rule.
        if (Utils.isEmpty(oid))
        {
            return null;
        }
        return trapOIDPersistence.selectTrapOIDByOid(oid);
    }

    @Override
    public List<TrapOID> queryTrapOIDByPage(String searchText, String type, String description, Integer pageNo, Integer pageSize, Map<String, String> sorts)
    {
        // With no sort map, or an empty one, results are ordered by updateTime descending; a fresh
        // LinkedMap is built, so the caller's map is not modified.
        if (sorts == null || sorts.isEmpty())
        {
            sorts = new LinkedMap<>();
            sorts.put("updateTime", "DESC");
        }

        return this.trapOIDPersistence.selectTrapOIDByPage(searchText, type, description, pageNo, pageSize, sorts);
    }

    @Override
    public Long countTrapOIDByPage(String searchText, String type, String description)
    {
        return this.trapOIDPersistence.countTrapOIDByPage(searchText, type, description);
    }

    /**
     * True when prefix equals oid or ends at an arc boundary of oid.
     */
    private static boolean isOidPrefix(String oid, String prefix)
    {
        // Example: for oid 1.3.6.1.4.1.10 and prefix 1.3.6.1.4.1.1, startsWith passes but the next
        // character is '0', so there is no match; prefix 1.3.6.1.4.1 is followed by '.', so it
        // matches. The length test runs before charAt, which keeps the index in range when the two
        // strings are equal.
        return oid.startsWith(prefix)
                && (oid.length() == prefix.length() || prefix.endsWith(".") || oid.charAt(prefix.length()) == '.');
    }

    /**
     * Orders trap OIDs so that longer OIDs come first.
     */
    private class SortByLengthComparator implements Comparator<TrapOID> {

        @Override
        public int compare(TrapOID o1, TrapOID o2) {

            // Any true ancestor OID is strictly shorter than its descendant, so ordering by string
            // length alone puts every descendant ahead of its ancestors; unrelated OIDs of equal
            // length compare as 0.
            if (o1.getOid().length() > o2.getOid().length()) {
                return -1;
            } else if (o1.getOid().length() == o2.getOid().length()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    public List<TrapOID> queryByOid(String oid)
    {
        if (Utils.isEmpty(oid))
        {
            return null;
        }
        return trapOIDPersistence.selectByOid(oid);
    }

    @Override
    public List<TrapOID> queryInOids(List<String> oids)
    {
        if (Utils.isEmpty(oids))
        {
            return null;
        }
        return trapOIDPersistence.selectTrapOIDInOids(oids);
    }

    @Override
    public TrapOID queryOneByOid(String oid)
    {
        // Unlike queryByOid, no empty-OID check is made; the argument goes straight to the
        // persistence layer.
        return trapOIDPersistence.selectOneByOid(oid);
    }

    @Override
    public void removeMigrationData() {
        this.trapOIDPersistence.removeMigrationData();
    }

}
