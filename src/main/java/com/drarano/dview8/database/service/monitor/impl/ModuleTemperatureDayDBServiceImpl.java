/*
 * Day-level module temperature service that forwards to its persistence, with guards only on the
 * query and the batch insert.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.ModuleTemperatureDayPersistence;
import com.drarano.dview8.database.service.monitor.ModuleTemperatureDayDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Description: 板卡温度 Day 值服务类实现类
 */
@Service
public class ModuleTemperatureDayDBServiceImpl implements ModuleTemperatureDayDBService {
    @Autowired
    private ModuleTemperatureDayPersistence moduleTemperatureDayPersistence;


    @Override
    public List<ModuleTemperatureDay> queryByDeviceId(String deviceId, Date startTime, Date endTime) {
        // A null or empty device id gives a new empty list instead of reaching the store.
        if(Utils.isEmpty(deviceId)) {
            return new ArrayList<>();
        }
        return moduleTemperatureDayPersistence.queryByDeviceId(deviceId, startTime, endTime);
    }

    @Override
    public void removeMigrationData() {
        moduleTemperatureDayPersistence.removeMigrationData();
    }

    @Override
    public void adds(List<ModuleTemperatureDay> list) {
        // Null or empty batches are skipped without a store call, and the insert's result is not
        // passed back.
        if(!Utils.isEmpty(list)){
            moduleTemperatureDayPersistence.batchInsert(list);
        }
    }

    @Override
    public void dropData() {
        moduleTemperatureDayPersistence.dropData();
    }


}
