/*
 * Wraps a single list of PartsListBean behind a getter and setter.
 */
package com.calverex.common.bean;

import java.util.List;

public class PartsBean {

    private List<PartsListBean> list;

    public List<PartsListBean> getList() {
        return list;
    }

    public void setList(List<PartsListBean> list) {
        this.list = list;
    }
}
