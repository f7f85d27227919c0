/*
 * Spring service for trap forwarding that works like the syslog forwarding service: each call is
 * checked and then handed to ForwardTrapPersistence. Void methods do nothing on null or empty
 * arguments, and lookups return null for arguments they cannot use, so neither reports the
 * rejected input.
 */
package com.drarano.dview8.database.service.settings.impl;

import com.drarano.dview8.common.model.basic.ForwardTrap;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.settings.ForwardTrapPersistence;
import com.drarano.dview8.database.service.settings.ForwardTrapDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ForwardTrapDBServiceImpl implements ForwardTrapDBService {

    @Autowired
    private ForwardTrapPersistence forwardTrapPersistence;

    @Override
    public void createForwardTraps(List<ForwardTrap> forwardTraps) {
        // A list that Utils.isEmpty rejects skips the insert, so the persistence layer is never
        // called and no exception is raised.
        if (!Utils.isEmpty(forwardTraps)) {
            forwardTrapPersistence.insertForwardTraps(forwardTraps);
        }
    }

    @Override
    public void updateForwardTraps(List<ForwardTrap> forwardTraps) {
        if (!Utils.isEmpty(forwardTraps)) {
            forwardTrapPersistence.updateForwardTraps(forwardTraps);
        }
    }

    @Override
    public ForwardTrap queryForwardTrapById(String forwardTrapId) {

        // This guard tests only for null, whereas deleteForwardTrapById uses Utils.isEmpty, so ids
        // that the delete ignores can still be looked up here.
        if (forwardTrapId == null) {
            return null;
        }

        return forwardTrapPersistence.selectForwardTrapById(forwardTrapId);
    }

    @Override
    public List<ForwardTrap> queryAll() {
        return forwardTrapPersistence.queryAll();
    }

    @Override
    public void deleteForwardTrapById(String forwardTrapId) {
        if (!Utils.isEmpty(forwardTrapId)) {
            forwardTrapPersistence.deleteForwardTrapById(forwardTrapId);
        }

    }

    @Override
    public void updateForwardTrap(ForwardTrap forwardTrap) {

        if (forwardTrap != null) {
            forwardTrapPersistence.updateForwardTrap(forwardTrap);
        }

    }
    @Override
    public List<ForwardTrap> queryAllByPortAndHost(ForwardTrap forwardTrap) {

        if (forwardTrap == null) {
            return null;
        }

        // Null comes back when neither destination port nor host is set. One set field is enough,
        // so a trap with a host and no port is still passed to the persistence query.
        if (forwardTrap.getDestinationPort() == null && forwardTrap.getDestinationHost() == null) {
            return null;
        }

        return forwardTrapPersistence.queryAllByPortAndHost(forwardTrap);

    }

    @Override
    public void deleteForwardTraps(List<String> forwardTrapIds) {

        if (!Utils.isEmpty(forwardTrapIds)) {
            forwardTrapPersistence.deleteForwardTraps(forwardTrapIds);
        }

    }

}
