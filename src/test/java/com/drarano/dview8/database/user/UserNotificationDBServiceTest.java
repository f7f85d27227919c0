/*
 * Tests user-side settings and notification storage: dashboard preferences, per-user notifications
 * with a rule-based summary, and verification codes. Helpers fill only the fields the queries
 * read; a note's alarmId is derived from its id, and its Date and millisecond timestamp carry the
 * same time. Each test writes and then asserts in sequence, and later checks depend on earlier
 * reads, updates and deletes; for example, building a summary marks notes as sent. Every test uses
 * its own user ids, so counts are not mixed with other tests' rows.
 */
package com.drarano.dview8.database.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.drarano.dview8.common.model.notification.NotificationOutDto;
import com.drarano.dview8.common.model.notification.NotificationRule;
import com.drarano.dview8.common.model.notification.UserNotification;
import com.drarano.dview8.common.model.user.UserDashboardSettings;
import com.drarano.dview8.common.model.user.UserPreferenceSettings;
import com.drarano.dview8.common.model.user.VerificationCode;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.notification.NotificationRuleDBService;
import com.drarano.dview8.database.service.user.UserNotificationDBService;
import com.drarano.dview8.database.service.user.UserPreferenceSettingsDBService;
import com.drarano.dview8.database.service.user.VerificationCodeDBService;

public class UserNotificationDBServiceTest extends DataServerTestBase {

    /**
     * appRead starts false, and both time fields hold the same millisecond value, so newest-first
     * order and time cutoffs work on known numbers.
     */
    private static UserNotification note(String id, String userId, String level, long time) {
        UserNotification n = new UserNotification();
        n.setId(id);
        n.setUserId(userId);
        n.setAlarmId("al-" + id);
        n.setAlarmLevel(level);
        n.setAppRead(false);
        n.setUpdateTime(new Date(time));
        n.setUpdateTimeStamp(time);
        return n;
    }

    private static List<String> ids(List<UserNotification> notes) {
        List<String> ids = new ArrayList<>();
        notes.forEach(n -> ids.add(n.getId()));
        return ids;
    }

    /**
     * homeId becomes the user's own dashboard id, which queryAppleHomeByUserDashboardId matches;
     * each extra id becomes one UserDashboardSettings entry, which queryByUserDashboardId
     * searches.
     */
    private static UserPreferenceSettings prefs(String userId, String homeId, String... dashboardIds) {
        UserPreferenceSettings p = new UserPreferenceSettings();
        p.setUserId(userId);
        p.setUserDashboardId(homeId);
        List<UserDashboardSettings> list = new ArrayList<>();
        for (String d : dashboardIds) {
            UserDashboardSettings settings = new UserDashboardSettings();
            settings.setUserDashboardId(d);
            list.add(settings);
        }
        p.setUserDashboardPreferences(list);
        return p;
    }

    /**
     * Among matching codes the query returns the one with the latest expiration, so the
     * millisecond values decide the winner.
     */
    private static VerificationCode code(String id, String receive, int type, long expiration) {
        VerificationCode c = new VerificationCode();
        c.setId(id);
        c.setReceive(receive);
        c.setType(type);
        c.setExpirationTime(new Date(expiration));
        return c;
    }

