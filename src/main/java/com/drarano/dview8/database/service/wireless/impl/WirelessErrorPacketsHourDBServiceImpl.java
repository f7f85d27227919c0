/*
 * Serves hour-level wireless error-packet records through single-record CRUD, latest-record
 * lookups, top-N queries and deletion, most of which pass straight to the hour store.
 * handleHourDataMerge turns the last complete fifteen-minute window of hour records into day
 * records. It checks the shared task-lock log at level 1.0 first. It then aggregates devices in
 * batches of 500, inserts the results into the day store, trims old day data and logs the window
 * last. The day service merges day data into weeks the same way, so this merge feeds the next
 * level.
 */
package com.drarano.dview8.database.service.wireless.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsDay;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsDayPersistence;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsHourPersistence;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsHourDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WirelessErrorPacketsHourDBServiceImpl implements
		WirelessErrorPacketsHourDBService {

    /**
     * Holds the hour records and also provides the generic select that the merge uses to aggregate
     * them.
     */
    @Autowired
    private WirelessErrorPacketsHourPersistence wirelessErrorPacketsHourPersistence;
    
    /**
     * Merge log shared with the other levels under the key "errorPackets"; this merge uses level
     * 1.0.
     */
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;
    
    /**
     * Device store, used only to list the device ids the merge aggregates.
     */
    @Autowired
    private DevicePersistence deviceDbService;
    
    /**
     * Receives the merge output and the old-day-data cleanup.
     */
    @Autowired
    private WirelessErrorPacketsDayPersistence wirelessErrorPacketsDayPersistence;
	@Override
	public WirelessErrorPacketsHour add(
			WirelessErrorPacketsHour wirelessErrorPacketsHour) {
		return wirelessErrorPacketsHourPersistence.insert(wirelessErrorPacketsHour);
	}

	@Override
	public void removeById(ObjectId id) {
        wirelessErrorPacketsHourPersistence.deleteById(id);
	}

	@Override
	public WirelessErrorPacketsHour queryById(ObjectId id) {
		return wirelessErrorPacketsHourPersistence.selectById(id);
	}

	@Override
	public WirelessErrorPacketsHour modefyById(ObjectId id,
			WirelessErrorPacketsHour wirelessErrorPacketsHour) {
		if (id != null && wirelessErrorPacketsHour != null) {
			return wirelessErrorPacketsHourPersistence.updateById(id, wirelessErrorPacketsHour);
		}
		return null;
	}

	@Override
	public List<WirelessErrorPacketsHour> adds(
			List<WirelessErrorPacketsHour> wirelessErrorPacketsHour) {
		return wirelessErrorPacketsHourPersistence.batchInsert(wirelessErrorPacketsHour);
	}

	/* (non-Javadoc)
	 * @see com.drarano.dview8.database.service.wireless.WirelessErrorPacketsHourDBService#queryErrorPacketsByDeviceIdAndTime(java.lang.String, java.util.Date, java.util.Date)
	 */
	@Override
	public List<WirelessErrorPacketsHour> queryErrorPacketsByDeviceIdAndTime(
			String deviceId, Date startTime, Date endTime) {
		return wirelessErrorPacketsHourPersistence.selectErrorPacketsByDeviceIdAndTime(deviceId, startTime, endTime);
	}

	@Override
	public List<WirelessErrorPacketsHour> queryRxTopN(List<String> deviceIds,
			Integer topN, Boolean isDescendingOrder, Date startTime,
			Date endTime) {
		return wirelessErrorPacketsHourPersistence.selectRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
	}

	@Override
	public List<WirelessErrorPacketsHour> queryTxTopN(List<String> deviceIds,
			Integer topN, Boolean isDescendingOrder, Date startTime,
			Date endTime) {
		return wirelessErrorPacketsHourPersistence.selectTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
	}

    @Override
    public WirelessErrorPacketsHour queryLatestByDeviceId(String deviceId) {
        // An empty id returns null instead of querying.
        if(Utils.isEmpty(deviceId)){
            return null;
        }
        return wirelessErrorPacketsHourPersistence.selectLatestByDeviceId(deviceId);
    }

    @Override
    public List<WirelessErrorPacketsHour> queryLatestByDeviceIds(
            List<String> deviceIds) {
        // An empty list returns a new empty list, so callers can iterate the result without a null
        // check.
        if(Utils.isEmpty(deviceIds)){
            return Lists.newArrayList();
        }
        return wirelessErrorPacketsHourPersistence.queryLatestByDeviceIds(deviceIds);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty list returns 0 without a store call.
        if(Utils.isEmpty(deviceIds)){
            return  0;
        }
        return wirelessErrorPacketsHourPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        wirelessErrorPacketsHourPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        wirelessErrorPacketsHourPersistence.dropData();
    }

    /* (non-Javadoc)
     * @see com.drarano.dview8.database.service.wireless.WirelessErrorPacketsHourDBService#handleHourDataMerge(java.util.Date)
     */
    @Override
    public void handleHourDataMerge(Date nowDate) {
        // Flooring to multiples of 900,000 ms counts fifteen-minute periods from the epoch in UTC.
        // For 10:37 the boundary is 10:30, so the window runs from 10:15 to 10:30. A null nowDate
        // throws NullPointerException here.
        long nowDateTime = nowDate.getTime();
        /**
         * 以十五分钟为合并周期，合并上一个完整周期内的数据
         */
        long hourMergeTime = nowDateTime / 900000L * 900000L;
        Date startTime = new Date(hourMergeTime - 900000L);
        Date endTime = new Date(hourMergeTime);
        /**
         * 清理早于该时间的天数据
         */
        long dayDeleteTime = nowDateTime / 900000L * 900000L;
        // The cutoff is 1000 fifteen-minute periods before the boundary (900,000,000 ms, about
        // 10.4 days). Day records older than that are passed to removeByDate at the end.
        Date cleanDate = new Date(dayDeleteTime - 900000000L);
        
        // A nonzero count for this window end at level 1.0 means it is already merged, and nothing
        // further happens.
        long count = coreTaskLockPersistence.countMergeLog("errorPackets", 1.0, endTime);
        if(count > 0){
            /**
             * 该时间段数据已合并
             */
            return ;
        }
        List<String> deviceCategorys = com.google.common.collect.Lists.newArrayList();
        deviceCategorys.add("Unified Switch");
        deviceCategorys.add("Wireless Controller");
        deviceCategorys.add("AP");
        // Lists ids of devices in the three categories above. If none match, the method returns
        // before cleanup and logging, leaving the window to be retried.
        List<String> deviceIds = deviceDbService.selectIdsByNetworkIdsAndDeviceCategory(null, "1", deviceCategorys, null , null);
        if(Utils.isEmpty(deviceIds)){
            /**
             * 设备id列表为空，不进行数据聚合
             */
            return ;
        }
        
        List<String> deviceIdQuerys = new ArrayList<String>();
        for(String deviceId : deviceIds){
            deviceIdQuerys.add(deviceId);
            // Full batches of 500 ids are aggregated and inserted as they fill. For example, 1100
            // ids give batches of 500 and 500 here, and 100 after the loop.
            if(deviceIdQuerys.size() >= 500){
                /************************************************************************
                 * 每500个设备分批聚合
                 ************************************************************************/
                List<WirelessErrorPacketsDay> errorPacketsDays = wirelessErrorPacketsHourPersistence.selectErrorPacketByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WirelessErrorPacketsHour.class, WirelessErrorPacketsDay.class);
                if(!Utils.isEmpty(errorPacketsDays)){
                    for(WirelessErrorPacketsDay errorPacketsDay : errorPacketsDays){
                        // Each day aggregate takes nowDate, the merge run time, as its createTime
                        // instead of the window end.
                        errorPacketsDay.setCreateTime(nowDate);
                    }
                    wirelessErrorPacketsDayPersistence.batchInsert(errorPacketsDays);
                }
                deviceIdQuerys = new ArrayList<String>();
            }
        }
        // Aggregates the ids left over after the last full batch; this list is empty when the id
        // count is an exact multiple of 500.
        List<WirelessErrorPacketsDay> errorPacketsDays = wirelessErrorPacketsHourPersistence.selectErrorPacketByDeviceIdsAndCreateTime(deviceIdQuerys, startTime, endTime, WirelessErrorPacketsHour.class, WirelessErrorPacketsDay.class);
        if(!Utils.isEmpty(errorPacketsDays)){
            for(WirelessErrorPacketsDay errorPacketsDay : errorPacketsDays){
                errorPacketsDay.setCreateTime(nowDate);
            }
            wirelessErrorPacketsDayPersistence.batchInsert(errorPacketsDays);
        }
        // Cleanup of day data runs only after all inserts have returned.
        wirelessErrorPacketsDayPersistence.removeByDate(cleanDate);
        // Logged last, so a failure in any earlier step leaves the window unmarked, and the next
        // call repeats it.
        coreTaskLockPersistence.insertMergeLog("errorPackets", 1.0, endTime);
    }

    /* (non-Javadoc)
     * @see com.drarano.dview8.database.service.wireless.WirelessErrorPacketsHourDBService#queryHourTxTopN(java.util.List, java.lang.Integer, java.lang.Boolean, java.util.Date, java.util.Date)
     */
    @Override
    public List<WirelessErrorPacketsHour> queryHourTxTopN(
            List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
            Date startTime, Date endTime) {
        // An empty id list returns an empty list without querying.
        if(Utils.isEmpty(deviceIds)){
            return Lists.newArrayList();
        }
        return wirelessErrorPacketsHourPersistence.queryHourTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    /* (non-Javadoc)
     * @see com.drarano.dview8.database.service.wireless.WirelessErrorPacketsHourDBService#queryHourRxTopN(java.util.List, java.lang.Integer, java.lang.Boolean, java.util.Date, java.util.Date)
     */
    @Override
    public List<WirelessErrorPacketsHour> queryHourRxTopN(
            List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
            Date startTime, Date endTime) {
        // Same empty-list shortcut as the Tx variant.
        if(Utils.isEmpty(deviceIds)){
            return Lists.newArrayList();
        }
        return wirelessErrorPacketsHourPersistence.queryHourRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }
}
