package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneDay;

import java.util.Date;
import java.util.List;

/**
 * Persistence contract for day-granularity sFlow traffic. handleDayDataMerge takes device ids and
 * a date, like the week merge. The hour merge takes only a date, and the month merge takes only
 * device ids. The V2 application query carries an isNextDay flag. The source and destination
 * queries take a field name along with the SourceInDto list and a start and end window.
 */
public interface SflowPacketOneDayDBService {

    /**
     * 根据设备id列表和起始时间查询某一段连续日期的数据
     *
     * @param deviceIds
     * @param startTime
     * @param currentTime
     * @return
     */
    List<SflowPacketOneDay> queryPortApplicationDay(List<String> deviceIds, Date startTime, Date currentTime);

    /**
     * 根据设备对话列表查询设备某一段时间的流量信息
     *
     * @param sourceList
     * @param id
     * @param startTime
     * @param currentTime
     * @return
     */
    List<SflowPacketOneDay> queryDeviceConversationDay(List<SourceInDto> sourceList, String id, Date startTime, Date currentTime);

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
    List<SflowPacketOneDay> queryDashSourceDay(List<String> ids, String index, Date startTime, Date currentTime, String orderField);


    /**
     * 清空数据
     */
    void dropData();

    /**
     * 查询设备设备对应的采集点的来源流量
     *
     * @param indexList
     * @param id
     * @param field
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneDay> queryDeviceSourceDayV2(List<SourceInDto> indexList, String id, String field, Date startTime, Date endTime);

    /**
     * 查询设备day粒度对应的采集点的目的流量
     *
     * @param indexList
     * @param id
     * @param field
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneDay> queryDeviceDestinationDayV2(List<SourceInDto> indexList, String id, String field, Date startTime, Date endTime);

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
    List<SflowPacketOneDay> queryDeviceApplicationDayV2(List<SourceInDto> indexList, String id, Date startTime, Date endTime, boolean isNextDay);

    /**
     * 某一天内的粒度存库
     *
     * @param deviceIds
     * @param date
     */
    void handleDayDataMerge(List<String> deviceIds, Date date);


    /**
     * 根据设备id删除数据
     *
     * @param deviceIds
     */
    void deleteByDeviceIds(List<String> deviceIds);


}
