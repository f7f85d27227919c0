/*
 * Spring service that implements ProbeDataVersionDBService over an injected
 * ProbeDataVersionPersistence. initProbeDataVersionByProbeId builds a starting version record for
 * each data type and saves them through addProbeDataVersion, which skips empty lists. The other
 * methods forward to the persistence layer, with null or empty guards on single update, insert and
 * lookup by probe.
 */
package com.drarano.dview8.database.service.probe.impl;

import com.drarano.dview8.common.enums.DataTypeEnum;
import com.drarano.dview8.common.model.probe.ProbeDataVersion;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.probe.ProbeDataVersionPersistence;
import com.drarano.dview8.database.service.probe.ProbeDataVersionDBService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProbeDataVersionDBServiceImpl implements ProbeDataVersionDBService {

    private static final Logger log = LoggerFactory.getLogger(ProbeDataVersionDBServiceImpl.class);

    @Autowired
    private ProbeDataVersionPersistence probeDataVersionPersistence;

    @Override
    public void addProbeDataVersion(List<ProbeDataVersion> probeDataVersions) {
        // Null or empty input returns before any insert.
        if (Utils.isEmpty(probeDataVersions)) {
            return;
        }
        probeDataVersionPersistence.addProbeDataVersion(probeDataVersions);
    }

    @Override
    public void updateProbeDataVersion(ProbeDataVersion probeDataVersion) {
        if (probeDataVersion == null) {
            return;
        }
        probeDataVersionPersistence.updateProbeDataVersion(probeDataVersion);
    }

    @Override
    public List<ProbeDataVersion> queryProbeDataVersionByProbeId(String probeId) {
        // An empty probe id returns null without a query.
        if (Utils.isEmpty(probeId)){
            return null;
        }
        return probeDataVersionPersistence.queryProbeDataVersionByProbeId(probeId);
    }

    @Override
    public void initProbeDataVersionByProbeId(String probeId) {
        List<ProbeDataVersion> list = new ArrayList<>();
        try {
            // One record per DataTypeEnum constant. Each gets a fresh UUID as dataId and starts at
            // version 1.
            for (DataTypeEnum dataEnum : DataTypeEnum.values()) {
                ProbeDataVersion probeDataVersion = new ProbeDataVersion();
                probeDataVersion.setDataId(Utils.getUUID());
                probeDataVersion.setDataType(dataEnum);
                probeDataVersion.setDataVersion(1L);
                // The probe id is not checked, so a null or empty id is stored as given.
                probeDataVersion.setProbeId(probeId);
                list.add(probeDataVersion);
            }
            // Goes through addProbeDataVersion, so the insert is skipped only if the list is
            // empty.
            this.addProbeDataVersion(list);
        } catch (Exception e) {
            log.error("init probeDataVersion failed ");
        }
    }

    @Override
    public void batchUpdateProbeDataVersion(List<ProbeDataVersion> probeDataVersions) {

        // The list is forwarded without the null or empty guard that addProbeDataVersion has.
        probeDataVersionPersistence.batchUpdateProbeDataVersion(probeDataVersions);
    }

    @Override
    public ProbeDataVersion queryProbeDataVersionByProbeIdAndDataType(String probeId, String dataType) {

        // Both keys are forwarded unchecked, and dataType is passed as a plain string.
        return probeDataVersionPersistence.queryProbeDataVersionByProbeIdAndDataType(probeId,dataType);
    }


}
