/*
 * Declares storage operations for ProfileInfo records: single and batch add, lookup by device id
 * alone or with a profile name, removal by device ids, and dropping all data.
 */
package com.drarano.dview8.database.service.wireless;

import com.drarano.dview8.common.model.monitor.ProfileInfo;

import java.util.List;

public interface ProfileInfoDBService {

    public ProfileInfo add(ProfileInfo radioInfo);

    public List<ProfileInfo> adds(List<ProfileInfo> radioInfo);

    public long removeByDeviceIds(List<String> deviceIds);
    
    public List<ProfileInfo> queryByDeviceId(String deviceId);
    
    public ProfileInfo queryByDeviceIdAndProfile(String deviceId, String profileName);

    public void dropData();
}
