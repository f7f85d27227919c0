/*
 * Declares insert, batch insert, deletion by device ids and lookups by device id or by device id
 * plus profile for ProfileInfo records; the combined lookup returns a single record.
 */
package com.drarano.dview8.database.repository.wireless;

import com.drarano.dview8.common.model.monitor.ProfileInfo;

import java.util.List;

public interface ProfileInfoPersistence {
    //新增
    ProfileInfo insert(ProfileInfo t);
    //批量新增
    List<ProfileInfo> batchInsert(List<ProfileInfo> list);
    //批量删除 指定设备id
    long deleteByDeviceIds(List<String> deviceIds);
    //根据设备id 进行查询
    List<ProfileInfo> selectByDeviceId(String deviceId);
    //根据设备id 和 profile 进行查询
    ProfileInfo selectByDeviceIdAndProfile(String deviceId, String profile);

    void dropData();
}
