/*
 * Declares storage operations for MonitorCategory records. It covers lookups by id, ids and name
 * with optional varargs fields, and batch create, update and delete. It also has a map-filtered
 * search with start, limit and sort plus a matching count, a unit lookup by id, migration cleanup,
 * and raw Spring Data MongoDB query and delete.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.MonitorCategory;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface MonitorCategoryPersistence {
    MonitorCategory queryMonitorCategoryById(String value,String... fields);

    List<MonitorCategory> queryAll(String... fields);

    List<MonitorCategory> queryAllByMonitorCategoryName(MonitorCategory monitorCategory);

    MonitorCategory selectByName(String name,String... fields);


    void createMonitorCategorys(List<MonitorCategory> monitorCategories);

    void updateMonitorCategorys(List<MonitorCategory> monitorCategories);

    void deleteMonitorCategorys(List<String> ids);

    /**
     * Give queryCount the same params map so the total matches this page.
     */
    List<MonitorCategory> queryMonitorCategorys(Map<String, Object> params, Integer start, Integer limit, Map<String, String> sorted);

    Long queryCount(Map<String, Object> params);

	List<MonitorCategory> queryByIds(List<String> ids,String... fields);

	/**
	 * Both filters are boxed Booleans and accept null. The signature leaves the handling of null
	 * to the implementing class.
	 */
	List<MonitorCategory> selectByBuiltInAndSupportReport(Boolean builtin, Boolean supportReport,String... fields);

	String queryUnitById(String monitorCategoryId);

	/**
	 * Returns a long, unlike the void form in DeviceCategoryPersistence.
	 */
	long removeMigrationData();

    List<MonitorCategory> queryFields(String... fields);

    List<MonitorCategory> query(Query query);

    int delete(Query query);
}
