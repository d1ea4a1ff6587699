// Stand-in for gelitenight's WaveView (com.gelitenight.waveview.library, not served by any registry): draws two
// shifted sine waves filled up to the water level, clipped to a circle, with an optional border.
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    /**
     * Only CIRCLE exists here; the library's ShapeType also offers SQUARE.
     */
    public enum ShapeType {
        CIRCLE
    }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    private ShapeType shapeType = ShapeType.CIRCLE;
    private boolean showWave;
    private float waveShiftRatio = 0f;
    private float amplitudeRatio = 0.05f;
    private float waterLevelRatio = 0.5f;
    private int behindWaveColor = Color.parseColor("#28FFFFFF");
    private int frontWaveColor = Color.parseColor("#3CFFFFFF");

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wavePaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    /** Horizontal shift of the waves, 0 to 1 of the view width; animated by name. */
    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    /** Wave height as a share of the view height; animated by name. */
    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    /** Water level, 0 (empty) to 1 (full); animated by name. */
    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) return;
        float border = borderPaint.getStrokeWidth();
        clipPath.reset();
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - border, Path.Direction.CW);
        if (showWave) {
            canvas.save();
            canvas.clipPath(clipPath);
            drawWave(canvas, width, height, waveShiftRatio + 0.25f, behindWaveColor);
            drawWave(canvas, width, height, waveShiftRatio, frontWaveColor);
            canvas.restore();
        }
        if (border > 0) {
            canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - border / 2f, borderPaint);
        }
    }

    /**
     * Each wave is traced as a path of points 2 px apart on every draw, rather than taken from a
     * prebuilt repeating bitmap shader as in the library.
     */
    private void drawWave(Canvas canvas, int width, int height, float shift, int color) {
        float level = height * (1f - waterLevelRatio);
        float amplitude = height * amplitudeRatio;
        double omega = 2 * Math.PI / width;
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 2) {
            float y = (float) (level + amplitude * Math.sin(omega * x + 2 * Math.PI * shift));
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        wavePaint.setColor(color);
        canvas.drawPath(wavePath, wavePaint);
    }
}
