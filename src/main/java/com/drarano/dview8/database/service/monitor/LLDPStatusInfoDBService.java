/*
 * Declares LLDPStatusInfo single and batch adds, reads by one device or a list of device ids,
 * deletion by device ids returning a long, and dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.LLDPStatusInfo;

import java.util.List;

public interface LLDPStatusInfoDBService {

    public LLDPStatusInfo add(LLDPStatusInfo lldpStatusInfos);

    public List<LLDPStatusInfo> adds(List<LLDPStatusInfo> lldpStatusInfos);

    public long deleteByDeviceIds(List<String> deviceIds);

    public List<LLDPStatusInfo> queryByDeviceId(String deviceId);

    public List<LLDPStatusInfo> queryByDeviceIds(List<String> deviceIds);

    /**
     * Chosen when a second argument is passed; a list alone resolves to the fixed-arity overload
     * above.
     */
    public List<LLDPStatusInfo> queryByDeviceIds(List<String> deviceIds, String... includeMembers);

	public void dropData();
}
