package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneMonth;

import java.util.Date;
import java.util.List;

/**
 * Persistence contract for month-granularity sFlow traffic. handleMonthDataMerge takes only device
 * ids and no date, unlike the day and week merges, so the caller cannot choose the period merged.
 * queryDeviceApplicationMonthV2 carries an isInNextDay flag, the counterpart of isNextDay in the
 * day and hour services. The source and destination queries take a field name with the window.
 */
public interface SflowPacketOneMonthDBService {

    /**
     * 根据设备对话列表和时间查询端口流量数据
     *
     * @param ids
     * @param startTime
     * @param currentTime
     * @return
     */
    List<SflowPacketOneMonth> queryPortApplicationMonth(List<String> ids, Date startTime, Date currentTime);

    /**
     * 根据设备对话列表和时间查询设备对话详情
     *
     * @param sourceList
     * @param id
     * @param startTime
     * @param currentTime
     * @return
     */
    List<SflowPacketOneMonth> queryDeviceConversationMonth(List<SourceInDto> sourceList, String id, Date startTime, Date currentTime);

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
    List<SflowPacketOneMonth> queryDashSourceMonth(List<String> ids, String index, Date startTime, Date currentTime, String orderField);


    /**
     * 删除所有数据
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
    List<SflowPacketOneMonth> queryDeviceSourceMonthV2(List<SourceInDto> indexList, String id, String field, Date startTime, Date endTime);

    /**
     * 查询设备month粒度对应的采集点的目的流量
     *
     * @param indexList
     * @param id
     * @param field
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneMonth> queryDeviceDestinationMonthV2(List<SourceInDto> indexList, String id, String field, Date startTime, Date endTime);

    /**
     * 查询设备对应的应用的月粒度流量
     *
     * @param indexList
     * @param id
     * @param startTime
     * @param endTime
     * @param isInNextDay
     * @return
     */
    List<SflowPacketOneMonth> queryDeviceApplicationMonthV2(List<SourceInDto> indexList, String id, Date startTime, Date endTime, boolean isInNextDay);

    /**
     * 某一月内的粒度存库
     *
     * @param deviceIds
     */
    void handleMonthDataMerge(List<String> deviceIds);

    /**
     * 删除deviceIds月数据
     * @param deviceIds
     */
    void deleteByDeviceIds(List<String> deviceIds);
}
