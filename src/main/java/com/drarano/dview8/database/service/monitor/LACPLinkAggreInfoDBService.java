/*
 * Declares LACPLinkAggreInfo single and batch adds, reads by one device or a device id list,
 * deletion by device ids returning a long, removeMigrationData and dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.LACPLinkAggreInfo;

import java.util.List;

public interface LACPLinkAggreInfoDBService {

    LACPLinkAggreInfo add(LACPLinkAggreInfo lacpLinkAggreInfo);

    List<LACPLinkAggreInfo> adds(List<LACPLinkAggreInfo> lacpLinkAggreInfo);

    long deleteByDeviceIds(List<String> deviceIds);

    List<LACPLinkAggreInfo> queryByDeviceId(String deviceId);

    public List<LACPLinkAggreInfo> queryByDeviceIds(List<String> deviceIds);

	public void removeMigrationData();

    /**
     * A call with just a list binds to the non-varargs overload above, since Java tries
     * fixed-arity matches before varargs ones.
     */
    public List<LACPLinkAggreInfo> queryByDeviceIds(List<String> deviceIds, String... includeMembers);

	public void dropData();
    
}
