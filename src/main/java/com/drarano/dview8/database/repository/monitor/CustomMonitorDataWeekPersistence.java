package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataWeek;

import java.util.Date;
import java.util.List;

/**
 * Week-level custom monitor records keyed by device and category id. groupByDevAndCategoryId lists
 * the device and category pairs present. queryByDevOrCategoryId returns a list, while
 * queryByDevAndCategoryId returns a single record. Both removeByDate and deleteByCategoryIdsOrDate
 * remove by date.
 */
public interface CustomMonitorDataWeekPersistence {

    /**
     * 按某个时间删除对应数据
     * @param date 日期
     */
    public void removeByDate(Date date);


    /**
     * 自定义监控数据添加(带有唯一索引)
     */
    public  CustomMonitorDataWeek insert(CustomMonitorDataWeek customMonitorDataWeek);

    /**
     * 批量插入带日志的数据
     */
    public List<CustomMonitorDataWeek> batchInsert(List<CustomMonitorDataWeek> customMonitorDataWeeks);

    /**
     *  通过设备id删除数据
     */
    public  long deleteByDeviceIds(List<String> deviceIds);

    /**
     *  通过设备id和指标ID删除数据
     */
    public  long deleteByCategoryAndDevId(List<CustomMonitorDataWeek> customMonitorDataWeeks);


    /**
     *  查询所有的设备和指标ID
     */
    public  List<CustomMonitorDataWeek> groupByDevAndCategoryId();



    /**
     *  根据设备ID或指标ID查询数据
     */
    public  List<CustomMonitorDataWeek> queryByDevOrCategoryId(String deviceId ,String categoryId);


    /**
     * 根据指标和设备查询设备
     * @param deviceId 设备id
     * @param categoryId 指标id
     * @return 自定义指标
     */
    public  CustomMonitorDataWeek queryByDevAndCategoryId(String deviceId ,String categoryId);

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
    public  void removeByDeviceIds(List<String> deviceIds) ;


}
