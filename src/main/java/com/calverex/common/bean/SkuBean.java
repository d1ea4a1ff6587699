/*
 * Represents one SKU with its identifiers, prices, stock limits, picked number and selection flag
 * as plain fields with no logic. It keeps ext both as the raw string and as extBean, and the two
 * are set separately, so one can change without the other.
 */
package com.calverex.common.bean;

import java.io.Serializable;

/**
 * One SKU of a goods item, parsed from the skus map; skuId is the map key, extBean the parsed ext.
 */
public class SkuBean implements Serializable {

    /**
     * id and skuId are separate fields set independently; nothing here makes one follow from the
     * other.
     */
    private String id;
    private String skuId;
    /**
     * Chosen amount; setNumber stores any int, so keeping it within min and max and not above
     * stock is left to callers, e.g. with max 3 a call setNumber(5) keeps 5.
     */
    private int number;
    /**
     * Prices come as three strings, price, makerPrice and originalPrice; none is derived from
     * another here, so comparing them needs parsing first.
     */
    private String price;
    private String saleType;
    private String spec;
    private int stock;
    private int min;
    private int max;
    private String img;
    private String pdb;
    private String wap;
    private String ext;
    /**
     * Because this is an instance field, Java serialization of a SkuBean whose extBean is not null
     * also needs ExtBean to be Serializable.
     */
    private ExtBean extBean;
    private String makerPrice;
    private String originalPrice;
    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int soldCount;
    /**
     * Defaults to false until set.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPdb() {
        return pdb;
    }

    public void setPdb(String pdb) {
        this.pdb = pdb;
    }

    public String getWap() {
        return wap;
    }

    public void setWap(String wap) {
        this.wap = wap;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public ExtBean getExtBean() {
        return extBean;
    }

    public void setExtBean(ExtBean extBean) {
        this.extBean = extBean;
    }

    public String getMakerPrice() {
        return makerPrice;
    }

    public void setMakerPrice(String makerPrice) {
        this.makerPrice = makerPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
