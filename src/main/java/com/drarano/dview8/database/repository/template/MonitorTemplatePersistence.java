/*
 * Declares storage operations for MonitorTemplate records. It covers lookups by id, ids, name,
 * vendor, category and OID list, and batch create, update, delete and save-or-update. It also has
 * a map-filtered search with a matching count, a lookup by device template id and a second id, an
 * interval update over a list of ids, migration cleanup, and a raw Spring Data MongoDB Query.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.MonitorTemplate;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface MonitorTemplatePersistence {

    public MonitorTemplate queryMonitorTemplateById(String id);

    public List<MonitorTemplate> queryAll();

    /**
     * These queryAllBy methods take a whole MonitorTemplate as the probe rather than a single key
     * value.
     */
    public List<MonitorTemplate> queryAllByVendorName(MonitorTemplate monitorTemplate);

    public List<MonitorTemplate> queryAllByMonitorName(MonitorTemplate monitorTemplate);

    public List<MonitorTemplate> queryAllByMonitorCategory(MonitorTemplate monitorTemplate);

    public List<MonitorTemplate> queryAllBySnmpOidList(MonitorTemplate monitorTemplate);

    public void createMonitorTemplates(List<MonitorTemplate> monitorTemplates);

    public void updateMonitorTemplates(List<MonitorTemplate> monitorTemplates);

    public void deleteMonitorTemplates(List<String> ids);

    /**
     * Use the same params map with queryCount so a page and its total agree.
     */
    public List<MonitorTemplate> queryMonitorTemplates(Map<String, Object> params, Integer start, Integer limit, Map<String, String> sorted);

    public Long queryCount(Map<String, Object> params);

    List<MonitorTemplate> selectAllById(List<String> ids);

    /**
     * Returns one MonitorTemplate for a device template id and a second string id, both passed as
     * plain strings.
     */
    MonitorTemplate selectMonitorTemplateByDeviceTemplateIdAndMonitorCategory(String deviceTemplateId, String moduleId);

    List<MonitorTemplate> selectByCategoryNameAndVendorId(String categoryName, String vendorId);

    List<MonitorTemplate> queryMonitorTemplatesByParams(List<String> vendorIds, String name);

    List<MonitorTemplate> selectByMonitorCategories(List<String> monitorCategories);

    List<String> selectCategorieByMonitorCategories(List<String> monitorCategories);

    List<MonitorTemplate> selectAllByMonitorCategoryId(MonitorTemplate monitorTemplate);

    /**
     * Takes one interval for the whole list of template ids. The interval is a boxed Integer and
     * so admits null.
     */
    void updateMonitorInterval(List<String> monitorTemplateIds,Integer interval);

    List<String> selectIdsByMonitorCategoryId(String id);

    List<MonitorTemplate> queryAllByMonitorCategoryId(String categoryId,String... fields);

    List<MonitorTemplate> queryMonitorTemplateIn(List<String> ids, String... fields);

    /**
     * fields is a plain String[] rather than varargs, so callers must build the array and may pass
     * null.
     */
    MonitorTemplate queryByName(String name, String[] fields);

	long removeMigrationData();

    void saveOrUpdateMonitorTemplates(List<MonitorTemplate> monitorTemplates);

    List<MonitorTemplate> query(Query query);
}
