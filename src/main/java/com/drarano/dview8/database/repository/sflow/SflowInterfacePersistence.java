/*
 * Declares storage for SflowInterface records keyed by device ip address and ifIndex. Batch
 * create, update and remove sit beside lookups by ip and index, device id, ip lists and network
 * ids, counts per ip-and-index pair or per ip list, and a full data drop.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.model.sflow.SflowInterface;

import java.util.List;

/***
 * 
 * 设备相关接口数据操作持久层
 *
 */
public interface SflowInterfacePersistence
{

    SflowInterface queryDeviceInterfaceByIpAndIndex(String deviceIpAddress, String ifIndex);

    void createDeviceInterfaces(List<SflowInterface> devlist);

    SflowInterface selectDeviceInterfaceById(String deviceId);

    void updateDeviceInterfaces(List<SflowInterface> devlist);

    long queryCount(String deviceIpAddress, String ifIndex);

    List<SflowInterface> queryDevices(String ip);

    long queryDeviceCount(List<String> deviceIpAddresss);

    SflowInterface queryInterfaceByIpAndIndex(String deviceIpAddress, String ifIndex);

    List<SflowInterface> querySflowInterfacesInIps(List<String> allIpAddresses);

    List<SflowInterface> queryByDeviceId(String id);

    void removeSfowDevice(List<String> ids);

    List<SflowInterface> queryByDeviceIdsOrIfIndexs(List<String> ids, List<String> ips, List<String> ifIndexs);

    /**
     * A call with only an id resolves to the one-argument queryByDeviceId, because Java prefers a
     * non-varargs match before trying varargs.
     */
    List<SflowInterface> queryByDeviceId(String id, String... columns);

    void dropData();

    List<SflowInterface> queryIdsByNetworkIds(List<String> nodeIds, String... fieldName);

}
