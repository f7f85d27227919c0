/*
 * Spring service that forwards DnsMapping queries and changes to DnsMappingPersistence. The paged
 * query is normalised first, to size 10, page 1 and createTime descending when these are unset.
 * addDnsMappings skips empty input and queryDns answers null for a null id. The remaining methods
 * pass their arguments straight through, so null handling for them rests with the persistence
 * layer.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.model.sflow.DnsMapping;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.sflow.DnsMappingPersistence;
import com.drarano.dview8.database.service.sflow.DnsMappingDBService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DnsMappingDBServiceImpl implements DnsMappingDBService {
    @Autowired
    private DnsMappingPersistence dnsMappingPersistence;

    @Override
    public List<DnsMapping> queryDnsMappingByPage(DnsMapping dnsMapping, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // Out-of-range paging falls back to defaults; for example, pageNo=null and pageSize=0
        // become page 1 with 10 rows.
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }
        if(pageNo == null || pageNo <= 0){
            pageNo = 1;
        }
        // The default createTime DESC applies only when no sort keys are supplied; any non-empty
        // map is forwarded as given.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("createTime", "DESC");
        }
        return dnsMappingPersistence.queryDnsMappingByPage(dnsMapping, pageNo, pageSize, sorts);
    }

    @Override
    public Long likeCount(DnsMapping dnsMapping) {
        return dnsMappingPersistence.likeCount(dnsMapping);
    }


    @Override
    public void addDnsMappings(List<DnsMapping> dnsMappings) {
        // Empty lists are dropped here, so the persistence batch insert is never asked to write
        // nothing.
        if(!Utils.isEmpty(dnsMappings)){
            dnsMappingPersistence.addDnsMappings(dnsMappings);
        }
    }

    @Override
    public DnsMapping queryDns(String id) {
        // A null id returns null without querying.
        if(id == null){
            return null;
        }
        return dnsMappingPersistence.queryDns(id);
    }

    @Override
    public DnsMapping queryDnsByCondition(final String param) {
        return dnsMappingPersistence.queryDnsByCondition(param);
    }

    @Override
    public void removeDnsMappings(List<String> ids) {
        dnsMappingPersistence.removeDnsMappings(ids);
    }

    @Override
    public void updateDns(List<DnsMapping> dnsMappingList) {
        dnsMappingPersistence.updateDns(dnsMappingList);
    }

    @Override
    public List<DnsMapping> queryDnsMappings() {
        return dnsMappingPersistence.queryDnsMappings();
    }

    @Override
    public DnsMapping queryDnsByName(final String dnsName) {
        return dnsMappingPersistence.queryDnsByName(dnsName);
    }

    @Override
    public List<DnsMapping> queryDnsByFields(final Set<String> ipList, final String... field) {
        return dnsMappingPersistence.queryDnsByFields(ipList, field);
    }
}
