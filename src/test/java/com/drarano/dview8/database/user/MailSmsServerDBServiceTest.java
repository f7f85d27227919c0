/*
 * Covers the mail server, MailServerV and SMS server services: creation singly and in batches,
 * lookup by id, organization or server name, updates and removal. Empty or null inputs are passed
 * in places to show they are accepted without adding or deleting anything checked here. Each test
 * reads the store back to confirm which rows remain.
 */
package com.drarano.dview8.database.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.basic.MailServer;
import com.drarano.dview8.common.model.basic.MailServerV;
import com.drarano.dview8.common.model.basic.SmsServer;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.settings.MailServerDBService;
import com.drarano.dview8.database.service.settings.MailServerVDBService;
import com.drarano.dview8.database.service.settings.SmsServerDBService;

public class MailSmsServerDBServiceTest extends DataServerTestBase {

    private static MailServer mail(String id, String org) {
        MailServer m = new MailServer();
        m.setMailServerId(id);
        m.setOrgId(org);
        return m;
    }

    private static MailServerV mailV(String id, String serverName, String org) {
        MailServerV m = new MailServerV();
        m.setMailServerId(id);
        m.setServerName(serverName);
        m.setOrgId(org);
        return m;
    }

    private static SmsServer sms(String id) {
        SmsServer s = new SmsServer();
        s.setSmsServerId(id);
        return s;
    }

    @Test
    public void mailServersAreStoredFoundByOrganizationAndRemoved() {
        MailServerDBService service = bean(MailServerDBService.class);
        service.createMailServers(Arrays.asList(mail("ms1-a", "org-ms1"), mail("ms1-b", "org-ms1b")));
        // An empty batch is accepted without error.
        service.createMailServers(Collections.emptyList());
        // This record's id has a different form from ms1-a and ms1-b. removeMigrationData later
        // deletes it while ms1-a stays.
        service.createMailServer(mail("000000-ms1-000000", "org-ms1c"));

        assertEquals("ms1-b", service.queryByOrgId("org-ms1b").getMailServerId());
        service.updateMailServer(mail("ms1-a", "org-ms1c"));
        assertEquals("org-ms1c", service.queryMailServerById("ms1-a").getOrgId());
        // Moving ms1-a to org-ms1c leaves org-ms1 with no server, so the lookup gives null.
        assertNull(service.queryByOrgId("org-ms1"));

        service.removeMigrationData();
        assertNull(service.queryMailServerById("000000-ms1-000000"));
        // Once the other record is removed, only ms1-a is left in org-ms1c, so the organization
        // lookup has one answer.
        assertEquals("ms1-a", service.queryByOrgId("org-ms1c").getMailServerId());

        // Deleting with an empty id is accepted and removes nothing checked here.
        service.deleteMailServerById("");
        service.deleteMailServerById("ms1-a");
        service.deleteMailServers(Arrays.asList("ms1-b"));
        assertNull(service.queryMailServerById("ms1-a"));
        assertNull(service.queryMailServerById("ms1-b"));
    }

    @Test
    public void legacyMailServersAreFoundByServerNameAndCleared() {
        MailServerVDBService service = bean(MailServerVDBService.class);
        service.createMailServers(Arrays.asList(mailV("mv1-a", "smtp.mv1.example", "org-mv1"),
                mailV("mv1-b", "smtp.mv1.example", "org-mv1b")));
        service.createMailServer(mailV("mv1-c", "mx.mv1.example", "org-mv1"));

        // queryMailServerByIp matches on the server name. The two records sharing a name come back
        // as mv1-a then mv1-b.
        List<String> found = service.queryMailServerByIp("smtp.mv1.example").stream()
                .map(MailServerV::getMailServerId).collect(Collectors.toList());
        assertEquals(Arrays.asList("mv1-a", "mv1-b"), found);
        // A null name gives null, whereas a name with no matches later gives an empty list.
        assertNull(service.queryMailServerByIp(null));
        // mv1-a and mv1-c share org-mv1, and the lookup returns mv1-a.
        assertEquals("mv1-a", service.queryByOrgId("org-mv1").getMailServerId());

        // Renaming mv1-a's server puts two records under the mx name.
        service.updateMailServer(mailV("mv1-a", "mx.mv1.example", "org-mv1"));
        assertEquals(2, service.queryMailServerByIp("mx.mv1.example").size());
        service.deleteMailServerById("mv1-c");
        assertNull(service.queryMailServerById("mv1-c"));
        service.deleteMailServers(Arrays.asList("mv1-b"));
        assertEquals(Collections.emptyList(), service.queryMailServerByIp("smtp.mv1.example"));
        service.createMailServer(mailV("mv1-d", "smtp.mv1.example", "org-mv1"));

        // deleteAll returns how many rows it removed, which equals the count listed just before.
        assertEquals(service.queryAll().size(), service.deleteAll());
        assertEquals(0, service.queryAll().size());
    }

    @Test
    public void smsServersAreStoredQueriedAndRemoved() {
        SmsServerDBService service = bean(SmsServerDBService.class);
        service.createSmsServers(Arrays.asList(sms("sm1-a"), sms("sm1-b")));
        service.createSmsServer(sms("sm1-c"));
        // A null server is accepted and adds no row, as the full listing below shows.
        service.createSmsServer(null);

        assertEquals("sm1-b", service.querySmsServerById("sm1-b").getSmsServerId());
        List<String> all = service.queryAll().stream().map(SmsServer::getSmsServerId).collect(Collectors.toList());
        assertEquals(Arrays.asList("sm1-a", "sm1-b", "sm1-c"), all);
        service.updateSmsServer(sms("sm1-a"));

        service.deleteSmsServer("");
        service.deleteSmsServer("sm1-a");
        // The unknown id in the batch is ignored, and the existing id is still removed.
        service.deleteSmsServers(Arrays.asList("sm1-b", "sm1-none"));
        assertNull(service.querySmsServerById("sm1-a"));
        assertEquals(Arrays.asList("sm1-c"),
                service.queryAll().stream().map(SmsServer::getSmsServerId).collect(Collectors.toList()));
    }
}
