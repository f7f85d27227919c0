/*
 * Tests the device-template DB services: vendor templates, device categories, device types, device
 * modules, device templates and category mappings, each fetched as a field through bean(). The
 * first test builds the chain of vendor, category, type linked by category id, module linked by
 * type id, and template, and checks lookups by OID, name, hardware version and panel. The second
 * covers the id-and-name listing, monitor-template id lists, updates of named fields only, and the
 * category-mapping name match. The third checks filter rules, pattern lookups, rejection of a
 * duplicate id and removal by OID prefix. Each test uses its own id prefix (dt-, dn-, dr-),
 * keeping their records apart.
 */
package com.drarano.dview8.database.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.drarano.dview8.common.core.exception.ServiceException;
import com.drarano.dview8.common.model.template.CategoryMapping;
import com.drarano.dview8.common.model.template.DeviceCategory;
import com.drarano.dview8.common.model.template.DeviceModule;
import com.drarano.dview8.common.model.template.DeviceTemplate;
import com.drarano.dview8.common.model.template.DeviceType;
import com.drarano.dview8.common.model.template.VendorTemplate;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.template.CategoryMappingDBService;
import com.drarano.dview8.database.service.template.DeviceCategoryDBService;
import com.drarano.dview8.database.service.template.DeviceModuleDBService;
import com.drarano.dview8.database.service.template.DeviceTemplateDBService;
import com.drarano.dview8.database.service.template.DeviceTypeDBService;
import com.drarano.dview8.database.service.template.VendorTemplateDBService;

public class DeviceTemplateDBServiceTest extends DataServerTestBase {

    private final DeviceTemplateDBService templates = bean(DeviceTemplateDBService.class);
    private final DeviceTypeDBService types = bean(DeviceTypeDBService.class);
    private final DeviceCategoryDBService categories = bean(DeviceCategoryDBService.class);
    private final DeviceModuleDBService modules = bean(DeviceModuleDBService.class);
    private final VendorTemplateDBService vendors = bean(VendorTemplateDBService.class);
    private final CategoryMappingDBService mappings = bean(CategoryMappingDBService.class);

    /**
     * Every template gets vendor "DtVendor", which the partial-update check later expects to
     * survive, and a modifiable monitor-id list holding "dt-m1".
     */
    private static DeviceTemplate template(String id, String model, String hw, String oid, String panel) {
        DeviceTemplate t = new DeviceTemplate();
        t.setDeviceTemId(id);
        t.setModelName(model);
        t.setHardwareVersion(hw);
        t.setDeviceOid(oid);
        t.setPanelTemplateId(panel);
        t.setVendorName("DtVendor");
        t.setMonitorTemplateIds(new ArrayList<>(Arrays.asList("dt-m1")));
        return t;
    }

    /**
     * Collects template ids in result order.
     */
    private static List<String> ids(List<DeviceTemplate> list) {
        List<String> ids = new ArrayList<>();
        list.forEach(t -> ids.add(t.getDeviceTemId()));
        return ids;
    }

