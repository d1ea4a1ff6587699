package com.calverex.personmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.util.List;

/**
 * A page of members; identity state 1 is a customer, else a guide.
 */
public class VipBean {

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

        private int id;
        private String nickname;
        private String mobile;
        private String ordersFee;
        private String ordersTotal;
        private IdentityBean identity;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getOrdersFee() {
            return ordersFee;
        }

        public void setOrdersFee(String ordersFee) {
            this.ordersFee = ordersFee;
        }

        public String getOrdersTotal() {
            return ordersTotal;
        }

        public void setOrdersTotal(String ordersTotal) {
            this.ordersTotal = ordersTotal;
        }

        public IdentityBean getIdentity() {
            return identity;
        }

        public void setIdentity(IdentityBean identity) {
            this.identity = identity;
        }
    }

    public static class IdentityBean {

        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
