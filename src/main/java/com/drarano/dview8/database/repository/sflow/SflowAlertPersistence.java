/*
 * Declares storage for SflowAlert records: a name-filtered paged listing with a Long count, batch
 * create, update and removal, lookups by id, name, status or device ids, a field-limited fetch
 * over ids, and a full data drop.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.model.sflow.SflowAlert;

import java.util.List;
import java.util.Map;

/***
 * 
 * 拓扑阈值持久层
 *
 */
public interface SflowAlertPersistence
{

    Long likeCount(String name);

    List<SflowAlert> querySflowAlertByPage(String name, Integer pageNum, Integer pageSize, Map<String, String> fuzzyQueryMap);

    void removeSflowAlert(List<String> ids);

    void updateSflowAlertes(List<SflowAlert> sflows);

    void createSflowAlertes(List<SflowAlert> sflows);

    List<SflowAlert> queryAllByStatus(String status);

    SflowAlert querySflowAlert(String id);

    SflowAlert querySflowAlertByName(String name);

    List<SflowAlert> querySflowAlertByDevcieId(String deviceId);

    List<SflowAlert> querySflowAlertByDevcieIds(List<String> currentDeviceIds);

    void dropData();

    /**
     * The field-name varargs may be left empty.
     */
    List<SflowAlert> querySflowAlerts(List<String> ids, String... fields);

}
