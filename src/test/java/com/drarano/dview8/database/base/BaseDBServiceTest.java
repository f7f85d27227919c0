package com.drarano.dview8.database.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.base.BaseDBService;

public class BaseDBServiceTest extends DataServerTestBase {

    @Test
    public void addOrUpdateValueThenQueryAndRemove() {
        BaseDBService service = bean(BaseDBService.class);

        service.addOrUpdateValue("upgrade.done", "v1");
        service.addOrUpdateValue("upgrade.done", "v2");

        assertEquals(Arrays.asList("v1", "v2"), service.query("upgrade.done").getValue());
        assertTrue(service.removeByKey("upgrade.done"));
        assertNull(service.query("upgrade.done"));
        assertFalse(service.removeByKey("upgrade.done"));
    }
}
