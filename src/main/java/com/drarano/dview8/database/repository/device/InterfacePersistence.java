/*
 * Declares storage for device ports and their hourly traffic: lookups by device, MAC, name,
 * description, index and id, paged reads paired with a count, batch insert, update and upsert,
 * admin status changes, and removals by device. Many reads accept a trailing String varargs that
 * callers may leave out.
 */
package com.drarano.dview8.database.repository.device;

import com.drarano.dview8.common.model.device.Interface;
import com.drarano.dview8.common.model.monitor.PortTrafficHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 端口数据操作接口
 */
public interface InterfacePersistence {


    /**
	 * 删除多个端口信息.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @param ifindexs
	 *            ifindexs
	 */
	public void deleteByDeviceIdAndIfindexs(String deviceId,List<Integer> ifindexs);
	
	
	/**
	 * The Rx and Tx top-N queries take identical parameters: device ids, a boxed topN and isOkay
	 * that the types allow to be null, and a start and end Date.
	 */
	List<PortTrafficHour> selectPortRxTopN(List<String> deviceIds, Integer topN, Boolean isOkay, Date yesterdayStart, Date yesterdayEnd);
	List<PortTrafficHour> selectPortTxTopN(List<String> deviceIds, Integer topN, Boolean isOkay, Date yesterdayStart, Date yesterdayEnd);


    List<Interface> queryAll(String ...fields);
    List<Interface> selectByDevId(String devId);
    Interface selectById(String id);
    List<Interface> batchInsert(List<Interface> interfaces);

    /**
     * 批量修改Interface数据
     * @param interfaces
     */
    int batchUpdateById(List<Interface> interfaces);
    /**
     * Each of these three lookups returns a single Interface, not a list.
     */
    Interface selectByMacAndName(String mac, String name);
    Interface selectByDevIdAndName(String devId, String name);
    Interface selectByDevIdAndDesc(String devId,String desDesc);
    /**
     * 查找设备下的端口信息
     * @param devId 设备id
     * @param ifIndex 端口号
     * @return
     */
    Interface queryByDevIdAndIndex(String devId, String ifIndex);

    /**
     * Takes portIndex as a String, as queryByDevIdAndIndex does with ifIndex, while the batch
     * delete and admin status methods take Integer index lists.
     */
    public Interface queryByDevIdAndPortIndex(String devId, String portIndex);
    public Interface queryByDevIdAndPortMac(String devId, String portMac);

    /**
     * Takes macs as one String, not a list, with boxed page and pageSize.
     */
    List<Interface> selectByMacAndNetIdPage(String macs, String netId, Integer page, Integer pageSize);

    /**
     * 通过设备ids删除设备管理端口列表
     *
     * @param deviceIds 设备ids
     */
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * 通过设备ids更新设备管理端口列表
     *
     * @param deviceIds 设备ids
     */
    void updateByDeviceIds(List<String> deviceIds);

    /**
     * 修改端口管理状态信息
     *
     * @param deviceId 设备id
     * @param adminStatus 修改状态值 adminStatus
     * @param ifindex ifindex
     */
    public long  modifyAdminStatus(String deviceId, Integer adminStatus,String ifindex,String operator);

    long countByDeviceId(String deviceId);

    long upsertByDevIdAndIfIndex(List<Interface> interfaces);

    List<String> selectDeviceIds(Integer operStatus);

    List<Interface> selectByDevIds(List<String> deviceIds, String ...fields);

    void removeMigrationData();

    /**
     * pageInterfaces and queryCount take the same Map<String, Object> criteria, so one map can
     * feed both a page and its total.
     */
    List<Interface> pageInterfaces(Map<String, Object> columnMap);

    Long queryCount(Map<String, Object> columnMap);

    /**
     * Overloads selectDeviceIds(Integer operStatus); this form takes no argument.
     */
    List<String> selectDeviceIds();

    void batchUpdateAdminStatus(String deviceId, List<Integer> ifindexes, String operStatus);

    /**
     * 全量的端口数量
     * @return
     */
    public Long countAll();

    /**
	 * 分页查询所有的端口信息.
	 * @return
	 */
	public List<Interface> selectByPage(Integer page, Integer pageSize);

    List<Interface> queryBaseInfoByDevId(String deviceId);

    Interface queryBaseInfoByDevIdAndPortIndex(String deviceId, String portIndex, String...fields);

    List<Interface> queryIntfsByDevIds(List<String> accountIds,String ...fields);

    List<Interface> queryByDeviceId(String deviceId,String ...fields);

    List<Interface> queryIntfsByIds(List<String> interfaceIds,String ...fields);
    long updateFiledsById(List<Interface> interfaces,List<String> fields);

    void dropData();

	/**
	 * Overloads queryIntfsByDevIds(List, String...) with a map of id lists as the first argument;
	 * a null literal there matches both and needs a cast.
	 */
	List<Interface> queryIntfsByDevIds(Map<String, List<String>> devIntfIdsMap,String ...fields);

	long updateDeviceInfo(String id,String deviceInfo);

    /**
     * Takes the field names as a plain String[], not varargs or the List that updateFiledsById
     * uses, so callers must build the array.
     */
    void modifys(List<Interface> interfaces, String[] fields);

    public List<Interface> queryInterfaceByPage(Integer pageNum, Integer size, String ...fields);
}
