package com.drarano.dview8.database.service.settings.impl;

import com.drarano.dview8.common.model.credit.AccountCredit;
import com.drarano.dview8.database.repository.settings.AccountCreditPersistence;
import com.drarano.dview8.database.service.settings.AccountCreditDBService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * AccountCredit Service
 * 
 */
@Service
public class AccountCreditDBServiceImpl implements AccountCreditDBService {

    /**
     * Every method here only delegates. Unlike the other settings services, no null or empty
     * checks happen, so persistence receives arguments exactly as given.
     */
    @Autowired
    private AccountCreditPersistence accountCreditPersistence;

    /**
     * checking whether the account credentials name exists.
     * 
     * @param name account credentials name
     * @param type credential type
     * @return account credentials name
     */
    @Override
    public String queryAccountCreditByName(String name, String type) {
        // The returned name serves callers as an existence check, and the type narrows the lookup.
        return accountCreditPersistence.queryAccountCreditByName(name, type);
    }

    /**
     * Add an account credentials
     * 
     * @param input account credentials
     */
    @Override
    public void addAccountCredit(AccountCredit input) {
        accountCreditPersistence.addAccountCredit(input);
    }

    /**
     * Update accounts details
     * 
     * @param input account credentials
     */
    @Override
    public void updateAccountCredits(AccountCredit input) {
        accountCreditPersistence.updateAccountCredits(input);
    }

    /**
     * Delete account credentials.
     * 
     * @param ids Array of account credentials IDs
     */
    @Override
    public void removeAccountCredits(List<String> ids) {
        accountCreditPersistence.removeAccountCredits(ids);
    }

    /**
     * Get a list of account credentials.
     * 
     * @param name account credentials name
     * @param authenticationType Certificate type
     * @param domain Domain
     * @param shard Is shared
     * @param description Credential description
     * @param userId user ID
     * @return List of account credentials.
     */
    @Override
    public List<AccountCredit> listAccountCreditsByPage(String name, String authenticationType, String domain, Boolean shard, String description,
            String userId, Integer pageNo, Integer pageSize, Map<String, String> sorts) {

        // Paging and sorting are not defaulted here, unlike ScriptDBServiceImpl. Null or
        // non-positive pageNo and pageSize go through unchanged.
        return accountCreditPersistence.listAccountCreditsByPage(name, authenticationType, domain, shard, description, userId, pageNo, pageSize, sorts);
    }

    /**
     * Account voucher quantity
     * 
     * @param name account credentials name
     * @param authenticationType Certificate type.
     * @param domain Domain.
     * @param shard Is shared.
     * @param description Credential description
     * @param userId user ID
     * @return account credentials quantity
     */
    @Override
    public long countAccountCredit(String name, String authenticationType, String domain, Boolean shard, String description, String userId) {
        // Uses the same filters as listAccountCreditsByPage without paging. A count only matches
        // the listed pages when both calls get identical filter values.
        return accountCreditPersistence.countAccountCredit(name, authenticationType, domain, shard, description, userId);
    }

    /**
     * Query credentials details based on ID.
     * 
     * @param creditId account credentials id
     * @param type credential type
     * @return account credentials
     */
    @Override
    public AccountCredit queryAccountCreditById(String creditId, String type) {
        // Neither id nor type is screened for null here, unlike the other query-by-id methods in
        // this package.
        return accountCreditPersistence.queryAccountCreditById(creditId, type);
    }

    /**
     * Get all accounts based on the authentication type.
     * 
     * @param type Certificate type.
     * @param userId user ID
     * @param fields fields to query
     * @return Account credential list
     */
    @Override
    public List<AccountCredit> listAccountCredits(String type, String userId, String... fields) {
        // Calling without fields passes an empty array to persistence.
        return accountCreditPersistence.listAccountCredits(type, userId, fields);
    }

}
