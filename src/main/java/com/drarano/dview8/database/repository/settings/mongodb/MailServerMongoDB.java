/*
 * Spring service storing mail server settings in MongoDB. Most operations delegate to the shared
 * base class, while the organization lookup and the cleanup of migration records query its
 * MongoTemplate.
 */
package com.drarano.dview8.database.repository.settings.mongodb;

import com.drarano.dview8.common.model.basic.MailServer;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.settings.MailServerPersistence;

import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class MailServerMongoDB extends DViewPersistenceMongoDB<MailServer, String> implements MailServerPersistence {
    @Override
    public void insertMailServers(List<MailServer> mailServers) {
        super.batchInsert(mailServers);
    }

    @Override
    public MailServer selectMailServerById(String mailServerId) {
        return super.selectById(mailServerId);
    }

    @Override
    public void updateMailServer(MailServer mailServer) {
        Map<String, Object> map = super.bean2Map(mailServer);
        // Updates the record keyed by getMailServerId with all bean fields mapped.
        super.updateById(mailServer.getMailServerId(), map);
    }

    @Override
    public void deleteMailServerById(String id) {
        super.deleteById(id);
    }

    @Override
    public List<MailServer> queryAll() {
        return super.selectAll();
    }

    @Override
    public void insertMailServer(MailServer mailServer) {
        super.insert(mailServer);
    }

    @Override
    public void deleteMailServers(List<String> mailServerIds) {
        super.deleteAll(mailServerIds);
    }

    @Override
    public MailServer selectByOrgId(String orgid) {
        // findOne returns the first server for the organization; a null orgid matches records
        // whose orgId is null or absent.
        Query query = new Query(Criteria.where("orgId").is(orgid));
        return getMongoTemplate().findOne(query, MailServer.class);

    }

    @Override
    public void removeMigrationData() {
        // Deletes only records whose _id starts with "000000-" and ends with "-000000", ignoring
        // case: "000000-x-000000" is removed, while "000000-x" is kept.
        Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
        getMongoTemplate().remove(query, MailServer.class);
    }
}
