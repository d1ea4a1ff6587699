/*
 * Holds one page of warehouse stock as the server returns it: paging data plus the rows.
 * WareHouseActivity reads both to decide whether more pages follow.
 */
package com.calverex.paymodule.data.bean;

import com.calverex.common.bean.PageBean;

import java.util.List;

/**
 * A page of the warehouse stock: the goods bought through purchase orders and what is left of them.
 */
public class WareHouseBean {

    /**
     * WareHouseActivity compares its page counter with getLastPage here to end paging.
     */
    private PageBean page;
    /**
     * An empty list also ends paging in WareHouseActivity, even below the last page.
     */
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One stock row. Its id is what WareHouseActivity passes to PurchaseListActivity.launch when
     * the row's purchase button is tapped.
     */
    public static class ListBean {

        private String id;
        private String title;
        private String unit;
        /**
         * Kept as text as received, so no arithmetic is done on it here.
         */
        private String price;
        private int stock;
        private String sn;
        private int soldCount;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUnit() {
            return unit;
        }

        public String getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public String getSn() {
            return sn;
        }

        public int getSoldCount() {
            return soldCount;
        }
    }
}
