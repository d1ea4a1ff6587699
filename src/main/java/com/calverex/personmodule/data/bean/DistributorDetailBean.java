package com.calverex.personmodule.data.bean;

/**
 * One distributor's contact, order figures and balance.
 */
public class DistributorDetailBean {

    private String contactName;
    private String mobile;
    private String dayOrdersTotal;
    private String dayOrdersFee;
    private String ordersTotal;
    private String ordersFee;
    private BalanceAccountBean balanceAccount;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDayOrdersTotal() {
        return dayOrdersTotal;
    }

    public void setDayOrdersTotal(String dayOrdersTotal) {
        this.dayOrdersTotal = dayOrdersTotal;
    }

    public String getDayOrdersFee() {
        return dayOrdersFee;
    }

    public void setDayOrdersFee(String dayOrdersFee) {
        this.dayOrdersFee = dayOrdersFee;
    }

    public String getOrdersTotal() {
        return ordersTotal;
    }

    public void setOrdersTotal(String ordersTotal) {
        this.ordersTotal = ordersTotal;
    }

    public String getOrdersFee() {
        return ordersFee;
    }

    public void setOrdersFee(String ordersFee) {
        this.ordersFee = ordersFee;
    }

    public BalanceAccountBean getBalanceAccount() {
        return balanceAccount;
    }

    public void setBalanceAccount(BalanceAccountBean balanceAccount) {
        this.balanceAccount = balanceAccount;
    }

    public static class BalanceAccountBean {

        private String withdrawdTotalFee;
        private String activeFee;
        private String frozenFee;

        public String getWithdrawdTotalFee() {
            return withdrawdTotalFee;
        }

        public void setWithdrawdTotalFee(String withdrawdTotalFee) {
            this.withdrawdTotalFee = withdrawdTotalFee;
        }

        public String getActiveFee() {
            return activeFee;
        }

        public void setActiveFee(String activeFee) {
            this.activeFee = activeFee;
        }

        public String getFrozenFee() {
            return frozenFee;
        }

        public void setFrozenFee(String frozenFee) {
            this.frozenFee = frozenFee;
        }
    }
}
