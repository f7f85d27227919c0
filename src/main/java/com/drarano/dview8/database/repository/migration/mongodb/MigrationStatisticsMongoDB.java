/*
 * Keeps one migration-statistics record per table name in MongoDB, using the template and
 * updateMulti inherited from DViewPersistenceMongoDB. Full writes use a single-item ordered bulk
 * upsert that overwrites every tracked field, while updateMigrationSum changes only the fields it
 * is given. Both find records by tableName.
 */
package com.drarano.dview8.database.repository.migration.mongodb;

import com.drarano.dview8.common.enums.MigrationStatusEnum;
import com.drarano.dview8.common.model.migration.MigrationStatistics;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.migration.MigrationStatisticsPersistence;
import com.mongodb.bulk.BulkWriteResult;

import java.util.ArrayList;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Component;

@Component
public class MigrationStatisticsMongoDB extends DViewPersistenceMongoDB<MigrationStatistics, ObjectId> implements MigrationStatisticsPersistence {

	@Override
	public MigrationStatistics queryMigrationStatisticsByTableName(String tableName) {
		Query query = new Query();
		// With an empty table name no criteria is added, so findOne returns whichever record the
		// collection gives first rather than null.
		if(!Utils.isEmpty(tableName)) {
			query.addCriteria(Criteria.where("tableName").is(tableName));
		}
		return getMongoTemplate().findOne(query,MigrationStatistics.class);
	}

	@Override
	public long upsertMgrationStatistics(MigrationStatistics migrationStatistics) {
		long updateCnt = 0;
		// A null record writes nothing and returns zero.
		if(migrationStatistics == null) {
			return updateCnt;
		}
		List<Pair<Query,Update>> updateList = new ArrayList<>();
		BulkOperations operations = getMongoTemplate().bulkOps(BulkOperations.BulkMode.ORDERED,
				MigrationStatistics.class);
		Query query = new Query();
		// Matching on tableName with an upsert inserts a missing record and rewrites an existing
		// one in place.
		query.addCriteria(Criteria.where("tableName").is(migrationStatistics.getTableName()));
		Update update = new Update();
		// Every field is set even when its value is null, so a field left unset on the passed
		// object overwrites the stored value with null.
		update.set("tableName",migrationStatistics.getTableName());
		update.set("status", migrationStatistics.getStatus());
		update.set("migrationCount", migrationStatistics.getMigrationCount());
		update.set("sourceCount", migrationStatistics.getSourceCount());
		update.set("duration", migrationStatistics.getDuration());
		update.set("errorMsg", migrationStatistics.getErrorMsg());
		update.set("createTime", migrationStatistics.getCreateTime());
		Pair<Query,Update> updatePair = Pair.of(query, update);
		updateList.add(updatePair);

		operations.upsert(updateList);
		BulkWriteResult result = operations.execute();
		// The modified count leaves out upserted documents, so a write that inserts a new record
		// returns 0.
		updateCnt = result.getModifiedCount();
		return updateCnt;
	}

	@Override
	public void stopMigrationStatistics() {
		List<Integer> statusList = new ArrayList<>();
		statusList.add(MigrationStatusEnum.NOT_START.getValue());
		statusList.add(MigrationStatusEnum.RUN.getValue());
		Query query = new Query();
		// Records in any other status are left as they are.
		query.addCriteria(Criteria.where("status").in(statusList));
		Update update = new Update();
		update.set("status",MigrationStatusEnum.Failure.getValue());
		super.updateMulti(query,update,MigrationStatistics.class);
	}

	@Override
	public void updateMigrationSum(Integer status, String errorMsg,String tableName, Long migrationCount, Long count, Long duration) {
		Query query = new Query();
		query.addCriteria(Criteria.where("tableName").is(tableName));
		Update update = new Update();
		// A field is set only when it is given; null values, and an empty errorMsg, keep the
		// stored value.
		if (status != null){
			update.set("status", status);
		}
		if (migrationCount != null){
			update.set("migrationCount", migrationCount);
		}
		if (!Utils.isEmpty(errorMsg)){
			update.set("errorMsg", errorMsg);
		}
		if (count != null){
			// The count argument is stored as sourceCount.
			update.set("sourceCount", count);
		}
		if (duration != null){
			update.set("duration", duration);
		}
		// Every record with this table name is updated, not just the first.
		super.updateMulti(query,update,MigrationStatistics.class);
	}
}
