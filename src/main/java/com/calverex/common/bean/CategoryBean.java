/*
 * A node of a goods category tree: each node carries its own strings and a list of child nodes of
 * the same type. Because it is Serializable, a node can travel in a Bundle or Intent extra.
 */
package com.calverex.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A goods category with its child categories.
 */
public class CategoryBean implements Serializable {

    private String id;
    private String pid;
    private String name;
    private String icon;
    private String type;
    private String kinds;
    /**
     * The type is recursive, so serializing one node also writes its whole subtree, and the list's
     * own class must be serializable too.
     */
    private List<CategoryBean> childs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKinds() {
        return kinds;
    }

    public void setKinds(String kinds) {
        this.kinds = kinds;
    }

    public List<CategoryBean> getChilds() {
        return childs;
    }

    public void setChilds(List<CategoryBean> childs) {
        this.childs = childs;
    }
}
