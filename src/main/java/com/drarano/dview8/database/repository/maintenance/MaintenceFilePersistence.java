package com.drarano.dview8.database.repository.maintenance;

import com.drarano.dview8.common.model.maintenance.MaintenanceFile;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;

import java.util.List;
import java.util.Map;

/**
 * Metadata records for maintenance files, such as configuration and firmware backups of devices.
 */
public interface MaintenceFilePersistence {
	/**
	 * Save file metadata
	 * 
	 * @param maintenceFile
	 */
	void saveMaintenceFile(MaintenanceFile maintenceFile);

	/**
	 * Get the list of file metadata containing backup files of the specified device
	 * ID
	 * 
	 * @param deviceId
	 * @return
	 */
	List<MaintenanceFile> queryBackupFileByDeviceId(String deviceId);

	/**
	 * Query the number of specified file names under the device
	 * 
	 * @param fileName
	 * @param deviceId
	 * @param type
	 * @return
	 */
	long countFileNameInDevice(String fileName, String deviceId, String type);

	/**
	 * Save batch file metadata
	 * 
	 * @param fileList
	 */
	void updateMaintenceFiles(List<MaintenanceFile> fileList);

	/**
	 * Query the list of specified firmware files in the device
	 * 
	 * @param deviceId
	 * @param fileName
	 * @param type
	 * @return
	 */
	List<MaintenanceFile> queryFirmwareFileInDevice(String deviceId, String fileName, String type);

	/**
	 * Return to the list of firmware files shared for the site
	 * 
	 * @param networkId
	 * @param fileId
	 * @param type
	 * @return
	 */
	List<MaintenanceFile> querySharedFirmwareFile(String networkId, String fileId, String type);

	/**
	 * queryMaintenanceFileById
	 * 
	 * @param id
	 * @return
	 */
	MaintenanceFile queryMaintenanceFileById(String id);

	/**
	 * deleteMaintenanceFile
	 * 
	 * @param fileId
	 */
	void deleteMaintenanceFile(String fileId);

	/**
	 * Batch form of deleteMaintenanceFile.
	 */
	void deleteMaintenanceFileByIds(List<String> fileIds);

	/**
	 * pageMaintenanceFile
	 * 
	 * @param param
	 * @param hierarchy
	 * @param start
	 * @param pageSize
	 * @return
	 */
	PageUtils<MaintenanceFile> pageMaintenanceFile(Map<String, Object> param, List<SiteHierarchy> hierarchy, Integer start, Integer pageSize, Map<String, String> order);

	/**
	 * 根据网点id查询配置文件
	 * 
	 * @param id
	 * @return
	 */
	List<MaintenanceFile> queryMaintenanceFileByNetworkId(String id);

	/**
	 * Unlike the single-id deletes, which are void, this returns a long.
	 */
	long deleteByNetworkIds(List<String> networkIds);

	/**
	 * 根据设备id获取备份文件（备份文件包括配置、固件）
	 * 
	 * @param deviceId
	 * @param isUpgradeTask
	 * @return
	 */
	List<MaintenanceFile> queryBackupFileByDeviceId(String deviceId, boolean isUpgradeTask);

	void removeMigrationData();

	void saveMaintenceFiles(List<MaintenanceFile> maintenceFileList);

	/**
	 * Also returns a long, like deleteByNetworkIds.
	 */
	long deleteByDeviceIds(List<String> deleteDeviceIds);

	/**
	 * 根据md5值查询文件
	 * 
	 * @param md5
	 * @return
	 */
	MaintenanceFile queryFileByMd5(String md5);

	List<MaintenanceFile> queryBackupFileByDeviceIds(List<String> asList);

	/**
	 * The fields varargs pass a list of field names with the ids.
	 */
	List<MaintenanceFile> queryMaintenanceFileByIds(List<String> asList, String... fields);

	/**
	 * Overload of queryBackupFileByDeviceIds that also takes field names.
	 */
	List<MaintenanceFile> queryBackupFileByDeviceIds(List<String> asList, String... fields);

	List<String> queryMigrationFileIds();

	void dropData();

	void removeBinding();

	/**
	 * The map holds the update, applied by device id; the overload below takes a list of files
	 * instead.
	 */
	void updateMaintenanceFiles(Map<String, Object> update, String deviceId);

	/**
	 * fields is a plain array here, not varargs, so callers must build the array themselves.
	 */
	List<MaintenanceFile> queryMaintenanceBy(String deviceId, String fileType, String[] fields);

	void updateFilesBaseLined(String deviceId, boolean baseLined);

	/**
	 * 根据网络id、文件名称、设备id和任务状态查询所有特定状态的备份数量
	 * 
	 * @param networkId
	 * @param fileName
	 * @param deviceId
	 * @param status
	 * @return
	 */
	long countFileNameInNetwork(String networkId, String fileName, String deviceId, String status);

	List<MaintenanceFile> queryAssociatedFirmwareFiles(String networkid, String firmwareName);

	List<MaintenanceFile> queryOtherFirmwareFiles(String networkid, String firmwareName);

	long relieveBackupFiles(List<String> deviceIds);

	/**
	 * The property varargs pass field names along with the files.
	 */
	void updateMaintenanceFiles(List<MaintenanceFile> files, String... property);

	/**
	 * Query by network, device, file name and type, with the field names to pass.
	 */
	List<MaintenanceFile> queryMaintenanceByPro(String networkId, String deviceId, String fileName, String type, String... fields);

}
