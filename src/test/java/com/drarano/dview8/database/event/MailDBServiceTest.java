/*
 * Checks the e-mail info and mail address services. EmailInfo records are saved directly through
 * MongoTemplate and read back by name. Mail addresses go through their own service for create,
 * lookup, update and delete. Missing, null and empty inputs are expected to come back as empty
 * objects, nulls or no-ops rather than exceptions.
 */
package com.drarano.dview8.database.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarano.dview8.common.model.basic.MailAddress;
import com.drarano.dview8.common.model.email.EmailInfo;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.email.EmailDBService;
import com.drarano.dview8.database.service.mail.MailAddressDBService;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

public class MailDBServiceTest extends DataServerTestBase {

    @Test
    public void emailInfoQueryByName() {
        MongoTemplate template = bean(MongoTemplate.class);
        for (String n : Arrays.asList("emA", "emB")) {
            EmailInfo info = new EmailInfo();
            info.setId("id-" + n);
            info.setName(n);
            template.save(info);
        }
        EmailDBService s = bean(EmailDBService.class);
        // The lookup finds emB among both saved names by exact name.
        assertEquals("id-emB", s.queryByName("emB").getId());
        // a missing record comes back as an empty object
        EmailInfo none = s.queryByName("emMissing");
        assertNotNull(none);
        assertNull(none.getId());
    }

    private static MailAddress mail(String id) {
        MailAddress m = new MailAddress();
        m.setMailId(id);
        return m;
    }

    @Test
    public void mailAddressesCreateQueryUpdateDelete() {
        MailAddressDBService s = bean(MailAddressDBService.class);
        s.createMailAddresses(Arrays.asList(mail("maA"), mail("maB")));
        s.createMailAddresses(Collections.emptyList());
        assertEquals("maA", s.queryMailAddressById("maA").getMailId());
        // A null id gives null, unlike queryByName, which returns an empty object.
        assertNull(s.queryMailAddressById(null));
        s.updateMailAddress(mail("maB"));
        // Updating an address that was never created does not create it.
        s.updateMailAddress(mail("maNone"));
        assertNull(s.queryMailAddressById("maNone"));
        // An empty id is accepted, and the final check shows it leaves maB in place.
        s.daleteMailAddress("");
        s.daleteMailAddress("maA");
        assertNull(s.queryMailAddressById("maA"));
        assertTrue(s.queryAll().stream().anyMatch(m -> "maB".equals(m.getMailId())));
    }
}
