package com.drarano.dview8.database.service.network;

import com.drarano.dview8.common.model.network.Network;

import java.util.List;
import java.util.Map;

/**
 * Network reads and writes. Missing input gives different results by method: several list queries
 * return null, while queryNetworksByNetworkIds and queryByProbeId return an empty list, so callers
 * must handle both.
 */
public interface NetworkDBService {

    /**
     * query one Network with specified fields
     * @param Fields
     * @return
     */
    Network queryOneNetwork(String... Fields);

    /**
    * count by site id.
    * @param siteId
    * @return
    */
    long countBySiteId(String siteId);

    /**
     * create network.
     * @param network
     */
    void createNetwork(Network network);

    /**
     * create networks.
     * @param networks
     */
    void createNetworks(List<Network> networks);

    /**
     * delete network by id.
     * @param networkId
     */
    void deleteNetworkById(String networkId);

    /**
     * delete network by ids
     * @param networkIds
     */
    void deleteNetworkByIds(List<String> networkIds);
    /**
     * Update {@link Network } by id
     * @param networkId
     * @param network
     */
    void updateNetworkById(String networkId, Network network);

    /**
     * select simple {@link Network } by id.
     * @param networkId
     * @return
     */
    Network selectSimpleNetworkById(String networkId);

    /**
     * query {@link Network} by networkId.
     * @param networkId
     * @return
     */
    Network queryNetworkById(String networkId);

    /**
     * query all network.
     * @return
     */
    List<Network> queryAll();

    /**
     * Takes a site id, not a site name. In NetworkDBServiceImpl, a null siteId or networkName
     * returns null rather than an empty list.
     */
    List<Network> queryAllByNetworkNameAndSite(String siteId, String networkName);

    /**
     * 根据条件查询网络
     * @param siteId
     * @param siteType
     * @param networkName
     * @param discoveryRange
     * @param autoManaged
     * @param pageIndex
     * @param pageSize
     * @return
     */
    List<Network> queryBySiteType(List<String> siteId, String siteType, String networkName,
        String discoveryRange, Boolean autoManaged, Integer pageIndex, Integer pageSize);
    
    /**
     * 查询所有的站点id
     * @return
     */
    List<String> queryAllSiteIds();

    /**
     * query all network by siteId.
     * @param siteId
     * @return
     */
    public List<Network> queryAllBySiteId(String siteId);

    /**
     * Matches on the site name, unlike queryAllBySiteId. In NetworkDBServiceImpl, a null name
     * returns null.
     */
    public List<Network> queryAllBySiteName(String site);

    /**
     * 更新某些网络信息
     * @param network
     */
    void updateNetwork(Network network);
    
    /**
     * 通过采集点id获取所有的网络，可过滤网络id
     * @param probeId
     * @param networkIds
     * @return
     */
    List<Network> queryAllByProbeId(String probeId, List<String> networkIds);
    
    /**
     * 查询所有采集点id为primaryProbeId的网络
     * @param probeId
     * @return
     */
    List<Network> queryAllByPrimaryProbeId(String probeId);

    /**
     * 查询所有采集点id为standbyProbeId的网络
     * @param probeId
     * @return
     */
    List<Network> queryAllByStandbyProbeId(String probeId);

    /**
     * 查询所有的siteName name
     * @return
     */
    List<String> queryAllSites();

    /**
     * query all networkIds
     * @return
     */
    List<String> queryAllNetworkIds();

    /**
     * 通过networkId 查询全部网络
     * @param networkIds
     * @return
     */
    List<Network> queryAllNetworksByNetworkIds(List<String> networkIds);

    /**
     * 通过主备采集点查询网络
     * @param probeIds
     * @return
     */
    List<Network> queryAllByPrimaryProbeIdAndStandbyProbeId(List<String> probeIds);

    /**
     * Takes one probe id plus a network id list. In NetworkDBServiceImpl, an empty probeId returns
     * null, and networkIds is passed on without any check.
     */
    List<Network> queryAllByPrimaryProbeIdOrStandbyProbeId(String probeId, List<String> networkIds);

    /**
     * 通过多个站点查询多个网络
     * @param sites 站点
     * @param fileds 指定查询哪些属性
     * @return
     */
    List<Network> queryAllBySiteNames(List<String> sites, String... fileds);

    /**
     * 通过networkIds统计站点数量
     * @param networkIds
     * @return
     */
    Long countSiteByNetwork(List<String> networkIds);

    /**
     * 查询site
     * @param networkIds
     * @return
     */
    List<String> querySiteNameByNetwork(List<String> networkIds);

    /**
     * 通过networkId 查询 probeId
     * @param networkId
     * @return
     */
    String queryProbeIdByNetworkId(String networkId);

    /**
     * 通过siteIds 查询 Network
     * @param siteIds
     * @return
     */
    List<Network> queryAllBySiteIds(List<String> siteIds);


    /**
     * 根据站点查询所具备的网络id
     * @param siteId 站点id
     * @return
     */
    List<String> queryNetworkIdsBySiteId(String siteId);

    /**
     * 根据站点查询所具备的网络id
     * @param siteIds 站点id
     * @return
     */
    List<String> queryNetworkIdsBySiteIds(List<String> siteIds);

    /**
     * 聚合查询数量
     * @param siteId
     * @param siteType
     * @param networkName
     * @param discoveryRange
     * @param autoManaged
     * @return
     */
    Long countBySiteType(List<String> siteId, String siteType, String networkName,String discoveryRange, Boolean autoManaged);

    /**
     * 通过站点和PROBEID 来查询network
     * @param siteIds 站点id
     * @param probeId probeId
     * @return
     */
    List<String> queryNetworkIdsBySiteIdsAndProbeId(List<String> siteIds, String probeId);

    /**
     * update network by networkId with {@link Map}
     * @param networkId
     * @param map
     */
    void modifyNetwork(String networkId,Map<String, Object> map);

    /**
     * query networks by networkId
     * @param networkIds networkId数组
     * @param fileds 指定查询属性
     * @return {@link List<Network>}
     */
    List<Network> queryNetworksByNetworkIds(List<String> networkIds,String... fileds);

    /**
     * 通过networkId查询网络
     * @param networkId
     * @param fields
     * @return
     */
    Network queryById(String networkId, List<String> fields);

    /**
     * 移除迁移数据
     */
    void removeMigrationData();

    /**
     * 修改probeId
     * @param networkIds 需要修改的networkId
     * @param probeId 新的probeId
     */
    void modifyProbeId(List<String> networkIds, String probeId);

    /**
     * 通过probeId查询network
     * @param probeId probeId
     * @param fileds 指定查询的字段
     * @return
     */
    List<Network> queryByProbeId(String probeId, String... fileds);
}
