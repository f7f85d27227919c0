/*
 * Declares storage operations for monitor item categories: lookups by id, ids, name, or built-in
 * and report flags, most taking optional field names. It also has a paged conditional query with
 * queryCount as the total, batch create, update and delete, a unit lookup by id, and raw Query
 * based query and delete. Here removeMigrationData returns a long.
 */
package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.MonitorCategory;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface MonitorCategoryDBService {

    /**
     * fields is varargs, so an id alone is a valid call and passes an empty array.
     */
    MonitorCategory queryMonitorCategoryById(String id , String ... fields);

    /**
     * 查询所有监控项类别数据
     */
    List<MonitorCategory> queryAll(String... fields);

    /**
     * 条件查询所有监控项类别名称
     *
     * @param monitorCategory
     */
    List<MonitorCategory> queryAllByMonitorCategoryName(final MonitorCategory monitorCategory);

    /**
     * 忽略大小写根据名称查询
     * @param name
     */
    MonitorCategory queryByName(String name, String... fields);

    /**
     * 批量创建监控项类别
     *
     * @param monitorCategorys
     */
    void createMonitorCategorys(final List<MonitorCategory> monitorCategorys);

    /**
     * 批量更新监控项类别
     *
     * @param monitorCategorys
     */
    void updateMonitorCategorys(final List<MonitorCategory> monitorCategorys);

    /**
     * 批量删除监控项类别
     *
     * @param monitorCategorys
     */
    void deleteMonitorCategorys(final List<String> monitorCategorys);

    /**
     * (分页)条件模糊查询监控项类别
     *
     * @param op
     * @param page
     * @param pageSize
     * @param extraKeyParams
     */
    List<MonitorCategory> queryMonitorCategorys(final MonitorCategory op, final Integer page, final Integer pageSize, final Map<String, String> extraKeyParams);

    Long queryCount(final MonitorCategory op);

    List<MonitorCategory> queryMonitorCategorysByIds(List<String> ids, String ... fields);

    /**
     * Both flags are boxed Boolean, so null compiles as an argument for either.
     */
    List<MonitorCategory> queryByBuiltInAndSupportReport(Boolean isBuiltIn, Boolean supportReport, String... fields);

    /**
     * Returns only the unit string of one category, not the whole category.
     */
    String queryUnitById(String id);

    long removeMigrationData();

    /**
     * Takes field names only, with no filter argument.
     */
    List<MonitorCategory> queryFields(String... fields);

    List<MonitorCategory> query(Query query);

    /**
     * Deletes by a raw Query, returning an int rather than the removed categories.
     */
    int delete(Query query);
}
