/*
 * Spring service mapping ProtocolAddress lookups and edits onto ProtocolAddressPersistence. The
 * paged listing gets a default size, page and createTime-descending order. Update and removal skip
 * empty lists, and the single-id and condition lookups return null early when a required key is
 * null. Creation, multi-id queries and the application lookups by IP and port, by protocol and
 * port, or by name are forwarded without checks.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.model.sflow.IpRangeSetting;
import com.drarano.dview8.common.model.sflow.ProtocolAddress;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.sflow.ProtocolAddressPersistence;
import com.drarano.dview8.database.service.sflow.ProtocolAddressDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProtocolAddressDBServiceImpl implements ProtocolAddressDBService {

    @Autowired
    private ProtocolAddressPersistence protocolAddressPersistence;

    @Override
    public List<ProtocolAddress> queryProtocolAddressByPage(ProtocolAddress protocolAddress, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // A missing or non-positive size becomes 10 and a missing or non-positive page becomes 1
        // before the persistence call.
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }
        if(pageNo == null || pageNo <= 0){
            pageNo = 1;
        }
        // A null or empty sort map is replaced with a new insertion-ordered LinkedMap holding
        // createTime DESC, leaving the caller's map untouched.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("createTime", "DESC");
        }
        return this.protocolAddressPersistence.queryProtocolAddressByPage(protocolAddress, pageNo, pageSize, sorts);
    }

    @Override
    public Integer likeCount(ProtocolAddress protocolAddress) {
        return this.protocolAddressPersistence.likeCount(protocolAddress);
    }

    @Override
    public void createProtocolAddresses(final List<ProtocolAddress> protocolAddressList) {
        // Unlike update and remove below, creation forwards the list without an emptiness check,
        // so whatever list is given reaches the persistence layer.
        this.protocolAddressPersistence.createProtocolAddresses(protocolAddressList);

    }

    @Override
    public ProtocolAddress queryProtocolAddress(final String id) {
        if (id == null) {
            return null;
        }
        return this.protocolAddressPersistence.queryProtocolAddress(id);
    }

    @Override
    public List<ProtocolAddress> queryProtocolAddresses(final List<String> idList) {

        return this.protocolAddressPersistence.queryProtocolAddresses(idList);
    }

    @Override
    public void updateProtocolAddresses(List<ProtocolAddress> protocolAddressList) {
        // Lists that Utils.isEmpty reports empty are not forwarded, so an update with nothing to
        // change makes no store call.
        if (!Utils.isEmpty(protocolAddressList)) {
            this.protocolAddressPersistence.updateProtocolAddresses(protocolAddressList);
        }

    }

    @Override
    public void removeProtocolAddresses(List<String> ids) {
        // Removal uses the same guard, so an empty id list never reaches the delete.
        if (!Utils.isEmpty(ids)) {
            this.protocolAddressPersistence.removeProtocolAddresses(ids);
        }

    }

    @Override
    public ProtocolAddress queryProtocolAddressByConditon(IpRangeSetting appmapType, String port, String protocol) {
        // Port and protocol must both be non-null; if either is missing the method returns null
        // without a query, while a null appmapType is still forwarded.
        if (port == null) {
            return null;
        }
        if (protocol == null) {
            return null;
        }
        return protocolAddressPersistence.queryProtocolAddressByConditon(appmapType, port, protocol);
    }

    @Override
    public ProtocolAddress queryAppByIpAndPort(final String sourceIp, final String port) {

        return this.protocolAddressPersistence.queryAppByIpAndPort(sourceIp, port);
    }

    @Override
    public List<ProtocolAddress> queryAppByProtocolAndPort(final String protocol, final String port) {
        return this.protocolAddressPersistence.queryAppByProtocolAndPort(protocol, port);
    }

    @Override
    public ProtocolAddress queryAppByName(final String sourceValue) {

        return this.protocolAddressPersistence.queryAppByName(sourceValue);
    }
}
