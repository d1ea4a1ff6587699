/*
 * Holds a page of balance movements together with the month's income and expense totals. PageBean
 * drives paging, and the totals sit beside the list rather than in it.
 */
package com.calverex.personmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.util.List;

/**
 * A page of balance movements with the income and expense totals of the month; inOut 2 is an expense.
 */
public class BillListBean {

    private PageBean page;
    private List<ListBean> list;
    /**
     * Both totals are text as received; nothing here sums the rows to check them.
     */
    private String inFee;
    private String outFee;

    public PageBean getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getInFee() {
        return inFee;
    }

    public String getOutFee() {
        return outFee;
    }

    public static class ListBean {

        private String id;
        private String title;
        private String subTitle;
        private String createdAt;
        /**
         * Text as received, with no sign; inOut says which direction the amount went.
         */
        private String fee;
        /**
         * Only the value 2 is given a meaning (expense) in this class.
         */
        private int inOut;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getFee() {
            return fee;
        }

        public int getInOut() {
            return inOut;
        }
    }
}
