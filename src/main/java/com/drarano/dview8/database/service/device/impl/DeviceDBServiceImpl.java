/*
 * Gives the rest of the program its device reads, writes and counts by delegating to
 * DevicePersistence, and uses NetworkPersistence where a probe or template must be mapped to
 * networks. The only state is the two injected persistence objects, so the methods need no call
 * order. Most methods check their input, fill paging defaults and forward. A few build the result
 * here: toConditions turns a Device into the shared filter of queryDevices and queryCount, and
 * toDeviceCount folds run-type counts into a DeviceCount for a network or a probe.
 * queryProbeByDeviceTemplateId goes from devices to networks to probe ids, and
 * countDeviceIdsByStatus groups device ids by status for countDeviceSumByStatus to size.
 */
package com.drarano.dview8.database.service.device.impl;

import com.drarano.dview8.common.dto.device.GeneralDeviceDto;
import com.drarano.dview8.common.model.credit.AccountCredit;
import com.drarano.dview8.common.model.credit.Credit;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.device.DeviceCount;
import com.drarano.dview8.common.model.device.DeviceExtInfo;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.model.network.Network;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.network.NetworkPersistence;
import com.drarano.dview8.database.service.device.DeviceDBService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Thin layer over DevicePersistence. Empty ids, keys or lists give null, 0 or nothing instead of
 * a persistence call; paged calls default to page 1 of 10 rows.
 */
@Service
public class DeviceDBServiceImpl implements DeviceDBService {

    /**
     * Run type codes: 0 discovered, 1 managed, 2 ignored, 3 conflicted.
     */
    private static final String RUN_TYPE_DISCOVERED = "0";
    /**
     * Also the deviceRunType filter of qryCanMngedNodeCnt; all four codes are the keys
     * toDeviceCount reads from a run-type count map.
     */
    private static final String RUN_TYPE_MANAGED = "1";
    private static final String RUN_TYPE_IGNORED = "2";
    private static final String RUN_TYPE_CONFLICTED = "3";

    /**
     * Target of every device read and write here; it is field-injected, so an instance made with
     * new instead of by Spring has it null.
     */
    @Autowired
    private DevicePersistence devicePersistence;

    /**
     * Used only to find the networks served by a probe.
     */
    @Autowired
    private NetworkPersistence networkPersistence;

    /**
     * Checks only that mac is non-empty; the fields array, which may be empty, goes to persistence
     * unchanged.
     */
    @Override
    public Device queryByMac(String mac, String... fields) {
        if (Utils.isEmpty(mac)) {
            return null;
        }
        return devicePersistence.queryByMac(mac, fields);
    }

    /**
     * Counts through pageCount with a two-entry filter; persistence interprets the
     * filterAcManagedAp flag, and no network scope is set here.
     */
    @Override
    public long qryCanMngedNodeCnt() throws Exception {
        // Managed devices, leaving out APs that an AC manages.
        Map<String, Object> params = new HashMap<>();
        // The code goes in as the string "1", the same form the run-type count map uses for its
        // keys.
        params.put("deviceRunType", RUN_TYPE_MANAGED);
        params.put("filterAcManagedAp", true);
        return devicePersistence.pageCount(params);
    }

    /**
     * No null check and no paging defaults: the map reaches persistence exactly as passed.
     */
    @Override
    public List<Device> pageDevicesPro(Map<String, Object> params, String... fields) {
        return devicePersistence.pageDevicesPro(params, fields);
    }

    @Override
    public Device queryDeviceById(String networkId, String... fields) {
        if (Utils.isEmpty(networkId)) {
            return null;
        }
        return devicePersistence.queryDeviceById(networkId, fields);
    }

    /**
     * Only mac is checked; a null or empty networkId still reaches persistence, whose handling of
     * it decides which device matches.
     */
    @Override
    public Device queryByMacAndNetId(String mac, String networkId) {
        if (Utils.isEmpty(mac)) {
            return null;
        }
        return devicePersistence.queryByMacAndNetId(mac, networkId);
    }

    /**
     * No guard: every filter, null ones included, is forwarded unchanged.
     */
    @Override
    public Long countByDevTypeAndDevRunTypeAndNetworkIds(String type, String runType, String RackId,
            List<String> networkIds, String deviceTemplateId) {
        return devicePersistence.countByDevTypeAndDevRunTypeAndNetworkIds(type, runType, RackId, networkIds,
                deviceTemplateId);
    }

    @Override
    public void createDevices(List<Device> devices) {
        if (Utils.isEmpty(devices)) {
            return;
        }
        devicePersistence.createDevices(devices);
    }

    @Override
    public void updateDevices(List<Device> entities) {
        if (Utils.isEmpty(entities)) {
            return;
        }
        devicePersistence.updateDevices(entities);
    }

