/*
 * Implements the credit-network storage contract as a Spring service that passes each call to one
 * injected persistence bean, after checking most arguments with Utils.isEmpty first. Writes and
 * deletes do nothing, with no error, when the check finds the argument empty. The guarded queries
 * return null instead of a list in that case, so callers must check for null. The methods share no
 * state besides the persistence bean and need no particular call order.
 */
package com.drarano.dview8.database.service.credit.impl;

import com.drarano.dview8.common.model.credit.CreditNetwork;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.credit.CreditNetworkPersistence;
import com.drarano.dview8.database.service.credit.CreditNetworkDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CreditNetworkDBServiceImpl implements CreditNetworkDBService
{
    @Autowired
    private CreditNetworkPersistence creditNetworkPersistence;

    @Override
    public void addCreditNetworks(List<CreditNetwork> creatNetworkDto)
    {
        if (!Utils.isEmpty(creatNetworkDto))
        {
            creditNetworkPersistence.insertCreditNetwork(creatNetworkDto);
        }
    }

    @Override
    public List<CreditNetwork> queryCreditNetworks(String id)
    {
        if (!Utils.isEmpty(id))
        {
            // The id is looked up as a credit id, so this returns the network bindings of one
            // credit.
            return creditNetworkPersistence.selectCreditNetworkByCreditId(id);
        }
        return null;
    }

    @Override
    public void deleteByNetworkId(String networkId)
    {
        if (!Utils.isEmpty(networkId))
        {
            creditNetworkPersistence.deleteCreditNetwork(networkId);
        }
    }

    @Override
    public void updateCreditNetworks(List<CreditNetwork> creatNetworkDto)
    {
        if (!Utils.isEmpty(creatNetworkDto))
        {
            creditNetworkPersistence.updateCreditNetworks(creatNetworkDto);
        }
    }

    @Override
    public List<CreditNetwork> queryByNetworkId(String networkId)
    {
        if (!Utils.isEmpty(networkId))
        {
            return creditNetworkPersistence.selectByNetworkId(networkId);
        }
        return null;
    }

    @Override
    public void deleteById(String id)
    {
        if (!Utils.isEmpty(id))
        {
            creditNetworkPersistence.deleteCreditNetworkById(id);
        }
    }

    @Override
    public void deleteByNetworkIds(List<String> networkIds)
    {
        if (Utils.isEmpty(networkIds))
        {
            return;
        }
        creditNetworkPersistence.deleteByNetworkIds(networkIds);
    }

    @Override
    public void removeMigrationData()
    {
        creditNetworkPersistence.removeMigrationData();
    }

    @Override
    public List<CreditNetwork> queryByCreditIds(List<String> ids)
    {
        if (!Utils.isEmpty(ids))
        {
            return creditNetworkPersistence.queryByCreditIds(ids);
        }
        return null;
    }

    @Override
    public void deleteByNetworkIdAndType(String networkId, int type)
    {
        // Both conditions must hold, so a zero or negative type deletes nothing and reports no
        // error; for example, type 0 with a valid network id leaves every row in place.
        if (!Utils.isEmpty(networkId) && type > 0)
        {
            creditNetworkPersistence.deleteByNetworkIdAndType(networkId, type);
        }
    }

    @Override
    public List<CreditNetwork> queryByNetworkIdAndType(String networkId, int type)
    {
        // This lookup has no guard, unlike the others, so an empty network id or a zero type
        // reaches the persistence query unchanged, and what comes back depends on that query.
        return creditNetworkPersistence.queryByNetworkIdAndType(networkId, type);
    }
}
