package com.drarano.dview8.database.repository.settings;

import com.drarano.dview8.common.model.basic.MailServer;

import java.util.List;

/**
 * Mail server settings. selectByOrgId returns one server, or null when none has that orgId.
 * removeMigrationData deletes only records whose id starts with 000000- and ends with -000000.
 * updateMailServer keys on mailServerId.
 */
public interface MailServerPersistence {
    /**
     * <p>
     * 批量插入邮件服务器配置
     * </p>
     *
     * @param mailServers 前端请求体
     */
    void insertMailServers(final List<MailServer> mailServers);

    /**
     * <p>
     * 插入一条新的邮件服务器配置
     * </p>
     *
     * @param mailServer 前端请求体
     */
    void insertMailServer(MailServer mailServer);

    /**
     * <p>
     * 根据ID查询邮件服务器配置
     * </p>
     *
     * @param mailServerId 邮件服务器ID
     */
    MailServer selectMailServerById(String mailServerId);

    /**
     * <p>
     * 修改邮件服务器配置
     * </p>
     *
     * @param mailServer 前端请求体
     */
    void updateMailServer(MailServer mailServer);

    /**
     * <p>
     * 根据ID删除邮件服务器配置
     * </p>
     *
     * @param id 邮件服务器ID
     */
    void deleteMailServerById(String id);

    /**
     * <p>
     * 查询所有邮件服务器配置
     * </p>
     */
    List<MailServer> queryAll();

    /**
     * <p>
     * 删除多条邮件服务器配置
     * </p>
     *
     * @param mailServerIds 前端请求体
     */
    void deleteMailServers(List<String> mailServerIds);

    /**
     * <p>
     * 查询组织ID下邮件服务器
     * </p>
     *
     * @param orgid 组织ID
     */
    MailServer selectByOrgId(String orgid);

    /**
     * <p>
     * 删除迁移脏数据
     * </p>
     */
    void removeMigrationData();

}
