/*
 * Manages maintenance files through two stores. MaintenceFilePersistence holds the file metadata
 * records, and FilePersistence holds the stored content, returned as GridFsResource. Most methods
 * delegate directly. queryBackupFileByDeviceId reorders results so baselined files come first.
 * queryBackupFileByDeviceIds groups results by device id. deleteFileByNetworkId looks up a
 * network's records, then deletes both the records and their stored content. Many bulk and lookup
 * methods guard empty input with Utils.isEmpty and return 0, null, nothing or a new empty
 * collection.
 */
package com.drarano.dview8.database.service.maintenance.impl;

import com.beust.jcommander.internal.Lists;
import com.beust.jcommander.internal.Maps;
import com.drarano.dview8.common.model.maintenance.MaintenanceFile;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.maintenance.FilePersistence;
import com.drarano.dview8.database.repository.maintenance.MaintenceFilePersistence;
import com.drarano.dview8.database.service.maintenance.MaintenanceDBService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.gridfs.GridFsResource;
import org.springframework.stereotype.Service;

@Service
public class MaintenanceDBServiceImpl implements MaintenanceDBService {
	@Autowired
	private FilePersistence filePersistence;
	@Autowired
	private MaintenceFilePersistence maintenceFilePersistence;
	
	@Override
	public String createFile(String fileName, InputStream fileStream, String conetxtType) {
		// Returns the stored content's id as a string, which callers can later pass to
		// queryFileById or deleteFile.
		return filePersistence.insertFile(fileName, fileStream, conetxtType).toString();
	}

	@Override
	public GridFsResource queryFileByName(String fileName) {
		return filePersistence.queryFileByName(fileName);
	}

	@Override
	public void saveMaintenceFile(MaintenanceFile maintenanceFile) {
		maintenceFilePersistence.saveMaintenceFile(maintenanceFile);
	}

	@Override
	public List<MaintenanceFile> queryBackupFileByDeviceId(String deviceId) {
		// Reshapes the persistence result: files are read from the end of the list back to the
		// start, and baselined ones are placed before the rest.
		List<MaintenanceFile> backupFiles = maintenceFilePersistence.queryBackupFileByDeviceId(deviceId);
		// An empty result is returned as received, without building new lists.
		if (Utils.isEmpty(backupFiles)) {
			return backupFiles;
		}
		List<MaintenanceFile> baseLists = new ArrayList<MaintenanceFile>();
		List<MaintenanceFile> lists = new ArrayList<MaintenanceFile>();
		MaintenanceFile maintenanceFile = null;
		// Reading backwards reverses the order within each group. For example, [A(base), B,
		// C(base), D] gives baseLists [C, A] and lists [D, B], so the result is [C, A, D, B].
		for (int i = backupFiles.size() - 1; i >= 0; i--) {
			maintenanceFile = backupFiles.get(i);
			// Boolean.TRUE.equals counts a null baseLined as not baselined, so a null value cannot
			// cause an unboxing error.
			if (Boolean.TRUE.equals(maintenanceFile.getBaseLined())) {
				baseLists.add(maintenanceFile);
			} else {
				lists.add(maintenanceFile);
			}
		}
		// Non-baselined files are appended after the baselined group, and baseLists is returned as
		// the combined list.
		baseLists.addAll(lists);
		return baseLists;
	}
	
	@Override
	public long countFileNameInDevice(String fileName, String deviceId, String md5) {
		return maintenceFilePersistence.countFileNameInDevice(fileName, deviceId, md5);
	}

	@Override
	public long countFileNameInNetwork(String fileName, String networkId, String deviceTemId, String md5) {
		return maintenceFilePersistence.countFileNameInNetwork(fileName, networkId, deviceTemId, md5);
	}

	@Override
	public GridFsResource queryFileById(String fileId) {
		return filePersistence.queryFileById(fileId);
	}

	@Override
	public List<MaintenanceFile> queryFirmwareFileInDevice(String siteName, String networkId, String deviceTemplateId) {
		return maintenceFilePersistence.queryFirmwareFileInDevice(siteName, networkId, deviceTemplateId);
	}

	@Override
	public List<MaintenanceFile> querySharedFirmwareFile(String siteName, String networkId, String deviceTemplateId) {
		return maintenceFilePersistence.querySharedFirmwareFile(siteName, networkId, deviceTemplateId);
	}

