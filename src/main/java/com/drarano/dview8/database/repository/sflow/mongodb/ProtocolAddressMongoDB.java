/*
 * Stores ProtocolAddress records, which tie an application name to a port, a protocol and an
 * IpRangeSetting, in MongoDB via DViewPersistenceMongoDB. queryProtocolAddressByPage and likeCount
 * build matching filters on application, port and protocol, so a page and its total come from one
 * filter object. Other lookups find records by IpRangeSetting, port and protocol, by the embedded
 * ipRangeSetting.ipAddress and port, by protocol and port, or by application name. Inserts, id
 * lookups and per-record updates keyed by protocolAddressId use the base class, and deletes run
 * through the template directly.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.model.sflow.IpRangeSetting;
import com.drarano.dview8.common.model.sflow.ProtocolAddress;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.ProtocolAddressPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ProtocolAddressMongoDB extends DViewPersistenceMongoDB<ProtocolAddress, String> implements ProtocolAddressPersistence {
    @Override
    public List<ProtocolAddress> queryProtocolAddressByPage(ProtocolAddress protocolAddress, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        Query query = new Query();
        if(protocolAddress != null){
            if(!Utils.isEmpty(protocolAddress.getApplication())){
                // A case-insensitive contains match: the ^.*? and .*$ wrappers still accept the
                // text anywhere in the value, so "web" matches "MyWebApp".
                query.addCriteria(Criteria.where("application").regex("^.*?"+escapeSpecialWord(protocolAddress.getApplication())+".*$" , "i"));
            }
            if (protocolAddress.getPort() != null) {
                // The port value is spliced into the pattern as is and matched with case, so port
                // "80" also matches "8080".
                query.addCriteria(Criteria.where("port").regex(".*?" + protocolAddress.getPort() + ".*"));
            }
            if(!Utils.isEmpty(protocolAddress.getProtocol())){
                // Here protocol is a case-insensitive substring match, as in likeCount.
                query.addCriteria(Criteria.where("protocol").regex(".*?" + escapeSpecialWord(protocolAddress.getProtocol()) + ".*" , "i"));
            }
        }
        // Paging applies only when both values are positive; pageNo 2 with pageSize 25 skips 25
        // documents and returns up to 25.
        if(pageNo != null && pageNo > 0 && pageSize != null && pageSize > 0){
            query.with(PageRequest.of(pageNo - 1 , pageSize));
        }
        if(sorts != null && sorts . size() > 0){
            // The sort key port is replaced by portAlias, the field the sort runs on; the caller's
            // map is changed in place.
            if(sorts.containsKey("port")){
                sorts.put("portAlias" , sorts.get("port"));
                sorts.remove("port");
            }
            List<Sort.Order> orderList = new ArrayList<Sort.Order>();
            Iterator<Map.Entry<String , String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            while (it.hasNext()){
                Map.Entry<String , String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // "ASC" in any case sorts ascending and every other value sorts descending; the
                // map's iteration order sets the sort priority.
                if("ASC".equalsIgnoreCase(value)){
                    order = new Sort.Order(Sort.Direction.ASC , key);
                }else {
                    order = new Sort.Order(Sort.Direction.DESC , key);
                }
                orderList.add(order);
            }
            query.with(Sort.by(orderList));
        }else {
            // Without sort entries the newest records by createTime come first.
            query.with(new Sort(Sort.Direction.DESC , "createTime"));
        }
        List<ProtocolAddress> list = getMongoTemplate().find(query , ProtocolAddress.class);
        return list;
    }

    @Override
    public Integer likeCount(ProtocolAddress protocolAddress) {
        Query query = new Query();
        if(protocolAddress != null){
            if(!Utils.isEmpty(protocolAddress.getApplication())){
                query.addCriteria(Criteria.where("application").regex("^.*?"+escapeSpecialWord(protocolAddress.getApplication())+".*$" , "i"));
            }
            if (protocolAddress.getPort() != null) {
                // These are the same filters as the page query, except that port
                // ignores case here.
                query.addCriteria(Criteria.where("port").regex(".*?" + protocolAddress.getPort() + ".*", "i"));
            }
            if(!Utils.isEmpty(protocolAddress.getProtocol())){
                query.addCriteria(Criteria.where("protocol").regex(".*?" + escapeSpecialWord(protocolAddress.getProtocol()) + ".*" , "i"));
            }
        }
        Integer total = (int)getMongoTemplate().count(query , ProtocolAddress.class);
        return total;
    }

    @Override
    public void createProtocolAddresses(List<ProtocolAddress> protocolAddressList) {
        super.batchInsert(protocolAddressList);
    }

    @Override
    public ProtocolAddress queryProtocolAddress(String id) {
        return super.selectById(id);
    }

    /**
     * Reads the records whose protocolAddressId is in idList; a null or empty list adds no filter,
     * so the whole collection comes back.
     */
    @Override
    public List<ProtocolAddress> queryProtocolAddresses(List<String> idList) {
        Query query = new Query();
        if(!Utils.isEmpty(idList)){
            query.addCriteria(Criteria.where("protocolAddressId").in(idList));
        }
        return getMongoTemplate().find(query , ProtocolAddress.class);
    }

    @Override
    public void updateProtocolAddresses(List<ProtocolAddress> protocolAddressList) {
        // Each element becomes a field map through bean2Map and is written by updateById to the
        // document keyed by protocolAddressId, one call per element.
        for(ProtocolAddress protocolAddress : protocolAddressList){
            Map<String , Object> updateFields = super.bean2Map(protocolAddress);
            super.updateById(protocolAddress.getProtocolAddressId() , updateFields);
        }
    }

    @Override
    public void removeProtocolAddresses(List<String> ids) {
        Query query = new Query();
        if(!Utils.isEmpty(ids)){
            query.addCriteria(Criteria.where("protocolAddressId").in(ids));
        }
        getMongoTemplate().remove(query , ProtocolAddress.class);
    }

    @Override
    public ProtocolAddress queryProtocolAddressByConditon(IpRangeSetting appmapType, String port, String protocol) {
        Query query = new Query();
        if(appmapType != null){
            query.addCriteria(Criteria.where("ipRangeSetting").is(appmapType));
        }
        query.addCriteria(Criteria.where("port").is(port));
        if(!Utils.isEmpty(protocol)){
            query.addCriteria(Criteria.where("protocol").regex(protocol, "i"));
        }
        ProtocolAddress protocolAddress = getMongoTemplate().findOne(query, ProtocolAddress.class);
        return protocolAddress;
    }

    @Override
    public ProtocolAddress queryAppByIpAndPort(String sourceIp, String port) {
        Query query = new Query();
        if(!Utils.isEmpty(sourceIp)){
            // Dot notation matches the ipAddress inside the embedded ipRangeSetting; an empty
            // sourceIp or a null port leaves out its condition.
            query.addCriteria(Criteria.where("ipRangeSetting.ipAddress").is(sourceIp));
        }
        if(port != null){
            query.addCriteria(Criteria.where("port").is(port));
        }
        ProtocolAddress protocolAddress = getMongoTemplate().findOne(query, ProtocolAddress.class);
        return protocolAddress;
    }

    @Override
    public List<ProtocolAddress> queryAppByProtocolAndPort(String protocol, String port) {
        Query query = new Query();
        if(!Utils.isEmpty(protocol)){
            // Protocol is an exact, case-sensitive match here, and the result may hold several
            // records.
            query.addCriteria(Criteria.where("protocol").is(protocol));
        }
        if(port != null){
            query.addCriteria(Criteria.where("port").is(port));
        }
        List<ProtocolAddress> protocolAddresses = getMongoTemplate().find(query, ProtocolAddress.class);
        return protocolAddresses;
    }

    @Override
    public ProtocolAddress queryAppByName(String sourceValue) {
        Query query = new Query();
        // The application name must match exactly; findOne returns the first match or null, and an
        // empty name drops the filter.
        if(!Utils.isEmpty(sourceValue)){
            query.addCriteria(Criteria.where("application").is(sourceValue));
        }

        ProtocolAddress protocolAddress = getMongoTemplate().findOne(query, ProtocolAddress.class);
        return protocolAddress;
    }
}
