/*
 * Persists user-defined topology maps (TopoUserMap) in MongoDB. Basic writes and reads by id pass
 * to the base class. The other lookups build queries directly: by id with an optional field
 * projection, by name, and by a node id held in the embedded topoUserNodes array.
 * queryTopologyUserAll orders results by the "index" field, and selectCountTopologyNum counts
 * every map.
 */
package com.drarano.dview8.database.repository.topology.mongodb;

import com.drarano.dview8.common.model.topology.TopoUserMap;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.topology.TopologyUserPersistence;

import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 自定义拓扑DataBean
 */
@Service
public class TopologyUserMongoDB extends DViewPersistenceMongoDB<TopoUserMap, String> implements TopologyUserPersistence {

    @Override
    public void addTopologyUsers(List<TopoUserMap> topologyUsers) {
        super.batchInsert(topologyUsers);
    }

	@Override
    public void modifyTopologyUser(List<TopoUserMap> topologyUsers) {
        super.batchUpdateById(topologyUsers);
    }

	@Override
    public void removeTopologyUsers(List<String> ids) {
        super.deleteAll(ids);
    }

	@Override
    public TopoUserMap queryTopologyUserById(String id) {
        return super.selectById(id);
    }
	
    /**
     * 自定义地图 根据ID查找，可指定只返回的字段
     */
    @Override
    public TopoUserMap selectTopoUserById(String customizedTopoId, String... fields) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(customizedTopoId));
        // Blank field names are ignored. With no included fields, the full map is loaded;
        // otherwise only the listed fields plus _id are filled in.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().findOne(query, TopoUserMap.class);
    }

	@Override
    public List<TopoUserMap> queryTopologyUserAll() {
    	Query query = new Query();
    	// Maps come back in ascending "index" order. Documents without that field sort ahead of
    	// those that have it.
    	query.with(new Sort(Sort.Direction.ASC, "index"));
    	return getMongoTemplate().find(query, TopoUserMap.class);
    }
    
    /**
     * 根据拓扑名字 查询拓扑
     */
    @Override
    public TopoUserMap selectTopologyUserByName(String name) {
        Query query = new Query();
        // An empty name leaves the query unfiltered, so findOne returns the first map stored, or
        // null if none exist.
        if (!Utils.isEmpty(name)) {
            query.addCriteria(Criteria.where("name").is(name));
        }

        return getMongoTemplate().findOne(query, TopoUserMap.class);
    }


    /**
     * 根据设备ID查询该设备所在的自定义拓扑列表
     */
    @Override
    public List<TopoUserMap> selectTopologyUserByDeviceId(String nodeId) {
        Query query = new Query();
        if (!Utils.isEmpty(nodeId)) {
            // Dot notation into the topoUserNodes array matches any map holding at least one node
            // with this nodeId. An empty nodeId returns all maps.
            query.addCriteria(Criteria.where("topoUserNodes.nodeId").is(nodeId));
        }
        return getMongoTemplate().find(query, TopoUserMap.class);
    }

    /**
     * 统计自定义网络拓扑图数量
     */
	@Override
    public Long selectCountTopologyNum() {
        Query query = new Query();
        // An empty query counts every TopoUserMap document.
        return getMongoTemplate().count(query, TopoUserMap.class);
    }
}
