/*
 * Declares storage operations for trap templates: lookups by id, by name from an example template,
 * by trap OID and version from an example template, and by id list. It also has a paged
 * conditional query with queryCount as its total, batch create, update and delete, and a separate
 * detail lookup by id.
 */
package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.TrapTemplate;

import java.util.List;
import java.util.Map;

public interface TrapTemplateDBService {

    TrapTemplate queryTrapTemplateById(String id);

    /**
     * 查询所有Trap模板数据
     */
    List<TrapTemplate> queryAll();

    /**
     * 根据Trap名称(忽略大小写)查询Trap模板
     *
     * @param trapTemplate
     */
    List<TrapTemplate> queryAllByTrapTemplateName(TrapTemplate trapTemplate);

    /**
     * 批量创建Trap模板
     *
     * @param trapTemplates
     */
    void createTrapTemplates(final List<TrapTemplate> trapTemplates);

    /**
     * 批量更新Trap模板
     *
     * @param trapTemplates
     */
    void updateTrapTemplates(final List<TrapTemplate> trapTemplates);

    /**
     * 批量删除Trap模板
     *
     * @param trapTemplates
     */
    void deleteTrapTemplates(final List<String> trapTemplates);

    /**
     * 条件模糊查询所有Trap模板
     *
     * @param op
     * @param page
     * @param pageSize
     * @param extraKeyParams
     */
    List<TrapTemplate> queryTrapTemplates(final TrapTemplate op, final Integer page, final Integer pageSize, final Map<String, String> extraKeyParams);

    /**
     * Takes the same example type as queryTrapTemplates, so callers pass one filter object to both
     * to get a page and its total.
     */
    Long queryCount(final TrapTemplate op);

    /**
     * Batch counterpart of queryTrapTemplateById, taking an id list.
     */
    List<TrapTemplate> queryTrapTemplateIn(List<String> ids);

    TrapTemplate queryDetailById(String id);

    /**
     * Returns a single TrapTemplate rather than a list and takes its criteria from an example
     * template.
     */
    TrapTemplate queryAllByTrapOidAndVersion(TrapTemplate trapTemplate);
}
