/*
 * Exercises the task and failure-task DB services. Tasks are built with create times counted back
 * from the current clock, so the time-window queries (15 minutes, the 120-minute purge) can be
 * checked against fixed offsets. The first test covers batch adds, id lookups, status changes and
 * partial updates. The second covers queries by status, type, probe, time and handler, plus
 * purging. The third moves tasks into failure records, with and without a duplicate check, and
 * checks how handled counts decide which ones are redone.
 */
package com.drarano.dview8.database.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import com.drarano.dview8.common.model.task.FailureTask;
import com.drarano.dview8.common.model.task.Task;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.task.FailureTaskDBService;
import com.drarano.dview8.database.service.task.TaskDBService;

public class TaskDBServiceTest extends DataServerTestBase {

    /**
     * One minute in milliseconds.
     */
    private static final long MIN = 60_000L;

    /**
     * createdAgo is subtracted from the current time. Update time equals create time, and
     * businessId equals probeId.
     */
    private static Task task(String id, String type, String status, String probeId, long createdAgo) {
        Task t = new Task();
        t.setTaskId(id);
        t.setTaskType(type);
        t.setTaskStatus(status);
        t.setProbeId(probeId);
        t.setBusinessId(probeId);
        t.setCreateTime(new Date(System.currentTimeMillis() - createdAgo));
        t.setUpdateTime(t.getCreateTime());
        return t;
    }

    /**
     * Collected into a sorted set, so the assertions do not depend on result order.
     */
    private static Set<String> ids(List<Task> tasks) {
        Set<String> ids = new TreeSet<>();
        tasks.forEach(t -> ids.add(t.getTaskId()));
        return ids;
    }

    @Test
    public void tasksAreStoredUpdatedAndRemoved() throws Exception {
        TaskDBService service = bean(TaskDBService.class);
        // tk-1 was created 3 min ago, tk-2 2 min ago and tk-3 1 min ago. The first two share type
        // "backup" and business id tk-p.
        service.addTasks(Arrays.asList(task("tk-1", "backup", "0", "tk-p", 3 * MIN),
                task("tk-2", "backup", "0", "tk-p", 2 * MIN), task("tk-3", "scan", "0", "tk-p", MIN)));
        service.addTasks(Collections.emptyList());

        assertEquals(new TreeSet<>(Arrays.asList("tk-1", "tk-2")),
                ids(service.queryBytaskIds(Arrays.asList("tk-1", "tk-2", "tk-none"))));
        // An empty id list gives null.
        assertNull(service.queryBytaskIds(Collections.emptyList()));
        // queryByTypeAndBusinessId returns the oldest match, tk-1, while queryLast returns the
        // newest, tk-2.
        assertEquals("tk-1", service.queryByTypeAndBusinessId("backup", "tk-p").getTaskId());
        assertEquals("tk-2", service.queryLastByTypeAndBusinessId("backup", "tk-p").getTaskId());

        service.batchModifyTaskStatus(Arrays.asList("tk-1", "tk-2"), "1");
        // An empty status is not written, so tk-3 keeps "0".
        service.modifyTaskStatus("tk-3", "");
        assertEquals(Arrays.asList("1", "1", "0"), Arrays.asList(service.queryTaskById("tk-1").getTaskStatus(),
                service.queryTaskById("tk-2").getTaskStatus(), service.queryTaskById("tk-3").getTaskStatus()));

        Task change = new Task();
        change.setResult("done");
        change.setErrorCode(7);
        // Only the fields set on change are written, so result and errorCode change while type and
        // status keep their values. The return value is 1 for a change.
        assertEquals(1L, service.modifyNonEmptyAttrById("tk-3", change));
        // An empty id returns -1 without writing.
        assertEquals(-1L, service.modifyNonEmptyAttrById("", change));
        Task stored = service.queryTaskById("tk-3");
        assertEquals(Arrays.asList("done", "scan", "0"),
                Arrays.asList(stored.getResult(), stored.getTaskType(), stored.getTaskStatus()));
        assertEquals(Integer.valueOf(7), stored.getErrorCode());

        service.removeTaskById("tk-3");
        // An empty id removes nothing.
        service.removeTaskById("");
        assertNull(service.queryTaskById("tk-3"));
    }

