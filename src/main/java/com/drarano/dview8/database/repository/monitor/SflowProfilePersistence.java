package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.SflowProfile;

import java.util.List;

/**
 * sflow配置表的Dao接口层
 */
public interface SflowProfilePersistence {

    /**
     * Declares storage for sflow profile records: lookups by id or id list with optional field
     * selection, void bulk add and update, removal by device list and wholesale, and reads by
     * device list.
     */
    SflowProfile querySflowProfileById(String id);

    /**
     * Void, so updated records are not handed back.
     */
    void updateSflowProfiles(List<SflowProfile> records);

    void addSflowProfiles(List<SflowProfile> records);

    long deleteByDeviceIds(List<String> deviceIds);

    List<SflowProfile> selectByDeviceIds(List<String> deviceIds);

    /**
     * Field names are optional varargs.
     */
    List<SflowProfile> querySflowProfileByIds(List<String> ids, String... fields);

    void dropData();
}
