/*
 * Implements ScheduleTaskDBService as a Spring component that forwards every call to the injected
 * ScheduleTaskPersistence. The batch delete, create and update methods return without touching
 * storage when their list is empty. The two paged queries fill in page 1, size 10 and updateTime
 * descending when those arguments are missing or invalid. All other methods pass their arguments
 * through unchanged, including null or empty lists, so the persistence layer decides how to handle
 * those.
 */
package com.drarano.dview8.database.service.schedule.impl;

import com.drarano.dview8.common.model.schedule.ScheduleTaskInfo;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.schedule.ScheduleTaskPersistence;
import com.drarano.dview8.database.service.schedule.ScheduleTaskDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ScheduleTaskDBServiceImpl implements ScheduleTaskDBService {

    @Autowired
    private ScheduleTaskPersistence scheduleTaskPersistence;

    @Override
    public void create(ScheduleTaskInfo scheduleTaskInfo) {
        scheduleTaskPersistence.create(scheduleTaskInfo);
    }

    @Override
    public List<ScheduleTaskInfo> queryByScheduleId(String scheduleId, String status) {
        return scheduleTaskPersistence.queryByScheduleId(scheduleId, status);
    }

    @Override
    public long countByScheduleId(String scheduleId, String status) {
        return scheduleTaskPersistence.countByScheduleId(scheduleId, status);
    }

    @Override
    public void deleteScheduleTasks(List<String> ids) {
        // An empty id list is a no-op here, while removeScheduleTasksByBusinessIds and
        // removeScheduleTasks forward empty lists unchanged.
        if (!Utils.isEmpty(ids)) {
            scheduleTaskPersistence.deleteScheduleTasks(ids);
        }
    }

    @Override
    public void creates(List<ScheduleTaskInfo> scheduleTaskInfos) {
        // Skipping an empty batch means the persistence insert never receives an empty list
        // through this method.
        if (!Utils.isEmpty(scheduleTaskInfos)) {
            scheduleTaskPersistence.creates(scheduleTaskInfos);
        }
    }

    @Override
    public void updateScheculeTasks(List<ScheduleTaskInfo> scheduleTaskInfos, String... fields) {
        // Returns early on an empty list; the fields varargs are passed on as given, whether or
        // not they are empty.
        if (Utils.isEmpty(scheduleTaskInfos)) {
            return;
        }
        scheduleTaskPersistence.updateScheculeTasks(scheduleTaskInfos, fields);
    }

    @Override
    public void removeScheduleTasksByBusinessIds(List<String> businessIds) {
        scheduleTaskPersistence.removeScheduleTasksByBusinessIds(businessIds);
    }

    @Override
    public List<ScheduleTaskInfo> queryByIds(List<String> ids) {
        return scheduleTaskPersistence.queryByIds(ids);
    }

    @Override
    public ScheduleTaskInfo queryByBusiness(String businessId, String bussinessType) {
        return scheduleTaskPersistence.queryByBusiness(businessId, bussinessType);
    }

    @Override
    public void updateScheculeTask(ScheduleTaskInfo scheduleTaskInfo) {
        scheduleTaskPersistence.updateScheculeTask(scheduleTaskInfo);
    }

    @Override
    public List<ScheduleTaskInfo> queryAllBySpecificDate(String status) {
        return scheduleTaskPersistence.queryAllBySpecificDate(status);
    }

    @Override
    public void deleteScheduleTask(String scheduleTaskInfoId) {
        scheduleTaskPersistence.deleteScheduleTask(scheduleTaskInfoId);
    }

    @Override
    public PageUtils<ScheduleTaskInfo> pageScheduleTaskinfoByIds(List<String> ids, Integer page, Integer size, Map<String, String> sorts) {
        // The defaults apply independently: size 0 with page 3 becomes size 10 on page 3, and page
        // -1 with size 20 becomes page 1 with size 20.
        if (size == null || size <= 0) {
            size = 10;
        }
        if (page == null || page <= 0) {
            page = 1;
        }
        // LinkedMap keeps the default sort's insertion order, and a non-empty map from the caller
        // is used as is.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap();
            sorts.put("updateTime", "DESC");
        }
        return scheduleTaskPersistence.pageScheduleTaskinfoByIds(ids, page, size, sorts);
    }

    @Override
    public PageUtils<ScheduleTaskInfo> pageScheduleTaskinfoByDeviceId(String deviceId, Integer page, Integer size, Map<String, String> sorts) {
        // The defaulting is the same as in pageScheduleTaskinfoByIds; the deviceId itself is not
        // checked.
        if (size == null || size <= 0) {
            size = 10;
        }
        if (page == null || page <= 0) {
            page = 1;
        }
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap();
            sorts.put("updateTime", "DESC");
        }
        return scheduleTaskPersistence.pageScheduleTaskinfoByDeviceId(deviceId, page, size, sorts);
    }

    @Override
    public void removeScheduleTasks(int num) {
        // num is passed through without any range check.
        scheduleTaskPersistence.removeScheduleTasks(num);
    }

    @Override
    public void removeScheduleTasks(List<String> scheduleInfoIds) {
        scheduleTaskPersistence.removeScheduleTasks(scheduleInfoIds);
    }

    @Override
    public void removeScheduleTask(String businessId, String bussinessType) {
        // This method calls the two-argument persistence deleteScheduleTask, a different overload
        // from the single-id deleteScheduleTask used by deleteScheduleTask above.
        scheduleTaskPersistence.deleteScheduleTask(businessId, bussinessType);
    }

    @Override
    public List<ScheduleTaskInfo> queryAllScheduleByStatus(String status) {
        return scheduleTaskPersistence.queryAllScheduleByStatus(status);
    }

    @Override
    public ScheduleTaskInfo queryById(String scheduleTaskId) {
        return scheduleTaskPersistence.queryById(scheduleTaskId);
    }

    @Override
    public List<ScheduleTaskInfo> queryByScheduleIds(List<String> scheduleIds) {
        return scheduleTaskPersistence.queryByScheduleIds(scheduleIds);
    }

    @Override
    public void removeMigrationData() {
        scheduleTaskPersistence.removeMigrationData();
    }

    @Override
    public List<ScheduleTaskInfo> queryBy(String bussinessType, String status) {
        return scheduleTaskPersistence.queryBy(bussinessType, status);
    }

    @Override
    public void removePoeSchedules(List<String> deviceIds) {
        // Device ids are forwarded unchanged, with no empty-list guard.
        scheduleTaskPersistence.removePoeSchedules(deviceIds);
    }
}
