/*
 * Declares create, modify, remove and lookup operations for OpenID records, keyed by id or by
 * urlID, along with queryAll and an argument-free queryByUser. removeMigrationData returns a
 * Boolean, unlike the void writes.
 */
package com.drarano.dview8.database.service.user;

import com.drarano.dview8.common.model.user.OpenID;

import java.util.List;

public interface OpenIDDBService {

	public void create(OpenID user);

	public void modify(OpenID user);

	public void removeById(String id);

	public OpenID queryById(String id);
	
	public OpenID queryByUrl(String urlID);

	public List<OpenID> queryAll();
	
	public List<OpenID> queryByUser();
	
	public Boolean removeMigrationData();
}
