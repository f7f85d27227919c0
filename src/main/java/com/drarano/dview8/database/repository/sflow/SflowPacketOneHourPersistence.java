/*
 * Declares storage for hour-level sflow traffic held as SflowPacketOneHour. Beside hour-typed
 * queries for port application, conversation, dashboard source and per-device source, destination
 * and application views, one query takes device ids, excluded ifIndexes and a time range. Several
 * methods are generic over Class tokens: the drop, device-id removal and date removal take the
 * target class, and queryLastDatas and the day selection take a source class T and return List<N>
 * of a second class.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneHour;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * 小时级别流量数据持久层
 */
public interface SflowPacketOneHourPersistence
{

    <T, N> List<N> queryLastDatas(Map<String, Object> param, Class<T> clazz, Class<N> nClazz);

    void deleteSflowPackage(int day);

    /**
     * Batch rows are typed as List<Object>, so element types are not checked at compile time.
     */
    void addSflowPacketsOneHour(List<Object> sflowPacketOneHours);

    List<SflowPacketOneHour> queryPortApplicationHour(List<String> devicIds, Date fameStartTime, Date creatTime);

    List<SflowPacketOneHour> queryDeviceConversationHour(List<SourceInDto> sourceInDtos, String deviceId, Date time, Date time2);

    List<SflowPacketOneHour> queryDashSourceHour(List<String> devicIds, String ifIndex, Date fameStartTime, Date creatTime, String titleTopFive);

    <T> void dropData(Class<T> clazz);

    List<SflowPacketOneHour> queryPacketByDeviceIdAndIndexsAndTime(List<String> deviceId, List<String> excludeIfIndexs, Date startTimes, Date endTimes);

    List<SflowPacketOneHour> queryDeviceSourceHourV2(List<SourceInDto> sourceInDtos, String deviceId, String typeFlag, Date time, Date time2);

    List<SflowPacketOneHour> queryDeviceDestinationHourV2(List<SourceInDto> sourceInDtos, String deviceId, String typeFlag, Date time, Date time2);

    List<SflowPacketOneHour> queryDeviceApplicationHourV2(List<SourceInDto> sourceInDtos, String deviceId, Date time, Date time2, boolean isDevice);

    <T, N> List<N> selectSflowPacketDayByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime, Class<T> sflowPacketOneHour, Class<N> sflowPacketOneDay);

    <T> void deleteByDeviceIds(List<String> deviceIds, Class<T> clazz);

    <T> void removeByDate(Date dateTime, Class<T> clazz);
}
