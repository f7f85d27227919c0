/*
 * Keeps VLAN table records per device in MongoDB through the inherited template. It looks up
 * records by one device id or by a list, hands batch inserts and batch updates to the base class,
 * and deletes by device id list while returning the removed count. Lookups and the delete put the
 * given ids straight into the query with no emptiness checks.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.Vlan8021Q;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.Vlan8021QPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Vlan表数据持久化
 */
@Component
public class Vlan8021QMongoDB extends DViewPersistenceMongoDB<Vlan8021Q, ObjectId> implements Vlan8021QPersistence {

    /**
     * 根据设备id查询Vlan表对象
     *
     * @param deviceId 设备id
     * @return Vlan8021Q
     */
    @Override
    public Vlan8021Q queryVlan8021QById(String deviceId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        // Yields the first record for the device, or null when it has none. A null deviceId
        // matches records whose deviceId is null or missing.
        Vlan8021Q vlan8021Q = this.getMongoTemplate().findOne(query, Vlan8021Q.class);
        return vlan8021Q;
    }

    /**
     * 添加vlan列表
     *
     * @param vlan8021QList vlan列表
     */
    @Override
    public void addVlan8021Qs(List<Vlan8021Q> vlan8021QList) {
        // The whole list goes to the inherited batchInsert in one call.
        super.batchInsert(vlan8021QList);
    }

    /**
     * 修改vlan列表
     *
     * @param vlan8021QList vlan列表
     */
    @Override
    public void updateVlan8021Qs(List<Vlan8021Q> vlan8021QList) {
        // The whole list goes to the inherited batchUpdateById, and this class adds no filtering
        // of its own.
        super.batchUpdateById(vlan8021QList);
    }

    /**
     * 删除与设备列表对应的Vlan8021Q
     *
     * @param deviceIds 设备ids
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // An empty list produces an in clause with no values, so nothing is deleted and 0 is
        // returned.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = this.getMongoTemplate().remove(query, Vlan8021Q.class);
        return deleteRs.getDeletedCount();
    }

    /**
     * 根据设备id查询vlan列表
     *
     * @param deviceIds 设备id
     */
    @Override
    public List<Vlan8021Q> queryVlan8021QByIds(List<String> deviceIds) {
        Query query = new Query();
        // Returns every record whose deviceId is in the list, possibly several per device, in
        // database order with no sort applied.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        List<Vlan8021Q> vlan8021Qs = this.getMongoTemplate().find(query, Vlan8021Q.class);
        return vlan8021Qs;
    }
}
