/*
 * Tests the upgrade conversion: records in the older layout are seeded through several persistence
 * and DB services, then upgradeUserDataByVersion rewrites them and stores the given version in the
 * activation-info store. A call with the version already stored converts nothing, so records added
 * in the old layout afterwards stay as they are until a new version is passed. The mail-server
 * step also leaves a "MailServerDataUpgrade" entry holding "true" in the base store, and with it
 * set, a repeated run leaves new mail servers untouched. Seeding must come before the call, and
 * the activation info and that entry are removed first so the run starts with no stored version.
 */
package com.drarano.dview8.database.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.alarm.MonitorBatchAlarmSetting;
import com.drarano.dview8.common.model.basic.MailServer;
import com.drarano.dview8.common.model.mib.SyslogKeyWords;
import com.drarano.dview8.common.model.schedule.Schedule;
import com.drarano.dview8.common.model.template.DeviceCategory;
import com.drarano.dview8.common.model.template.PanelRate;
import com.drarano.dview8.common.model.template.PortGlobalSetting;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.repository.event.SysLogKeyWordsPersistence;
import com.drarano.dview8.database.repository.template.PortGlobalSettingPersistence;
import com.drarano.dview8.database.service.alarm.MonitorBatchAlarmSettingDBService;
import com.drarano.dview8.database.service.base.BaseDBService;
import com.drarano.dview8.database.service.schedule.ScheduleDBService;
import com.drarano.dview8.database.service.settings.MailServerDBService;
import com.drarano.dview8.database.service.system.SystemActiveInfoDBService;
import com.drarano.dview8.database.service.system.UpgradeDataConversionService;
import com.drarano.dview8.database.service.template.DeviceCategoryDBService;

/**
 * Job 3: stored records of the earlier data layout are converted once per software version.
 */
public class UpgradeDataConversionTest extends DataServerTestBase {

    /**
     * A null userId also gives a null shard flag; the conversion turns such a schedule into a
     * shared one owned by "PublicID", while a schedule with an owner gets shard false and keeps
     * its owner.
     */
    private static Schedule schedule(String id, String userId) {
        Schedule s = new Schedule();
        s.setId(id);
        s.setName(id);
        s.setUserId(userId);
        s.setShard(userId == null ? null : false);
        return s;
    }

    /**
     * The rate id is "id-" plus the rate label; the direction and colour are fixed because only
     * the label and value are asserted.
     */
    private static PanelRate rate(String rate, long value) {
        return new PanelRate("id-" + rate, "Up", rate, value, "#000000");
    }

