/*
 * Stores and queries running-process records through one injected RunProcessPersistence. The paged
 * query defaults to page 1 with 10 rows in ascending processIndex order, and the unpaged query
 * defaults to createTime descending. pageCount takes the same parameter map with no defaults, so a
 * page and its total match only if both receive the same map. The top-N lookup returns null for an
 * empty device list, and inserts and deletes return empty input or 0 without a repository call.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.RunProcess;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.RunProcessPersistence;
import com.drarano.dview8.database.service.monitor.RunProcessDBService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RunProcessDBServiceImpl implements RunProcessDBService {

    @Autowired
    private RunProcessPersistence runProcessPersistence;

    @Override
    public RunProcess add(RunProcess runProcess) {
        if (runProcess == null) {
            return runProcess;
        }
        return runProcessPersistence.insert(runProcess);
    }

    @Override
    public List<RunProcess> adds(List<RunProcess> runProcesses) {
        if (Utils.isEmpty(runProcesses)) {
            return runProcesses;
        }
        return runProcessPersistence.batchInsert(runProcesses);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return runProcessPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<RunProcess> pageProcess(Map<String, Object> parameterMap, Integer pageNo, Integer pageSize,
        Map<String, String> order) {
        // For example, pageNo null and pageSize 0 become page 1 of 10 rows.
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        // A new map replaces a null or empty order and leaves the caller's own map unmodified. A
        // non-empty order is forwarded as given.
        if (Utils.isEmpty(order)) {
            order = new LinkedMap<>();
            // 默认按序号升序排序
            order.put("processIndex", "ASC");
        }
        return runProcessPersistence.pageProcess(parameterMap, pageNo, pageSize, order);
    }

    @Override
    public Long pageCount(Map<String, Object> parameterMap) {
        return runProcessPersistence.pageCount(parameterMap);
    }

    @Override
    public List<RunProcess> queryMonitorTopN(List<String> deviceIds, String field, Date start, Date end,
        Boolean isDesc) {
        // field and isDesc are forwarded unchecked; only an empty device list stops the query.
        if (Utils.isEmpty(deviceIds)) {
            return null;
        }
        return runProcessPersistence.selectMonitorTopN(deviceIds, field, start, end, isDesc);
    }

    @Override
    public List<RunProcess> queryProcess(Map<String, Object> parameterMap, Map<String, String> order) {
        if (Utils.isEmpty(order)) {
            // Without an explicit order, the newest records by createTime come first.
            order = new LinkedMap<>();
            order.put("createTime", "DESC");
        }
        return runProcessPersistence.queryProcess(parameterMap, order);
    }

    @Override
    public void dropData() {
        runProcessPersistence.dropData();
    }
}
