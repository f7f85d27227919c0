/*
 * Declares rack group storage: insert, update, rename, removal by id, a name search with an
 * ordering map, and a name check within a network.
 */
package com.drarano.dview8.database.repository.device;

import com.drarano.dview8.common.model.device.RackGroup;

import java.util.List;
import java.util.Map;

public interface RackGroupPersistence {


    public RackGroup insert(RackGroup groupInfo);

    public void update(RackGroup rackGroup);

    public RackGroup selectById(String id);

    public List<RackGroup> likeByName(String name,Map<String,String> order);

    public void rename(String id,String name);

    public void removeById(String id);

    /**
     * Returns a boxed Boolean, so the type admits null.
     */
    Boolean isNameExist(String networkId,String name);

    void removeMigrationData();

    void dropData();
}
