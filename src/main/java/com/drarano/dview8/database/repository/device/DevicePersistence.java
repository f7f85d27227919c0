/*
 * Declares the device store: single and batch writes, lookups by id, MAC, IP, network, template
 * and site hierarchy, paged list queries paired with count queries, and group counts returned as
 * maps. Many reads end in a String varargs that callers may leave out; it then reaches the
 * implementation as an empty array. Several names are overloaded with different parameter or
 * return types, so the exact argument list decides which method runs and what it returns.
 */
package com.drarano.dview8.database.repository.device;

import com.drarano.dview8.common.dto.device.GeneralDeviceDto;
import com.drarano.dview8.common.model.credit.AccountCredit;
import com.drarano.dview8.common.model.credit.Credit;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.device.DeviceExtInfo;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.LinkedMap;

/**
 * 设备信息数据库操作接口.
 */
public interface DevicePersistence {
	Device queryByMac(String mac,String ...fields);

	void updateDeviceType(String deviceId, String deviceType);
	
	/**
	 * Batch updates take whole Device objects and return a primitive long, so an implementation
	 * must return a number, never null.
	 */
	long updateDeviceRunStatus(List<Device> deviceSearchs);
	
	long updateSiteName(List<Device> deviceSearchs);
	
	/**
	 * Takes its criteria as a Map<String, Object>, like pageDevices, but adds a String varargs
	 * that pageDevices lacks.
	 */
	List<Device> pageDevicesPro(Map<String, Object> paramMap,String ...fields);
	
	/**
	 * 通过网络Id，来查询网络下的所有设备Id.
	 * 
	 * @param businessId
	 *            网络Id
	 * @param networkIds
	 *            网络Id列表
	 * @return 下属设备Id.
	 */
	public List<String> queryDeviceIdsByNetworkIds(String businessId, List<String> networkIds);

	/**
	 * 添加设备信息.
	 * 
	 * @param devices
	 *            需要添加的设备
	 */
	public void createDevices(List<Device> devices);

	/**
	 * 批量修改Device数据
	 * @param devices
	 */
	public void updateDevices(List<Device> devices);
	/**
	 * 批量删除设备数据
	 * @param deviceIds  需要删除的设备ID
	 */
	public void deleteDevices(List<String> deviceIds);

	/**
	 * 通过device的ID查询设备数据.
	 * 
	 * @param id
	 *            需要查询的设备ID
	 * @return 设备结构体
	 */
	public Device queryDeviceById(String id,String ...fields);

	/**
	 * 通过网络Id查询设备数据
	 * 
	 * @param networkId
	 *            网络Id
	 * @return 网络下所有设备数据
	 */
	public List<Device> queryDeviceByNetworkId(String networkId);

	/**
	 * 通过设备Id，完成设备结构体中的相关信息更新
	 * 
	 * @param deviceId
	 *            设备ID
	 * @param device
	 *            待更新的设备结构体数据
	 */
	public void updateDeviceById(String deviceId, Device device);

	/**
	 * Overloaded with the one-argument queryDevices(Map) further down; this form adds boxed page
	 * and size plus a Map<String, String>, and its criteria map has the same type as the one
	 * queryCount takes.
	 */
	public List<Device> queryDevices(Map<String, Object> params,Integer page,Integer size,Map<String, String> colMap);

	public long queryCount(Map<String, Object> columnMap);

	List<Device> selectAll(String ...fields);

	List<Device> selectAllByNetworkAndType(Device deviceSearch);

	List<Device> selectAllByNetworkId(String networkId);


	public List<Device> queryByDeviceTemplateId(String deviceTemplateId,String ...fields);

	/**
	 * Takes the same Map<String, Object> as queryCount, but returns a boxed Long, which the type
	 * allows to be null, where queryCount returns a primitive long.
	 */
	Long count(Map<String, Object> columnMap);

	/**
	 * 根据设备id集合查询设备信息
	 * @param deviceIds
	 */
	List<Device> queryDeviceIn(List<String> deviceIds);
	
	List<Device> queryDevices(Map<String, Object> columnMap);
	/**
	 * mib重置根据sysObjidList查询device信息
	 * @param sysObjidList
	 */
	List<Device> queryDeviceBySysObjIds(List<String> sysObjidList);

