/*
 * Declares storage operations for day-level online statistics: deleting by a statistics date,
 * listing records after an execute time for a set of net ids, and dropping all data.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsDay;

import java.util.Date;
import java.util.List;

public interface OnlineStatisticsDayPersistence {
    void removeByDate(Date statisticsTime);

    /**
     * 查询
     * @param executeTime
     * @param netIds
     * @return
     */
    List<OnlineStatisticsDay> selectAfterExcuteTime(Date executeTime, List<String> netIds);



    void dropData();
}
