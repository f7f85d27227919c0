/*
 * Serves quarter-level WLAN byte utilisation records by forwarding each call to the quarter
 * repository and returning its result unchanged. The only logic of its own is the empty-list guard
 * on deletion by device id. It holds no state beyond the injected repository and needs no call
 * order.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesQuarterPersistence;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesQuarterDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WLANUtiliBytesQuarterDBServiceImpl implements WLANUtiliBytesQuarterDBService {
    @Autowired
    private WLANUtiliBytesQuarterPersistence wlanUtiliBytesQuarterPersistence;

    @Override
    public List<WLANUtiliBytesQuarter> queryBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
        return wlanUtiliBytesQuarterPersistence.selectBytesByDeviceIdAndTime(deviceId, startTime, endTime);
    }

    /**
     * Returns the number of rows the repository reports deleted; a list that Utils.isEmpty treats
     * as empty returns 0 without touching the repository.
     */
    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0L;
        }
        return wlanUtiliBytesQuarterPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        wlanUtiliBytesQuarterPersistence.removeMigrationData();
    }

    @Override
    public void adds(List<WLANUtiliBytesQuarter> wlanUtiliBytesQuarters) {
        wlanUtiliBytesQuarterPersistence.batchInsert(wlanUtiliBytesQuarters);
    }

    @Override
    public void dropData() {
        wlanUtiliBytesQuarterPersistence.dropData();
    }

    @Override
    public List<WLANUtiliBytesQuarter> queryWLANUtili(List<String> idsList, Date startTime, Date endTime, String... fields) {
        return wlanUtiliBytesQuarterPersistence.queryWLANUtili(idsList, startTime, endTime, fields);
    }

    /**
     * topN and isDescendingOrder go to the repository unchecked, and the repository applies both
     * the ranking by transmit bytes and the limit.
     */
    @Override
    public List<WLANUtiliBytesQuarter> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return wlanUtiliBytesQuarterPersistence.queryTxTopN(deviceIds,topN,isDescendingOrder,startTime,endTime);
    }

    /**
     * Same as the transmit query, except the repository ranks by received bytes.
     */
    @Override
    public List<WLANUtiliBytesQuarter> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
        return wlanUtiliBytesQuarterPersistence.queryRxTopN(deviceIds,topN,isDescendingOrder,startTime,endTime);
    }

}