    @Test
    public void upgradeByVersionJob() {
        ScheduleDBService schedules = bean(ScheduleDBService.class);
        SystemActiveInfoDBService activeInfo = bean(SystemActiveInfoDBService.class);
        PortGlobalSettingPersistence ports = bean(PortGlobalSettingPersistence.class);
        SysLogKeyWordsPersistence keyWords = bean(SysLogKeyWordsPersistence.class);
        MailServerDBService mails = bean(MailServerDBService.class);
        // With no activation info there is no stored version, so "8.1.0" counts as new; removing
        // the mail entry lets the mail step run.
        activeInfo.removeAll();
        bean(BaseDBService.class).removeByKey("MailServerDataUpgrade");
        schedules.adds(Arrays.asList(schedule("up-s1", null), schedule("up-s2", "up-owner")));
        PortGlobalSetting port = new PortGlobalSetting();
        port.setId("5d68c54d30c49e0001666aa1");
        // The combined label "10/100M" is expected back as separate "10M" and "100M" entries,
        // sorted ascending with "1000M" last, as asserted below.
        port.setBandwidths(new ArrayList<>(Arrays.asList(rate("1000M", 1000000000L), rate("10/100M", 100000000L))));
        ports.insert(port);
        SyslogKeyWords words = new SyslogKeyWords();
        words.setId("705c4c5b-4cfd-4e09-87b2-80a906ded15d");
        words.setWordsStr("Authentication fail");
        // The phrase is stored both as a string and as a one-item list; the conversion appends "
        // on VR" to both.
        words.setWords(new ArrayList<>(Arrays.asList("Authentication fail")));
        keyWords.addKeyWords(words);
        DeviceCategory category = new DeviceCategory();
        category.setDeviceCategoryId("up-c1");
        // An empty category name is converted to "Unknown".
        category.setDeviceCategory("");
        bean(DeviceCategoryDBService.class).createDeviceCategorys(Arrays.asList(category));
        MailServer mail = new MailServer();
        mail.setMailServerId("up-m1");
        mail.setWebServerDomain("https://10.33.12.155:8181");
        // After conversion the web server domain is expected to be empty and a non-empty sender
        // name filled in.
        mails.createMailServer(mail);

        bean(UpgradeDataConversionService.class).upgradeUserDataByVersion("8.1.0");

        assertEquals("8.1.0", activeInfo.queryOne().getSoftwareVersion());
        assertEquals(Arrays.asList(true, "PublicID"), Arrays.asList(schedules.queryById("up-s1").getShard(), schedules.queryById("up-s1").getUserId()));
        assertEquals("up-owner", schedules.queryById("up-s2").getUserId());
        assertEquals(Arrays.asList("10M", "100M", "1000M"), ports.selectById("5d68c54d30c49e0001666aa1").getBandwidths().stream()
                .map(PanelRate::getRate).collect(Collectors.toList()));
        SyslogKeyWords renamed = keyWords.queryKeyWordsById("705c4c5b-4cfd-4e09-87b2-80a906ded15d");
        assertEquals(Arrays.asList("Authentication fail on VR", Arrays.asList("Authentication fail on VR")),
                Arrays.asList(renamed.getWordsStr(), renamed.getWords()));
        assertEquals("Unknown", bean(DeviceCategoryDBService.class).queryDeviceCategoryById("up-c1").getDeviceCategory());
        // This batch alarm setting is not seeded here; after the run its first critical condition
        // uses operation "<=".
        MonitorBatchAlarmSetting ping = bean(MonitorBatchAlarmSettingDBService.class).queryById("DefaultResponseTime");
        assertEquals("<=", ping.getAlarmSetting().getAlarmItems().get(0).getCriticalCond().getCondParams().get(0)
                .getSingleValue().getOperation());
        MailServer converted = mails.queryMailServerById("up-m1");
        assertEquals("", converted.getWebServerDomain());
        assertFalse(converted.getFromName().isEmpty());
        assertEquals(Arrays.asList("true"), bean(BaseDBService.class).query("MailServerDataUpgrade").getValue());

        // the same version again converts nothing; the mail step has its marker and runs no more
        schedules.add(schedule("up-s3", null));
        mail.setMailServerId("up-m2");
        mails.createMailServer(mail);
        bean(UpgradeDataConversionService.class).upgradeUserDataByVersion("8.1.0");
        assertNull(schedules.queryById("up-s3").getUserId());
        assertEquals("https://10.33.12.155:8181", mails.queryMailServerById("up-m2").getWebServerDomain());
        // Still one activation row: the version is kept in the same record, not added as a second
        // one.
        assertEquals(1, activeInfo.queryAll().size());
        // a new version converts again
        bean(UpgradeDataConversionService.class).upgradeUserDataByVersion("8.2.0");
        assertEquals("PublicID", schedules.queryById("up-s3").getUserId());
        // The new version also leaves an update time on the activation record.
        assertNotNull(activeInfo.queryOne().getDv8SysUpdateTime());
        assertEquals("8.2.0", activeInfo.queryOne().getSoftwareVersion());
    }

    @Test
    public void bandwidthConversionKeepsExistingRates() {
        PortGlobalSettingPersistence ports = bean(PortGlobalSettingPersistence.class);
        PortGlobalSetting port = new PortGlobalSetting();
        port.setId("5d68c54d30c49e0001666aa4");
        // Input [100/1000M at 1 000 000 000, 10M at 10 000 000]: the combined label splits into
        // 100M and 1000M, the existing 10M is kept, and the list is sorted by value as 10 000 000,
        // 100 000 000, 1 000 000 000.
        port.setBandwidths(new ArrayList<>(Arrays.asList(rate("100/1000M", 1000000000L), rate("10M", 10000000L))));
        ports.insert(port);
        SystemActiveInfoDBService activeInfo = bean(SystemActiveInfoDBService.class);
        // Clearing the activation info makes "8.3.0" a new version, so the conversion runs
        // whatever other tests stored.
        activeInfo.removeAll();
        bean(UpgradeDataConversionService.class).upgradeUserDataByVersion("8.3.0");
        List<PanelRate> rates = ports.selectById("5d68c54d30c49e0001666aa4").getBandwidths();
        assertEquals(Arrays.asList("10M", "100M", "1000M"), rates.stream().map(PanelRate::getRate).collect(Collectors.toList()));
        assertEquals(Arrays.asList(10000000L, 100000000L, 1000000000L), rates.stream().map(PanelRate::getValue).collect(Collectors.toList()));
    }
}
