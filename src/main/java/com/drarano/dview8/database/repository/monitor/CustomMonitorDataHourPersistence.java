package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataHour;

import java.util.Date;
import java.util.List;

/**
 * Hour-level custom monitor records, each tied to a device and a category id. Unlike the day,
 * week, month and quarter stores, this one adds selectById and upsertByDevAndCategoryId, which
 * updates or inserts records by device and category and returns an int count.
 * queryByDevOrCategoryId returns a list, while queryByDevAndCategoryId returns one record.
 */
public interface CustomMonitorDataHourPersistence {

    /**
     * 按某个时间删除对应数据
     * @param date 日期
     */
    public void removeByDate(Date date);

    /**
     * 根据ID查询数据
     * @param id 记录ID
     * @return 自定义监控数据
     */
    public CustomMonitorDataHour selectById(String id);

    /**
     * 自定义监控数据添加(带有唯一索引)
     */
    public  CustomMonitorDataHour insert(CustomMonitorDataHour customMonitorDataHour);

    /**
     * 批量插入带日志的数据
     */
    public List<CustomMonitorDataHour> batchInsert(List<CustomMonitorDataHour> customMonitorDataHours);

    /**
     *  通过设备id删除数据
     */
    public  long deleteByDeviceIds(List<String> deviceIds);

    /**
     *  通过设备id和指标ID删除数据
     */
    public  long deleteByCategoryAndDevId(List<CustomMonitorDataHour> customMonitorDataHours);


    /**
     *  查询所有的设备和指标ID
     */
    public  List<CustomMonitorDataHour> groupByDevAndCategoryId();



    /**
     *  根据设备ID或指标ID查询数据
     */
    public  List<CustomMonitorDataHour> queryByDevOrCategoryId(String deviceId ,String categoryId);


    /**
     * 根据指标和设备查询设备
     * @param deviceId 设备id
     * @param categoryId 指标id
     * @return 自定义监控指标
     */
    public  CustomMonitorDataHour queryByDevAndCategoryId(String deviceId ,String categoryId);

    /**
     *  根据指标ID或日期删除数据
     *  @param categoryIds 指标ID
     *  @param date 日期
     */
    public  long deleteByCategoryIdsOrDate(List<String> categoryIds, Date date);

     /**
     *  根据设备和指标ID更新或新增数据
     */
    public  int upsertByDevAndCategoryId(List<CustomMonitorDataHour> customMonitorDataHours);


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
