/*
 * Holds the goods of an order, each with the fittings that can be ordered for it. Fields have no
 * setters and stay at their defaults until something outside fills them.
 */
package com.calverex.goodsmodule.data.bean;

import com.calverex.common.bean.PartsListBean;
import java.util.List;

/**
 * Goods of an order with the parts (fittings) that can be ordered for them.
 */
public class GoodsPartsBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * A boxed Integer, so it is null when absent, and unboxing it to an int then throws
         * NullPointerException.
         */
        private Integer id;
        private String img;
        private String title;
        private String spec;
        private String sn;
        private String price;
        /**
         * The fittings offered for this goods item, as PartsListBean entries; null when absent, so
         * check before iterating.
         */
        private List<PartsListBean> fitting;

        public Integer getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getSpec() {
            return spec;
        }

        public String getSn() {
            return sn;
        }

        public String getPrice() {
            return price;
        }

        public List<PartsListBean> getFitting() {
            return fitting;
        }
    }
}
