/*
 * Tests the config task store: saving tasks, filtered and sorted paging and counting, finding
 * tasks still current for a device or a profile, appending and rewriting per-execution results,
 * ending tasks, and retention. Fixtures come from task(), which makes each task immediate,
 * non-recurrent and bound to one device, and from execution(), which makes one execution holding
 * one device result that is still Delivering. Results are stored inside the task as a list of
 * executions, each with its own list of device results, so a result update has to name the task,
 * the execute time and the device. Ending a task and retention also reach the schedule task store,
 * which is why that service is fetched alongside.
 */
package com.drarano.dview8.database.maintenance;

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

import com.drarano.dview8.common.model.maintenance.ConfigTask;
import com.drarano.dview8.common.model.maintenance.DeviceConfigResult;
import com.drarano.dview8.common.model.maintenance.QuickConfig;
import com.drarano.dview8.common.model.maintenance.SingleExecutionConfigResult;
import com.drarano.dview8.common.model.schedule.ScheduleTaskInfo;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.maintenance.ConfigTaskDBService;
import com.drarano.dview8.database.service.maintenance.QuickConfigDBService;
import com.drarano.dview8.database.service.schedule.ScheduleTaskDBService;

public class ConfigTaskDBServiceTest extends DataServerTestBase {

    /**
     * JUnit 4 creates a new instance for each test method, so the bean is looked up once per test.
     */
    private final ConfigTaskDBService service = bean(ConfigTaskDBService.class);

    /**
     * Status is a string code: tasks with "1" or "2" count as current in the tests below, and "3"
     * does not. Create and execute times share one millisecond value, which sets the sort order.
     */
    private static ConfigTask task(String id, String status, String type, String device, long time) {
        ConfigTask t = new ConfigTask();
        t.setConfigTaskId(id);
        t.setTaskName(id + " task");
        t.setStatus(status);
        t.setConfigType(type);
        t.setImmediatelyExecute(true);
        t.setRecurrent(false);
        t.setUserRoleLevel(2);
        t.setCreateTime(new Date(time));
        t.setExecuteDate(new Date(time));
        Map<String, Object> d = new HashMap<>();
        d.put("_id", device);
        t.setDevices(new ArrayList<>(Collections.singletonList(d)));
        return t;
    }

    private static List<String> ids(List<ConfigTask> tasks) {
        List<String> ids = new ArrayList<>();
        tasks.forEach(t -> ids.add(t.getConfigTaskId()));
        return ids;
    }

    /**
     * The execution and its single device result both start as Delivering, so a later update can
     * be seen changing only the device entry.
     */
    private static SingleExecutionConfigResult execution(long time, String device) {
        DeviceConfigResult r = new DeviceConfigResult();
        r.setDeviceId(device);
        r.setDeliverStatus("Delivering");
        SingleExecutionConfigResult e = new SingleExecutionConfigResult();
        e.setExecuteTime(new Date(time));
        e.setDeliverStatus("Delivering");
        e.setConfigResults(new ArrayList<>(Collections.singletonList(r)));
        return e;
    }

