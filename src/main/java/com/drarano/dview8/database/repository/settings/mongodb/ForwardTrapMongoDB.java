/*
 * Spring service for trap forwarding rules in MongoDB, mirroring the syslog store. Insert, read,
 * update and delete by id delegate to the shared base class, and the listing and host/port lookup
 * build queries on its MongoTemplate.
 */
package com.drarano.dview8.database.repository.settings.mongodb;

import com.drarano.dview8.common.model.basic.ForwardTrap;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.settings.ForwardTrapPersistence;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * <p>
 * Description: 存储trap转发类
 * </p>
 *
 */
@Service
public class ForwardTrapMongoDB extends DViewPersistenceMongoDB<ForwardTrap,String> implements ForwardTrapPersistence {

    @Override
    public void insertForwardTraps(List<ForwardTrap> forwardTraps) {
        super.batchInsert(forwardTraps);
    }

    @Override
    public ForwardTrap selectForwardTrapById(String forwardTrapId) {
        return super.selectById(forwardTrapId);
    }

    @Override
    public void updateForwardTraps(List<ForwardTrap> forwardTrap) {
        super.batchUpdateById(forwardTrap);
    }

    @Override
    public List<ForwardTrap> queryAll() {
        Query query = new Query();
        // updateTime descending puts the most recently changed rule first.
        query.with(Sort.by(new Sort.Order(Sort.Direction.DESC,"updateTime")));
        return getMongoTemplate().find(query, ForwardTrap.class);
    }

    @Override
    public void deleteForwardTrapById(String forwardTrapId) {
        super.deleteById(forwardTrapId);
    }

    @Override
    public void updateForwardTrap(ForwardTrap forwardTrap) {
        // Converts the bean to a map and updates the record with that key; the id comes from
        // getForwardTrapId, so callers must set it.
        Map<String, Object> map = super.bean2Map(forwardTrap);
        super.updateById(forwardTrap.getForwardTrapId(), map);
    }

    @Override
    public List<ForwardTrap> queryAllByPortAndHost(ForwardTrap forwardTrap) {
        // Each non-null part of the argument adds an exact-match condition, and the conditions are
        // ANDed. A null argument or null fields add no condition, so the call then returns all
        // rules. For example, port 162 with a host matches only rules that have both.
        Query query = new Query();
        if(forwardTrap != null){
            if(forwardTrap.getDestinationPort() != null){
                query.addCriteria(Criteria.where("destinationPort").is(forwardTrap.getDestinationPort()));
            }
            if(forwardTrap.getDestinationHost() != null){
                query.addCriteria(Criteria.where("destinationHost").is(forwardTrap.getDestinationHost()));
            }
        }
        return getMongoTemplate().find(query, ForwardTrap.class);
    }

    @Override
    public void deleteForwardTraps(List<String> forwardTrapIds) {
        super.deleteAll(forwardTrapIds);
    }
}
