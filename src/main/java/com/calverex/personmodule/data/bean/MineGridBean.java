package com.calverex.personmodule.data.bean;

/**
 * One cell of the Mine tab's service grid: icon and name.
 */
public class MineGridBean {

    /**
     * A drawable resource id, fixed when the bean is built; there are no setters.
     */
    private int resId;
    private String name;

    public MineGridBean(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }
}
