/*
 * Stores SmsServer documents in MongoDB for SmsServerPersistence. Each method hands its work
 * straight to an inherited DViewPersistenceMongoDB helper: single and batch insert, id lookup,
 * update, single and bulk delete, and listing.
 */
package com.drarano.dview8.database.repository.settings.mongodb;

import com.drarano.dview8.common.model.basic.SmsServer;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.settings.SmsServerPersistence;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SmsServerMongoDB extends DViewPersistenceMongoDB<SmsServer, String> implements SmsServerPersistence
{

	@Override
	public void insertSmsServers(List<SmsServer> smsServers)
	{
		super.batchInsert(smsServers);
	}

	@Override
	public SmsServer selectSmsServerById(String smsServerId)
	{
		return super.selectById(smsServerId);
	}

	@Override
	public void updateSmsServer(SmsServer smsServer)
	{
		// The bean is flattened with bean2Map and applied to the document whose id is
		// getSmsServerId.
		Map<String, Object> map = super.bean2Map(smsServer);
		super.updateById(smsServer.getSmsServerId(), map);
	}

	@Override
	public void deleteSmsServer(String id)
	{
		super.deleteById(id);
	}

	@Override
	public List<SmsServer> queryAll()
	{
		return super.selectAll();
	}

	@Override
	public void insertSmsServer(SmsServer smsServer)
	{
		super.insert(smsServer);
	}

	@Override
	public void deleteSmsServers(List<String> smsServerIds)
	{
		super.deleteAll(smsServerIds);
	}

}
