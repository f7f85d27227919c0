/*
 * Declares storage operations for DeviceTemplate records and their links to vendors, categories,
 * module types and attribute, monitor, configuration and panel templates. Many reads come in two
 * forms: plain, and field-limited through a String varargs parameter. Writes cover batch create,
 * update and delete, adding and removing monitor template ids, and updating extended-info enums. A
 * raw Spring Data MongoDB Query form is offered for both query and delete.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.DeviceTemplate;
import com.drarano.dview8.common.model.template.OIDEnumValue;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface DeviceTemplatePersistence {

    public void removeDeviceTempalteByOid(String oid);

    /**
     * Omitting fields passes an empty String array, not null.
     */
    public DeviceTemplate queryDeviceTemplateById(String id,String... fields);

    public List<DeviceTemplate> queryAll();

    public List<DeviceTemplate> queryAllByVendorName(
            DeviceTemplate deviceTemplate);

    List<DeviceTemplate> selectAllByVendorId(String deviceVendorId);

    public List<DeviceTemplate> queryAllByDeviceTemplateName(
            DeviceTemplate deviceTemplate);

    public List<DeviceTemplate> queryAllByDeviceCategory(
            String deviceTemplate);


    public void createDeviceTemplates(List<DeviceTemplate> deviceTemplates);

    public void updateDeviceTemplates(List<DeviceTemplate> deviceTemplates);

    public void deleteDeviceTemplates(List<DeviceTemplate> deviceTemplates);

    /**
     * Use the same DeviceTemplate probe with likeCount to compute the total for these pages.
     */
    public List<DeviceTemplate> likeDeviceTemplates(
            DeviceTemplate deviceTemplate, Integer page, Integer pageSize,
            Map<String, String> sort);

    public Integer likeCount(DeviceTemplate deviceTemplate);

    public List<DeviceTemplate> queryDeviceTemplateIn(List<String> ids);

    /**
     * Each element is a String-to-String map rather than a DeviceTemplate.
     */
    List<Map<String, String>> queryAllDeviceTemplateIdAndName();

    List<DeviceTemplate> queryAllByAttributeTemplateId(String id);

    DeviceTemplate selectByModuleTypeAndHwVersion(String moduleType, String hwVersion);

    DeviceTemplate selectOneTemplateBySoid(String sysObjectId);

    List<DeviceTemplate> queryAllByMonitorTemplateId(String id);

    List<DeviceTemplate> queryAllByConfigTemplateId(String id);

    List<DeviceTemplate> queryAllByPanelTemplateId(String id);

    /**
     * Takes a vendor id, a category id and a list of types, in that order. Both ids are plain
     * strings, so swapping them still compiles.
     */
    List<DeviceTemplate> selectByVendorAndCategory(String vendorId, String categotyId, List<String> supportDeviceTypes);

    List<DeviceTemplate> selectByDeviceTypeId(String oemType);

    /**
     * Returns a long from the write rather than the updated DeviceTemplate.
     */
    long updateExtendedInfos(String id, List<OIDEnumValue> enums);

    List<String> selectIdsByMonitorTemplateIds(List<String> monitorTemplateIds);

    List<DeviceTemplate> queryByConfigTemplateIds(List<String> list,String... fields);

    /**
     * A call with only a list resolves to the fixed-arity queryDeviceTemplateIn above. This
     * overload is chosen only when fields or an explicit array are passed.
     */
    List<DeviceTemplate> queryDeviceTemplateIn(List<String> ids, String... fields);

    public DeviceTemplate queryBySOID(String sysObjectID, List<String> fields);

    void removeMigrationData();

    /**
     * addMonitorTemplateId and deleteMonitorTemplateId accept any Collection, such as a List or a
     * Set, for the template ids.
     */
    long addMonitorTemplateId(String deviceId, Collection<String> templateIds);

    long deleteMonitorTemplateId(String deviceId, Collection<String> templateIds);

    /**
     * Takes only fields, with no filter argument.
     */
    List<DeviceTemplate> hasPanel(String... fields);

    List<DeviceTemplate> queryBySOIDs(List<String> soids, String... fields);

    /**
     * A call with only a list resolves to the one-argument updateDeviceTemplates above. This
     * overload is reached only when fields or an explicit array are given.
     */
    void updateDeviceTemplates(List<DeviceTemplate> deviceTemplates, String... fields);

    List<DeviceTemplate> queryMigrationData(String... fields);

    List<DeviceTemplate> queryMonitorTemplateMigrationData(String... fields);

    List<DeviceTemplate> fuzzyQueryDeviceTemplatesIn(List<String> ids, String... fields);

    List<DeviceTemplate> query(Query query);

    int delete(Query query);
}
