/*
 * Draws a countdown from remainTime, the only time state; start feeds it through a CountDownTimer
 * and buildParts splits it into alternating number and separator strings. onMeasure and onDraw
 * both rebuild that list and walk it in pairs, so the measured width and the drawn positions come
 * from the same numberWidth and suffixWidth sums. updateRemainTime is the single place the time
 * changes; it asks for a new layout only when the text length changes, and otherwise just redraws.
 * dynamicShow changes which parts exist and their colours, and onDetachedFromWindow ends the timer
 * unless setCanStop(false) was called.
 */
package com.calverex.common.widget.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Countdown shown as "HH:MM:SS" (optionally with days and milliseconds), each number on an
 * optional coloured block. start counts down the given milliseconds and tells the end listener
 * when it reaches zero. By default the countdown stops when the view leaves the window; with
 * setCanStop(false) it keeps running, as rows of a list need.
 */
public class CountdownView extends View {

    private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint suffixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF blockRect = new RectF();
    private final float blockPadding;
    private final float blockRadius;

    private boolean showDay;
    private boolean showHour = true;
    private boolean showMinute = true;
    private boolean showSecond = true;
    private boolean showMillis;
    /**
     * Null means no blocks are drawn and numbers get no side padding; dynamicShow sets this field
     * and blockPaint together.
     */
    private Integer blockColor;

