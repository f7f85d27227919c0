package com.drarano.dview8.database.repository.log;

import com.drarano.dview8.common.model.log.SystemLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Persistence for system logs. Paged queries take a 1-based pageNo and are meant to be paired with
 * countSystemLogsByPage using the same filters.
 */
public interface SystemLogPersistence {

    /**
     * 新增系统日志
     *
     * @param systemLog 系统日志
     */
    void insertSystemLog(SystemLog systemLog);

    /**
     * 批量新增系统日志
     *
     * @param systemLogs 系统日志列表
     */
    void insertSystemLogs(List<SystemLog> systemLogs);

    /**
     * 根据条件分页查询系统日志列表
     *
     * @param startTime   创建时间最小
     * @param endTime     创建时间最大
     * @param logType     日志级别
     * @param serverType  服务类型
     * @param networkIds  关联网络
     * @param serverIp    服务IP
     * @param pageNo      当前页码
     * @param pageSize    分页大小
     * @return 系统日志列表
     */
    List<SystemLog> selectSystemLog(Date startTime, Date endTime, String logType, String serverType, List<String> networkIds,
                                    String serverIp, Integer pageNo, Integer pageSize, Map<String, String> sortMap);

    /**
     * 按创建时间倒序，查询创建时间在startTime和endTime之间的所有日志
     *
     * @param startTime   start创建时间
     * @param endTime     end创建时间
     * @return 系统日志列表
     */
    List<SystemLog> selectSystemLog(Date startTime, Date endTime);

    /**
     * 根据条件查询符合条件记录数
     *
     * @param startTime     创建时间最小
     * @param endTime       创建时间最大
     * @param logType       日志级别
     * @param serverType    组件类型
     * @param networkIds    关联网络
     * @param serverIp      组件ip
     * @return 符合条件记录数
     */
    Long countSystemLogsByPage(Date startTime, Date endTime, String logType, String serverType, List<String> networkIds, String serverIp);
    /**
     * 保留delNum条数据，其余的全删除
     *
     * @param delNum 保留条数
     */
    void retainSyetemLogs(int delNum);

    /**
     * Rewrites the given logs, matching each by its id.
     */
    void updateSystemLogs(List<SystemLog> systemLogs);

    /**
     * Removes every system log and returns how many were removed.
     */
    long deleteAll();

    void removeSystemLogByNetworkId(String id);

    /**
     * An empty list removes nothing.
     */
    void removeSystemLogsByNetworkIds(List<String> ids);

    // 清除migration的数据
    void removeMigrationData();

}
