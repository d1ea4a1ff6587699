/*
 * Carries the optional display settings for a countdown view. Values are filled in through the
 * nested builder, and build() first normalizes them in place and then wraps the builder itself.
 * Every getter therefore reads the builder's field directly, and null means the setting was not
 * given. ExtraConfig groups further block and border settings and records whether any of its
 * setters ran, which normalize uses to drop an untouched ExtraConfig. Because the builder is
 * shared rather than copied, setter calls made after build() change what an existing config
 * returns.
 */
package com.calverex.common.widget.countdownview;

public class CountDownConfig {

    /**
     * Single source of every getter's value; all builder fields except enabled are boxed, so each
     * of those getters can return null for an unset option.
     */
    private CountDownConfigBuilder builder;

    /**
     * Private, so instances come only from CountDownConfigBuilder.build(), after normalize has
     * run.
     */
    private CountDownConfig(CountDownConfigBuilder builder) {
        this.builder = builder;
    }

    /**
     * Null when unset, or when a size of zero or below was held at build time.
     */
    public Float getTextSize() {
        return builder.textSize;
    }

    public Integer getTextColor() {
        return builder.textColor;
    }

    public Integer getTimeTextColor() {
        return builder.timeTextColor;
    }

    public Boolean isBold() {
        return builder.isBold;
    }

    public Float getPaddingSize() {
        return builder.paddingSize;
    }

    public Integer getBackgroundColor() {
        return builder.backgroundColor;
    }

    public Boolean isShowDay() {
        return builder.showDay;
    }

    public String getDayText() {
        return builder.dayText;
    }

    public String getHourText() {
        return builder.hourText;
    }

    public String getMinuteText() {
        return builder.minuteText;
    }

    public String getSecondText() {
        return builder.secondText;
    }

    public String getMillisText() {
        return builder.millisText;
    }

    public String getPrefixText() {
        return builder.prefixText;
    }

    /**
     * Null or a value from 0 to 2 once build() has run.
     */
    public Integer getMode() {
        return builder.mode;
    }

    public Float getDayMargin() {
        return builder.dayMargin;
    }

    public Float getHourMargin() {
        return builder.hourMargin;
    }

    public Float getMinuteMargin() {
        return builder.minuteMargin;
    }

    public Float getSecondMargin() {
        return builder.secondMargin;
    }

    public Float getMillisMargin() {
        return builder.millisMargin;
    }

    public Float getMinuteSize() {
        return builder.minuteSize;
    }

    public Float getSecondSize() {
        return builder.secondSize;
    }

    public Float getMillisSize() {
        return builder.millisSize;
    }

    public Float getPrefixSize() {
        return builder.prefixSize;
    }

    public Float getSuffixSize() {
        return builder.suffixSize;
    }

    /**
     * Boxes the builder's primitive enabled flag, so this returns false, not null, when it was
     * never set.
     */
    public Boolean isEnabled() {
        return builder.enabled;
    }

    public Boolean isShowHour() {
        return builder.showHour;
    }

    public Boolean isShowMinute() {
        return builder.showMinute;
    }

    public Boolean isShowSecond() {
        return builder.showSecond;
    }

    public Boolean isShowMillis() {
        return builder.showMillis;
    }

    public Boolean isShowTitle() {
        return builder.showTitle;
    }

    public ExtraConfig getExtra() {
        return builder.extra;
    }

    /**
     * Setters return the builder for chaining; normalize runs only inside build(), so values set
     * after build() reach the config without being checked.
     */
    public static class CountDownConfigBuilder {

        /**
         * 是否使用自定义配置
         */
        private boolean enabled;
        /**
         * 后缀区域是否显示
         */
        private Boolean showTitle;
        /**
         * 时间单位字体颜色
         */
        private Integer textColor;
        /**
         * 时间数字颜色
         */
        private Integer timeTextColor;
        /**
         * 是否显示天
         */
        private Boolean showDay;
        /**
         * 是否显示小时
         */
        private Boolean showHour;
        /**
         * 是否显示分钟
         */
        private Boolean showMinute;
        /**
         * 是否显示秒钟
         */
        private Boolean showSecond;
        /**
         * 是否显示毫秒
         */
        private Boolean showMillis;
        /**
         * 文字的大小
         */
        private Float textSize;
        /**
         * 是否使用粗体
         */
        private Boolean isBold;
        /**
         * 填充距离
         */
        private Float paddingSize;
        /**
         * 背景颜色
         */
        private Integer backgroundColor;
        /**
         * 天文字
         */
        private String dayText;
        /**
         * 小时文字
         */
        private String hourText;
        /**
         * 分钟文字
         */
        private String minuteText;
        /**
         * 秒文字
         */
        private String secondText;
        /**
         * 毫秒文字
         */
        private String millisText;
        /**
         * 前缀
         */
        private String prefixText;
        /**
         * 倒计时样式，取值0~2
         */
        private Integer mode;
        /**
         * 天间隔
         */
        private Float dayMargin;
        /**
         * 小时间隔
         */
        private Float hourMargin;
        /**
         * 分钟间隔
         */
        private Float minuteMargin;
        /**
         * 秒钟间隔
         */
        private Float secondMargin;
        /**
         * 毫秒间隔
         */
        private Float millisMargin;
        /**
         * 分钟字体大小
         */
        private Float minuteSize;
        /**
         * 秒字体大小
         */
        private Float secondSize;
        /**
         * 毫秒字体大小
         */
        private Float millisSize;
        /**
         * 前缀字体大小
         */
        private Float prefixSize;
        /**
         * 后缀字体大小
         */
        private Float suffixSize;

        /**
         * 扩展配置
         */
        private ExtraConfig extra;

