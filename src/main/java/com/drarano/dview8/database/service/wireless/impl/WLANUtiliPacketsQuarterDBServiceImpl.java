/*
 * Thin service over WLANUtiliPacketsQuarterPersistence: each method delegates to the matching
 * persistence call, and only removeByDeviceIds checks its input first. Quarter records also arrive
 * from the month merge, which writes through the same persistence type.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WLANUtiliPacketsQuarterPersistence;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WLANUtiliPacketsQuarterDBServiceImpl implements WLANUtiliPacketsQuarterDBService {

    @Autowired
    private WLANUtiliPacketsQuarterPersistence wlanUtiliPacketsQuarterPersistence;

    @Override
    public List<WLANUtiliPacketsQuarter> queryPacketsByDeviceIdAndTime(final String deviceId, final Date startTime, final Date endTime) {
        return this.wlanUtiliPacketsQuarterPersistence.selectPacketsByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * Returns 0 for input Utils.isEmpty treats as empty, without issuing a delete; otherwise it
     * returns the count the persistence reports.
     */
    @Override
    public long removeByDeviceIds(final List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return this.wlanUtiliPacketsQuarterPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        this.wlanUtiliPacketsQuarterPersistence.removeMigrationData();
    }

    /**
     * Passes the list through unchanged; nothing here sets createTime, unlike the merge path,
     * which stamps each record.
     */
    @Override
    public void adds(final List<WLANUtiliPacketsQuarter> wlanUtiliPacketsQuarters) {
        this.wlanUtiliPacketsQuarterPersistence.batchInsert(wlanUtiliPacketsQuarters);
    }

    @Override
    public void dropData() {
        this.wlanUtiliPacketsQuarterPersistence.dropData();
    }

    /**
     * Device ids, topN and ordering reach the persistence unchecked; the empty-list guard of
     * removeByDeviceIds does not apply.
     */
    @Override
    public List<WLANUtiliPacketsQuarter> queryTxTopN(final List<String> deviceIds, final Integer topN, final Boolean isDescendingOrder, final Date startTime, final Date endTime) {
        return this.wlanUtiliPacketsQuarterPersistence.queryTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public List<WLANUtiliPacketsQuarter> queryRxTopN(final List<String> deviceIds, final Integer topN, final Boolean isDescendingOrder, final Date startTime, final Date endTime) {
        return this.wlanUtiliPacketsQuarterPersistence.queryRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

}
