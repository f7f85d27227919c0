/*
 * Declares the storage contract for DiffServiceCodepoint entries: a filtered, paged listing with a
 * count that takes the same example entity, bulk inserts, creates, updates and removals passed as
 * lists, and lookups by id, by code or over a set of ids.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.model.sflow.DiffServiceCodepoint;

import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * 
 * dscp持久层
 *
 */
public interface DiffServiceCodepointPersistence
{
    List<DiffServiceCodepoint> queryDSCPByPage(DiffServiceCodepoint dscp, Integer pageNum, Integer pageSize, Map<String, String> fuzzyQueryMap);

    Integer likeCount(DiffServiceCodepoint dscp);

    void insertDiffServiceCodepoints(List<DiffServiceCodepoint> dscps);

    List<DiffServiceCodepoint> queryAll();

    DiffServiceCodepoint queryDSCP(String id);

    void removeDSCPs(List<String> ids);

    void createDscps(List<DiffServiceCodepoint> dscps);

    void updateDscps(List<DiffServiceCodepoint> dscp);

    DiffServiceCodepoint queryDSCPByCondition(String dscpCode, String excludeId);

    /**
     * Duplicate ids collapse in the Set before the call, and the trailing field-name varargs may
     * be empty.
     */
    List<DiffServiceCodepoint> queryDSCPByDscpCodeBPs(Set<String> classCodeIds, String... fields);

}
