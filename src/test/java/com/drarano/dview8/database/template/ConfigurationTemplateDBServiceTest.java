/*
 * Tests the template-area DB services for configuration categories, configuration templates,
 * configuration views, panel templates and port global settings, each fetched as a field through
 * bean(). One test seeds each store in turn and checks its lookups: case-insensitive name
 * matching, counts and paging, result order, filters that treat an unset flag like false, and null
 * results for empty keys. The view service reads profile data written through the device config
 * repository, so both are used together. All records carry a "cj" prefix, so short name probes
 * such as "cj" match exactly these records.
 */
package com.drarano.dview8.database.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import com.drarano.dview8.common.model.template.ConfigurationCategory;
import com.drarano.dview8.common.model.template.ConfigurationTemplate;
import com.drarano.dview8.common.model.template.ConfigurationView;
import com.drarano.dview8.common.model.template.PanelTemplate;
import com.drarano.dview8.common.model.template.PortGlobalSetting;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.repository.monitor.DeviceConfigInfoPersistence;
import com.drarano.dview8.database.service.template.ConfigurationCategoryDBService;
import com.drarano.dview8.database.service.template.ConfigurationDBService;
import com.drarano.dview8.database.service.template.ConfigurationTemplateDBService;
import com.drarano.dview8.database.service.template.PanelTemplateDBService;
import com.drarano.dview8.database.service.template.PortGlobalSettingDBService;

public class ConfigurationTemplateDBServiceTest extends DataServerTestBase {

    /**
     * Fields are set when JUnit builds the test instance, so each test method gets its beans from
     * bean() at construction.
     */
    private final ConfigurationTemplateDBService templates = bean(ConfigurationTemplateDBService.class);
    private final ConfigurationCategoryDBService categories = bean(ConfigurationCategoryDBService.class);
    private final PanelTemplateDBService panels = bean(PanelTemplateDBService.class);
    private final PortGlobalSettingDBService portSettings = bean(PortGlobalSettingDBService.class);
    // its service implementation needs a repository of the monitor work, so the repository is used
    private final ConfigurationDBService views = bean(ConfigurationDBService.class);
    private final DeviceConfigInfoPersistence deviceConfig = bean(DeviceConfigInfoPersistence.class);

    /**
     * The category id is the category name plus "-id", which is what the category exclusion below
     * matches; create and update times are equal, and this time decides the order of the
     * like-query results.
     */
    private static ConfigurationTemplate template(String id, String name, String category, String method, Boolean quick, long time) {
        ConfigurationTemplate t = new ConfigurationTemplate();
        t.setConfigId(id);
        t.setConfigName(name);
        t.setConfigCategory(category);
        t.setConfigCategoryId(category + "-id");
        t.setMethod(method);
        t.setQuickConfigured(quick);
        t.setVendorName("CjVendor");
        t.setCreateTime(new Date(time));
        t.setUpdateTime(new Date(time));
        return t;
    }

    /**
     * Collects config ids in result order so list assertions can check sorting.
     */
    private static List<String> ids(List<ConfigurationTemplate> list) {
        List<String> ids = new ArrayList<>();
        list.forEach(t -> ids.add(t.getConfigId()));
        return ids;
    }

