/*
 * Spring service that sits between callers and NetworkPersistence for network records. It checks
 * inputs and then delegates, and most methods pass their arguments straight through. The two
 * update methods first read the stored record. When the network name has changed, they copy the
 * new name onto device records through DevicePersistence. Bad input is handled differently from
 * method to method: some return null, some return an empty list, and some do nothing. Callers must
 * therefore check each method's result.
 */
package com.drarano.dview8.database.service.network.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.network.Network;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.network.NetworkPersistence;
import com.drarano.dview8.database.service.network.NetworkDBService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NetworkDBServiceImpl implements NetworkDBService {
    
    /**
     * Injected store used for every network read and write in this class.
     */
    @Autowired
    private NetworkPersistence networkPersistence;

    /**
     * Used only by the two update methods, to copy a changed network name onto devices.
     */
    @Autowired
    private DevicePersistence devicePersistence;

    @Override
    public void createNetwork(Network network) {
        // A null network is ignored silently instead of being passed down to persistence.
        if (network == null) {
            return;
        }
        networkPersistence.createNetwork(network);
    }

    /**
     * Field names are forwarded unchanged; the persistence layer decides which record is returned.
     */
    @Override public Network queryOneNetwork(String... Fileds) {
        return networkPersistence.queryOneNetwork(Fileds);
    }

    @Override
    public void deleteNetworkById(String networkId) {
        // If Utils.isEmpty reports the id as empty, no delete is issued.
        if (Utils.isEmpty(networkId)) {
            return;
        }
        networkPersistence.deleteNetworkById(networkId);
    }

    @Override
    public void updateNetworkById(String networkId, Network network) {
        if (network == null) {
            return;
        }
        // The id argument overrides any id already in the body, and this modifies the caller's
        // object.
        network.setNetworkId(networkId);
        // The stored record is read before writing so its name can be compared afterwards. If
        // nothing is stored under this id, nothing is written and no device is touched.
        Network networkDb = networkPersistence.queryNetworkById(network.getNetworkId());
        if (networkDb == null) {
            return;
        }
        // Devices are updated only after the network update. For example, a stored name "Core"
        // updated to "Edge" triggers updateNetworkName, while an unchanged name skips it.
        networkPersistence.updateNetworkById(network);
        // 需要修改关联的device信息
        if (!Objects.equals(network.getNetworkName(), networkDb.getNetworkName())) {
            devicePersistence.updateNetworkName(network.getNetworkId(), network.getNetworkName());
        }
    }

    @Override public Network selectSimpleNetworkById(String networkId) {
        return networkPersistence.selectSimpleNetworkById(networkId);
    }

    @Override
    public Network queryNetworkById(String networkId) {
        // Only null is filtered here, so an empty-string id still reaches persistence, unlike in
        // deleteNetworkById.
        if (networkId == null) {
            return null;
        }
        return networkPersistence.queryNetworkById(networkId);
    }

    @Override
    public void createNetworks(List<Network> networks) {
        // An empty or null list skips the batch insert entirely.
        if (Utils.isEmpty(networks)) {
            return;
        }
        networkPersistence.createNetworks(networks);
    }

    @Override
    public List<Network> queryAll() {
        return networkPersistence.queryAll();
    }

    @Override public List<Network> queryAllByNetworkNameAndSite(String siteId, String networkName) {
        // If either argument is null, the method returns null rather than an empty list.
        if (siteId == null || networkName == null) {
            return null;
        }
        return networkPersistence.queryAllByNetworkNameAndSite(siteId, networkName);
    }

    @Override public List<Network> queryBySiteType(List<String> readAuthority, String siteType,
        String networkName, String discoveryRange, Boolean autoManaged, Integer pageIndex, Integer pageSize) {
        // Paging defaults are applied before delegating. For example, pageSize 0 becomes 10 and
        // pageIndex -3 becomes 1, so passing (null, null) requests page 1 with ten items.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }

        if (pageIndex == null || pageIndex <= 0) {
            pageIndex = 1;
        }
        // The first list argument is passed as the first filter exactly as given, whatever the
        // parameter is called here.
        return networkPersistence.queryBySiteType(readAuthority, siteType, networkName, discoveryRange, autoManaged, 
            pageIndex, pageSize);
    }

    @Override
    public List<String> queryAllSiteIds() {
        return networkPersistence.selectAllSiteIds();
    }

    @Override public List<Network> queryAllBySiteId(String siteId) {
        if (siteId == null) {
            return null;
        }
        return networkPersistence.selectAllBySiteId(siteId);
    }

    @Override
    public List<Network> queryAllBySiteName(String site) {
        if (site == null) {
            return null;
        }
        return networkPersistence.selectAllBySiteName(site);
    }

    /**
     * Same flow as updateNetworkById, except that the id already inside the network is used
     * instead of a separate argument.
     */
    @Override public void updateNetwork(Network network) {
        if (network == null) {
            return;
        }
        // Without a stored record there is no old name to compare, so the update is skipped.
        Network networkDb = networkPersistence.queryNetworkById(network.getNetworkId());
        if (networkDb == null) {
            return;
        }
        networkPersistence.updateNetworkById(network);
        // 需要修改关联的device信息
        if (!Objects.equals(network.getNetworkName(), networkDb.getNetworkName())) {
            devicePersistence.updateNetworkName(network.getNetworkId(), network.getNetworkName());
        }
    }

    @Override
    public List<Network> queryAllByProbeId(String probeId, List<String> networkIds) {
        return networkPersistence.queryAllByProbeId(probeId, networkIds);
    }

    @Override
    public List<Network> queryAllByPrimaryProbeId(String probeId) {
        return networkPersistence.queryAllByPrimaryProbeId(probeId);
    }

    @Override
    public List<Network> queryAllByStandbyProbeId(String probeId) {
        return networkPersistence.queryAllByStandbyProbeId(probeId);
    }

    @Override
    public List<String> queryAllSites() {
        return networkPersistence.selectAllSites();
    }

    @Override
    public List<String> queryAllNetworkIds() {
        return networkPersistence.selectAllNetworkIds();
    }

    @Override
    public List<Network> queryAllNetworksByNetworkIds(List<String> networkIds) {
        // An empty id list gives null, not an empty list.
        if (Utils.isEmpty(networkIds)) {
            return null;
        }
        return networkPersistence.selectAllNetworksByNetworkIds(networkIds);
    }

    @Override
    public List<Network> queryAllByPrimaryProbeIdAndStandbyProbeId(List<String> probeIds) {
        // Returns null when the probe id list is empty.
        if (!Utils.isEmpty(probeIds)) {
            return networkPersistence.queryAllByPrimaryProbeIdAndStandbyProbeId(probeIds);
        }
        return null;
    }

    @Override public List<Network> queryAllByPrimaryProbeIdOrStandbyProbeId(String probeId,
        List<String> networkIds) {
        // Only probeId is checked, so networkIds reaches persistence as given, possibly null or
        // empty.
        if (!Utils.isEmpty(probeId)) {
            return networkPersistence.selectAllByPrimaryProbeIdOrStandbyProbeId(probeId, networkIds);
        }
        return null;
    }

    @Override
    public List<Network> queryAllBySiteNames(List<String> sites, String... fileds) {
        if (Utils.isEmpty(sites)) {
            return null;
        }
        return networkPersistence.selectAllBySiteNames(sites, fileds);
    }

    @Override
    public Long countSiteByNetwork(List<String> networkIds) {
        // No guard here: the list goes to persistence even when it is null or empty.
        return networkPersistence.countSiteByNetwork(networkIds);
    }

    @Override public List<String> querySiteNameByNetwork(List<String> networkIds) {
        return networkPersistence.selectSiteNameByNetwork(networkIds);
    }

    @Override public String queryProbeIdByNetworkId(String networkId) {
        if (networkId == null) {
            return null;
        }
        return networkPersistence.queryProbeIdByNetworkId(networkId);
    }

    @Override public List<Network> queryAllBySiteIds(List<String> siteIds) {
        // Only null is rejected, so an empty list is still sent to persistence, unlike in
        // queryNetworkIdsBySiteIds.
        if (siteIds == null) {
            return null;
        }
        return networkPersistence.selectAllBySiteIds(siteIds);
    }

    @Override
    public long countBySiteId(String siteId) {
        // No guard; the count for the given site id comes straight from persistence.
        return networkPersistence.countBySiteId(siteId);
    }

    @Override
    public List<String> queryNetworkIdsBySiteId(String siteId) {
        // An empty site id yields null without a query.
        if (!Utils.isEmpty(siteId)) {
            return networkPersistence.selectNetworkIdsBySiteId(siteId);
        }
        return null;
    }

    @Override
    public List<String> queryNetworkIdsBySiteIds(List<String> siteIds) {
        if (!Utils.isEmpty(siteIds)) {
            return networkPersistence.selectNetworkIdsBySiteIds(siteIds);
        }
        return null;
    }

    @Override
    public Long countBySiteType(List<String> siteId, String siteType, String networkName, String discoveryRange, Boolean autoManaged) {
        return networkPersistence.countBySiteType(siteId, siteType, networkName, discoveryRange, autoManaged);
    }

    @Override
    public List<String> queryNetworkIdsBySiteIdsAndProbeId(List<String> siteIds, String probeId) {
        // Both a site list and a probe id are required; if either is empty, the result is null.
        if (!Utils.isEmpty(siteIds) && !Utils.isEmpty(probeId)) {
            return networkPersistence.selectNetworkIdsBySiteIdsAndProbeId(siteIds, probeId);
        }
        return null;
    }

    @Override
    public void modifyNetwork(String networkId,Map<String, Object> map) {
        // If either the id or the field map is empty, the call does nothing, so an empty map never
        // issues an update.
        if (Utils.isEmpty(networkId) || Utils.isEmpty(map)) {
            return;
        }
        networkPersistence.updateNetwork(networkId, map);
    }

    @Override
    public List<Network> queryNetworksByNetworkIds(List<String> networkIds,String... fileds) {
        // Returns an empty list here, unlike queryAllNetworksByNetworkIds, which returns null for
        // the same input.
        if (Utils.isEmpty(networkIds)) {
            return Lists.newArrayList();
        }
        return networkPersistence.queryNetworksByNetworkIds(networkIds,fileds);
    }

    @Override
    public void deleteNetworkByIds(List<String> networkIds) {
        // Only network records are deleted; no device records are touched by this method.
        if (!Utils.isEmpty(networkIds)) {
            networkPersistence.deleteAll(networkIds);
        }
    }

    @Override
    public Network queryById(String networkId, List<String> fields) {
        // An empty id returns null without querying; the fields list goes to persistence
        // unchecked.
        if (Utils.isEmpty(networkId)) {
            return null;
        }
        return networkPersistence.queryById(networkId, fields);
    }

    @Override
    public void removeMigrationData() {
        networkPersistence.removeMigrationData();
    }

    @Override
    public void modifyProbeId(List<String> networkIds, String probeId) {
        if (Utils.isEmpty(networkIds) || Utils.isEmpty(probeId)) {
            return;
        }
        // Assigns one probe id to every listed network in a single persistence call.
        networkPersistence.updateProbeId(networkIds, probeId);
    }

    @Override
    public List<Network> queryByProbeId(String probeId, String... fileds) {
        // An empty probe id gives a new empty list, so callers can iterate the result without a
        // null check.
        if (Utils.isEmpty(probeId)) {
            return new ArrayList<>();
        }
        return networkPersistence.queryByProbeId(probeId, fileds);
    }

}
