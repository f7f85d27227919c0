/*
 * Declares storage operations for topology nodes: batch add, modify and remove by node id, lookup
 * of one node or of all nodes in a network, and a wipe of all node data.
 */
package com.drarano.dview8.database.service.topology;

import com.drarano.dview8.common.model.topology.TopoNodeElement;

import java.util.List;

public interface TopoNodeElementDBService {
    public void addTopoNodeElements(List<TopoNodeElement> topoNodeElements);
    public void modifyTopoNodeElements(List<TopoNodeElement> topoNodeElements);
    public void removeTopoNodeElements(List<String> nodeIds);
    public TopoNodeElement queryTopoNodeElementByNodeId(String nodeId);
    public List<TopoNodeElement> queryTopoNodeElementByNetworkId(String networkId);
    public void dropData();
}
