/*
 * Declares storage operations for user topology maps: lookup by site with optional type values, by
 * id, by name or by device id, listing all, a count of stored maps, batch add, modify and remove
 * by id, and a full wipe.
 */
package com.drarano.dview8.database.service.topology;

import com.drarano.dview8.common.model.topology.TopoUserMap;

import java.util.List;

public interface TopologyUserMapDBService {
	public TopoUserMap selectTopoUserById(String siteId, String... type);
	public void addTopologyUsers(List<TopoUserMap> topoUserMaps);
	public void modifyTopologyUser(List<TopoUserMap> topoUserMaps);
	public void removeTopologyUser(List<String> ids);
	public TopoUserMap queryTopologyUserById(String topologyUserId);
	public List<TopoUserMap> queryTopologyUserAll();
	public TopoUserMap queryTopologyUserByName(String topoName);
	public Long queryCountTopologyNum();
	public List<TopoUserMap> queryTopologyUserByDeviceId(String deviceId);
	public void dropData();
}
