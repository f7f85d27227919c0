/*
 * Spring service that passes DiffServiceCodepoint reads and writes straight through to the
 * injected DiffServiceCodepointPersistence, with light input handling. The paged query fills in
 * default page number, size and sort order before delegating. The single-id lookup returns null
 * for a null id without touching the store, and createDiffServiceCodepoints skips the call for an
 * empty list. Every other method forwards its arguments unchanged.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.model.sflow.DiffServiceCodepoint;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.sflow.DiffServiceCodepointPersistence;
import com.drarano.dview8.database.service.sflow.DiffServiceCodepointDBService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DiffServiceCodepointDBServiceImpl implements DiffServiceCodepointDBService {


    @Autowired
    private DiffServiceCodepointPersistence diffServiceCodepointPersistence;


    @Override
    public void createDiffServiceCodepoints(List<DiffServiceCodepoint> diffServiceCodepoints) {
        // The persistence insert is called only when Utils.isEmpty reports the list non-empty, so
        // an empty batch never reaches the store; createDscps below forwards its list without this
        // check.
        if (!Utils.isEmpty(diffServiceCodepoints)) {
            this.diffServiceCodepointPersistence.insertDiffServiceCodepoints(diffServiceCodepoints);
        }
    }

    @Override
    public List<DiffServiceCodepoint> queryDSCPByPage(DiffServiceCodepoint diffServiceCodepoint, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // Paging is normalised before delegation: a missing or non-positive size becomes 10 and a
        // missing or non-positive page becomes 1. For example, pageNo=0 and pageSize=-5 are sent
        // on as page 1 of 10 rows.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        // With no sort keys given, results are ordered by createTime descending. A fresh
        // insertion-ordered LinkedMap is built, so a caller's empty map is replaced rather than
        // filled in.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("createTime", "DESC");
        }
        return this.diffServiceCodepointPersistence.queryDSCPByPage(diffServiceCodepoint, pageNo, pageSize, sorts);
    }

    @Override
    public Integer likeCount(DiffServiceCodepoint diffServiceCodepoint) {
        return this.diffServiceCodepointPersistence.likeCount(diffServiceCodepoint);
    }


    @Override
    public List<DiffServiceCodepoint> queryAll() {
        return diffServiceCodepointPersistence.queryAll();
    }


    @Override
    public DiffServiceCodepoint queryDSCP(String id) {
        // A null id short-circuits to null without a store query.
        if (id == null) {
            return null;
        }

        return this.diffServiceCodepointPersistence.queryDSCP(id);
    }

    @Override
    public void removeDSCPs(List<String> ids) {
        this.diffServiceCodepointPersistence.removeDSCPs(ids);
    }

    @Override
    public void createDscps(List<DiffServiceCodepoint> diffServiceCodepointList) {
        this.diffServiceCodepointPersistence.createDscps(diffServiceCodepointList);
    }

    @Override
    public void updateDscps(List<DiffServiceCodepoint> diffServiceCodepointList) {
        this.diffServiceCodepointPersistence.updateDscps(diffServiceCodepointList);
    }

    @Override
    public DiffServiceCodepoint queryDSCPByCondition(String dscpName, String codePointBinary) {
        return this.diffServiceCodepointPersistence.queryDSCPByCondition(dscpName, codePointBinary);
    }

    @Override
    public List<DiffServiceCodepoint> queryDSCPByDscpCodeBPs(final Set<String> dscpSet, String... fields) {
        return this.diffServiceCodepointPersistence.queryDSCPByDscpCodeBPs(dscpSet, fields);
    }
}
