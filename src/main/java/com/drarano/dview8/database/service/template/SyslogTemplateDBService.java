/*
 * Declares storage operations for syslog templates: lookup by id, by name from an example
 * template, and by id list. It also has a paged conditional query with queryCount as the total,
 * batch create, update and delete, and a separate detail lookup by id.
 */
package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.SyslogTemplate;

import java.util.List;
import java.util.Map;

/**
 * SyslogTemplate 模板处理接口.
 *
 */
public interface SyslogTemplateDBService {

    SyslogTemplate querySyslogTemplateById(String id);

    /**
     * 查询所有SYSLOG模板数据
     */
    List<SyslogTemplate> queryAll();

    /**
     * 根据SYSLOG名称(忽略大小写)查询SYSLOG模板
     *
     * @param syslogTemplate
     */
    List<SyslogTemplate> queryAllBySyslogTemplateName(final SyslogTemplate syslogTemplate);

    /**
     * 批量创建SYSLOG模板
     *
     * @param syslogTemplates
     */
    void createSyslogTemplates(final List<SyslogTemplate> syslogTemplates);

    /**
     * 批量更新SYSLOG模板
     *
     * @param syslogTemplates
     */
    void updateSyslogTemplates(final List<SyslogTemplate> syslogTemplates);

    /**
     * 批量删除SYSLOG模板
     *
     * @param syslogTemplates
     */
    void deleteSyslogTemplates(final List<String> syslogTemplates);

    /**
     * 条件模糊查询所有SYSLOG模板
     *
     * @param op
     * @param page
     * @param pageSize
     * @param extraKeyParams
     */
    List<SyslogTemplate> querySyslogTemplates(final SyslogTemplate op, final Integer page, final Integer pageSize, final Map<String, String> extraKeyParams);

    /**
     * Takes the same example type as querySyslogTemplates, so callers pass one filter object to
     * both to get a page and its total.
     */
    Long queryCount(final SyslogTemplate op);

    /**
     * Batch counterpart of querySyslogTemplateById, taking an id list.
     */
    List<SyslogTemplate> querySyslogTemplateIn(List<String> ids);

    /**
     * Same parameter and return type as querySyslogTemplateById, yet declared as a separate detail
     * lookup.
     */
    SyslogTemplate queryDetailById(String id);
}