    @Test
    public void configurationsPanelsAndPortSettingsJob() {
        ConfigurationCategory c1 = new ConfigurationCategory();
        c1.setConfigCategoryId("cj-c1");
        c1.setConfigCategoryName("CjVlan");
        c1.setQuickConfigured(true);
        ConfigurationCategory c2 = new ConfigurationCategory();
        c2.setConfigCategoryId("cj-c2");
        c2.setConfigCategoryName("CjStp");
        categories.createConfigurationCategorys(Arrays.asList(c1, c2));
        ConfigurationCategory probe = new ConfigurationCategory();
        probe.setConfigCategoryName("cj");
        // The probe "cj" matches both "CjVlan" and "CjStp" regardless of case, so the count is 2
        // and a page of 10 holds both.
        assertEquals(Integer.valueOf(2), categories.likeCount(probe));
        assertEquals(2, categories.queryCfgCategorysWithPage(probe, 1, 10, null).size());
        // Only c1 sets quickConfigured true; c2, left unset, is not returned as a quick category.
        assertTrue(ids2(categories.queryAllQuickCategory()).contains("cj-c1"));
        assertTrue(!ids2(categories.queryAllQuickCategory()).contains("cj-c2"));
        // A probe without a category name yields null rather than an empty list.
        assertNull(categories.queryAllByConfigCategoryName(new ConfigurationCategory()));

        templates.createConfigurationTemplates(Arrays.asList(template("cj-t1", "CjVlanAdd", "CjVlan", "SNMP", true, 1000),
                template("cj-t2", "CjVlanDel", "CjVlan", "CLI", null, 2000), template("cj-t3", "CjStpSet", "CjStp", "SNMP", false, 3000)));
        assertEquals("CjVlanDel", templates.queryConfigurationTemplateById("cj-t2").getConfigName());
        assertEquals("cj-t3", templates.queryByConfigName("CjStpSet").getConfigId());
        // An empty name returns null.
        assertNull(templates.queryByConfigName(""));
        ConfigurationTemplate like = new ConfigurationTemplate();
        like.setConfigName("cjvlan");
        // "cjvlan" matches CjVlanAdd and CjVlanDel regardless of case; cj-t2 (time 2000) comes
        // before cj-t1 (time 1000), so the default order is newest first.
        assertEquals(Arrays.asList("cj-t2", "cj-t1"), ids(templates.likeConfigurationTemplates(like, 1, 10, null)));
        assertEquals(Integer.valueOf(2), templates.likeCount(like));
        // quickConfigured false also finds templates where the flag was never set
        ConfigurationTemplate notQuick = new ConfigurationTemplate();
        notQuick.setVendorName("CjVendor");
        notQuick.setQuickConfigured(false);
        // cj-t2 has quickConfigured null and cj-t3 has false; both match, while cj-t1 with true is
        // left out.
        assertEquals(new HashSet<>(Arrays.asList("cj-t2", "cj-t3")), new HashSet<>(ids(templates.likeConfigurationTemplates(notQuick, 1, 10, null))));
        // Both category names, method "SNMP" and the vendor match cj-t1 and cj-t3, so the total is
        // 2; a page of size 1 holds only cj-t3, the newer of the two.
        PageUtils<ConfigurationTemplate> page = templates.queryByCategoryNames(Arrays.asList("CjVlan", "CjStp"), null, "SNMP", "CjVendor", 1, 1, null);
        assertEquals(2, page.getTotal());
        assertEquals(Arrays.asList("cj-t3"), ids(page.getContent()));
        Map<String, Object> params = new HashMap<>();
        params.put("configIds", Arrays.asList("cj-t1", "cj-t2", "cj-t3"));
        // Excluding category id "CjStp-id" drops cj-t3 and leaves a total of 2 of the 3 ids.
        params.put("ingoreCategories", Arrays.asList("CjStp-id"));
        assertEquals(2, templates.queryPageByIds(params).getTotal());
        templates.deleteConfigurationTemplates(Arrays.asList("cj-t1"));
        assertNull(templates.queryConfigurationTemplateById("cj-t1"));

        ConfigurationView v1 = new ConfigurationView();
        v1.setId("cj-view1");
        v1.setModuleNames(Arrays.asList("CjModule-A", "CjModule-B"));
        v1.setConfigCategory("CjVlan");
        ConfigurationView v2 = new ConfigurationView();
        v2.setId("cj-view2");
        v2.setModuleNames(Arrays.asList("CjModule-B"));
        v2.setConfigCategory("CjStp");
        views.createConfigurationViews(Arrays.asList(v1, v2));
        // queryBy needs a view that lists the module and has the category; cj-view2 has CjModule-B
        // and CjStp.
        assertEquals("cj-view2", views.queryBy("CjModule-B", "CjStp").getId());
        // With a null category only the module filters, so CjModule-A finds cj-view1; asking for
        // CjModule-A with CjStp finds no view and returns null.
        assertEquals("cj-view1", views.queryBy("CjModule-A", null).getId());
        assertNull(views.queryBy("CjModule-A", "CjStp"));
        JSONObject stp = new JSONObject();
        stp.put("mode", "rstp");
        // The profile is written for device "cj-dev1" under key "stp" through the repository, and
        // getProfileInfo reads the same fields back.
        deviceConfig.updateConfigInfo("cj-dev1", "stp", stp);
        assertEquals("rstp", views.getProfileInfo("cj-dev1", "stp").getString("mode"));

        PanelTemplate p1 = new PanelTemplate();
        p1.setPanelId("cj-p1");
        p1.setPanelName("CjPanel-28");
        p1.setInterfaceCount(28);
        PanelTemplate p2 = new PanelTemplate();
        p2.setPanelId("cj-p2");
        p2.setPanelName("CjPanel-52");
        p2.setInterfaceCount(52);
        panels.createPanelTemplates(Arrays.asList(p1, p2));
        PanelTemplate panelProbe = new PanelTemplate();
        panelProbe.setPanelName("cjpanel");
        // "cjpanel" matches both panel names regardless of case; the paging arguments of
        // queryPanelTemplates come in the opposite order from the category and template calls
        // above.
        assertEquals(Long.valueOf(2), panels.queryCount(panelProbe));
        assertEquals(2, panels.queryPanelTemplates(panelProbe, 10, 1, null).size());
        // Only the interface count is rewritten, from 28 to 26.
        panels.modifyInterfaceCount("cj-p1", 26);
        assertEquals(Integer.valueOf(26), panels.queryPanelTemplateById("cj-p1").getInterfaceCount());
        // The second argument names the field to read, and the panel name comes back filled in.
        assertEquals("CjPanel-52", panels.queryPanelTemplateById("cj-p2", "panelName").getPanelName());
        // An empty id list gives an empty result, not null.
        assertEquals(0, panels.queryPanelTemplateByIds(new ArrayList<>()).size());

        // Clearing first means the counts below see only the two settings added here.
        portSettings.removeAll();
        PortGlobalSetting s1 = new PortGlobalSetting();
        s1.setId("cj-s1");
        s1.setType("bandwidth");
        PortGlobalSetting s2 = new PortGlobalSetting();
        s2.setId("cj-s2");
        s2.setType("duplex");
        portSettings.batchAdd(Arrays.asList(s1, s2));
        assertEquals("cj-s2", portSettings.queryByType("duplex").getId());
        // An empty type returns null.
        assertNull(portSettings.queryByType(""));
        s2.setType("speed");
        portSettings.batchModify(Arrays.asList(s2));
        assertEquals("cj-s2", portSettings.queryByType("speed").getId());
        // Both settings come back from queryAllBandwidths, although their types are "bandwidth"
        // and "speed".
        assertEquals(2, portSettings.queryAllBandwidths().size());
        portSettings.removeAll();
        assertEquals(0, portSettings.queryAll().size());
    }

    /**
     * Same as ids but collects category ids, used by the quick-category checks.
     */
    private static List<String> ids2(List<ConfigurationCategory> list) {
        List<String> ids = new ArrayList<>();
        list.forEach(c -> ids.add(c.getConfigCategoryId()));
        return ids;
    }
}
