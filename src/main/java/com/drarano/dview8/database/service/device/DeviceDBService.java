package com.drarano.dview8.database.service.device;

import com.drarano.dview8.common.dto.device.GeneralDeviceDto;
import com.drarano.dview8.common.model.credit.AccountCredit;
import com.drarano.dview8.common.model.credit.Credit;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.device.DeviceCount;
import com.drarano.dview8.common.model.device.DeviceExtInfo;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.LinkedMap;

public interface DeviceDBService {
    /**
     * Any String after mac is taken as a field name, so queryByMac(mac, networkId) compiles but
     * does not filter by network. Use queryByMacAndNetId for that.
     */
    public Device queryByMac(String mac, String... fields);

    /**
     * Declares throws Exception, so callers must handle it.
     */
    public long qryCanMngedNodeCnt() throws Exception;

    public List<Device> pageDevicesPro(Map<String, Object> params, String... fields);

    /**
     * The single key is named networkId. A second String argument becomes a requested field, not a
     * filter.
     */
    public Device queryDeviceById(String networkId, String... fields);

    Device queryByMacAndNetId(String mac, String networkId);

    /**
     * Four of the five arguments are Strings in the order type, runType, RackId and
     * deviceTemplateId. Swapping any two still compiles.
     */
    Long countByDevTypeAndDevRunTypeAndNetworkIds(String type, String runType, String RackId, List<String> networkIds,
            String deviceTemplateId);

    void createDevices(List<Device> devices);

    /**
     * updateDevices(list) with no fields binds to this overload, because Java prefers the
     * non-varargs method.
     */
    void updateDevices(List<Device> entities);

    void deleteDevices(List<String> ids);

    List<Device> queryDeviceByNetworkId(String networkId);

    List<Device> queryAllByNetworkId(String networkId);

    /**
     * Overloaded by queryDevices(Map). The two take different inputs and only this one pages.
     */
    List<Device> queryDevices(Device device, Integer pageNo, Integer pageSize, Map<String, String> sorts);

    long queryCount(Device device);

    List<Device> queryAll(String... fields);

    List<Device> queryAllByNetworkAndType(Device device);

    DeviceCount queryCountByNetworkId(String networkId);

    DeviceCount queryCountByProbeId(String probeId);

    List<String> queryProbeByDeviceTemplateId(String templateId);

    /**
     * Both this and queryDeviceInIds take a list named networkIds. Check which one a caller needs
     * before switching.
     */
    List<Device> queryDeviceIn(List<String> networkIds);

    List<Device> queryDeviceInIds(List<String> networkIds);

    List<Device> queryDeviceBySysObjIds(List<String> sysOids);

    /**
     * Paired with pageCount, which takes the same params map.
     */
    List<Device> pageDevices(Map<String, Object> params);

    Long pageCount(Map<String, Object> params);

    /**
     * ipAddr, networkId and type are required. Any further String becomes a field name.
     */
    Device queryDeviceByIpAddrNetworkIdAndType(String ipAddr, String networkId, String type, String... fields);

    /** 
     * @param status
     * @param ipAddr
     * @param pageNo
     * @param pageSize
     * @param probeTypes
     */
    List<Device> queryPageDeviceByStatus(Integer status, String ipAddr, Integer pageNo, Integer pageSize,
            List<String> probeTypes);

    /** 
     * @param status
     * @param ipAddr
     * @param probeTypes
     */
    Long countPageDeviceByStatus(Integer status, String ipAddr, List<String> probeTypes);

    /** 
     * @param deviceId
     * @param probeCredit
     * @param telnet
     * @param accountCredit
     */
    void updateCreditByDeviceId(String deviceId, Credit probeCredit, AccountCredit telnet, AccountCredit accountCredit);

    /**  
     * @param params
     * @param sorts 
     * @return  
     */
    List<Device> likeDevices(Map<String, Object> params, Integer pageNo, Integer pageSize, Map<String, String> sorts,
            String... fields);

    /**  
     * @param params
     * @return  
     */
    Long likeCount(Map<String, Object> params);

    /** 
     * @param networkId
     * @return
     */
    Map<String, Map<String, Long>> countVariousRunType(String networkId);

    /** 
     * 根据设备状态和一些筛选条件统计设备数量
     * @param status 设备状态
     * @param deviceIds 设备ID集合
     */
    Long countByStatusAndDeviceIds(Integer status, String ipStartText, List<String> ipAddrs,
            List<String> portSpeedFilterVals, List<String> deviceIds);