    @Override
    public void deleteDevices(List<String> ids) {
        if (Utils.isEmpty(ids)) {
            return;
        }
        devicePersistence.deleteDevices(ids);
    }

    @Override
    public List<Device> queryDeviceByNetworkId(String networkId) {
        if (Utils.isEmpty(networkId)) {
            return null;
        }
        return devicePersistence.queryDeviceByNetworkId(networkId);
    }

    /**
     * Calls selectAllByNetworkId, a different persistence query from the queryDeviceByNetworkId
     * used above, though both return null for an empty id.
     */
    @Override
    public List<Device> queryAllByNetworkId(String networkId) {
        if (Utils.isEmpty(networkId)) {
            return null;
        }
        return devicePersistence.selectAllByNetworkId(networkId);
    }

    /**
     * Builds its filter with toConditions, and a null sort map becomes an empty LinkedMap, so
     * persistence never receives null sorts from here.
     */
    @Override
    public List<Device> queryDevices(Device device, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
        // Example: a pageSize of null or -5 becomes 10 and a pageNo of 0 becomes 1; a size such as
        // 500 is kept, as there is no upper bound.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (sorts == null) {
            sorts = new LinkedMap<>();
        }
        return devicePersistence.queryDevices(toConditions(device), pageNo, pageSize, sorts);
    }

    /**
     * Uses the same toConditions filter as queryDevices, so a page and its total for one device
     * agree.
     */
    @Override
    public long queryCount(Device device) {
        return devicePersistence.queryCount(toConditions(device));
    }

    /**
     * The filter map of queryDevices and queryCount: each non-null property of the device under
     * its own name. A null device filters nothing.
     */
    private Map<String, Object> toConditions(Device device) {
        Map<String, Object> conditions = new HashMap<>();
        if (device != null) {
            // Only these ten keys are ever set and any other Device property is ignored as a
            // filter, so a new filter field has to be added here.
            conditions.put("siteName", device.getSiteName());
            conditions.put("networkId", device.getNetworkId());
            conditions.put("macAddr", device.getMacAddr());
            conditions.put("ipAddr", device.getIpAddr());
            conditions.put("moduleType", device.getModuleType());
            conditions.put("deviceRunType", device.getDeviceRunType());
            conditions.put("status", device.getStatus());
            conditions.put("deviceTemId", device.getDeviceTemId());
            conditions.put("sysName", device.getSysName());
            conditions.put("networkName", device.getNetworkName());
        }
        return conditions;
    }

    /**
     * No paging or limit here: every device comes back in one list.
     */
    @Override
    public List<Device> queryAll(String... fields) {
        return devicePersistence.selectAll(fields);
    }

    /**
     * Only a null device is refused; persistence reads its field values, which are not checked
     * here.
     */
    @Override
    public List<Device> queryAllByNetworkAndType(Device device) {
        if (device == null) {
            return null;
        }
        return devicePersistence.selectAllByNetworkAndType(device);
    }

    /**
     * Wraps the one id in a list to reuse countDeviceRunTypeDevice, the same path
     * queryCountByProbeId takes for all networks of a probe.
     */
    @Override
    public DeviceCount queryCountByNetworkId(String networkId) {
        if (Utils.isEmpty(networkId)) {
            return null;
        }
        List<String> networkIds = new ArrayList<>();
        networkIds.add(networkId);
        return toDeviceCount(devicePersistence.countDeviceRunTypeDevice(networkIds));
    }

    /**
     * Asks NetworkPersistence for only the networkId field of the probe's networks, then counts
     * run types over all of them in one call. A probe with no networks still calls persistence
     * with an empty list. This class's own countDeviceRunTypeDevice instead returns an empty map
     * for that case.
     */
    @Override
    public DeviceCount queryCountByProbeId(String probeId) {
        if (Utils.isEmpty(probeId)) {
            return null;
        }
        List<String> networkIds = new ArrayList<>();
        for (Network network : networkPersistence.queryByProbeId(probeId, "networkId")) {
            networkIds.add(network.getNetworkId());
        }
        return toDeviceCount(devicePersistence.countDeviceRunTypeDevice(networkIds));
    }

    /**
     * Turns run type counts into a DeviceCount; a run type with no devices counts 0.
     */
    private DeviceCount toDeviceCount(Map<String, Long> runTypeCounts) {
        DeviceCount deviceCount = new DeviceCount();
        // Example: counts of {"1": 5, "3": 2} give discovery 0, managed 5, ignored 0 and
        // conflicted 2; keys other than the four codes are dropped.
        deviceCount.setDiscoveryCount(runTypeCounts.getOrDefault(RUN_TYPE_DISCOVERED, 0L));
        deviceCount.setManagedCount(runTypeCounts.getOrDefault(RUN_TYPE_MANAGED, 0L));
        deviceCount.setIgnoredCount(runTypeCounts.getOrDefault(RUN_TYPE_IGNORED, 0L));
        deviceCount.setConflictedCount(runTypeCounts.getOrDefault(RUN_TYPE_CONFLICTED, 0L));
        return deviceCount;
    }

    /**
     * Two lookups, each asking only for the field it needs: the template's devices give network
     * ids, and those networks give probe ids.
     */
    @Override
    public List<String> queryProbeByDeviceTemplateId(String templateId) {
        if (Utils.isEmpty(templateId)) {
            return null;
        }
        // The probes of the networks that hold devices of this template, each once.
        Set<String> networkIds = new HashSet<>();
        for (Device device : devicePersistence.queryByDeviceTemplateId(templateId, "networkId")) {
            // Devices without a network id are skipped, so no empty id reaches the network query.
            if (!Utils.isEmpty(device.getNetworkId())) {
                networkIds.add(device.getNetworkId());
            }
        }
        List<String> probeIds = new ArrayList<>();
        // When no network is found the result is an empty list, not null, and the second query is
        // skipped; null is returned only for an empty template id.
        if (networkIds.isEmpty()) {
            return probeIds;
        }
        for (Network network : networkPersistence.queryNetworksByNetworkIds(new ArrayList<>(networkIds), "probeId")) {
            // The contains check lists each probe once: two networks on the same probe give one
            // entry, kept in the order the network query returns.
            if (!Utils.isEmpty(network.getProbeId()) && !probeIds.contains(network.getProbeId())) {
                probeIds.add(network.getProbeId());
            }
        }
        return probeIds;
    }

    @Override
    public List<Device> queryDeviceIn(List<String> networkIds) {
        if (Utils.isEmpty(networkIds)) {
            return null;
        }
        return devicePersistence.queryDeviceIn(networkIds);
    }

    @Override
    public List<Device> queryDeviceInIds(List<String> networkIds) {
        if (Utils.isEmpty(networkIds)) {
            return null;
        }
        return devicePersistence.queryDeviceInIds(networkIds);
    }

    @Override
    public List<Device> queryDeviceBySysObjIds(List<String> sysOids) {
        if (Utils.isEmpty(sysOids)) {
            return null;
        }
        return devicePersistence.queryDeviceBySysObjIds(sysOids);
    }

    /**
     * No paging defaults here, unlike queryDevices; pageCount below takes the same params map for
     * the matching total.
     */
    @Override
    public List<Device> pageDevices(Map<String, Object> params) {
        return devicePersistence.pageDevices(params);
    }

    @Override
    public Long pageCount(Map<String, Object> params) {
        return devicePersistence.pageCount(params);
    }

    /**
     * All three keys must be non-empty; missing any one returns null instead of a broader match.
     */
    @Override
    public Device queryDeviceByIpAddrNetworkIdAndType(String ipAddr, String networkId, String type,
            String... fields) {
        if (Utils.isEmpty(ipAddr) || Utils.isEmpty(networkId) || Utils.isEmpty(type)) {
            return null;
        }
        return devicePersistence.selectDeviceByIpAddrNetworkIdAndType(ipAddr, networkId, type, fields);
    }

    /**
     * status, ipAddr and probeTypes may be null and are forwarded; only paging is defaulted.
     * countPageDeviceByStatus takes the same filters without paging.
     */
    @Override
    public List<Device> queryPageDeviceByStatus(Integer status, String ipAddr, Integer pageNo, Integer pageSize,
            List<String> probeTypes) {
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        return devicePersistence.selectPageByStatus(status, ipAddr, pageNo, pageSize, probeTypes);
    }

    @Override
    public Long countPageDeviceByStatus(Integer status, String ipAddr, List<String> probeTypes) {
        return devicePersistence.countPageByStatus(status, ipAddr, probeTypes);
    }

    /**
     * Only deviceId is checked; null credit objects are passed on unchanged.
     */
    @Override
    public void updateCreditByDeviceId(String deviceId, Credit probeCredit, AccountCredit telnet,
            AccountCredit accountCredit) {
        if (Utils.isEmpty(deviceId)) {
            return;
        }
        devicePersistence.updateCreditByDeviceId(deviceId, probeCredit, telnet, accountCredit);
    }

    /**
     * Paging is defaulted but sorts is not: a null sort map reaches persistence as null, whereas
     * queryDevices substitutes an empty LinkedMap.
     */
    @Override
    public List<Device> likeDevices(Map<String, Object> params, Integer pageNo, Integer pageSize,
            Map<String, String> sorts, String... fields) {
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        return devicePersistence.likeDevices(params, pageNo, pageSize, sorts, fields);
    }

    @Override
    public Long likeCount(Map<String, Object> params) {
        // longValue turns whatever numeric type the store returns into the Long this method
        // returns.
        return devicePersistence.likeCount(params).longValue();
    }

    /**
     * An empty id gives a new empty HashMap, where most single-id queries here give null.
     */
    @Override
    public Map<String, Map<String, Long>> countVariousRunType(String networkId) {
        if (Utils.isEmpty(networkId)) {
            // An empty map, as for a network without devices, so callers can read the buckets.
            return new HashMap<>();
        }
        return devicePersistence.countVariousRunType(networkId);
    }

    /**
     * Filters go to the store unchanged; countByStatusAndNetworkIds below takes the same filters
     * but scopes by network ids instead of device ids.
     */
    @Override
    public Long countByStatusAndDeviceIds(Integer status, String ipStartText, List<String> ipAddrs,
            List<String> portSpeedFilterVals, List<String> deviceIds) {
        return devicePersistence.countByStatusAndDeviceIds(status, ipStartText, ipAddrs, portSpeedFilterVals,
                deviceIds);
    }

    @Override
    public Long countByStatusAndNetworkIds(Integer status, String ipStartText, List<String> ipAddrs,
            List<String> portSpeedFilterVals, List<String> networkIds) {
        return devicePersistence.countByStatusAndNetworkIds(status, ipStartText, ipAddrs, portSpeedFilterVals,
                networkIds);
    }

    @Override
    public List<String> queryIdsByNetworkIdsAndDeviceCategory(List<String> networkIds, String deviceCategory,
            List<String> deviceRunTypes, Integer status, List<String> deviceIds) {
        return devicePersistence.selectIdsByNetworkIdsAndDeviceCategory(networkIds, deviceCategory, deviceRunTypes,
                status, deviceIds);
    }

    /**
     * Returns null, not an empty map, for an empty network id, so callers must check before
     * reading a status.
     */
    @Override
    public Map<Integer, Integer> queryGroupCountByStatusAndNetworkId(String networkId, String probeType) {
        if (Utils.isEmpty(networkId)) {
            return null;
        }
        return devicePersistence.selectGroupCountByStatusAndNetworkId(networkId, probeType);
    }

    @Override
    public Long countByType(String networkId, String type, List<String> deviceIds) {
        return devicePersistence.countByType(networkId, type, deviceIds);
    }

    /**
     * Calls selectDeviceById, not the queryDeviceById used above; both return null for an empty
     * id.
     */
    @Override
    public Device queryDeviceByDeviceId(String deviceId) {
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return devicePersistence.selectDeviceById(deviceId);
    }

    @Override
    public List<Device> queryByVendorAndTypeNetAndTmplt(String vendor, String type, String networkId,
            String deviceTemplateId) {
        return devicePersistence.selectByVendorAndTypeNetAndTmplt(vendor, type, networkId, deviceTemplateId);
    }

    /**
     * Makes the same persistence call as queryDeviceByNetworkId, so the two return the same
     * devices.
     */
    @Override
    public List<Device> queryDeviceByNetworkIdUndressed(String networkId) {
        if (Utils.isEmpty(networkId)) {
            return null;
        }
        return devicePersistence.queryDeviceByNetworkId(networkId);
    }

    /**
     * No guard on networkIds: null or empty reaches persistence, whereas the one-argument
     * queryByNetworkIds returns an empty list for empty input.
     */
    @Override
    public List<Device> queryDeviceByNetworkIds(List<String> networkIds) throws Exception {
        return devicePersistence.queryDeviceByNetworkIds(networkIds);
    }

    /**
     * devmngState is one value here and goes to the store as given; the paged variant below takes
     * a list and narrows it with singleState.
     */
    @Override
    public List<Device> queryDeviceByNetworkIdsAndType(List<String> networkIds, List<String> types,
            String devmngState, String... fields) throws Exception {
        return devicePersistence.queryDeviceByNetworkIdsAndTYpe(networkIds, types, devmngState, fields);
    }

    /**
     * Paging is defaulted first; filters and sorts travel as LinkedMaps, so their insertion order
     * reaches persistence unchanged.
     */
    @Override
    public List<Device> pageDeviceByNetworkIdsAndType(List<String> networkIds, List<String> types,
            List<String> devmngState, String keyword, LinkedMap<String, String> filters, Integer pageIndex,
            Integer pageSize, LinkedMap<String, String> sorts, String... fields) throws Exception {
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageIndex == null || pageIndex <= 0) {
            pageIndex = 1;
        }
        // The store takes (networkIds, deviceIds, types, one run type): the management state is
        // the run type, and a single state is the only one it can filter on.
        return devicePersistence.pageDeviceByNetworkIdsAndType(networkIds, null, types, singleState(devmngState),
                filters, pageIndex, pageSize, sorts, fields);
    }

    /**
     * Uses the same arguments and singleState narrowing as pageDeviceByNetworkIdsAndType, so a
     * page and its total agree.
     */
    @Override
    public Long countDeviceByNetworkIdsAndType(List<String> networkIds, List<String> types,
            List<String> devmngState, String keyword, LinkedMap<String, String> filters) throws Exception {
        return devicePersistence.countDeviceByNetworkIdsAndType(networkIds, null, types, singleState(devmngState),
                filters);
    }

    /**
     * The one management state of the list, or null (no run type filter) for none or several.
     */
    private String singleState(List<String> devmngState) {
        // Example: ["1"] gives "1", while null, [] or ["0", "1"] give null, so asking for two
        // states returns devices of every run type.
        return devmngState != null && devmngState.size() == 1 ? devmngState.get(0) : null;
    }

    /**
     * The id check comes before the paging defaults, so empty ids return null even when the page
     * arguments are also missing.
     */
    @Override
    public List<Device> queryByIdsPage(List<String> deviceIds, Integer pageNo, Integer pageSize) {
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        return devicePersistence.selectByIdsPage(deviceIds, pageNo, pageSize);
    }

    /**
     * Page, size and sorts are not defaulted here, unlike queryDevices; nulls reach the store as
     * given.
     */
    @Override
    public List<Device> pageDevicesByMap(Integer pageNo, Integer pageSize, Map<String, String> sorts,
            Map<String, Object> queryConditions) {
        return devicePersistence.selectDevicesByMap(pageNo, pageSize, sorts, queryConditions);
    }

    @Override
    public Long countDevicesByMap(Map<String, Object> queryConditions) {
        return devicePersistence.conutDevicesByMap(queryConditions);
    }

    /**
     * Pairs with queryByIdsPage: empty ids give 0 here but null there.
     */
    @Override
    public Long countByIdsPage(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        return devicePersistence.countByIdsPage(deviceIds);
    }

    @Override
    public List<String> queryByNetworkIds(List<String> networkIds) {
        // Persistence reads no network ids as "all devices"; here they give none.
        if (Utils.isEmpty(networkIds)) {
            return new ArrayList<>();
        }
        return devicePersistence.selectByNetworkIds(networkIds);
    }

    /**
     * Same empty-list rule as queryByNetworkIds; a null runType is forwarded.
     */
    @Override
    public List<String> queryByNetworkIdsAndRunType(List<String> networkIds, String runType) {
        if (Utils.isEmpty(networkIds)) {
            return new ArrayList<>();
        }
        return devicePersistence.selectByNetworkIdsAndRunType(networkIds, runType);
    }

    /**
     * Only ip is checked; netId may be null.
     */
    @Override
    public Device queryByIpAndNetId(String ip, String netId) {
        if (Utils.isEmpty(ip)) {
            return null;
        }
        return devicePersistence.selectByIpAndNetId(ip, netId);
    }

    @Override
    public List<String> queryIgnoreIpByNetworkId(String networkId) {
        if (Utils.isEmpty(networkId)) {
            return null;
        }
        return devicePersistence.selectIgnoreIpByNetworkId(networkId);
    }

    @Override
    public PageUtils<Device> pageDevicesByDeviceIds(Map<String, Object> params) {
        return devicePersistence.pageDevicesByDeviceIds(params);
    }

    /**
     * Overload of queryDevices on a raw filter map: no toConditions, no paging defaults and no
     * sorts.
     */
    @Override
    public List<Device> queryDevices(Map<String, Object> params) {
        return devicePersistence.queryDevices(params);
    }

    @Override
    public List<Device> queryDeviceIdsByIpAndNetIds(List<String> ipAddrs, String networkId, Integer runType,
            List<String> vendors, String... fields) {
        return devicePersistence.queryDeviceIdsByIpAndNetIds(ipAddrs, networkId, runType, vendors, fields);
    }

    /**
     * Returns a PageUtils wrapper; the overload below returns a plain list with a field selection,
     * and countDeviceBySiteHierarchys gives the matching total.
     */
    @Override
    public PageUtils<Device> pageDeviceBySiteHierarchys(List<SiteHierarchy> hierarchys, Map<String, Object> params,
            Integer pageIndex, Integer pageSize) {
        return devicePersistence.pageDeviceBySiteHierarchys(hierarchys, params, pageIndex, pageSize);
    }

    @Override
    public List<Device> pageDeviceBySiteHierarchys(List<SiteHierarchy> siteHierarchys, Map<String, Object> params,
            Integer pageNo, Integer pageSize, String... arrField) {
        return devicePersistence.pageDeviceBySiteHierarchys(siteHierarchys, params, pageNo, pageSize, arrField);
    }

    @Override
    public int countDeviceBySiteHierarchys(List<SiteHierarchy> siteHierarchys, Map<String, Object> params) {
        return devicePersistence.countDeviceBySiteHierarchys(siteHierarchys, params);
    }

    /**
     * deviceIds is one String here, not a list, and persistence reads its format; the lists may be
     * null.
     */
    @Override
    public List<String> queryAlarmDeviceIds(String deviceIds, String networkId, List<String> types,
            List<String> runStatuss, String keyword, List<String> assetNetworkId) {
        return devicePersistence.selectAlarmDeviceIds(deviceIds, networkId, types, runStatuss, keyword,
                assetNetworkId);
    }

    /**
     * Same forwarding as queryAlarmDeviceIds, plus the isnoCi flag for selectAlarmDeviceIds2.
     */
    @Override
    public List<String> queryAlarmDeviceIds2(String deviceIds, String networkId, List<String> types,
            List<String> runStatuss, String keyword, List<String> assetNetworkId, boolean isnoCi) {
        return devicePersistence.selectAlarmDeviceIds2(deviceIds, networkId, types, runStatuss, keyword,
                assetNetworkId, isnoCi);
    }

    @Override
    public long countByDiscoveryStatus(String networkId, int autoDiscovery) {
        return devicePersistence.countByDiscoveryStatus(networkId, autoDiscovery);
    }

    /**
     * Only mac is checked; the second argument goes to selectByMacAndRunType as given.
     */
    @Override
    public Device queryByMacAndRunType(String mac, String networkId) {
        if (Utils.isEmpty(mac)) {
            return null;
        }
        return devicePersistence.selectByMacAndRunType(mac, networkId);
    }

    @Override
    public List<Device> queryDeviceByMacAddrsAndNetworkId(List<String> macAddrs, String networkId) {
        if (Utils.isEmpty(macAddrs)) {
            return null;
        }
        return devicePersistence.selectDeviceByMacAddrsAndNetworkId(macAddrs, networkId);
    }

    @Override
    public List<Device> queryDeviceByIpAddrsAndNetworkId(List<String> ipAddrs, String networkId,
            String... fields) {
        if (Utils.isEmpty(ipAddrs)) {
            return null;
        }
        return devicePersistence.selectDeviceByIpAddrsAndNetworkId(ipAddrs, networkId, fields);
    }

    @Override
    public List<Device> queryWithConditions(Map<String, Object> conditions, String... arrField) {
        return devicePersistence.queryWithConditions(conditions, arrField);
    }

    /**
     * Only extInfos is checked: an empty or null deviceIds still reaches the store, which decides
     * what that list means.
     */
    @Override
    public long updateSpecifiedExtInfo(List<DeviceExtInfo> extInfos, List<String> deviceIds) {
        if (Utils.isEmpty(extInfos)) {
            return 0;
        }
        return devicePersistence.updateSpecifiedExtInfo(extInfos, deviceIds);
    }

    @Override
    public Long countByDevTypeAndDevRunType(String type, String runType, List<String> networkIds) {
        return devicePersistence.countByDevTypeAndDevRunType(type, runType, networkIds);
    }

    /**
     * networkIds is not checked; a null device returns null here, while queryCountCanPlaced2Rack
     * returns 0 for the same case.
     */
    @Override
    public List<Device> queryDevciesCanPlaced2Rack(List<String> networkIds, Device device, Integer pageNo,
            Integer pageSize, Map<String, String> sorts) {
        if (device == null) {
            return null;
        }
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (Utils.isEmpty(sorts)) {
            // The aggregation needs a sort key; ipAlias ascending is the devices' usual order.
            sorts = new LinkedMap<>();
            // Example: null or empty sorts become {ipAlias: ASC}; any sorts the caller gives are
            // used as they are.
            sorts.put("ipAlias", "ASC");
        }
        return devicePersistence.queryDevciesCanPlaced2Rack(networkIds, device, pageNo, pageSize, sorts);
    }

    @Override
    public long queryCountCanPlaced2Rack(List<String> networkIds, Device device) {
        if (device == null) {
            return 0;
        }
        return devicePersistence.queryCountCanPlaced2Rack(networkIds, device);
    }

    /**
     * Keeps only the list sizes from countDeviceIdsByStatus. Example: {"1": [a, b], "0": [c]}
     * becomes {"1": 2, "0": 1}; empty networkIds give an empty map.
     */
    @Override
    public Map<String, Long> countDeviceSumByStatus(List<String> networkIds) {
        Map<String, Long> result = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : countDeviceIdsByStatus(networkIds).entrySet()) {
            result.put(entry.getKey(), (long) entry.getValue().size());
        }
        return result;
    }

    @Override
    public Map<String, List<String>> countDeviceIdsByStatus(List<String> networkIds) {
        // Keys are the status codes as text; devices without a status are left out.
        Map<String, List<String>> result = new HashMap<>();
        if (Utils.isEmpty(networkIds)) {
            return result;
        }
        // Asks only for id and status; the three nulls leave the run type, status and MAC
        // arguments of selectByNetworkIds unset.
        List<Device> devices = devicePersistence.selectByNetworkIds(networkIds, null, null, null, "id", "status");
        for (Device device : devices) {
            if (device.getStatus() == null) {
                continue;
            }
            // computeIfAbsent starts each list on first use. Example: statuses 1, 1, 0 for ids a,
            // b, c give {"1": [a, b], "0": [c]}.
            result.computeIfAbsent(String.valueOf(device.getStatus()), k -> new ArrayList<>()).add(device.getId());
        }
        return result;
    }

    @Override
    public List<Device> queryByDeviceTemplateIds(List<String> deviceTemplateIds, String... arrField) {
        if (Utils.isEmpty(deviceTemplateIds)) {
            return null;
        }
        return devicePersistence.selectByDeviceTemplateIds(deviceTemplateIds, arrField);
    }

    /**
     * Empty networkIds give 0L rather than null.
     */
    @Override
    public Long countStandaloneApBy(List<String> networkIds) {
        if (Utils.isEmpty(networkIds)) {
            return 0L;
        }
        return devicePersistence.countStandaloneApBy(networkIds);
    }

    @Override
    public List<Device> qrySimpleInfoByDevIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        // A fixed eight-field selection through queryIn; callers needing other fields call queryIn
        // with their own list.
        return devicePersistence.queryIn(deviceIds, "id", "ipAddr", "networkId", "macAddr", "sysName", "status",
                "siteName", "networkName");
    }

    @Override
    public long modifyStatusAndPingTime(List<Device> devices) {
        if (Utils.isEmpty(devices)) {
            return 0;
        }
        return devicePersistence.updateStatusAndPingTime(devices);
    }

    @Override
    public long modifyDevSysInfoById(List<Device> devices) {
        if (Utils.isEmpty(devices)) {
            return 0;
        }
        return devicePersistence.modifyDevSysInfoById(devices);
    }

    /**
     * Neither this method nor the queryByNetworkIds overload below guards its list, unlike the
     * one-argument queryByNetworkIds, which returns an empty list for empty input.
     */
    @Override
    public List<Device> queryByDeviceIds(List<String> deviceIds, String runType, Integer status,
            List<String> macAddrs, String... fields) {
        return devicePersistence.selectByDeviceIds(deviceIds, runType, status, macAddrs, fields);
    }

    @Override
    public List<Device> queryByNetworkIds(List<String> networkIds, String runType, Integer status,
            List<String> macAddrs, String... fields) {
        return devicePersistence.selectByNetworkIds(networkIds, runType, status, macAddrs, fields);
    }

    @Override
    public Map<String, Long> countNetworkAndDevTemByNetworkIds(List<String> networkIds) {
        return devicePersistence.countNetworkAndDevTemByNetworkIds(networkIds);
    }

    @Override
    public Set<String> queryDeviceTemIdsByNetworkIds(List<String> networkIds) {
        return devicePersistence.queryDeviceTemIdsByNetworkIds(networkIds);
    }

    @Override
    public List<Device> queryDeviceByNetworkIds(List<String> networkIds, boolean flag, String... fields) {
        return devicePersistence.queryDeviceByNetworkIds(networkIds, flag, fields);
    }

    @Override
    public List<Device> queryDeviceInNetworkIds(List<String> networkIds, List<String> types, String devmngState,
            String... fields) {
        return devicePersistence.queryDeviceInNetworkIds(networkIds, types, devmngState, fields);
    }

    /**
     * Returns an empty list, not null, for empty ids, which lets getId2Device iterate without a
     * null check.
     */
    @Override
    public List<Device> queryIn(List<String> ids, String... fields) {
        if (Utils.isEmpty(ids)) {
            return new ArrayList<>();
        }
        return devicePersistence.queryIn(ids, fields);
    }

    @Override
    public List<Device> queryByDevice(Device device, List<String> networkIds) {
        if (device == null) {
            return null;
        }
        return devicePersistence.queryByDevice(device, networkIds);
    }

    @Override
    public Device queryBy(String id, String... fields) {
        if (Utils.isEmpty(id)) {
            return null;
        }
        return devicePersistence.queryBy(id, fields);
    }

    @Override
    public List<Device> queryIn(Map<String, Object> conditions, String... fields) {
        return devicePersistence.queryIn(conditions, fields);
    }

    @Override
    public void updateDevices(List<Device> entities, String... fields) {
        if (Utils.isEmpty(entities)) {
            return;
        }
        devicePersistence.updateDevices(entities, fields);
    }

    /**
     * No argument and no guard: each call goes straight to the store.
     */
    @Override
    public void removeMigrationData() {
        devicePersistence.removeMigrationData();
    }

    @Override
    public boolean checkDevice(String id) {
        if (Utils.isEmpty(id)) {
            return false;
        }
        // Looks up with only the "id" field and reports whether anything came back.
        return devicePersistence.queryBy(id, "id") != null;
    }

    @Override
    public List<Device> queryInMacs(List<String> macs, String... fields) {
        if (Utils.isEmpty(macs)) {
            return null;
        }
        return devicePersistence.queryInMacs(macs, fields);
    }

    @Override
    public Map<String, Device> getId2Device(List<String> ids, String... fields) {
        // LinkedHashMap keeps the order queryIn returns, and if two devices share an id the later
        // one wins. Empty ids give an empty map, since queryIn returns an empty list.
        Map<String, Device> id2Device = new LinkedHashMap<>();
        for (Device device : queryIn(ids, fields)) {
            id2Device.put(device.getId(), device);
        }
        return id2Device;
    }

    @Override
    public long modifyDeviceInfos(GeneralDeviceDto deviceDto) {
        // A null dto or one without a device id returns 0, so an update always names a device.
        if (deviceDto == null || Utils.isEmpty(deviceDto.getDeviceId())) {
            return 0;
        }
        return devicePersistence.modifyDeviceInfos(deviceDto);
    }

    /**
     * Paging is defaulted but sorts is not, so null sorts reach the store.
     */
    @Override
    public List<Device> queryDevcieByDashboard(List<String> networkIds, List<String> deviceIds, String runType,
            String status, String keyword, String vendor, String type, Integer pageNo, Integer pageSize,
            Map<String, String> sorts) {
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        // The store lists managed devices of the networks, filtered by (ipAddr, moduleType,
        // deviceType, networkName, sysName): type is the device type and keyword the name.
        return devicePersistence.queryDevcieByDashboard(networkIds, null, null, type, null, keyword, pageNo,
                pageSize, sorts);
    }

    @Override
    public Long countDevcieByDashboard(List<String> networkIds, List<String> deviceIds, String runType,
            String status, String keyword, String vendor, String type) {
        // Same positional arguments as queryDevcieByDashboard's store call, so the total matches
        // its pages.
        return devicePersistence.countDevcieByDashboard(networkIds, null, null, type, null, keyword);
    }

    @Override
    public void dropData() {
        devicePersistence.dropData();
    }

    @Override
    public List<Device> queryDevcieByRunType(String runType, String... fields) {
        return devicePersistence.queryDevcieByRunType(runType, fields);
    }

    @Override
    public List<Device> queryByDeviceTemplateId(String deviceTemplateId, String... fields) {
        if (Utils.isEmpty(deviceTemplateId)) {
            return null;
        }
        return devicePersistence.queryByDeviceTemplateId(deviceTemplateId, fields);
    }

    @Override
    public List<Device> queryByNetworkIdsSortIp(List<String> networkIds, String... fields) {
        if (Utils.isEmpty(networkIds)) {
            return null;
        }
        return devicePersistence.queryByNetworkIdsSortIp(networkIds, fields);
    }

    /**
     * An empty AC list gives an empty list, not null, so the result can be iterated directly.
     */
    @Override
    public List<String> queryAPIdsByAcIds(List<String> acs) {
        if (Utils.isEmpty(acs)) {
            return new ArrayList<>();
        }
        return devicePersistence.queryAPIdsByAcIds(acs);
    }

    /**
     * Only id is checked; name, location and description go to the store as given, nulls included.
     */
    @Override
    public long modifyBasic(String id, String name, String location, String description) {
        if (Utils.isEmpty(id)) {
            return 0;
        }
        return devicePersistence.modifyBasic(id, name, location, description);
    }

    /**
     * Returns the raw counts keyed by run-type code, the map that toDeviceCount turns into a
     * DeviceCount.
     */
    @Override
    public Map<String, Long> countDeviceRunTypeDevice(List<String> networkIds) {
        if (Utils.isEmpty(networkIds)) {
            return new HashMap<>();
        }
        return devicePersistence.countDeviceRunTypeDevice(networkIds);
    }

    @Override
    public List<Device> queryByMacsAndRunType(List<String> macs, String type, String... field) {
        if (Utils.isEmpty(macs)) {
            return null;
        }
        return devicePersistence.queryByMacsAndRunType(macs, type, field);
    }

    /**
     * devIds is not checked; null reaches the store.
     */
    @Override
    public List<Device> queryRebootingDevices(List<String> devIds, String... fields) {
        return devicePersistence.queryRebootingDevices(devIds, fields);
    }
}
