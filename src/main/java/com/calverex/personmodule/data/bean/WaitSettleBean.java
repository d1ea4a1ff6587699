/*
 * Wraps one page of unsettled orders. page holds paging and list holds rows, each with a title, a
 * payable amount and a fee.
 */
package com.calverex.personmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.util.List;

/**
 * A page of orders whose commission is not settled yet.
 */
public class WaitSettleBean {

    private PageBean page;
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String title;
        /**
         * payable and fee are Strings as delivered, so parse them before comparing the commission
         * with the amount paid.
         */
        private String payable;
        private String fee;

        public String getTitle() {
            return title;
        }

        public String getPayable() {
            return payable;
        }

        public String getFee() {
            return fee;
        }
    }
}
