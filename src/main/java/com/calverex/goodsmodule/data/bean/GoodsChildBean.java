/*
 * One selectable choice inside a filter group. Every field has a setter, so choices can be built
 * or changed in code, and selected is flipped when the user picks or drops the choice.
 */
package com.calverex.goodsmodule.data.bean;

/**
 * One choice of a goods list filter group.
 */
public class GoodsChildBean {

    private String id;
    private String name;
    /**
     * A primitive, so a new choice starts unselected.
     */
    private boolean selected;
    private String parentId;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
