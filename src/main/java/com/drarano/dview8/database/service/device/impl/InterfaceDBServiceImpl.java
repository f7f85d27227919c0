/*
 * Guards arguments for network interface records, normalizes MAC fields and delegates each call to
 * InterfacePersistence. adds, the list-only modifys and upsertByDevIdAndIfIndex upper-case the
 * interface, connected and device MAC strings in place before writing, so those writes store MACs
 * in one case. Lookups pass the caller's text unchanged. The guards differ between methods: some
 * queries return null only when every key is empty, others when any key is. Counts and deletes
 * return 0 on empty input, and a few queries have no guard at all. Callers must therefore expect
 * null list results from most queries.
 */
package com.drarano.dview8.database.service.device.impl;

import com.drarano.dview8.common.model.device.Interface;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.InterfacePersistence;
import com.drarano.dview8.database.service.device.InterfaceDBService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InterfaceDBServiceImpl implements InterfaceDBService
{

    @Autowired
    private InterfacePersistence interfacePersistence;

    @Override
    public void removeByDeviceIdAndIfindexs(String deviceId, List<Integer> ifindexs) {
        // Both the device id and the index list are required; if either is empty, nothing is
        // deleted.
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(ifindexs)) {
            return;
        }
        interfacePersistence.deleteByDeviceIdAndIfindexs(deviceId, ifindexs);
    }

    @Override
    public Interface queryById(String id) {
        if (Utils.isEmpty(id)) {
            return null;
        }
        return interfacePersistence.selectById(id);
    }

    @Override
    public void adds(List<Interface> interfaces) {
        if (Utils.isEmpty(interfaces)) {
            return;
        }

        // Null entries are skipped during normalization but remain in the list given to
        // batchInsert.
        for (Interface intf : interfaces) {
            if (intf == null) {
                continue;
            }

            // For example, "aa:bb:cc:dd:ee:ff" becomes "AA:BB:CC:DD:EE:FF". The change is made on
            // the caller's objects, using the default-locale toUpperCase.
            if (!Utils.isEmpty(intf.getIntfMacAddr())) {
                intf.setIntfMacAddr(intf.getIntfMacAddr().toUpperCase());
            }

            if (!Utils.isEmpty(intf.getConnectedMac())) {
                intf.setConnectedMac(intf.getConnectedMac().toUpperCase());
            }

            if (!Utils.isEmpty(intf.getDeviceMacAddr())) {
                intf.setDeviceMacAddr(intf.getDeviceMacAddr().toUpperCase());
            }
        }

        interfacePersistence.batchInsert(interfaces);
    }

    @Override
    public void modifys(List<Interface> interfaces) {
        if (Utils.isEmpty(interfaces)) {
            return;
        }

        // Applies the same upper-casing as adds, so updated rows keep the same MAC case as
        // inserted ones.
        for (Interface intf : interfaces) {
            if (intf == null) {
                continue;
            }

            if (!Utils.isEmpty(intf.getIntfMacAddr())) {
                intf.setIntfMacAddr(intf.getIntfMacAddr().toUpperCase());
            }

            if (!Utils.isEmpty(intf.getConnectedMac())) {
                intf.setConnectedMac(intf.getConnectedMac().toUpperCase());
            }

            if (!Utils.isEmpty(intf.getDeviceMacAddr())) {
                intf.setDeviceMacAddr(intf.getDeviceMacAddr().toUpperCase());
            }
        }

        interfacePersistence.batchUpdateById(interfaces);
    }

    @Override
    public List<Interface> queryByDevId(String devId) {
        if (Utils.isEmpty(devId)) {
            return null;
        }

        return interfacePersistence.selectByDevId(devId);
    }

    @Override
    public Interface queryByMacAndName(String mac, String portName) {
        // Uses && so that either key alone is enough; the empty one is still passed on to the
        // query.
        if (Utils.isEmpty(mac) && Utils.isEmpty(portName)) {
            return null;
        }
        return interfacePersistence.selectByMacAndName(mac, portName);
    }

    @Override
    public Interface queryByDevIdAndName(String id, String portName) {
        if (Utils.isEmpty(id) && Utils.isEmpty(portName)) {
            return null;
        }

        return interfacePersistence.selectByDevIdAndName(id, portName);
    }

    @Override
    public Interface queryByDevIdAndDesc(String id, String description) {
        if (Utils.isEmpty(id) && Utils.isEmpty(description)) {
            return null;
        }

        return interfacePersistence.selectByDevIdAndDesc(id, description);
    }

    @Override
    public Interface queryByDevIdAndIfIndex(String deviceId, String index) {
        // The query runs unless both are empty, so a blank deviceId with an index still searches.
        if (Utils.isEmpty(deviceId) && Utils.isEmpty(index)) {
            return null;
        }
        return interfacePersistence.queryByDevIdAndIndex(deviceId, index);
    }

    @Override
    public Interface queryByDevIdAndPortIndex(String deviceId, String portIndex) {
        if (Utils.isEmpty(deviceId) && Utils.isEmpty(portIndex)) {
            return null;
        }
        return interfacePersistence.queryByDevIdAndPortIndex(deviceId, portIndex);
    }

    @Override
    public Interface queryBaseInfoByDevIdAndPortIndex(String deviceId, String portIndex, String... fileds) {
        // The optional field names are forwarded unchanged to limit which attributes are loaded.
        if (Utils.isEmpty(deviceId) && Utils.isEmpty(portIndex)) {
            return null;
        }
        return interfacePersistence.queryBaseInfoByDevIdAndPortIndex(deviceId, portIndex, fileds);
    }

    @Override
    public Interface queryByDevIdAndPortMac(String deviceId, String portMac) {
        if (Utils.isEmpty(deviceId) && Utils.isEmpty(portMac)) {
            return null;
        }
        return interfacePersistence.queryByDevIdAndPortMac(deviceId, portMac);
    }

    @Override
    public List<Interface> queryByMacAndNetIdPage(String macAddr, String networkId, Integer pageNo, Integer pageSize) {

        // The MAC or the network id alone is enough; paging values are not checked here.
        if (Utils.isEmpty(macAddr) && Utils.isEmpty(networkId)) {
            return null;
        }

        return interfacePersistence.selectByMacAndNetIdPage(macAddr, networkId, pageNo, pageSize);

    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        return interfacePersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void modifyByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return;
        }
        interfacePersistence.updateByDeviceIds(deviceIds);
    }

    @Override
    public long modifyAdminStatus(String deviceId, Integer ifIndex, String isOpen, String isOpenLink) {
        // Only the device id is checked; ifIndex and both flags are forwarded as given, including
        // null.
        if (Utils.isEmpty(deviceId)) {
            return 0;
        }
        return interfacePersistence.modifyAdminStatus(deviceId, ifIndex, isOpen, isOpenLink);
    }

    @Override
    public long countByDeviceId(String deviceId) {
        if (Utils.isEmpty(deviceId)) {
            return 0L;
        }
        return interfacePersistence.countByDeviceId(deviceId);
    }
    
    

    @Override
    public long upsertByDevIdAndIfIndex(List<Interface> interfaces) {
        if (Utils.isEmpty(interfaces)) {
            return 0;
        }
        
        // Applies the same normalization as adds and modifys, so upserted rows match their MAC
        // case.
        for (Interface intf : interfaces) {
            if (intf == null) {
                continue;
            }

            if (!Utils.isEmpty(intf.getIntfMacAddr())) {
                intf.setIntfMacAddr(intf.getIntfMacAddr().toUpperCase());
            }

            if (!Utils.isEmpty(intf.getConnectedMac())) {
                intf.setConnectedMac(intf.getConnectedMac().toUpperCase());
            }

            if (!Utils.isEmpty(intf.getDeviceMacAddr())) {
                intf.setDeviceMacAddr(intf.getDeviceMacAddr().toUpperCase());
            }
        }
        
        
        return interfacePersistence.upsertByDevIdAndIfIndex(interfaces);
    }

    @Override
    public List<String> queryDeviceIds(Integer ifIndex) {
        // Indexes below 1 are rejected without a query: 0 or -3 returns null.
        if (ifIndex == null || ifIndex < 1) {
            return null;
        }
        return interfacePersistence.selectDeviceIds(ifIndex);
    }
    
    @Override
    public List<Interface> queryByDevIds(List<String> devIds, String ... fields) {
        if (Utils.isEmpty(devIds)) {
            return null;
        }
        return interfacePersistence.selectByDevIds(devIds, fields);
    }

    @Override
    public void removeMigrationData() {
        interfacePersistence.removeMigrationData();
    }

    @Override
    public List<Interface> pageInterfaces(Map<String, Object> map) throws Exception {
        // A null map gives a null list, while pageCount below gives 0 for the same input.
        if (map == null) {
            return null;
        }
        return interfacePersistence.pageInterfaces(map);
    }
    
    @Override
    public Long pageCount(Map<String, Object> map) throws Exception {
        if (map == null) {
            return 0L;
        }
        return interfacePersistence.queryCount(map);
    }


    @Override
    public List<String> queryDeviceIds(){
        return interfacePersistence.selectDeviceIds();
    }

    /**
     * 将设备的多个端口状态改为同一个状态
     * @param deviceId
     * @param ifIndexes
     * @param adminStatus
     */
    @Override
    public void batchModifyAdminStatus(String deviceId, List<Integer> ifIndexes, String adminStatus) {
        // All three arguments are required; an empty adminStatus leaves every port unchanged.
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(ifIndexes) || Utils.isEmpty(adminStatus)) {
            return;
        }
        interfacePersistence.batchUpdateAdminStatus(deviceId, ifIndexes, adminStatus);
    }

    @Override
    public List<Interface> queryByPage(Integer pageNo, Integer pageSize) {
        // Missing or non-positive paging gets defaults: (0, -5) becomes page 1 with size 10.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        return interfacePersistence.selectByPage(pageNo, pageSize); 
    }


    @Override
    public List<Interface> queryBaseInfoByDevId(String devId) {
        if (Utils.isEmpty(devId)) {
            return null;
        }
        return interfacePersistence.queryBaseInfoByDevId(devId);
    }


    @Override
    public List<Interface> queryIntfsByDevIds(List<String> deviceIds, String ... fields){
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        return interfacePersistence.queryIntfsByDevIds(deviceIds, fields);
    }

    @Override
    public List<Interface> queryByDeviceId(String deviceId, String ... fields){
        // Unlike the neighbouring queries, this returns an empty list rather than null for an
        // empty id.
        if(Utils.isEmpty(deviceId)){
            return new ArrayList<>();
        }

        return interfacePersistence.queryByDeviceId(deviceId, fields);
    }

    @Override
    public List<Interface> queryIntfsByIds(List<String> intfIds, String ... fields){
        if (Utils.isEmpty(intfIds)) {
            return null;
        }
        return interfacePersistence.queryIntfsByIds(intfIds, fields);
    }


    @Override
    public long updateFiledsById(List<Interface> intfs,List<String> fileds){
        // Only the interface list is checked; the fields list is passed through even if empty.
        if (Utils.isEmpty(intfs)) {
            return 0L;
        }

        return interfacePersistence.updateFiledsById(intfs,fileds);
    }

    @Override
    public void dropData() {
        interfacePersistence.dropData();
    }


	@Override
	public List<Interface> queryIntfsByDevIds(Map<String, List<String>> intefaceMap, String... fields) {
		// No guard: a null or empty map goes straight to the persistence layer.
		return interfacePersistence.queryIntfsByDevIds(intefaceMap, fields);
	}


    @Override
    public long updateDeviceInfo(String deviceId, String sysName) {
        // Both the device id and the new system name are required, otherwise 0 is returned.
        if (Utils.isEmpty(deviceId) || Utils.isEmpty(sysName)) {
            return 0;
        }
        return interfacePersistence.updateDeviceInfo(deviceId,sysName);
    }

    @Override
    public void modifys(List<Interface> updateInfas, String ... fields) {
        // Unlike the single-argument modifys, this overload forwards the objects without
        // upper-casing their MACs.
        if (Utils.isEmpty(updateInfas)) {
            return;
        }
        interfacePersistence.modifys(updateInfas,fields);
    }

	@Override
	public List<Interface> queryInterfaceByPage(Integer pageNo, Integer pageSize, String... fields) {
		// No defaults are applied here, unlike queryByPage; null paging values reach persistence
		// as is.
		return interfacePersistence.queryInterfaceByPage(pageNo, pageSize,fields);
	}

}
