/*
 * Declares storage operations for default topology maps: lookup by site with optional type values,
 * by topology id or network id, listing all, batch create, update and delete by site id, removal
 * of migration data, and a full wipe.
 */
package com.drarano.dview8.database.service.topology;

import com.drarano.dview8.common.model.topology.TopoDefaultMap;

import java.util.List;

public interface TopologyDefaultMapDBService {
	public TopoDefaultMap selectTopoById(String siteId, String... type);

	public List<TopoDefaultMap> queryTopologyDefaultAll();

	public void createTopologyDisplays(List<TopoDefaultMap> topoDefaultMaps);

	public void updateTopologyDisplays(List<TopoDefaultMap> topoDefaultMaps);
	
	public void deleteTopologyDisplays(List<String> siteIds);

	public TopoDefaultMap queryTopologyDisplayById(String topoId);
	
	public TopoDefaultMap queryTopologyDisplayByNetworkId(String networkId);
	
	public void removeMigrationData();

	public void dropData();
}
