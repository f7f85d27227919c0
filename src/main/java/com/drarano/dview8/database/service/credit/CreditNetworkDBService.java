/*
 * Declares the storage operations for records that bind credits to networks: batch add and update,
 * lookups by credit id, credit id list, network id or network id plus a numeric type, and deletes
 * by record id, network id or network id list.
 */
package com.drarano.dview8.database.service.credit;

import com.drarano.dview8.common.model.credit.CreditNetwork;

import java.util.List;

public interface CreditNetworkDBService
{

    void addCreditNetworks(List<CreditNetwork> creditNetworks);

    /**
     * The single id is matched as a credit id by the implementation shown, not as a network id.
     */
    List<CreditNetwork> queryCreditNetworks(String id);

    /**
     * 根据凭据ID查询绑定关系
     * @param ids
     * @return
     */
    List<CreditNetwork> queryByCreditIds(List<String> ids);

    void deleteByNetworkId(String id);

    void updateCreditNetworks(List<CreditNetwork> creditNetworks);

    List<CreditNetwork> queryByNetworkId(String id);

    void deleteById(String id);

    void deleteByNetworkIds(List<String> ids);

    void removeMigrationData();

    /**
     * 删除指定资产的指定凭据
     * @param networkId
     * @param type
     */
    void deleteByNetworkIdAndType(String networkId, int type);

    /**
     * 指定资产和凭据类型查询同属一组的凭据id与用户名
     * @param networkId
     * @param type
     */
    List<CreditNetwork> queryByNetworkIdAndType(String networkId, int type); 
}
