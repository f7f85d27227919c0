/*
 * Declares lookup by one id or several, batch add and update, deletion by device, and clearing of
 * stored data for Vlan8021Q records.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.Vlan8021Q;

import java.util.List;

public interface Vlan8021QDBService {

    Vlan8021Q queryVlan8021QById(String id);

    void addVlan8021Qs(List<Vlan8021Q> vlan8021QS);

    void updateVlan8021Qs(List<Vlan8021Q> vlan8021QS);

    long removeByDeviceIds(List<String> deviceIds);

    void dropData();

    List<Vlan8021Q> queryVlan8021QByIds(List<String> vlanApSSIDInfoIds);
}
