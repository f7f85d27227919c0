package com.drarano.dview8.database.service.credit;

import com.drarano.dview8.common.model.credit.Credit;

import java.util.List;
import java.util.Map;

/**
 * The fifth parameter of the paged query and count is named isshard here and connectedStatus in
 * SnmpCreditDBServiceImpl, which forwards it unchanged.
 */
public interface SnmpCreditDBService
{
    Credit querySnmpCreditById(String id);
    
    void addSnmpCredits(List<Credit> snmpCredits);
    
    void updateSnmpCredit(Credit snmpCredit);
    
    void deleteSnmpCreditById(String id);
    
    /**
     * Calling queryAll(userId) with no fields passes an empty array, not null.
     */
    List<Credit> queryAll(String userId, String ... fields);

    List<Credit> queryAllByName(Credit snmpCredit);
    
    void deleteSnmpCredits(List<String> ids);
    
    Credit queryCreditByName(String name);
    
    void removeMigrationData();
    
    /**
     * 分页查询 凭据信息
     * @param userId 用户id
     * @param name 名称
     * @param type 类型
     * @param description 描述
     * @param pageNo 
     * @param pageSize
     * @param sorts
     * @return
     */
    List<Credit> queryCreditByPage(String userId, String name, String type, String description, Boolean isshard,
            Integer pageNo, Integer pageSize, Map<String, String> sorts);
    
    /**
     * 统计凭证数量
     * @param userId 用户id
     * @param name 名称
     * @param type 类型
     * @return
     */
    Long countCredit(String userId, String name, String type, String description, Boolean isshard);
}
