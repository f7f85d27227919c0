/*
 * Declares storage operations for ProtocolAddress records: a paged listing with an Integer count
 * over the same example entity, list-based create, update and remove, and lookups by id, id list,
 * name, ip and port, or protocol and port.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.model.sflow.IpRangeSetting;
import com.drarano.dview8.common.model.sflow.ProtocolAddress;

import java.util.List;
import java.util.Map;

/***
 * 
 * 协议持久层
 *
 */
public interface ProtocolAddressPersistence
{
    List<ProtocolAddress> queryProtocolAddressByPage(ProtocolAddress protocolAdd, Integer pageNum, Integer pageSize, Map<String, String> fuzzyQueryMap);

    Integer likeCount(ProtocolAddress protocolAdd);

    void createProtocolAddresses(List<ProtocolAddress> list);

    ProtocolAddress queryProtocolAddress(String id);

    List<ProtocolAddress> queryProtocolAddresses(List<String> ids);

    void updateProtocolAddresses(List<ProtocolAddress> list);

    void removeProtocolAddresses(List<String> ids);

    ProtocolAddress queryProtocolAddressByConditon(IpRangeSetting ipRangeSetting, String protocol,String id);

    ProtocolAddress queryAppByIpAndPort(String ip, String port);

    /**
     * Unlike the single-result ip-and-port lookup, this returns a List, so several records can
     * come back for one protocol and port.
     */
    List<ProtocolAddress> queryAppByProtocolAndPort(String protocol, String appProtocolPort);

    ProtocolAddress queryAppByName(String name);

}
