/*
 * Declares storage operations for PanelTemplate records. It covers lookups by id, ids and names,
 * and a map-filtered search with start, limit and sort plus a matching count. It also has batch
 * create, update, delete and save-or-update, an interface-count change for one template, migration
 * cleanup, and a raw Spring Data MongoDB Query.
 */
package com.drarano.dview8.database.repository.template;

import com.drarano.dview8.common.model.template.PanelTemplate;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Query;

/**
 * 描述 面板监控实体服务
 *
 */
public interface PanelTemplatePersistence {

    /**
     * 描述 通过pid查询数据
     *
     */
    PanelTemplate queryPanelTemplateById(String id);

    /**
     * 描述 查询所有数据
     *
     * @return 对象列表
     */
    List<PanelTemplate> queryAll();

    /**
     * 描述 根据name模糊查询
     *
     * @param panelTemplate 对象
     * @return 对象列表
     */
    List<PanelTemplate> queryAllByPanelName(PanelTemplate panelTemplate);

    /**
     * Give queryCount the same params map so the page and its total agree.
     */
    List<PanelTemplate> queryPanelTemplates(Map<String, Object> params, Integer start, Integer limit, Map<String, String> sorted);

    void createPanelTemplates(List<PanelTemplate> panelTemplates);

    void updatePanelTemplates(List<PanelTemplate> panelTemplates);

    void deletePanelTemplates(List<String> ids);

    Long queryCount(Map<String, Object> params);

    List<PanelTemplate> selectAllById(List<String> panelTemplateIds);

    /**
     * Sets one count on one template by id. interfaceCount is a boxed Integer and so admits null.
     */
    void modifyInterfaceCount(String panelTemplateId, Integer interfaceCount);

    /**
     * A call with only an id resolves to the one-argument queryPanelTemplateById above. This
     * overload is chosen only when at least one field or an explicit array follows.
     */
    PanelTemplate queryPanelTemplateById(String panelTemplateId, String... strings);

    List<PanelTemplate> queryPanelTemplateByIds(List<String> panelTemplateIds, String... strings);

    /**
     * @Description :移除板卡迁移数据
     */
    void removeMigrationData();

    List<PanelTemplate> queryAllByPanelNames(List<String> panelNames);

    void saveOrUpdatePanelTemplates(List<PanelTemplate> panelTemplates);

    List<PanelTemplate> query(Query query);
}