    @Test
    public void preferencesAreStoredQueriedAndRemoved() {
        UserPreferenceSettingsDBService service = bean(UserPreferenceSettingsDBService.class);
        service.createUserPreferenceSettings(Arrays.asList(prefs("up-a", "home-up", "d-up1"),
                prefs("up-b", "home-up", "d-up2", "d-up3"), prefs("up-c", "home-up2")));
        // An empty list is accepted without an exception.
        service.createUserPreferenceSettings(Collections.emptyList());

        assertEquals("home-up2", service.queryUserPreferenceSettingsById("up-c").getUserDashboardId());
        // Two users share home-up; an empty id yields null.
        assertEquals(2, service.queryAppleHomeByUserDashboardId("home-up").size());
        assertNull(service.queryAppleHomeByUserDashboardId(""));
        // d-up3 sits in up-b's dashboard list, and the unknown id adds nothing; an empty list
        // gives null.
        assertEquals("up-b", service.queryByUserDashboardId(Arrays.asList("d-up3", "d-none")).get(0).getUserId());
        assertNull(service.queryByUserDashboardId(Collections.emptyList()));

        // Moving up-c to home-up raises that count to 3; deleting up-a and up-b then leaves 1.
        UserPreferenceSettings moved = prefs("up-c", "home-up");
        service.updateUserPreferenceSettings(Arrays.asList(moved));
        assertEquals(3, service.queryAppleHomeByUserDashboardId("home-up").size());
        service.deleteUsersPreferenceSettings(Arrays.asList("up-a", "up-b"));
        assertNull(service.queryUserPreferenceSettingsById("up-a"));
        assertEquals(1, service.queryAppleHomeByUserDashboardId("home-up").size());
    }

    @Test
    public void notificationsAreAddedPagedReadAndRemoved() throws Exception {
        UserNotificationDBService service = bean(UserNotificationDBService.class);
        // Adding an empty list returns null.
        assertNull(service.add(Collections.emptyList()));
        service.add(Arrays.asList(note("un1-a", "un1", "Critical", 1000), note("un1-b", "un1", "Info", 2000),
                note("un1-c", "un1", "Info", 3000)));

        assertEquals("al-un1-b", service.queryById("un1-b").getAlarmId());
        // Page 1 of size 2 is newest first (3000, 2000), and page 2 holds un1-a; the last argument
        // 0 keeps every note.
        assertEquals(Arrays.asList("un1-c", "un1-b"), ids(service.queryByPage("un1", null, null, 1, 2, null, 0)));
        assertEquals(Arrays.asList("un1-a"), ids(service.queryByPage("un1", null, null, 2, 2, null, 0)));
        // False as the read argument counts unread notes: all three.
        assertEquals(Long.valueOf(3), service.countUserNotification("un1", false, null, 0));

        // After reading un1-a, queryAll with true lists it alone and the unread count falls to 2;
        // an empty string in the third slot behaves like null.
        service.readUserNotification("un1-a");
        assertEquals(Arrays.asList("un1-a"), ids(service.queryAll("un1", true)));
        assertEquals(Long.valueOf(2), service.countUserNotification("un1", false, "", 0));

        UserNotification changed = note("un1-c", "un1", "Warning", 3000);
        service.modefyById("un1-c", changed);
        assertEquals("Warning", service.queryById("un1-c").getAlarmLevel());

        service.removeById("un1-b");
        assertNull(service.queryById("un1-b"));
        // A null read flag counts every remaining note: two.
        assertEquals(Long.valueOf(2), service.countUserNotification("un1", null, null, 0));
    }

