package com.drarano.dview8.database.service.device;

import com.drarano.dview8.common.model.device.RackGroup;

import java.util.List;
import java.util.Map;

/**
 * Storage operations for rack groups. The implementation returns null, false or nothing for null
 * input or empty ids and names, without calling persistence.
 */
public interface RackGroupDBService
{

    /**
     * Add a rack group
     *
     * @param rackGroup
     * @return
     */
    RackGroup add(RackGroup rackGroup);

    /**
     * query
     *
     * @param id
     * @return
     */
    RackGroup queryById(String id);

    /**
     * revise
     *
     * @param rackGroup
     */
    void update(RackGroup rackGroup);

    /**
     * Fuzzy query by name with the given sort order
     *
     * @param name
     * @param sorts
     * @return
     */
    List<RackGroup> likeByName(String name, Map<String, String> sorts);

    /**
     * rename
     *
     * @param id
     * @param newName
     */
    void rename(String id, String newName);

    /**
     * delete
     *
     * @param id
     */
    void removeById(String id);

    /**
     * name repeat
     * @param id
     * @param name
     * @return
     */
    Boolean isNameExist(String id, String name);
    
    /**
     * Takes no arguments and is passed straight to persistence with no checks.
     */
    void removeMigrationData(); 
    
    void dropData();  

}
