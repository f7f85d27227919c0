/*
 * Declares storage operations for device template categories: single and batch lookups by id or
 * name, a names-only lookup by ids, a paged conditional query with queryCount as the total, batch
 * create, modify and delete, and raw Query based query and delete. Of the two queryByNames
 * overloads, Java picks the fixed-arity one whenever only a name list is passed.
 */
package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.DeviceCategory;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface DeviceCategoryDBService {

    /**
     * Single lookup by id with no field selection; queryById below does the same with a field
     * list.
     */
    DeviceCategory queryDeviceCategoryById(String id);

    /**
     * 批量创建设备模板分类管理
     *
     * @param deviceCategorys
     */
    void createDeviceCategorys(List<DeviceCategory> deviceCategorys);

    /**
     * 批量修改设备模板分类管理
     *
     * @param deviceCategorys
     */
    void modifyDeviceCategorys(List<DeviceCategory> deviceCategorys);

    /**
     * 批量删除设备模板分类管理
     *
     * @param ids
     */
    void removeDeviceCategorys(List<String> ids);

    /**
     * (分页)条件查询设备模板分类数据
     *
     * @param deviceCategory
     * @param page
     * @param pageSize
     * @param extraKeyParams
     */
    List<DeviceCategory> queryDeviceCategorys(DeviceCategory deviceCategory, Integer page, Integer pageSize, Map<String, String> extraKeyParams);

    /**
     * 条件查询设备模板分类数量
     *
     * @param deviceCategory
     */
    Long queryCount(DeviceCategory deviceCategory);

    /**
     * 查询所有设备模板分类数据
     */
    List<DeviceCategory> queryAll();

    /**
     * 查询所有设备模板分类名称
     *
     * @param deviceCategory
     */
    List<DeviceCategory> queryAllByDeviceCategory(DeviceCategory deviceCategory);

    /**
     * 通过模板分类名称查询
     *
     * @param categoryName
     */
    DeviceCategory queryByName(String categoryName);

    /**
     * 通过类别查询id对应的模板分类名称
     *
     * @param ids
     */
    List<String> queryNameByIds(List<String> ids);

    /**
     * 批量查询模板分类
     *
     * @param ids
     */
    List<DeviceCategory> queryByIds(List<String> ids);
    /**
     * Fixed-arity name lookup; Java chooses this over the varargs overload below for any call with
     * just the list.
     */
    List<DeviceCategory> queryByNames(List<String> names);
    /**
     * 根据设备类别ID查询设备类别
     *
     * @param cateId
     */
    DeviceCategory queryById(String cateId, List<String> fields);

    /**
     * Reached only when at least one field string or an explicit array follows the name list.
     */
    List<DeviceCategory> queryByNames(List<String> names, String... fields);

    void removeMigrationData();

    /**
     * Runs a caller-built Query, so criteria, sort and paging come from the caller.
     */
    List<DeviceCategory> query(Query query);

    /**
     * Deletes by a caller-built Query and returns an int instead of the removed categories, so
     * callers that need those records must query them first.
     */
    int delete(Query query);
}
