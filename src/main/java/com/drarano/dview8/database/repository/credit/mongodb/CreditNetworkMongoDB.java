/*
 * Implements CreditNetworkPersistence over MongoDB. Id-based reads, writes and deletes go to the
 * generic helpers of DViewPersistenceMongoDB. Lookups and deletions by creditId, networkId and
 * type build Criteria queries and run them through the shared MongoTemplate. Each of these queries
 * returns or removes every matching document, so one networkId or creditId can map to many
 * records.
 */
package com.drarano.dview8.database.repository.credit.mongodb;

import com.drarano.dview8.common.model.credit.CreditNetwork;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.credit.CreditNetworkPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class CreditNetworkMongoDB extends DViewPersistenceMongoDB<CreditNetwork, String> implements CreditNetworkPersistence {

    @Override
    public CreditNetwork selectCreditNetworkById(String id) {
        return super.selectById(id);
    }

    @Override
    public void insertCreditNetwork(List<CreditNetwork> creditNetworks) {
        super.batchInsert(creditNetworks);
    }

    @Override
    public List<CreditNetwork> selectCreditNetworkByCreditId(String creditId) {
        Query query = new Query(Criteria.where("creditId").is(creditId));
        return getMongoTemplate().find(query, CreditNetwork.class);
    }

    @Override
    public void deleteCreditNetwork(String networkId) {
        // This removes every record for the network, not a single record; deleteCreditNetworkById
        // is the method that deletes by document id.
        Query query = new Query(Criteria.where("networkId").is(networkId));   
        getMongoTemplate().remove(query, CreditNetwork.class);
    }

    @Override
    public void updateCreditNetworks(List<CreditNetwork> creditNetworks) {
        super.batchUpdateById(creditNetworks);
    }

    @Override
    public List<CreditNetwork> selectByNetworkId(String networkId) {
       Query query = new Query(Criteria.where("networkId").is(networkId));
       return getMongoTemplate().find(query, CreditNetwork.class);
    }

    @Override
    public void deleteCreditNetworkById(String id) {
        super.deleteById(id);
    }

    @Override
    public void deleteByNetworkIds(List<String> networkIds) {
        // One remove call covers all listed networks through $in; an empty list matches no
        // document, so nothing is deleted.
        Query query = new Query(Criteria.where("networkId").in(networkIds));  
        getMongoTemplate().remove(query, CreditNetwork.class);
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Deletes records whose _id starts with 000000- and ends with -000000, ignoring case; the
        // lazy middle allows any characters in between.
        query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
        getMongoTemplate().remove(query, CreditNetwork.class);
    }

    @Override
    public List<CreditNetwork> queryByCreditIds(List<String> ids) {
        // This is the read counterpart of deleteByNetworkIds: an empty ids list yields an empty
        // result.
        Query query = new Query(Criteria.where("creditId").in(ids));  
        return getMongoTemplate().find(query, CreditNetwork.class);
    }

    @Override
    public void deleteByNetworkIdAndType(String networkId, int type) {
        Query query = new Query(Criteria.where("networkId").is(networkId));  
        // The two criteria are combined with AND, so only records with both this network and this
        // type are removed.
        query.addCriteria(Criteria.where("type").is(type));   
        getMongoTemplate().remove(query, CreditNetwork.class);
    }

    @Override
    public List<CreditNetwork> queryByNetworkIdAndType(String networkId, int type) {
        Query query = new Query(Criteria.where("networkId").is(networkId));  
        query.addCriteria(Criteria.where("type").is(type));
        return getMongoTemplate().find(query, CreditNetwork.class);
    }

}
