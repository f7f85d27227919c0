/*
 * Declares storage for quarter-level sflow traffic held as SflowPacketOneQuarter. Unlike the day,
 * week and month layers, its per-device source, destination and application queries carry no V2
 * suffix, and no query returns another level's type. It offers two batch inserts, adds and
 * addDeviceSflowPacketQuarters, both taking List<Object>. Removal by quarter count, date or device
 * ids and a full drop match the other layers.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneQuarter;

import java.util.Date;
import java.util.List;

/***
 * 
 * 季级别流量数据持久层
 *
 */
public interface SflowPacketOneQuarterPersistence
{
    void deleteSflowPackage(int quarter);

    List<SflowPacketOneQuarter> queryPortApplicationQuarter(List<String> devicIds, Date fameStartTime, Date creatTime);

    List<SflowPacketOneQuarter> queryDeviceConversationQuarter(List<SourceInDto> sourceInDtos, String deviceId, Date time, Date time2);

    List<SflowPacketOneQuarter> queryDashSourceQuarter(List<String> devicIds, String ifIndex, Date fameStartTime, Date creatTime, String titleTopFive);

    void dropData();

    List<SflowPacketOneQuarter> queryDeviceSourceQuarter(List<SourceInDto> sourceInDtos, String deviceId, String typeFlag, Date time, Date time2);

    List<SflowPacketOneQuarter> queryDeviceDestinationQuarter(List<SourceInDto> sourceInDtos, String deviceId, String typeFlag, Date time, Date time2);

    List<SflowPacketOneQuarter> queryDeviceApplicationQuarter(List<SourceInDto> sourceInDtos, String deviceId, Date time, Date time2, boolean isDevice);

    void addDeviceSflowPacketQuarters(List<Object> sflowPacketOneQuarters);

    void removeByDate(Date dateTime);

    void adds(List<Object> sflowPacketOneQuarters);

    void deleteByDeviceIds(List<String> deviceIds);

}