    /**
     * Same shape as countByStatusAndDeviceIds, but the last list holds network ids. Both are
     * List<String>, so a swapped call still compiles.
     */
    Long countByStatusAndNetworkIds(Integer status, String ipStartText, List<String> ipAddrs,
            List<String> portSpeedFilterVals, List<String> networkIds);

    /** 
     * @param networkIds
     * @param deviceCategory
     * @return
     */
    List<String> queryIdsByNetworkIdsAndDeviceCategory(List<String> networkIds, String deviceCategory,
            List<String> deviceRunTypes, Integer status, List<String> deviceIds);

    /** 
     * @param networkId
     * @param probeType
     * @return
     */
    Map<Integer, Integer> queryGroupCountByStatusAndNetworkId(String networkId, String probeType);

    Long countByType(String networkId, String type, List<String> deviceIds);

    /**
     * Takes no field list, unlike queryDeviceById.
     */
    Device queryDeviceByDeviceId(String deviceId);

    List<Device> queryByVendorAndTypeNetAndTmplt(String vendor, String type, String networkId, String deviceTemplateId);

    List<Device> queryDeviceByNetworkIdUndressed(String networkId);

    /**
     * 按资产查询设备
     * @param networkIds 资产ID列表
     * @return 设备信息
     */
    List<Device> queryDeviceByNetworkIds(List<String> networkIds) throws Exception;

    /**
     * 按资产、设备类型查询设备
     * @param networkIds 资产ID列表
     * @param types 设备类型列表
     * @param devmngState 管理状态
     * @param fields 待返回的字段
     * @return 设备信息
     */
    List<Device> queryDeviceByNetworkIdsAndType(List<String> networkIds, List<String> types, String devmngState,
            String... fields) throws Exception;

    /**
     * 按资产、设备类型分页查询设备
     * @param networkIds 资产ID列表
     * @param types 设备类型列表
     * @param devmngState 管理状态列表
     * @param keyword 关键字
     * @param filters 过滤条件
     * @param pageIndex 页码，从1开始
     * @param pageSize 每页显示数
     * @param sorts 排序条件，字段名为key，排序升降顺序为val
     * @param fields 待返回的字段
     * @return 设备信息
     */
    List<Device> pageDeviceByNetworkIdsAndType(List<String> networkIds, List<String> types, List<String> devmngState,
            String keyword, LinkedMap<String, String> filters, Integer pageIndex, Integer pageSize,
            LinkedMap<String, String> sorts, String... fields) throws Exception;

    /**
     * 按资产、设备类型分页查询设备条数
     * @param networkIds 资产ID列表
     * @param types 设备类型列表
     * @return 设备条数
     */
    Long countDeviceByNetworkIdsAndType(List<String> networkIds, List<String> types, List<String> devmngState,
            String keyword, LinkedMap<String, String> filters) throws Exception;

    /** 
     * @param deviceIds
     * @return
     */
    List<Device> queryByIdsPage(List<String> deviceIds, Integer pageNo, Integer pageSize);
    
    /** 
     * @param queryConditions
     * @return
     */
    List<Device> pageDevicesByMap(Integer pageNo, Integer pageSize, Map<String, String> sorts,
            Map<String, Object> queryConditions);

    /**
     * @param queryConditions
     * @return
     */
    Long countDevicesByMap(Map<String, Object> queryConditions);

    /**
     * Count partner of queryByIdsPage. It takes the same deviceIds list without paging.
     */
    Long countByIdsPage(List<String> deviceIds);

    /**
     * 判断网络id集合，是否存在设备
     * @param networkIds
     * @return
     */
    List<String> queryByNetworkIds(List<String> networkIds);
    
    /**
     * 查询网络ID集合下某一类型的设备
     * @param networkIds
     * @param runType
     * @return
     */
    List<String> queryByNetworkIdsAndRunType(List<String> networkIds, String runType);

    Device queryByIpAndNetId(String ip, String netId);

    List<String> queryIgnoreIpByNetworkId(String networkId);
    
    /**
     * Returns a PageUtils wrapper rather than the List and count pair used by pageDevices and
     * pageCount.
     */
    PageUtils<Device> pageDevicesByDeviceIds(Map<String, Object> params);

    /**
     * A Map overload of queryDevices that takes no paging arguments.
     */
    List<Device> queryDevices(Map<String, Object> params);

    /**
     * 
     * <b>功能描述：</b>按ｉｐ，网络号以及列表过滤<br>
     *
     * @param ipAddrs
     * @param networkId
     * @param runType
     * @param vendors
     * @param fields
     */
    List<Device> queryDeviceIdsByIpAndNetIds(List<String> ipAddrs, String networkId, Integer runType,
            List<String> vendors, String... fields);

