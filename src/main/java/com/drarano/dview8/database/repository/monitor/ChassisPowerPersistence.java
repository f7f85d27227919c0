package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.ChassisPower;

import java.util.List;

/**
  * <p>Description: 设备电源数据库访问层</p>
  *
  */
public interface ChassisPowerPersistence {

    /**
     * 插入单条数据
     * @param power 电源信息
     * @return 插入的记录
     */
    public ChassisPower insert(ChassisPower power);

    /**
     * 批量插入
     * @param chassisPowers 电源信息列表
     * @return 插入的记录
     */
    public List<ChassisPower> batchInsert(List<ChassisPower> chassisPowers);

    /**
     * 根据设备ids删除
     * @param deviceIds 设备ids
     * @return 删除的记录数
     */
    public long deleteByDeviceIds(List<String> deviceIds);

     /**
    * 根据deviceId查询机框电源信息
    * @param deviceId 设备id
    * @return 机框电源信息
    */
    public List<ChassisPower> selectByDeviceId(String deviceId);


    /**
     * 删除迁移数据
     */
    void  removeMigrationData();

    /**
     * 清除数据
     */
    public void dropData();

}
