/*
 * Spring service that checks each syslog forwarding call and then delegates it to
 * ForwardSyslogPersistence. Write methods skip the store entirely on null or empty input instead
 * of failing. Read methods return null for arguments they cannot use. As a result, callers cannot
 * tell a skipped write from one that ran.
 */
package com.drarano.dview8.database.service.settings.impl;

import com.drarano.dview8.common.model.basic.ForwardSyslog;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.settings.ForwardSyslogPersistence;
import com.drarano.dview8.database.service.settings.ForwardSyslogDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ForwardSyslogDBServiceImpl implements ForwardSyslogDBService {

    @Autowired
    private ForwardSyslogPersistence forwardSyslogPersistence;

    @Override
    public void createForwardSyslogs(List<ForwardSyslog> forwardSyslogs) {
        // A list that Utils.isEmpty rejects makes this a no-op: no insert is issued and no error
        // is raised.
        if (!Utils.isEmpty(forwardSyslogs)) {
            forwardSyslogPersistence.insertForwardSyslogs(forwardSyslogs);
        }
    }

    @Override
    public void updateForwardSyslogs(List<ForwardSyslog> forwardSyslogs) {
        if (!Utils.isEmpty(forwardSyslogs)) {
            forwardSyslogPersistence.updateForwardSyslogs(forwardSyslogs);
        }
    }

    @Override
    public ForwardSyslog queryForwardSyslogById(String forwardSyslogId) {

        // Only null is screened here, while deleteForwardSyslogById screens with Utils.isEmpty. An
        // id that the delete would skip therefore still reaches selectForwardSyslogById.
        if (forwardSyslogId == null) {
            return null;
        }
        return forwardSyslogPersistence.selectForwardSyslogById(forwardSyslogId);
    }


    @Override
    public List<ForwardSyslog> queryAll() {
        return forwardSyslogPersistence.queryAll();

    }

    @Override
    public void deleteForwardSyslogById(String forwardSyslogId) {
        if (!Utils.isEmpty(forwardSyslogId)) {
            forwardSyslogPersistence.deleteForwardSyslogById(forwardSyslogId);
        }

    }

    @Override
    public void updateForwardSyslog(ForwardSyslog forwardSyslog) {

        if (forwardSyslog != null) {
            forwardSyslogPersistence.updateForwardSyslog(forwardSyslog);
        }

    }
    @Override
    public List<ForwardSyslog> queryAllByPortAndHost(ForwardSyslog forwardSyslog) {

        // A null filter, or a filter with neither destination port nor host, returns null instead
        // of querying. With only one of them set, for example a port given and the host null, the
        // query still runs.
        if (forwardSyslog == null) {
            return null;
        }

        if (forwardSyslog.getDestinationPort() == null && forwardSyslog.getDestinationHost() == null) {
            return null;
        }

        return forwardSyslogPersistence.queryAllByPortAndHost(forwardSyslog);

    }

    @Override
    public void deleteForwardSyslogs(List<String> forwardSyslogIds) {

        if (!Utils.isEmpty(forwardSyslogIds)) {
            forwardSyslogPersistence.deleteForwardSyslogs(forwardSyslogIds);
        }

    }

}
