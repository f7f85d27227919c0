/*
 * A generic page of results. total is a primitive long, so it reads 0 when never set, while list
 * stays null until assigned.
 */
package com.drarano.dview8.common.dto.basic;

import java.util.List;

/**
 * 分页查询结果：总数与当前页数据
 */
public class PageResultDto<T> {

    private long total;

    private List<T> list;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
