/*
 * Checks the syslog and trap template services: batch creation, name-fragment paging and counting,
 * detail lookups, updates and deletes. The syslog steps run first, then the trap steps, each
 * reading the rows it has just written. Detail queries leave the built-in flag unset, and empty
 * keys yield null.
 */
package com.drarano.dview8.database.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.drarano.dview8.common.model.template.SyslogTemplate;
import com.drarano.dview8.common.model.template.TrapTemplate;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.template.SyslogTemplateDBService;
import com.drarano.dview8.database.service.template.TrapTemplateDBService;

public class SyslogTrapTemplateDBServiceTest extends DataServerTestBase {

    private final SyslogTemplateDBService syslogs = bean(SyslogTemplateDBService.class);
    private final TrapTemplateDBService traps = bean(TrapTemplateDBService.class);

    /**
     * Builds a syslog template with event type "link" and the built-in flag false. The false flag
     * lets the detail check show that the flag is not returned.
     */
    private static SyslogTemplate syslog(String id, String name, String description) {
        SyslogTemplate s = new SyslogTemplate();
        s.setSyslogTemplateId(id);
        s.setSyslogTemplateName(name);
        s.setDescription(description);
        s.setEventType("link");
        s.setIsBuiltIn(false);
        return s;
    }

    /**
     * Builds a trap template with a fixed generic type and description and the built-in flag true.
     * Name-only probes pass null for id, OID and version.
     */
    private static TrapTemplate trap(String id, String name, String oid, String version) {
        TrapTemplate t = new TrapTemplate();
        t.setId(id);
        t.setName(name);
        t.setTrapOid(oid);
        t.setSnmpTrapVersion(version);
        t.setGenericType("linkDown");
        t.setDescription("port down");
        t.setIsBuiltIn(true);
        return t;
    }

    @Test
    public void syslogAndTrapTemplatesJob() {
        syslogs.createSyslogTemplates(Arrays.asList(syslog("st-s1", "StLinkUp", "link up"), syslog("st-s2", "StLinkDown", "link down"),
                syslog("st-s3", "StLogin", "user login")));
        SyslogTemplate probe = new SyslogTemplate();
        // The name filter is a case-insensitive fragment match: "stlink" covers StLinkUp and
        // StLinkDown but not StLogin.
        probe.setSyslogTemplateName("stlink");
        assertEquals(Long.valueOf(2), syslogs.queryCount(probe));
        assertEquals(2, syslogs.querySyslogTemplates(probe, 10, 1, null).size());
        assertEquals(1, syslogs.queryAllBySyslogTemplateName(syslog(null, "StLogin", null)).size());
        SyslogTemplate detail = syslogs.queryDetailById("st-s2");
        assertEquals("StLinkDown", detail.getSyslogTemplateName());
        assertEquals("link", detail.getEventType());
        // The detail query leaves the built-in flag null even though it was stored as false.
        assertNull(detail.getIsBuiltIn());
        assertNull(syslogs.queryDetailById(""));
        SyslogTemplate changed = syslog("st-s3", "StLogin", "user logout");
        syslogs.updateSyslogTemplates(Arrays.asList(changed));
        assertEquals("user logout", syslogs.querySyslogTemplateById("st-s3").getDescription());
        // After s1 and s3 are deleted, querySyslogTemplateIn skips ids it cannot find and returns
        // only st-s2.
        syslogs.deleteSyslogTemplates(Arrays.asList("st-s1", "st-s3"));
        assertEquals(1, syslogs.querySyslogTemplateIn(Arrays.asList("st-s1", "st-s2", "st-s3")).size());

        traps.createTrapTemplates(Arrays.asList(trap("tt-t1", "TtLinkDown", "1.3.6.1.6.3.1.1.5.3", "v2c"),
                trap("tt-t2", "TtLinkUp", "1.3.6.1.6.3.1.1.5.4", "v2c"), trap("tt-t3", "TtColdStart", "1.3.6.1.6.3.1.1.5.1", "v1")));
        TrapTemplate byOid = new TrapTemplate();
        byOid.setTrapOid("1.3.6.1.6.3.1.1.5.4");
        byOid.setSnmpTrapVersion("v2c");
        // OID and version together select one template, returned as a single object. A blank
        // version matches none and gives null.
        assertEquals("tt-t2", traps.queryAllByTrapOidAndVersion(byOid).getId());
        byOid.setSnmpTrapVersion("");
        assertNull(traps.queryAllByTrapOidAndVersion(byOid));
        TrapTemplate trapDetail = traps.queryDetailById("tt-t3");
        assertEquals("1.3.6.1.6.3.1.1.5.1", trapDetail.getTrapOid());
        assertEquals("linkDown", trapDetail.getGenericType());
        // As with syslog details, the trap detail carries the generic type but not the built-in
        // flag that was stored as true.
        assertNull(trapDetail.getIsBuiltIn());
        TrapTemplate namePage = new TrapTemplate();
        // "ttlink" matches TtLinkDown and TtLinkUp, with case ignored, but not TtColdStart.
        namePage.setName("ttlink");
        List<String> names = new ArrayList<>();
        traps.queryTrapTemplates(namePage, 10, 1, null).forEach(t -> names.add(t.getName()));
        assertEquals(2, names.size());
        // the count applies the same name filter as the page
        assertEquals(Long.valueOf(2), traps.queryCount(namePage));
        traps.deleteTrapTemplates(Arrays.asList("tt-t1"));
        assertNull(traps.queryTrapTemplateById("tt-t1"));
        assertEquals(1, traps.queryAllByTrapTemplateName(trap(null, "TtColdStart", null, null)).size());
    }
}
