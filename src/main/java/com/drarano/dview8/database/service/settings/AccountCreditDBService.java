package com.drarano.dview8.database.service.settings;

import com.drarano.dview8.common.model.credit.AccountCredit;

import java.util.List;
import java.util.Map;

/**
 * AccountCredit Service
 * 
 */
public interface AccountCreditDBService {

    /**
     * querying whether the account credentials exists.
     * 
     * @param name account credentials name
     * @param type credential type
     * @return account credentials name
     */
    String queryAccountCreditByName(String name, String type);

    /**
     * Add an account credentials
     * 
     * @param input account credentials
     */
    void addAccountCredit(AccountCredit input);

    /**
     * Update accounts details
     * 
     * @param input account credentials
     */
    void updateAccountCredits(AccountCredit input);

    /**
     * Delete account credentials.
     * 
     * @param ids Array of account credentials IDs
     */
    void removeAccountCredits(List<String> ids);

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
    List<AccountCredit> listAccountCreditsByPage(String name, String authenticationType, String domain, Boolean shard,
            String description, String userId, Integer pageNo, Integer pageSize, Map<String, String> sorts);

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
    long countAccountCredit(String name, String authenticationType, String domain, Boolean shard, String description,
            String userId);

    /**
     * Query credentials details based on ID.
     * 
     * @param creditId account credentials id
     * @param type credential type
     * @return account credentials
     */
    AccountCredit queryAccountCreditById(String creditId, String type);

    /**
     * Get all accounts based on the authentication type.
     * 
     * @param type Certificate type.
     * @param userId user ID
     * @param fields fields to query
     * @return Account credential list
     */
    List<AccountCredit> listAccountCredits(String type, String userId, String... fields);

}
