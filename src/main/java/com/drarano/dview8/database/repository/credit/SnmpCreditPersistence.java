/*
 * Declares storage operations for Credit records: lookup by id or name, batch insert and delete,
 * update, removal of migration data, and a filtered, paged listing whose count method takes the
 * same filters so callers can size the result pages.
 */
package com.drarano.dview8.database.repository.credit;

import com.drarano.dview8.common.model.credit.Credit;

import java.util.List;
import java.util.Map;

public interface SnmpCreditPersistence {

    Credit selectSnmpCreditById(String creditId);

    List<Credit> selectAllByname(String name);

    List<Credit> selectAll(String userId, String ... fields);

    void insertSnmpCredits(List<Credit> snmpCredits);

    void deleteSnmpCreditById(String id);

    void updateSnmpCredit(Credit snmpCredit);

    void deleteSnmpCredits(List<String> ids);

    Credit selectSnmpCreditByName(String name);

    void removeMigrationData();

    List<Credit> queryCreditByPage(String userId, String name, String authenticationType, String description, Boolean shard, Integer pageNo, Integer pageSize, Map<String, String> sorts);

    Long countCredit(String userId, String name, String authenticationType, String description, Boolean shard);
}
