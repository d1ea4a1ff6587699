package com.calverex.goodsmodule.data.bean;

import java.util.List;

/**
 * A goods list filter group and its choices.
 */
public class GoodsFilterBean {

    private String id;
    private String name;
    private List<GoodsChildBean> childs;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<GoodsChildBean> getChilds() {
        return childs;
    }
}