        /**
         * Takes a primitive int, so once called the stored color is never null; the same holds for
         * setBackgroundColor and setTimeTextColor.
         */
        public CountDownConfigBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public CountDownConfigBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public CountDownConfigBuilder setTimeTextColor(int timeTextColor) {
            this.timeTextColor = timeTextColor;
            return this;
        }

        /**
         * Takes a Boolean, so passing null leaves day display unset rather than false.
         */
        public CountDownConfigBuilder setShowDay(Boolean showDay) {
            this.showDay = showDay;
            return this;
        }

        public CountDownConfigBuilder setShowHour(Boolean showHour) {
            this.showHour = showHour;
            return this;
        }

        public CountDownConfigBuilder setShowMinute(Boolean showMinute) {
            this.showMinute = showMinute;
            return this;
        }

        public CountDownConfigBuilder setShowSecond(Boolean showSecond) {
            this.showSecond = showSecond;
            return this;
        }

        public CountDownConfigBuilder setShowMillis(Boolean showMillis) {
            this.showMillis = showMillis;
            return this;
        }

        public CountDownConfigBuilder setShowTitle(Boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public CountDownConfigBuilder setExtra(ExtraConfig extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Rewrites out-of-range values to null in place so the view can treat them as not set. The
         * changed test on extra runs before the clearing calls below, because those calls go
         * through ExtraConfig setters that themselves mark it changed.
         */
        private void normalize() {
            // Sizes of zero or below count as unset: a textSize of 0f or -2f becomes null, while
            // 14f is kept.
            if (textSize != null && textSize <= 0) {
                textSize = null;
            }
            if (paddingSize != null && paddingSize <= 0) {
                paddingSize = null;
            }
            // An ExtraConfig on which no setter was ever called is discarded, so getExtra()
            // returns null for it, e.g. after setExtra(new ExtraConfig()).
            if (extra != null && !extra.changed) {
                extra = null;
            }
            if (extra != null) {
                // A visible flag of null is handled like false: with either, gravity and padding
                // are cleared.
                Boolean visible = extra.isVisible();
                if (visible == null || !visible) {
                    extra.setGravity(null);
                    extra.setPadding(null);
                }
                // Same rule for the border: unless showBorder is true, borderColor, marginEnd and
                // marginTop are cleared, while marginStart and width stay.
                Boolean showBorder = extra.isShowBorder();
                if (showBorder == null || !showBorder) {
                    extra.setBorderColor(null);
                    extra.setMarginEnd(null);
                    extra.setMarginTop(null);
                }
                // A height of 0 or below is dropped, e.g. -1f becomes null.
                if (extra.getHeight() != null && extra.getHeight() <= 0) {
                    extra.setHeight(null);
                }
            }
            // Only modes 0, 1 and 2 survive; 3 or -1 become null.
            if (mode != null && (mode < 0 || mode > 2)) {
                mode = null;
            }
        }

        /**
         * Normalizes this builder and hands it to the config without copying; calling build()
         * twice yields two configs backed by the same builder.
         */
        public CountDownConfig build() {
            normalize();
            return new CountDownConfig(this);
        }
    }

    /**
     * Extra block settings whose setters all set changed to true, even when the value passed is
     * null, and return this for chaining.
     */
    public static class ExtraConfig {
        /**
         * Read by CountDownConfigBuilder.normalize to decide whether this object is kept at all.
         */
        private boolean changed = false;
        /**
         * 是否显示代码块
         */
        private Boolean visible;
        /**
         * Kept by normalize whatever visible and showBorder hold.
         */
        private Integer width;
        /**
         * Cleared together with padding by normalize unless visible is true.
         */
        private Integer gravity;
        private Float padding;
        /**
         * 设置Block高度
         */
        private Float height;
        /**
         * 与左边距离
         */
        private Float marginStart;

        /**
         * 是否显示边框
         */
        private Boolean showBorder;
        /**
         * 边框颜色
         */
        private Integer borderColor;
        /**
         * 与右边距离
         */
        private Float marginEnd;
        /**
         * 与上边距离
         */
        private Float marginTop;

        public ExtraConfig setWidth(Integer width) {
            changed = true;
            this.width = width;
            return this;
        }

        public ExtraConfig setHeight(Float height) {
            changed = true;
            this.height = height;
            return this;
        }

        public ExtraConfig setMarginStart(Float marginStart) {
            changed = true;
            this.marginStart = marginStart;
            return this;
        }

        public ExtraConfig setPadding(Float padding) {
            changed = true;
            this.padding = padding;
            return this;
        }

        public ExtraConfig setGravity(Integer gravity) {
            changed = true;
            this.gravity = gravity;
            return this;
        }

        public ExtraConfig setMarginTop(Float marginTop) {
            changed = true;
            this.marginTop = marginTop;
            return this;
        }

        public ExtraConfig setBorderColor(Integer borderColor) {
            changed = true;
            this.borderColor = borderColor;
            return this;
        }

        public ExtraConfig setMarginEnd(Float marginEnd) {
            changed = true;
            this.marginEnd = marginEnd;
            return this;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getGravity() {
            return gravity;
        }

        public Float getPadding() {
            return padding;
        }

        /**
         * Returns null when visible was never assigned; normalize treats that as hidden.
         */
        public Boolean isVisible() {
            return visible;
        }

        public Float getMarginStart() {
            return marginStart;
        }

        public Float getHeight() {
            return height;
        }

        public Boolean isShowBorder() {
            return showBorder;
        }

        public Integer getBorderColor() {
            return borderColor;
        }

        public Float getMarginTop() {
            return marginTop;
        }

        public Float getMarginEnd() {
            return marginEnd;
        }
    }

}
