/*
 * Passes topology user link reads and writes through to TopoUserLinkPersistence, the only injected
 * collaborator, with an argument guard in front of most calls. The write methods skip the
 * persistence call when Utils.isEmpty reports the list empty, and they return nothing, so a caller
 * cannot tell a skipped write from one that ran. The lookup and paging methods return null for a
 * null argument instead of querying, while queryAll has no guard.
 */
package com.drarano.dview8.database.service.topology.impl;

import com.drarano.dview8.common.model.topology.TopoUserLinkElement;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.topology.TopoUserLinkPersistence;
import com.drarano.dview8.database.service.topology.TopoUserLinkDBService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TopoUserLinkDBServiceImpl implements TopoUserLinkDBService {

    /**
     * Field injection by Spring, which every method relies on; an instance created with new would
     * leave this field null.
     */
    @Autowired
    private TopoUserLinkPersistence topoLinkElementPersistence;

    @Override
    public void addTopoUserLinks(List<TopoUserLinkElement> topoLinkElements) {
        if(!Utils.isEmpty(topoLinkElements)){
            topoLinkElementPersistence.addTopoLinkElements(topoLinkElements);
        }
    }

    @Override
    public void modifyTopoUserLinks(List<TopoUserLinkElement> topoLinkElements) {
        if(!Utils.isEmpty(topoLinkElements)){

            topoLinkElementPersistence.modifyTopoLinkElements(topoLinkElements);
        }
    }

    @Override
    public void removeTopoUserLinks(List<String> linkIds) {
        if(!Utils.isEmpty(linkIds)) {
            topoLinkElementPersistence.removeTopoLinkElements(linkIds);
        }
    }

    @Override
    public TopoUserLinkElement queryTopoUserLinkByLinkId(String linkId) {
        // Only null is rejected here, so an empty string still reaches the persistence lookup.
        if(linkId == null){
            return null;
        }
        return this.topoLinkElementPersistence.queryTopoLinkElementByLinkId(linkId);
    }

    @Override
    public List<TopoUserLinkElement> queryTopoUserLinkByNetworkId(String networkId) {
        if(networkId == null){
            return null;
        }
        return this.topoLinkElementPersistence.queryTopoLinkElementByNetworkId(networkId);
    }

    @Override
    public List<TopoUserLinkElement> queryAll() {
        return this.topoLinkElementPersistence.selectAll();
    }

    @Override
    public List<TopoUserLinkElement> pageLinks(Map<String, Object> searchMap) {
        if(searchMap == null){
            return null;
        }
        return this.topoLinkElementPersistence.selectPageLinks(searchMap);
    }

    @Override
    public Long pageCount(Map<String, Object> searchMap) {

        // A null map gives a null Long rather than zero, so a caller that unboxes the result must
        // check for null first.
        if(searchMap == null){
            return null;
        }
        return this.topoLinkElementPersistence.selectPageCount(searchMap);
    }
}
