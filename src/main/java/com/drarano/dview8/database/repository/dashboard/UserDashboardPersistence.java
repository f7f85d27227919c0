package com.drarano.dview8.database.repository.dashboard;

import com.drarano.dview8.common.model.monitor.UserDashboard;

import java.util.List;

/**
 * 用户仪表板数据库持久化接口
 */
public interface UserDashboardPersistence {
    
    /**
     * 创建新仪表板
     * 
     * @param document
     */
    void createUserDashboard(UserDashboard document);

    /**
     * 更新仪表板信息
     * 
     * @param user
     */
    void updateUserDashboard(UserDashboard user);
    /**批量更新
     * @param userDashboards
     * @return
     */
    int batchUpdateById(List<UserDashboard> userDashboards);

    /**
     * 删除仪表板信息
     * 
     * @param userId 仪表板ID
     */
    void deleteUserDashboard(String userId);

    /**
     * 查询单个仪表板信息
     * 
     * @param userId
     *            仪表板ID
     * @return {@link UserDashboard} 若存在则返回详细信息， 若不存在返回null
     */
    UserDashboard selectUserDashboard(String userId);

    /**
     * Returns a single dashboard even when several share the name. The MongoDB form uses findOne
     * and ignores a null or empty name.
     */
    UserDashboard selectByName(String name);
    /**
     * 查询全部UserDashboard，按更新时间倒序
     * @return
     */
    List<UserDashboard> selectAllUserDashboards();

    /**
     * 查询UserDashboard，包括userId字段不存在或为空值的记录
     * @param userId 为空 返回null
     * @return
     */
    List<UserDashboard> selectUserDashboardsByUserId(String userId);

    /**
     * The MongoDB implementation removes only dashboards whose _id starts with 000000- and ends
     * with -000000, ignoring case.
     */
    void removeMigrationData();

    /**
     * Named apart from removeMigrationData, which deletes only the matching ids.
     */
    void dropData();
    //根据设备id查询UserDashboard
    List<UserDashboard> selectByDeviceIds(List<String> deviceIds);
}
