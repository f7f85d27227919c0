/*
 * Exercises the monitor category, monitor template, attribute category and attribute template
 * services in one ordered run, using services looked up through DataServerTestBase's bean helper.
 * Categories are created first because the templates point at them by id and name. The attribute
 * steps then reuse one attribute category and one vendor id. Every later assertion reads rows
 * written by an earlier step, so the steps can't be reordered or split without recreating that
 * data. The "mj" name-fragment filters assume no other stored rows contain that text.
 */
package com.drarano.dview8.database.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import com.drarano.dview8.common.model.template.AttributeCategory;
import com.drarano.dview8.common.model.template.AttributeTemplate;
import com.drarano.dview8.common.model.template.MonitorCategory;
import com.drarano.dview8.common.model.template.MonitorTemplate;
import com.drarano.dview8.common.model.template.MonitorTemplateItem;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.template.AttributeCategoryDBService;
import com.drarano.dview8.database.service.template.AttributeTemplateDBService;
import com.drarano.dview8.database.service.template.MonitorCategoryDBService;
import com.drarano.dview8.database.service.template.MonitorTemplateDBService;

public class MonitorTemplateDBServiceTest extends DataServerTestBase {

    private final MonitorTemplateDBService templates = bean(MonitorTemplateDBService.class);
    private final MonitorCategoryDBService categories = bean(MonitorCategoryDBService.class);
    private final AttributeTemplateDBService attributes = bean(AttributeTemplateDBService.class);
    private final AttributeCategoryDBService attributeCategories = bean(AttributeCategoryDBService.class);

    /**
     * Builds a non-built-in category. Its update time decides the paged order, so c2 at 2000 is
     * listed before c1 at 1000.
     */
    private static MonitorCategory category(String id, String name, String unit, long time) {
        MonitorCategory c = new MonitorCategory();
        c.setMonitorCategoryId(id);
        c.setMonitorCategoryName(name);
        c.setValueUnit(unit);
        c.setIsBuiltIn(false);
        c.setUpdateTime(new Date(time));
        return c;
    }

    /**
     * Builds a template with a 300 interval and one item holding a single SNMP OID and the "$1"
     * expression, so the stored item can be checked against a one-element list.
     */
    private static MonitorTemplate template(String id, String name, String categoryId, String category, long time) {
        MonitorTemplate t = new MonitorTemplate();
        t.setMonitorTemId(id);
        t.setMonitorName(name);
        t.setMonitorCategoryId(categoryId);
        t.setMonitorCategory(category);
        t.setMonitorInterval(300);
        t.setUpdateTime(new Date(time));
        MonitorTemplateItem item = new MonitorTemplateItem();
        item.setSnmpOidList(Arrays.asList("1.3.6.1.2.1.1.3.0"));
        item.setOidExpression("$1");
        t.setMonitorItem(item);
        return t;
    }

    /**
     * Reduces templates to their ids so a whole result order can be compared with one
     * assertEquals.
     */
    private static List<String> ids(List<MonitorTemplate> list) {
        List<String> ids = new ArrayList<>();
        list.forEach(t -> ids.add(t.getMonitorTemId()));
        return ids;
    }

