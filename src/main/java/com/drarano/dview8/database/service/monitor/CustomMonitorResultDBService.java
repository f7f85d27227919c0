/*
 * Declares operations over org.bson Document lists, where most methods pick the target store by a
 * dbName string and filter by template id, device id or a Date range; removeByTemplateAndDeviceId
 * takes no dbName at all.
 */
package com.drarano.dview8.database.service.monitor;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.Document;

public interface CustomMonitorResultDBService {

	long removeByTemplateAndDeviceId(String template, List<Map<String, String>> groupList);

	List<Document> adds(String dbName, List<Document> documentList);

	/**
	 * dbName sits third here, while the other methods put it first or last, so check argument
	 * order when calling.
	 */
	List<Document> queryByDeviceOrTemplateId(String templateId, String deviceId, String dbName, Date startTime, Date endTime);

	List<Document> queryByTemplateId(String templateId, String dbName);

	List<Document> groupByDeviceAndTemplateId(String dbName);

	long removeOldData(String dbName, List<String> templateIds, Date endTime);

	long removeByDeviceIds(List<String> deviceIds, String dbName);

}
