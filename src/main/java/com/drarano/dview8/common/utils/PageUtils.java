/*
 * A holder for one page of a paged query. total counts all matching items while content holds only
 * the current page, so total can exceed the size of content.
 */
package com.drarano.dview8.common.utils;

import java.util.List;

/**
 * description: 分页结果：总数与当前页内容
 */
public class PageUtils<T> {

    private int total;

    private List<T> content;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }
}
