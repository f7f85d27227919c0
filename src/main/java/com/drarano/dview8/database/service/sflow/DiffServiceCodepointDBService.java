package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.model.sflow.DiffServiceCodepoint;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Persistence contract for DSCP entries. likeCount takes the same params filter as queryDSCPByPage
 * and returns a boxed Integer, where several sibling services return Long.
 * createDiffServiceCodepoints and createDscps share one signature, so a caller must pick by name.
 * queryDSCPByDscpCodeBPs takes a Set, so duplicate codes are collapsed before the call.
 */
public interface DiffServiceCodepointDBService {

    /**
     * 保存多条DSCP数据
     *
     * @param diffServiceCodepoints
     */
    void createDiffServiceCodepoints(List<DiffServiceCodepoint> diffServiceCodepoints);

    /**
     * 根据分页查询数据
     *
     * @param params
     * @param pageNo
     * @param pageSize
     * @param sorts
     * @return
     */
    List<DiffServiceCodepoint> queryDSCPByPage(DiffServiceCodepoint params, Integer pageNo, Integer pageSize, Map<String, String> sorts);

    /**
     * 计算总数
     *
     * @param params
     * @return
     */
    Integer likeCount(DiffServiceCodepoint params);

    /**
     * 查询所有的DSCP
     *
     * @return
     */
    List<DiffServiceCodepoint> queryAll();

    /**
     * 根据id查询DSCP
     *
     * @param id
     * @return
     */
    DiffServiceCodepoint queryDSCP(String id);

    /**
     * 批量删除DSCP数据
     *
     * @param ids
     */
    void removeDSCPs(List<String> ids);

    /**
     * 保存dscp
     *
     * @param dscps
     */
    void createDscps(List<DiffServiceCodepoint> dscps);

    /**
     * 更新dscp
     *
     * @param dscps
     */
    void updateDscps(List<DiffServiceCodepoint> dscps);

    /**
     * 根据条件查询DSCP数据
     *
     * @param dscpCode
     * @param name
     * @return
     */
    DiffServiceCodepoint queryDSCPByCondition(String dscpCode, String name);

    /**
     * 根据dscpCode_BP查询数据
     *
     * @param dscpCodeBPs
     * @param fileds
     * @return
     */
    List<DiffServiceCodepoint> queryDSCPByDscpCodeBPs(Set<String> dscpCodeBPs, String... fileds);
}
