/*
 * Declares the storage operations for monitoring probes: lookup, paged and conditional search,
 * insert, update and delete. ProbeDBServiceImpl below implements them over ProbePersistence.
 */
package com.drarano.dview8.database.service.probe;

import com.drarano.dview8.common.dto.monitor.ServiceInfoDto;
import com.drarano.dview8.common.model.probe.Probe;

import java.util.List;
import java.util.Map;

public interface ProbeDBService {

    /**
     * The implementation returns the whole probe, with a null isEnable replaced by true.
     */
    Probe queryIsOnlineById(String probeId);

    void modifyProbes(List<Probe> probes);

    long modifyProbe(Probe probe);

    void modifyProbeLocationAndName(Probe probe);

    void  addProbes(List<Probe> probes);

    void deleteProbeById(String probeId);

    List<Probe> queryProbeWithPage(Probe probe, Integer pageNo, Integer pageSize, Map<String, String> sortMap);

    List<Probe> queryAll();

    Integer likeCount(Probe probe);

    /**
     * Returns the stored probe as it is, without the isEnable default that queryIsOnlineById
     * applies.
     */
    Probe queryProbeByIdUndressed(String id);

    List<Probe> queryByIds(List<String> probeIds);

    Probe queryByName(String displayName);

    Probe queryById(String id);

    Probe queryById(String probeId, String... fields);

    /**
     * True only for a probe that is online, enabled and whose status is "online".
     */
    Boolean checkIsUseable(String probeId);

    List<String> queryProbeIds();

    Long countProbeByConditions(ServiceInfoDto conditions);

    List<Probe> queryProbeByConditions(ServiceInfoDto monitorVo,Integer pageNo,Integer pageSize);

    List<Probe> queryDV7UpgradeProbe() throws Exception;

    void removeMigrationData();

    List<Probe> queryProbeByIp(String ip) throws Exception;

    List<Probe> queryByIds(List<String> probeIds, String... strings);

    String queryLocalProbeId();

}
