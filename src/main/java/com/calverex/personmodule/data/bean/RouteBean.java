/*
 * Wraps one page of viewed goods. page holds the paging values and list holds the items, and each
 * item's id, image, title and price are all Strings.
 */
package com.calverex.personmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.util.List;

/**
 * A page of viewed goods (footprints).
 */
public class RouteBean {

    private PageBean page;
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String img;
        private String title;
        /**
         * The price stays text exactly as delivered, so parse it before comparing or adding
         * prices.
         */
        private String price;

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
    }
}
