/*
 * Spring service storing syslog forwarding rules in MongoDB. Insert, read, update and delete by id
 * go through the shared base class, while the host/port lookup and the full listing query its
 * MongoTemplate.
 */
package com.drarano.dview8.database.repository.settings.mongodb;

import com.drarano.dview8.common.model.basic.ForwardSyslog;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.settings.ForwardSyslogPersistence;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class ForwardSyslogMongoDB extends DViewPersistenceMongoDB<ForwardSyslog,String> implements ForwardSyslogPersistence {

    @Override
    public void insertForwardSyslogs(List<ForwardSyslog> forwardSyslogs) {
        super.batchInsert(forwardSyslogs);
    }

    @Override
    public ForwardSyslog selectForwardSyslogById(String forwardSyslogId) {
        return super.selectById(forwardSyslogId);

    }

    @Override
    public void updateForwardSyslogs(List<ForwardSyslog> forwardSyslog) {
        super.batchUpdateById(forwardSyslog);
    }

    @Override
    public void updateForwardSyslog(ForwardSyslog forwardSyslog) {
        // The single update writes every bean field, as a map, to the record named by
        // getForwardSyslogId, so that id must be set.
        Map<String, Object> map = super.bean2Map(forwardSyslog);
        super.updateById(forwardSyslog.getForwardSyslogId(), map);
    }

    @Override
    public List<ForwardSyslog> queryAllByPortAndHost(ForwardSyslog forwardSyslog) {
        // A null argument, or a null port or host, drops that condition, and a null argument
        // returns every rule. With both set, a rule must match port and host together, e.g. port
        // 514 on one host.
        Query query = new Query();
        if (forwardSyslog != null){
            if (forwardSyslog.getDestinationPort() != null){
                query.addCriteria(Criteria.where("destinationPort").is(forwardSyslog.getDestinationPort()));
            }
            if (forwardSyslog.getDestinationHost() != null){
                query.addCriteria(Criteria.where("destinationHost").is(forwardSyslog.getDestinationHost()));
            }
        }
        return getMongoTemplate().find(query, ForwardSyslog.class);
    }

    @Override
    public void deleteForwardSyslogById(String forwardSyslogId) {
        super.deleteById(forwardSyslogId);
    }

    @Override
    public List<ForwardSyslog> queryAll() {
        Query query = new Query();
        // Sorted by updateTime descending, so the most recently changed rules come first.
        query.with(Sort.by(new Sort.Order(Sort.Direction.DESC,"updateTime")));
        return getMongoTemplate().find(query, ForwardSyslog.class);
    }

    @Override
    public void deleteForwardSyslogs(List<String> forwardSyslogIds) {
        super.deleteAll(forwardSyslogIds);
    }
}
