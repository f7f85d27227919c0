package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.model.sflow.SflowAlert;

import java.util.List;
import java.util.Map;

/**
 * Persistence contract for sFlow alerts. likeCount takes the same condition string as
 * querySflowAlertByPage and returns Long. queryAllByStatus takes the status as a String.
 * querySflowAlerts filters by device ids and takes a field-name list that may be empty.
 * querySflowAlertByDevcieIds takes the same ids without a field list.
 */
public interface SflowAlertDBService {

    /**
     * 批量保存alert数据
     *
     * @param sflowAlerts
     */
    void createSflowAlertes(List<SflowAlert> sflowAlerts);

    /**
     * 批量更新SflowAlert数据
     *
     * @param sflowAlerts
     */
    void updateSflowAlertes(List<SflowAlert> sflowAlerts);

    /**
     * 根据id删除SflowAlert
     *
     * @param ids
     */
    void removeSflowAlert(List<String> ids);

    /**
     * 根据分页或者查询条件获取告警数据
     *
     * @param condition
     * @param pageNo
     * @param pageSize
     * @param sorts
     * @return
     */
    List<SflowAlert> querySflowAlertByPage(String condition, Integer pageNo, Integer pageSize, Map<String, String> sorts);

    /**
     * 根据搜索条件搜索主件的总数
     *
     * @param condition
     *
     * @return
     */
    Long likeCount(String condition);

    /**
     * 根据状态查询所有的alert数据
     *
     * @param params
     * @return
     */
    List<SflowAlert> queryAllByStatus(String params);

    /**
     * 根据id查询
     *
     * @param id
     * @return
     */
    SflowAlert querySflowAlert(String id);

    /**
     * 根据名字查询数据
     *
     * @param name
     * @return
     */
    SflowAlert querySflowAlertByName(String name);

    /**
     * 根据设备id查询
     *
     * @param deviceId
     * @return
     */
    List<SflowAlert> querySflowAlertByDevcieId(String deviceId);

    /**
     * 根据设备id列表查询
     *
     * @param deviceIds
     * @return
     */
    List<SflowAlert> querySflowAlertByDevcieIds(List<String> deviceIds);

    /**
     * 清空数据
     */
    void dropData();

    /**
     * 根据条件查询
     *
     * @param deviceIds
     * @param fields
     * @return
     */
    List<SflowAlert> querySflowAlerts(List<String> deviceIds, String... fields);


}
