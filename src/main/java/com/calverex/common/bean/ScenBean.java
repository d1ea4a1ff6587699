/*
 * Pairs a paging block with one page of scene picture entries, each only an image string, as plain
 * fields.
 */
package com.calverex.common.bean;

import java.util.List;

/**
 * A page of scene pictures.
 */
public class ScenBean {

    private PageBean page;
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Not Serializable, unlike the nested types in the order and settle beans; its only field is
     * img.
     */
    public static class ListBean {

        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
