package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.RunProcess;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Declares the storage contract for running-process records. It covers inserts, removal by device,
 * and paged or unpaged reads driven by a params map and an orderBy map. It also declares a
 * matching count and a top-N read ordered by a caller-named field.
 */
public interface RunProcessPersistence {

    RunProcess insert(RunProcess record);

    List<RunProcess> batchInsert(List<RunProcess> records);

    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * pageCount takes the same params map, so pass the same map to keep a page and its total in
     * step.
     */
    List<RunProcess> pageProcess(Map<String, Object> params, Integer pageNo, Integer pageSize, Map<String, String> orderBy);

    List<RunProcess> queryProcess(Map<String, Object> params, Map<String, String> orderBy);

    /**
     * Boxed Long result.
     */
    Long pageCount(Map<String, Object> params);

    /**
     * field names what to rank by; ascending is boxed and may be null.
     */
    List<RunProcess> selectMonitorTopN(List<String> deviceIds, String field, Date startTime, Date endTime, Boolean ascending);

    void dropData();
}
