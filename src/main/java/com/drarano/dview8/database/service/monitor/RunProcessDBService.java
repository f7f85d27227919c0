package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.RunProcess;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Declares the storage operations for RunProcess records. Reads are driven by a filter map, with a
 * paged form, an unpaged form and a count over the same map, plus a time-ranged top-N read and
 * deletion by device.
 */
public interface RunProcessDBService {

    RunProcess add(RunProcess runProcess);

    List<RunProcess> adds(List<RunProcess> runProcesses);

    long removeByDeviceIds(List<String> deviceIds);

    List<RunProcess> pageProcess(Map<String, Object> filterMap, Integer pageNum, Integer pageSize, Map<String, String> orders);

    List<RunProcess> queryProcess(Map<String, Object> filterMap, Map<String, String> orders);

    /**
     * Takes the same filter map as pageProcess and queryProcess but no paging or ordering, so its
     * count can sit beside a page of results.
     */
    Long pageCount(Map<String, Object> filterMap);

    /**
     * The filed argument is passed through as given and sits alongside the isDefaultSort flag.
     */
    List<RunProcess> queryMonitorTopN(List<String> deviceIds, String filed, Date startTime, Date endTime, Boolean isDefaultSort);

    void dropData();
}
