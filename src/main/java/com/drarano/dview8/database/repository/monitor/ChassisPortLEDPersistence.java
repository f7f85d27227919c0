package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.ChassisPortLED;

import java.util.List;

/**
  * <p>Title: ChassisPortLEDPersistence </p>
  *
  */
public interface ChassisPortLEDPersistence {

     /**
     * 插入单个机框端口信息数据
     * @param chassisPortLED 机框端口信息
     * @return 插入的记录
     */
    public ChassisPortLED insert(ChassisPortLED chassisPortLED);

    /**
     * 批量插入机框端口信息
     * @param chassisPortLEDs 机框端口信息列表
     * @return 插入的记录
     */
    public List<ChassisPortLED> batchInsert(List<ChassisPortLED> chassisPortLEDs);

     /**
     * 根据设备id删除
     * @param deviceIds 设备ids
     * @return 删除的记录数
     */
    public long deleteByDeviceIds(List<String> deviceIds);



    /**
     * 根据设备id查询
     * @param deviceId 设备id
     * @return 机框端口信息
     */
    public List<ChassisPortLED> selectByDeviceId(String deviceId);

    /**
     * 根据设备id和板卡索引查询
     * @param deviceId 设备id
     * @param cardIndex 板卡索引
     * @return 机框端口信息
     */
    public List<ChassisPortLED> selectByDeviceIdAndCardIndex(String deviceId,int cardIndex);

    /**
     * 根据设备id和端口索引查询
     * @param deviceId 设备id
     * @param ifIndex 端口索引
     * @return 机框端口信息
     */
    public ChassisPortLED selectByDeviceIdAndIfIndex(String deviceId,int ifIndex );


    /**
     * 删除迁移数据
     */
    void  removeMigrationData();



    /**
     * 查询端口网络拓扑和指示灯
     * @param deviceId 设备id
     * @param cardIndex 端口索引
     * @return 拓扑图资产指示灯
     */
    List<ChassisPortLED> queryByDeviceId(String deviceId, String... cardIndex);

    /**
     * 查询端口网络拓扑和指示灯
     * @param deviceIds 设备id
     * @param cardIndex 端口索引
     * @return 拓扑图资产指示灯
     */
    List<ChassisPortLED> queryByDeviceIds(List<String> deviceIds, String... cardIndex);

    /**
     * 清除数据
     */
    void dropData();

    /**
     * 根据设备id和多个板卡索引查询
     * @param deviceId 设备id
     * @param cardIndexes 板卡索引列表
     * @return 机框端口信息
     */
    public List<ChassisPortLED> queryByDeviceIdAndCardIndexes(String deviceId, List<Integer> cardIndexes);


}
