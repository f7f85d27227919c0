/*
 * Service layer over OpenIDPersistence for OpenID entries. Most methods delegate unchanged, while
 * modify and queryByUrl check their input first.
 */
package com.drarano.dview8.database.service.user.impl;

import com.drarano.dview8.common.model.user.OpenID;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.user.OpenIDPersistence;
import com.drarano.dview8.database.service.user.OpenIDDBService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OpenIDDBServiceImpl implements OpenIDDBService {

	@Autowired
	private OpenIDPersistence openIDPersistence;

	@Override
	public void create(OpenID openID) {
		openIDPersistence.insert(openID);
	}

	@Override
	public void modify(OpenID openID) {
		// Without an id there is no record to target, so a null object or an empty id is silently
		// ignored.
		if (openID == null || Utils.isEmpty(openID.getId())) {
			return;
		}
		// Only url, abbreviation, provider and logo go into the update map, keyed by the object's
		// id. Other fields of the passed OpenID are not sent, and a null getter value is still put
		// into the map.
		Map<String, Object> map = new HashMap<>();
		map.put("url", openID.getUrl());
		map.put("abbreviation", openID.getAbbreviation());
		map.put("provider", openID.getProvider());
		map.put("logo", openID.getLogo());
		openIDPersistence.updateById(openID.getId(), map);
	}

	@Override
	public void removeById(String openId) {
		openIDPersistence.deleteById(openId);
	}

	@Override
	public OpenID queryById(String openId) {
		return openIDPersistence.selectById(openId);
	}

	@Override
	public List<OpenID> queryAll() {
		return openIDPersistence.selectAll();
	}

	@Override
	public List<OpenID> queryByUser() {
		return openIDPersistence.selectByUser();
	}

	@Override
	public OpenID queryByUrl(String url) {
		// An empty url returns null without querying persistence.
		if (Utils.isEmpty(url)) {
			return null;
		}
		return openIDPersistence.selectByUrl(url);
	}

	@Override
	public Boolean removeMigrationData() {
		return openIDPersistence.removeMigrationData();
	}

}
