/*
 * Declares storage operations for CreditNetwork records, keyed by record id, creditId or
 * networkId, together with batch insert and update and removal of migration data;
 * CreditNetworkMongoDB implements it over MongoDB.
 */
package com.drarano.dview8.database.repository.credit;

import com.drarano.dview8.common.model.credit.CreditNetwork;

import java.util.List;

public interface CreditNetworkPersistence {
    
    CreditNetwork selectCreditNetworkById(String id);

    void insertCreditNetwork(List<CreditNetwork> creditNetworks);

    List<CreditNetwork> selectCreditNetworkByCreditId(String creditId);

    void deleteCreditNetwork(String networkId);

    void updateCreditNetworks(List<CreditNetwork> creditNetworks);

    List<CreditNetwork> selectByNetworkId(String networkId);

    void deleteCreditNetworkById(String id);

    void deleteByNetworkIds(List<String> networkIds);

    void removeMigrationData();

    List<CreditNetwork> queryByCreditIds(List<String> ids);

    /**
     * The MongoDB implementation compares the int i with the type field.
     */
    void deleteByNetworkIdAndType(String networkId, int i);

    List<CreditNetwork> queryByNetworkIdAndType(String networkId, int i);
}