    /**
     * Empty-string lookups in this test return null rather than an empty result, for single-row
     * and list queries alike.
     */
    @Test
    public void monitorAndAttributeTemplatesJob() {
        categories.createMonitorCategorys(Arrays.asList(category("mj-c1", "MjCpu", "%", 1000), category("mj-c2", "MjMemory", "MB", 2000)));
        assertEquals("MB", categories.queryUnitById("mj-c2"));
        assertEquals("mj-c1", categories.queryByName("MjCpu").getMonitorCategoryId());
        assertNull(categories.queryByName(""));
        MonitorCategory probe = new MonitorCategory();
        probe.setMonitorCategoryName("mj");
        // The name filter is a case-insensitive fragment match: "mj" finds both "MjCpu" and
        // "MjMemory", giving a count of 2.
        assertEquals(Long.valueOf(2), categories.queryCount(probe));
        // With no sort given, the newest update time comes first, so mj-c2 (2000) heads the page
        // ahead of mj-c1 (1000).
        assertEquals("mj-c2", categories.queryMonitorCategorys(probe, 10, 1, null).get(0).getMonitorCategoryId());

        templates.createMonitorTemplates(Arrays.asList(template("mj-t1", "MjCpuA", "mj-c1", "MjCpu", 1000),
                template("mj-t2", "MjCpuB", "mj-c1", "MjCpu", 3000), template("mj-t3", "MjMemA", "mj-c2", "MjMemory", 2000)));
        MonitorTemplate stored = templates.queryMonitorTemplateById("mj-t1");
        // The item's OID list survives storage and comes back equal to the single-element list set
        // in template().
        assertEquals(Arrays.asList("1.3.6.1.2.1.1.3.0"), stored.getMonitorItem().getSnmpOidList());
        MonitorTemplate byCategory = new MonitorTemplate();
        byCategory.setMonitorCategoryId("mj-c1");
        // Only mj-t1 and mj-t2 use category mj-c1. mj-t2 (update 3000) is listed before mj-t1
        // (1000), and the count on the same probe agrees.
        assertEquals(Arrays.asList("mj-t2", "mj-t1"), ids(templates.queryMonitorTemplates(byCategory, 10, 1, null)));
        assertEquals(Long.valueOf(2), templates.queryCount(byCategory));
        assertEquals(new HashSet<>(Arrays.asList("mj-t1", "mj-t2")), new HashSet<>(templates.queryIdsByMonitorCategoryId("mj-c1")));
        // queryCategorieByMonitorCategories keeps only the given names that some stored template
        // uses, so "MjNone" drops out. Sets are compared because no order is asserted.
        assertEquals(new HashSet<>(Arrays.asList("MjCpu", "MjMemory")),
                new HashSet<>(templates.queryCategorieByMonitorCategories(Arrays.asList("MjCpu", "MjMemory", "MjNone"))));
        assertEquals("mj-t3", templates.queryByName("MjMemA").getMonitorTemId());
        assertNull(templates.queryIdsByMonitorCategoryId(""));
        // Changing the fetched object and passing it back persists the new interval: 300 becomes
        // 60.
        stored.setMonitorInterval(60);
        templates.updateMonitorTemplates(Arrays.asList(stored));
        assertEquals(Integer.valueOf(60), templates.queryMonitorTemplateById("mj-t1").getMonitorInterval());
        templates.deleteMonitorTemplates(Arrays.asList("mj-t3"));
        assertNull(templates.queryMonitorTemplateById("mj-t3"));

        AttributeCategory ac = new AttributeCategory();
        ac.setId("mj-ac1");
        ac.setName("MjAttrCat");
        ac.setDescription("asset data");
        attributeCategories.add(ac);
        assertEquals("mj-ac1", attributeCategories.queryByName("MjAttrCat").getId());
        // countByNameAndDesc matches name and description fragments regardless of case: "mjattr"
        // hits "MjAttrCat" and "ASSET" hits "asset data".
        assertEquals(1, attributeCategories.countByNameAndDesc("mjattr", "ASSET", null));
        // Both attribute templates share category mj-ac1 and vendor mj-v1 and differ only in name
        // and update time; the update time drives the one-row page below.
        AttributeTemplate a1 = new AttributeTemplate();
        a1.setId("mj-a1");
        a1.setName("MjSerial");
        a1.setAttributeCategoryId("mj-ac1");
        a1.setVendorTemId("mj-v1");
        a1.setUpdateTime(new Date(1000));
        AttributeTemplate a2 = new AttributeTemplate();
        a2.setId("mj-a2");
        a2.setName("MjLocation");
        a2.setAttributeCategoryId("mj-ac1");
        a2.setVendorTemId("mj-v1");
        a2.setUpdateTime(new Date(2000));
        attributes.add(a1);
        attributes.add(a2);
        assertEquals(2, attributes.queryTemplatesByVendorId("mj-v1").size());
        assertNull(attributes.queryTemplatesByVendorId(""));
        // A one-row page returns the newer mj-a2 (2000) ahead of mj-a1 (1000), because the "mj"
        // name fragment matches both.
        assertEquals("mj-a2", attributes.queryByCategoryIdAndVendorIdAndName("mj-ac1", "mj-v1", "mj", null, null, 1, 1, null).get(0).getId());
        assertEquals(2, attributes.countByNameAndDesc("mj-ac1", "mj", "mj-v1", null, null));
        a1.setName("MjSerialNo");
        // modifyById writes the changed name under the given id, as the read that follows
        // confirms.
        attributes.modifyById("mj-a1", a1);
        assertEquals("MjSerialNo", attributes.queryById("mj-a1").getName());
        attributes.removeByIds(Collections.singletonList("mj-a2"));
        assertNull(attributes.queryById("mj-a2"));
    }
}
