/*
 * Declares storage for day-level sflow traffic held as SflowPacketOneDay. It removes rows by day
 * count, by date or by device ids, drops all data, and takes batch inserts as List<Object>.
 * Queries return day rows for port application, conversation, dashboard source and per-device
 * source, destination and application views, while one query returns SflowPacketOneWeek rows for
 * device ids within a time window.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneDay;
import com.drarano.dview8.common.model.sflow.SflowPacketOneWeek;

import java.util.Date;
import java.util.List;

/***
 * 
 * 天级别流量数据持久层
 *
 */
public interface SflowPacketOneDayPersistence
{
    void deleteSflowPackage(int day);

    List<SflowPacketOneDay> queryPortApplicationDay(List<String> devicIds, Date fameStartTime, Date creatTime);

    List<SflowPacketOneDay> queryDeviceConversationDay(List<SourceInDto> sourceInDtos, String deviceId, Date time, Date time2);

    List<SflowPacketOneDay> queryDashSourceDay(List<String> devicIds, String ifIndex, Date fameStartTime, Date creatTime, String titleTopFive);

    void dropData();

    List<SflowPacketOneDay> queryDeviceSourceDayV2(List<SourceInDto> sourceInDtos, String deviceId, String typeFlag, Date time, Date time2);

    List<SflowPacketOneDay> queryDeviceDestinationDayV2(List<SourceInDto> sourceInDtos, String deviceId, String typeFlag, Date time, Date time2);

    List<SflowPacketOneDay> queryDeviceApplicationDayV2(List<SourceInDto> sourceInDtos, String deviceId, Date time, Date time2, boolean isDevice);

    /**
     * The List<Object> element type means the compiler does not check that the rows are
     * SflowPacketOneDay.
     */
    void addDeviceSflowPacketDays(List<Object> sflowPacketOneDays);

    void removeByDate(Date dateTime);

    List<SflowPacketOneWeek> selectSflowPacketsWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime);

    void deleteByDeviceIds(List<String> deviceIds);

}
