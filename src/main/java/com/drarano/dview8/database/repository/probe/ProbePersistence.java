/*
 * Declares the storage operations for probe records: lookup by id, name, IP or id list; filtered,
 * paged and sorted listing with a matching count; full or partial updates; insertion; deletion;
 * and removal of migration entries. Callers that page a filtered list pair it with the count
 * method that takes the same filter object, so likeCount goes with queryProbeWithPage and
 * countProbeByConditions goes with selectProbeByConditions.
 */
package com.drarano.dview8.database.repository.probe;

import com.drarano.dview8.common.dto.monitor.ServiceInfoDto;
import com.drarano.dview8.common.model.probe.Probe;

import java.util.List;
import java.util.Map;

public interface ProbePersistence {
	
	public Probe selectProbeById(String probeId);
	public void updateProbes(List<Probe> probes);
	public long updateProbeById(Probe probe);
	public void updateProbeLocationAndName(Probe probe);
	public void insertProbes(List<Probe> probes);
	public void deleteProbeById(String probeId);
	public List<Probe> queryAll();
	public Integer likeCount(Probe probe);
	public List<Probe> queryProbeWithPage(Probe probe, Integer startNum, Integer pageSize, Map<String, String> paramsMap);
	public List<Probe> selectAllByIds(List<String> probeIPorIds);
	public Probe selectByName(String name);
	public Long countProbeByConditions(ServiceInfoDto serviceInfoDto);
	public List<Probe> selectProbeByConditions(ServiceInfoDto serviceInfoDto, Integer pageNo, Integer pageSize);
	public List<Probe> queryDV7UpgradeProbe();
	public void removeMigrationData();
	public List<Probe> selectByIp(String corePrimaryIp);
	public List<Probe> queryByIds(List<String> ids, String... fields);
	public String queryLocalProbeId();
	public Probe queryById(String probeId, String... fields);

}
