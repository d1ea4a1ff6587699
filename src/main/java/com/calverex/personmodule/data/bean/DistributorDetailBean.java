/*
 * Holds one distributor's detail: contact and mobile, today's and overall order count and amount,
 * and a nested balance block.
 */
package com.calverex.personmodule.data.bean;

/**
 * One distributor's contact, order figures and balance.
 */
public class DistributorDetailBean {

    private String contactName;
    private String mobile;
    /**
     * Every figure in this class is text as received; nothing here adds them up.
     */
    private String dayOrdersTotal;
    private String dayOrdersFee;
    private String ordersTotal;
    private String ordersFee;
    /**
     * The balance block: getWithdrawdTotalFee, getActiveFee and getFrozenFee, each text.
     */
    private BalanceAccountBean balanceAccount;

    public String getContactName() {
        return contactName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDayOrdersTotal() {
        return dayOrdersTotal;
    }

    public String getDayOrdersFee() {
        return dayOrdersFee;
    }

    public String getOrdersTotal() {
        return ordersTotal;
    }

    public String getOrdersFee() {
        return ordersFee;
    }

    public BalanceAccountBean getBalanceAccount() {
        return balanceAccount;
    }

    public static class BalanceAccountBean {

        private String withdrawdTotalFee;
        private String activeFee;
        private String frozenFee;

        public String getWithdrawdTotalFee() {
            return withdrawdTotalFee;
        }

        public String getActiveFee() {
            return activeFee;
        }

        public String getFrozenFee() {
            return frozenFee;
        }
    }
}
