/*
 * Wraps DeviceTemplatePersistence with argument checks and small reshaping steps for
 * device-template records. Most methods test their key or list, return a fixed fallback (null, 0,
 * an empty list or nothing) when it is missing, and otherwise delegate once. Three do more:
 * deletion turns ids into template objects that carry only the id, the module-type lookup retries
 * without a hardware version, and the panel query maps templates to their ids. Several methods
 * take varargs field names, which are forwarded unchecked. Some methods have no guard and pass raw
 * arguments, including null, to persistence.
 */
package com.drarano.dview8.database.service.template.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.template.DeviceTemplate;
import com.drarano.dview8.common.model.template.OIDEnumValue;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.template.DeviceTemplatePersistence;
import com.drarano.dview8.database.service.template.DeviceTemplateDBService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 设备模板DB层操作实现类
 * 
 */
@Service
public class DeviceTemplateDBServiceImpl implements DeviceTemplateDBService {

    /**
     * Injected by Spring; the only state shared by all methods.
     */
    @Autowired
    private DeviceTemplatePersistence deviceTemplatePersistence;

    @Override
    public DeviceTemplate queryDeviceTemplateById(String deviceTemId, String... fields) {
        // An id rejected by Utils.isEmpty returns null; fields may be empty and are forwarded as
        // given.
        if (Utils.isEmpty(deviceTemId)) {
            return null;
        }
        return deviceTemplatePersistence.queryDeviceTemplateById(deviceTemId, fields);
    }

    @Override
    public List<DeviceTemplate> queryAll() {
        // Unfiltered: returns every template persistence yields.
        return deviceTemplatePersistence.queryAll();
    }

    @Override
    public void createDeviceTemplates(List<DeviceTemplate> deviceTemplates) {
        // Skipped silently when the list is empty.
        if (!Utils.isEmpty(deviceTemplates)) {
            deviceTemplatePersistence.createDeviceTemplates(deviceTemplates);
        }
    }

    @Override
    public void updateDeviceTemplates(List<DeviceTemplate> deviceTemplates) {
        // Skipped silently when the list is empty; the varargs overload below behaves the same.
        if (!Utils.isEmpty(deviceTemplates)) {
            deviceTemplatePersistence.updateDeviceTemplates(deviceTemplates);
        }
    }

    @Override
    public void removeDeviceTempalteByOid(String oid) {
        // No check on oid, so null or blank values reach persistence unchanged.
        deviceTemplatePersistence.removeDeviceTempalteByOid(oid);
    }

    @Override
    public void deleteDeviceTemplates(List<String> deviceTemIds) {
        if (!Utils.isEmpty(deviceTemIds)) {
            // Persistence deletes by template objects, so each id is wrapped in a new
            // DeviceTemplate whose only set field is deviceTemId. For example, ids [a, b] become
            // two such objects holding a and b, in the same order.
            List<DeviceTemplate> deviceTemplates = new ArrayList<>();
            for (String deviceTemId : deviceTemIds) {
                DeviceTemplate deviceTemplate = new DeviceTemplate();
                deviceTemplate.setDeviceTemId(deviceTemId);
                deviceTemplates.add(deviceTemplate);
            }
            deviceTemplatePersistence.deleteDeviceTemplates(deviceTemplates);
        }
    }

    @Override
    public List<DeviceTemplate> likeDeviceTemplates(DeviceTemplate deviceTemplate, Integer pageNo, Integer pageSize,
            Map<String, String> sortMap) {
        // Page defaults match the other paged queries (10 per page, page 1). sortMap is not
        // defaulted here and may reach persistence as null or empty.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        return deviceTemplatePersistence.likeDeviceTemplates(deviceTemplate, pageNo, pageSize, sortMap);
    }

    @Override
    public Integer likeCount(DeviceTemplate deviceTemplate) {
        // No null check: the example template goes straight on, and the Integer result is returned
        // as is.
        return deviceTemplatePersistence.likeCount(deviceTemplate);
    }

    @Override
    public List<DeviceTemplate> queryDeviceTemplateIn(List<String> deviceTemIds) {
        // Only null is rejected, so an empty id list still reaches persistence. The varargs
        // overload below returns a new empty list for empty input.
        if (deviceTemIds == null) {
            return null;
        }
        return deviceTemplatePersistence.queryDeviceTemplateIn(deviceTemIds);
    }

    @Override
    public List<Map<String, String>> queryAllDeviceTemplateIdAndName() {
        // No filter; the shape of each map is set by persistence.
        return deviceTemplatePersistence.queryAllDeviceTemplateIdAndName();
    }

