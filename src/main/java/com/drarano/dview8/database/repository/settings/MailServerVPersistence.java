package com.drarano.dview8.database.repository.settings;

import com.drarano.dview8.common.model.basic.MailServerV;

import java.util.List;

/**
 * 邮件服务器配置数据库操作接口
 */
@Deprecated
public interface MailServerVPersistence {
    /**
     * <p>
     * 批量插入邮件服务器配置
     * </p>
     *
     * @param mailServers 前端请求体
     */
    void insertMailServers(final List<MailServerV> mailServers);

    /**
     * <p>
     * 插入一条新的邮件服务器配置
     * </p>
     *
     * @param mailServer 前端请求体
     */
    void insertMailServer(MailServerV mailServer);

    /**
     * <p>
     * 根据ID查询邮件服务器配置
     * </p>
     *
     * @param mailServerId 邮件服务器ID
     */
    MailServerV selectMailServerById(String mailServerId);

    /**
     * <p>
     * 修改邮件服务器配置
     * </p>
     *
     * @param mailServer 前端请求体
     */
    void updateMailServer(MailServerV mailServer);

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
     * 根据IP查询邮件服务器配置
     * </p>
     *
     * @param Ip IP地址
     */
    List<MailServerV> queryMailServerByIp(String Ip);

    /**
     * <p>
     * 查询所有邮件服务器配置
     * </p>
     */
    List<MailServerV> queryAll();

    /**
     * <p>
     * 删除多条邮件服务器配置
     * </p>
     *
     * @param serverIds 前端请求体
     */
    void deleteMailServers(List<String> serverIds);

    /**
     * <p>
     * 查询组织ID下邮件服务器
     * </p>
     *
     * @param orgid 组织ID
     */
    MailServerV selectByOrgId(String orgid);

    /**
     * 删除所有邮件服务器操作
     * @return long
     */
    long deleteAll();
}
