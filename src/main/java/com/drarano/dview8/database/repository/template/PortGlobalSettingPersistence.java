/*
 * Declares storage operations for PortGlobalSetting records. It covers single and batch insert,
 * deletion by id, by ids or of everything, updates from entities or field maps, lookups by id, ids
 * and type, counting, and a bandwidth listing.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.PortGlobalSetting;

import java.util.List;
import java.util.Map;

public interface PortGlobalSettingPersistence {
    PortGlobalSetting insert(PortGlobalSetting portGlobalSetting);

    List<PortGlobalSetting> batchInsert(List<PortGlobalSetting> portGlobalSettings);

     PortGlobalSetting deleteById(String id);

     int deleteAll(List<String> ids);

     /**
      * Takes no separate id, so the record to update has to be identified from the
      * PortGlobalSetting passed in.
      */
     void updateById(PortGlobalSetting portGlobalSetting);

     int batchMapUpdateById(List<Map<String, Object>> records);

     PortGlobalSetting selectById(String id);

     List<PortGlobalSetting> selectAllByIds(List<String> ids);

     List<PortGlobalSetting> selectAll();

    long count();

    /**
     * A no-argument overload of deleteAll. A call with an empty list still binds to
     * deleteAll(List).
     */
    void deleteAll();

    PortGlobalSetting queryByType(String type);

    int batchUpdateById(List<PortGlobalSetting> portGlobalSettings);

    List<PortGlobalSetting> queryAllBandwidths();
}
