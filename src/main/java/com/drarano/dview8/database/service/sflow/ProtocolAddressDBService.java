package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.model.sflow.IpRangeSetting;
import com.drarano.dview8.common.model.sflow.ProtocolAddress;

import java.util.List;
import java.util.Map;

/**
 * Persistence contract for protocol addresses. likeCount takes the same params filter as
 * queryProtocolAddressByPage and returns a boxed Integer. Port arguments are Strings, not numbers.
 * A lookup by ip and port yields one entry, while a lookup by protocol and port yields a list, so
 * callers must handle several matches. queryProtocolAddressByConditon also takes an
 * IpRangeSetting.
 */
public interface ProtocolAddressDBService {

    /**
     * 根据分页或者条件查询所有协议地址
     *
     * @param params
     * @param pageNo
     * @param pageSize
     * @param sorts
     * @return
     */
    List<ProtocolAddress> queryProtocolAddressByPage(ProtocolAddress params, Integer pageNo, Integer pageSize, Map<String, String> sorts);


    /**
     * 计算搜索到的协议地址的总数
     *
     * @param params
     * @return
     */
    Integer likeCount(ProtocolAddress params);


    /**
     * 批量保存协议数据
     *
     * @param protocolAddresses
     */
    void createProtocolAddresses(List<ProtocolAddress> protocolAddresses);


    /**
     * 根据id查询
     *
     * @param id
     * @return
     */
    ProtocolAddress queryProtocolAddress(String id);


    /**
     * 根据id查询
     *
     * @param ids
     * @return
     */
    List<ProtocolAddress> queryProtocolAddresses(List<String> ids);

    /**
     * 更新数据
     *
     * @param protocolAddresses
     */
    void updateProtocolAddresses(List<ProtocolAddress> protocolAddresses);

    /**
     * 删除数据
     *
     * @param ids
     */
    void removeProtocolAddresses(List<String> ids);

    /**
     * 查询数据
     *
     * @param range
     * @param condition
     * @param protocol
     * @return
     */
    ProtocolAddress queryProtocolAddressByConditon(IpRangeSetting range, String condition, String protocol);

    /**
     * 根据IP地址和端口号查询
     *
     * @param ip
     * @param port
     * @return
     */
    ProtocolAddress queryAppByIpAndPort(String ip, String port);


    /**
     * 根据协议号和端口查询
     *
     * @param protocol
     * @param port
     * @return
     */
    List<ProtocolAddress> queryAppByProtocolAndPort(String protocol, String port);


    /**
     * 根据名字查询
     *
     * @param name
     * @return
     */
    ProtocolAddress queryAppByName(String name);

}
