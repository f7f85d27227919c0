/*
 * Stores and looks up maintenance file records in a MongoDB collection mapped to MaintenanceFile,
 * splitting them by the fileType values "Configuration File" and "Firmware File". Most lookups
 * start from an empty Query and add one equality or regex criterion per non-empty argument, so a
 * blank argument widens the match rather than failing. Whole-object inserts, deletes and id-based
 * updates go to the inherited DViewPersistenceMongoDB helpers. Bulk field changes build Update
 * objects and run them as unordered BulkOperations through getMongoTemplate(). pageMaintenanceFile
 * combines free-text filters, a site-hierarchy OR filter, a total count and paging in one query.
 */
package com.drarano.dview8.database.repository.maintenance.mongodb;

import com.beust.jcommander.internal.Sets;
import com.drarano.dview8.common.model.maintenance.MaintenanceFile;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.maintenance.MaintenceFilePersistence;
import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.result.DeleteResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.BulkOperations.BulkMode;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

@Service
public class MaintenceFileMongoDB extends DViewPersistenceMongoDB<MaintenanceFile, String>
		implements MaintenceFilePersistence {

	@Override
	public void saveMaintenceFile(MaintenanceFile maintenanceFile) {
		super.insert(maintenanceFile);
	}

	@Override
	public List<MaintenanceFile> queryBackupFileByDeviceId(String deviceId) {
		// With an empty deviceId no device filter is added, so every configuration file in the
		// collection is returned.
		Query query = new Query();
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		query.addCriteria(Criteria.where("fileType").is("Configuration File"));
		return getMongoTemplate().find(query, MaintenanceFile.class);
	}

	@Override
	public long countFileNameInDevice(String fileName, String deviceId, String md5) {
		// Each argument narrows the count only when non-empty; a caller passing only md5 counts
		// configuration files with that md5Id on any device and under any name.
		Query query = new Query();
		if (!Utils.isEmpty(fileName)) {
			query.addCriteria(Criteria.where("fileName").is(fileName));
		}
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if (!Utils.isEmpty(md5)) {
			query.addCriteria(Criteria.where("md5Id").is(md5));
		}
		query.addCriteria(Criteria.where("fileType").is("Configuration File"));
		return getMongoTemplate().count(query, MaintenanceFile.class);
	}

	@Override
	public void updateMaintenceFiles(List<MaintenanceFile> maintenanceFiles) {
		super.batchUpdateById(maintenanceFiles);
	}

	@Override
	public List<MaintenanceFile> queryFirmwareFileInDevice(String siteName, String networkId, String deviceTemplateId) {
		// The deviceTemplateId argument is matched against the stored field deviceTemId.
		Query query = new Query();
		if (!Utils.isEmpty(siteName)) {
			query.addCriteria(Criteria.where("siteName").is(siteName));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if (!Utils.isEmpty(deviceTemplateId)) {
			query.addCriteria(Criteria.where("deviceTemId").is(deviceTemplateId));
		}
		query.addCriteria(Criteria.where("fileType").is("Firmware File"));
		return getMongoTemplate().find(query, MaintenanceFile.class);
	}

	@Override
	public List<MaintenanceFile> querySharedFirmwareFile(String siteName, String networkId, String deviceTemplateId) {
		// Unlike queryFirmwareFileInDevice, siteName and networkId are exclusions here: only
		// shared firmware files from other sites and networks match, while the template must still
		// be equal.
		Query query = new Query();
		if (!Utils.isEmpty(siteName)) {
			query.addCriteria(Criteria.where("siteName").ne(siteName));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").ne(networkId));
		}
		if (!Utils.isEmpty(deviceTemplateId)) {
			query.addCriteria(Criteria.where("deviceTemId").is(deviceTemplateId));
		}
		query.addCriteria(Criteria.where("fileType").is("Firmware File"));
		query.addCriteria(Criteria.where("firmwareFileShared").is(true));
		return getMongoTemplate().find(query, MaintenanceFile.class);
	}

	@Override
	public MaintenanceFile queryMaintenanceFileById(String fileId) {
		return selectById(fileId);
	}

	@Override
	public void deleteMaintenanceFile(String id) {
		super.deleteById(id);
	}

	@Override
	public void deleteMaintenanceFileByIds(List<String> ids) {
		super.deleteAll(ids);
	}

	@Override
	public PageUtils<MaintenanceFile> pageMaintenanceFile(Map<String, Object> queryMap,
			List<SiteHierarchy> siteHierarchys, Integer pageNo, Integer pageSize, Map<String, String> sortMap) {
		PageUtils<MaintenanceFile> result = new PageUtils<>();

		// Text filters are built as unanchored, case-insensitive regexes ".*?" +
		// escapeSpecialWord(value) + ".*", so "abc" matches any field containing abc; fileType,
		// deviceId, deviceTemId and usedStatus use exact equality instead.
		Query query = new Query();
		if (!Utils.isEmpty(queryMap)) {
			if ((queryMap.get("fileName") != null)) {
				query.addCriteria(
						Criteria.where("fileName").regex(".*?" + escapeSpecialWord((String) queryMap.get("fileName")) + ".*", "i"));
			}
			if (queryMap.get("fileType") != null) {
				query.addCriteria(Criteria.where("fileType").is((queryMap.get("fileType"))));
			}

			if (queryMap.get("deviceId") != null) {
				query.addCriteria(Criteria.where("deviceId").is(queryMap.get("deviceId")));
			}

			if (queryMap.get("siteName") != null) {
				query.addCriteria(Criteria.where("siteName").regex(".*?" + escapeSpecialWord((String) queryMap.get("siteName")) + ".*", "i"));
			}

			if (queryMap.get("moduleName") != null) {
				query.addCriteria(Criteria.where("moduleName").regex(".*?" + escapeSpecialWord((String) queryMap.get("moduleName")) + ".*",
						"i"));
			}

			if (queryMap.get("deviceTemId") != null) {
				query.addCriteria(Criteria.where("deviceTemId").is(queryMap.get("deviceTemId")));
			}

			if ((queryMap.get("networkName") != null)) {
				query.addCriteria(Criteria.where("networkName")
						.regex(".*?" + escapeSpecialWord((String) queryMap.get("networkName")) + ".*", "i"));
			}

			if ((queryMap.get("uploadedUsrName") != null)) {
				query.addCriteria(Criteria.where("uploadedUsrName")
						.regex(".*?" + escapeSpecialWord((String) queryMap.get("uploadedUsrName")) + ".*", "i"));
			}
			if ((queryMap.get("md5Id") != null)) {
				query.addCriteria(Criteria.where("md5Id").regex(".*?" + escapeSpecialWord((String) queryMap.get("md5Id")) + ".*", "i"));
			}
			if (queryMap.get("usedStatus") != null) {
				query.addCriteria(Criteria.where("usedStatus").is((queryMap.get("usedStatus"))));
			}
			if ((queryMap.get("description") != null)) {
				query.addCriteria(
						Criteria.where("description").regex(".*?" + escapeSpecialWord((String) queryMap.get("description")) + ".*", "i"));
			}
			// Both bounds go on one uploadTime criterion, giving an inclusive range; with only one
			// bound present the range is open on the other side.
			if ((queryMap.get("uploadTimeFrom") != null) || (queryMap.get("uploadTimeTo") != null)) {
				Criteria criteria = Criteria.where("uploadTime");
				if (queryMap.get("uploadTimeFrom") != null) {
					criteria = criteria.gte((queryMap.get("uploadTimeFrom")));
				}
				if (queryMap.get("uploadTimeTo") != null) {
					criteria.lte((Date) (queryMap.get("uploadTimeTo")));
				}
				query.addCriteria(criteria);
			}
		}

		// Each hierarchy becomes an AND of its non-empty parts, and the hierarchies are OR'ed
		// together. For siteId S1 and networkId N1 the branch is siteId = S1 and networkId in
		// {N/A, N1}, so files stored with networkId "N/A" also pass. The hierarchy's module name
		// is compared with the deviceTemId field.
		if (!Utils.isEmpty(siteHierarchys)) {
			Criteria[] criterias = new Criteria[siteHierarchys.size()];
			int i = 0;
			for (SiteHierarchy siteHierarchy : siteHierarchys) {
				String siteId = siteHierarchy.getSiteId();
				String networkId = siteHierarchy.getNetworkId();
				String groupId = siteHierarchy.getModuleName();
				Criteria cr = null;
				if (!Utils.isEmpty(siteId)) {
					cr = Criteria.where("siteId").is(siteId);
				}

				if (!Utils.isEmpty(networkId)) {
					Set<String> networkIds = Sets.newHashSet();
					networkIds.add("N/A");
					networkIds.add(networkId);
					if (cr == null) {
						cr = Criteria.where("networkId").in(networkIds);
					} else {
						cr.and("networkId").in(networkIds);
					}
				}

				if (!Utils.isEmpty(groupId)) {
					if (cr == null) {
						cr = Criteria.where("deviceTemId").is(groupId);
					} else {
						cr.and("deviceTemId").is(groupId);
					}
				}
				criterias[i] = cr;
				i++;
			}
			Criteria cr = new Criteria();
			cr.orOperator(criterias);
			query.addCriteria(cr);
		}

		// The count runs before paging and sorting are applied, so total reflects every match
		// rather than one page; with zero matches the result is returned with no content set.
		int count = (int) getMongoTemplate().count(query, MaintenanceFile.class);
		result.setTotal(count);
		if (count == 0) {
			return result;
		}
		// pageNo is one-based and PageRequest is zero-based: pageNo 3 with pageSize 20 skips 40
		// documents and returns the next 20.
		if ((pageNo != null) && (pageNo > 0) && (pageSize > 0)) {
			query.with(PageRequest.of(pageNo - 1, pageSize));
		}

		// Sort keys are taken in the map's iteration order. A value equal to "asc" in any case
		// sorts ascending; any other value, null included, sorts descending. Without a sort map
		// the newest updateTime comes first.
		if ((sortMap != null) && (sortMap.size() > 0)) {
			List<Order> orderList = new ArrayList<>();
			Iterator<Entry<String, String>> it = sortMap.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if (Direction.ASC.name().equalsIgnoreCase(value)) {
					order = new Order(Direction.ASC, key);
				} else {
					order = new Order(Direction.DESC, key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		} else {
			query.with(new Sort(Direction.DESC, "updateTime"));
		}
		List<MaintenanceFile> list = getMongoTemplate().find(query, MaintenanceFile.class);
		result.setContent(list);

		return result;
	}

	@Override
	public List<MaintenanceFile> queryMaintenanceFileByNetworkId(String networkId) {
		Query query = new Query();
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		List<MaintenanceFile> list = getMongoTemplate().find(query, MaintenanceFile.class);
		return list;
	}

	@Override
	public long deleteByNetworkIds(List<String> networkIds) {
		// An empty or null list returns 0 before building a query, so the in-clause is never sent
		// empty.
		if (Utils.isEmpty(networkIds)) {
			return 0;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("networkId").in(networkIds));
		DeleteResult rs = getMongoTemplate().remove(query, MaintenanceFile.class);
		long deletedCnt = rs.getDeletedCount();
		return deletedCnt;
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		DeleteResult rs = getMongoTemplate().remove(query, MaintenanceFile.class);
		long deletedCnt = rs.getDeletedCount();
		return deletedCnt;
	}

	/**
	 * Same filter as the one-argument overload plus an exact match on baseLined, letting callers
	 * pick either the baselined or the non-baselined backups of a device.
	 */
	@Override
	public List<MaintenanceFile> queryBackupFileByDeviceId(String deviceId, boolean baseLined) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		query.addCriteria(Criteria.where("fileType").is("Configuration File"));
		query.addCriteria(Criteria.where("baseLined").is(baseLined));
		return getMongoTemplate().find(query, MaintenanceFile.class);
	}

	@Override
	public void removeMigrationData() {
		// Deletes every record whose _id matches the same regex that queryMigrationFileIds uses to
		// list them.
		Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, MaintenanceFile.class);
	}

	@Override
	public void saveMaintenceFiles(List<MaintenanceFile> files) {
		super.batchInsert(files);
	}

	@Override
	public MaintenanceFile queryFileByMd5(String md5) {
		Query query = new Query();
		// With an empty md5 no filter is added, so findOne returns whichever document the server
		// yields first.
		if (!Utils.isEmpty(md5)) {
			query.addCriteria(Criteria.where("md5Id").is(md5));
		}
		MaintenanceFile file = getMongoTemplate().findOne(query, MaintenanceFile.class);
		return file;
	}

	@Override
	public List<MaintenanceFile> queryBackupFileByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		query.addCriteria(Criteria.where("fileType").is("Configuration File"));
		// Two sorts are added in turn: baseLined descending and createTime descending.
		query.with(new Sort(Direction.DESC, "baseLined"));
		query.with(new Sort(Direction.DESC, "createTime"));
		return getMongoTemplate().find(query, MaintenanceFile.class);
	}

	@Override
	public List<MaintenanceFile> queryMaintenanceFileByIds(List<String> ids, String... fields) {
		Query query = new Query();
		if (!Utils.isEmpty(ids)) {
			query.addCriteria(Criteria.where("_id").in(ids));
		}
		// Only non-empty names are projected; if none remain the query has no projection and full
		// documents come back. MongoDB includes _id with any projection unless it is excluded.
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				String filed = fields[i];
				if (!Utils.isEmpty(filed)) {
					query.fields().include(filed);
				}
			}
		}
		return getMongoTemplate().find(query, MaintenanceFile.class);
	}

	@Override
	public List<MaintenanceFile> queryBackupFileByDeviceIds(List<String> deviceIds, String... fields) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				String filed = fields[i];
				if (!Utils.isEmpty(filed)) {
					query.fields().include(filed);
				}
			}
		}
		query.with(new Sort(Direction.DESC, "_id"));
		return getMongoTemplate().find(query, MaintenanceFile.class);
	}

	@Override
	public List<String> queryMigrationFileIds() {
		// Only fileId is projected, so the returned MaintenanceFile objects carry little beyond
		// that value and _id; each fileId is collected in result order.
		Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		query.fields().include("fileId");
		List<MaintenanceFile> list = getMongoTemplate().find(query, MaintenanceFile.class);
		List<String> ids = new ArrayList<>();
		if (!Utils.isEmpty(list)) {
			for (MaintenanceFile file : list) {
				ids.add(file.getFileId());
			}
		}
		return ids;
	}

	@Override
	public void removeBinding() {
		// Every baselined file, whatever its device, gets deviceId set to the empty string and
		// baseLined set to false in one multi-document update.
		Query query = new Query(Criteria.where("baseLined").is(true));
		Update update = new Update();
		update.set("deviceId", "");
		update.set("baseLined", false);
		super.updateMulti(query, update, MaintenanceFile.class);
	}

	@Override
	public void updateMaintenanceFiles(Map<String, Object> updates, String networkId) {
		// All writes target documents whose networkId equals the argument; the value set for each
		// key comes from the updates map.
		Query query = new Query(Criteria.where("networkId").is(networkId));
		BulkOperations ops = getMongoTemplate().bulkOps(BulkMode.UNORDERED, MaintenanceFile.class);
		Update update = new Update();
		Set<String> keys = updates.keySet();
		for (String key : keys) {
			Object value = updates.get(key);
			update.set(key, value);

			ops.updateMulti(query, update);
		}
		ops.execute();
	}

	@Override
	public List<MaintenanceFile> queryMaintenanceBy(String fileName, String networkId, String[] fields) {
		Query query = new Query();
		if (!Utils.isEmpty(fileName)) {
			query.addCriteria(Criteria.where("fileName").is(fileName));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				String filed = fields[i];
				if (!Utils.isEmpty(filed)) {
					query.fields().include(filed);
				}
			}
		}
		return getMongoTemplate().find(query, MaintenanceFile.class);
	}

	@Override
	public void updateFilesBaseLined(String deviceId, boolean baseLined) {
		// A single multi-document update sets baseLined on every file of the device, then the bulk
		// is executed.
		Query query = new Query(Criteria.where("deviceId").is(deviceId));
		BulkOperations ops = getMongoTemplate().bulkOps(BulkMode.UNORDERED, MaintenanceFile.class);
		Update update = new Update();
		update.set("baseLined", baseLined);
		ops.updateMulti(query, update);
		ops.execute();
	}

	@Override
	public long countFileNameInNetwork(String fileName, String networkId, String deviceTemId, String md5) {
		Query query = new Query();
		if (!Utils.isEmpty(fileName)) {
			query.addCriteria(Criteria.where("fileName").is(fileName));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if (!Utils.isEmpty(deviceTemId)) {
			query.addCriteria(Criteria.where("deviceTemId").is(deviceTemId));
		}
		if (!Utils.isEmpty(md5)) {
			query.addCriteria(Criteria.where("md5Id").is(md5));
		}
		query.addCriteria(Criteria.where("fileType").is("Firmware File"));
		return getMongoTemplate().count(query, MaintenanceFile.class);
	}

	@Override
	public List<MaintenanceFile> queryAssociatedFirmwareFiles(String networkId, String deviceTemplateId) {
		Query query = new Query();
		// associated with device template and network
		Criteria[] criterias = new Criteria[2];
		// Both branches require the same deviceTemId; the first branch also needs the network, the
		// second needs the shared flag, so a shared file in the same network matches both but is
		// returned once.
		criterias[0] = Criteria.where("networkId").is(networkId).and("deviceTemId").is(deviceTemplateId);
		// associated with "shared" firmware file
		criterias[1] = Criteria.where("deviceTemId").is(deviceTemplateId).and("firmwareFileShared").is(true);
		Criteria cr = new Criteria();
		cr.orOperator(criterias);
		query.addCriteria(cr);
		query.addCriteria(Criteria.where("fileType").is("Firmware File"));
		return getMongoTemplate().find(query, MaintenanceFile.class);
	}

	@Override
	public List<MaintenanceFile> queryOtherFirmwareFiles(String networkId, String deviceTemplateId) {
		Query query = new Query();
		// in the network but for other device templates
		Criteria[] criterias = new Criteria[2];
		// Mirror of queryAssociatedFirmwareFiles with the template test negated: firmware in this
		// network for other templates, or shared firmware of other templates from any network.
		criterias[0] = Criteria.where("networkId").is(networkId).and("deviceTemId").ne(deviceTemplateId);
		// "shared" firmware files of other device templates
		criterias[1] = Criteria.where("deviceTemId").ne(deviceTemplateId).and("firmwareFileShared").is(true);
		Criteria cr = new Criteria();
		cr.orOperator(criterias);
		query.addCriteria(cr);
		query.addCriteria(Criteria.where("fileType").is("Firmware File"));
		return getMongoTemplate().find(query, MaintenanceFile.class);
	}

	@Override
	public long relieveBackupFiles(List<String> deviceIds) {
		// Matched files are detached from their devices: deviceId and relationalTaskIds are set to
		// null, template and module become "N/A", and usedStatus becomes "Not used".
		Query query = new Query(Criteria.where("deviceId").in(deviceIds));
		BulkOperations ops = getMongoTemplate().bulkOps(BulkMode.UNORDERED, MaintenanceFile.class);
		Update update = new Update();
		update.set("deviceId", null);
		update.set("deviceTemId", "N/A");
		update.set("moduleName", "N/A");
		update.set("usedStatus", "Not used");
		update.set("relationalTaskIds", null);
		ops.updateMulti(query, update);
		BulkWriteResult result = ops.execute();
		// MongoDB's modified count leaves out documents that already held every one of these
		// values, so it can be lower than the number matched.
		return result.getModifiedCount();
	}

	@Override
	public void updateMaintenanceFiles(List<MaintenanceFile> files, String... fields) {
		// A null or empty fields array writes whole documents by id. Otherwise only the named
		// fields are set.
		if (fields == null || fields.length == 0) {
			super.batchUpdateById(files);
			return;
		} else {
			BulkOperations ops = getMongoTemplate().bulkOps(BulkMode.UNORDERED, MaintenanceFile.class);
			// Files with an empty id are skipped, and each remaining file yields one updateOne
			// keyed by its _id.
			for (MaintenanceFile file : files) {
				if (Utils.isEmpty(file.getId())) {
					continue;
				}
				Query query = new Query(Criteria.where("_id").is(file.getId()));
				Update update = new Update();
				for (String fieldName : fields) {
					if (fieldName != null) {
						Field field = null;
						try {
							// getDeclaredField looks only at fields declared on the file's own
							// runtime class. A name it cannot find or read raises an exception
							// that is caught, so that name is left out of the update while the
							// other fields are still set.
							field = file.getClass().getDeclaredField(fieldName);
							field.setAccessible(true);
							update.set(fieldName, field.get(file));
						} catch (Exception e) {
						}
					}
				}
				// If no field name resolved, the Update added here has no operators.
				ops.updateOne(query, update);
			}
			ops.execute();
		}
	}

	@Override
	public List<MaintenanceFile> queryMaintenanceByPro(String fileName, String networkId, String deviceTemId, String md5Id, String... fields) {
		Query query = new Query();
		if (!Utils.isEmpty(fileName)) {
			query.addCriteria(Criteria.where("fileName").is(fileName));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if (!Utils.isEmpty(deviceTemId)) {
			query.addCriteria(Criteria.where("deviceTemId").is(deviceTemId));
		}
		if (!Utils.isEmpty(md5Id)) {
			query.addCriteria(Criteria.where("md5Id").is(md5Id));
		}
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				String filed = fields[i];
				if (!Utils.isEmpty(filed)) {
					query.fields().include(filed);
				}
			}
		}
		return getMongoTemplate().find(query, MaintenanceFile.class);
	}
}
