/*
 * Declares storage operations for TrapTemplate records. It covers lookups by id, ids, a name
 * probe, and trap OID with version, a detail lookup, batch create, update and delete, and a
 * map-filtered search with a matching count.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.TrapTemplate;

import java.util.List;
import java.util.Map;

public interface TrapTemplatePersistence {

    TrapTemplate queryTrapTemplateById(String id);

    List<TrapTemplate> queryAllByTrapTemplateName(TrapTemplate trapTemplate);

    List<TrapTemplate> queryAll();

    void createTrapTemplates(List<TrapTemplate> trapTemplates);

    void updateTrapTemplates(List<TrapTemplate> trapTemplates);

    void deleteTrapTemplates(List<String> ids);

    /**
     * Give queryCount the same params map so the page and its total agree.
     */
    List<TrapTemplate> queryTrapTemplates(Map<String, Object> params, Integer start, Integer limit, Map<String, String> sorted);

    Long queryCount(Map<String, Object> params);

    List<TrapTemplate> selectAllById(List<String> ids);

    TrapTemplate selectDetailById(String ids);

    /**
     * Returns a single TrapTemplate for a probe object, unlike the list returned by
     * queryAllByTrapTemplateName.
     */
    TrapTemplate queryAllByTrapOidAndVersion(TrapTemplate trapTemplate);
}