    /**
     * 
     * <b>功能描述：</b>分页查询<br>
     *
     * @param hierarchys
     * @param params
     */
    PageUtils<Device> pageDeviceBySiteHierarchys(List<SiteHierarchy> hierarchys,Map<String, Object> params, final Integer pageIndex, final Integer pageSize);

    /**
     * 
     * <b>功能描述：</b>分页查询<br>
     *
     * @param siteHierarchys
     * @param params
     * @param pageNo
     * @param pageSize
     */
    List<Device> pageDeviceBySiteHierarchys(List<SiteHierarchy> siteHierarchys, Map<String, Object> params,
            Integer pageNo, Integer pageSize, String... arrField);

    /**
     * Returns int, while the other counts here return long or Long.
     */
    int countDeviceBySiteHierarchys(List<SiteHierarchy> siteHierarchys, Map<String, Object> params);

    /**
     * 设备管理-列表视图
     * @param deviceIds 设备ID列表
     * @param networkId 可不填
     * @param keyword   名称、IP、MAC、MAC_HEX、别名、源设备
     */
    List<String> queryAlarmDeviceIds(String deviceIds, String networkId, List<String> types, List<String> runStatuss,
            String keyword, List<String> assetNetworkId);

    /**
     * 根据条件分页查询设备（取消了 device 类 冗余字段查询）
     */
    List<String> queryAlarmDeviceIds2(String deviceIds, String networkId, List<String> types,
            List<String> runStatuss, String keyword, List<String> assetNetworkId, boolean isnoCi);

    /** 
     * 根据设备发现是否设置，统计对应值的数量
     * @param networkId 子网id
     * @param autoDiscovery 是否自动发现
     */
    long countByDiscoveryStatus(String networkId, int autoDiscovery);
    
    /**
     * 根据mac地址查询
     * @param mac mac地址
     * @return 设备
     */
    Device queryByMacAndRunType(String mac, String networkId);

    /** 
     * 根据mac地址和子网id查询设备
     * @param macAddrs 设备mac地址集合
     * @param networkId 子网id
     * @return 设备
     */
    List<Device> queryDeviceByMacAddrsAndNetworkId(List<String> macAddrs, String networkId);

    /** 
     * 根据ip地址和子网id查询设备
     * @param ipAddrs ip地址集合
     * @param networkId 子网id
     * @param fields 查询指定的字段
     * @return 设备集合
     */
    List<Device> queryDeviceByIpAddrsAndNetworkId(List<String> ipAddrs, String networkId, String... fields);

    /**
     * 根据条件，动态查询设备信息
     * @param conditions 查询条件
     * @param arrField 查询字段
     * @return 设备信息
     */
    List<Device> queryWithConditions(Map<String, Object> conditions, String... arrField);

    /**
     * Returns a long, and both lists are supplied separately.
     */
    long updateSpecifiedExtInfo(List<DeviceExtInfo> extInfos, List<String> deviceIds);

    Long countByDevTypeAndDevRunType(String type, String runType, List<String> networkIds);

    /**
     * Paired with queryCountCanPlaced2Rack, which takes the same networkIds and device filter.
     */
    List<Device> queryDevciesCanPlaced2Rack(List<String> networkIds, Device device, Integer pageNo, Integer pageSize, Map<String, String> sorts);

    long queryCountCanPlaced2Rack(List<String> networkIds, Device device);

    /**
     * 根据状态和子网id查询对应设备数量
     * @param networkIds 子网ID集合
     * @return 返回状态码和设备数量的map集合
     */
    Map<String, Long> countDeviceSumByStatus(List<String> networkIds);

    /**
     * 根据状态和子网id查询对应设备集合
     * @param networkIds 子网ID集合
     * @return 返回状态码和设备集合的map
     */
    Map<String, List<String>> countDeviceIdsByStatus(List<String> networkIds);

    /** 
     * 根据设备模版ID查询设备信息
     * @param deviceTemplateIds 设备模版ID集合
     * @param arrField 指定查询的字段
     * @return 设备信息
     */
    List<Device> queryByDeviceTemplateIds(List<String> deviceTemplateIds, String... arrField);

    /**
     * 统计指定网络集下AP的数量
     * @param networkIds
     * @return
     */
    Long countStandaloneApBy(List<String> networkIds);

    /**
     * 按设备ID返还设备的基本信息（simpledevice）
     * @param deviceIds 设备ID列表
     * @return 包含的字段：ID、IP、子网ID、MAC、MAC_HEX、MAC_FORMAT、设备名称、设备待显示名称、状态、业务区、设备管理vc
     */
    List<Device> qrySimpleInfoByDevIds(List<String> deviceIds);
    
