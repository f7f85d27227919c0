/*
 * Declares Role persistence operations: create, modify, remove, and lookups by id, name or level,
 * with many lookups taking an orgId. queryByLevel has a single-result overload and a list overload
 * that also filters on enable and selects fields.
 */
package com.drarano.dview8.database.service.user;

import com.drarano.dview8.common.model.user.Role;

import java.util.List;

public interface RoleDBService {
    public void create(Role role);
    public void modify(Role role);
    public void removeByid(String id);
    public List<Role> queryAll(String orgId);
    public Role queryById(String id);
    public Role queryByName(String name, String orgId);
    public Role queryByLevel(String orgId, Integer level);
    public List<Role> queryByLevel(String orgId, Integer level, Boolean enable, String... fields);
    public List<Role> queryByThanLevel(String orgId, Integer level, Boolean enable);
}
