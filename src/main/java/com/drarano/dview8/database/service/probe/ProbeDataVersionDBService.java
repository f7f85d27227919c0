/*
 * Declares storage for per-probe data version records: insert, update, batch update, lookup by
 * probe and data type, and creating the starting set for a new probe.
 */
package com.drarano.dview8.database.service.probe;

import com.drarano.dview8.common.model.probe.ProbeDataVersion;

import java.util.List;

public interface ProbeDataVersionDBService {

    void addProbeDataVersion(List<ProbeDataVersion> probeDataVersions);

    void updateProbeDataVersion(ProbeDataVersion probeDataVersion);

    void batchUpdateProbeDataVersion(List<ProbeDataVersion> probeDataVersions);

    List<ProbeDataVersion> queryProbeDataVersionByProbeId(String probeId);

    ProbeDataVersion queryProbeDataVersionByProbeIdAndDataType(String probeId, String dataType);

    /**
     * The implementation creates one record for each DataTypeEnum constant, at version 1.
     */
    void initProbeDataVersionByProbeId(String probeId);
}
