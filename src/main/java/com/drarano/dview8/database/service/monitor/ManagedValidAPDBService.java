/*
 * Declares ManagedValidAP operations: add one or many, batch updates returning an int, a read by
 * switch id, per-device counts returned as String-to-Object maps, removal by ObjectId or by device
 * ids, and dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.ManagedValidAP;

import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;

public interface ManagedValidAPDBService {
    public void removeById(ObjectId id);

    public ManagedValidAP add(ManagedValidAP managedValidAP);

    public List<ManagedValidAP> adds(List<ManagedValidAP> managedValidAPs);

    public long removeByDeviceIds(List<String> deviceIds);

    public List<ManagedValidAP> queryBySwitchId(String id);

    /**
     * The only method here that declares throws Exception, so callers must catch or rethrow it.
     */
    public List<Map<String, Object>> countManagedApByDevice(List<String> deviceIds) throws Exception;

    public int updates(List<ManagedValidAP> managedValidAPs);

	public void dropData();

}
