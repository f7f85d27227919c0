package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.model.sflow.SflowInterface;

import java.util.List;

/**
 * Persistence contract for sFlow device interfaces. queryByDeviceId is overloaded: both the
 * one-argument form and the varargs form can match a call that passes only a deviceId, and Java
 * resolves such a call to the non-varargs overload. queryCount takes the same ips and port strings
 * as queryDeviceInterfaceByIpAndIndex. Index and port arguments are Strings.
 */
public interface SflowInterfaceDBService {

    /**
     * 根据IP和端口查询设备接口
     *
     * @param ips
     * @param port
     * @return
     */
    SflowInterface queryDeviceInterfaceByIpAndIndex(String ips, String port);

    /**
     * 批量添加数据
     *
     * @param sflowInterfaces
     */
    void addDeviceInterfaces(List<SflowInterface> sflowInterfaces);

    /**
     * 更新数据
     *
     * @param devices
     */
    void modifyDeviceInterfaces(List<SflowInterface> devices);

    /**
     * 根据IP和端口查询总数
     *
     * @param ips
     * @param port
     * @return
     */
    long queryCount(String ips, String port);

    /**
     * 根据设备IP或者ifindex查询设备
     *
     * @param ifIndex
     * @return
     */
    List<SflowInterface> queryDevices(String ifIndex);

    /**
     * 查询设备的个数
     *
     * @param resultSets
     * @return
     */
    long queryDeviceCount(List<String> resultSets);

    /**
     * 根据设备ip和ifindex查询
     *
     * @param deviceId
     * @param ifIndex
     * @return
     */
    SflowInterface queryInterfaceByIpAndIndex(String deviceId, String ifIndex);

    /**
     * 根据ips查询
     *
     * @param ips
     * @return
     */
    List<SflowInterface> querySflowInterfacesInIps(List<String> ips);

    /**
     * 根据deviceId查询所有的接口
     *
     * @param deviceId
     * @return
     */
    List<SflowInterface> queryByDeviceId(String deviceId);

    /**
     * 删除数据
     *
     * @param deviceIds
     */
    void removeSfowDevice(List<String> deviceIds);

    /**
     * 根据id和ifIndex查询
     *
     * @param deviceIds
     * @param ifIndexs
     * @param ips
     * @return
     */
    List<SflowInterface> queryByDeviceIdsOrIfIndexs(List<String> deviceIds, List<String> ifIndexs, List<String> ips);

    /**
     * 根据设备id查询数据
     *
     * @param deviceId
     * @param fileds
     * @return
     */
    List<SflowInterface> queryByDeviceId(String deviceId, String... fileds);

    /**
     * 清空数据
     */
    void dropData();

    /**
     * 根据安全域id查询设备
     *
     * @param networkIds
     * @param fileds
     * @return
     */
    List<SflowInterface> queryIdsByNetworkIds(List<String> networkIds, String... fileds);

}
