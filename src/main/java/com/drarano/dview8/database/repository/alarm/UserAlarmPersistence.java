package com.drarano.dview8.database.repository.alarm;

import com.drarano.dview8.common.model.alarm.UserAlarm;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Entries are keyed by user id and alarm id. countByIsRead and selectByPage also filter on a read
 * flag.
 */
public interface UserAlarmPersistence {
    /**
     * 插入一用户告警记录
     *
     * @param userAlarm 要插入的用户告警
     * @return 返回插入成功的用户告警
     */
    UserAlarm insert(UserAlarm userAlarm);

    /**
     * 批量插入用户告警
     *
     * @param userAlarms 要插入的用户告警
     * @return 返回插入成功的用户告警
     */
    List<UserAlarm> batchInsert(List<UserAlarm> userAlarms);

    /**
     * 删除一用户告警
     *
     * @param id 标识
     * @return 已删除的用户告警，如果用户告警不存在则返回null
     */
    UserAlarm deleteById(String id);

    /**
     * 删除匹配id的用户告警
     *
     * @param ids 标识
     * @return 用户告警匹配数量
     */
    int deleteAll(List<String> ids);

    /**
     * 更新用户告警中包含在用户告警对象中的字段
     *
     * @param userAlarm 用户告警对象
     * @return 更新结果对象
     */

    UserAlarm updateById(UserAlarm userAlarm);

    /**
     * 根据id，更新用户告警中包含在用户告警对象中的字段
     *
     * @param userAlarms 用户告警对象
     * @return 更新数量
     */
    int batchMapUpdateById(List<Map<String, Object>> userAlarms);


    /**
     * 查找匹配标识的用户告警
     *
     * @param id 标识
     * @return 匹配标识的用户告警
     */
    UserAlarm selectById(String id);

    /**
     * 批量查找匹配标识的用户告警
     *
     * @param ids id集合
     * @return 匹配标识的用户告警
     */
    List<UserAlarm> selectAllByIds(List<String> ids);

    /**
     * 查找所有的用户告警
     *
     * @return 用户告警
     */
    List<UserAlarm> selectAll();

    /**
     * 计算用户告警的数量
     *
     * @return 用户告警的数量
     */
    long count();

    /**
     * 查找匹配用户id的的用户告警
     *
     * @param userId 用户id
     * @return 匹配用户id的用户告警
     */
    List<UserAlarm> selectUserAlarmByUserId(String userId);

    /**
     * Both Date parameters are objects, so callers can pass null for either one.
     */
    List<UserAlarm> selectAlarmIdByUserId(String userId, Date time, Date endtime);

    /**
     * This returns nothing, so callers cannot learn how many entries were removed.
     */
    void deleteAllByTime(Date time);

    List<UserAlarm> selectUserAlarmByAlarmId(String alarmId);

    /**
     * This also returns void, so there is no removed count to check afterwards.
     */
    void deleteByUpdateTime(Date updateTime);

    void deleteByAlarmIds(List<String> alarm);

    void deleteByUserId(String userId, String alarmId);

    /**
     * 根据条件计算已读或未读的用户告警的数量
     *
     * @param userId 用户id
     * @param isRead 是否已读
     * @return 匹配条件的用户告警数量
     */
    Long countByIsRead(String userId, Boolean isRead);

    /**
     * 根据条件查找匹配用户id的用户告警
     *
     * @param userId 用户id
     * @param isRead 是否已读
     * @param page   分页
     * @return 用户告警
     */
    List<UserAlarm> selectByPage(String userId, Boolean isRead, Integer page, Integer pageSize, Map<String, String> sorts);

    /**
     * This returns void, so a caller that needs to confirm the change must query again, for
     * example with countByIsRead.
     */
    void readUserAlarm(String userId, String alarmId);

    List<String> selectUserIdByAlarmId(String alarmId);

    List<String> selectAlarmIds(String userId, Boolean isRead);
}