    @Override
    public List<DeviceTemplate> queryAllByAttributeTemplateId(String id) throws Exception {
        // The four queryAllBy...TemplateId methods share one shape. An id rejected by
        // Utils.isEmpty returns null; otherwise the id goes to the matching persistence query,
        // which is the only source of the declared Exception.
        if (Utils.isEmpty(id)) {
            return null;
        }
        return deviceTemplatePersistence.queryAllByAttributeTemplateId(id);
    }

    @Override
    public List<DeviceTemplate> queryAllByMonitorTemplateId(String id) throws Exception {
        if (Utils.isEmpty(id)) {
            return null;
        }
        return deviceTemplatePersistence.queryAllByMonitorTemplateId(id);
    }

    @Override
    public List<DeviceTemplate> queryAllByConfigTemplateId(String id) throws Exception {
        if (Utils.isEmpty(id)) {
            return null;
        }
        return deviceTemplatePersistence.queryAllByConfigTemplateId(id);
    }

    @Override
    public List<DeviceTemplate> queryAllByPanelTemplateId(String id) throws Exception {
        if (Utils.isEmpty(id)) {
            return null;
        }
        return deviceTemplatePersistence.queryAllByPanelTemplateId(id);
    }

    @Override
    public List<DeviceTemplate> queryAllByVendorName(DeviceTemplate deviceTemplate) {
        // Both the template and its vendor name must be present; otherwise the caller gets null.
        if (deviceTemplate == null || deviceTemplate.getVendorName() == null) {
            return null;
        }
        return deviceTemplatePersistence.queryAllByVendorName(deviceTemplate);
    }

    @Override
    public List<DeviceTemplate> queryAllByVendorId(String vendorTemId) {
        // Only null is rejected, so an empty vendor id still goes to selectAllByVendorId.
        if (vendorTemId == null) {
            return null;
        }
        return deviceTemplatePersistence.selectAllByVendorId(vendorTemId);
    }

    @Override
    public List<DeviceTemplate> queryAllByDeviceTemplateName(DeviceTemplate deviceTemplate) {
        // The guard tests modelName; when it is missing, the method returns null without a query.
        if (deviceTemplate == null || deviceTemplate.getModelName() == null) {
            return null;
        }
        return deviceTemplatePersistence.queryAllByDeviceTemplateName(deviceTemplate);
    }

    @Override
    public List<DeviceTemplate> queryAllByDeviceCategory(String deviceCategory) {
        if (Utils.isEmpty(deviceCategory)) {
            return null;
        }
        return deviceTemplatePersistence.queryAllByDeviceCategory(deviceCategory);
    }

    @Override
    public DeviceTemplate queryByModuleTypeAndHwVersion(String moduleType, String hwVersion) {
        // Both values are required. A missing hardware version returns null at once and does not
        // trigger the fallback below.
        if (Utils.isEmpty(moduleType) || Utils.isEmpty(hwVersion)) {
            return null;
        }

        DeviceTemplate template = deviceTemplatePersistence.selectByModuleTypeAndHwVersion(moduleType, hwVersion);
        // Example: module type X with hwVersion 2 finds nothing, so a second query runs with a
        // null hwVersion. Its result, possibly still null, is returned.
        if (template == null) { // 如果当前硬件版本中没有，就在没有硬件版本中查找
            template = deviceTemplatePersistence.selectByModuleTypeAndHwVersion(moduleType, null);
        }
        return template;
    }

    @Override
    public DeviceTemplate queryDeviceTemplateBySoid(String soid) throws Exception {
        // Only null is checked, so an empty soid reaches persistence, while queryBySOID below
        // rejects it through Utils.isEmpty.
        if (soid == null) {
            return null;
        }
        return deviceTemplatePersistence.selectOneTemplateBySoid(soid);
    }

    @Override
    public List<DeviceTemplate> queryByVendorAndCategory(String vendorId, String category, List<String> deviceTypeIds) {
        // No checks: any of the three arguments may reach persistence as null.
        return deviceTemplatePersistence.selectByVendorAndCategory(vendorId, category, deviceTypeIds);
    }

    @Override
    public List<DeviceTemplate> queryByDeviceTypeId(String deviceTypeId) {
        // A non-empty id goes to persistence; otherwise the method returns null, not an empty
        // list.
        if (!Utils.isEmpty(deviceTypeId)) {
            return deviceTemplatePersistence.selectByDeviceTypeId(deviceTypeId);
        }
        return null;
    }

    @Override
    public long updateExtendedInfos(String deviceOid, List<OIDEnumValue> extendedInfos) {
        // Both the oid and the value list must be non-empty; otherwise 0 is returned and nothing
        // is written.
        if (!Utils.isEmpty(deviceOid) && !Utils.isEmpty(extendedInfos)) {
            return deviceTemplatePersistence.updateExtendedInfos(deviceOid, extendedInfos);
        }
        return 0;
    }

