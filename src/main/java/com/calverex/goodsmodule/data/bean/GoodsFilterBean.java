/*
 * One filter group with its name and its choices. childs may be null when a group has no choices,
 * so code that walks it checks first.
 */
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

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GoodsChildBean> getChilds() {
        return childs;
    }

    public void setChilds(List<GoodsChildBean> childs) {
        this.childs = childs;
    }
}
