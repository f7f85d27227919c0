/*
 * Tests the maintenance file store, which keeps file contents in MongoDB GridFS and a
 * MaintenanceFile record that points at its content through the GridFS id held in fileId. Contents
 * are written with createFile and read back as a GridFsResource by id or by name; records are
 * saved, looked up by device, network, template, MD5 and file type, paged within a hierarchy
 * scope, updated field by field and unbound from devices. Firmware queries split files into a
 * network's own files for a template, files shared from other networks, and files for other
 * templates. Deleting by network removes both the records and their stored contents.
 */
package com.drarano.dview8.database.maintenance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.data.mongodb.gridfs.GridFsResource;
import org.springframework.util.StreamUtils;

import com.drarano.dview8.common.model.maintenance.MaintenanceFile;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.maintenance.MaintenanceDBService;

public class MaintenanceDBServiceTest extends DataServerTestBase {

    private final MaintenanceDBService service = bean(MaintenanceDBService.class);

    /**
     * Every fixture starts neither baselined nor shared, with MD5 "md5-" plus its id so
     * queryFileByMd5 can find it; create and update times share one value.
     */
    private static MaintenanceFile file(String id, String type, String device, String network, String temId, long time) {
        MaintenanceFile f = new MaintenanceFile();
        f.setId(id);
        f.setFileName(id + ".cfg");
        f.setFileType(type);
        f.setDeviceId(device);
        f.setNetworkId(network);
        f.setDeviceTemId(temId);
        f.setMd5Id("md5-" + id);
        f.setBaseLined(false);
        f.setFirmwareFileShared(false);
        f.setCreateTime(new Date(time));
        f.setUpdateTime(new Date(time));
        return f;
    }

    private static List<String> ids(List<MaintenanceFile> files) {
        List<String> ids = new ArrayList<>();
        files.forEach(f -> ids.add(f.getId()));
        return ids;
    }

    /**
     * Reads the whole content of a GridFS resource so it can be compared byte for byte.
     */
    private static byte[] bytes(GridFsResource resource) throws Exception {
        return StreamUtils.copyToByteArray(resource.getInputStream());
    }

    @Test
    public void filesStoredAndReadBackJob() throws Exception {
        byte[] one = "hostname mf-sw1\ninterface 1/1\n".getBytes(StandardCharsets.UTF_8);
        byte[] two = "hostname mf-sw2\n".getBytes(StandardCharsets.UTF_8);
        // createFile returns the GridFS id as a string; the records below store it as fileId.
        String fileId1 = service.createFile("mfj-1.cfg", new ByteArrayInputStream(one), "text/plain");
        String fileId2 = service.createFile("mfj-2.cfg", new ByteArrayInputStream(two), "text/plain");
        assertArrayEquals(one, bytes(service.queryFileById(fileId1)));
        assertArrayEquals(two, bytes(service.queryFileByName("mfj-2.cfg")));

        MaintenanceFile f1 = file("mfj-1", "Configuration File", "mfj-d1", "mfj-n1", "mfj-t1", 1000);
        f1.setFileId(fileId1);
        MaintenanceFile f2 = file("mfj-2", "Configuration File", "mfj-d1", "mfj-n1", "mfj-t1", 2000);
        f2.setFileId(fileId2);
        f2.setBaseLined(true);
        service.saveMaintenceFile(f1);
        // mfj-3 is a firmware file with no device, scoped only by network and template.
        service.saveMaintenceFiles(Arrays.asList(f2, file("mfj-3", "Firmware File", null, "mfj-n1", "mfj-t1", 3000)));
        service.saveMaintenceFiles(Collections.emptyList());

        // baselined files first, each group in reverse stored order
        assertEquals(Arrays.asList("mfj-2", "mfj-1"), ids(service.queryBackupFileByDeviceId("mfj-d1")));
        assertEquals(fileId1, service.queryMaintenanceFileById("mfj-1").getFileId());
        // The test expects one match for the name within device mfj-d1.
        assertEquals(1, service.countFileNameInDevice("mfj-1.cfg", "mfj-d1", null));
        // Only mfj-3 is firmware in network mfj-n1 for template mfj-t1; the other files are
        // configuration files.
        assertEquals(Arrays.asList("mfj-3"), ids(service.queryFirmwareFileInDevice(null, "mfj-n1", "mfj-t1")));
        assertEquals("mfj-2", service.queryFileByMd5("md5-mfj-2").getId());
        // An empty MD5 finds nothing and returns null.
        assertNull(service.queryFileByMd5(""));

        Map<String, Object> filter = new HashMap<>();
        filter.put("fileName", "MFJ-");
        filter.put("fileType", "Configuration File");
        // "MFJ-" matches regardless of case and the type filter keeps the two configuration files;
        // page 1 of size 1 holds mfj-2 (time 2000) before mfj-1 (1000), while the total counts
        // both.
        PageUtils<MaintenanceFile> page = service.pageMaintenanceFile(filter, null, 1, 1, null);
        assertEquals(2, page.getTotal());
        assertEquals(Arrays.asList("mfj-2"), ids(page.getContent()));

        // removing a network's files removes the records and their stored contents
        service.deleteFileByNetworkId("mfj-n1");
        assertEquals(0, service.queryMaintenanceFileByNetworkId("mfj-n1").size());
        // The content must be gone: either no resource comes back or the one returned does not
        // exist.
        assertFalse(service.queryFileByName("mfj-1.cfg") != null && service.queryFileByName("mfj-1.cfg").exists());
    }

