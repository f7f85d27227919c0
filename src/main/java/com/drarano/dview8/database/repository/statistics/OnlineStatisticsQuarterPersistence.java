/*
 * Declares storage operations for quarter-level online statistics: deleting by a statistics date,
 * listing records after an execute time for given net ids, and dropping data.
 */
package com.drarano.dview8.database.repository.statistics;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsQuarter;

import java.util.Date;
import java.util.List;

public interface OnlineStatisticsQuarterPersistence {
    void removeByDate(Date statisticsTime);

    /**
     * 查询
     * @param executeTime
     * @param netIds
     * @return
     */
    List<OnlineStatisticsQuarter> selectAfterExcuteTime(Date executeTime, List<String> netIds);

    void dropData();
}
