/*
 * Implements credit storage as a Spring service that forwards each call to one injected
 * persistence bean. Most methods check their argument first: an empty id or list, or a null
 * credit, skips the write, and the same cases make lookups return null. The paging query is the
 * one method that fills in defaults before delegating, so callers may pass null paging and sort
 * values. Its count method passes the same filters through with no defaults.
 */
package com.drarano.dview8.database.service.credit.impl;

import com.drarano.dview8.common.model.credit.Credit;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.credit.SnmpCreditPersistence;
import com.drarano.dview8.database.service.credit.SnmpCreditDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SnmpCreditDBServiceImpl implements SnmpCreditDBService
{
    @Autowired
    private SnmpCreditPersistence snmpCreditPersistence;
    
    @Override
    public void addSnmpCredits(List<Credit> snmpCredits)
    {
        if (!Utils.isEmpty(snmpCredits))
        {
            snmpCreditPersistence.insertSnmpCredits(snmpCredits);
        }
    }

    @Override
    public Credit querySnmpCreditById(String id)
    {
        if (!Utils.isEmpty(id))
        {
            return snmpCreditPersistence.selectSnmpCreditById(id);
        }
        return null;
    }

    @Override
    public void updateSnmpCredit(Credit snmpCredit)
    {
        if (snmpCredit != null)
        {
            snmpCreditPersistence.updateSnmpCredit(snmpCredit);
        }
    }

    @Override
    public void deleteSnmpCreditById(String id)
    {
        if (!Utils.isEmpty(id))
        {
            snmpCreditPersistence.deleteSnmpCreditById(id);
        }
    }

    @Override
    public List<Credit> queryAll(String userId, String ... fields)
    {
        // userId and fields go to the persistence query unchecked, so how empty values are treated
        // depends on that query.
        return snmpCreditPersistence.selectAll(userId, fields);
    }

    @Override
    public List<Credit> queryAllByName(Credit snmpCredit)
    {
        // A null credit or a null name returns null. An empty but non-null name is still sent to
        // the query, unlike queryCreditByName, which checks its name with Utils.isEmpty.
        if (snmpCredit == null)
        {
            return null;
        }
        if (snmpCredit.getName() == null)
        {
            return null;
        }
        return snmpCreditPersistence.selectAllByname(snmpCredit.getName());
    }

    @Override
    public void deleteSnmpCredits(List<String> ids)
    {
        if (!Utils.isEmpty(ids))
        {
            snmpCreditPersistence.deleteSnmpCredits(ids);
        }
    }

    @Override
    public Credit queryCreditByName(String name)
    {
        if (Utils.isEmpty(name))
        {
            return null;
        }
        return snmpCreditPersistence.selectSnmpCreditByName(name);
    }

    @Override
    public void removeMigrationData()
    {
        snmpCreditPersistence.removeMigrationData();
    }

    @Override
    public List<Credit> queryCreditByPage(String userId, String name, String type, String description,
            Boolean connectedStatus, Integer pageNo, Integer pageSize, Map<String, String> sorts)
    {
        // Missing or non-positive sizes fall back to 10, and pages are 1-based. For example,
        // pageNo 0 with pageSize null becomes page 1 with 10 rows.
        if (pageSize == null || pageSize <= 0)
        {
            pageSize = 10;
        }

        if (pageNo == null || pageNo <= 0)
        {
            pageNo = 1;
        }

        if (sorts == null || sorts.isEmpty())
        {
            // When no sorts are given, results are ordered by createTime descending, so the newest
            // come first. LinkedMap keeps keys in insertion order.
            sorts = new LinkedMap<>();
            sorts.put("createTime", "DESC");
        }
        return snmpCreditPersistence.queryCreditByPage(userId, name, type, description, connectedStatus, pageNo,
                pageSize, sorts);
    }

    @Override
    public Long countCredit(String userId, String name, String type, String description, Boolean connectedStatus)
    {
        return snmpCreditPersistence.countCredit(userId, name, type, description, connectedStatus);
    }
}
