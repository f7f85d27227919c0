/*
 * Declares single and batch create and update operations for Radius records. It also declares
 * lookup by id, listing overall or by orgId, and removal by one id, by a list of ids, or through
 * removeRadiusByOrgId, whose parameter is named id.
 */
package com.drarano.dview8.database.service.user;

import com.drarano.dview8.common.model.user.Radius;

import java.util.List;

public interface RadiusDBService {
    public void batchCreateRadius(List<Radius> radiusList);

    public void createRadius(Radius radius);

    public void batchUpdateRadius(List<Radius> radiusList);

    public void updateRadius(Radius radius);

    public List<Radius> queryAll();

    public Radius queryById(String id);

    public void removeRadiusByIds(List<String> ids);

    public List<Radius> queryAll(String orgId);
    
    public void removeRadiusById(String id);
    
    public void removeRadiusByOrgId(String id);
}
