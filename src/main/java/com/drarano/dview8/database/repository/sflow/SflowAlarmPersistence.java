/*
 * Declares storage for SflowAlarm records: a paged, filtered search, single adds, detail lookup by
 * id, listings by router ip, optionally narrowed by index list and time range, and a count by
 * device ids.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.model.sflow.SflowAlarm;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * sflow告警数据操作持久层
 */
public interface SflowAlarmPersistence
{

    List<SflowAlarm> querySflowAlarmByPage(String ip, String keyword, String filterIndex, String severitySelect, String link, Date startTime, Date endTime,
            List<String> ids, Integer pageNum, Integer pageSize, Map<String, String> fuzzyQueryMap);

    /**
     * Takes the paged search's filter arguments without the page numbers or the fuzzy map, and
     * returns a primitive long.
     */
    long likeCount(String ip, String keyword, String filterIndex, String severitySelect, String link, Date startTime, Date endTime, List<String> list);

    SflowAlarm queryAlarmDetail(String id);

    void addSflowAlarm(SflowAlarm alarm);

    List<SflowAlarm> queryAll(List<String> routerIp);

    List<SflowAlarm> querySflowAlarmBy(List<String> routerIp, List<String> indexList, Date startTime, Date endTime);

    Long countByDeviceIds(List<String> deviceIds);

}
