package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.MonitorTemplate;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

/**
 * Monitor template persistence. queryAllByMonitorCategoryId has a String overload and a
 * MonitorTemplate overload, and the argument type selects which one runs.
 */
public interface MonitorTemplateDBService {

    /**
     * Single-id lookup without fields.
     */
    MonitorTemplate queryMonitorTemplateById(String id);

    /**
     * 查询所有监控项模板数据
     */
    List<MonitorTemplate> queryAll();

    /**
     * 根据厂商名称(忽略大小写)查询厂商
     *
     * @param monitorTemplate
     */
    List<MonitorTemplate> queryAllByVendorName(final MonitorTemplate monitorTemplate);

    /**
     * 根据监控项名称(忽略大小写)查询
     *
     * @param monitorTemplate
     */
    List<MonitorTemplate> queryAllByMonitorName(final MonitorTemplate monitorTemplate);

    /**
     * 根据监控项分类名称(忽略大小写)查询
     *
     * @param monitorTemplate
     */
    List<MonitorTemplate> queryAllByMonitorCategoryName(final MonitorTemplate monitorTemplate);

    /**
     * 批量创建监控项模板
     *
     * @param monitorTemplates
     */
    void createMonitorTemplates(final List<MonitorTemplate> monitorTemplates);

    /**
     * 批量更新监控项模板
     *
     * @param monitorTemplates
     */
    void updateMonitorTemplates(final List<MonitorTemplate> monitorTemplates);

    /**
     * 批量删除监控项模板
     *
     * @param monitorTemplates
     */
    void deleteMonitorTemplates(final List<String> monitorTemplates);

    /**
     * 条件模糊查询所有监控项模板
     *
     * @param op
     * @param page
     * @param pageSize
     * @param extraKeyParams
     */
    List<MonitorTemplate> queryMonitorTemplates(final MonitorTemplate op, final Integer page, final Integer pageSize, final Map<String, String> extraKeyParams);

    /**
     * Count paired with queryMonitorTemplates. Unboxing a null Long throws NullPointerException.
     */
    Long queryCount(final MonitorTemplate op);

    /**
     * 根据id查询监控项
     *
     * @param ids id
     * @return 监控项
     */
    List<MonitorTemplate> queryMonitorTemplateIn(List<String> ids);

    /**
     * 根据设备模板id和分类查询对应的监控项模板
     * @param deviceTemplateId
     * @param monitorCategory
     */
    MonitorTemplate queryByDeviceTemplateIdAndMonitorCategory(String deviceTemplateId, String monitorCategory);

    /**
     * 通过监控项分类和厂家ID查询监控项模板
     *
     * @param monitorCategoryId
     */
    List<MonitorTemplate> queryByCategoryNameAndVendorId(String monitorCategoryId, String vendorId);

    /**
     * 条件模糊查询所有监控项模板
     *
     * @param monitorTemplateIds        必要参数监控项模板ID
     * @param categoryId                类别ID
     */
    List<MonitorTemplate> queryMonitorTemplatesByParams(List<String> monitorTemplateIds, String categoryId);

    /**
     * 通过监控项类别查询监控项模板
     *
     * @param monitorCategories
     */
    List<MonitorTemplate> queryByMonitorCategories(List<String> monitorCategories);

    /**
     * 通过监控项分类id查询对应的监控项模板
     * @param monitorCategories
     */
    List<String> queryCategorieByMonitorCategories(List<String> monitorCategories);

    /**
     * 查询监控项模板
     *
     * @param monitorTemplate  必要字段: monitorCategoryId
     */
    List<MonitorTemplate> queryAllByMonitorCategoryId(MonitorTemplate monitorTemplate);

    /**
     * 根据监控分类ID查询模板ID集合
     * @param monitorCategoryId
     */
    List<String> queryIdsByMonitorCategoryId(String monitorCategoryId);

    /**
     * 根据监控分类ID查询监控模板
     * @param monitorCategoryId
     */
    List<MonitorTemplate> queryAllByMonitorCategoryId(String monitorCategoryId, String... fields);

    /**
     * A call with ids only binds to the fixed-arity queryMonitorTemplateIn(List) above, so this
     * overload runs only when fields are given.
     */
    List<MonitorTemplate> queryMonitorTemplateIn(List<String> monitorTemplateIds, String... fields);

    /**
     * queryByName(name) binds here with an empty fields array.
     */
    MonitorTemplate queryByName(String name, String... fields);

    /**
     * Returns a long.
     */
    long removeMigrationData();

    /**
     * Handles a mixed list in one call, unlike createMonitorTemplates and updateMonitorTemplates.
     */
    void saveOrUpdateMonitorTemplates(List<MonitorTemplate> monitorTemplatesToDB);

    /**
     * Takes a raw MongoDB Query built by the caller.
     */
    List<MonitorTemplate> query(Query query);
}