    @Test
    public void vendorsCategoriesTypesModulesAndTemplatesJob() throws Exception {
        VendorTemplate v1 = new VendorTemplate();
        v1.setVendorTemId("dt-v1");
        v1.setVendorName("DtVendorOne");
        v1.setOid("1.3.6.1.4.1.90101");
        VendorTemplate v2 = new VendorTemplate();
        v2.setVendorTemId("dt-v2");
        v2.setVendorName("DtVendorTwo");
        v2.setOid("1.3.6.1.4.1.90102");
        vendors.createVendorTemplates(Arrays.asList(v1, v2));
        // queryByOid matches the vendor OID as given; the name lookup below returns null for an
        // empty name.
        assertEquals("dt-v2", vendors.queryByOid("1.3.6.1.4.1.90102").getVendorTemId());
        assertEquals("dt-v1", vendors.queryVendorTemplateByName("DtVendorOne").getVendorTemId());
        assertNull(vendors.queryVendorTemplateByName(""));
        VendorTemplate probe = new VendorTemplate();
        probe.setVendorName("dtvendor");
        // "dtvendor" matches both vendor names regardless of case, giving a count of 2 and a page
        // of 10 that holds both.
        assertEquals(Long.valueOf(2), vendors.queryCount(probe));
        assertEquals(2, vendors.queryVendorTemplates(probe, 10, 1, null).size());

        DeviceCategory c1 = new DeviceCategory();
        c1.setDeviceCategoryId("dt-c1");
        c1.setDeviceCategory("DtSwitch");
        DeviceCategory c2 = new DeviceCategory();
        c2.setDeviceCategoryId("dt-c2");
        c2.setDeviceCategory("DtRouter");
        categories.createDeviceCategorys(Arrays.asList(c1, c2));
        // queryByName ignores case, so "dtswitch" finds DtSwitch; an empty name returns null.
        assertEquals("dt-c1", categories.queryByName("dtswitch").getDeviceCategoryId());
        assertEquals(new HashSet<>(Arrays.asList("DtSwitch", "DtRouter")),
                new HashSet<>(categories.queryNameByIds(Arrays.asList("dt-c1", "dt-c2"))));
        assertNull(categories.queryByName(""));

        DeviceType t1 = new DeviceType();
        t1.setId("dt-t1");
        t1.setName("DtTypeA");
        t1.setDeviceCategoryId("dt-c1");
        DeviceType t2 = new DeviceType();
        t2.setId("dt-t2");
        t2.setName("DtTypeB");
        t2.setDeviceCategoryId("dt-c1");
        types.batchInsert(Arrays.asList(t1, t2));
        // Both types belong to dt-c1; an empty category id returns null rather than an empty list.
        assertEquals(2, types.queryByDeviceCategoryId("dt-c1").size());
        DeviceType typeProbe = new DeviceType();
        typeProbe.setDeviceCategoryId("dt-c1");
        assertEquals(2, types.count(typeProbe));
        t2.setDescription("second");
        // t2 is written by its id, and the added description is read back through selectByName.
        types.updateById(t2);
        assertEquals("second", types.selectByName("DtTypeB").getDescription());
        assertNull(types.queryByDeviceCategoryId(""));

        DeviceModule m1 = new DeviceModule();
        m1.setId("dt-mod1");
        m1.setName("DtModuleOne");
        m1.setDeviceTypeId("dt-t1");
        DeviceModule m2 = new DeviceModule();
        m2.setId("dt-mod2");
        m2.setName("DtModuleTwo");
        m2.setDeviceTypeId("dt-t1");
        modules.batchInsert(Arrays.asList(m1, m2));
        // selectByName ignores case, so "dtmoduletwo" finds DtModuleTwo.
        assertEquals("dt-mod2", modules.selectByName("dtmoduletwo").getId());
        DeviceModule moduleProbe = new DeviceModule();
        moduleProbe.setDeviceTypeId("dt-t1");
        assertEquals(2, modules.count(moduleProbe));
        // Page 1 of size 1, sorted by name ascending, holds only DtModuleOne, which sorts before
        // DtModuleTwo.
        assertEquals("dt-mod1", modules.selectByPage(1, 1, Collections.singletonMap("name", "ASC"), moduleProbe).get(0).getId());

        // dt-d1 has hardware A1 and a panel, dt-d2 has no hardware version and a null panel, and
        // dt-d3 has B1 and an empty panel id.
        templates.createDeviceTemplates(Arrays.asList(template("dt-d1", "DtModel-100", "A1", "1.3.6.1.4.1.90101.1", "dt-p1"),
                template("dt-d2", "DtModel-100", null, "1.3.6.1.4.1.90101.2", null),
                template("dt-d3", "DtModel-200", "B1", "1.3.6.1.4.1.90101.3", "")));
        assertEquals("DtModel-200", templates.queryDeviceTemplateById("dt-d3").getModelName());
        assertNull(templates.queryDeviceTemplateById(""));
        DeviceTemplate like = new DeviceTemplate();
        like.setModelName("dtmodel-1");
        // "dtmodel-1" is a case-insensitive part of "DtModel-100" but not of "DtModel-200", so
        // dt-d1 and dt-d2 match and the count is 2.
        assertEquals(new HashSet<>(Arrays.asList("dt-d1", "dt-d2")), new HashSet<>(ids(templates.likeDeviceTemplates(like, 1, 10, null))));
        assertEquals(Integer.valueOf(2), templates.likeCount(like));
        // a hardware version that no template has falls back to the model's template stored without one
        assertEquals("dt-d1", templates.queryByModuleTypeAndHwVersion("DtModel-100", "A1").getDeviceTemId());
        assertEquals("dt-d2", templates.queryByModuleTypeAndHwVersion("DtModel-100", "Z9").getDeviceTemId());
        // DtModel-200 has no template stored without a hardware version, so Z9 finds nothing; an
        // empty hardware version returns null even for DtModel-100.
        assertNull(templates.queryByModuleTypeAndHwVersion("DtModel-200", "Z9"));
        assertNull(templates.queryByModuleTypeAndHwVersion("DtModel-100", ""));
        // With a null second argument the template is still found by its OID.
        assertEquals("dt-d3", templates.queryBySOID("1.3.6.1.4.1.90101.3", null).getDeviceTemId());
        List<String> withPanel = templates.queryIdsHasPanel();
        // Only dt-d1 has a non-empty panel id; a null and an empty panel id both count as no
        // panel.
        assertTrue(withPanel.contains("dt-d1") && !withPanel.contains("dt-d2") && !withPanel.contains("dt-d3"));
    }