    @Test
    public void taskQueriesByStatusTypeTimeAndHandler() throws Exception {
        TaskDBService service = bean(TaskDBService.class);
        String st = "tq-status";
        // tq-1 was created 1 min ago, tq-2 2 min, tq-3 30 min and tq-4 200 min. All four share one
        // status.
        service.addTasks(Arrays.asList(task("tq-1", "probe_heart", st, "tq-p", MIN),
                task("tq-2", "alarm", st, "tq-p", 2 * MIN), task("tq-3", "backup", st, "tq-p", 30 * MIN),
                task("tq-4", "probe_heart", st, "tq-p", 200 * MIN)));

        assertEquals(new TreeSet<>(Arrays.asList("tq-1", "tq-4")),
                ids(service.queryByStatusAndTypes(st, Collections.singletonList("probe_heart"), true)));
        assertEquals(new TreeSet<>(Arrays.asList("tq-2", "tq-3")),
                ids(service.queryByStatusAndTypes(st, Collections.singletonList("probe_heart"), false)));
        // only tasks created within the last 15 minutes
        assertEquals(new TreeSet<>(Arrays.asList("tq-1", "tq-2")), ids(service.queryByStatusAndProbeId(st, "tq-p", null)));
        // An empty probe id gives null.
        assertNull(service.queryByStatusAndProbeId(st, "", null));
        // oldest update after (date - 15 min), alarm types kept or left out
        Date now = new Date();
        List<String> alarmTypes = Collections.singletonList("alarm");
        // With alarm types kept, the oldest in the window is tq-2 (2 min). Without them it is tq-1
        // (1 min), and tq-3 at 30 min lies outside the window.
        assertEquals("tq-2", service.queryTaskByStatusAndProbeIdAndDate(st, "tq-p", now, alarmTypes, true).getTaskId());
        assertEquals("tq-1", service.queryTaskByStatusAndProbeIdAndDate(st, "tq-p", now, alarmTypes, false).getTaskId());
        // A null date gives null.
        assertNull(service.queryTaskByStatusAndProbeIdAndDate(st, "tq-p", null, alarmTypes, false));

        // a handler added to several tasks is left out of the conditions query for all of them
        service.addHandler(Arrays.asList("tq-1", "tq-2"), "tq-h");
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("taskStatus", Collections.singletonList(st));
        conditions.put("handlerId", "tq-h");
        assertEquals(Collections.emptySet(), ids(service.queryByConditions(conditions)));
        conditions.put("handlerId", "tq-other");
        assertEquals(new TreeSet<>(Arrays.asList("tq-1", "tq-2")), ids(service.queryByConditions(conditions)));
        // Empty conditions give null rather than every task.
        assertNull(service.queryByConditions(new HashMap<>()));
        // The handler is stored in the task's handlerIds list.
        assertEquals(new ArrayList<>(Arrays.asList("tq-h")), service.queryTaskById("tq-2").getHandlerIds());

        // removes tasks of the status created more than 120 minutes before the given time
        service.removeTaskByOneDayAndStatus(now, st);
        // tq-4, created 200 min ago, is removed. tq-3, at 30 min, stays.
        assertEquals(new TreeSet<>(Arrays.asList("tq-1", "tq-2", "tq-3")), ids(service.queryByStatus(st)));
        // An empty status gives null.
        assertNull(service.queryByStatus(""));

        service.modifyByProbeIdAndType("tq-p", "ignored");
        // After this call tq-1, tq-p's only remaining probe_heart task, no longer carries the
        // status, while tq-2 and tq-3 do.
        assertEquals(new TreeSet<>(Arrays.asList("tq-2", "tq-3")), ids(service.queryByStatus(st)));
    }

    @Test
    public void failedTasksAreKeptAndRetried() {
        FailureTaskDBService service = bean(FailureTaskDBService.class);
        Task first = task("ft-1", "backup", "3", "ft-p", 0);
        first.setErrorMessage("timeout");
        // "export" becomes the failure record's type, and the task's error message becomes its
        // errorMsg.
        service.moveTask2FailureTask(first, "export");
        Task second = task("ft-2", "backup", "3", "ft-p", 0);
        assertTrue(service.moveTask2FailureTaskWithCheck(second, "export"));
        // The same unchanged task is refused a second time, with false.
        assertFalse(service.moveTask2FailureTaskWithCheck(second, "export"));
        // a changed task gets its own failure record
        second.setTaskStatus("4");
        assertTrue(service.moveTask2FailureTaskWithCheck(second, "export"));

        FailureTask stored = service.queryFailureTaskByTaskId("ft-1").get(0);
        // The failure record holds the error message and type, along with a copy of the task.
        assertEquals(Arrays.asList("timeout", "export", "ft-1"),
                Arrays.asList(stored.getErrorMsg(), stored.getType(), stored.getTask().getTaskId()));
        // The stored task copy carries no error message; it lives only on the failure record.
        assertNull(stored.getTask().getErrorMessage());
        // ft-2 has two records: the first checked move and the one made after its status changed.
        assertEquals(2, service.queryFailureTaskByTaskId("ft-2").size());
        // An empty task id gives null.
        assertNull(service.queryFailureTaskByTaskId(""));

        service.modifyHandledTimesById(stored.getId(), 5);
        // A negative count does not overwrite the stored value, which stays 5 as checked below.
        service.modifyHandledTimesById(stored.getId(), -1);
        Set<String> redo = new TreeSet<>();
        // ft-1, handled 5 times, is left out at limit 5, while ft-2, whose count was never set, is
        // returned.
        service.queryRedoTasks(5).forEach(f -> redo.add(f.getTask().getTaskId()));
        assertTrue(redo.contains("ft-2"));
        assertFalse(redo.contains("ft-1"));
        assertEquals(Integer.valueOf(5), service.queryFailureTaskByTaskId("ft-1").get(0).getHandledTimes());
        // A null limit gives an empty list.
        assertTrue(service.queryRedoTasks(null).isEmpty());
    }
}
