/*
 * Stores one migration-statistics record per table name. It can read all records or the one for a
 * table, write a whole record by upsert, set only some progress fields, and, on a manual stop,
 * mark unfinished migrations as failed.
 */
package com.drarano.dview8.database.repository.migration;

import com.drarano.dview8.common.model.migration.MigrationStatistics;

import java.util.List;

public interface MigrationStatisticsPersistence {

    /**
     * 获取所有迁移统计数据
     *
     * @return 迁移统计数据
     */
    public List<MigrationStatistics> selectAll();


    /**
     * 根据表名查询迁移统计对象
     *
     * @param tableName 表名
     * @return 符合条件的迁移对象
     */
    public MigrationStatistics queryMigrationStatisticsByTableName(String tableName);


    /**
     * 存储迁移统计信息，如果存在针对tableName字段的值对记录进行更新，否则新增记录
     *
     * @param migrationStatistics 要存储的数据
     * @return 修改的记录数
     */
    long upsertMgrationStatistics(MigrationStatistics migrationStatistics);

    /**
     * 手动停止迁移
     */
    public void stopMigrationStatistics();

    /**
     * 按表名更新迁移统计中非空的字段
     */
    void updateMigrationSum(Integer status, String errorMsg,String tableName, Long migrationCount, Long count,Long duration);
}
