/*
 * Comes back from CommonManager.loadConfigs and is held app-wide through App.setConfig and
 * App.getConfig.
 */
package com.calverex.common.bean;

/**
 * App configuration: price labels (alias) and whether tradition goods may be bought at zero stock (1 = yes).
 */
public class ConfigBean {

    /**
     * App.applyAliases replaces this with fixed default labels.
     */
    private AliasBean alias;
    /**
     * An int, so when unset it stays 0 and zero-stock buying reads as not allowed.
     */
    private int traditionZeroStockBuy;

    public AliasBean getAlias() {
        return alias;
    }

    public void setAlias(AliasBean alias) {
        this.alias = alias;
    }

    public int getTraditionZeroStockBuy() {
        return traditionZeroStockBuy;
    }

    public void setTraditionZeroStockBuy(int traditionZeroStockBuy) {
        this.traditionZeroStockBuy = traditionZeroStockBuy;
    }

    /**
     * Two label strings, both null until the answer or App.applyAliases sets them.
     */
    public static class AliasBean {

        private String marketPrice;
        private String originalPrice;

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }
    }
}
