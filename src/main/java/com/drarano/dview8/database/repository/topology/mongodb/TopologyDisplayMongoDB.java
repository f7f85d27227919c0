/*
 * Persists default topology maps (TopoDefaultMap) in MongoDB. Basic writes and reads pass to the
 * base class. Network-scoped lookups return a single map and can limit the fields returned.
 * removeMigrationData does not touch TopoDefaultMap documents: it deletes matching ids from the
 * TopoUserMap and TopoLinkElement collections.
 */
package com.drarano.dview8.database.repository.topology.mongodb;

import com.drarano.dview8.common.model.topology.TopoDefaultMap;
import com.drarano.dview8.common.model.topology.TopoLinkElement;
import com.drarano.dview8.common.model.topology.TopoUserMap;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.topology.TopologyDisplayPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 默认拓扑视图展示图-数据库操作实现类
 */
@Component
public class TopologyDisplayMongoDB extends DViewPersistenceMongoDB<TopoDefaultMap, String> implements TopologyDisplayPersistence {

    @Override
    public void addTopologyDisplays(List<TopoDefaultMap> topologyDisplay) {
        super.batchInsert(topologyDisplay);
    }

	@Override
    public void modifyTopologyDisplays(List<TopoDefaultMap> topologyDisplays) {
        super.batchUpdateById(topologyDisplays);
    }

	@Override
    public void removeTopologyDisplays(List<String> linkIds) {
        super.deleteAll(linkIds);
    }

	@Override
    public TopoDefaultMap queryTopologyDisplayById(String id) {
        return super.selectById(id);
    }

	@Override
    public TopoDefaultMap queryTopologyDisplayByNetworkId(String networkId) {
        Query query = new Query();
        // With an empty networkId no filter is added, and findOne returns whichever map comes
        // first, or null if the collection is empty.
        if (!Utils.isEmpty(networkId)) {
            query.addCriteria(Criteria.where("networkId").is(networkId));
        }
        return super.getMongoTemplate().findOne(query, TopoDefaultMap.class);
    }

	@Override
    public List<TopoDefaultMap> queryTopologyAll() {
    	return super.selectAll();
    }
	
	
	@Override
	public void removeMigrationData() {
	    // Matches ids that start with "000000-" and end with "-000000", case-insensitively, such
	    // as "000000-abc-000000". The same query is run against both user maps and links.
	    Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
	    getMongoTemplate().remove(query, TopoUserMap.class);
	    getMongoTemplate().remove(query, TopoLinkElement.class);
	}
	    /**
     * 根据网络ID查询默认拓扑图，可指定只返回的字段。
     */
    @Override
    public TopoDefaultMap selectTopoById(String id, String... fields) {
        // The id argument is compared against the networkId field, not _id.
        Query query = new Query();
        query.addCriteria(Criteria.where("networkId").is(id));
        // Blank field names are skipped. If no field ends up included, the whole document is
        // returned. Otherwise MongoDB returns the listed fields plus _id, and the rest stay unset
        // on the returned object.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().findOne(query, TopoDefaultMap.class);
    }
	
}