    long modifyStatusAndPingTime(List<Device> devices);

    long modifyDevSysInfoById(List<Device> devices);
    
    /** 
     * 根据条件，动态查询设备信息
     * @param deviceIds 设备ID
     * @param runType 设备类型
     * @param status 设备状态
     * @param macAddrs macs业务条件，可以为空
     * @param fields 查询字段
     * @return 设备信息
     */
    List<Device> queryByDeviceIds(List<String> deviceIds, String runType, Integer status,
            List<String> macAddrs, String... fields);

    /**
     * Returns devices, unlike the one-argument queryByNetworkIds, which returns List<String>.
     */
    List<Device> queryByNetworkIds(List<String> networkIds, String runType, Integer status,
            List<String> macAddrs, String... fields);

    Map<String, Long> countNetworkAndDevTemByNetworkIds(List<String> networkIds);

    /**
     * A Set, so duplicate ids appear once.
     */
    Set<String> queryDeviceTemIdsByNetworkIds(List<String> networkIds);

    /**
     * Unlike the one-list overload, this one declares no checked exception.
     */
    List<Device> queryDeviceByNetworkIds(List<String> networkIds, boolean flag, String... fields);

    /**
     * devmngState is a single String here, while pageDeviceByNetworkIdsAndType takes a list.
     */
    List<Device> queryDeviceInNetworkIds(List<String> networkIds, List<String> types, String devmngState,
            String... fields);

    /**
     * queryIn(null) does not compile, because it matches both this and queryIn(Map). Cast the null
     * to pick one.
     */
    List<Device> queryIn(List<String> ids, String... fields);

    List<Device> queryByDevice(Device device, List<String> networkIds);

    Device queryBy(String id, String... fields);

    List<Device> queryIn(Map<String, Object> conditions, String... fields);

    /**
     * With no fields given, the call resolves to updateDevices(List) instead.
     */
    void updateDevices(List<Device> entities, String... fields);

    void removeMigrationData();

    boolean checkDevice(String id);

    List<Device> queryInMacs(List<String> macs, String... fields);

    Map<String, Device> getId2Device(List<String> ids, String... fields);

    long modifyDeviceInfos(GeneralDeviceDto deviceDto);

    /**
     * runType, status, keyword, vendor and type are consecutive Strings, so a misordered call
     * compiles. status is a String here, not the Integer used elsewhere.
     */
    List<Device> queryDevcieByDashboard(List<String> networkIds, List<String> deviceIds, String runType, String status,
            String keyword, String vendor, String type, Integer pageNo, Integer pageSize, Map<String, String> sorts);

    /**
     * Takes the same filters in the same order as queryDevcieByDashboard, without paging or sorts.
     */
    Long countDevcieByDashboard(List<String> networkIds, List<String> deviceIds, String runType, String status,
            String keyword, String vendor, String type);

    void dropData();

    /**
     * 按设备类型ID查询设备
     * @param runType 设备类型ID
     * @param fields 查询字段
     * @return 设备信息
     */
    List<Device> queryDevcieByRunType(String runType, String... fields);

    /** 
     * 根据设模板ID查询
     * @param deviceTemplateId 模板ID
     * @param fields 待返回的字段
     * @return
     */
    List<Device> queryByDeviceTemplateId(String deviceTemplateId, String... fields);

    /**
     * 按子网、返回字段（Device)排序（ip)
     * @param networkIds 子网ID列表
     * @return 设备（设备ID、设备名称、子网ID、设备类型、已选该设备的拓扑ID）
     */
    List<Device> queryByNetworkIdsSortIp(List<String> networkIds, String... fields);
    
    /** 
     * 按AC设备ID查询AP设备ID
     */
    List<String> queryAPIdsByAcIds(List<String> acs);

    /**
     * 更新属性内容之外的内容
     * @param id
     * @param name
     * @param location
     * @param description
     * @return
     */
    long modifyBasic(String id, String name, String location, String description);

    /**
     * 获取不同类型的设备数量
     * @param networkIds
     * @return
     */
    Map<String, Long> countDeviceRunTypeDevice(List<String> networkIds);

    /**
     * 按MAC地址与运行类型查询设备
     * @param macs
     * @param type
     * @param field
     * @return
     */
    List<Device> queryByMacsAndRunType(List<String> macs,String type,String... field);

    /**  
     * 查询正在重启的设备
     * @param devIds
     * @param fields
     * @return  
     */
    List<Device> queryRebootingDevices(List<String> devIds,String... fields);
}
