package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.Software;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface SoftwarePersistence {

    /**
     * Declares storage for software records. It covers inserts, removal by device, paged and
     * unpaged reads filtered by a params map and ordered by an orderBy map, a matching count and a
     * top-N read.
     */
    Software insert(Software record);

    List<Software> batchInsert(List<Software> records);

    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * Pair with pageCount using the same params map so the page and its total agree.
     */
    List<Software> pageSoftware(Map<String, Object> params, Integer pageNo, Integer pageSize, Map<String, String> orderBy);

    List<Software> selectSoftware(Map<String, Object> params, Map<String, String> orderBy);

    Long pageCount(Map<String, Object> params);

    /**
     * Returns raw Map rows with no type arguments, so callers cast each value themselves;
     * ascending is boxed.
     */
    List<Map> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Boolean ascending);

    void dropData();
}
