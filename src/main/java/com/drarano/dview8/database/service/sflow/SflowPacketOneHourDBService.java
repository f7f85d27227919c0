package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneHour;

import java.util.Date;
import java.util.List;

/**
 * Persistence contract for hour-granularity sFlow traffic. addSflowPacketsOneHour takes
 * List<Object>, so element types are not checked at compile time. dropData is generic over the
 * class to clear, unlike the no-argument dropData of the day, week, month and quarter services.
 * handleHourDataMerge takes only a date, with no device ids. queryPacketByDeviceIdAndIndexsAndTime
 * filters by device ids, interface indexes and a Date window.
 */
public interface SflowPacketOneHourDBService {

    /**
     * 批量保存小时粒度数据
     *
     * @param sflowPacketOneHour
     */
    void addSflowPacketsOneHour(List<Object> sflowPacketOneHour);


    /**
     * 根据设备和时间范围查找某一段粒度内的端口的数据
     *
     * @param deviceIds
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneHour> queryPortApplicationHour(List<String> deviceIds, Date startTime, Date endTime);


    /**
     * 根据设备对话列表和日期查询数据
     *
     * @param sourceList
     * @param currentDeviceId
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneHour> queryDeviceConversationHour(List<SourceInDto> sourceList, String currentDeviceId, Date startTime, Date endTime);

    /**
     * 分页查询DashBoard流量排行
     *
     * @param ids
     * @param index
     * @param startTime
     * @param currentTime
     * @param orderField
     * @return
     */
    List<SflowPacketOneHour> queryDashSourceHour(List<String> ids, String index, Date startTime, Date currentTime, String orderField);

    /**
     * 根据类清空数据
     *
     * @param clazz
     */
    <T> void dropData(Class<T> clazz);

    /**
     * 查询某段时间粒度内数据
     *
     * @param deviceIdlist
     * @param ifIndexs
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneHour> queryPacketByDeviceIdAndIndexsAndTime(List<String> deviceIdlist, List<String> ifIndexs, Date startTime, Date endTime);


    /**
     * 查询设备小时粒度对应的采集点的来源流量
     *
     * @param indexList
     * @param id
     * @param field
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneHour> queryDeviceSourceHourV2(List<SourceInDto> indexList, String id, String field, Date startTime, Date endTime);

    /**
     * 查询设备小时粒度对应的采集点的目的流量
     *
     * @param indexList
     * @param id
     * @param field
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneHour> queryDeviceDestinationHourV2(List<SourceInDto> indexList, String id, String field, Date startTime, Date endTime);

    /**
     * 查询某一天内的粒度进行存库
     *
     * @param indexList
     * @param id
     * @param startTime
     * @param endTime
     * @param isNextDay
     * @return
     */
    List<SflowPacketOneHour> queryDeviceApplicationHourV2(List<SourceInDto> indexList, String id, Date startTime, Date endTime, boolean isNextDay);

    /**
     * 某一天内的粒度存库
     *
     * @param date
     */
    void handleHourDataMerge(Date date);

    /**
     * 根据设备id删除数据
     * @param deviceIds
     */
    void deleteByDeviceIds(List<String> deviceIds);
}
