/*
 * Serves quarter-level wireless error-packet records by passing queries, top-N lookups, inserts
 * and deletions straight to the quarter store. Quarter records are produced by the month service's
 * merge, which writes to the same store and calls its removeByDate. No merge starts from this
 * level.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsQuarterPersistence;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WirelessErrorPacketsQuarterDBServiceImpl implements
        WirelessErrorPacketsQuarterDBService {

    @Autowired
    private WirelessErrorPacketsQuarterPersistence wirelessErrorPacketsQuarterPersistence;
    
    /* (non-Javadoc)
     * @see com.drarano.dview8.database.service.wireless.WirelessErrorPacketsQuarterDBService#queryErrorPacketsByDeviceIdAndTime(java.lang.String, java.util.Date, java.util.Date)
     */
    @Override
    public List<WirelessErrorPacketsQuarter> queryErrorPacketsByDeviceIdAndTime(
            String deviceId, Date startTime, Date endTime) {
        return wirelessErrorPacketsQuarterPersistence.selectErrorPacketsByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty list returns 0 without a store call.
        if(Utils.isEmpty(deviceIds)){
            return  0;
        }
        return wirelessErrorPacketsQuarterPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        wirelessErrorPacketsQuarterPersistence.removeMigrationData();
    }

    @Override
    public void adds(
            List<WirelessErrorPacketsQuarter> wirelessErrorPacketsQuarters) {
        // Unlike the day and month services, this has no emptiness check, so an empty list reaches
        // batchInsert.
        wirelessErrorPacketsQuarterPersistence.batchInsert(wirelessErrorPacketsQuarters);
    }

    @Override
    public void dropData() {
        // Passes the call to the store's dropData without any check or confirmation.
        wirelessErrorPacketsQuarterPersistence.dropData();
    }

    @Override
    public List<WirelessErrorPacketsQuarter> queryTxTopN(List<String> deviceIds,
            Integer topN, Boolean isDescendingOrder, Date startTime,
            Date endTime) {
        // deviceIds, topN, ordering and the time range all go to the store unchanged, with no
        // validation here.
        return wirelessErrorPacketsQuarterPersistence.queryTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public List<WirelessErrorPacketsQuarter> queryRxTopN(List<String> deviceIds,
            Integer topN, Boolean isDescendingOrder, Date startTime,
            Date endTime) {
        return wirelessErrorPacketsQuarterPersistence.queryRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

}
