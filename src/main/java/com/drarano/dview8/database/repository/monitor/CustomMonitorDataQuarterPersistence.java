package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.CustomMonitorDataQuarter;

import java.util.Date;
import java.util.List;

/**
 * Quarter-level custom monitor records keyed by device and category id. The batch methods take and
 * return lists of whole records, and deleteByCategoryAndDevId likewise takes records rather than
 * id pairs. There are two device deletes: deleteByDeviceIds returns the removed count, while
 * removeByDeviceIds returns nothing.
 */
public interface CustomMonitorDataQuarterPersistence {

    /**
     * 按某个时间删除对应数据
     * @param date 日期
     */
    public void removeByDate(Date date);


    /**
     * 自定义监控数据添加(带有唯一索引)
     */
    public  CustomMonitorDataQuarter insert(CustomMonitorDataQuarter customMonitorDataQuarter);

    /**
     * 批量插入带日志的数据
     * @param customMonitorDataQuarters 自定义监控季度数据
     * @return 自定义监控季度数据
     */
    public List<CustomMonitorDataQuarter> batchInsert(List<CustomMonitorDataQuarter> customMonitorDataQuarters);

    /**
     *  通过设备id删除数据
     */
    public  long deleteByDeviceIds(List<String> deviceIds);

    /**
     *  通过设备id和指标ID删除数据
     */
    public  long deleteByCategoryAndDevId(List<CustomMonitorDataQuarter> customMonitorDataQuarters);


    /**
     *  查询所有的设备和指标ID
     */
    public  List<CustomMonitorDataQuarter> groupByDevAndCategoryId();



    /**
     *  根据设备ID或指标ID查询数据
     */
    public  List<CustomMonitorDataQuarter> queryByDevOrCategoryId(String deviceId ,String categoryId);


    /**
     * 根据指标和设备查询设备
     * @param deviceId 设备id
     * @param categoryId 指标id
     * @return 季度自定义指标
     */
    public  CustomMonitorDataQuarter queryByDevAndCategoryId(String deviceId ,String categoryId);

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