	/**
	 * pageDevices and pageCount take the same criteria map type, so one map can feed both a page
	 * and its total.
	 */
	List<Device> pageDevices(Map<String, Object> columnMap);

	Long pageCount(Map<String, Object> columnMap);

	long countByNetIdsAndType(List<String> ids, String deviceCategory, String status);

	Long countByDevTypeAndDevRunTypeAndNetworkIds(String status, String deviceCategory, String businessKey, List<String> netWorkIds, String deviceCategory2);

	Device selectDeviceByIpAddrNetworkIdAndType(String trim, String id, String deviceCategory,String ...fields);

	/**
	 * Pairs with countPageByStatus, which takes the same status and run type; the list is named
	 * ids here and netWorkIds in the count.
	 */
	List<Device> selectPageByStatus(Integer status, String runType, Integer page, Integer pageNum, List<String> ids);

	Long countPageByStatus(Integer status, String runType, List<String> netWorkIds);

	/**
	 * 刷新认证信息及锁定状态
	 * @param deviceId
	 * @param credit
	 * @param accountCredit
	 * @param otherAccountCredit
	 */
	void updateCreditByDeviceId(String deviceId, Credit credit, AccountCredit accountCredit, AccountCredit otherAccountCredit);

	/**
	 * Pairs with likeCount, which takes the same criteria map but returns a boxed Integer instead
	 * of the Long or long used by other counts.
	 */
	List<Device> likeDevices(Map<String, Object> columnMap, Integer page, Integer pageNum, Map<String, String> colMap, String ...fields);

	Integer likeCount(Map<String, Object> columnMap);

	List<Device> selectByDeviceTemplateIdOrRunType(String mark, String markName);

	/**
	 * Returns a two-level map keyed by String at both levels with Long values, scoped by a single
	 * businessId.
	 */
	Map<String, Map<String, Long>> countVariousRunType(String businessId);

	Long countByStatusAndDeviceIds(Integer status, String runType, List<String> netIds, List<String> deviceIds, List<String> statusArr);
	
	Long countByStatusAndNetworkIds(Integer status, String type, List<String> netWorkIds, List<String> deviceIds, List<String> statusArr);

	/**
	 * 通过多个网络ID,查询网络下对应deviceType指定类型的device的ID
	 * @param netWorkIds
	 * @param deviceType
	 * @return
	 */
	List<String> selectIdsByNetworkIdsAndDeviceCategory(List<String> netWorkIds, String deviceType, List<String> deviceIds, Integer deviceStatus, List<String> statuss);

	/**
	 * 根据网络id和运行状态，聚合查询多数据库中设备分布
	 * @param netWorkId
	 * @param deviceType
	 * @return
	 */
	Map<Integer, Integer> selectGroupCountByStatusAndNetworkId(String netWorkId, String deviceType);


	/**
	 * 通过网络id和设备Runtype查询设备数量
	 * @param deviceType
	 * @param deviceRunType
	 * @param network_id
	 * @return
	 */
	Long countByType(String deviceType, String deviceRunType, List<String> network_id);

	/**
	 * 根据device的ID查询设备数据.
	 *
	 * @param deviceId
	 * @return
	 */
	Device selectDeviceById(String deviceId);

	List<Device> selectByVendorAndTypeNetAndTmplt(String vendor, String type, String net, String tmpId);

	List<Device> selectByIdsPage(List<String> deviceIds, Integer page, Integer pageNum);

	/**
	 * Puts paging and the Map<String, String> first and the criteria map last, the reverse of
	 * queryDevices; conutDevicesByMap takes the same criteria map alone.
	 */
	List<Device> selectDevicesByMap(Integer page, Integer pageNum, Map<String, String> colMap, Map<String, Object> columnMap);

	Long conutDevicesByMap(Map<String, Object> columnMap);

	/**
	 * Takes the same device id list as selectByIdsPage, without page and pageNum.
	 */
	Long countByIdsPage(List<String> deviceIds);

	List<Device> queryDeviceInIds(List<String> deviceIds);

	List<String> selectByNetworkIds(List<String> networkIds);


	List<String> selectByNetworkIdsAndRunType(List<String> netWorkIds, String markRuntype);


	Device queryByMacAndNetId(String mac, String businessId);

	Device selectByIpAndNetId(String ip, String businessId);

	List<String> selectIgnoreIpByNetworkId(String bussinessId);

