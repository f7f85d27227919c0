/*
 * Spring service that implements ProbeDBService over an injected ProbePersistence. Before each
 * insert or update, it recomputes the ipAlias and coreServerIpAlias fields from the current IP
 * values. On the read paths it treats a null isEnable as true, and checkIsUseable builds on that
 * to test whether a probe can be used. Empty input usually short-circuits to null, 0, false or an
 * empty list, depending on the method.
 */
package com.drarano.dview8.database.service.probe.impl;

import com.drarano.dview8.common.dto.monitor.ServiceInfoDto;
import com.drarano.dview8.common.model.probe.Probe;
import com.drarano.dview8.common.utils.IpUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.probe.ProbePersistence;
import com.drarano.dview8.database.service.probe.ProbeDBService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProbeDBServiceImpl implements ProbeDBService {

    @Autowired
    private ProbePersistence probePersistence;

    @Override
    public Probe queryIsOnlineById(String probeId) {
        if(Utils.isEmpty(probeId)){
            return null;
        }
        Probe probe = probePersistence.selectProbeById(probeId);
        if(probe == null){
            return probe;
        }
        // A null isEnable is written back to the probe as true, so callers always see a non-null
        // flag after this method. A stored false stays false.
        boolean isEnable = probe.getIsEnable() == null? true:probe.getIsEnable();
        probe.setIsEnable(isEnable);

        return probe;
    }

    @Override
    public void modifyProbes(List<Probe> probes) {
        if(!Utils.isEmpty(probes)){
            for (Probe probe:probes) {
                if(null != probe){
                    // The aliases are derived from the IPs with IpUtils.formatIp2Ipv6NoColon on
                    // every write, so they stay in step with the current addresses. Null entries
                    // are skipped here but remain in the list handed to updateProbes.
                    probe.setIpAlias(IpUtils.formatIp2Ipv6NoColon(probe.getIp()));
                    probe.setCoreServerIpAlias(IpUtils.formatIp2Ipv6NoColon(probe.getCoreServerIp()));
                }
            }
            probePersistence.updateProbes(probes);
        }

    }

    @Override
    public long modifyProbe(Probe probe) {
        // The aliases are refreshed before updateProbeById. A null probe returns 0 without a
        // write.
        if(probe != null){
            probe.setIpAlias(IpUtils.formatIp2Ipv6NoColon(probe.getIp()));
            probe.setCoreServerIpAlias(IpUtils.formatIp2Ipv6NoColon(probe.getCoreServerIp()));
            return probePersistence.updateProbeById(probe);
        }

        return 0;
    }

    @Override
    public void addProbes(List<Probe> probes) {
        if(!Utils.isEmpty(probes)){
            for (Probe probe:probes) {
                if(null != probe){
                    // Same alias derivation as the update paths, so inserted probes get their
                    // aliases from the start.
                    probe.setIpAlias(IpUtils.formatIp2Ipv6NoColon(probe.getIp()));
                    probe.setCoreServerIpAlias(IpUtils.formatIp2Ipv6NoColon(probe.getCoreServerIp()));
                }
            }
            probePersistence.insertProbes(probes);
        }

    }

    @Override
    public void deleteProbeById(String probeId) {
        if(!Utils.isEmpty(probeId)){
            probePersistence.deleteProbeById(probeId);
        }

    }

    @Override
    public Integer likeCount(Probe probe) {
        return probePersistence.likeCount(probe);
    }

    @Override
    public List<Probe> queryProbeWithPage(Probe probe, Integer pageNo, Integer pageSize, Map<String, String> sortMap) {
        // A null or non-positive pageNo becomes 1 and pageSize becomes 10. The sort map is passed
        // through without a default.
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }
        if(pageNo == null || pageNo <= 0){
            pageNo = 1;
        }
        return probePersistence.queryProbeWithPage(probe,pageNo,pageSize,sortMap);
    }

    @Override
    public List<Probe> queryAll() {
        List<Probe> list = probePersistence.queryAll();
        // A null or empty result is returned as it is.
        if(Utils.isEmpty(list)){
            return list;
        }
        for (Probe probe : list) {
            // The same null-to-true isEnable default as queryIsOnlineById, applied to each probe
            // in the list.
            boolean isEnable = probe.getIsEnable() == null? true:probe.getIsEnable();
            probe.setIsEnable(isEnable);
        }

        return list;
    }

    @Override
    public void modifyProbeLocationAndName(Probe probe) {
        // The probe is passed on without recomputing its aliases.
        probePersistence.updateProbeLocationAndName(probe);

    }

    @Override
    public Probe queryProbeByIdUndressed(String id) {
        return probePersistence.selectProbeById(id);
    }

    @Override
    public List<Probe> queryByIds(List<String> probeIds) {
        return probePersistence.selectAllByIds(probeIds);
    }

    @Override
    public Probe queryByName(String displayName) {
        if(Utils.isEmpty(displayName)){
            return null;
        }
        return probePersistence.selectByName(displayName);
    }

    @Override
    public Probe queryById(String id) {
        // Only null is rejected here. An empty string still reaches selectProbeById, while the
        // overload taking fields rejects it through Utils.isEmpty.
        if(id == null){
            return null;
        }
        return probePersistence.selectProbeById(id);
    }


    @Override
    public Boolean checkIsUseable(String probeId){
        if(Utils.isEmpty(probeId)){
            return false;
        }
        // This goes through queryIsOnlineById, so a null isEnable counts as enabled. For example,
        // isOnline true, isEnable null and status "online" give true. The same probe with any
        // other status gives false.
        Probe probe = this.queryIsOnlineById(probeId);
        if(probe!=null &&probe.getIsOnline()!=null&&probe.getIsOnline()&&probe.getIsEnable()!=null&&probe.getIsEnable()){
           return "online".equals(probe.getStatus());
        }
        return false;
    }

    @Override
    public List<String> queryProbeIds() {

        // Returns null, not an empty list, when no probes are stored. Null entries in the result
        // are skipped.
        List<Probe> probes = probePersistence.queryAll();
        if(Utils.isEmpty(probes)){
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (Probe probe: probes) {
           if(probe == null){
               continue;
           }
            ids.add(probe.getProbeId());
        }
        return ids;
    }

    @Override
    public Long countProbeByConditions(ServiceInfoDto condition) {
        // Without any ids in the condition, the method returns 0 without counting.
        if(null == condition || Utils.isEmpty(condition.getIds())){
            return 0L;
        }
        return probePersistence.countProbeByConditions(condition);
    }

    @Override
    public List<Probe> queryProbeByConditions(ServiceInfoDto monitorVo,Integer pageNo,Integer pageSize) {
        // Without any ids, the method returns null. Otherwise it applies the same paging defaults
        // as queryProbeWithPage.
        if(null == monitorVo || Utils.isEmpty(monitorVo.getIds())){
            return null;
        }
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }
        if(pageNo == null || pageNo <= 0){
            pageNo = 1;
        }
        return probePersistence.selectProbeByConditions(monitorVo,pageNo,pageSize);
    }

    @Override
    public List<Probe> queryDV7UpgradeProbe() throws Exception {
        return probePersistence.queryDV7UpgradeProbe();
    }

    @Override
    public void removeMigrationData() {
        probePersistence.removeMigrationData();
    }

    @Override
    public List<Probe> queryProbeByIp(String ip) throws Exception {
        return probePersistence.selectByIp(ip);
    }


    @Override
    public List<Probe> queryByIds(List<String> probeIds, String... fields) {
        // An empty id list returns a new empty list, unlike queryByIds in the notification rule
        // service, which returns null.
        if(Utils.isEmpty(probeIds)){
            return new ArrayList<>();
        }
        return probePersistence.queryByIds(probeIds,fields);
    }

    @Override
    public String queryLocalProbeId() {
        return probePersistence.queryLocalProbeId();
    }

    @Override
    public Probe queryById(String probeId, String... fields) {
        if(Utils.isEmpty(probeId)){
            return null;
        }
        return probePersistence.queryById(probeId, fields);
    }


}
