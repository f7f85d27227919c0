/*
 * Declares storage for month-level sflow traffic held as SflowPacketOneMonth, with the same method
 * set as the day and week layers. It removes rows by month count, by date or by device ids, drops
 * all data, takes batch inserts as List<Object>, and returns month rows for port application,
 * conversation, dashboard source and per-device source, destination and application views. One
 * query instead returns SflowPacketOneQuarter rows for device ids over a time window.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneMonth;
import com.drarano.dview8.common.model.sflow.SflowPacketOneQuarter;

import java.util.Date;
import java.util.List;

/***
 * 
 * 月级别流量数据持久层
 *
 */
public interface SflowPacketOneMonthPersistence
{
    void deleteSflowPackage(int month);

    List<SflowPacketOneMonth> queryPortApplicationMonth(List<String> devicIds, Date fameStartTime, Date creatTime);

    List<SflowPacketOneMonth> queryDeviceConversationMonth(List<SourceInDto> sourceInDtos, String deviceId, Date time, Date time2);

    List<SflowPacketOneMonth> queryDashSourceMonth(List<String> devicIds, String ifIndex, Date fameStartTime, Date creatTime, String titleTopFive);

    void dropData();

    List<SflowPacketOneMonth> queryDeviceSourceMonthV2(List<SourceInDto> sourceInDtos, String deviceId, String typeFlag, Date time, Date time2);

    List<SflowPacketOneMonth> queryDeviceDestinationMonthV2(List<SourceInDto> sourceInDtos, String deviceId, String typeFlag, Date time, Date time2);

    List<SflowPacketOneMonth> queryDeviceApplicationMonthV2(List<SourceInDto> sourceInDtos, String deviceId, Date time, Date time2, boolean isDevice);

    void addDeviceSflowPacketMonths(List<Object> sflowPacketOneMonths);

    void removeByDate(Date dateTime);

    List<SflowPacketOneQuarter> selectSflowPacketQuarterByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime);

    void deleteByDeviceIds(List<String> deviceIds);
}
