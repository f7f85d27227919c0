/*
 * Declares the storage operations for probe data-version records: adding a batch, replacing one
 * record, updating many by id, and looking them up by probe id alone or by probe id plus data
 * type.
 */
package com.drarano.dview8.database.repository.probe;

import com.drarano.dview8.common.model.probe.ProbeDataVersion;

import java.util.List;

public interface ProbeDataVersionPersistence {

	public void addProbeDataVersion(List<ProbeDataVersion> probeDataVersion);
	public void updateProbeDataVersion(ProbeDataVersion probeDataVersion);
	public void batchUpdateProbeDataVersion(List<ProbeDataVersion> probeDataVersions);
	public List<ProbeDataVersion> queryProbeDataVersionByProbeId(String probeId);
	public ProbeDataVersion queryProbeDataVersionByProbeIdAndDataType(String probeId, String dataType);

}