    @Test
    public void configTasksAndResultsJob() {
        service.saveConfigTask(task("ctj-1", "1", "Backup", "ctj-d1", 1000));
        service.saveConfigTasks(Arrays.asList(task("ctj-2", "2", "Advanced Config", "ctj-d2", 2000),
                task("ctj-3", "3", "Backup", "ctj-d1", 3000)));
        // An empty list must be accepted and must add nothing.
        service.saveConfigTasks(Collections.emptyList());

        Map<String, Object> filter = new HashMap<>();
        // "CTJ-" matches the lower-case task names, so the name filter ignores case; pageNo 1 and
        // pageSize 2 select the first two, and createTime ASC puts the oldest first.
        filter.put("taskName", "CTJ-");
        filter.put("pageNo", 1);
        filter.put("pageSize", 2);
        filter.put("sorts", Collections.singletonMap("createTime", "ASC"));
        assertEquals(Arrays.asList("ctj-1", "ctj-2"), ids(service.pageConfigTasks(filter)));
        // The count ignores paging and reports all 3 matches, while the page above held only ctj-1
        // (1000) and ctj-2 (2000).
        assertEquals(3, service.countConfigTasks(filter));
        filter.put("configTypes", Arrays.asList("Backup"));
        // With configTypes added only the Backup tasks ctj-1 and ctj-3 remain.
        assertEquals(Arrays.asList("ctj-1", "ctj-3"), ids(service.pageConfigTasks(filter, "taskName")));
        // ctj-1 and ctj-3 both target ctj-d1, but only ctj-1 (status "1") is current; ctj-3 has
        // status "3".
        assertEquals(Arrays.asList("ctj-1"), ids(service.queryCurrentTaskByDeviceIds(Arrays.asList("ctj-d1"))));
        // An empty device list yields an empty list rather than an error.
        assertEquals(0, service.queryCurrentTaskByDeviceIds(Collections.emptyList()).size());
        assertEquals(Arrays.asList("ctj-2"), ids(service.queryCurrentConfigTaskByName("ctj-2 task")));

        // results of each execution are appended, then the last one is taken back
        ConfigTask withResults = new ConfigTask();
        withResults.setConfigTaskId("ctj-1");
        // The new object carries only the id and the field named in the call, and the two
        // executions are kept in the order given, 5000 then 6000.
        withResults.setAllConfigResults(Arrays.asList(execution(5000, "ctj-d1"), execution(6000, "ctj-d1")));
        service.addToSetConfigTasks(Collections.singletonList(withResults), "allConfigResults");
        List<SingleExecutionConfigResult> results = service.queryConfigTaskById("ctj-1").getAllConfigResults();
        assertEquals(Arrays.asList(new Date(5000), new Date(6000)),
                Arrays.asList(results.get(0).getExecuteTime(), results.get(1).getExecuteTime()));
        // a device's result is written into its own execution only
        DeviceConfigResult delivered = new DeviceConfigResult();
        delivered.setConfigScheduleId("ctj-1");
        delivered.setExecuteTime(new Date(6000));
        delivered.setDeviceId("ctj-d1");
        delivered.setConfigSuccess(true);
        delivered.setDeliverStatus("Delivered");
        // The update is located by configScheduleId (the task id), executeTime and deviceId, so
        // only the ctj-d1 entry of the 6000 execution becomes Delivered with success true.
        service.updateTaskResults(Collections.singletonList(delivered));
        results = service.queryConfigTaskById("ctj-1").getAllConfigResults();
        assertEquals(Arrays.asList("Delivering", "Delivered"), Arrays.asList(results.get(0).getConfigResults().get(0).getDeliverStatus(),
                results.get(1).getConfigResults().get(0).getDeliverStatus()));
        assertEquals(true, results.get(1).getConfigResults().get(0).getConfigSuccess());
        service.popLastResultTasks(Collections.singletonList(withResults));
        // Of the two appended executions only one remains after the pop.
        assertEquals(1, service.queryConfigTaskById("ctj-1").getAllConfigResults().size());

        ConfigTask done = service.queryConfigTaskById("ctj-1");
        done.setStatus("3");
        done.setLatestResult("Success");
        // Only status and latestResult are written; with status "3" the task stops counting as
        // current for ctj-d1, as the next lines check.
        service.updateConfigTasks(Collections.singletonList(done), "status", "latestResult");
        assertEquals("Success", service.queryConfigTaskById("ctj-1").getLatestResult());
        assertEquals(0, service.queryCurrentTaskByDeviceIds(Arrays.asList("ctj-d1")).size());

        service.deleteConfigTasks(Arrays.asList("ctj-1", "ctj-3"));
        // Of three ids asked for, the two deleted ones are skipped and only ctj-2 comes back.
        assertEquals(Arrays.asList("ctj-2"), ids(service.queryConfigTaskByIds(Arrays.asList("ctj-1", "ctj-2", "ctj-3"))));
        assertNull(service.queryConfigTaskById("ctj-1"));
    }

