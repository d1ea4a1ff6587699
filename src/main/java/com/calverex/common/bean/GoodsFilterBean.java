package com.calverex.common.bean;

import java.util.List;

/**
 * Category tree used by the goods filters.
 */
public class GoodsFilterBean {

    /**
     * Root categories only; children sit in each one's childs.
     */
    private List<CategoryBean> list;

    public List<CategoryBean> getList() {
        return list;
    }

    public void setList(List<CategoryBean> list) {
        this.list = list;
    }
}