	@Override
	public MaintenanceFile queryMaintenanceFileById(String id) {
		return maintenceFilePersistence.queryMaintenanceFileById(id);
	}

	@Override
	public void updateMaintenanceFiles(List<MaintenanceFile> maintenanceFiles) {
		maintenceFilePersistence.updateMaintenceFiles(maintenanceFiles);
	}
	
	@Override
	public void deleteMaintenanceFile(String id) {
		maintenceFilePersistence.deleteMaintenanceFile(id);
	}

	@Override
	public void deleteFile(String fileId) {
		filePersistence.deleteFile(fileId);			
	}

	@Override
	public PageUtils<MaintenanceFile> pageMaintenanceFile(Map<String, Object> data, List<SiteHierarchy> siteHierarchys,
			Integer currentPage, Integer pagePer, Map<String, String> sortMap) {
		return maintenceFilePersistence.pageMaintenanceFile(data, siteHierarchys, currentPage, pagePer, sortMap);
	}

	@Override
	public void deleteFileByNetworkId(String networkId) {
		// A blank network id returns at once, so the following lookup never runs with an empty
		// network filter.
		if (Utils.isEmpty(networkId)) {
			return;
		}
		// Looks up every record in the network with no file-name filter, requesting the "fileId"
		// field. Each record's own id is still read below, so the query must return it too.
		List<MaintenanceFile> maintenanceFiles = this.queryMaintenanceBy(null, networkId, "fileId");
		if (Utils.isEmpty(maintenanceFiles)) {
			return;
		}
		List<String> idList = new ArrayList<String>();
		List<String> fileIdList = new ArrayList<String>();
		for (MaintenanceFile maintenanceFile : maintenanceFiles) {
			idList.add(maintenanceFile.getId());
			fileIdList.add(maintenanceFile.getFileId());
		}
		// Metadata records are deleted before the stored content. If deleteFiles then fails, the
		// records are already gone while the content remains.
		this.deleteMaintenanceFileByIds(idList);
		this.deleteFiles(fileIdList);
	}

	@Override
	public List<MaintenanceFile> queryMaintenanceFileByNetworkId(String networkId) {
		return maintenceFilePersistence.queryMaintenanceFileByNetworkId(networkId);
	}

	@Override
	public void deleteMaintenanceFileByIds(List<String> ids) {
		maintenceFilePersistence.deleteMaintenanceFileByIds(ids);
	}

	@Override
	public long deleteByNetworkIds(List<String> networkIds) {
		if (Utils.isEmpty(networkIds)) {
			return 0;
		}
		return maintenceFilePersistence.deleteByNetworkIds(networkIds);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return maintenceFilePersistence.deleteByDeviceIds(deviceIds);
	}

	@Override
	public List<MaintenanceFile> queryBackupFileByDeviceId(String deviceId, boolean baseLined) {
		return maintenceFilePersistence.queryBackupFileByDeviceId(deviceId, baseLined);
	}

	@Override
	public void removeMigrationData() {
		maintenceFilePersistence.removeMigrationData();
	}

	@Override
	public void saveMaintenceFiles(List<MaintenanceFile> files) {
		if (Utils.isEmpty(files)) {
			return;
		}
		maintenceFilePersistence.saveMaintenceFiles(files);
	}

	@Override
	public MaintenanceFile queryFileByMd5(String md5) {
		// A blank md5 returns null without a query, the same result as finding no match.
		if (Utils.isEmpty(md5)) {
			return null;
		}
		return maintenceFilePersistence.queryFileByMd5(md5);
	}

	@Override
	public Map<String, List<MaintenanceFile>> queryBackupFileByDeviceIds(List<String> deviceIds) {
		// The map is created first, so callers always get a non-null map, empty when no backup
		// files are found.
		Map<String, List<MaintenanceFile>> backupFileMaps = Maps.newHashMap();
		List<MaintenanceFile> backupFiles = maintenceFilePersistence.queryBackupFileByDeviceIds(deviceIds);
		if (Utils.isEmpty(backupFiles)) {
			return backupFileMaps;
		}
		List<MaintenanceFile> lists = null;
		for (MaintenanceFile maintenanceFile: backupFiles) {
			// Groups the flat result by device id. For example, files f1(d1), f2(d2), f3(d1) give
			// {d1: [f1, f3], d2: [f2]}. A device with no list yet gets a new one, and putting the
			// list back on each pass keeps the map entry pointing to it.
			lists = backupFileMaps.get(maintenanceFile.getDeviceId());
			if (Utils.isEmpty(lists)) {
				lists = Lists.newArrayList();
			}
			lists.add(maintenanceFile);
			backupFileMaps.put(maintenanceFile.getDeviceId(), lists);
		}
		return backupFileMaps;
	}

