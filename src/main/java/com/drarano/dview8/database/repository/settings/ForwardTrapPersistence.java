package com.drarano.dview8.database.repository.settings;

import com.drarano.dview8.common.model.basic.ForwardTrap;

import java.util.List;

/**
 * Trap forwarding rules. In the MongoDB implementation, queryAllByPortAndHost skips a null port or
 * host, and a null argument returns every rule. queryAll sorts newest updateTime first. Single
 * updates key on forwardTrapId.
 */
public interface ForwardTrapPersistence {
    /**
     * 批量插入转发轨迹
     *
     * @param forwardTrapConfigures
     */
    void insertForwardTraps(List<ForwardTrap> forwardTrapConfigures);

    /**
     * <p>
     * 获取一条转发轨迹
     * </p>
     *
     * @param forwardTrapId 转发轨迹 ID
     */
    ForwardTrap selectForwardTrapById(final String forwardTrapId);

    /**
     * <p>
     * 修改转发轨迹
     * </p>
     *
     * @param forwardTrap
     */
    void updateForwardTraps(final List<ForwardTrap> forwardTrap);

    /**
     * 修改一条转发轨迹
     *
     * @param forwardTrap
     */
    void updateForwardTrap(ForwardTrap forwardTrap);

    /**
     * <p>
     * 查询多条转发轨迹
     * </p>
     *
     * @return List<ForwardTrap>
     */
    List<ForwardTrap> queryAll();

    /**
     * <p>
     * 根据端口号和IP查询多条转发轨迹
     * </p>
     *
     * @param config 含端口号和IP地址的查询条件
     * @return List<ForwardTrap>
     */
    List<ForwardTrap> queryAllByPortAndHost(ForwardTrap config);

    /**
     * <p>
     * 删除一条转发轨迹
     * </p>
     *
     * @param forwardTrapId
     */
    void deleteForwardTrapById(String forwardTrapId);
    /**
     * <p>
     * 批量删除转发轨迹
     * </p>
     *
     * @param forwardTrapIds
     */
    void deleteForwardTraps(List<String> forwardTrapIds);
}
