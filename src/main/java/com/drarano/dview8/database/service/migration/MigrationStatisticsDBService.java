/*
 * Declares access to per-table migration statistics: listing all, fetching one by table name,
 * inserting or updating a record, stopping tracking, and updating a table's status, error text,
 * counts and duration.
 */
package com.drarano.dview8.database.service.migration;

import com.drarano.dview8.common.model.migration.MigrationStatistics;

import java.util.List;

public interface MigrationStatisticsDBService
{
    List<MigrationStatistics> queryAll();

    MigrationStatistics queryMigrationStatisticsByTableName(String tableName);

    long upsertMgrationStatistics(MigrationStatistics migrationStatistics);

    void stopMigrationStatistics();

    void updateMigrationSum(Integer status, String errMsg, String tableName, Long migrationCount, Long rowCount, Long migrationDuration);
}
