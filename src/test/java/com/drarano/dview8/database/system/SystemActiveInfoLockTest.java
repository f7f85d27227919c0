/*
 * Checks two database services fetched through bean(): the activation-info store, whose stored
 * rows feed querySystemEdition, and a named lock service whose time-to-live is given in
 * milliseconds. The activation test clears the store, then adds, lists, modifies and removes rows,
 * and checks that the edition stays 0 throughout. The lock tests depend on call order, because
 * each assertion sees the lock state left by the calls before it; each test uses its own keys
 * (lk-, lx-).
 */
package com.drarano.dview8.database.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.system.SystemActiveInfo;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.system.MongoLockService;
import com.drarano.dview8.database.service.system.SystemActiveInfoDBService;

/**
 * Jobs 1 and 2: system activation info with its edition, and locks.
 */
public class SystemActiveInfoLockTest extends DataServerTestBase {

    static SystemActiveInfo info(String orgId, String file, int edition) {
        SystemActiveInfo i = new SystemActiveInfo();
        i.setOrgId(orgId);
        i.setActivationFile(file);
        i.setInstallEdition(edition);
        i.setSoftwareVersion("1.0.0.0");
        return i;
    }

    @Test
    public void activationInfoAndEditionJob() {
        SystemActiveInfoDBService service = bean(SystemActiveInfoDBService.class);
        // Clearing first makes queryOne return null and the edition 0, whatever earlier tests
        // stored.
        service.removeAll();
        assertNull(service.queryOne());
        assertEquals(0, service.querySystemEdition());

        service.add(info("sa-o1", "", 2));
        // an empty activation file is not read at all
        assertEquals(0, service.querySystemEdition());
        service.adds(Arrays.asList(info("sa-o2", null, 1), info("sa-o3", null, 3)));
        List<SystemActiveInfo> all = service.queryAll();
        assertEquals(new HashSet<>(Arrays.asList("sa-o1", "sa-o2", "sa-o3")),
                all.stream().map(SystemActiveInfo::getOrgId).collect(Collectors.toSet()));

        // The order of queryAll is not asserted, so first and second are just two different rows,
        // and the versions are compared as a set for the same reason.
        SystemActiveInfo first = all.get(0);
        first.setSoftwareVersion("8.0.1");
        service.modify(first);
        SystemActiveInfo second = all.get(1);
        second.setSoftwareVersion("8.0.2");
        service.modifys(Arrays.asList(second));
        assertEquals(new HashSet<>(Arrays.asList("8.0.1", "8.0.2", "1.0.0.0")),
                service.queryAll().stream().map(SystemActiveInfo::getSoftwareVersion).collect(Collectors.toSet()));

        // any stored activation file is refused by the licence stand-in, so the edition stays 0
        for (SystemActiveInfo i : service.queryAll()) {
            i.setActivationFile("any activation file " + i.getOrgId());
            service.modify(i);
        }
        assertEquals(0, service.querySystemEdition());

        service.removeAll();
        assertEquals(0, service.queryAll().size());
        assertEquals(0, service.querySystemEdition());
    }

    @Test
    public void lockJob() {
        MongoLockService locks = bean(MongoLockService.class);
        // getLock returns true only when the key is free or its lock has expired; a second call on
        // a held key returns false, and other keys are independent.
        assertTrue(locks.getLock("lk-1", 60_000));
        assertFalse(locks.getLock("lk-1", 60_000));
        assertTrue(locks.getLock("lk-2", 60_000));
        // releaseLock returns how many locks it removed: 1 for a held key and 0 for an unknown
        // key.
        assertEquals(1, locks.releaseLock("lk-1"));
        assertTrue(locks.getLock("lk-1", 60_000));
        assertFalse(locks.getLock("lk-2", 60_000));
        assertEquals(0, locks.releaseLock("lk-none"));
        // an empty key releases nothing
        assertEquals(0, locks.releaseExpireLock("", Long.MAX_VALUE));
    }

    @Test
    public void expiredLocksAreTakenAgainAndReleasedByTime() {
        MongoLockService locks = bean(MongoLockService.class);
        // a lock whose time is over belongs to no one: the next caller takes it afresh
        assertTrue(locks.getLock("lx-1", -1000));
        assertTrue(locks.getLock("lx-1", 60_000));
        assertFalse(locks.getLock("lx-1", 60_000));
        // releaseExpireLock removes the lock only when it expires before the given time
        assertEquals(0, locks.releaseExpireLock("lx-1", System.currentTimeMillis()));
        assertEquals(1, locks.releaseExpireLock("lx-1", System.currentTimeMillis() + 120_000));
        assertTrue(locks.getLock("lx-1", 60_000));
    }
}
