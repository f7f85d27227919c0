package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.sflow.SflowPacketOneQuarter;

import java.util.Date;
import java.util.List;

/**
 * Persistence contract for quarter-granularity sFlow traffic. Unlike the other granularities, it
 * has no merge method. Its source, destination and application queries carry no V2 suffix, though
 * they take the same argument shapes. queryPortApplicationQuarter names its id list indices, where
 * the day service calls it deviceIds. The application query's flag is named next.
 */
public interface SflowPacketOneQuarterDBService {

    /**
     * 根据设备对话列表和时间查询端口流量数据
     *
     * @param indices
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneQuarter> queryPortApplicationQuarter(List<String> indices, Date startTime, Date endTime);

    /**
     * 根据设备对话列表和时间查询设备对话详情
     *
     * @param sourceList
     * @param id
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneQuarter> queryDeviceConversationQuarter(List<SourceInDto> sourceList, String id, Date startTime, Date endTime);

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
    List<SflowPacketOneQuarter> queryDashSourceQuarter(List<String> ids, String index, Date startTime, Date endTime, String orderField);

    /**
     * 清空数据
     */
    void dropData();


    /**
     * 根据网络名称等获取数据
     *
     * @param availableSources
     * @param id
     * @param field
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneQuarter> queryDeviceSourceQuarter(List<SourceInDto> availableSources, String id, String field, Date startTime, Date endTime);


    /**
     * 查询设备quarter粒度对应的采集点的目的流量
     *
     * @param indexList
     * @param id
     * @param field
     * @param startTime
     * @param endTime
     * @return
     */
    List<SflowPacketOneQuarter> queryDeviceDestinationQuarter(List<SourceInDto> indexList, String id, String field, Date startTime, Date endTime);

    /**
     * 查询会话等详情
     *
     * @param availableSources
     * @param id
     * @param startTime
     * @param endTime
     * @param next
     * @return
     */
    List<SflowPacketOneQuarter> queryDeviceApplicationQuarter(List<SourceInDto> availableSources, String id, Date startTime, Date endTime, boolean next);

    /**
     * 删除季度数据
     *
     * @param deviceIds
     */
    void deleteByDeviceIds(List<String> deviceIds);
}
