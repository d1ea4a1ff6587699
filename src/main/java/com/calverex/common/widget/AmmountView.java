package com.calverex.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity stepper: "-", the amount and "+". The amount stays within the minimum and the upper
 * limit, which is the smaller of the maximum (0 means none) and the goods storage. A tap on a
 * button is reported to the listener, which sets the new amount (often after a server call);
 * isIncrease tells which button was tapped last. Without a listener the view steps by itself.
 */
public class AmmountView extends LinearLayout implements View.OnClickListener {

    private TextView reduceView;
    private TextView amountView;
    private TextView increaseView;
    private int amount = 1;
    private int min = 1;
    /**
     * 0 means no maximum; the storage is then the only limit.
     */
    private int max;
    /**
     * Until setGoodsStorage is called, the storage sets no limit.
     */
    private int goodsStorage = Integer.MAX_VALUE;
    private boolean onSale = true;
    private boolean increase;
    private OnAmmountClickListener listener;

    public AmmountView(Context context) {
        this(context, null);
    }

    public AmmountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dp(1), 0xFFDDDDDD);
        border.setCornerRadius(dp(2));
        setBackground(border);
        reduceView = createButton("\u2212");
        addView(reduceView, new LayoutParams(dp(28), dp(26)));
        amountView = new TextView(context);
        amountView.setGravity(Gravity.CENTER);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        amountView.setTextColor(0xFF333333);
        amountView.setMinWidth(dp(36));
        amountView.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable sides = new GradientDrawable();
        sides.setStroke(dp(1), 0xFFDDDDDD);
        amountView.setBackground(sides);
        addView(amountView, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(26)));
        increaseView = createButton("+");
        addView(increaseView, new LayoutParams(dp(28), dp(26)));
        // Runs last because refresh touches all three children.
        refresh();
    }

    private TextView createButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setOnClickListener(this);
        return button;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Shows the amount, moved into the range from the minimum to the upper limit.
     */
    public void setAmount(int amount) {
        // The upper limit wins over the minimum. With storage 0 and min 1, any amount becomes 0,
        // not 1.
        int upper = getUpperLimit();
        if (amount > upper) {
            amount = upper;
        }
        // A value below min is only raised when the range is not empty.
        if (amount < min && upper >= min) {
            amount = min;
        }
        this.amount = amount;
        refresh();
    }

    public void setMin(int min) {
        this.min = min;
        refresh();
    }

    /**
     * @param max the most that can be chosen, 0 for no limit besides the storage
     */
    public void setMax(int max) {
        this.max = max;
        clampToUpperLimit();
    }

    public void setGoodsStorage(int goodsStorage) {
        this.goodsStorage = goodsStorage;
        clampToUpperLimit();
    }

    /**
     * @param onSale false disables both buttons, e.g. when the goods are out of stock
     */
    public void setOnSale(boolean onSale) {
        this.onSale = onSale;
        refresh();
    }

    /**
     * @return whether the last tap was on "+"
     */
    public boolean isIncrease() {
        return increase;
    }

    public void setAmmountClickListener(OnAmmountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v == reduceView) {
            // The edge checks come before the listener, so it is never asked to step below min or
            // past the upper limit.
            if (amount <= min) {
                return;
            }
            // Set before the listener runs, so the listener can read isIncrease().
            increase = false;
            if (listener != null) {
                // With a listener the amount stays unchanged here; the listener has to call
                // setAmount.
                listener.onReduceClick();
            } else {
                setAmount(amount - 1);
            }
        } else if (v == increaseView) {
            if (amount >= getUpperLimit()) {
                return;
            }
            increase = true;
            if (listener != null) {
                listener.onAddClick();
            } else {
                setAmount(amount + 1);
            }
        }
    }

    private int getUpperLimit() {
        // For example, max 10 and storage 3 give 3; max 0 and storage 3 give 3; max 10 with no
        // storage set gives 10.
        return max > 0 ? Math.min(max, goodsStorage) : goodsStorage;
    }

    private void clampToUpperLimit() {
        if (amount > getUpperLimit()) {
            // This only lowers the amount. setMin never moves it; it only changes which buttons
            // are enabled.
            amount = getUpperLimit();
        }
        refresh();
    }

    private void refresh() {
        amountView.setText(String.valueOf(amount));
        // When the view is disabled or not on sale, everything is greyed. Each button is also
        // greyed at its own end of the range.
        boolean usable = isEnabled() && onSale;
        boolean canReduce = usable && amount > min;
        boolean canIncrease = usable && amount < getUpperLimit();
        reduceView.setEnabled(canReduce);
        reduceView.setTextColor(canReduce ? 0xFF333333 : 0xFFCCCCCC);
        increaseView.setEnabled(canIncrease);
        increaseView.setTextColor(canIncrease ? 0xFF333333 : 0xFFCCCCCC);
        amountView.setTextColor(usable ? 0xFF333333 : 0xFFCCCCCC);
    }

    private int dp(float value) {
        // The cast truncates, so 1 dp at density 1.5 becomes 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Taps on "-" and "+". Screens override one method of each pair under the name they use:
     * onReduceClick / onAmountDecrease / onAmountReduce / onDecrease / onSubtract / onReduce, and
     * onAddClick / onAmountIncrease / onAdd / onIncrease. Each default passes the call down the
     * list, so whichever one a screen overrides is called once.
     */
    public interface OnAmmountClickListener {

        /**
         * A screen that overrides two methods of one chain gets only the one nearer the top,
         * unless that one calls on down the chain.
         */
        default void onReduceClick() {
            onAmountDecrease();
        }

        default void onAmountDecrease() {
            onAmountReduce();
        }

        default void onAmountReduce() {
            onDecrease();
        }

        default void onDecrease() {
            onSubtract();
        }

        default void onSubtract() {
            onReduce();
        }

        default void onReduce() {
        }

        default void onAddClick() {
            onAmountIncrease();
        }

        default void onAmountIncrease() {
            onAdd();
        }

        default void onAdd() {
            onIncrease();
        }

        default void onIncrease() {
        }
    }

    /**
     * Same listener under the name some screens use.
     */
    public interface AmmountClickListener extends OnAmmountClickListener {
    }
}
