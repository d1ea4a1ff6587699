package com.calverex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.R;

/**
 * Title bar: a back button on the left that closes the activity, a centred title and an optional
 * right action (text and/or icon) reported to the click listener. Layout attributes: title_text,
 * right_text, right_icon, left_visible.
 */
public class TopBarView extends RelativeLayout implements View.OnClickListener {

    private ImageView leftView;
    private TextView titleView;
    private TextView rightView;
    private OnTopBarClickListener listener;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
        setTitle_text(typedArray.getString(R.styleable.TopBarView_title_text));
        String rightText = typedArray.getString(R.styleable.TopBarView_right_text);
        Drawable rightIcon = typedArray.getDrawable(R.styleable.TopBarView_right_icon);
        boolean leftVisible = typedArray.getBoolean(R.styleable.TopBarView_left_visible, true);
        typedArray.recycle();

        if (rightIcon != null) {
            rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
            rightView.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            setRightText(rightText);
        }
        setLeftVisible(leftVisible ? VISIBLE : GONE);
    }

    private void initViews() {
        if (getBackground() == null) {
            setBackgroundColor(0xFFFFFFFF);
        }
        setMinimumHeight(dp(48));

        leftView = new ImageView(getContext());
        leftView.setImageDrawable(new BackArrowDrawable(0xFF333333, dp(2)));
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        leftView.setPadding(dp(16), 0, dp(16), 0);
        leftView.setOnClickListener(this);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        titleView = new TextView(getContext());
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(160));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new TextView(getContext());
        rightView.setTextColor(0xFF333333);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setGravity(Gravity.CENTER);
        rightView.setCompoundDrawablePadding(dp(4));
        rightView.setPadding(dp(16), 0, dp(16), 0);
        rightView.setVisibility(GONE);
        rightView.setOnClickListener(this);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);
    }

    public void setTitle_text(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Sets the right action's text and shows it.
     */
    public void setRightText(CharSequence text) {
        rightView.setText(text);
        rightView.setVisibility(VISIBLE);
    }

    /**
     * @param visibility View.VISIBLE shows the right action, any other value hides it
     */
    public void setRightVisible(int visibility) {
        rightView.setVisibility(visibility == VISIBLE ? VISIBLE : GONE);
    }

    /**
     * @param visibility View.VISIBLE shows the back button, any other value hides it
     */
    public void setLeftVisible(int visibility) {
        leftView.setVisibility(visibility == VISIBLE ? VISIBLE : GONE);
    }

    public void setClick(OnTopBarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == rightView) {
            if (listener != null) {
                listener.onRightClick(v);
            }
        } else if (v == leftView) {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTopBarClickListener {
        void onRightClick(View view);
    }

    /**
     * Same listener under the name some screens use.
     */
    public interface TopBarClickListener extends OnTopBarClickListener {
    }

    /**
     * Same listener under the name some screens use.
     */
    public interface RightClickListener extends OnTopBarClickListener {
    }

    /**
     * Same listener under the name some screens use.
     */
    public interface ClickListener extends OnTopBarClickListener {
    }

    /**
     * A left-pointing chevron drawn with a stroke.
     */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int size;

        BackArrowDrawable(int color, int strokeWidth) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            size = strokeWidth * 9;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float half = size / 2f;
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            path.reset();
            path.moveTo(cx + half / 2, cy - half);
            path.lineTo(cx - half / 2, cy);
            path.lineTo(cx + half / 2, cy + half);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