    @Test
    public void firmwareScopeBindingAndGridFsRules() throws Exception {
        // Fixtures: mfr-1 is mfr-n1's own firmware for mfr-t1, mfr-2 is shared from mfr-n2 with
        // the same template, mfr-3 is mfr-n1 firmware for mfr-t2, mfr-4 is a baselined backup
        // under "N/A", and mfr-5 is a plain backup in mfr-n3.
        MaintenanceFile own = file("mfr-1", "Firmware File", null, "mfr-n1", "mfr-t1", 1000);
        MaintenanceFile shared = file("mfr-2", "Firmware File", null, "mfr-n2", "mfr-t1", 2000);
        shared.setFirmwareFileShared(true);
        MaintenanceFile otherTemplate = file("mfr-3", "Firmware File", null, "mfr-n1", "mfr-t2", 3000);
        MaintenanceFile anyNetwork = file("mfr-4", "Configuration File", "mfr-d1", "N/A", "mfr-t1", 4000);
        anyNetwork.setBaseLined(true);
        MaintenanceFile backup = file("mfr-5", "Configuration File", "mfr-d1", "mfr-n3", "mfr-t3", 5000);
        service.saveMaintenceFiles(Arrays.asList(own, shared, otherTemplate, anyNetwork, backup));

        // Associated firmware is the network's own files for the template plus files with that
        // template shared from other networks.
        assertEquals(Arrays.asList("mfr-1", "mfr-2"), ids(service.queryAssociatedFirmwareFiles("mfr-n1", "mfr-t1")));
        // Other firmware is the network's files for a different template, here mfr-3.
        assertEquals(Arrays.asList("mfr-3"), ids(service.queryOtherFirmwareFiles("mfr-n1", "mfr-t1")));
        // An empty network id finds no associated files.
        assertEquals(0, service.queryAssociatedFirmwareFiles("", "mfr-t1").size());
        // Shared firmware leaves out the network's own files, so only mfr-2 remains.
        assertEquals(Arrays.asList("mfr-2"), ids(service.querySharedFirmwareFile(null, "mfr-n1", "mfr-t1")));

        // a hierarchy entry takes files of its network and of no network ("N/A"), its module naming the template
        SiteHierarchy scope = new SiteHierarchy();
        scope.setNetworkId("mfr-n1");
        scope.setModuleName("mfr-t1");
        Map<String, Object> byName = Collections.singletonMap("fileName", "mfr-");
        // Page and size 0 return every match, and mfr-4 (time 4000) comes before mfr-1 (1000);
        // mfr-3 has another template and mfr-2 and mfr-5 lie in other networks.
        assertEquals(Arrays.asList("mfr-4", "mfr-1"), ids(service.pageMaintenanceFile(byName, Collections.singletonList(scope), 0, 0, null).getContent()));
        PageUtils<MaintenanceFile> none = service.pageMaintenanceFile(Collections.singletonMap("fileName", "mfr-none"), null, 1, 10, null);
        // A name that matches nothing gives total 0.
        assertEquals(0, none.getTotal());

        // baselined backups first, then newest
        assertEquals(Arrays.asList("mfr-4", "mfr-5"), ids(service.queryBackupFileByDeviceIds(Arrays.asList("mfr-d1")).get("mfr-d1")));
        MaintenanceFile renamed = new MaintenanceFile();
        renamed.setId("mfr-5");
        renamed.setDescription("before upgrade");
        // Only the named description field is written, so fields that renamed leaves unset, such
        // as fileName, keep their stored values.
        service.updateMaintenanceFiles(Collections.singletonList(renamed), "description");
        assertEquals("mfr-5.cfg", service.queryMaintenanceFileById("mfr-5").getFileName());
        assertEquals("before upgrade", service.queryMaintenanceFileById("mfr-5").getDescription());

        // The count returned covers both backups of mfr-d1, mfr-4 and mfr-5; an empty device list
        // changes nothing.
        assertEquals(2, service.relieveBackupFiles(Arrays.asList("mfr-d1")));
        assertEquals(0, service.relieveBackupFiles(Collections.emptyList()));
        MaintenanceFile relieved = service.queryMaintenanceFileById("mfr-5");
        // An unbound file has no deviceId, template "N/A" and used status "Not used".
        assertEquals(Arrays.asList(null, "N/A", "Not used"), Arrays.asList(relieved.getDeviceId(), relieved.getDeviceTemId(), relieved.getUsedStatus()));

        // GridFS contents go by their string ids; a name never stored finds nothing
        String a = service.createFile("mfr-a.bin", new ByteArrayInputStream(new byte[] {1, 2, 3}), "application/octet-stream");
        String b = service.createFile("mfr-b.bin", new ByteArrayInputStream(new byte[0]), "application/octet-stream");
        // An empty stream still stores a file, which reads back as zero bytes.
        assertEquals(0, bytes(service.queryFileById(b)).length);
        service.deleteFiles(Arrays.asList(a, b));
        GridFsResource gone = service.queryFileByName("mfr-a.bin");
        assertTrue(gone == null || !gone.exists());
        // Deleting an empty id list must not fail.
        service.deleteFiles(Collections.emptyList());
    }
}
