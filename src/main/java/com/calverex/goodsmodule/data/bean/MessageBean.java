/*
 * Holds one page of account messages: the items in list, the paging data in page.
 */
package com.calverex.goodsmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.io.Serializable;
import java.util.List;

/**
 * A page of the account's messages.
 */
public class MessageBean {

    private List<ListBean> list;
    private PageBean page;

    public List<ListBean> getList() {
        return list;
    }

    public PageBean getPage() {
        return page;
    }

    /**
     * Serializable, so one message can be passed whole in an Intent or Bundle extra.
     */
    public static class ListBean implements Serializable {

        private String title;
        private String content;
        /**
         * Kept as the received text; no date parsing happens here.
         */
        private String createdAt;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
