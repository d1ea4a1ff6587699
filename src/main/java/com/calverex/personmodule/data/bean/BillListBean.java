package com.calverex.personmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.util.List;

/**
 * A page of balance movements with the income and expense totals of the month; inOut 2 is an expense.
 */
public class BillListBean {

    private PageBean page;
    private List<ListBean> list;
    private String inFee;
    private String outFee;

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

    public String getInFee() {
        return inFee;
    }

    public void setInFee(String inFee) {
        this.inFee = inFee;
    }

    public String getOutFee() {
        return outFee;
    }

    public void setOutFee(String outFee) {
        this.outFee = outFee;
    }

    public static class ListBean {

        private String id;
        private String title;
        private String subTitle;
        private String createdAt;
        private String fee;
        private int inOut;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public int getInOut() {
            return inOut;
        }

        public void setInOut(int inOut) {
            this.inOut = inOut;
        }
    }
}
