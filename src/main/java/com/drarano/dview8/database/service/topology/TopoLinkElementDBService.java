/*
 * Declares the storage operations for topology links. These cover batch add, modify and remove,
 * lookups by link id, node, device port, site, level and network, paged search driven by a search
 * map, and a wipe of all link data. One method goes beyond plain storage: updateDevIntfByLink
 * rewrites device interface records from a set of link changes.
 */
package com.drarano.dview8.database.service.topology;

import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.device.Interface;
import com.drarano.dview8.common.model.topology.TopoLinkElement;
import com.drarano.dview8.common.model.topology.TopoNodeElement;

import java.util.List;
import java.util.Map;

public interface TopoLinkElementDBService {
    
    /**
     * Takes the links being removed and the links being added. In the shown implementation, ports
     * on removed links have their connection fields reset and ports on added links receive the
     * peer's MAC and port name. Every touched interface is saved, and the result is keyed by
     * device id plus port index.
     */
    public Map<String, Interface> updateDevIntfByLink(List<TopoLinkElement> linkOlds, List<TopoLinkElement> linkNews, Map<String, TopoNodeElement> id2TopoNode, Map<String, Device> devId2DeviceMap);
    
    public void addTopoLinkElements(List<TopoLinkElement> topoLinkElements);
    public void modifyTopoLinkElements(List<TopoLinkElement> topoLinkElements);
    public void removeTopoLinkByDeviceIds(List<String> deviceIds);
    public void removeTopoLinkElements(List<String> linkIds);
    List<TopoLinkElement> pageLinks(Map<String, Object> searchMap);
    List<TopoLinkElement> queryLinks(Map<String, Object> searchMap);
    Long pageCount(Map<String, Object> searchMap);
    TopoLinkElement queryTopoLinkElementByLinkId(String linkId);
    List<TopoLinkElement> queryAllUserTopoLinks();
    List<TopoLinkElement> queryTopoLinkElementByNetworkId(String networkId);
    List<TopoLinkElement> queryTopoLinkBySoureceOrTarget(String node);
	TopoLinkElement queryTopoLinkBySoureceAndTarget(String node1, String node2);
	TopoLinkElement queryByDeviceIdAndPort(String deviceId, String portIndex);
	List<TopoLinkElement> queryTopoLinkElementsBySiteAndLevel(String site, String level);
	List<TopoLinkElement> queryConflictTopoLinksByNetworkId(String networkId);
	List<TopoLinkElement> queryConflictTopoLinksBySite(String site);
	List<TopoLinkElement> queryTopoLinksBySourceOrTargetNetwork(String networkId);
	List<TopoLinkElement> queryTopoLinksBySourceAndTargetNetwork(String networkId);
	List<TopoLinkElement> queryTopoLinkElementBySiteId(String siteId);
	List<TopoLinkElement> queryTopoLinkElementByNetworkIds(List<String> networkIds);
	List<TopoLinkElement> queryUserTopoLinksBySiteId(String siteId);
    public void dropData();
}
