/*
 * Declares storage operations for panel templates: lookups by id, ids and names, a paged
 * conditional query with queryCount as its total, batch create, update, delete and save-or-update,
 * an interface count update for one template, migration cleanup, and raw Query lookups.
 */
package com.drarano.dview8.database.service.template;

import com.drarano.dview8.common.model.template.PanelTemplate;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

public interface PanelTemplateDBService {

    PanelTemplate queryPanelTemplateById(String id);

    /**
     * 查询所有面板模板数据
     */
    List<PanelTemplate> queryAll();

    /**
     * 查询所有面板模板名称
     *
     * @param panelTemplate
     */
    List<PanelTemplate> queryAllByPanelName(final PanelTemplate panelTemplate);

    /**
     * 条件模糊查询面板模板
     *
     * @param op
     * @param page
     * @param pageSize
     * @param extraKeyParams
     */
    List<PanelTemplate> queryPanelTemplates(final PanelTemplate op, final Integer page, final Integer pageSize, final Map<String, String> extraKeyParams);

    /**
     * 批量创建面板模板
     *
     * @param panelTemplates
     */
    void createPanelTemplates(final List<PanelTemplate> panelTemplates);

    /**
     * 批量更新面板模板
     *
     * @param panelTemplates
     */
    void updatePanelTemplates(final List<PanelTemplate> panelTemplates);

    /**
     * 批量删除面板模板
     *
     * @param panelTemplates
     */
    void deletePanelTemplates(final List<String> panelTemplates);

    /**
     * Takes the same example type as queryPanelTemplates, so callers pass one filter object to
     * both to get a page and its total.
     */
    Long queryCount(final PanelTemplate op);

    List<PanelTemplate> queryPanelTemplateIn(List<String> ids);


    /**
     * 根据模板id更新面板板块数量
     * @param panelTemplateId 面板id
     * @param interfaceCount 板块数量
     */
    void modifyInterfaceCount(String panelTemplateId , int interfaceCount);

    /**
     * Overload of the id-only lookup above. Java prefers fixed arity, so a call with just an id
     * binds there, and this method runs only when field arguments are given.
     */
    PanelTemplate queryPanelTemplateById(String id, String... fields);

    /**
     * Batch lookup with optional fields, alongside queryPanelTemplateIn, which takes none.
     */
    List<PanelTemplate> queryPanelTemplateByIds(List<String> ids, String... fields);

    void removeMigrationData();

    /**
     * Takes a list of names, unlike queryAllByPanelName, which takes an example template.
     */
    List<PanelTemplate> queryAllByPanelNames(List<String> panelNames);

    /**
     * One list for both new and existing templates, alongside the separate create and update batch
     * methods.
     */
    void saveOrUpdatePanelTemplates(List<PanelTemplate> panelTemplatesToDB);

    List<PanelTemplate> query(Query query);
}