    @Test
    public void deviceResultsEndingAndCurrentTaskRules() {
        // Times are relative to now because whether a task is current depends on how long it has
        // run; ctr-1 is created 20 minutes ago.
        long now = System.currentTimeMillis();
        ConfigTask t = task("ctr-1", "1", "Backup", "ctr-d1", now - 20 * 60_000L);
        t.setAllConfigResults(new ArrayList<>(Collections.singletonList(execution(7000, "ctr-d1"))));
        t.setScheduleTaskInfoId("ctr-s1");
        service.saveConfigTask(t);
        ConfigTask profileTask = task("ctr-2", "2", "Advanced Config", "ctr-d2", now);
        // configContentId ties this task to profile ctr-p1, which queryProfileCurrentTasks looks
        // up.
        profileTask.setConfigContentId("ctr-p1");
        service.saveConfigTask(profileTask);

        assertEquals("ctr-d1", service.queryConfigTaskById("ctr-1").getAllConfigResults().get(0).getConfigResults().get(0).getDeviceId());
        assertEquals(Arrays.asList("ctr-2"), ids(service.queryProfileCurrentTasks(Arrays.asList("ctr-p1"))));
        Map<String, Object> filter = new HashMap<>();
        // The device set takes tasks on either device; the window from 30 to 1 minute ago keeps
        // ctr-1 (20 minutes old) and drops ctr-2 (created now).
        filter.put("relationDeviceIds", new java.util.HashSet<>(Arrays.asList("ctr-d1", "ctr-d2")));
        filter.put("createTimeFrom", new Date(now - 30 * 60_000L));
        filter.put("createTimeTo", new Date(now - 60_000L));
        assertEquals(Arrays.asList("ctr-1"), ids(service.pageConfigTasks(filter)));
        // A null createTimeTo removes the upper bound, so both tasks match; customViewConfig false
        // does not narrow the result here.
        filter.put("createTimeTo", null);
        filter.put("customViewConfig", false);
        assertEquals(2, service.countConfigTasks(filter));
        // A null profile list yields an empty list.
        assertEquals(0, service.queryProfileCurrentTasks(null).size());
        // a backup running for 20 minutes and a partly successful task are both current
        Map<String, Object> overTime = new HashMap<>();
        overTime.put("overTime", true);
        overTime.put("taskIds", Arrays.asList("ctr-1", "ctr-2"));
        assertEquals(2, service.countConfigTasks(overTime));
        // Tasks left current by other tests may also be counted, so only a lower bound is checked.
        assertTrue(service.countCurrentTasks() >= 2);

        // ending a task closes its schedule task
        ScheduleTaskDBService scheduleTasks = bean(ScheduleTaskDBService.class);
        ScheduleTaskInfo info = new ScheduleTaskInfo();
        info.setId("ctr-s1");
        info.setStatus("1");
        // ctr-1 points at this schedule task through scheduleTaskInfoId, and it starts with status
        // "1".
        scheduleTasks.create(info);
        ConfigTask ended = service.queryConfigTaskById("ctr-1");
        ended.setStatus("3");
        // Ending the task stores its status and also sets the linked schedule task to "3".
        service.endConfigTask(ended);
        assertEquals("3", scheduleTasks.queryById("ctr-s1").getStatus());
        assertEquals("3", service.queryConfigTaskById("ctr-1").getStatus());
    }

    @Test
    public void retentionKeepsTheGivenNumberOfTasksScheduleTasksAndQuickConfigs() {
        ScheduleTaskDBService scheduleTasks = bean(ScheduleTaskDBService.class);
        QuickConfigDBService quickConfigs = bean(QuickConfigDBService.class);
        List<ConfigTask> many = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Five finished Backup tasks created at 0 to 4 ms, each with a schedule task and a
            // quick config sharing the loop index.
            many.add(task("ctk-" + i, "3", "Backup", "ctk-d", i));
            ScheduleTaskInfo info = new ScheduleTaskInfo();
            info.setId("ctk-s" + i);
            scheduleTasks.create(info);
            QuickConfig quick = new QuickConfig();
            quick.setQuickConfigId("ctk-q" + i);
            quickConfigs.saveQuickConfig(quick);
        }
        service.saveConfigTasks(many);
        // Keeping three config tasks also brings the schedule task count down to three.
        service.retainConfigTasks(3);
        // null and an empty map both count every task, so exactly three are left.
        assertEquals(3, service.countConfigTasks(null));
        assertEquals(3, scheduleTasks.countByScheduleId(null, null));
        // A second call with the same limit removes nothing more.
        service.retainConfigTasks(3);
        assertEquals(3, service.countConfigTasks(new HashMap<>()));
    }

    @Test
    public void deliveredDeviceResultDoesNotFailItsExecution() {
        service.saveConfigTask(task("ctd-1", "1", "Backup", "ctd-d1", 1000));
        ConfigTask withResults = new ConfigTask();
        withResults.setConfigTaskId("ctd-1");
        withResults.setAllConfigResults(Arrays.asList(execution(5000, "ctd-d1")));
        service.addToSetConfigTasks(Collections.singletonList(withResults), "allConfigResults");
        DeviceConfigResult delivered = new DeviceConfigResult();
        delivered.setConfigScheduleId("ctd-1");
        delivered.setExecuteTime(new Date(5000));
        delivered.setDeviceId("ctd-d1");
        delivered.setConfigSuccess(true);
        delivered.setDeliverStatus("Delivered");
        // Only the device entry is rewritten; the execution's own deliverStatus is left as
        // Delivering, as the assertion below checks.
        service.updateTaskResults(Collections.singletonList(delivered));
        SingleExecutionConfigResult execution = service.queryConfigTaskById("ctd-1").getAllConfigResults().get(0);
        assertEquals(Arrays.asList("Delivering", "Delivered"),
                Arrays.asList(execution.getDeliverStatus(), execution.getConfigResults().get(0).getDeliverStatus()));
    }
}
