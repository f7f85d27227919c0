package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.RougeAP;

import java.util.List;
import java.util.Map;

/**
 * 不明设备mapper接口
 */
public interface RougeAPPersistence {

    /**
     * Declares the storage contract for these unknown-device records. It covers inserts, removal
     * by device list, filtered and paged reads with ordering, a matching count, a per-switch read
     * and a grouped string list.
     */
    RougeAP insert(RougeAP record);

    List<RougeAP> batchInsert(List<RougeAP> records);

    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * Page number and size are boxed Integers with capitalised names; orderBy maps field names to
     * sort directions as strings.
     */
    List<RougeAP> selectByPage(List<String> deviceIds, String mac, String ssid, String channelStringName, Integer PageNum, Integer PageSize, Map<String, String> orderBy);

    /**
     * Has no device list or paging, but takes a lastoperation filter.
     */
    List<RougeAP> selectRougeAP(String mac, String ssid, String channelStringName, String lastoperation, Map<String, String> orderBy);

    /**
     * Takes the same filters as selectByPage minus paging and ordering, so a page and its total
     * can share one filter set.
     */
    long countRougeAP(List<String> deviceIds, String mac, String ssid, String channelStringName);

    List<RougeAP> selectBySwitch(String id);

    /**
     * Returns plain strings, not records.
     */
    List<String> groupRogueAP();

    void removeMigrationData();

    void dropData();
}
