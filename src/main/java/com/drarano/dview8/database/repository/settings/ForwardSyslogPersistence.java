package com.drarano.dview8.database.repository.settings;

import com.drarano.dview8.common.model.basic.ForwardSyslog;

import java.util.List;

/**
 * Syslog forwarding rules. In the MongoDB implementation, queryAllByPortAndHost skips a null port
 * or host, and a null argument returns every rule. queryAll returns rules by updateTime, newest
 * first. Single updates key on forwardSyslogId.
 */
public interface ForwardSyslogPersistence {
    /**
     * 批量插入转发Syslog
     *
     * @param forwardSyslog forwardSyslog
     */
    void insertForwardSyslogs(List<ForwardSyslog> forwardSyslog);

    /**
     * <p>
     * 获取一条转发Syslog
     * </p>
     *
     * @param forwardSyslogId 转发Syslog ID
     */
    ForwardSyslog selectForwardSyslogById(final String forwardSyslogId);

    /**
     * <p>
     * 修改转发Syslog
     * </p>
     *
     * @param forwardSyslog forwardSyslog
     */
    void updateForwardSyslogs(final List<ForwardSyslog> forwardSyslog);

    /**
     * <p>
     * 修改一条转发Syslog
     * </p>
     *
     * @param forwardSyslog forwardSyslog
     */
    void updateForwardSyslog(ForwardSyslog forwardSyslog);

    /**
     * <p>
     * 根据端口号和IP查询多条转发Syslog
     * </p>
     *
     * @param forwardSyslog forwardSyslog
     * @return List<ForwardSyslog>
     */
    List<ForwardSyslog> queryAllByPortAndHost(ForwardSyslog forwardSyslog);

    /**
     * <p>
     * 查询多条转发Syslog
     * </p>
     *
     * @return List<ForwardSyslog>
     */
    List<ForwardSyslog> queryAll();

    /**
     * <p>
     * 删除一条转发Syslog
     * </p>
     *
     * @param forwardSyslogId
     */
    void deleteForwardSyslogById(String forwardSyslogId);
    /**
     * <p>
     * 批量删除转发Syslog
     * </p>
     *
     * @param forwardSyslogIds
     */
    void deleteForwardSyslogs(List<String> forwardSyslogIds);
}
