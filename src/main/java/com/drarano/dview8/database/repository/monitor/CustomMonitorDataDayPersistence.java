package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataDay;

import java.util.Date;
import java.util.List;

/**
 * Day-level custom monitor records, each tied to a device and a category id.
 * queryByDevOrCategoryId matches either id and returns a list; queryByDevAndCategoryId needs both
 * and returns one record. deleteByDeviceIds returns a count, while removeByDeviceIds returns
 * nothing.
 */
public interface CustomMonitorDataDayPersistence {

    /**
     * 按某个时间删除对应数据
     * @param date 日期
     */
    public void removeByDate(Date date);


    /**
     * 自定义监控数据添加(带有唯一索引)
     */
    public  CustomMonitorDataDay insert(CustomMonitorDataDay customMonitorDataDay);

    /**
     * 批量插入带日志的数据
     * @param customMonitorDataDays 日常自定义监控数据
     * @return 日常自定义监控
     */
    public List<CustomMonitorDataDay> batchInsert(List<CustomMonitorDataDay> customMonitorDataDays);

    /**
     *  通过设备id删除数据
     */
    public  long deleteByDeviceIds(List<String> deviceIds);

    /**
     *  通过设备id和指标ID删除数据
     */
    public  long deleteByCategoryAndDevId(List<CustomMonitorDataDay> customMonitorDataDays);


    /**
     *  查询所有的设备和指标ID
     * @return 设备和指标
     */
    public  List<CustomMonitorDataDay> groupByDevAndCategoryId();



    /**
     *  根据设备ID或指标ID查询数据
     */
    public  List<CustomMonitorDataDay> queryByDevOrCategoryId(String deviceId ,String categoryId);


    /**
     * 根据指标和设备查询设备
     * @param deviceId   设备id
     * @param categoryId 指标id
     * @return 自定义监控指标
     */
    public  CustomMonitorDataDay queryByDevAndCategoryId(String deviceId ,String categoryId);

    /**
     *  根据指标ID或日期删除数据
     *  @param categoryIds 指标ID
     *  @param date 日期
     */
    public  long deleteByCategoryIdsOrDate(List<String> categoryIds, Date date);

    /**
     * 清除指定数据
     */
    public void dropData();

    /**
     * 根据设备ids删除
     * @param deviceIds 设备ids
     */
    public void removeByDeviceIds(List<String> deviceIds);


}
