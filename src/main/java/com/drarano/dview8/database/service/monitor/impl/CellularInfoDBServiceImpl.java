/*
 * Stores and deletes cellular info records through the cellular info persistence. Each write first
 * returns early on null or empty input.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.CellularInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.CellularInfoPersistence;
import com.drarano.dview8.database.service.monitor.CellularInfoDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 蜂窝信息表(CellularInfo)服务类
 *
 */
@Service
public class CellularInfoDBServiceImpl implements CellularInfoDBService{

    @Autowired
    private CellularInfoPersistence cellularInfoPersistence;

    @Override
    public CellularInfo add(CellularInfo model) {
        // A null model is returned as is, and nothing is inserted.
        if (model == null) {
            return model;
        }
        return cellularInfoPersistence.insert(model);
    }

    @Override
    public List<CellularInfo> adds(List<CellularInfo> models) {
        // A null or empty list is handed back unchanged, so the caller gets its own input rather
        // than a persisted result.
        if (Utils.isEmpty(models)) {
            return models;
        }
        return cellularInfoPersistence.batchInsert(models);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty or null id list yields 0 without issuing a delete.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return cellularInfoPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void dropData() {
        cellularInfoPersistence.dropData();
    }
}
