/*
 * Implements topology node storage as thin guards over TopoNodeElementPersistence. Batch writes
 * skip the persistence call when Utils.isEmpty reports the list empty, and single-value lookups
 * return null for a null id. dropData delegates unconditionally.
 */
package com.drarano.dview8.database.service.topology.impl;

import com.drarano.dview8.common.model.topology.TopoNodeElement;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.topology.TopoNodeElementPersistence;
import com.drarano.dview8.database.service.topology.TopoNodeElementDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TopoNodeElementDBServiceImpl implements TopoNodeElementDBService {
	
	@Autowired
	private TopoNodeElementPersistence topoNodeElementPersistence;
	
	
	
	/**
	 * Uses the same empty-batch guard as modify and remove below. An empty list is a silent no-op,
	 * not an error.
	 */
	@Override
	public void addTopoNodeElements(List<TopoNodeElement> topoNodeElements) {
		if(!Utils.isEmpty(topoNodeElements)){
			topoNodeElementPersistence.addTopoNodeElements(topoNodeElements);
		}
	}

	@Override
	public void modifyTopoNodeElements(List<TopoNodeElement> topoNodeElements) {
		if(!Utils.isEmpty(topoNodeElements)){
			topoNodeElementPersistence.modifyTopoNodeElements(topoNodeElements);
		}
	}

	@Override
	public void removeTopoNodeElements(List<String> nodeIds) {
		if(!Utils.isEmpty(nodeIds)){
			topoNodeElementPersistence.removeTopoNodeElements(nodeIds);
		}
	}
	
	/**
	 * Only null is rejected, so an empty node id is still passed to the persistence query.
	 */
	@Override
	public TopoNodeElement queryTopoNodeElementByNodeId(String nodeId) {
		if(nodeId == null){
			return null;
		}
		return topoNodeElementPersistence.queryTopoNodeElementByNodeId(nodeId);
	}
	
	/**
	 * Returns null, not an empty list, for a null network id.
	 */
	@Override
	public List<TopoNodeElement> queryTopoNodeElementByNetworkId(String networkId){
		if(networkId == null){
			return null;
		}
		return topoNodeElementPersistence.queryTopoNodeElementByNetworkId(networkId) ;
	}

	@Override
	public void dropData() {
		topoNodeElementPersistence.dropData();
	}
	
}
