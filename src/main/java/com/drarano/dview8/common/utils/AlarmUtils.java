/*
 * Maps whether a user is given to a confirmation-way code; a user id of only spaces counts as no
 * user, because Utils.isEmpty trims.
 */
package com.drarano.dview8.common.utils;

/**
 * description: 告警工具方法
 */
public class AlarmUtils {

    /**
     * How an alarm was confirmed: 0 by the system when no user is given, 1 by the given user.
     */
    public static Integer getConfirmWay(String userId) {
        return Utils.isEmpty(userId) ? 0 : 1;
    }
}