    @Override
    public List<String> queryIdsByMonitorTemplateIds(List<String> monitorTemplateIds) {
        // An empty list of monitor-template ids returns null.
        if (Utils.isEmpty(monitorTemplateIds)) {
            return null;
        }
        return deviceTemplatePersistence.selectIdsByMonitorTemplateIds(monitorTemplateIds);
    }

    @Override
    public List<DeviceTemplate> queryByConfigTemplateIds(List<String> configTemplateIds, String... fileds) {
        if (Utils.isEmpty(configTemplateIds)) {
            // Empty input gives a new mutable list from Lists.newArrayList rather than null; the
            // other varargs list queries below do the same.
            return Lists.newArrayList();
        }
        return deviceTemplatePersistence.queryByConfigTemplateIds(configTemplateIds, fileds);
    }

    @Override
    public List<DeviceTemplate> queryDeviceTemplateIn(List<String> devTemplateIds, String... fileds) {
        if (Utils.isEmpty(devTemplateIds)) {
            return Lists.newArrayList();
        }
        return deviceTemplatePersistence.queryDeviceTemplateIn(devTemplateIds, fileds);
    }

    @Override
    public DeviceTemplate queryBySOID(String soid, List<String> fields) {
        if (Utils.isEmpty(soid)) {
            return null;
        }
        return deviceTemplatePersistence.queryBySOID(soid, fields);
    }

    @Override
    public void removeMigrationData() {
        deviceTemplatePersistence.removeMigrationData();
    }

    @Override
    public long addMonitorTemplateId(String monitorTemplateId, Collection<String> deviceTemplateIds) {
        // Returns 0 without a call when either argument is empty, so a 0 result does not tell a
        // skipped call from one that changed nothing.
        if (Utils.isEmpty(monitorTemplateId) || Utils.isEmpty(deviceTemplateIds)) {
            return 0;
        }
        return deviceTemplatePersistence.addMonitorTemplateId(monitorTemplateId, deviceTemplateIds);
    }

    @Override
    public long deleteMonitorTemplateId(String monitorTemplateId, Collection<String> deviceTemplateIds) {
        // Same guard and the same ambiguity of 0 as addMonitorTemplateId.
        if (Utils.isEmpty(monitorTemplateId) || Utils.isEmpty(deviceTemplateIds)) {
            return 0;
        }
        return deviceTemplatePersistence.deleteMonitorTemplateId(monitorTemplateId, deviceTemplateIds);
    }

    @Override
    public List<String> queryIdsHasPanel() {
        // Requests only the _id field, then reads each template's id through getDeviceTemId in the
        // order returned. When there are no templates the result is null, not an empty list.
        List<DeviceTemplate> templates = deviceTemplatePersistence.hasPanel("_id");
        if (Utils.isEmpty(templates)) {
            return null;
        }

        List<String> rs = new ArrayList<>();
        for (DeviceTemplate template : templates) {
            rs.add(template.getDeviceTemId());
        }
        return rs;
    }

    @Override
    public List<DeviceTemplate> queryBySOIDs(List<String> sysObjectIds, String... fields) {
        if (Utils.isEmpty(sysObjectIds)) {
            return Lists.newArrayList();
        }
        return deviceTemplatePersistence.queryBySOIDs(sysObjectIds, fields);
    }

    @Override
    public void updateDeviceTemplates(List<DeviceTemplate> deviceTemplates, String... fields) {
        // Empty input returns early; fields are forwarded unchecked.
        if (Utils.isEmpty(deviceTemplates)) {
            return;
        }
        deviceTemplatePersistence.updateDeviceTemplates(deviceTemplates, fields);
    }

    @Override
    public List<DeviceTemplate> queryMigrationData(String... fields) {
        // Unguarded: the field names go straight to persistence, which decides what counts as
        // migration data.
        return deviceTemplatePersistence.queryMigrationData(fields);
    }

    @Override
    public List<DeviceTemplate> queryMonitorTemplateMigrationData(String... fields) {
        return deviceTemplatePersistence.queryMonitorTemplateMigrationData(fields);
    }

    @Override
    public List<DeviceTemplate> fuzzyQueryDeviceTemplatesIn(List<String> devTempIds, String... fields) {
        // No guard: devTempIds reaches persistence as given, whether it is null or empty.
        return deviceTemplatePersistence.fuzzyQueryDeviceTemplatesIn(devTempIds, fields);
    }

    @Override
    public List<DeviceTemplate> query(Query query) {
        // A raw Spring Data MongoDB Query built by the caller passes through unchecked; delete
        // below returns persistence's int result.
        return deviceTemplatePersistence.query(query);
    }

    @Override
    public int delete(Query query) {
        return deviceTemplatePersistence.delete(query);
    }
}