    @Test
    public void notificationFiltersCountsAndDeletes() throws Exception {
        UserNotificationDBService service = bean(UserNotificationDBService.class);
        // un2-a subscribes by Email and APP; un2-a and un2-b share a device, and un2-b has webRead
        // set to false explicitly.
        UserNotification mailed = note("un2-a", "un2", "Critical", 1000);
        mailed.setSubscriptionMethods(Arrays.asList("Email", "APP"));
        mailed.setDeviceId("dev-un2");
        UserNotification other = note("un2-b", "un2", "Critical", 2000);
        other.setDeviceId("dev-un2");
        other.setWebRead(false);
        service.add(Arrays.asList(mailed, other, note("un2-c", "un2", "Warning", 3000),
                note("un2-d", "un2", "Info", 4000)));

        // "Email" counts only un2-a, while "ScreenScrolling" counts all four even though no note
        // lists it.
        assertEquals(Long.valueOf(1), service.countUserNotification("un2", null, "Email", 0));
        assertEquals(Long.valueOf(4), service.countUserNotification("un2", null, "ScreenScrolling", 0));
        // A cutoff of 3000 counts the notes at 3000 and 4000, so the bound includes its own value.
        assertEquals(Long.valueOf(2), service.countUserNotification("un2", null, null, 3000));
        Map<String, String> byLevel = new HashMap<>();
        byLevel.put("alarmLevel", "ASC");
        // With cutoff 2500 only un2-c and un2-d qualify; ascending alarmLevel puts Info before
        // Warning, and page 0 of size 1 returns un2-d.
        assertEquals(Arrays.asList("un2-d"), ids(service.queryByPage("un2", null, null, 0, 1, byLevel, 2500)));

        Map<String, Integer> levels = new HashMap<>();
        levels.put("Critical", 2);
        levels.put("Warning", 1);
        levels.put("Info", 1);
        // Unread notes are counted per stored level text: two Critical, one Warning, one Info.
        assertEquals(levels, service.countUserNotificationByLevel("un2", false, null, 0));

        // For device dev-un2, the false flag in the seventh slot keeps only un2-b, whose webRead
        // was set false; with null both notes of that device return.
        assertEquals(Arrays.asList("un2-b"), ids(service.queryByCondition("un2", null, null, "dev-un2", null, null,
                false, null, null, 0)));
        assertEquals(Arrays.asList("un2-a", "un2-b"), ids(service.queryByCondition("un2", null, null, "dev-un2",
                null, null, null, null, null, 0)));

        // Removing by device drops un2-a and un2-b, leaving two.
        service.deleteByUserIdAndDeviceIds("un2", Arrays.asList("dev-un2"), null);
        assertEquals(Long.valueOf(2), service.countUserNotification("un2", null, null, 0));
        // deleteByAlarmId returns how many it removed: 1, then 0 once the note is gone.
        assertEquals(1L, service.deleteByAlarmId("al-un2-c"));
        assertEquals(0L, service.deleteByAlarmId("al-un2-c"));
        service.deleteByAlarmIds(Arrays.asList("al-un2-d"));
        assertEquals(Long.valueOf(0), service.countUserNotification("un2", null, null, 0));

        // Two of un2x's four notes carry rule nr-un2; removal with that rule takes only them, and
        // removal without a rule clears the rest.
        UserNotification ruled = note("un2-e", "un2x", "Info", 1000);
        ruled.setNotificationId("nr-un2");
        UserNotification ruled2 = note("un2-f", "un2x", "Info", 2000);
        ruled2.setNotificationId("nr-un2");
        service.add(Arrays.asList(ruled, ruled2, note("un2-g", "un2x", "Info", 3000), note("un2-h", "un2x", "Info", 4000)));
        service.removeByUserId("un2x", "nr-un2");
        assertEquals(Arrays.asList("un2-h", "un2-g"), ids(service.queryByPage("un2x", null, null, 1, 10, null, 0)));
        service.removeByUserId("un2x");
        assertEquals(Long.valueOf(0), service.countUserNotification("un2x", null, null, 0));
    }

    @Test
    public void onlyTheNewestFiveHundredAreKept() throws Exception {
        UserNotificationDBService service = bean(UserNotificationDBService.class);
        List<UserNotification> many = new ArrayList<>();
        // Times rise with i, so un3-0 is the oldest; 501 notes are added first, one over the kept
        // size.
        for (int i = 0; i < 502; i++) {
            many.add(note("un3-" + i, "un3", "Info", 10_000 + i));
        }
        service.add(many.subList(0, 501));
        assertTrue(service.queryAllUserIds().contains("un3"));

        // 500 remain, un3-1 is gone and un3-2 stays, so the 502nd note was added and the two
        // oldest (un3-0, un3-1) trimmed. queryAllUserIds listed un3 at 501 notes and no longer
        // does at 500.
        service.deleteAllByOneHour(many.subList(501, 502), "un3");
        assertEquals(Long.valueOf(500), service.countUserNotification("un3", null, null, 0));
        assertNull(service.queryById("un3-1"));
        assertEquals("un3-2", service.queryById("un3-2").getId());
        assertTrue(!service.queryAllUserIds().contains("un3"));
    }

