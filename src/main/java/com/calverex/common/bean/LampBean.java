/*
 * The answer of ShopManager.searchLamps: a PageBean for paging plus a list of rows. Each row holds
 * only a lamp's id and its pdb picture.
 */
package com.calverex.common.bean;

import java.util.List;

/**
 * A page of lamps; pdb is the cut-out picture placed on the scene.
 */
public class LampBean {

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

    public static class ListBean {

        private String id;
        private String pdb;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPdb() {
            return pdb;
        }

        public void setPdb(String pdb) {
            this.pdb = pdb;
        }
    }
}
