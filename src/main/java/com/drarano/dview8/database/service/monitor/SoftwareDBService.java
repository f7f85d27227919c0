/*
 * Declares the storage operations for Software records: insert, filter-map driven paged and
 * unpaged reads with a matching count, a time-ranged top-N read, deletion by device, and clearing
 * of stored data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.Software;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface SoftwareDBService {

    Software add(Software software);

    List<Software> adds(List<Software> softwares);

    long removeByDeviceIds(List<String> deviceIds);

    List<Software> pageSoftware(Map<String, Object> filterMap, Integer pageNum, Integer pageSize, Map<String, String> orders);

    List<Software> querySoftware(Map<String, Object> filterMap);

    Long pageCount(Map<String, Object> filterMap);

    /**
     * Returns raw Map rows rather than Software objects.
     */
    List<Map> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Boolean isDefaultSort);

    void dropData();
}
