/*
 * Declares storage operations for DnsMapping records: list-based add, update and remove, lookups
 * by id, host name or name, a paged filtered query with a Long count, and a bulk fetch over a set
 * of keys.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.model.sflow.DnsMapping;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * dns数据操作持久层
 */
public interface DnsMappingPersistence
{
    void addDnsMappings(List<DnsMapping> dnsMappins);

    DnsMapping queryDns(String id);

    DnsMapping queryDnsByCondition(String hostName);

    void removeDnsMappings(List<String> ids);

    void updateDns(List<DnsMapping> dnsMappins);

    Long likeCount(DnsMapping dnsMapping);

    List<DnsMapping> queryDnsMappingByPage(DnsMapping dnsMapping, Integer pageNum, Integer pageSize, Map<String, String> fuzzyQueryMap);

    List<DnsMapping> queryDnsMappings();

    DnsMapping queryDnsByName(String name);

    /**
     * The Set argument holds no duplicates, and any number of field names, including none, may
     * follow it.
     */
    List<DnsMapping> queryDnsByFields(Set<String> ipByInt, String... fields);

}
