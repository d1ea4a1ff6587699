/*
 * Wraps one page of subsidy movements together with two totals, inFee and outFee. The totals sit
 * beside the page, not inside any row. Each row gives a title, subtitle, time, fee and direction.
 */
package com.calverex.personmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.util.List;

/**
 * A page of subsidy movements with the month's totals; inOut "1" is an income.
 */
public class SubsidyBean {

    private PageBean page;
    private List<ListBean> list;
    /**
     * Both totals are Strings, so they display as received and must be parsed before any
     * arithmetic.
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

        private String title;
        private String subTitle;
        private String createdAt;
        private String fee;
        /**
         * The direction is a String, so test it with "1".equals(inOut). That test is also false
         * when inOut is null.
         */
        private String inOut;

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

        public String getInOut() {
            return inOut;
        }
    }
}
