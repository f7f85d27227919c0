/*
 * Declares the network store used by callers: single and batch creation, deletion by id or id
 * list, whole-bean and partial updates, and reads filtered by id, site, site id, probe assignment
 * or text search. Several reads take field names that limit which properties are filled in. The
 * paged search has a matching count, so a caller can show one page and a total. NetworkMongoDB in
 * this document implements it on MongoDB.
 */
package com.drarano.dview8.database.repository.network;

import com.drarano.dview8.common.model.network.Network;

import java.util.List;
import java.util.Map;

/**
 * Network持久化接口,不用继承DViewPersistence
 *
 */
public interface NetworkPersistence {

    /**
     * domain查询网络其余支持字段
     * 
     * @param fileds
     * @return
     */
    Network queryOneNetwork(String... fileds);

    long countBySiteId(String siteId);

    void createNetwork(Network network);

    void createNetworks(List<Network> networks);

    void deleteNetworkById(String networkId);

    int deleteAll(List<String> networkIds);

    void updateNetworkById(Network network);

    Network queryNetworkById(String networkId);

    List<Network> queryAll();

    List<Network> selectAllBySite(String site);

    List<Network> queryAllByNetworkNameAndSite(String siteId, String networkName);

    List<String> selectAllSites();

    /**
     * In NetworkMongoDB pageIndex counts from 1, the text filters match substrings
     * case-insensitively, and a null readAuthority lifts the id restriction.
     */
    List<Network> queryBySiteType(List<String> readAuthority, String siteType, String networkName,
            String discoveryRange, Boolean autoManaged, Integer pageIndex, Integer pageSize);

    /**
     * Takes the same filters as queryBySiteType but no paging, giving the total behind its pages.
     */
    Long countBySiteType(List<String> readAuthority, String siteType, String networkName, String discoveryRange,
            Boolean autoManaged);

    List<Network> selectAllBySiteId(String siteId);

    List<String> selectAllSiteIds();

    List<Network> selectAllBySiteName(String site);

    List<Network> queryAllByProbeId(String probeId, List<String> networkIds);

    List<Network> queryAllByPrimaryProbeId(String primaryProbeId);

    List<Network> queryAllByStandbyProbeId(String standbyProbeId);

    List<Network> selectAllBySiteNames(List<String> sites, String... fields);

    List<String> selectAllNetworkIds();

    List<Network> selectAllNetworksByNetworkIds(List<String> networkIds);

    List<Network> queryAllByPrimaryProbeIdAndStandbyProbeId(List<String> probeIds);

    List<Network> selectAllByPrimaryProbeIdOrStandbyProbeId(String probeId, List<String> probeIds);

    Long countSiteByNetwork(List<String> networkIds);

    List<String> selectSiteNameByNetwork(List<String> networkIds);

    String queryProbeIdByNetworkId(String networkId);

    List<Network> selectAllBySiteIds(List<String> siteIds);

    List<String> selectNetworkIdsBySiteId(String siteId);

    List<String> selectNetworkIdsBySiteIds(List<String> siteIds);

    List<String> selectNetworkIdsBySiteIdsAndProbeId(List<String> calcSites, String probeId);

    /**
     * NetworkMongoDB writes only the taskId, discoveryState and latestDiscoveryTime entries of
     * taskInfo.
     */
    void updateNetwork(String networkId, Map<String, Object> taskInfo);

    List<Network> queryNetworksByNetworkIds(List<String> networkIds, String... fileds);

    Network selectSimpleNetworkById(String networkId);

    Network queryById(String networkId, List<String> fields);

    void removeMigrationData();

    void updateProbeId(List<String> networkId, String probeId);

    /**
     * Returns null, not an empty list, when probeId is empty.
     */
    List<Network> queryByProbeId(String probeId, String... fields);

}
