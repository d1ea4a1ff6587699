/*
 * Holds a page of sections: an optional title and a list of ListBean sections. A section carries a
 * type, text settings kept under their own names, and its items in lists. Each item, a ListsBean,
 * can hold a dlist of small DlistBean entries and a list of further ListBean sections, so the data
 * can nest to any depth. All values are Strings except the two long times and the selected flag,
 * so the receiving code parses and checks everything else.
 */
package com.calverex.goodsmodule.data.bean;

import java.util.List;

/**
 * Sections of the home feed or a topic page.
 */
public class GoodsHomeBean {

    /**
     * Sections in the order received; null when the answer has no list.
     */
    private List<ListBean> list;
    private String title;

    public List<ListBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    /**
     * One section. Many fields have setters, so code can build or change a section after load;
     * term, url, kinds, img, name, padding, nopadding, bold, size and align have only getters and
     * keep whatever they were filled with.
     */
    public static class ListBean {

        /**
         * Held as text and compared as text; no value set is fixed here.
         */
        private String type;
        private String term;
        private String title;
        /**
         * A String even if it holds a number, so a caller that needs an int parses it and must
         * handle null or other text.
         */
        private String col;
        private String url;
        private String kinds;
        private String img;
        private String name;
        /**
         * The section's items; the setter lets code put in a new or reduced list.
         */
        private List<ListsBean> lists;
        /**
         * These settings are kept under their exact names with no parsing or checking, so a caller
         * that turns one into a color or image must handle null or bad text itself.
         */
        private String bcolor;
        private String bimg;
        private String color;
        private String tbcolor;
        private String tbimg;
        private String scolor;
        private String hcolor;
        private String timg;
        private String sbcolor;
        private String hbcolor;
        private String htcolor;
        private String stcolor;
        private String dbcolor;
        private String dcolor;
        private String dtcolor;
        /**
         * No setters exist for these five; they keep their loaded values.
         */
        private String padding;
        private String nopadding;
        private String bold;
        private String size;
        private String align;
        /**
         * The tab_ fields keep underscores in their names. A reflection-based JSON mapper matches
         * field names, so renaming a field changes the key it reads.
         */
        private String tab_type;
        private String tab_style;
        private String tab_txt;
        private String tab_bcolor;
        private String tab_color;

        /**
         * The setter lets code change a section's type after load.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTerm() {
            return term;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCol() {
            return col;
        }

        public void setCol(String col) {
            this.col = col;
        }

        public String getUrl() {
            return url;
        }

        public String getKinds() {
            return kinds;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        public String getBcolor() {
            return bcolor;
        }

        public void setBcolor(String bcolor) {
            this.bcolor = bcolor;
        }

        public String getBimg() {
            return bimg;
        }

        public void setBimg(String bimg) {
            this.bimg = bimg;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getTbcolor() {
            return tbcolor;
        }

        public void setTbcolor(String tbcolor) {
            this.tbcolor = tbcolor;
        }

        public String getTbimg() {
            return tbimg;
        }

        public void setTbimg(String tbimg) {
            this.tbimg = tbimg;
        }

        public String getScolor() {
            return scolor;
        }

        public void setScolor(String scolor) {
            this.scolor = scolor;
        }

        public String getHcolor() {
            return hcolor;
        }

        public void setHcolor(String hcolor) {
            this.hcolor = hcolor;
        }

        public String getTimg() {
            return timg;
        }

        public void setTimg(String timg) {
            this.timg = timg;
        }

        public String getSbcolor() {
            return sbcolor;
        }

        public void setSbcolor(String sbcolor) {
            this.sbcolor = sbcolor;
        }

        public String getHbcolor() {
            return hbcolor;
        }

        public void setHbcolor(String hbcolor) {
            this.hbcolor = hbcolor;
        }

        public String getHtcolor() {
            return htcolor;
        }

        public void setHtcolor(String htcolor) {
            this.htcolor = htcolor;
        }

        public String getStcolor() {
            return stcolor;
        }

        public void setStcolor(String stcolor) {
            this.stcolor = stcolor;
        }

        public String getDbcolor() {
            return dbcolor;
        }

        public void setDbcolor(String dbcolor) {
            this.dbcolor = dbcolor;
        }

        public String getDcolor() {
            return dcolor;
        }

        public void setDcolor(String dcolor) {
            this.dcolor = dcolor;
        }

        public String getDtcolor() {
            return dtcolor;
        }

        public void setDtcolor(String dtcolor) {
            this.dtcolor = dtcolor;
        }

        public String getPadding() {
            return padding;
        }

        public String getNopadding() {
            return nopadding;
        }

        public String getBold() {
            return bold;
        }

        public String getSize() {
            return size;
        }

        public String getAlign() {
            return align;
        }

        public String getTab_type() {
            return tab_type;
        }

        public void setTab_type(String tab_type) {
            this.tab_type = tab_type;
        }

        public String getTab_style() {
            return tab_style;
        }

        public void setTab_style(String tab_style) {
            this.tab_style = tab_style;
        }

        public String getTab_txt() {
            return tab_txt;
        }

        public void setTab_txt(String tab_txt) {
            this.tab_txt = tab_txt;
        }

        public String getTab_bcolor() {
            return tab_bcolor;
        }

        public void setTab_bcolor(String tab_bcolor) {
            this.tab_bcolor = tab_bcolor;
        }

        public String getTab_color() {
            return tab_color;
        }

        public void setTab_color(String tab_color) {
            this.tab_color = tab_color;
        }
    }

    /**
     * One item in a section. It carries goods fields that CommentBean's items also have (subtitle,
     * sn, makerPrice) and session fields that FlashSaleTitleBean's sessions also have (time,
     * startAt, endAt). Most fields have setters, so items can also be built in code.
     */
    public static class ListsBean {

        private String id;
        private String img;
        private String title;
        private String name;
        private String price;
        private String saleType;
        private String soldCount;
        private String ext;
        private String kinds;
        private String type;
        private String url;
        private String venue;
        private String time;
        /**
         * Primitive longs that read 0 when absent.
         */
        private long startAt;
        private long endAt;
        /**
         * A nested list of DlistBean; null when absent.
         */
        private List<DlistBean> dlist;
        /**
         * Points back to the section type, so a section can contain items that contain sections.
         * Code that walks the tree must stop when it reaches a null list.
         */
        private List<ListBean> list;
        /**
         * A primitive flag that starts false; only code changes it, through setSelected.
         */
        private boolean selected;
        private String subtitle;
        private String sn;
        private String makerPrice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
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

        public String getSoldCount() {
            return soldCount;
        }

        public void setSoldCount(String soldCount) {
            this.soldCount = soldCount;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getKinds() {
            return kinds;
        }

        public void setKinds(String kinds) {
            this.kinds = kinds;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVenue() {
            return venue;
        }

        public String getTime() {
            return time;
        }

        public long getStartAt() {
            return startAt;
        }

        public long getEndAt() {
            return endAt;
        }

        public List<DlistBean> getDlist() {
            return dlist;
        }

        public List<ListBean> getList() {
            return list;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getMakerPrice() {
            return makerPrice;
        }

        public void setMakerPrice(String makerPrice) {
            this.makerPrice = makerPrice;
        }
    }

    /**
     * A small entry inside an item: image, price and ext as text, no setters.
     */
    public static class DlistBean {

        private String img;
        private String price;
        private String ext;

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getExt() {
            return ext;
        }
    }
}
