/*
 * Passes migration statistics calls through to MigrationStatisticsPersistence, adding checks only
 * in updateMigrationSum. That update is keyed by table name, and it returns without writing when
 * the name is empty or when every value it could change is null or empty.
 */
package com.drarano.dview8.database.service.migration.impl;

import com.drarano.dview8.common.model.migration.MigrationStatistics;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.migration.MigrationStatisticsPersistence;
import com.drarano.dview8.database.service.migration.MigrationStatisticsDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MigrationStatisticsDBServiceImpl implements MigrationStatisticsDBService
{
    @Autowired
    private MigrationStatisticsPersistence migrationStatisticsPersistence;

    @Override
    public List<MigrationStatistics> queryAll()
    {
        return this.migrationStatisticsPersistence.selectAll();
    }

    @Override
    public MigrationStatistics queryMigrationStatisticsByTableName(String tableName)
    {
        return this.migrationStatisticsPersistence.queryMigrationStatisticsByTableName(tableName);
    }

    @Override
    public long upsertMgrationStatistics(MigrationStatistics migrationStatistics)
    {
        return this.migrationStatisticsPersistence.upsertMgrationStatistics(migrationStatistics);
    }

    @Override
    public void stopMigrationStatistics()
    {
        this.migrationStatisticsPersistence.stopMigrationStatistics();
    }

    @Override
    public void updateMigrationSum(Integer status, String errMsg, String tableName, Long migrationCount, Long rowCount, Long migrationDuration)
    {
        // Without a table name the update has no target, so it is skipped.
        if (Utils.isEmpty(tableName))
        {
            return;
        }
        // Example: updateMigrationSum(null, "", "t_alarm", null, null, null) returns here; giving
        // rowCount 42 alone is enough to go through, and the other null arguments are passed on
        // unchanged.
        if (status == null && migrationCount == null && Utils.isEmpty(errMsg) && rowCount == null && migrationDuration == null)
        {
            return;
        }
        this.migrationStatisticsPersistence.updateMigrationSum(status, errMsg, tableName, migrationCount, rowCount, migrationDuration);
    }
}
