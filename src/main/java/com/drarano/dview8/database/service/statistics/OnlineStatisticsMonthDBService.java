/*
 * Declares reads of monthly offline statistics recorded after a given execute time, filtered by
 * network ids, plus dropData.
 */
package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsMonth;

import java.util.Date;
import java.util.List;

public interface OnlineStatisticsMonthDBService {
    /**
     * 查询指定之后的下线统计信息
     * @param executeTime
     * @return
     */
    List<OnlineStatisticsMonth> queryAfterExcuteTime(Date executeTime, List<String> netIds);

    void dropData();
}
