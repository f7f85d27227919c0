/*
 * Contract for stored trap forwarding entries: bulk creation, bulk and single updates, lookup by
 * id, by destination port and host or in full, and deletion by one id or many.
 */
package com.drarano.dview8.database.service.settings;

import com.drarano.dview8.common.model.basic.ForwardTrap;

import java.util.List;

public interface ForwardTrapDBService {

    void createForwardTraps(List<ForwardTrap> forwardTraps);

    void updateForwardTraps(List<ForwardTrap> forwardTraps);

    void updateForwardTrap(ForwardTrap forwardTrap);

    ForwardTrap queryForwardTrapById(String forwardTrapId);

    void deleteForwardTraps(List<String> forwardTrapIds);
    
    List<ForwardTrap> queryAll();

    List<ForwardTrap> queryAllByPortAndHost(ForwardTrap forwardTrap);

    void deleteForwardTrapById(String forwardTrapId);

}
