package com.drarano.dview8.database.repository.system;

import com.drarano.dview8.common.model.system.SystemActiveInfo;

import java.util.List;

/**
 * Storage for SystemActiveInfo records. deleteById takes an orgId, not a record id.
 */
public interface SystemActiveInfoPersistence {
    /**
     * 删除所有的数据
     */
    void removeAll();

    /**
     * 插入
     *
     * @param tenantInstActiveInfo
     * @return
     */
    public SystemActiveInfo insert(SystemActiveInfo tenantInstActiveInfo);

    /**
     * 批量插入
     *
     * @param tenantInstActiveInfos systemActiveInfos
     * @return List<SystemActiveInfo>
     */
    List<SystemActiveInfo> batchInsert(List<SystemActiveInfo> tenantInstActiveInfos);

    /**
     * 通过Id删除
     *
     * @param orgId orgId
     */
    void deleteById(String orgId);

    /**
     * 更新
     *
     * @param systemActiveInfo systemActiveInfo
     * @return SystemActiveInfo
     */
    public SystemActiveInfo updateById(SystemActiveInfo systemActiveInfo);

    /**
     * 批量跟新
     *
     * @param tenantInstActiveInfos systemActiveInfos
     * @return int
     */
    int batchUpdateById(List<SystemActiveInfo> tenantInstActiveInfos);

    /**
     * 查询所有的数据
     *
     * @return List<SystemActiveInfo>
     */
    public List<SystemActiveInfo> selectAll();


    /**
     * Returns an arbitrary single record, or null when the store is empty.
     */
    SystemActiveInfo selectOne();

}
