package com.drarano.dview8.database.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import com.drarano.dview8.common.model.alarm.UserAlarm;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.alarm.UserAlarmDBService;

public class UserAlarmDBServiceTest extends DataServerTestBase {

    private final UserAlarmDBService service = bean(UserAlarmDBService.class);

    private static UserAlarm userAlarm(String id, String user, String alarm, long time) {
        UserAlarm u = new UserAlarm();
        u.setId(id);
        u.setUserId(user);
        u.setAlarmId(alarm);
        u.setIsRead(false);
        u.setCreateTime(new Date(time));
        u.setUpdateTime(new Date(time));
        return u;
    }

    private static List<String> ids(List<UserAlarm> list) {
        List<String> ids = new ArrayList<>();
        list.forEach(u -> ids.add(u.getId()));
        return ids;
    }

    @Test
    public void alarmsPerUserJob() {
        service.createUserAlarms(Arrays.asList(userAlarm("ju-1", "ju-u1", "ju-a1", 1000), userAlarm("ju-2", "ju-u1", "ju-a2", 2000),
                userAlarm("ju-3", "ju-u1", "ju-a3", 3000)));
        service.createUserAlarm(userAlarm("ju-4", "ju-u2", "ju-a1", 4000));

        assertEquals("ju-a2", service.queryUserAlarmById("ju-2").getAlarmId());
        assertEquals(Arrays.asList("ju-3", "ju-2"), ids(service.queryByPage("ju-u1", false, 1, 2, null)));
        assertEquals(Arrays.asList("ju-1"), ids(service.queryByPage("ju-u1", null, 2, 2, Collections.singletonMap("createTime", "DESC"))));
        assertEquals(3, service.queryByPage("ju-u1", null, 0, -1, null).size());
        assertEquals(Arrays.asList("ju-3", "ju-2"), ids(service.queryAlarmIdByUserId("ju-u1", new Date(1500), new Date(3000))));
        assertEquals(Long.valueOf(3), service.countByIsRead("ju-u1", false));

        service.readUserAlarm("ju-u1", "ju-a2");
        assertEquals(Long.valueOf(2), service.countByIsRead("ju-u1", false));
        assertEquals(Arrays.asList("ju-a2"), service.queryAlarmIds("ju-u1", true));
        assertTrue(service.queryAlarmIds(null, null).containsAll(Arrays.asList("ju-a1", "ju-a2", "ju-a3")));
        assertEquals(new HashSet<>(Arrays.asList("ju-u1", "ju-u2")), new HashSet<>(service.queryUserIdByAlarmId("ju-a1")));
        assertNull(service.queryUserAlarmByAlarmId(""));
        assertEquals(2, service.queryUserAlarmByAlarmId("ju-a1").size());

        service.removeUserAlarmByUserId("ju-u1", "ju-a3");
        assertEquals(2, service.queryUserAlarmByUserId("ju-u1").size());
        service.removeByAlarmIds(Arrays.asList("ju-a1"));
        assertEquals(Arrays.asList("ju-2"), ids(service.queryUserAlarmByUserId("ju-u1")));
        assertEquals(0, service.queryUserAlarmByUserId("ju-u2").size());
    }

    @Test
    public void readSortAndRemoveRules() {
        service.createUserAlarms(Arrays.asList(userAlarm("ru-1", "ru-u1", "ru-a1", 400), userAlarm("ru-2", "ru-u1", "ru-a2", 500),
                userAlarm("ru-3", "ru-u2", "ru-a1", 600)));

        assertEquals(Arrays.asList("ru-1", "ru-2"), ids(service.queryByPage("ru-u1", false, 1, 5, Collections.singletonMap("createTime", "asc"))));
        // a null alarm id reads every alarm of the user and no other user's
        service.readUserAlarm("ru-u1", null);
        assertEquals(Long.valueOf(0), service.countByIsRead("ru-u1", false));
        assertEquals(Long.valueOf(1), service.countByIsRead("ru-u2", false));
        // removals by time keep the alarm created exactly at the bound
        service.removeAllByTime(new Date(500));
        assertNull(service.queryUserAlarmById("ru-1"));
        assertEquals("ru-2", service.queryUserAlarmById("ru-2").getId());
        service.removeByUpdateTime(new Date(600));
        assertEquals(Arrays.asList("ru-3"), ids(service.queryUserAlarmByAlarmId("ru-a1")));
        service.removeUserAlarmByUserId("ru-u2", null);
        assertEquals(0, service.queryUserAlarmByAlarmId("ru-a1").size());
    }
}
