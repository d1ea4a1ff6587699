package com.calverex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of stars of which the first few are filled. While clickable, tapping a star rates with
 * its number and tells the listener (with the view's tag as the bound object). The number of
 * stars comes from android:numStars (default 3) or setStarCount.
 */
public class RatingBarView extends LinearLayout implements View.OnClickListener {

    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private int starCount;
    private int star;
    private Drawable fillDrawable;
    private OnRatingListener ratingListener;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numStars});
        starCount = a.getInt(0, 3);
        a.recycle();
        fillDrawable = createDefaultStar();
        buildStars();
    }

    public void setStarCount(int starCount) {
        this.starCount = Math.max(0, starCount);
        buildStars();
    }

    public void setStarFillDrawable(Drawable drawable) {
        fillDrawable = drawable != null ? drawable : createDefaultStar();
        updateStars(false);
    }

    /**
     * @param star    number of filled stars
     * @param animate whether the last filled star pops
     */
    public void setStar(int star, boolean animate) {
        this.star = star;
        updateStars(animate);
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.ratingListener = listener;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    @Override
    public void onClick(View v) {
        if (!isClickable()) {
            return;
        }
        int rating = indexOfChild(v) + 1;
        setStar(rating, true);
        if (ratingListener != null) {
            ratingListener.onRating(getTag(), rating);
        }
    }

    private void buildStars() {
        removeAllViews();
        int size = dp(18);
        for (int i = 0; i < starCount; i++) {
            ImageView starView = new ImageView(getContext());
            starView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            starView.setOnClickListener(this);
            starView.setClickable(isClickable());
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = dp(4);
            }
            addView(starView, params);
        }
        updateStars(false);
    }

    private void updateStars(boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each star gets its own copy; empty stars are the fill image in grey.
            Drawable.ConstantState state = fillDrawable.getConstantState();
            Drawable drawable = state != null ? state.newDrawable(getResources()).mutate() : createDefaultStar();
            if (i >= star) {
                drawable.setColorFilter(EMPTY_COLOR, PorterDuff.Mode.SRC_IN);
            }
            ((ImageView) getChildAt(i)).setImageDrawable(drawable);
        }
        if (animate && star > 0 && star <= getChildCount()) {
            View last = getChildAt(star - 1);
            last.setScaleX(1.3f);
            last.setScaleY(1.3f);
            last.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }

    private Drawable createDefaultStar() {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? 50f : 20f;
            float x = 50f + (float) (radius * Math.cos(angle));
            float y = 50f + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 100f, 100f));
        drawable.getPaint().setColor(0xFFFFB400);
        drawable.setIntrinsicWidth(dp(18));
        drawable.setIntrinsicHeight(dp(18));
        return drawable;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnRatingListener {
        void onRating(Object bindObject, double score);
    }
}
