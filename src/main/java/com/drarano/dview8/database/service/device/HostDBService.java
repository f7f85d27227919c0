/*
 * Declares paged queries for running processes and for software. Each list query takes a parameter
 * map, a page number, a page size and a sort map, and its count method takes the same parameter
 * map to give the total.
 */
package com.drarano.dview8.database.service.device;

import com.drarano.dview8.common.model.monitor.RunProcess;
import com.drarano.dview8.common.model.monitor.Software;

import java.util.List;
import java.util.Map;

public interface HostDBService
{
    List<RunProcess> pageProcess(Map<String, Object> params, Integer pageNo, Integer pageSize,
            Map<String, String> sorts);

    Long pageProcessCount(Map<String, Object> params);

    List<Software> pageSoftware(Map<String, Object> params, Integer pageNo, Integer pageSize,
            Map<String, String> sorts);

    Long pageSoftwareCount(Map<String, Object> params);
}
