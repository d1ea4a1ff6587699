/*
 * Read-only parse target for the after-sale form. It holds the item summary, two cause lists of
 * the same CauseBean shape, and a ReturnOrdersInfoBean with the previous request's answers. On a
 * first try returnOrdersInfo can be null.
 */
package com.calverex.ordermodule.data.bean;

import com.calverex.common.bean.UploadBean;

import java.util.List;

/**
 * The form data of an after-sale application: the item, the causes and, on a new try, the last application.
 */
public class ApplyAfterSaleBean {

    private OrderItemBean orderItem;
    /**
     * returnCause and partsCause share CauseBean, each entry pairing an id with the cause text.
     */
    private List<CauseBean> returnCause;
    private List<CauseBean> partsCause;
    private ReturnOrdersInfoBean returnOrdersInfo;

    public OrderItemBean getOrderItem() {
        return orderItem;
    }

    public List<CauseBean> getReturnCause() {
        return returnCause;
    }

    public List<CauseBean> getPartsCause() {
        return partsCause;
    }

    public ReturnOrdersInfoBean getReturnOrdersInfo() {
        return returnOrdersInfo;
    }

    public static class OrderItemBean {

        private String img;
        private String title;
        private String spec;
        /**
         * The item amount is an int here, but ReturnOrdersInfoBean.amount is a String.
         */
        private int amount;
        private String price;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getSpec() {
            return spec;
        }

        public int getAmount() {
            return amount;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class CauseBean {

        private String id;
        private String cause;

        public String getId() {
            return id;
        }

        public String getCause() {
            return cause;
        }
    }

    public static class ReturnOrdersInfoBean {

        private String buyExplain;
        private String returnCauseId;
        private String type;
        /**
         * The previous evidence pictures come as UploadBean objects, not as the plain strings used
         * in AfterSaleDetailBean.
         */
        private List<UploadBean> evidenceImg;
        private String amount;

        public String getBuyExplain() {
            return buyExplain;
        }

        public String getReturnCauseId() {
            return returnCauseId;
        }

        public String getType() {
            return type;
        }

        public List<UploadBean> getEvidenceImg() {
            return evidenceImg;
        }

        public String getAmount() {
            return amount;
        }
    }
}
