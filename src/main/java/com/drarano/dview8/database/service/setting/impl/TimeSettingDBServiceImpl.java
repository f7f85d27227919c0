/*
 * Spring service that reads a named time setting through TimeSettingPersistence after screening
 * the name.
 */
package com.drarano.dview8.database.service.setting.impl;

import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.setting.TimeSettingPersistence;
import com.drarano.dview8.database.service.setting.TimeSettingDBService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TimeSettingDBServiceImpl implements TimeSettingDBService {

    @Autowired
    private TimeSettingPersistence timeSettingPersistence;
    

    @Override
    public Long queryByName(String name) {
        
        // A name that Utils.isEmpty rejects returns null at once, so callers must handle a null
        // result even though no store lookup ran.
        if(Utils.isEmpty(name)) {
            return null;
        }

        return timeSettingPersistence.selectByName(name);
    }
    
}
