/*
 * Declares storage for maintenance files in two parts: raw content kept in MongoDB GridFS and read
 * back as GridFsResource, and MaintenanceFile metadata records. The metadata is queried by device,
 * network, file name, md5 or id. Content and metadata each have their own create, read and delete
 * methods.
 */
package com.drarano.dview8.database.service.maintenance;

import com.drarano.dview8.common.model.maintenance.MaintenanceFile;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.gridfs.GridFsResource;

public interface MaintenanceDBService {
    /**
     * Stores the stream as a GridFS file under fileName, with the caller supplying its sha1
     * alongside the content.
     */
    public String createFile(String fileName, InputStream content, String sha1);
    
    public GridFsResource queryFileByName(String fileName);
    
    public void saveMaintenceFile(MaintenanceFile mantenanceFile);
    
    public List<MaintenanceFile> queryBackupFileByDeviceId(String deviceId);
    
    /**
     * Counts matching metadata records by file name within one device, narrowed further by
     * ftpMode.
     */
    public long countFileNameInDevice(String deviceId, String fileName, String ftpMode);
    
    public long countFileNameInNetwork(String networkId, String deviceId, String fileName, String direction);
    
    public GridFsResource queryFileById(String id);
    
    public List<MaintenanceFile> queryFirmwareFileInDevice(String deviceId, String fileName, String ftpMode);
    
    public List<MaintenanceFile> querySharedFirmwareFile(String deviceId, String fileName, String ftpMode);
    
    public MaintenanceFile queryMaintenanceFileById(String id);
    
    public void updateMaintenanceFiles(List<MaintenanceFile> entities);
    
    /**
     * Takes a file name, not an id, unlike the id-based delete methods below.
     */
    public void deleteMaintenanceFile(String fileName);
    
    public void deleteMaintenanceFileByIds(List<String> ids);
    
    /**
     * Identified by id, with a batch form below.
     */
    public void deleteFile(String id);
    
    public void deleteFiles(List<String> ids);

    /**
     * 获取配置文件分页
     * @param params 查询参数
     * @param networklist 网络列表树
     * @param pageNo 页码
     * @param pageSize 页面大小
     * @param sorts 排序条件
     * @return 配置文件页
     */
    public PageUtils<MaintenanceFile> pageMaintenanceFile(Map<String, Object> params,
            List<SiteHierarchy> networklist, Integer pageNo, Integer pageSize, Map<String, String> sorts);
    
    public void deleteFileByNetworkId(String networkId);
    
    public List<MaintenanceFile> queryMaintenanceFileByNetworkId(String networkId);
    
    /**
     * 通过网络ID们批量删除配置文件
     * @param networkIds 网络ID们
     * @return 删除配置文件数量
     */
    public long deleteByNetworkIds(List<String> networkIds);
    
    
    public long deleteByDeviceIds(List<String> deviceIds);
    
    /**
     * Overload of queryBackupFileByDeviceId with an extra deep flag.
     */
    public List<MaintenanceFile> queryBackupFileByDeviceId(String deviceId, boolean deep);

    public void removeMigrationData();
    
    
    public List<String> queryMigrationFileIds();
    
    /**
     * 批量保存配置文件
     * @param maintenanceFiles 配置文件实例
     */
    public void saveMaintenceFiles(List<MaintenanceFile> maintenanceFiles);
    
    public MaintenanceFile queryFileByMd5(String md5);
    
    /**
     * Batch form of the device backup lookup, returning its results grouped in a map of lists.
     */
    public Map<String, List<MaintenanceFile>> queryBackupFileByDeviceIds(List<String> deviceIds);

    List<MaintenanceFile> queryMaintenanceFileByIds(List<String> ids,String ...fields);
    
    public List<MaintenanceFile> queryBackupFileByDeviceIds(List<String> deviceIds,String ...fields);

    public void dropData();
    
    public void removeBinding();
    
    /**
     * Applies the given parameter map as an update to the single record with the given id.
     */
    public void updateMaintenanceFiles(Map<String, Object> params,String id);
    
    public List<MaintenanceFile> queryMaintenanceBy(String deviceid, String filename, String ...fields);
    
    /**
     * Sets the baselined flag to the given value on the files of one device.
     */
    public void updateFilesBaseLined(String deviceId, boolean baseLined);
    
    public List<MaintenanceFile> queryAssociatedFirmwareFiles(String networkId, String md5);
    
    public List<MaintenanceFile> queryOtherFirmwareFiles(String deviceId, String md5);

    public long relieveBackupFiles(List<String> fileIds);

    /**
     * Batch update, limited by an optional list of field names.
     */
    public void updateMaintenanceFiles(List<MaintenanceFile> maintenanceFiles,String ...fields);

    public List<MaintenanceFile> queryMaintenanceByPro(String deviceid, String filename, String ftpMode,
            String realName, String ...fields);
}
