/*
 * Declares storage operations for user-defined topology links: batch add, modify and remove by
 * link id, lookup by link id or network, listing all, and a paged search pair, pageLinks and
 * pageCount, both driven by a search map.
 */
package com.drarano.dview8.database.service.topology;

import com.drarano.dview8.common.model.topology.TopoUserLinkElement;

import java.util.List;
import java.util.Map;

public interface TopoUserLinkDBService {
    public void addTopoUserLinks(List<TopoUserLinkElement> topoUserLinks);
    public void modifyTopoUserLinks(List<TopoUserLinkElement> topoUserLinks);
    public void removeTopoUserLinks(List<String> linkIds);
    public TopoUserLinkElement queryTopoUserLinkByLinkId(String linkId);
    public List<TopoUserLinkElement> queryTopoUserLinkByNetworkId(String networkId);
    public List<TopoUserLinkElement> queryAll();
	List<TopoUserLinkElement> pageLinks(Map<String, Object> searchMap);
	Long pageCount(Map<String, Object> searchMap);
}
