/*
 * Reads Role documents from MongoDB through the template supplied by DViewPersistenceMongoDB, by
 * name, by exact level, by level range or by version type, and writes changes back by id. The
 * range queries sort roles by ascending level, so callers get the lowest level first. Updates turn
 * the Role into a map with bean2Map and pass it to the base class's id-based update.
 */
package com.drarano.dview8.database.repository.user.mongodb;

import com.drarano.dview8.common.model.user.Role;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.user.RolePersistence;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Description 角色
 */
@Component
public class RoleMongoDB extends DViewPersistenceMongoDB<Role, String> implements RolePersistence {
    
    @Override
    public Role selectByName(String versionType, String name) {
        // Both criteria are always added, so a null name or versionType is sent as an equality
        // test against null rather than being skipped; findOne returns the first match, or null if
        // none.
        Query query = new Query();
        query.addCriteria(Criteria.where("name").is(name));
        query.addCriteria(Criteria.where("versionType").is(versionType));
        return getMongoTemplate().findOne(query, Role.class); 
    }
    

    @Override
    public List<Role> selectByLevel(String versionType, Integer level, Boolean isLess, String... fields) {
        Query query = new Query();
        // Each non-empty field name is added to the projection; if none are added, whole documents
        // are returned.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        if (!Utils.isEmpty(versionType)) {
            query.addCriteria(Criteria.where("versionType").is(versionType));
        }
        // The level filter applies only when both level and isLess are given. With level 3, isLess
        // true keeps levels 4 and up, and isLess false keeps levels 3 and up.
        if (level != null && isLess != null) {
            if (isLess) {
                query.addCriteria(Criteria.where("level").gt(level));
            } else {
                query.addCriteria(Criteria.where("level").gte(level));
            }
        }
        query.with(new Sort(Sort.Direction.ASC, "level"));
        return getMongoTemplate().find(query, Role.class); 
    }
    
    @Override
    public Role updateById(String id, Role role) {
        return super.updateById(id, super.bean2Map(role));
    }

    @Override
    public List<Role> selectByThanLevel(String versionType, Integer level, Boolean isThan) {
        Query query = new Query();
        if (!Utils.isEmpty(versionType)) {
            query.addCriteria(Criteria.where("versionType").is(versionType));
        }
        // With level 3, isThan true keeps levels below 3, and isThan false keeps levels 3 and
        // below; the results are then sorted by ascending level.
        if (level != null && isThan != null) {
            if (isThan) {
                query.addCriteria(Criteria.where("level").lt(level));
            } else {
                query.addCriteria(Criteria.where("level").lte(level));
            }
        }
        query.with(new Sort(Sort.Direction.ASC, "level"));
        return getMongoTemplate().find(query, Role.class); 
    }
    
    @Override
    public List<Role> selectAll(String versionType) {
        Query query = new Query();
        if (!Utils.isEmpty(versionType)) {
            query.addCriteria(Criteria.where("versionType").is(versionType));
        }
        return getMongoTemplate().find(query, Role.class); 
    }
    @Override
    public Role selectByLevel(String versionType, Integer level) {
        // Unlike the range query, versionType is always added here, even when it is empty or null.
        Query query = new Query();
        query.addCriteria(Criteria.where("level").is(level));
        query.addCriteria(Criteria.where("versionType").is(versionType));
        return getMongoTemplate().findOne(query, Role.class); 
    }
}
