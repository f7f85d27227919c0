package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneWeek;

import java.util.Date;
import java.util.List;

/**
 * Persistence contract for week-granularity sFlow traffic. handleWeekDataMerge takes device ids
 * and a date, like the day merge. The flag of queryDeviceApplicationWeekV2 is named isCurrent,
 * where day and hour use isNextDay, so its meaning cannot be assumed from the other granularities.
 * The source and destination queries take a field name with the window.
 */
public interface SflowPacketOneWeekDBService {

    /**
     * 查询设备一周的端口流量统计
     *
     * @param indexs
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneWeek> queryPortApplicationWeek(List<String> indexs, Date startTime, Date endTime);

    /**
     * 根据设备对话列表和时间查询设备对话详情
     *
     * @param sourceList
     * @param id
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneWeek> queryDeviceConversationWeek(List<SourceInDto> sourceList, String id, Date startTime, Date endTime);

    /**
     * 分页查询DashBoard流量排行
     *
     * @param ids
     * @param index
     * @param startTime
     * @param endTime
     * @param orderField
     * @return
     */
    List<SflowPacketOneWeek> queryDashSourceWeek(List<String> ids, String index, Date startTime, Date endTime, String orderField);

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
    List<SflowPacketOneWeek> queryDeviceSourceWeekV2(List<SourceInDto> indexList, String id, String field, Date startTime, Date endTime);


    /**
     * 查询设备week粒度对应的采集点的目的流量
     *
     * @param indexList
     * @param id
     * @param field
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneWeek> queryDeviceDestinationWeekV2(List<SourceInDto> indexList, String id, String field, Date startTime, Date endTime);


    /**
     * 查询设备应用的周粒度流量
     *
     * @param indexList
     * @param id
     * @param startTime
     * @param endTime
     * @param isCurrent
     * @return
     */
    List<SflowPacketOneWeek> queryDeviceApplicationWeekV2(List<SourceInDto> indexList, String id, Date startTime, Date endTime, boolean isCurrent);

    /**
     * 某一周内的粒度存库
     *
     * @param deviceIds
     * @param date
     */
    void handleWeekDataMerge(List<String> deviceIds, Date date);


    /**
     * 根据设备id删除数据
     *
     * @param deviceIds
     */
    void deleteByDeviceIds(List<String> deviceIds);
}
