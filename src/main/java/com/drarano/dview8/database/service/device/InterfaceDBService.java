package com.drarano.dview8.database.service.device;

import com.drarano.dview8.common.model.device.Interface;

import java.util.List;
import java.util.Map;

public interface InterfaceDBService {

    /**
     * <b>功能描述：</b>移除离线设备的端口占用<br>
     *
     * @param deviceId 
     * @param list 
     */
    void removeByDeviceIdAndIfindexs(String deviceId, List<Integer> list);

    /**
     * @param deviceIds
     * @param fields
     * @return 
     */
    List<Interface> queryIntfsByDevIds(List<String> deviceIds, String... fields);

    /**
     * deviceId and portIndex are required. Any further String becomes a field name.
     */
    public Interface queryBaseInfoByDevIdAndPortIndex(String deviceId, String portIndex, String... fields);

    /**
     * 根据设备id查询接口
     * @param deviceId
     * @return
     */
    List<Interface> queryByDevId(String deviceId);

    /**
     * 根据id查询接口
     * @param id
     * @return
     */
    Interface queryById(String id);

    void adds(List<Interface> interfaces);

    /**
     * modifys(list) with no fields binds to this overload, not the varargs one.
     */
    void modifys(List<Interface> interfaces);

    /**
     * The index is passed as a String here, while batchModifyAdminStatus and
     * removeByDeviceIdAndIfindexs take Integer indexes.
     */
    Interface queryByDevIdAndIfIndex(String keyId, String attrTemplateId);

    /**
     * Same argument shape as queryByDevIdAndIfIndex, so calling the wrong one compiles.
     */
    Interface queryByDevIdAndPortIndex(String keyId, String attrTemplateId);

    Interface queryByMacAndName(String portMac, String portIndex);

    Interface queryByDevIdAndName(String deviceId, String portName);

    Interface queryByDevIdAndDesc(String deviceId, String portDescrText);

    Interface queryByDevIdAndPortMac(String goalKeyId, String portMac);

    List<Interface> queryByMacAndNetIdPage(String mac, String keyId, Integer pageIndex, Integer pageSize);

    /**
     * 根据设备id集合清除链路端口占用
     * @param deviceIds
     */
    long removeByDeviceIds(List<String> deviceIds);

    /**
     * Returns nothing, unlike removeByDeviceIds, which returns a long.
     */
    void modifyByDeviceIds(List<String> deviceIds);

    /**
     * 设置端口管理状态
     * @param keyId 设备id
     * @param adminStatusInt 管理状态
     * @param ifIndex
     * @param loginId
     * @return
     */
    long modifyAdminStatus(String keyId, Integer adminStatusInt, String ifIndex, String loginId);

    long countByDeviceId(String keyId);

    /**
     * 批量更新或插入
     * @param interfaces
     * @return
     */
    long upsertByDevIdAndIfIndex(List<Interface> interfaces);

    /**
     * 查询设备端口 Oper Status为 status 的接口对应的设备id
     * @param operStatus
     * @return
     */
    List<String> queryDeviceIds(Integer operStatus);

    /**
     * Same signature shape as queryIntfsByDevIds(List, String...).
     */
    List<Interface> queryByDevIds(List<String> deviceIds, String... fields);

    void removeMigrationData();

    /**
     * Paired with pageCount. Both take the same params map and declare throws Exception.
     */
    List<Interface> pageInterfaces(Map<String, Object> params) throws Exception;

    Long pageCount(Map<String, Object> params) throws Exception;

    /**
     * The no-argument form. queryDeviceIds(null) binds to the Integer overload.
     */
    List<String> queryDeviceIds();
    
    /**
     * adminStatus is a String here but an Integer in modifyAdminStatus.
     */
    void batchModifyAdminStatus(String deviceId, List<Integer> ifIndexs, String adminStatus);

    List<Interface> queryByPage(Integer pageIndex, Integer pageSize);

    /**
     * <b>功能描述：</b>根据ID返回基础信息<br>
     *
     * @param devId
     */
    List<Interface> queryBaseInfoByDevId(String devId);

    List<Interface> queryByDeviceId(String deviceId, String... fields);

    List<Interface> queryIntfsByIds(List<String> intfIds, String...fields);
    
    /**
     * 分页查询接口
     * @param pageIndex
     * @param pageSize
     * @return
     */
    List<Interface> queryInterfaceByPage(Integer pageIndex, Integer pageSize, String... arrField);
    
    /**
     * <b>功能描述：修改接口</b>会更新所有字段<br>
     *
     * @param interfaces
     * @param fields
     */
    void modifys(List<Interface> interfaces, String...fields);
    
    /**
     * 
     * <b>功能描述：</b>传入哪些字段，更新哪些字段<br>
     *
     * @param interfaces
     * @param fields
     * @return
     */
    long updateFiledsById(List<Interface> interfaces, List<String> fields);

    void dropData();

    /**
     * queryIntfsByDevIds(null) does not compile, because it matches both this and the List
     * overload.
     */
    List<Interface> queryIntfsByDevIds(Map<String, List<String>> devIdIfindexMap, String... fields);

    /**
     * 更新接口中的设备信息
     *
     * @param ids
     * @param deviceInfo
     * @return
     */
    long updateDeviceInfo(String ids, String deviceInfo);

}
