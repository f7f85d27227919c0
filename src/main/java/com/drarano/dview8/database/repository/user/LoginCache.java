/*
 * Stores, reads and deletes login tokens keyed by user id.
 */
package com.drarano.dview8.database.repository.user;

import java.util.Map;

public interface LoginCache {
	void setToken(Map<String, String> userId2Tokens);
	
	String queryTokenByUserId(String userId);
	
	void deleteTokenByUserId(String userId);
}
