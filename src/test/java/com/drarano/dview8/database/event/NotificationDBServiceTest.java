/*
 * Checks the notification rule and notification sound services. For rules it covers adds, paged
 * "like" searches driven by a probe rule, counts, name checks, status switching, category and port
 * matching, and schedule and device lookups. For sounds it covers add, query, update and remove. A
 * probe is a NotificationRule whose set fields act as filters: its name is matched as a
 * case-insensitive substring and its description as literal text. Each test keeps to its own name
 * prefix (nrA, nrB, nrQ), so rules left by other tests do not match its probe.
 */
package com.drarano.dview8.database.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarano.dview8.common.model.alarm.DeviceToPorts;
import com.drarano.dview8.common.model.notification.NotificationRule;
import com.drarano.dview8.common.model.notification.NotificationSoundSetting;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.notification.NotificationRuleDBService;
import com.drarano.dview8.database.service.notification.NotificationSoundDBService;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

public class NotificationDBServiceTest extends DataServerTestBase {

    /**
     * Every rule is created open. A call with no methods gives an empty subscription list, which
     * the searches treat as no method filter, as the probe for "NRA" shows by returning mail-only
     * and sms-only rules alike.
     */
    private static NotificationRule rule(String id, String name, long t, String... methods) {
        NotificationRule r = new NotificationRule();
        r.setId(id);
        r.setName(name);
        r.setUpdateTime(new Date(t));
        r.setSubscriptionMethods(Arrays.asList(methods));
        r.setIsOpen(true);
        return r;
    }

    private static List<String> ids(List<NotificationRule> list) {
        return list.stream().map(NotificationRule::getId).collect(Collectors.toList());
    }

    @Test
    public void rulesAddPageCountAndBlankKeys() {
        NotificationRuleDBService s = bean(NotificationRuleDBService.class);
        s.adds(Arrays.asList(rule("n1", "nrA one", 1000, "mail"), rule("n2", "nrA two", 2000, "mail", "sms"),
                rule("n3", "nrA three", 3000, "sms")));
        NotificationRule probe = rule(null, "NRA", 0);
        // default order updateTime DESC, page defaults to 1 of 10
        assertEquals(Arrays.asList("n3", "n2", "n1"), ids(s.likeWithPage(probe, null, 0, null)));
        // Page 2 with size 1 skips n3 and yields n2.
        assertEquals(Arrays.asList("n2"), ids(s.likeWithPage(probe, 2, 1, null)));
        assertEquals(3L, s.countWtihPage(probe));
        assertEquals("nrA two", s.queryById("n2").getName());
        // Blank keys return null instead of running a query.
        assertNull(s.queryById(""));
        assertNull(s.queryByDeviceIdTypeAndCategoryId("", "t", "c"));
        // isNameExist is true only when another rule already holds the name. Asking as n1 for "nrA
        // two" finds n2, while asking as n2 finds only itself.
        assertFalse(s.isNameExist(null, ""));
        assertTrue(s.isNameExist("n1", "nrA two"));
        assertFalse(s.isNameExist("n2", "nrA two"));
    }

