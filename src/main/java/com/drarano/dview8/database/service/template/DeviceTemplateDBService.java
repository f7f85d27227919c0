/*
 * Declares storage operations for device templates. Lookups run by id, OID or SOID, vendor,
 * category, device type, module type with hardware version, and attribute, monitor, configuration
 * or panel template id, several taking optional field names. Writes cover batch create, update and
 * delete, adding or removing monitor template ids on one template, and storing OID enum values as
 * extended infos. likeDeviceTemplates returns a page of a fuzzy search and likeCount its total,
 * while query and delete take raw Spring Data MongoDB Query objects.
 */
package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.DeviceTemplate;
import com.drarano.dview8.common.model.template.OIDEnumValue;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface DeviceTemplateDBService {

    /**
     * Removes by an OID string rather than by id; deleteDeviceTemplates is the id-list form.
     */
    void removeDeviceTempalteByOid(String oid);

    /**
     * Single lookup with optional field strings; a call with only an id passes an empty array for
     * fields.
     */
    DeviceTemplate queryDeviceTemplateById(String id, String... fields);

    /**
     * 查询所有设备模板数据
     */
    List<DeviceTemplate> queryAll();

    /**
     * 根据厂商名称忽略大小写查询
     *
     * @param deviceTemplate
     */
    List<DeviceTemplate> queryAllByVendorName(final DeviceTemplate deviceTemplate);

    /**
     * 通过厂商id查询所有
     *
     * @param vendorId
     */
    List<DeviceTemplate> queryAllByVendorId(final String vendorId);

    /**
     * 根据设备模板名称忽略大小写查询
     *
     * @param deviceTemplate
     */
    List<DeviceTemplate> queryAllByDeviceTemplateName(final DeviceTemplate deviceTemplate);

    /**
     * 通过设备分类查询所有设备模板列表
     *
     * @param categoryId
     */
    List<DeviceTemplate> queryAllByDeviceCategory(final String categoryId);

    /**
     * 批量创建设备模板
     *
     * @param deviceTemplates
     */
    void createDeviceTemplates(final List<DeviceTemplate> deviceTemplates);

    /**
     * 批量更新设备模板
     *
     * @param deviceTemplates
     */
    void updateDeviceTemplates(final List<DeviceTemplate> deviceTemplates);

    /**
     * 批量删除设备模板
     *
     * @param ids
     */
    void deleteDeviceTemplates(final List<String> ids);

    /**
     * (分页)条件模糊查询设备模板
     *
     * @param op
     * @param page
     * @param pageSize
     * @param extraKeyParams
     */
    List<DeviceTemplate> likeDeviceTemplates(final DeviceTemplate op, final Integer page, final Integer pageSize, final Map<String, String> extraKeyParams);

    /**
     * 查询模糊查询匹配的总数
     *
     * @param deviceTemplate
     */
    Integer likeCount(DeviceTemplate deviceTemplate);

    /**
     * ids查询
     */
    List<DeviceTemplate> queryDeviceTemplateIn(List<String> ids);

    /**
     * 查询所有的模版ID和名称
     *
     * @return 模版ID和名称列表
     */
    List<Map<String, String>> queryAllDeviceTemplateIdAndName();

    /**
     * 根据设备属性模版ID查询设备模版
     * @param attributeTemplateId 设备属性模版ID
     * @return 设备模版列表
     * @throws Exception 异常
     */
    List<DeviceTemplate> queryAllByAttributeTemplateId(String attributeTemplateId) throws Exception;

    /**
     * 根据模块类型和硬件版本获取设备模版
     * @param moduleType 模块类型
     * @param hwVersion 硬件版本
     * @return 设备模版
     */
    DeviceTemplate queryByModuleTypeAndHwVersion(String moduleType, String hwVersion);

    /**
     * 根据SOID查询设备模版
     * @param soidIndexSet SOID
     * @return 设备模板
     * @throws Exception 异常
     */
    DeviceTemplate queryDeviceTemplateBySoid(String soidIndexSet) throws Exception;

    /**
     * 根据监控模版ID查询设备模版列表
     *
     * @param monitorTemplateId
     */
    List<DeviceTemplate> queryAllByMonitorTemplateId(String monitorTemplateId) throws Exception;

    /**
     * 根据配置模版ID查询设备模版列表
     *
     * @param configTemplateId
     */
    List<DeviceTemplate> queryAllByConfigTemplateId(String configTemplateId) throws Exception;

    /**
     * 根据面板模版ID查询设备模版列表
     *
     * @param panelTemplateId
     */
    List<DeviceTemplate> queryAllByPanelTemplateId(String panelTemplateId) throws Exception;

    /**
     * Here fields is a List rather than varargs, so callers pass a list, which may be empty.
     */
    List<DeviceTemplate> queryByVendorAndCategory(String vendorId, String categoryId, List<String> fields);

    List<DeviceTemplate> queryByDeviceTypeId(String deviceTypeId);

    /**
     * Works on one template id, taking a list of OID enum values. It returns a long, not the
     * updated template.
     */
    long updateExtendedInfos(String id, List<OIDEnumValue> oidEnumValues);

    /**
     * Returns only device template ids for a list of monitor template ids, not the templates
     * themselves.
     */
    List<String> queryIdsByMonitorTemplateIds(List<String> monitorTemplateId);

    List<DeviceTemplate> queryByConfigTemplateIds(List<String> configTemplateIds, String... fields);

    List<DeviceTemplate> queryDeviceTemplateIn(List<String> ids, String... fields);

    /**
     * One of two SOID lookups: queryDeviceTemplateBySoid declares throws Exception, while this one
     * does not and takes a field list.
     */
    DeviceTemplate queryBySOID(String soid, List<String> fields);

    void removeMigrationData();

    /**
     * Adds monitor template ids to one device template; the parameter is a Collection, so a Set
     * with no duplicate ids can be passed. deleteMonitorTemplateId is the counterpart and takes
     * the same shape.
     */
    long addMonitorTemplateId(String deviceTemplateId, Collection<String> monitorTemplateIds);

    long deleteMonitorTemplateId(String deviceTemplateId, Collection<String> monitorTemplateIds);

    List<String> queryIdsHasPanel();

    /**
     * Batch form of queryBySOID, with varargs fields instead of a list.
     */
    List<DeviceTemplate> queryBySOIDs(List<String> firstOIds, String... fields);

    /**
     * Overloads the list-only updateDeviceTemplates. A call with only the list binds to that
     * fixed-arity method, so this one runs only when field names are supplied.
     */
    void updateDeviceTemplates(List<DeviceTemplate> deviceTemplates, String... fields);

    List<DeviceTemplate> queryMigrationData(String... fields);

    List<DeviceTemplate> queryMonitorTemplateMigrationData(String... fields);

    /**
     * Takes the same arguments as queryDeviceTemplateIn with fields, but is a separate entry
     * point.
     */
    List<DeviceTemplate> fuzzyQueryDeviceTemplatesIn(List<String> ids, String... fields);

    /**
     * Runs a caller-built Query, so the caller sets criteria, sort and paging.
     */
    List<DeviceTemplate> query(Query query);

    /**
     * Deletes by a raw Query and returns an int rather than the removed templates.
     */
    int delete(Query query);
}
