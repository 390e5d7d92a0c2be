/*
 * Holds one page of a list response as filled in by JSON parsing: the records and two flags, read
 * only through getters. Keys missing from the JSON leave records null and both flags false.
 */
package com.meltador.entity.base;

import java.util.List;

/**
 * 分页数据：{"records":[...],"refresh":true,"canLoadMore":false}
 * refresh 为 true 表示第一页（替换列表），canLoadMore 为 false 表示没有下一页
 */
public class BasePage<T> {

    private List<T> records;
    private boolean refresh;
    private boolean canLoadMore;

    public List<T> getRecords() {
        return records;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }
}