    @Test
    public void openRulesGiveOneSummaryPerUser() throws Exception {
        // The open Email rule nr-un4 is stored before the notes that reference it.
        NotificationRule rule = new NotificationRule();
        rule.setId("nr-un4");
        rule.setSubscriptionMethods(Arrays.asList("Email"));
        rule.setIsOpen(true);
        bean(NotificationRuleDBService.class).add(rule);

        UserNotificationDBService service = bean(UserNotificationDBService.class);
        List<UserNotification> notes = new ArrayList<>();
        // WARNING is counted as a warning despite its case; Major falls into none of the three
        // related counts, yet the total is 4.
        String[] levels = { "Critical", "WARNING", "Info", "Major" };
        for (int i = 0; i < levels.length; i++) {
            UserNotification n = note("un4-" + i, "un4", levels[i], 1000 + i);
            n.setNotificationId("nr-un4");
            n.setSiteNetworkIp("site4-net-4-10.0.0." + i);
            n.setSend(false);
            notes.add(n);
        }
        service.add(notes);

        // One summary per user id; alarm ids run newest first, and the first list entry is un4-3,
        // time 1003.
        Map<String, NotificationOutDto> out = service.queryUser2NotificationOutMap("Email", null, null, false, "un4", 0);
        NotificationOutDto dto = out.get("un4");
        assertEquals(Arrays.asList(4, 1, 1, 1), Arrays.asList(dto.getTotal(), dto.getRelatedCriticalCount(),
                dto.getRelatedWarningCount(), dto.getRelatedInfoCount()));
        assertEquals(Arrays.asList("al-un4-3", "al-un4-2", "al-un4-1", "al-un4-0"), dto.getAlarmIds());
        assertEquals(Arrays.asList("site4", "net-4", "10.0.0.3"), Arrays.asList(dto.getList().get(0).getSiteName(),
                dto.getList().get(0).getNetworkName(), dto.getList().get(0).getDeviceIp()));
        // Building the summary marked the notes as sent, so the same call returns null the second
        // time; an unknown method also yields null.
        assertTrue(service.queryById("un4-0").getSend());
        assertNull(service.queryUser2NotificationOutMap("Email", null, null, false, "un4", 0));
        assertNull(service.queryUser2NotificationOutMap("Fax-un4", null, null, null, "un4", 0));
    }

    @Test
    public void verificationCodesAreFoundByReceiverAndType() {
        VerificationCodeDBService service = bean(VerificationCodeDBService.class);
        // a, b and c differ from each other only in case, while vc-d swaps the dot for "x", so a
        // match on vc-d would mean the dot is read as a wildcard.
        service.create(code("vc-a", "Vc.User@mail.example", 1, 1000));
        service.create(code("vc-b", "vc.user@mail.example", 1, 5000));
        service.create(code("vc-c", "vc.user@mail.example", 2, 9000));
        service.create(code("vc-d", "vcxuser@mail.example", 1, 9000));

        // Ignoring case, both vc-a (1000) and vc-b (5000) are type 1 for this receiver, and the
        // later expiration, vc-b, is returned; vc-d is not matched; type 3 has no code.
        assertEquals("vc-b", service.queryByReceiveAndType("VC.USER@mail.example", 1).getId());
        assertNull(service.queryByReceiveAndType("vc.user@mail.example", 3));

        // Using vc-b sets isUse and keeps its expiration at 5000.
        service.useVerificationCode("vc-b");
        VerificationCode b = service.queryByReceiveAndType("vc.user@mail.example", 1);
        assertEquals(Arrays.asList(true, 5000L), Arrays.asList(b.getIsUse(), b.getExpirationTime().getTime()));

        VerificationCode later = code("vc-a", "vc.user@mail.example", 1, 8000);
        // Moving vc-a's expiration to 8000 makes it the latest; the following update with an empty
        // id does not change the outcome, and vc-a is still returned.
        service.update(later);
        service.update(code("", "vc.user@mail.example", 1, 99000));
        assertEquals("vc-a", service.queryByReceiveAndType("vc.user@mail.example", 1).getId());
    }
}
