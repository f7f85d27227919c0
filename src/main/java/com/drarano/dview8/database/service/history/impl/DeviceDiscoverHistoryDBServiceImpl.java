/*
 * Wraps the discover-history persistence layer as a Spring service, with null or empty checks in
 * front of some delegations. Most methods pass their arguments straight through. removeByUserId is
 * the exception: it takes one user off every record that lists them, deletes records left with no
 * users, and saves the rest in one batch update.
 */
package com.drarano.dview8.database.service.history.impl;

import com.drarano.dview8.common.model.history.DiscoverHistory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.history.DeviceDiscoverHistoryPersistence;
import com.drarano.dview8.database.service.history.DeviceDiscoverHistoryDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceDiscoverHistoryDBServiceImpl implements DeviceDiscoverHistoryDBService{

	@Autowired
	private DeviceDiscoverHistoryPersistence deviceDiscoverHistoryPersistence;
	
	@Override
	public void createOne(DiscoverHistory discoverHistory) {
		// A null record is ignored and nothing is inserted.
		if(discoverHistory!=null){
			deviceDiscoverHistoryPersistence.insertOne(discoverHistory);
		}
	}

	@Override
	public DiscoverHistory queryById(String id) {
		return deviceDiscoverHistoryPersistence.selectOneById(id);
	}

	@Override
	public void removeById(String id) {
		// When Utils.isEmpty reports the id empty, no delete is issued.
		if(!Utils.isEmpty(id)){
			deviceDiscoverHistoryPersistence.deleteOneById(id);
		}
	}

	@Override
	public void modifyById(String id, DiscoverHistory discoverHistory) {
		deviceDiscoverHistoryPersistence.updateOneById(id, discoverHistory);
	}

	@Override
	public DiscoverHistory queryByNetworkId(String networkId) {
		return deviceDiscoverHistoryPersistence.selectByNetworkId(networkId);
	}

	@Override
	public void modifyByNetworkId(String networkId, DiscoverHistory discoverHistory) {
		deviceDiscoverHistoryPersistence.updateByNetworkId(networkId, discoverHistory);
	}
	
	@Override
	public List<DiscoverHistory> queryByUserId(String userId){
		return deviceDiscoverHistoryPersistence.selectByUserId(userId);
	}

	@Override
	public void modifys(List<DiscoverHistory> discoverHistorys) {
		if(!Utils.isEmpty(discoverHistorys)){
			deviceDiscoverHistoryPersistence.updates(discoverHistorys);
		}
	}

	@Override
	public void removeByUserId(String userId) {
		// Reads every record that lists this user and changes their user lists in memory before
		// anything is written back.
		List<DiscoverHistory> discoverHistorys = deviceDiscoverHistoryPersistence.selectByUserId(userId);
		if(!Utils.isEmpty(discoverHistorys)){
			for(DiscoverHistory discoverHistory:discoverHistorys){
				List<String> userIds = discoverHistory.getUserIds();
				// Removes the user from the list held by the record. A record listing users A and
				// B keeps B. A record listing only A ends up empty and is deleted by id.
				userIds.remove(userId);
				if(Utils.isEmpty(userIds)){
					deviceDiscoverHistoryPersistence.deleteOneById(discoverHistory.getId());
				}else{
					discoverHistory.setUserIds(userIds);
				}
			}
			// Runs once after the loop, so every shortened user list is saved in a single batch
			// call rather than one write per record.
			deviceDiscoverHistoryPersistence.updates(discoverHistorys);
		}
	}

	@Override
	public long removeByNetworkId(String networkId) {
		// An empty network id returns a count of 0 without reaching persistence.
		if (Utils.isEmpty(networkId)) {
			return 0;
		}

		return deviceDiscoverHistoryPersistence.deleteByNetworkId(networkId);
	}

	/**
	 * 通过networkId列表批量移除历史记录
	 * @param networkIds
	 * @return
	 */
	@Override
	public long removeByNetworkIds(List<String> networkIds) {
		// An empty id list returns 0 without reaching persistence.
		if (Utils.isEmpty(networkIds)) {
			return 0;
		}

		return deviceDiscoverHistoryPersistence.deleteByNetworkIds(networkIds);
	}

	/**
	 * 删除旧版本数据
	 */
	@Override
	public void removeMigrationData() {
		deviceDiscoverHistoryPersistence.removeMigrationData();
	}

}
