/*
 * resetId tags ids so that the data stored under them can later be removed together by a single
 * regex delete.
 */
package com.drarano.dview8.common.utils;

/**
 * description: 字符串工具方法
 */
public class StringUtils {

    /**
     * Marks an id as migration data: it is wrapped as "000000-" + id + "-000000", the form the
     * removeMigrationData queries match ("^000000-.*?-000000$"). A null id stays null.
     */
    public static String resetId(String id) {
        if (id == null) {
            return null;
        }
        // For example, "a1" becomes "000000-a1-000000".
        return "000000-" + id + "-000000";
    }
}