    /**
     * Returns a PageUtils<Device> wrapper rather than a bare list, with every input passed in one
     * Map<String, Object>.
     */
    PageUtils<Device> pageDevicesByDeviceIds(Map<String,Object> map);

    List<Device> queryDeviceIdsByIpAndNetIds(List<String> ipAddrs, String businessId, Integer status, List<String> deviceIds,String ...field);

    List<Device> queryDeviceByNetworkIds(List<String> deviceIds);

	List<Device> queryDeviceByNetworkIdsAndTYpe(List<String> parentIds, List<String> monitorDeviceCategory, String deviceStatus,String ...field);

	PageUtils<Device> pageDeviceBySiteHierarchys(List<SiteHierarchy> siteHierarchys, Map<String, Object> params, Integer page, Integer pageSize);

    List<String> selectAlarmDeviceIds(String deviceCategory, String runType, List<String> businessIds, List<String> ackStatus, String imageJson, List<String> statusArr);

    /**
     * Takes the same six arguments as selectAlarmDeviceIds plus a trailing boolean isVisible; both
     * return ids only.
     */
    List<String> selectAlarmDeviceIds2(String deviceCategory, String runType, List<String> businessIds, List<String> ackStatus, String imageJson, List<String> statusArr, boolean isVisible);

    /**
     * Overloads the earlier countByStatusAndNetworkIds, which takes an Integer status and a List
     * fourth; this one takes a String status and a String runType fourth. A call with null
     * literals in both the first and fourth positions matches both and will not compile without
     * casts.
     */
    Long countByStatusAndNetworkIds(String status, String deviceType, List<String> networkIds,String runType,List<String> statusArr);

    /**
     * Same overload pattern as countByStatusAndNetworkIds: Integer status with a List fourth in
     * the earlier method, String status with a String fourth here, so null literals in both
     * positions need casts.
     */
    Long countByStatusAndDeviceIds(String status, String deviceType, List<String> deviceIds,String runType,List<String> statusArr);

    long countByDiscoveryStatus(String businessId, int status);

    Device selectByMacAndRunType(String mac, String runType);

	List<Device> selectDeviceByMacAddrsAndNetworkId(List<String> macAddrs, String networkId);

	List<Device> selectDeviceByIpAddrsAndNetworkId(List<String> ipAddrs, String networkId,String ...fields);

	List<Device> queryWithConditions(Map<String, Object> columnMap,String ...fields);

    void updateNetworkName(String businessKey, String name);

    long updateSpecifiedExtInfo(List<DeviceExtInfo> deviceExtInfoList, List<String> deviceIds);

    Long countByDevTypeAndDevRunType(String deviceCategory, String runType,List<String> businessKeys);

	List<Device> queryDevciesCanPlaced2Rack(List<String> businessKeys, Device select, Integer pageNum, Integer size, Map<String, String> colMap);
	/**
	 * Takes the same businessKeys and Device select as queryDevciesCanPlaced2Rack, without the
	 * paging and Map<String, String> arguments, so one Device instance can be passed to both.
	 */
	long queryCountCanPlaced2Rack(List<String> businessKeys, Device select);

	List<String> selectDeviceIdsByStatus(List<String> networkIds, Integer status);

	List<Device> selectByDeviceTemplateIds(List<String> tmpIds,String ...fields);

	Long countStandaloneApBy(List<String> keys);

	/**
	 * Takes the field names as a List<String> instead of the String varargs used elsewhere, plus a
	 * Map<String, String> named order.
	 */
	List<Device> selectSpecFields(List<String> fields, Map<String, Object> params,Integer page,Integer pageNum, Map<String, String> order);

    long updateStatusAndPingTime(List<Device> devices);

	long modifyDevSysInfoById(List<Device> devices);

	/**
	 * selectByDeviceIds and the varargs selectByNetworkIds share one shape: a primary id list,
	 * runType, status, the other id list, then field varargs.
	 */
	List<Device> selectByDeviceIds(List<String> deviceIds, String runType,Integer status,List<String> businessKeys,String ...fields);

	/**
	 * Overloads the one-argument selectByNetworkIds, which returns List<String>; this form returns
	 * List<Device>, so adding or dropping arguments at a call site changes the element type.
	 */
	List<Device> selectByNetworkIds(List<String> netWorkIds, String runType,Integer status,List<String> deviceIds,String ...fields);

