/*
 * Custom view that shows a random verification code as a bitmap. The code is digits, or digits
 * mixed with upper- and lower-case letters, and each character is rotated by a small random angle
 * in its own color over random noise points and lines. The code is generated in the constructor,
 * and the bitmap is built on the first draw from the view's current size. A touch-down or
 * refresh() produces a new code and bitmap, and checkCode compares input with the current code,
 * ignoring case. Length, text size, background and noise counts come from the VerifyCode styleable
 * attributes.
 */
package com.calverex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.common.R;

import java.util.Random;

public class VerifyCodeView extends View {
    private Paint paint;
    private Bitmap bitmap;
    private Rect textBounds;
    private String code;
    private int textSize;
    private int backgroundColor = 0xFFFFFFFF;
    /**
     * Static, so every instance shares these fields. onDraw sets them, and createCodeBitmap and
     * the static noise helpers read them.
     */
    private static int viewWidth, viewHeight;
    /**
     * Shared generator for the drawing helpers; generateCode uses its own local Random instead.
     */
    private static Random random = new Random();
    private int codeLength = 4;//验证码字数
    private boolean containChar;//是否包含字母
    private int pointNum = 100;//干扰点数量
    private int lineNum = 3;//干扰线数量

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults for attributes the layout leaves out
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        // 自定义属性
        readAttributes(context, attrs);
        // initPaint reads codeLength and containChar, so it must run after readAttributes.
        initPaint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Loops only over attributes actually set in the layout, so every other field keeps its
        // default; the fallback values passed to the getters match those defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCode);
        int attrCount = typedArray.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.VerifyCode_codeTextSize) {
                // 默认字体大小为16sp
                textSize = typedArray.getDimensionPixelSize(attr,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                16, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.VerifyCode_codeBackground) {
                backgroundColor = typedArray.getColor(attr, 0xFFFFFFFF);
            } else if (attr == R.styleable.VerifyCode_codeLength) {
                codeLength = typedArray.getInteger(attr, 4);
            } else if (attr == R.styleable.VerifyCode_isContainChar) {
                containChar = typedArray.getBoolean(attr, false);
            } else if (attr == R.styleable.VerifyCode_pointNum) {
                pointNum = typedArray.getInteger(attr, 100);
            } else if (attr == R.styleable.VerifyCode_linNum) {
                lineNum = typedArray.getInteger(attr, 3);
            }
        }
        typedArray.recycle();
    }

    private void initPaint() {
        // The code exists before measuring, because onMeasure sizes the view from its text bounds.
        code = generateCode(codeLength, containChar);
        paint = new Paint();
        paint.setAntiAlias(true);
        textBounds = new Rect();
        paint.getTextBounds(code, 0, code.length(), textBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // wrap_content的默认值
        getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // For a width that is not EXACTLY, the width becomes the text width plus horizontal
        // padding; for example, text 60 px wide with 10 px padding on each side gives 80. Height
        // is derived the same way from the text height.
        if (modeWidth != MeasureSpec.EXACTLY) {
            paint.setTextSize(textSize);
            paint.getTextBounds(code, 0, code.length(), textBounds);
            width = (int) ((float) textBounds.width() + getPaddingLeft() + getPaddingRight());
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            paint.setTextSize(textSize);
            paint.getTextBounds(code, 0, code.length(), textBounds);
            height = (int) ((float) textBounds.height() + getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Captures the current size before the first bitmap is built, since createCodeBitmap sizes
        // the bitmap from these fields.
        viewWidth = getWidth();
        Log.e("fzt", viewWidth + "");
        viewHeight = getHeight();
        Log.e("fzt", viewHeight + "");
        // The bitmap is cached, and later draws reuse it until refresh() replaces it.
        if (bitmap == null) {
            bitmap = createCodeBitmap();
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every ACTION_DOWN regenerates the code and redraws; all actions then go through the
        // default View handling.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 更新验证码
                refresh();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 生成验证码图片
     *
     * @return 生成的验证码图片
     */
    private Bitmap createCodeBitmap() {
        // Recycles the previous bitmap before allocating a new one, so its pixel memory is
        // released right away rather than at garbage collection.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        Bitmap codeBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(codeBitmap);

        canvas.drawColor(backgroundColor);
        paint.setStrokeWidth(3);
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(code);
        int len = code.length();
        // Characters sit evenly across the measured text width. With textWidth 80 and 4
        // characters, step is 20 and the x positions are 5, 25, 45 and 65.
        float step = textWidth / len;
        // 生成验证码图片
        for (int i = 1; i <= len; i++) {
            // The angle is 0 to 14 degrees with a random sign. Rotation is about the view center,
            // so characters farther from the center shift more.
            int degrees = random.nextInt(15);
            degrees = random.nextInt(2) == 1 ? degrees : -degrees;
            canvas.save();
            canvas.rotate(degrees, viewWidth / 2, viewHeight / 2);
            // Each RGB channel is 20 to 219, which keeps characters away from pure white and pure
            // black.
            paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20,
                    random.nextInt(200) + 20);
            // The baseline at four fifths of the height leaves room above it for the glyph.
            canvas.drawText(String.valueOf(code.charAt(i - 1)), (i - 1) * step + 5, viewHeight * 4 / 5f, paint);
            canvas.restore();
        }

        // 生成干扰点
        paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20,
                random.nextInt(200) + 20);
        // All points and lines share one random color and a 1 px stroke.
        paint.setStrokeWidth(1);
        for (int i = 0; i < pointNum; i++) {
            drawRandomPoint(canvas, paint);
        }

        // 生成干扰线
        for (int i = 0; i < lineNum; i++) {
            drawRandomLine(canvas, paint);
        }

        return codeBitmap;
    }

    /**
     * 生成干扰点
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private static void drawRandomPoint(Canvas canvas, Paint paint) {
        // x ranges from 10 to viewWidth + 9 and y from 10 to viewHeight + 9, so some points land
        // past the bitmap edge and are clipped.
        PointF pointF = new PointF(random.nextInt(viewWidth) + 10, random
                .nextInt(viewHeight) + 10); // 点的位置
        canvas.drawPoint(pointF.x, pointF.y, paint);
    }

    /**
     * 生成干扰线
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    private static void drawRandomLine(Canvas canvas, Paint paint) {
        // Both end points fall anywhere inside the view, so lines can cross the characters.
        canvas.drawLine(random.nextInt(viewWidth), random.nextInt(viewHeight),
                random.nextInt(viewWidth), random.nextInt(viewHeight), paint);
    }

    /**
     * 根据设定的验证码字数生成验证码字符串
     *
     * @param codeLength  验证码字数
     * @param containChar 验证码字符串是否包含字母
     * @return 字符串验证码
     */
    public String generateCode(int codeLength, boolean containChar) {

        Random random = new Random();
        String code = "";
        for (int i = 0; i < codeLength; i++) {

            String str; // 输出字母还是数字
            char ch; // 字符
            if (containChar) {
                // With letters enabled, each position is a letter or a digit with equal chance.
                str = (random.nextInt(2) % 2 == 0) ? "char" : "num";
            } else {
                str = "num";
            }
            if ("char".equalsIgnoreCase(str)) // 字符串
            {
                // 65 and 97 are the ASCII codes of 'A' and 'a'; adding 0 to 25 yields one letter
                // in either case.
                ch = (char) ((random.nextInt(2) % 2 == 0 ? 65 : 97) + random
                        .nextInt(26)); // 去掉65还则是小写字母
                code += String.valueOf(ch);
            } else if ("num".equalsIgnoreCase(str)) // 数字
            {
                // Digits are appended as text, so leading zeros are kept, as in 0472.
                code += String.valueOf(random.nextInt(10));
            }
        }

        return code;
    }

    /**
     * 检查输入的验证是否相同
     */
    public Boolean checkCode(String string) {
        // Comparison ignores case, and null input returns false.
        if (code.equalsIgnoreCase(string)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 刷新验证码
     */
    public void refresh() {
        // Builds the new bitmap from the size last captured in onDraw; invalidate() then redraws
        // the view.
        code = generateCode(codeLength, containChar);
        bitmap = createCodeBitmap();
        invalidate();
    }
}
