/*
 * Holds the goods found for a picture as one list with no paging data. Each ListBean has only
 * getters.
 */
package com.calverex.goodsmodule.data.bean;

import java.util.List;

/**
 * Goods found by a picture.
 */
public class PictureSearchBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String img;
        private String title;
        private String price;
        /**
         * An int that reads 0 when absent, while soldCount is a String that may be null.
         */
        private int skuCount;
        private String soldCount;
        /**
         * kinds is also in CommentBean and GoodsHomeBean items, but not in GoodsBean's list
         * entries.
         */
        private String kinds;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public int getSkuCount() {
            return skuCount;
        }

        public String getSoldCount() {
            return soldCount;
        }

        public String getKinds() {
            return kinds;
        }
    }
}
