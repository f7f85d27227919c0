/*
 * Rolls port traffic from the week store into the month store and builds a fresh ranking of last
 * week's busiest ports, and otherwise passes queries, inserts and deletes for the week store to
 * PortTrafficWeekPersistence. handleWeekDataMerge copies one eight-hour window into the month
 * store, prunes old month rows and writes a merge log entry that makes a repeat call for the same
 * window return early. handleLastWeekDataMerge walks each network's devices in batches, folds the
 * per-batch Rx and Tx top lists through reSortPortTrafficWeek into two ten-entry sorted maps, then
 * replaces the whole last-week table with the result.
 */
package com.drarano.dview8.database.service.statistics.impl;

import com.drarano.dview8.common.model.monitor.PortTrafficLastWeek;
import com.drarano.dview8.common.model.monitor.PortTrafficMonth;
import com.drarano.dview8.common.model.monitor.PortTrafficWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DevicePersistence;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficLastWeekPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficMonthPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficWeekPersistence;
import com.drarano.dview8.database.service.network.NetworkDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficWeekDBService;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PortTrafficWeekDBServiceImpl implements PortTrafficWeekDBService
{
    /**
     * Holds the merge log checked and written by handleWeekDataMerge, so each window is merged
     * only once.
     */
    @Autowired
    private CoreTaskLockPersistence coreTaskLockPersistence;
    
    /**
     * Resolves device ids, either for all networks of type "1" or per network.
     */
    @Autowired
    private DevicePersistence deviceDbService;
    
    @Autowired
    private PortTrafficWeekPersistence portTrafficWeekPersistence;
    
    /**
     * Receives the merged rows and is pruned by cleanDate in handleWeekDataMerge.
     */
    @Autowired
    private PortTrafficMonthPersistence portTrafficMonthPersistence;
    
    /**
     * Emptied and refilled as a whole by handleLastWeekDataMerge.
     */
    @Autowired
    private PortTrafficLastWeekPersistence portTrafficLastWeekPersistence;

    @Autowired
    private NetworkDBService networkDBService;
    
    @Override
    public void handleWeekDataMerge(List<String> deviceIds, Date nowDate) {

        long nowDateTime = nowDate.getTime();
        // Floors the time to an eight-hour boundary counted from the epoch (UTC); e.g. 100,000,000
        // ms divided by 28,800,000 gives 3, so mergeTime is 86,400,000 and the merged window is
        // [57,600,000, 86,400,000).
        long mergeTime = (nowDateTime/(8*3600*1000L)) * (8*3600*1000L); 
        Date startTime = new Date(mergeTime - (8*3600*1000L));
        Date endTime = new Date(mergeTime);
        
        // Same flooring with a block of 28,800,000,000 ms (8000 hours); cleanDate is the start of
        // the previous block, so month rows older than between one and two blocks are removed.
        long deleteTime = (nowDateTime/(8*3600*1000000L)) * (8*3600*1000000L); 
        Date cleanDate = new Date(deleteTime - (8*3600*1000000L));
        
        // An existing log entry for this window end means the merge already ran, so nothing is
        // copied again.
        long count = coreTaskLockPersistence.countMergeLog("port", 3.0D, endTime);
        if(count>0)
        {
            return;
        }     
        
        if(Utils.isEmpty(deviceIds))
        {
            deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1",null);
        }
        if (Utils.isEmpty(deviceIds))
        {
            return;
        }
        
        List<String> deviceIdQuerys = new ArrayList<String>();
        for(String deviceId : deviceIds)
        {
            deviceIdQuerys.add(deviceId);
            // The check comes after the add, so each batch is flushed at 101 ids; the remainder is
            // handled after the loop.
            if(deviceIdQuerys.size()>100)
            {
                List<PortTrafficMonth> portTraffs = portTrafficWeekPersistence.selectTrafficMonthByDeviceIdsAndCreateTime(deviceIdQuerys,startTime,endTime);
                if(!Utils.isEmpty(portTraffs))
                {
                    for(PortTrafficMonth traffic : portTraffs)
                    {
                        // Merged rows are stamped with the call time, not the window time.
                        traffic.setCreateTime(nowDate);
                    }
                    portTrafficMonthPersistence.addDevicePortTrafficMonths(portTraffs);
                }
                deviceIdQuerys = new ArrayList<String>();
            }
        }
        
        // Flushes the last partial batch left by the loop.
        List<PortTrafficMonth> portTraffs = portTrafficWeekPersistence.selectTrafficMonthByDeviceIdsAndCreateTime(deviceIdQuerys,startTime,endTime);
        if(!Utils.isEmpty(portTraffs))
        {
            for(PortTrafficMonth traffic : portTraffs)
            {
                traffic.setCreateTime(nowDate);
            }
            portTrafficMonthPersistence.addDevicePortTrafficMonths(portTraffs);
        }
        // Pruning and logging happen only after every batch is written; if an insert fails, no log
        // entry is made and a later call retries the window.
        portTrafficMonthPersistence.removeByDate(cleanDate);
        coreTaskLockPersistence.insertMergeLog("port", 3.0D, endTime);
    }
    
    @Override
    public List<PortTrafficWeek> queryPortDertail(String deviceId,int index,Date startTime, Date endTime)
    {
		// Null is returned, not an empty list, for a missing device id or an index below 1.
		if(deviceId == null || index <= 0)
        {
            return null;
        }
        return portTrafficWeekPersistence.selectPortDertail(deviceId,index, startTime, endTime);
    }
	
    @Override
    public List<PortTrafficWeek> queryRxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Long timeStamp)
    {
        // A null timeStamp fails on unboxing before the query runs.
        return portTrafficWeekPersistence.selectRxTopNByDeviceIds(deviceIds, topN, isDescendingOrder, new Date(timeStamp));
    }

    @Override
    public List<PortTrafficWeek> queryTxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Long timeStamp)
    {
        return portTrafficWeekPersistence.selectTxTopNByDeviceIds(deviceIds, topN, isDescendingOrder, new Date(timeStamp));
    }

    @Override
	public List<PortTrafficWeek> queryPortDertail(String deviceId, List<Integer> indexs, Date startTime, Date endTime) {
		// Null is returned only when all four filters are null; any single one is enough to query.
		if (deviceId == null && startTime == null && endTime == null && indexs == null)
		{
			return null;
		}
		return portTrafficWeekPersistence.selectPortDertail(deviceId, indexs, startTime, endTime);
	}

	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
		if(Utils.isEmpty(deviceIds))
		{
			return;
		}
		portTrafficWeekPersistence.deleteByDeviceIds(deviceIds);
	}
	
	@Override
    public void addDevicePortTrafficWeeks(List<PortTrafficWeek> portTrafficWeeks)
    {
		portTrafficWeekPersistence.addDevicePortTrafficWeeks(portTrafficWeeks);
    }
	
	@Override
    public void removeMigrationData(){
		portTrafficWeekPersistence.removeMigrationData();
	}

	@Override
    public List<PortTrafficWeek> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime, String... fields)
    {
        return portTrafficWeekPersistence.queryPortTraffic(deviceIds, startTime, endTime, fields);
    }

	@Override
    public void updatePortErrorPackage(String deviceId, Integer index, Date time, double ifInErrorsSum, double ifOutErrorsSum)
    {
	    // Updates with an empty device id or a null index or time are skipped silently.
	    if(!Utils.isEmpty(deviceId) && index != null && time != null)
	    {
	    	portTrafficWeekPersistence.updatePortErrorPackage(deviceId, index, time, ifInErrorsSum, ifOutErrorsSum);
	    }
    }
	
	@Override
    public void dropData()
    {
        portTrafficWeekPersistence.dropData();
    }

    @Override
    public List<PortTrafficWeek> queryPortTraffic(Map<String, List<String>> intefaceMap, Date startTime, Date endTime, String... fields)
    {
        return portTrafficWeekPersistence.queryPortTraffic(intefaceMap, startTime, endTime, fields);
    }

    @Override
    public List<PortTrafficWeek> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime)
    {
        return portTrafficWeekPersistence.queryTxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }

    @Override
    public List<PortTrafficWeek> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime)
    {
        return portTrafficWeekPersistence.queryRxTopN(deviceIds, topN, isDescendingOrder, startTime, endTime);
    }
    
	@Override
	public void handleLastWeekDataMerge()
	{
		// Also the size kept in each map by reSortPortTrafficWeek, which hardcodes 10.
		int topN = 10;
        List<String> neworkIds = networkDBService.queryAllNetworkIds();
        if(Utils.isEmpty(neworkIds))
        {
            return;
        }
        // The window is the seven days ending at the call time, not an aligned boundary as in
        // handleWeekDataMerge.
        long intervalTime = 7 * 24 * 3600 * 1000L;
        Date endTime = new Date();
        Date startTime = new Date(endTime.getTime() - intervalTime);
        List<PortTrafficWeek> portRxHours = Lists.newArrayList();
        List<PortTrafficLastWeek> portRxLastWeeks = Lists.newArrayList();
        
        for(String networkId : neworkIds)
        {
            List<String> deviceIds = deviceDbService.queryDeviceIdsByNetworkIds("1",Lists.newArrayList(networkId));
            if(Utils.isEmpty(deviceIds))
            {
                continue;
            }
            // TreeMaps keep keys ascending, which reSortPortTrafficWeek relies on to pick the
            // largest sums; they are keyed by in-octet and out-octet sum respectively, so ports
            // with equal sums overwrite each other.
            Map<Double,PortTrafficWeek> portTrafficRxMap = Maps.newTreeMap();
            Map<Double,PortTrafficWeek> portTrafficTxMap = Maps.newTreeMap();
            List<String> queryDeviceIds = Lists.newArrayList();
            for(String deviceId : deviceIds)
            {
                queryDeviceIds.add(deviceId);
                // Batches here hold 100 ids, unlike the 101 of handleWeekDataMerge.
                if(queryDeviceIds.size() >= 100)
                {
                    // Both the Rx and the Tx rankings are queried, and each set of rows feeds
                    // both maps.
                    List<PortTrafficWeek> portRxHours2 = portTrafficWeekPersistence.queryRxTopN(queryDeviceIds,topN,true,startTime, endTime);
                    reSortPortTrafficWeek(portRxHours2, portTrafficRxMap, portTrafficTxMap);
                    List<PortTrafficWeek> portTxHours2 = portTrafficWeekPersistence.queryTxTopN(queryDeviceIds,topN,true,startTime, endTime);
                    reSortPortTrafficWeek(portTxHours2, portTrafficRxMap, portTrafficTxMap);
                    // Clearing in place is enough because the persistence call has already
                    // returned its rows.
                    queryDeviceIds.clear();
                }
            }
            if(!Utils.isEmpty(queryDeviceIds))
            {
                List<PortTrafficWeek> portRxHours2 = portTrafficWeekPersistence.queryRxTopN(queryDeviceIds,topN,true,startTime, endTime);
                reSortPortTrafficWeek(portRxHours2, portTrafficRxMap, portTrafficTxMap);
                List<PortTrafficWeek> portTxHours2 = portTrafficWeekPersistence.queryTxTopN(queryDeviceIds,topN,true,startTime, endTime);
                reSortPortTrafficWeek(portTxHours2, portTrafficRxMap, portTrafficTxMap);
            }
            // Each network contributes its top Rx and top Tx ports; a port in both lists is added
            // twice.
            portRxHours.addAll(new ArrayList<PortTrafficWeek>(portTrafficRxMap.values()));
            portRxHours.addAll(new ArrayList<PortTrafficWeek>(portTrafficTxMap.values()));
        }
        for(PortTrafficWeek portTraffic : portRxHours){
        	PortTrafficLastWeek portTrafficLast = new PortTrafficLastWeek();
        	portTrafficLast.setDeviceId(portTraffic.getDeviceId());
        	portTrafficLast.setIfIndex(portTraffic.getIfIndex());
        	// Missing sums are stored as 0 so the last-week rows always carry numbers.
        	if(portTraffic.getIfOutOctetsSum() == null)
        	{
        		portTraffic.setIfOutOctetsSum(0d);
        	}
        	if(portTraffic.getIfInOctetsSum() == null)
        	{
        		portTraffic.setIfInOctetsSum(0d);
        	}
        	portTrafficLast.setIfOutOctetsSum(portTraffic.getIfOutOctetsSum());
        	portTrafficLast.setIfInOctetsSum(portTraffic.getIfInOctetsSum());
        	portTrafficLast.setUpdateTime(endTime);
        	portRxLastWeeks.add(portTrafficLast);
        }
        
        // The table is cleared first, so it holds only this run's rows; a failure in the insert
        // leaves it empty.
        portTrafficLastWeekPersistence.removeAll();
        portTrafficLastWeekPersistence.addPortTrafficLastWeeks(portRxLastWeeks);
	}

	// Keeps only the 10 largest entries of each sorted map
	private void reSortPortTrafficWeek(List<PortTrafficWeek> portRxHours, Map<Double, PortTrafficWeek> portTrafficRxMap, Map<Double, PortTrafficWeek> portTrafficTxMap) {
		// Every row is offered to both maps, whichever ranking query produced it.
		for(PortTrafficWeek portTrafficWeek: portRxHours){
			portTrafficRxMap.put(portTrafficWeek.getIfInOctetsSum(), portTrafficWeek);
			portTrafficTxMap.put(portTrafficWeek.getIfOutOctetsSum(), portTrafficWeek);
		}
		// With fewer than 10 entries the map is left as is; at exactly 10 it is rebuilt unchanged.
		if(!Utils.isEmpty(portTrafficRxMap) && portTrafficRxMap.size() >= 10){
			List<PortTrafficWeek> newTopRx = Lists.newArrayList();
			List<PortTrafficWeek> sortRxMaps = new ArrayList<>(portTrafficRxMap.values());
        	// values() follows ascending key order, so the last ten are the largest; e.g. with
        	// keys 1 to 13, indices 3 to 12 keep keys 4 to 13.
        	for(int i = sortRxMaps.size()-10;i < sortRxMaps.size();i++){
        		newTopRx.add(sortRxMaps.get(i));
        	}
        	// Rebuilding rather than removing keys keeps the map's identity, since the caller
        	// holds the same references across batches.
        	portTrafficRxMap.clear();
    		for(PortTrafficWeek portTrafficWeek: newTopRx){
    			portTrafficRxMap.put(portTrafficWeek.getIfInOctetsSum(), portTrafficWeek);
    		}
		}
    	if(!Utils.isEmpty(portTrafficTxMap) && portTrafficTxMap.size() >= 10){
        	List<PortTrafficWeek> newTopTx = Lists.newArrayList();
			List<PortTrafficWeek> sortTxMaps = new ArrayList<>(portTrafficTxMap.values());
        	// Same trimming for the Tx map, ranked by out-octet sum.
        	for(int i = sortTxMaps.size()-10;i < sortTxMaps.size();i++){
        		newTopTx.add(sortTxMaps.get(i));
        	}
        	portTrafficTxMap.clear();
    		for(PortTrafficWeek portTrafficWeek: newTopTx){
    			portTrafficTxMap.put(portTrafficWeek.getIfOutOctetsSum(), portTrafficWeek);
    		}
        }
	}
}