	Map<String,Long> countNetworkAndDevTemByNetworkIds(List<String> networkIds);

	/**
	 * The Set result holds each template id at most once.
	 */
	Set<String> queryDeviceTemIdsByNetworkIds(List<String> networkIds);


	/**
	 * Overloads queryDeviceByNetworkIds(List); the boolean is required here, so a one-argument
	 * call always binds to the other method.
	 */
	List<Device> queryDeviceByNetworkIds(List<String> paramsDeviceIds,boolean searchByRunType,String ...fields);

    List<Device> queryDeviceInNetworkIds(List<String> deviceIds,List<String> businessKeys,String mark, String... fields);

	List<Device> queryIn(List<String> deviceIds,String ...fields);

	List<Device> queryByDevice(Device select,List<String> deviceIds);

	Device queryBy(String deviceId, String ...fields);

	/**
	 * Overloads queryIn(List, String...) with a Map as the first argument; a null literal there
	 * matches both and will not compile without a cast.
	 */
	List<Device> queryIn(Map<String, Object> conditions, String ...fields);

	/**
	 * Overloads updateDevices(List); a one-argument call binds to that fixed-arity method, so this
	 * one runs only when at least one field name or an explicit String array is passed.
	 */
	void updateDevices(List<Device> devices,String ...fields);

	void removeMigrationData();

	List<Device> queryInMacs(List<String> deviceMacs,String ...fields);

	long modifyDeviceInfos(GeneralDeviceDto generalDeviceDto);

    List<Device> queryDevcieByDashboard(List<String> businessKeys, String mark, String runType, String statusName, String imageUrlJson, String deviceFilter
			, Integer page,Integer pageNum, Map<String, String> colMap);

	/**
	 * Mirrors the first five arguments of queryDevcieByDashboard; its sixth argument, named
	 * string, sits where deviceFilter is, and page, pageNum and colMap are dropped.
	 */
	Long countDevcieByDashboard(List<String> businessKeys, String mark, String runType, String statusName, String imageUrlJson, String string);

	void dropData();

    List<Device> queryDevcieByRunType(String deviceRunTypeStandaloneAcSwitch,String ...fields);

	List<Device> queryByNetworkIdsSortIp(List<String> networkIds,String ...fields);

	List<String> queryAPIdsByAcIds(List<String> acDeviceIds);

	long modifyBasic(String deviceId, String location, String remark, String name);

	Map<String,Long> countDeviceRunTypeDevice(List<String> networkIds);

	/**
	 * 通过网络ID、设备类型（deviceCategoryName）,运行类型(runType）及设备状态分页查询设备信息
	 * @param businessIds
	 * @param deviceCategoryName
	 * @param runType
	 * @param deviceStatus
	 * @param filters
	 * @param pageNum
	 * @param size
	 * @param colMap
	 * @param fields
	 * @return
	 */
	List<Device> pageDeviceByNetworkIdsAndType(List<String> businessIds, List<String> deviceCategoryName, List<String> runType, String deviceStatus,
										 LinkedMap<String, String> filters, Integer pageNum, Integer size, LinkedMap<String,String> colMap,String ...fields);
	/**
	 * Takes the same arguments as pageDeviceByNetworkIdsAndType up to filters, with no paging,
	 * colMap or fields; LinkedMap keeps filter entries in insertion order for both.
	 */
	Long countDeviceByNetworkIdsAndType(List<String> businessIds, List<String> deviceCategoryName, List<String> runType, String deviceStatus,
								   LinkedMap<String, String> filters);

	List<Device> queryByMacsAndRunType(List<String> hostMacs, String markRuntype,String ...fields);

	/**
	 * Takes the same hierarchy list and params map as the page queries and returns a primitive
	 * int.
	 */
	int countDeviceBySiteHierarchys(List<SiteHierarchy> siteHierarchies, Map<String, Object> params);
	/**
	 * Overloads the earlier pageDeviceBySiteHierarchys, which returns PageUtils<Device>. A
	 * four-argument call resolves to that fixed-arity method, so reaching this List-returning form
	 * without field names needs an explicit String array as the fifth argument.
	 */
	List<Device> pageDeviceBySiteHierarchys(List<SiteHierarchy> siteHierarchies, Map<String, Object> params, Integer pageNum, Integer pageSize, String ...fields);
	List<Device> queryRebootingDevices(List<String> businessKeys,String ...fields);
}
