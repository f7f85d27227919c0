/*
 * Declares storage for Vlan8021Q records. It covers lookup by one id or a list of ids, and bulk
 * add and update of lists. It also has removal by device ids returning a long, and dropData.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.Vlan8021Q;

import java.util.List;

public interface Vlan8021QPersistence  {

    Vlan8021Q queryVlan8021QById(String id);

    void addVlan8021Qs(List<Vlan8021Q> vlan8021QS);

    void updateVlan8021Qs(List<Vlan8021Q> list);

    long removeByDeviceIds(List<String> list);

    void dropData();

    List<Vlan8021Q> queryVlan8021QByIds(List<String> list);

}
