/*
 * Describes one orderable part with its stock limits and the amount the user picked, as plain
 * fields with no checks between them.
 */
package com.calverex.common.bean;

/**
 * A part (fitting) that can be ordered with goods; number is the chosen amount.
 */
public class PartsListBean {

    private String id;
    private String title;
    private String img;
    private String spec;
    /**
     * Price is a string, so a total over number needs parsing first, e.g. "12.50" with number 2
     * gives 25.00.
     */
    private String price;
    /**
     * stock and stockCount are separate ints that are set independently; nothing here derives one
     * from the other.
     */
    private int stock;
    private int stockCount;
    /**
     * min and max bound the pick only by convention: setNumber stores any value, so with min 1 and
     * max 5 a call setNumber(9) keeps 9, and callers must clamp before storing.
     */
    private int min;
    private int max;
    private int number;
    /**
     * Defaults to false, so a part counts as not selected until setSelected(true) is called.
     */
    private boolean selected;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