    /**
     * Milliseconds left as last shown; buildParts derives every displayed number from it.
     */
    private long remainTime;
    /**
     * Non-null only while a countdown runs; stop and onFinish clear it.
     */
    private CountDownTimer timer;
    private boolean canStop = true;
    private OnCountdownEndListener endListener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paints share this size, so numbers and separators sit on the one baseline that
        // onDraw computes from timePaint.
        float textSize = CountDownUtil.sp2px(context, 12);
        timePaint.setTextSize(textSize);
        timePaint.setColor(0xFF333333);
        timePaint.setTextAlign(Paint.Align.CENTER);
        suffixPaint.setTextSize(textSize);
        suffixPaint.setColor(0xFF333333);
        suffixPaint.setTextAlign(Paint.Align.CENTER);
        blockPadding = CountDownUtil.dp2px(context, 3);
        blockRadius = CountDownUtil.dp2px(context, 3);
    }

    /**
     * Counts down from the given number of milliseconds; 0 or less just shows zeros.
     */
    public void start(long millis) {
        // Cancels any earlier timer first, so two timers never write remainTime at once.
        stop();
        if (millis <= 0) {
            updateRemainTime(0);
            return;
        }
        updateRemainTime(millis);
        // The tick interval is chosen here from showMillis: 10 ms lets the hundredths digits move,
        // otherwise the timer ticks once a second. Changing showMillis later leaves a running
        // timer's interval as it was.
        timer = new CountDownTimer(millis, showMillis ? 10 : 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateRemainTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so a listener that calls start again gets a
                // fresh timer that stop can still cancel.
                timer = null;
                // The last onTick may arrive above zero, so zero is set here before the end is
                // reported.
                updateRemainTime(0);
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    /**
     * Stops counting; the time shown stays.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * @param canStop whether leaving the window stops the countdown (default true)
     */
    public void setCanStop(boolean canStop) {
        this.canStop = canStop;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener endListener) {
        this.endListener = endListener;
    }

    /**
     * Applies the options the config sets: which parts are shown, the colour of the separators
     * (textColor), of the numbers (timeTextColor) and of the blocks behind them (backgroundColor).
     */
    public void dynamicShow(CountDownConfig config) {
        if (config.isShowDay() != null) {
            showDay = config.isShowDay();
        }
        if (config.isShowHour() != null) {
            showHour = config.isShowHour();
        }
        if (config.isShowMinute() != null) {
            showMinute = config.isShowMinute();
        }
        if (config.isShowSecond() != null) {
            showSecond = config.isShowSecond();
        }
        if (config.isShowMillis() != null) {
            showMillis = config.isShowMillis();
        }
        if (config.getTextColor() != null) {
            suffixPaint.setColor(config.getTextColor());
        }
        if (config.getTimeTextColor() != null) {
            timePaint.setColor(config.getTimeTextColor());
        }
        if (config.getBackgroundColor() != null) {
            blockColor = config.getBackgroundColor();
            blockPaint.setColor(blockColor);
        }
        // The shown parts may have changed, which alters the width, so a new measure is needed as
        // well as a redraw.
        requestLayout();
        invalidate();
    }

    private void updateRemainTime(long millis) {
        int before = textLength();
        remainTime = millis;
        // Digits have equal widths, so only a change in the number of characters needs a new
        // layout, e.g. hours going from 100 to 99.
        if (before != textLength()) {
            requestLayout();
        }
        invalidate();
    }

    /**
     * Counts the characters of all parts, separators included; updateRemainTime compares the count
     * before and after a change to decide on requestLayout.
     */
    private int textLength() {
        int length = 0;
        for (String part : buildParts()) {
            length += part.length();
        }
        return length;
    }

    /**
     * Alternating numbers and separators, starting with a number; a trailing separator may be
     * empty.
     */
    private List<String> buildParts() {
        // Example with 100000000 ms left: days 1, hours 27 % 24 = 3, minutes 1666 % 60 = 46,
        // seconds 100000 % 60 = 40, hundredths 0.
        long days = remainTime / 86400000L;
        long hours = remainTime / 3600000L % 24;
        // Without a day part the days fold into the hours, so the example shows 27:46:40 instead
        // of losing a day.
        if (!showDay) {
            hours += days * 24;
        }
        long minutes = remainTime / 60000L % 60;
        long seconds = remainTime / 1000L % 60;
        // Hundredths of a second, 0 to 99: 1234 ms gives 234 / 10 = 23.
        long millis = remainTime % 1000 / 10;
        List<String> parts = new ArrayList<>();
        if (showDay) {
            addPart(parts, String.valueOf(days), "天");
        }
        if (showHour) {
            addPart(parts, CountDownUtil.padTwoDigits((int) hours), ":");
        }
        if (showMinute) {
            addPart(parts, CountDownUtil.padTwoDigits((int) minutes), ":");
        }
        if (showSecond) {
            addPart(parts, CountDownUtil.padTwoDigits((int) seconds), ".");
        }
        if (showMillis) {
            addPart(parts, CountDownUtil.padTwoDigits((int) millis), "");
        }
        // The last number has no separator after it.
        if (!parts.isEmpty()) {
            // The list has even size, with one separator after each number, so index size-1 is a
            // separator; the loops in onMeasure and onDraw rely on this pairing when they read i +
            // 1.
            parts.set(parts.size() - 1, "");
        }
        return parts;
    }

    private static void addPart(List<String> parts, String number, String suffix) {
        parts.add(number);
        parts.add(suffix);
    }

    private float numberWidth(String number) {
        // Block padding is added on both sides only when blocks are drawn, so the width matches
        // the rounded rectangle onDraw paints.
        return timePaint.measureText(number) + (blockColor != null ? blockPadding * 2 : 0);
    }

    private float suffixWidth(String suffix) {
        // An empty separator takes no space; any other separator gets padding on each side, even
        // without blocks, which keeps the numbers apart.
        return suffix.isEmpty() ? 0 : suffixPaint.measureText(suffix) + blockPadding * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        List<String> parts = buildParts();
        float width = 0;
        for (int i = 0; i < parts.size(); i += 2) {
            // Sum over the pairs; with no part shown the list is empty and the width is 0, leaving
            // only the view padding.
            width += numberWidth(parts.get(i)) + suffixWidth(parts.get(i + 1));
        }
        Paint.FontMetrics metrics = timePaint.getFontMetrics();
        // Height is one text line plus block padding above and below, whether or not blocks are
        // drawn.
        float height = metrics.descent - metrics.ascent + blockPadding * 2;
        setMeasuredDimension(
                resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<String> parts = buildParts();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        Paint.FontMetrics metrics = timePaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent places the baseline so
        // the glyph box is centred between top and bottom.
        float baseline = (top + bottom) / 2 - (metrics.ascent + metrics.descent) / 2;
        float x = getPaddingLeft();
        for (int i = 0; i < parts.size(); i += 2) {
            String number = parts.get(i);
            float width = numberWidth(number);
            if (blockColor != null) {
                // Each block spans the full inner height and the width of its number, padding
                // included.
                blockRect.set(x, top, x + width, bottom);
                canvas.drawRoundRect(blockRect, blockRadius, blockRadius, blockPaint);
            }
            // The text is centre-aligned, so it is drawn at the middle of the block width.
            canvas.drawText(number, x + width / 2, baseline, timePaint);
            x += width;
            String suffix = parts.get(i + 1);
            float suffixWidth = suffixWidth(suffix);
            if (suffixWidth > 0) {
                canvas.drawText(suffix, x + suffixWidth / 2, baseline, suffixPaint);
            }
            x += suffixWidth;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With canStop false the timer keeps running and updating remainTime while detached, so
        // the view shows the current time when it is attached again.
        if (canStop) {
            stop();
        }
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
