/*
 * Contract for stored syslog forwarding entries: bulk creation, bulk and single updates, lookup by
 * id, by destination port and host, or all at once, and removal by one id or by a list.
 */
package com.drarano.dview8.database.service.settings;

import com.drarano.dview8.common.model.basic.ForwardSyslog;

import java.util.List;

public interface ForwardSyslogDBService {

    void createForwardSyslogs(List<ForwardSyslog> forwardSyslogs);

    void updateForwardSyslogs(List<ForwardSyslog> forwardSyslogs);

    void updateForwardSyslog(ForwardSyslog forwardSyslog);

    ForwardSyslog queryForwardSyslogById(String forwardSyslogId);

    List<ForwardSyslog> queryAll();

    List<ForwardSyslog> queryAllByPortAndHost(ForwardSyslog forwardSyslog);

    void deleteForwardSyslogById(String forwardSyslogId);

    void deleteForwardSyslogs(List<String> forwardSyslogIds);

}