	@Override
	public List<MaintenanceFile> queryMaintenanceFileByIds(List<String> ids, String... fields) {
		if (Utils.isEmpty(ids)) {
			return Lists.newArrayList();
		}
		return maintenceFilePersistence.queryMaintenanceFileByIds(ids, fields);
	}

	@Override
	public List<MaintenanceFile> queryBackupFileByDeviceIds(List<String> deviceIds, String... fields) {
		// This overload returns the flat persistence result, neither grouped nor guarded against
		// an empty id list.
		return maintenceFilePersistence.queryBackupFileByDeviceIds(deviceIds, fields);
	}

	@Override
	public List<String> queryMigrationFileIds() {
		return maintenceFilePersistence.queryMigrationFileIds();
	}

	@Override
	public void deleteFiles(List<String> fileIds) {
		// An empty id list deletes no stored content. deleteFileByNetworkId relies on this when it
		// passes its collected file ids.
		if (Utils.isEmpty(fileIds)) {
			return;
		}
		filePersistence.deleteFiles(fileIds);
	}

	@Override
	public void dropData() {
		maintenceFilePersistence.dropData();		
	}

	@Override
	public void removeBinding() {
		maintenceFilePersistence.removeBinding();	
	}

	@Override
	public void updateMaintenanceFiles(Map<String, Object> setMap, String networkId) {
		// Needs both a network id and a non-empty set of values. If either is missing, nothing is
		// updated.
		if (Utils.isEmpty(networkId) || Utils.isEmpty(setMap)) {
			return;
		}
		maintenceFilePersistence.updateMaintenanceFiles(setMap, networkId);
	}

	@Override
	public List<MaintenanceFile> queryMaintenanceBy(String fileName, String networkId, String... fields) {
		return maintenceFilePersistence.queryMaintenanceBy(fileName, networkId, fields);
	}

	@Override
	public void updateFilesBaseLined(String deviceId, boolean baseLined) {
		if (Utils.isEmpty(deviceId)) {
			return;
		}
		maintenceFilePersistence.updateFilesBaseLined(deviceId, baseLined);
	}

	@Override
	public List<MaintenanceFile> queryAssociatedFirmwareFiles(String networkId, String deviceTemId) {
		// Both ids are required. If either is missing, a new empty list is returned without a
		// query.
		if (Utils.isEmpty(networkId) || Utils.isEmpty(deviceTemId)) {
			return Lists.newArrayList();
		}
		return maintenceFilePersistence.queryAssociatedFirmwareFiles(networkId, deviceTemId);
	}

	@Override
	public List<MaintenanceFile> queryOtherFirmwareFiles(String networkId, String deviceTemId) {
		// Uses the same guard as queryAssociatedFirmwareFiles.
		if (Utils.isEmpty(networkId) || Utils.isEmpty(deviceTemId)) {
			return Lists.newArrayList();
		}
		return maintenceFilePersistence.queryOtherFirmwareFiles(networkId, deviceTemId);
	}

	@Override
	public long relieveBackupFiles(List<String> deviceIds) {
		// An empty device list reports 0 without a persistence call.
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		return maintenceFilePersistence.relieveBackupFiles(deviceIds);
	}

	@Override
	public void updateMaintenanceFiles(List<MaintenanceFile> maintenanceFiles, String... fields) {
		// An empty list skips the field-limited update.
		if (Utils.isEmpty(maintenanceFiles)) {
			return;
		}
		maintenceFilePersistence.updateMaintenanceFiles(maintenanceFiles, fields);		
	}

	@Override
	public List<MaintenanceFile> queryMaintenanceByPro(String fileName, String networkId, String deviceTemId,
			String md5Id, String... fields) {
		return maintenceFilePersistence.queryMaintenanceByPro(fileName, networkId, deviceTemId, md5Id, fields);
	}
}
