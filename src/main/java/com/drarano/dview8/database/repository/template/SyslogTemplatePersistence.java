/*
 * Declares storage operations for SyslogTemplate records. It covers lookups by id, ids and a name
 * probe, a detail lookup, batch create, update and delete, and a map-filtered search with start,
 * limit and sort plus a matching count.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.SyslogTemplate;

import java.util.List;
import java.util.Map;

public interface SyslogTemplatePersistence {

    SyslogTemplate querySyslogTemplateById(String id);

    List<SyslogTemplate> queryAllBySyslogTemplateName(SyslogTemplate syslogTemplate);

    List<SyslogTemplate> queryAll();

    void createSyslogTemplates(List<SyslogTemplate> syslogTemplates);

    void updateSyslogTemplates(List<SyslogTemplate> syslogTemplates);

    void deleteSyslogTemplates(List<String> ids);

    /**
     * Give queryCount the same params map so the page and its total agree.
     */
    List<SyslogTemplate> querySyslogTemplates(Map<String, Object> params, Integer start, Integer limit, Map<String, String> sorted);

    Long queryCount(Map<String, Object> params);

    List<SyslogTemplate> selectAllById(List<String> ids);

    SyslogTemplate selectDetailById(String ids);
}
