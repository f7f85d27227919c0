/*
 * Persists NicVendorMapping records in MongoDB through DViewPersistenceMongoDB, so callers can
 * look up a vendor by its oui, its companyName or its id, or read all of them. Inserts and
 * per-record updates keyed by nicId go through the base class, and removal deletes by nicId with a
 * direct template call.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.model.sflow.NicVendorMapping;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.NicVendorMappingPersistence;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class NicVendorMappingMongoDB extends DViewPersistenceMongoDB<NicVendorMapping, String> implements NicVendorMappingPersistence {
    @Override
    public void addNicVendorMappings(List<NicVendorMapping> dnsMappings) {
        super.batchInsert(dnsMappings);
    }

    @Override
    public NicVendorMapping queryNicVendorMappingById(String id) {
        return super.selectById(id);
    }

    @Override
    public NicVendorMapping queryNicVendorMapping(String oui) {
        Query query = new Query();
        // An empty oui adds no criterion, so findOne returns the first stored mapping, or null for
        // an empty collection.
        if(!Utils.isEmpty(oui)){
            query.addCriteria(Criteria.where("oui").is(oui));
        }

        return getMongoTemplate().findOne(query , NicVendorMapping.class);
    }

    @Override
    public void removeNicVendorMappings(List<String> ids) {
        Query query = new Query();
        // Null or empty ids return before any remove is issued.
        if(Utils.isEmpty(ids)){
            return;
        }
        query.addCriteria(Criteria.where("nicId").in(ids));
        getMongoTemplate().remove(query, NicVendorMapping.class);
    }

    @Override
    public void updateNicVendorMapping(List<NicVendorMapping> inputs) {
        // bean2Map converts each element to a field map and updateById writes it to the document
        // keyed by nicId, one call per element.
        for(NicVendorMapping nicVendorMapping : inputs){
            Map<String , Object> updateFields = super.bean2Map(nicVendorMapping);
            super.updateById(nicVendorMapping.getNicId() , updateFields);
        }
    }

    @Override
    public List<NicVendorMapping> queryNicVendorMapping() {
        Query query = new Query();
        List<NicVendorMapping> list = getMongoTemplate().find(query , NicVendorMapping.class);
        return list;
    }

    @Override
    public NicVendorMapping queryByCompanyName(String companyName) {
        Query query = new Query();
        // companyName must match exactly; an empty name drops the filter.
        if(!Utils.isEmpty(companyName)){
            query.addCriteria(Criteria.where("companyName").is(companyName));
        }
        return getMongoTemplate().findOne(query , NicVendorMapping.class);
    }
}
