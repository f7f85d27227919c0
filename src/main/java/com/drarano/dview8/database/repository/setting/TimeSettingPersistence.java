/*
 * Contract for persisting time settings: create, update, delete and lookup by id, in single and
 * batch forms, plus a full listing, a count and a lookup of a value by name.
 */
package com.drarano.dview8.database.repository.setting;

import com.drarano.dview8.common.model.setting.TimeSetting;

import java.util.List;
import java.util.Map;

public interface TimeSettingPersistence {

    public TimeSetting insert(TimeSetting val);

    public List<TimeSetting> batchInsert(List<TimeSetting> vals);

    public TimeSetting deleteById(String id);

    public int deleteAll(List<String> idList);

    public TimeSetting updateById(String id, Map<String, Object> map);

    public int batchMapUpdateById(List<Map<String, Object>> mapList);

    public TimeSetting selectById(String id);

    public List<TimeSetting> selectAllByIds(List<String> idList);

    public List<TimeSetting> selectAll();

    public long count();
    
    /**
     * Returns the named setting's value, not a count of matches.
     */
    public Long selectByName(String name);

}
