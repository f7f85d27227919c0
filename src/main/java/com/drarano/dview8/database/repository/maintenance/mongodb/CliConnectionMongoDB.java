/*
 * Implements CLI connection storage on the shared MongoDB persistence base and is registered as a
 * Spring service. Save, update, delete and id lookup each call one inherited helper, and update
 * and delete return that helper's int result. Only the user query builds its own MongoDB Query and
 * runs it through the inherited template.
 */
package com.drarano.dview8.database.repository.maintenance.mongodb;

import com.drarano.dview8.common.model.maintenance.CliConnection;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.maintenance.CliConnectionPersistence;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class CliConnectionMongoDB extends DViewPersistenceMongoDB<CliConnection, String>
    implements CliConnectionPersistence {
  @Override
  public void saveCliConnections(List<CliConnection> cliConnectionList) {
    super.batchInsert(cliConnectionList);
  }

  @Override
  public int updateCliConnections(List<CliConnection> cliConnectionList) {
    return super.batchUpdateById(cliConnectionList);
  }

  @Override
  public int deleteCliConnections(List<String> cliIdList) {
    return super.deleteAll(cliIdList);
  }

  @Override
  public List<CliConnection> queryByUserId(String userId) {
    Query query = new Query();
    // When Utils.isEmpty reports userId as empty, no criterion is added, so the find covers every
    // stored connection rather than none.
    if (!Utils.isEmpty(userId)) {
      query.addCriteria(Criteria.where("userId").is(userId));
    }
    // The sort is applied whether or not a user filter was added.
    query.with(new Sort(Sort.Direction.DESC, "_id"));
    return super.getMongoTemplate().find(query, CliConnection.class);
  }

  @Override
  public CliConnection queryById(String id) {
    return super.selectById(id);
  }
}
