/*
 * Declares reads of daily offline statistics recorded after a given execute time, filtered by
 * network ids, plus dropData.
 */
package com.drarano.dview8.database.service.statistics;

import com.drarano.dview8.common.model.monitor.OnlineStatisticsDay;

import java.util.Date;
import java.util.List;

public interface OnlineStatisticsDayDBService {
    /**
     * 查询指定之后的下线统计信息
     *
     * @param executeTime
     * @return
     */
    List<OnlineStatisticsDay> queryAfterExcuteTime(Date executeTime, List<String> netIds);

    void dropData();
}
