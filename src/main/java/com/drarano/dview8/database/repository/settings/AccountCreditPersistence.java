package com.drarano.dview8.database.repository.settings;

import com.drarano.dview8.common.model.credit.AccountCredit;

import java.util.List;
import java.util.Map;

/**
 *  认证资料管理数据库管理类
 */

public interface AccountCreditPersistence {

    /**
     * 根据名称查询认证资料ID
     * @param name 名称
     * @param type 认证类型
     */
    String queryAccountCreditByName(String name, String type);

    /**
     * 新增认证资料
     * @param accountCredit 认证资料对象
     */
    void addAccountCredit(AccountCredit accountCredit);

    /**
     * 修改认证资料
     * @param accountCredit 修改请求体认证资料对象
     */
    void updateAccountCredits(AccountCredit accountCredit);

    /**
     * 删除多个认证资料
     * @param accountCreditIds 认证资料IDs
     */
    void removeAccountCredits(List<String> accountCreditIds);

    /**
     * 多条件查询认证资料列表
     * @param name          名称
     * @param type          认证类型，all：查询全部，默认为全部
     * @param domain        域名
     * @param share         是否共享
     * @param description   描述
     * @param userId        租户ID
     * @param pageNo        页码
     * @param pageSize      每页显示数量
     */
    List<AccountCredit> listAccountCreditsByPage(String name, String type, String domain, Boolean share, String description,
                                                String userId, Integer pageNo, Integer pageSize, Map<String, String> sorts);

    /**
     * 多条件查询认证资料总数
     * @param name          名称
     * @param type          认证类型，all：查询全部，默认为全部
     * @param domain        域名
     * @param share         是否共享
     * @param description   描述
     * @param userId        租户ID
     */
    long countAccountCredit(String name, String type, String domain, Boolean share, String description, String userId);

    /**
     * 根据Id查询认证资料
     * @param creditId  认证资料Id
     * @param type      认证类型
     */
    AccountCredit queryAccountCreditById(String creditId, String type);

    /**
     * Lists credentials of exactly this type for a user. Entries owned by PublicID are included
     * for any userId. A null or empty type or userId drops that filter. Non-blank field names,
     * when given, limit which fields are loaded; otherwise every field is loaded. This exact type
     * match differs from the substring match in the paged query.
     */
    List<AccountCredit> listAccountCredits(String type, String userId, String... fields);


}
