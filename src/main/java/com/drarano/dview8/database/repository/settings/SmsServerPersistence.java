package com.drarano.dview8.database.repository.settings;

import com.drarano.dview8.common.model.basic.SmsServer;

import java.util.List;

/**
 * SMS server settings. There is no per-organization lookup here, unlike mail servers. Single
 * deletes are by id, and batch deletes take a list of ids.
 */
public interface SmsServerPersistence {
    /**
     * <p>
     * 批量插入短信服务器配置
     * </p>
     *
     * @param smsServers 前端请求体
     */
    void insertSmsServers(final List<SmsServer> smsServers);

    /**
     * <p>
     * 插入一条新的短信服务器配置
     * </p>
     *
     * @param smsServer 前端请求体
     */
    void insertSmsServer(SmsServer smsServer);

    /**
     * <p>
     * 根据ID查询短信服务器配置
     * </p>
     *
     * @param smsServerId 前端请求体
     */
    SmsServer selectSmsServerById(String smsServerId);

    /**
     * <p>
     * 修改短信服务器配置
     * </p>
     *
     * @param smsServer 前端请求体
     */
    void updateSmsServer(SmsServer smsServer);

    /**
     * <p>
     * 根据ID删除短信服务器配置
     * </p>
     *
     * @param id ID
     */
    void deleteSmsServer(String id);

    /**
     * <p>
     * 查询所有短信服务器配置
     * </p>
     *
     */
    List<SmsServer> queryAll();

    /**
     * <p>
     * 删除多条短信服务器配置
     * </p>
     *
     * @param smsServerIds 前端请求体
     */
    void deleteSmsServers(List<String> smsServerIds);
}