    @Test
    public void ruleRulesMethodsStatusCategoryPortsAndSchedules() {
        NotificationRuleDBService s = bean(NotificationRuleDBService.class);
        NotificationRule a = rule("m1", "nrB a", 1000, "mail", "sms");
        a.setCategoryIds(Arrays.asList("cat1"));
        a.setDeviceIds(Arrays.asList("dev1"));
        a.setType("Critical");
        DeviceToPorts ports = new DeviceToPorts();
        ports.setId("model1");
        ports.setPorts(Arrays.asList(1, 2, 3));
        a.setPortIndexes(Arrays.asList(ports));
        a.setScheduleRangeIds(Arrays.asList("sch1"));
        NotificationRule b = rule("m2", "nrB b", 2000, "mail");
        b.setCategoryIds(Arrays.asList("cat1"));
        b.setType("Critical2");
        s.adds(Arrays.asList(a, b));
        // every requested method must be present
        NotificationRule probe = rule(null, "nrB", 0, "mail", "sms");
        assertEquals(Arrays.asList("m1"), ids(s.likeWithPage(probe, 1, 10, null)));
        Map<String, Boolean> status = new HashMap<>();
        status.put("m1", false);
        // The map goes from rule id to the new open state. One rule is switched off.
        assertEquals(1, s.offOrOpenByIds(status));
        assertEquals(Boolean.FALSE, s.queryById("m1").getIsOpen());
        // anchored, case-insensitive type; port element must hold all ports and the model id
        DeviceToPorts asked = new DeviceToPorts();
        asked.setId("x");
        asked.setPorts(Arrays.asList(1, 3));
        // asked holds ports 1 and 3, a subset of m1's 1, 2, 3. The match is tied to the model1
        // argument, not to asked's own id x, so model2 finds nothing.
        assertEquals(Arrays.asList("m1"), ids(s.queryByCategory("dev1", "cat1", "critical", "model1", asked)));
        assertTrue(s.queryByCategory("dev1", "cat1", "critical", "model2", asked).isEmpty());
        // With only a category, both cat1 rules match whatever their type.
        assertEquals(2, s.queryByCategory(null, "cat1", null, null, null).size());
        // A blank category gives null.
        assertNull(s.queryByCategory("dev1", "", "", null, null));
        assertEquals(1L, s.countByScheduleRangeId("sch1"));
        assertEquals(Arrays.asList("m1"), ids(s.queryByDeviceIds(Arrays.asList("dev1"))));
        // An empty device list returns null, not an empty list.
        assertNull(s.queryByDeviceIds(Collections.emptyList()));
        assertEquals(2, s.removeByIds(Arrays.asList("m1", "m2")));
    }

    private static NotificationSoundSetting sound(String id, String type, String file) {
        NotificationSoundSetting n = new NotificationSoundSetting();
        n.setId(id);
        n.setType(type);
        n.setSoundFile(file);
        return n;
    }

    @Test
    public void soundsAddQueryUpdateRemove() {
        NotificationSoundDBService s = bean(NotificationSoundDBService.class);
        s.addNotificationSoundSetting(sound("so1", "Sound", "nsA.wav"));
        s.addNotificationSoundSetting(sound("so2", "Setting", "nsA-setting"));
        // A null setting is not stored and the call returns null.
        assertNull(s.addNotificationSoundSetting(null));
        assertEquals("so1", s.querySoundSettingByParam("Sound", "nsA.wav").getId());
        // an empty type drops that filter
        assertEquals("so2", s.querySoundSettingByParam("", "nsA-setting").getId());
        // querySounds returns only settings of type Sound, so so2 never appears in it.
        assertTrue(s.querySounds().stream().allMatch(n -> "Sound".equals(n.getType())));
        assertTrue(s.querySounds().stream().anyMatch(n -> "so1".equals(n.getId())));
        s.updateNotificationSoundSetting(sound("so2", "Setting", "nsA-other"));
        assertEquals("nsA-other", s.queryById("so2").getSoundFile());
        assertEquals(2, s.removeByIds(Arrays.asList("so1", "so2")));
        assertNull(s.queryById("so1"));
    }

    @Test
    public void searchTextWithRegexCharactersIsMatchedLiterally() {
        NotificationRuleDBService s = bean(NotificationRuleDBService.class);
        NotificationRule r = rule("nq1", "nrQ one", 1000, "mail");
        r.setDescription("port (1) down");
        s.adds(Arrays.asList(r));
        NotificationRule probe = rule(null, "nrQ", 0);
        // On its own, "(1" is an unclosed regex group, so it can only match when searched as
        // literal text.
        probe.setDescription("(1");
        assertEquals(Arrays.asList("nq1"), ids(s.likeWithPage(probe, 1, 10, null)));
        assertEquals(1L, s.countWtihPage(probe));
        // As a regex, "port.*down" would match the description. Taken literally it finds nothing.
        probe.setDescription("port.*down");
        assertEquals(0L, s.countWtihPage(probe));
        assertEquals(1, s.removeByIds(Arrays.asList("nq1")));
    }
}
