package com.melvalia.addworddemo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvalia.addworddemo.util.ScreenUtil;

/**
 * Layer of the DrawView holding one product picture. It fills the canvas and draws the picture
 * through its matrix, which DrawView changes to move, scale and rotate it; when selected it
 * outlines the picture and draws the delete button at the top-left corner and the scale/rotate
 * button at the bottom-right one. The corner points are kept by DrawView in screen pixels.
 */
public class AddWordFrame extends FrameLayout {
    /**
     * Pixels. Pictures with a shorter side below this are scaled up, though never past the screen
     * limit.
     */
    private static final int MIN_SIDE = 200;

    public PointF topLeft = new PointF();
    public PointF topRight = new PointF();
    public PointF bottomLeft = new PointF();
    public PointF bottomRight = new PointF();

    private AddWordOutsideLinearLayout layout;
    private ImageView imageView;
    private int mImageWidth;
    private int mImageHeight;
    private final Matrix frameMatrix = new Matrix();
    private boolean select;
    private String skuId;
    private boolean isQrcode;

    private Paint borderPaint;
    private Paint deletePaint;
    private Paint scalePaint;
    private Paint iconPaint;
    private float buttonRadius;

    public AddWordFrame(Context context, Bitmap bitmap) {
        super(context);
        setWillNotDraw(false);

        // A picture larger than half the smaller screen side is shown scaled down to it, so it
        // fits below the top third of the screen where DrawView places it. A small one is scaled up
        // to MIN_SIDE, so its middle stays clear of DrawView's 80px corner buttons and can be
        // dragged.
        int limit = Math.min(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context)) / 2;
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // At least 1, so a zero-sized bitmap can't divide by zero below.
        int shortest = Math.max(1, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        float scale = 1f;
        if (limit > 0 && longest > limit) {
            scale = (float) limit / longest;
        } else if (shortest < MIN_SIDE) {
            // Example: on a 1080×1920 screen limit is 540. A 100×50 picture scales by min(200/50,
            // 540/100) = 4 to 400×200; a 1000×500 one scales by 540/1000 to 540×270.
            scale = Math.min((float) MIN_SIDE / shortest, limit > 0 ? (float) limit / longest : 1f);
        }
        // Rounded and kept at least 1 px, so the picture's layout size is never zero.
        mImageWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        mImageHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));

        imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to exactly mImageWidth×mImageHeight, the size the matrix and
        // the corner mapping assume.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        layout = new AddWordOutsideLinearLayout(context);
        layout.addView(imageView, new LinearLayout.LayoutParams(mImageWidth, mImageHeight));
        addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        float density = context.getResources().getDisplayMetrics().density;
        // Radius and stroke widths are in dp, so the buttons keep one visual size on every screen
        // density.
        buttonRadius = 12 * density;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        deletePaint.setColor(Color.parseColor("#F44336"));
        scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scalePaint.setColor(Color.parseColor("#2196F3"));
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setStrokeWidth(2 * density);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public AddWordOutsideLinearLayout getLayout() {
        return layout;
    }

    public int getmImageWidth() {
        return mImageWidth;
    }

    public int getmImageHeight() {
        return mImageHeight;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    /**
     * A copy of the picture's matrix (not the view's own transform); changes show after
     * setMatrix.
     */
    @Override
    public Matrix getMatrix() {
        return new Matrix(frameMatrix);
    }

    public void setMatrix(Matrix matrix) {
        // Copied in, so the caller can reuse its matrix afterwards without moving the picture.
        frameMatrix.set(matrix);
        invalidate();
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public boolean getIsQrcode() {
        return isQrcode;
    }

    public void setIsQrcode(boolean isQrcode) {
        this.isQrcode = isQrcode;
    }

    /**
     * Drops the picture before the frame is removed. The bitmap is not recycled: it may be shared
     * with the image loader's cache.
     */
    public void release() {
        imageView.setImageDrawable(null);
    }

    /**
     * Every touch goes to the frame's own touch listener (DrawView's), never to the picture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Only the children take the matrix. The outline and buttons below are drawn after restore
        // at the mapped corners, so they keep their size when the picture scales or rotates.
        canvas.concat(frameMatrix);
        super.dispatchDraw(canvas);
        canvas.restore();
        if (!select) {
            return;
        }
        // Corners of the picture after the matrix: top-left, top-right, bottom-right, bottom-left.
        float[] pts = {0, 0, mImageWidth, 0, mImageWidth, mImageHeight, 0, mImageHeight};
        // Mapped from the picture's size, not the frame's, since the frame fills the whole canvas.
        frameMatrix.mapPoints(pts);
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        path.lineTo(pts[2], pts[3]);
        path.lineTo(pts[4], pts[5]);
        path.lineTo(pts[6], pts[7]);
        path.close();
        canvas.drawPath(path, borderPaint);

        float r = buttonRadius;
        // d is half the length of each icon stroke, 45% of the radius, so the icons stay inside
        // the circles.
        float d = r * 0.45f;
        // Delete: a cross on red.
        canvas.drawCircle(pts[0], pts[1], r, deletePaint);
        canvas.drawLine(pts[0] - d, pts[1] - d, pts[0] + d, pts[1] + d, iconPaint);
        canvas.drawLine(pts[0] - d, pts[1] + d, pts[0] + d, pts[1] - d, iconPaint);
        // Scale and rotate: a diagonal double arrow on blue.
        float x = pts[4];
        float y = pts[5];
        // a is the length of each arrowhead barb, 60% of d.
        float a = d * 0.6f;
        canvas.drawCircle(x, y, r, scalePaint);
        canvas.drawLine(x - d, y - d, x + d, y + d, iconPaint);
        canvas.drawLine(x - d, y - d, x - d + a, y - d, iconPaint);
        canvas.drawLine(x - d, y - d, x - d, y - d + a, iconPaint);
        canvas.drawLine(x + d, y + d, x + d - a, y + d, iconPaint);
        canvas.drawLine(x + d, y + d, x + d, y + d - a, iconPaint);
    }
}
