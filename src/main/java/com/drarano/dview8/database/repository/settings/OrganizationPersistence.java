package com.drarano.dview8.database.repository.settings;

import com.drarano.dview8.common.model.basic.Organization;

import java.util.List;

/**
 * Organizations. updateOrganizations and deleteOrganizationsById act on one organization despite
 * their names. queryOrganizationParamById takes a single id string in ids. queryByIds,
 * showOrganizationTimeZone and queryOrganizationParamById accept field names that choose which
 * fields to return.
 */
public interface OrganizationPersistence {

    /**
     * <p>
     * 插入一条新的组织
     * </p>
     *
     * @param organization 前端请求体
     */
    void insertOrganization(Organization organization);

    /**
     * <p>
     * 根据ID查询组织
     * </p>
     *
     * @param organizationId 前端请求体
     */
    Organization selectOrganizationById(String organizationId);

    /**
     * <p>
     * 修改组织
     * </p>
     *
     * @param organization 前端请求体
     */
    void updateOrganizations(Organization organization);

    /**
     * <p>
     * 根据ID删除单个组织
     * </p>
     *
     * @param id 组织ID
     */
    void deleteOrganizationsById(String id);

    /**
     * <p>
     * 查询所有组织
     * </p>
     */
    List<Organization> queryAll();

    /**
     * <p>
     * 根据组织名累查询所有组织
     * </p>
     *
     * @param organization 前端请求体
     */
    List<Organization> queryAllByName(Organization organization);

    /**
     * <p>
     * 批量删除多个组织
     * </p>
     *
     * @param organizationIds 组织ID
     */
    void deleteOrganizations(List<String> organizationIds);

    /**
     * <p>
     * 通过ID批量查询组织
     * </p>
     *
     * @param ids 组织ID
     * @param fields 返回字段
     */
    List<Organization> queryByIds(List<String> ids, String... fields);

    /**
     * <p>
     * 获取系统组织时区
     * </p>
     *
     * @param fields 返回字段
     */
    Organization showOrganizationTimeZone(String... fields);

    /**
     * <p>
     * 根据组织Id获取指定参数值
     * </p>
     *
     * @param ids 前端请求体
     */
    Organization queryOrganizationParamById(String ids, String... fields);

}
