/*
 * Declares storage for week-level sflow traffic held as SflowPacketOneWeek, with the same method
 * set as the day and month layers: removal by week count, date or device ids, a full drop,
 * List<Object> batch inserts, and week-typed queries for port application, conversation, dashboard
 * source and per-device source, destination and application views. One query reads device ids over
 * a time window and returns SflowPacketOneMonth rows instead.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneMonth;
import com.drarano.dview8.common.model.sflow.SflowPacketOneWeek;

import java.util.Date;
import java.util.List;

/***
 * 
 * 周级别流量数据持久层
 *
 */
public interface SflowPacketOneWeekPersistence
{
    void deleteSflowPackage(int week);

    List<SflowPacketOneWeek> queryPortApplicationWeek(List<String> devicIds, Date fameStartTime, Date creatTime);

    List<SflowPacketOneWeek> queryDeviceConversationWeek(List<SourceInDto> sourceInDtos, String deviceId, Date time, Date time2);

    List<SflowPacketOneWeek> queryDashSourceWeek(List<String> devicIds, String ifIndex, Date fameStartTime, Date creatTime, String titleTopFive);

    void dropData();

    List<SflowPacketOneWeek> queryDeviceSourceWeekV2(List<SourceInDto> sourceInDtos, String deviceId, String typeFlag, Date time, Date time2);

    List<SflowPacketOneWeek> queryDeviceDestinationWeekV2(List<SourceInDto> sourceInDtos, String deviceId, String typeFlag, Date time, Date time2);

    List<SflowPacketOneWeek> queryDeviceApplicationWeekV2(List<SourceInDto> sourceInDtos, String deviceId, Date time, Date time2, boolean isDevice);

    void addSflowPacketOneWeeks(List<Object> sflowPacketOneWeeks);

    void removeByDate(Date dateTime);

    List<SflowPacketOneMonth> selectSflowPacketMonthByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime);

    void deleteByDeviceIds(List<String> deviceIds);
}