    @Test
    public void templateNamesMonitorIdsAndPartialUpdates() throws Exception {
        templates.createDeviceTemplates(Arrays.asList(template("dn-d1", "DnModel-1", null, "1.3.6.1.4.1.90201.1", null),
                template("dn-d2", "DnModel-2", null, "1.3.6.1.4.1.90201.2", null)));
        String name = null;
        // Each map holds the keys "deviceTemId" and "modelName"; the loop keeps the model name of
        // dn-d2.
        for (Map<String, String> map : templates.queryAllDeviceTemplateIdAndName()) {
            if ("dn-d2".equals(map.get("deviceTemId"))) {
                name = map.get("modelName");
            }
        }
        assertEquals("DnModel-2", name);

        // addMonitorTemplateId returns how many templates it changed: 2 here, then 1 for the
        // delete from dn-d1, and 0 when the monitor id is empty.
        assertEquals(2, templates.addMonitorTemplateId("dn-m9", Arrays.asList("dn-d1", "dn-d2")));
        assertEquals(new HashSet<>(Arrays.asList("dn-d1", "dn-d2")),
                new HashSet<>(templates.queryIdsByMonitorTemplateIds(Arrays.asList("dn-m9"))));
        assertEquals(1, templates.deleteMonitorTemplateId("dn-m9", Arrays.asList("dn-d1")));
        assertEquals(Arrays.asList("dn-d2"), templates.queryIdsByMonitorTemplateIds(Arrays.asList("dn-m9")));
        assertEquals(0, templates.addMonitorTemplateId("", Arrays.asList("dn-d1")));

        // only the named fields are written; the vendor stays although the bean has none
        DeviceTemplate change = new DeviceTemplate();
        change.setDeviceTemId("dn-d1");
        change.setModelName("DnModel-1b");
        // The bean carries only its id and the new model name; the trailing "modelName" names the
        // field to write.
        templates.updateDeviceTemplates(Arrays.asList(change), "modelName");
        DeviceTemplate stored = templates.queryDeviceTemplateById("dn-d1");
        assertEquals("DnModel-1b", stored.getModelName());
        assertEquals("DtVendor", stored.getVendorName());
        templates.deleteDeviceTemplates(Arrays.asList("dn-d1"));
        assertNull(templates.queryDeviceTemplateById("dn-d1"));

        CategoryMapping mapping = new CategoryMapping();
        mapping.setId("dn-map1");
        mapping.setDefaultName("Dn Switch (L2)");
        mapping.setCategoryType("device");
        mappings.add(mapping);
        // The mapping is first stored without a category id; modifyCategoryIdById then sets
        // "dn-c7" on the stored record.
        mapping.setCategoryId("dn-c7");
        mappings.modifyCategoryIdById("dn-map1", mapping);
        // the name is matched whole and without case, special characters taken literally
        assertEquals("dn-c7", mappings.queryByNameAndCategoryType("dn switch (l2)", "DEVICE").getCategoryId());
        // "Dn Switch" is only the start of the stored name, so the whole-name match finds nothing.
        assertNull(mappings.queryByNameAndCategoryType("Dn Switch", "device"));
    }

    @Test
    public void templateFilterAndDuplicateRules() {
        DeviceTemplate a = template("dr-d1", "DrModel-1", null, "1.3.6.1.4.1.90301.1", null);
        a.setVendorId("dr-v1");
        a.setDeviceTypeId("dr-t1");
        a.setDeviceCategories(Arrays.asList("DrSwitch", "DrRouter"));
        DeviceTemplate b = template("dr-d2", "DrModel-2", null, "1.3.6.1.4.1.90301.2", null);
        b.setVendorId("dr-v1");
        b.setDeviceTypeId("dr-t2");
        b.setDeviceCategories(Arrays.asList("DrSwitch"));
        templates.createDeviceTemplates(Arrays.asList(a, b));
        // a null type list does not filter, an empty one matches nothing
        assertEquals(2, templates.queryByVendorAndCategory("dr-v1", "DrSwitch", null).size());
        // Only dr-d1 lists DrRouter among its categories, so only it matches.
        assertEquals(Arrays.asList("dr-d1"), ids(templates.queryByVendorAndCategory("dr-v1", "DrRouter", null)));
        assertEquals(0, templates.queryByVendorAndCategory("dr-v1", null, new ArrayList<>()).size());
        // With no category and type list [dr-t2], only dr-d2 matches.
        assertEquals(Arrays.asList("dr-d2"), ids(templates.queryByVendorAndCategory("dr-v1", null, Arrays.asList("dr-t2"))));
        // each id is a case-insensitive pattern, any of them may match
        assertEquals(new HashSet<>(Arrays.asList("dr-d1", "dr-d2")), new HashSet<>(ids(templates.fuzzyQueryDeviceTemplatesIn(Arrays.asList("DR-D1", "dr-d2$")))));
        try {
            // A second create with id dr-d1 must throw ServiceException with key
            // "common.data.used"; reaching fail means the copy was stored.
            templates.createDeviceTemplates(Arrays.asList(template("dr-d1", "DrCopy", null, null, null)));
            fail("a second template with the same id was stored");
        } catch (ServiceException e) {
            assertEquals("common.data.used", e.getMessageKey());
        }
        // The stored template keeps its model name after the refused create.
        assertEquals("DrModel-1", templates.queryDeviceTemplateById("dr-d1").getModelName());
        // Both templates have OIDs extending "1.3.6.1.4.1.90301", and both are gone afterwards.
        templates.removeDeviceTempalteByOid("1.3.6.1.4.1.90301");
        assertEquals(0, templates.queryDeviceTemplateIn(Arrays.asList("dr-d1", "dr-d2")).size());
    }
}
