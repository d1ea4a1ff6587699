package com.calverex.paymodule.data.bean;

import com.calverex.common.bean.ParamsBean;

import java.util.List;

/**
 * A purchase goods detail; skus is a JSON text {map:{skuId:{...}}, spec:[{label, value:[{id, name}]}]}
 * and body the HTML description.
 */
public class PurchaseDetailBean {

    private String id;
    private String title;
    /**
     * skus stays a String; parse it as JSON before reading map or spec.
     */
    private String skus;
    private String body;
    private String pdb;
    private List<String> imgs;
    /**
     * attrs reuses ParamsBean.AttrsBean from the common package rather than a type of its own.
     */
    private List<ParamsBean.AttrsBean> attrs;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSkus() {
        return skus;
    }

    public String getBody() {
        return body;
    }

    public String getPdb() {
        return pdb;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<ParamsBean.AttrsBean> getAttrs() {
        return attrs;
    }
}
