/*
 * Declares the storage operations for RougeAP records: insert, filtered and paged reads, a
 * matching count, per-device lookup, grouping, deletion by device, and clearing of stored data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.RougeAP;

import java.util.List;
import java.util.Map;

public interface RougeAPDBService {

    RougeAP add(RougeAP rougeAP);

    List<RougeAP> adds(List<RougeAP> rougeAPS);

    long removeByDeviceIds(List<String> deviceIds);

    /**
     * Page number and size come in as boxed Integers, and sort order comes in as a
     * string-to-string map.
     */
    List<RougeAP> queryByPage(
            List<String> deviceIds,
            String ssid,
            String switchName,
            String apName,
            Integer pageNum,
            Integer pageSize,
            Map<String, String> orders
    );

    List<RougeAP> queryRougeAP(String ssid, String switchName, String apName, String deviceId);

    /**
     * Takes the same four filters as queryByPage, without paging or ordering, so a caller can pair
     * the two calls to get both a page and its total.
     */
    long countRougeAP(List<String> deviceIds, String ssid, String switchName, String apName);

    List<RougeAP> queryBySwitch(String deviceId);

    List<String> groupRogueAP();

    void removeMigrationData();

    void dropData();
}
