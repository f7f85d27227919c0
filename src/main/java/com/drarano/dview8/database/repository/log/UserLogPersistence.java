package com.drarano.dview8.database.repository.log;

import com.drarano.dview8.common.enums.OperActionTypeEnum;
import com.drarano.dview8.common.enums.OperObjectTypeEnum;
import com.drarano.dview8.common.model.log.UserLog;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Persistence for user operation logs. Each fields entry passed to buildAndCreateUserLog is a
 * "key<>value" pair stored in the log params, and entries without the separator are dropped.
 */
public interface UserLogPersistence {

    /**
     * 生成用户日志并插入数据库
     *
     * @param userId        用户ID
     * @param operObjectType  operation对象类型
     * @param operActionType  operation动作
     * @param sourceType    来源
     * @param operObjectId  operation对象ID
     * @param fields        参数
     */
    void buildAndCreateUserLog(String userId, OperObjectTypeEnum operObjectType, OperActionTypeEnum operActionType, Integer sourceType, String operObjectId, String... fields);

    /**
     * 新增用户日志
     *
     * @param userLog 用户日志
     */
    void createUserLog(UserLog userLog);

    /**
     * 根据指定条件查找对象(翻页)
     *
     * @param startTime 查询开始时间
     * @param endTime 查询结束时间
     * @param operObjectTypeEnums 对象类型
     * @param operActionType 动作类型
     * @param sourceType 来源类型
     * @param params 参数
     * @param userIds 用户id
     * @param operObjectId 操作对象id
     * @param pageNo 页数
     * @param pageSize 每页条目数
     * @param sorts 排序规则
     * @return 分页查找对象列表
     */
    List<UserLog> selectUserLogs(Date startTime, Date endTime, List<OperObjectTypeEnum> operObjectTypeEnums,
                                 OperActionTypeEnum operActionType, Integer sourceType,
                                 Map<String, String> params, List<String> userIds, String operObjectId,
                                 Integer pageNo, Integer pageSize, Map<String, String> sorts);

    /**
     * 获取符合所给条件的数据量(翻页)
     *
     * @param startTime 查询开始时间
     * @param endTime 查询结束时间
     * @param operObjectTypeEnums 对象类型
     * @param operActionType 动作类型
     * @param sourceType 来源类型
     * @param params 参数
     * @param userIds 用户Id
     * @param operObjectId 操作对象id
     * @return 数据量
     */
    Long countUserLogsByPage(Date startTime, Date endTime, List<OperObjectTypeEnum> operObjectTypeEnums,
                             OperActionTypeEnum operActionType, Integer sourceType,
                             Map<String, String> params, List<String> userIds, String operObjectId);

    // 清除migration的数据
    void removeMigrationData();

    /**
     * Inserts all given logs in one batch. Unlike createUserLog, ids and times are not filled in
     * here.
     */
    void createUserLogs(List<UserLog> logs);

    /**
     * Keeps delNum user logs and deletes the rest in batches of 1000. Nothing happens when there
     * are already delNum or fewer.
     */
    void retainUserLogs(int delNum);
}
