/*
 * Implements topology link storage on top of TopoLinkElementPersistence and keeps device interface
 * records in step with link changes. Most methods are guards that skip a write, or return null,
 * when the input is null or empty, and otherwise delegate to the persistence layer. The interface
 * sync runs the old links and then the new links through a shared helper. For each link the helper
 * resolves each end's device MAC, picks the port pairs (one per member for LACP links), loads the
 * interfaces with numeric port indexes and edits their connection fields. The edited interfaces
 * collect in one map, which is saved in a single batch and returned.
 */
package com.drarano.dview8.database.service.topology.impl;

import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.device.Interface;
import com.drarano.dview8.common.model.topology.LacpLink;
import com.drarano.dview8.common.model.topology.TopoLinkElement;
import com.drarano.dview8.common.model.topology.TopoLinkPort;
import com.drarano.dview8.common.model.topology.TopoNodeElement;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.topology.TopoLinkElementPersistence;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.device.InterfaceDBService;
import com.drarano.dview8.database.service.topology.TopoLinkElementDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TopoLinkElementDBServiceImpl implements TopoLinkElementDBService {
	
	/**
	 * Consulted only when neither the device map nor the topology node map yields a MAC for a link
	 * end.
	 */
	@Autowired
	private DeviceDBService deviceDBService;
	
	/**
	 * Looks up interfaces by device id and port index, and saves the batch of edited interfaces.
	 */
	@Autowired
	private InterfaceDBService interfaceService;
	
	@Autowired
	private TopoLinkElementPersistence topoLinkElementPersistence;
	
	/**
	 * Either link list may be null or empty, and is then skipped. Old links run first with isNew
	 * false and new links second with isNew true. If a port appears on both sides, the later put
	 * under the same key replaces the reset entry. Example: port 5 of device d1 on both a removed
	 * and an added link ends with the added link's peer data.
	 */
	@Override
	public Map<String, Interface> updateDevIntfByLink(List<TopoLinkElement> linkOlds, List<TopoLinkElement> linkNews,
			Map<String, TopoNodeElement> id2TopoNode, Map<String, Device> devId2DeviceMap) {
		
		// Accumulator keyed by device id concatenated with port index, e.g. "d1" and "5" give
		// "d15". It holds one interface per key even when several links touch that port.
		Map<String, Interface> devIdPortIndex2Interface = new HashMap<>();
		
		if(!Utils.isEmpty(linkOlds)){
			updateDevIntfByLink(linkOlds, id2TopoNode, devId2DeviceMap, false, devIdPortIndex2Interface);
		}
		
		if(!Utils.isEmpty(linkNews)){
			updateDevIntfByLink(linkNews, id2TopoNode, devId2DeviceMap, true, devIdPortIndex2Interface);
		}
		
		// Copied into a list for the batch save. Nothing is saved if no link produced an
		// interface.
		List<Interface> intfUpdates = new ArrayList<>(devIdPortIndex2Interface.values());
		
		if(!Utils.isEmpty(intfUpdates)){
			interfaceService.modifys(intfUpdates);
		}
		
		// Returns the same map that was saved, so callers see each interface's final connection
		// fields. The map is empty, not null, when nothing changed.
		return devIdPortIndex2Interface;
	}

	/**
	 * Processes one list of links. For each link it requires both end ports and resolves a MAC for
	 * each end device. It then hands each port pair to buildInterface, with isNew choosing whether
	 * to clear or fill the connection fields.
	 */
	private void updateDevIntfByLink(List<TopoLinkElement> links, Map<String, TopoNodeElement> id2TopoNode, 
			Map<String, Device> devId2DeviceMap, boolean isNew, Map<String, Interface> devIdPortIndex2Interface) {
		
        for(TopoLinkElement link : links){
            TopoLinkPort targetLinkPort = link.getTargetLinkPort();
            TopoLinkPort sourceLinkPort = link.getSourceLinkPort();
            // A link that lacks either end port is ignored entirely.
            if(sourceLinkPort!=null && targetLinkPort != null){
            	String srcdevId = link.getSource();
            	String srcportIndex = sourceLinkPort.getPortIndex();
            	String tardevId = link.getTarget();
            	String tarportIndex = targetLinkPort.getPortIndex();
            	String srcDevMac = null;
            	String tarDevMac = null;
            	
            	// MAC lookup order: the device map first, then the topology node map. A found node
            	// overrides the device map's value even when the node's MAC is empty, and the
            	// database is asked last.
            	if(devId2DeviceMap != null){
            		Device srcdevice = devId2DeviceMap.get(srcdevId);
            		Device tardevice = devId2DeviceMap.get(tardevId);
            		if(srcdevice != null)
            			srcDevMac = srcdevice.getMacAddr();
            		if(tardevice != null)
            			tarDevMac = tardevice.getMacAddr();
            	}
            	
            	if(id2TopoNode != null){
            		TopoNodeElement srcNode = id2TopoNode.get(srcdevId);
                	TopoNodeElement tarNode = id2TopoNode.get(tardevId);
                	if(srcNode != null)
                		srcDevMac = srcNode.getMacAddr();
                	if(tarNode != null)
                		tarDevMac = tarNode.getMacAddr();
            	}
                
                // Falls back to a database read of the device's MAC. If no device record exists
                // for this end, continue skips the whole link, so neither of its ports is edited.
                if(Utils.isEmpty(srcDevMac)){
                	Device device = deviceDBService.queryBy(srcdevId, "macAddr");
					if(device != null){
                		srcDevMac = device.getMacAddr();
                	}else{
                		continue;
                	}
                }
                
                if(Utils.isEmpty(tarDevMac)){
                	Device device = deviceDBService.queryBy(tardevId, "macAddr");
					if(device != null){
                		tarDevMac = device.getMacAddr();
                	}else{
                		continue;
                	}
                }
                
                
                // LACP links ignore the ports named on the link itself. Each member supplies its
                // own port indexes and names, so a bundle of three members edits up to six
                // interfaces. An LACP link with no members edits nothing.
                if ("LACP".equals(link.getLinkType())) {
                    List<LacpLink> lacpLinks = link.getLacpLinks();
                    if(!Utils.isEmpty(lacpLinks)){
                        for(LacpLink lacpLink : lacpLinks){
                            srcportIndex = lacpLink.getSourcePortIndex();
                            tarportIndex = lacpLink.getTargetPortIndex();
                            
                            buildInterface(devIdPortIndex2Interface, srcDevMac, tarDevMac, srcdevId,
                    				srcportIndex, tardevId, tarportIndex, lacpLink.getSourcePortName(),lacpLink.getTargetPortName(),
                    				link.getDetectionSource(), isNew);
                        }
                    }
                } else {
                	// Any other link type pairs the link's own source and target ports.
                	buildInterface(devIdPortIndex2Interface, srcDevMac, tarDevMac, srcdevId,
            				srcportIndex, tardevId, tarportIndex, sourceLinkPort.getPortName(), targetLinkPort.getPortName(),
            				link.getDetectionSource(), isNew);
                } 
            }
        }       
	}
	
	/**
	 * Edits the interfaces at both ends of one port pair. An interface is loaded only when its
	 * port index is non-empty and made entirely of digits, so "12" is looked up and "Gi0/1" is
	 * not. An end whose interface is not found stays out of the map, but the other end's interface
	 * can still serve as the peer MAC source.
	 */
	private void buildInterface(Map<String, Interface> devIdPortIndex2Interface,
			String srcDevMac, String tarDevMac,String srcdevId,
			String srcportIndex,String tardevId,String tarportIndex,String srcPortName,String tarPortName,
			String detectionSource,boolean isNew){
		Interface intfSrc = null;
		Interface intfTar = null;
		if(!Utils.isEmpty(srcportIndex)) {
			Pattern pattern = Pattern.compile("[0-9]*"); 
			Matcher isNum = pattern.matcher(srcportIndex);
			boolean flag = isNum.matches();
			if(flag &&!Utils.isEmpty(srcportIndex)) {
				intfSrc = interfaceService.queryByDevIdAndPortIndex(srcdevId, srcportIndex);
			}
		}
		
		if(!Utils.isEmpty(tarportIndex)) {
			Pattern pattern = Pattern.compile("[0-9]*"); 
			Matcher isNum = pattern.matcher(tarportIndex);
			boolean flag = isNum.matches();
			if(flag && !Utils.isEmpty(tarportIndex)) {
				intfTar = interfaceService.queryByDevIdAndPortIndex(tardevId, tarportIndex);

			}
		}
		
		// For a removal (isNew false) the port is marked "N/A" on both connection fields and its
		// detection source is set to an empty string. For an addition (isNew true) the peer is
		// recorded.
		if(!Utils.isEmpty(srcportIndex) && intfSrc != null ){
			
			if(!isNew){
				intfSrc.setConnectedMac("N/A");
	        	intfSrc.setConnectedIfName("N/A");
	        	intfSrc.setDetectionSource("");
	        }
			
			if(isNew){
				// The peer MAC prefers the target interface's own MAC. It falls back to the target
				// device MAC when that interface is missing or its MAC is empty or "N/A"; e.g. a
				// target interface MAC of "N/A" stores the device MAC instead.
				if(intfTar != null && !Utils.isEmpty(intfTar.getIntfMacAddr()) && !"N/A".equals(intfTar.getIntfMacAddr())){
					intfSrc.setConnectedMac(intfTar.getIntfMacAddr());
				}else{
					intfSrc.setConnectedMac(tarDevMac);	
				}
			    // A missing peer port name is stored as "N/A", so a connected port gets that
			    // marker rather than an empty name.
			    if(Utils.isEmpty(tarPortName)) {
			    	intfSrc.setConnectedIfName("N/A");
			    } else {
			    	intfSrc.setConnectedIfName(tarPortName);
			    }
			    intfSrc.setDetectionSource(detectionSource);
            }
			
			// The time stamp is set for both removal and addition. The stored MAC is then
			// uppercased, e.g. "aa-bb" becomes "AA-BB", whichever source supplied it.
			intfSrc.setUpdateTime(new Date());
			if(!Utils.isEmpty(intfSrc.getConnectedMac()))
				intfSrc.setConnectedMac(intfSrc.getConnectedMac().toUpperCase());
			
			// Keyed by device id plus port index, matching the accumulator's key scheme.
			devIdPortIndex2Interface.put(srcdevId+srcportIndex, intfSrc);
			
		}
		// Mirrors the source-side edit for the target end, using the source interface and the
		// source device MAC as the peer.
		if(!Utils.isEmpty(tarportIndex) && intfTar != null){
			
			if(!isNew){
				intfTar.setConnectedMac("N/A");
				intfTar.setConnectedIfName("N/A");
				intfTar.setDetectionSource("");
			}
			
			if(isNew){
				
				if(intfSrc != null && !Utils.isEmpty(intfSrc.getIntfMacAddr()) && !"N/A".equals(intfSrc.getIntfMacAddr())){
					intfTar.setConnectedMac(intfSrc.getIntfMacAddr());
				}else{
					intfTar.setConnectedMac(srcDevMac);	
				}
				
				if(Utils.isEmpty(srcPortName)) {
				    intfTar.setConnectedIfName("N/A");
				} else {
				    intfTar.setConnectedIfName(srcPortName);
				}
				intfTar.setDetectionSource(detectionSource);
            }
			
			intfTar.setUpdateTime(new Date());
			if(!Utils.isEmpty(intfTar.getConnectedMac()))
				intfTar.setConnectedMac(intfTar.getConnectedMac().toUpperCase());
			devIdPortIndex2Interface.put(tardevId+tarportIndex, intfTar);
			
		}
	}
	
	/**
	 * Batches that Utils.isEmpty reports empty never reach the persistence layer. The same guard
	 * applies to modify and to both removes, and an empty batch is a silent no-op.
	 */
	@Override
	public void addTopoLinkElements(List<TopoLinkElement> topoLinkElements) {
		if(!Utils.isEmpty(topoLinkElements)){
			topoLinkElementPersistence.addTopoLinkElements(topoLinkElements);
		}
	}

	@Override
	public void modifyTopoLinkElements(List<TopoLinkElement> topoLinkElements) {
		if(!Utils.isEmpty(topoLinkElements)){
			topoLinkElementPersistence.modifyTopoLinkElements(topoLinkElements);
		}
	}

	@Override
	public void removeTopoLinkByDeviceIds(List<String> deviceIds) {
		if(!Utils.isEmpty(deviceIds)){
			topoLinkElementPersistence.removeTopoLinkByDeviceIds(deviceIds);
		}
	}

	@Override
	public void removeTopoLinkElements(List<String> linkIds) {
		if(!Utils.isEmpty(linkIds)){
			topoLinkElementPersistence.removeTopoLinkElements(linkIds);
		}
	}
	
	/**
	 * Only null is rejected here, so an empty id still reaches the persistence query, unlike the
	 * lookups below that use Utils.isEmpty.
	 */
	@Override
	public TopoLinkElement queryTopoLinkElementByLinkId(String linkId) {
		if(linkId == null){
			return null;
		}
		return topoLinkElementPersistence.queryTopoLinkElementByLinkId(linkId);
	}
	
	@Override
	public List<TopoLinkElement> queryTopoLinkElementByNetworkId(String networkId) {
		if(networkId == null){
			return null;
		}
		return topoLinkElementPersistence.queryTopoLinkElementByNetworkId(networkId) ;
	}
	
	/**
	 * Tries node1 as source and node2 as target first, then the reverse if nothing is found. For
	 * example, asking for (B, A) still finds a link stored with A as source. If either node is
	 * empty, the result is null.
	 */
	@Override
	public TopoLinkElement queryTopoLinkBySoureceAndTarget(String node1, String node2) {
		if(!Utils.isEmpty(node1) && !Utils.isEmpty(node2)){
			TopoLinkElement link = topoLinkElementPersistence.selectTopoLinkBySoureceAndTarget(node1, node2);
			if(link == null){
				link = topoLinkElementPersistence.selectTopoLinkBySoureceAndTarget(node2, node1);
			}
			return link;
		}else{
			return null;
		}
	}

	@Override
	public List<TopoLinkElement> queryTopoLinkBySoureceOrTarget(String node) {
		if(Utils.isEmpty(node)){
			return null;
		}else{
			return topoLinkElementPersistence.selectTopoLinksBySourceOrTarget(node);
		}
		
	}
	
	/**
	 * Both device id and port index must be non-empty; otherwise null is returned without a query.
	 */
	@Override
	public TopoLinkElement queryByDeviceIdAndPort(String deviceId, String portIndex) {
		if(!Utils.isEmpty(deviceId) && !Utils.isEmpty(portIndex)){
			return topoLinkElementPersistence.selectByDeviceIdAndPort(deviceId, portIndex);
		}else{
			return null;
		}
	}

	@Override
	public List<TopoLinkElement> queryTopoLinkElementsBySiteAndLevel(String site, String level) {
		if(!Utils.isEmpty(site) && !Utils.isEmpty(level)){
			return topoLinkElementPersistence.selectBySiteIdAndLevel(site, level);
		}else{
			return null;
		}
	}

	@Override
	public List<TopoLinkElement> queryConflictTopoLinksByNetworkId(String networkId) {
		if(Utils.isEmpty(networkId)){
			return null;
		}else{
			return topoLinkElementPersistence.selectConflictTopoLinksByNetworkId(networkId);
		}
	}

	@Override
	public List<TopoLinkElement> queryConflictTopoLinksBySite(String site) {
		if(Utils.isEmpty(site)){
			return null;
		}else{
			return topoLinkElementPersistence.selectConflictTopoLinksBySite(site);
		}
	}
	
	@Override
	public List<TopoLinkElement> queryUserTopoLinksBySiteId(String siteId) {
		if(Utils.isEmpty(siteId)){
			return null;
		}else{
			return topoLinkElementPersistence.selectUserTopoLinksBySiteId(siteId);
		}
	}

	@Override
	public List<TopoLinkElement> queryTopoLinksBySourceOrTargetNetwork(String networkId) {
		if(Utils.isEmpty(networkId)){
			return null;
		}else{
			return topoLinkElementPersistence.selectTopoLinksBySourceOrTargetNetwork(networkId);
		}
	}

    /**
     * Takes no input, so it delegates without a guard.
     */
    @Override
    public List<TopoLinkElement> queryAllUserTopoLinks() {
        return topoLinkElementPersistence.queryAllUserTopoLinks();
    }

	/**
	 * A null search map gives null rather than an unfiltered page. pageCount and queryLinks follow
	 * the same rule.
	 */
	@Override
	public List<TopoLinkElement> pageLinks(Map<String, Object> searchMap) {
		if(searchMap == null)
			return null;
		return topoLinkElementPersistence.selectPageLinks(searchMap);
	}

	@Override
	public Long pageCount(Map<String, Object> searchMap) {
		if(searchMap == null)
			return null;
		return topoLinkElementPersistence.selectPageCount(searchMap);
	}

	@Override
	public List<TopoLinkElement> queryTopoLinkElementBySiteId(String siteId) {
			if(siteId == null){
				return null;
			}
			return topoLinkElementPersistence.queryTopoLinkElementBySiteId(siteId) ;
	}

	@Override
	public List<TopoLinkElement> queryTopoLinksBySourceAndTargetNetwork(String networkId) {
		if(Utils.isEmpty(networkId)){
			return null;
		}else{
			return topoLinkElementPersistence.selectTopoLinksBySourceAndTargetNetwork(networkId);
		}
	}
	
	/**
	 * An empty or null id list returns null rather than an empty list, so callers must check for
	 * null.
	 */
	@Override
	public List<TopoLinkElement> queryTopoLinkElementByNetworkIds(List<String> networkIds){
		if(Utils.isEmpty(networkIds)){
			return null;
		}
		return topoLinkElementPersistence.queryTopoLinkElementByNetworkIds(networkIds) ;
	}

	@Override
	public List<TopoLinkElement> queryLinks(Map<String, Object> searchMap) {
		if(searchMap == null)
			return null;
		return topoLinkElementPersistence.selectLinks(searchMap);
	}
	
	/**
	 * Delegates straight to the persistence wipe, with no guard.
	 */
	@Override
	public void dropData() {
		topoLinkElementPersistence.dropData();
	}
}
