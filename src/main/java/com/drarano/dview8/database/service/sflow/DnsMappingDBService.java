package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.model.sflow.DnsMapping;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Persistence contract for DNS mappings. likeCount pairs with queryDnsMappingByPage on the same
 * params filter and returns Long. Lookups by id, name or condition return a single mapping.
 * queryDnsByFields takes ids as a Set, so duplicates cannot reach it, plus a field-name list that
 * may be empty.
 */
public interface DnsMappingDBService {

    /**
     * 根据条件分页查询DNS数据
     *
     * @param params
     * @param pageNo
     * @param pageSize
     * @param sorts
     * @return
     */
    List<DnsMapping> queryDnsMappingByPage(DnsMapping params, Integer pageNo, Integer pageSize, Map<String, String> sorts);

    /**
     * 分页查询的总数
     * @param params
     * @return
     */
    Long likeCount(DnsMapping params);

    /**
     * 批量保存DNS设置数据
     *
     * @param dnsMappings
     */
    void addDnsMappings(List<DnsMapping> dnsMappings);

    /**
     * 根据id查询DNS设置数据
     *
     * @param id
     * @return
     */
    DnsMapping queryDns(String id);

    /**
     * 根据条件获取DNS设置数据
     *
     * @param condition
     * @return
     */
    DnsMapping queryDnsByCondition(String condition);

    /**
     * 批量删除数据
     *
     * @param ids
     */
    void removeDnsMappings(List<String> ids);

    /**
     * 更新dnsMappings
     *
     * @param dnsMappings
     */
    void updateDns(List<DnsMapping> dnsMappings);

    /**
     * 查询所有的dns mappings
     *
     * @return
     */
    List<DnsMapping> queryDnsMappings();

    /**
     * 根据名字查询数据
     *
     * @param name
     * @return
     */
    DnsMapping queryDnsByName(String name);

    /**
     * 根据ids查询数据
     *
     * @param ids
     * @param fields
     * @return
     */
    List<DnsMapping> queryDnsByFields(Set<String> ids, String... fields);
}
