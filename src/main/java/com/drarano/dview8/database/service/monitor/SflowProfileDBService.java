/*
 * Declares the storage operations for SflowProfile records. It covers lookup by one id or several,
 * batch add and update, deletion by device, saving configuration for a device and IP from a JSON
 * object, and clearing of stored data.
 */
package com.drarano.dview8.database.service.monitor;

import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.monitor.SflowProfile;

import java.util.List;

public interface SflowProfileDBService {

    SflowProfile querySflowProfileById(String id);

    void addSflowProfiles(List<SflowProfile> sflowProfiles);

    void updateSflowProfiles(List<SflowProfile> sflowProfiles);

    long removeByDeviceIds(List<String> deviceIds);

    /**
     * The server details arrive as a fastjson JSONObject rather than as a typed model.
     */
    void saveSFlowConfigInfo(String deviceId, String ip, JSONObject serverInfo);

    List<SflowProfile> querySflowProfileByIds(List<String> profileIds);

    /**
     * A call with only the id list binds to the one-argument overload, so this form is used only
     * when ext strings are supplied.
     */
    List<SflowProfile> querySflowProfileByIds(List<String> profileIds, String... ext);

    void dropData();
}
