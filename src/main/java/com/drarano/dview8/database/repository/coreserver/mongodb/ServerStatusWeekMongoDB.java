/*
 * Reads and purges ServerStatusWeek documents in MongoDB through the template inherited from
 * DViewPersistenceMongoDB. One query returns a server's samples inside a time window in
 * chronological order, and the other deletes documents whose serverId fits a fixed pattern.
 */
package com.drarano.dview8.database.repository.coreserver.mongodb;

import com.drarano.dview8.common.model.monitor.ServerStatusWeek;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.coreserver.ServerStatusWeekPersistence;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ServerStatusWeekMongoDB extends DViewPersistenceMongoDB<ServerStatusWeek,String> implements ServerStatusWeekPersistence {

    @Override
    public List<ServerStatusWeek> queryServerStatusOneWeekById(String serverId, Date startTime, Date endTime) {
        Query query = new Query();
        query.addCriteria(Criteria.where("serverId").is(serverId));
        // Both bounds are exclusive, so a sample stamped exactly at startTime or at endTime is
        // left out.
        query.addCriteria(Criteria.where("createTime").gt(startTime).lt(endTime));
        query.with(new Sort(Sort.Direction.ASC, "createTime"));
        return getMongoTemplate().find(query, ServerStatusWeek.class);
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // The pattern is tested on serverId rather than _id, and the i flag makes letter case
        // irrelevant.
        query.addCriteria(Criteria.where("serverId").regex("^000000-.*?-000000$","i"));
        getMongoTemplate().remove(query, ServerStatusWeek.class);
    }
}
