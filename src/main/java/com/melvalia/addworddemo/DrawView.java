/*
 * A FrameLayout that stacks image frames (AddWordFrame) and lets the user select, drag, scale,
 * rotate, delete and double-tap them. addFrame places each new frame centred horizontally and a
 * third of the way down the screen, records it with its hit-test bounds in a FrameEntry, and gives
 * it its own TouchHandler. On touch down, selectFrameAt hit-tests the bounds from the top entry
 * downwards and moves the hit entry to the end of frames. Each move rebuilds matrix from
 * baseMatrix, and updateFrameBounds writes the new corners, bounds and matrix back to the selected
 * entry. matrix, currentFrame and selectedIndex are shared between addFrame and every handler.
 */
package com.melvalia.addworddemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melvalia.addworddemo.util.BitmapUtil;
import com.melvalia.addworddemo.util.Logger;
import com.melvalia.addworddemo.util.ScreenUtil;
import com.melvalia.addworddemo.view.AddWordFrame;
import com.melvalia.addworddemo.view.AddWordOutsideLinearLayout;
import com.melvalia.addworddemo.view.FrameBounds;
import com.melvalia.addworddemo.view.FrameEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the frames stacked on top of each other. frames keeps their drawing order, the top one
 * last, and selectedIndex points into it, or is -1 when nothing is selected.
 */
public class DrawView extends FrameLayout {
    /**
     * This is the working transform of the touched frame. On each move it is reset from baseMatrix
     * and the gesture's translate, scale or rotate is applied on top, so changes never build up
     * from one event to the next.
     */
    private Matrix matrix = new Matrix();
    /**
     * Snapshot of the selected frame's matrix, taken on touch down. Every move starts from it, so
     * offsets and scales are measured from the start of the gesture.
     */
    private Matrix baseMatrix = new Matrix();

    private int screenWidth;
    private int screenHeight;
    //完整的图层
    private AddWordOutsideLinearLayout frameLayout;
    //完整的图层的bitmap
    private Bitmap layoutBitmap;
    //图片宽高
    private int frameWidth;
    private int frameHeight;

    /**
     * The screen position of the most recently added frame, which is also its first translation.
     */
    private int frameLeft;
    private int frameTop;
    //frame实体
    private List<FrameEntry> frames;
    //当前的frame
    private AddWordFrame currentFrame;
    //选中的index
    private int selectedIndex = -1;

    //触摸模式
    private int touchMode;

    private Context context;
    private long lastClickTime;
    /**
     * Two touch downs closer than this many milliseconds count as a double tap. lastClickTime
     * belongs to the view, not to a handler, so quick taps on two different frames also pair up.
     */
    private final long DOUBLE_CLICK_INTERVAL = 300L;
    /**
     * onTouch calls this directly on a double tap, so it must be set before frames are tapped
     * twice in quick succession.
     */
    private DoubleClickListener doubleClickListener;

    public DrawView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DrawView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * All three constructors share this. The screen size is read once here, and addFrame centres
     * new frames with these cached values.
     */
    private void init(Context context) {
        this.context = context;
        frames = new ArrayList<>();
        //获取屏幕宽高
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
    }

    /**
     * 添加frame图层
     */
    public void addFrame(Bitmap bitmap) {
        // Clears the flag on the topmost selected frame only. The loop stops at the first match
        // from the end, which covers the case of at most one selected frame.
        for (int i = frames.size() - 1; i >= 0; i--) {
            FrameEntry frameEntry = frames.get(i);
            AddWordFrame frame = frameEntry.getFrame();
            if (frame.isSelect()) {
                frame.setSelect(false);
                break;
            }
        }

        // The new frame is created selected and added as the last child, so it draws above the
        // others and matches its place at the end of frames.
        currentFrame = new AddWordFrame(getContext(), bitmap);
        currentFrame.setSelect(true);
        addView(currentFrame);

        //图层
        frameLayout = currentFrame.getLayout();
        //图层的bitmap
        layoutBitmap = BitmapUtil.fromView(frameLayout);

        //图片的宽高
        frameWidth = currentFrame.getmImageWidth();
        frameHeight = currentFrame.getmImageHeight();

        //左上角
        frameLeft = screenWidth / 2 - frameWidth / 2;
        // Example: a 1080x1920 screen and a 400 px wide image give frameLeft = 540 - 200 = 340 and
        // frameTop = 640.
        frameTop = screenHeight / 3;
        // Corners are kept in screen coordinates. onTouch places the delete and transform hot
        // spots around topLeft and bottomRight.
        currentFrame.topLeft.set(frameLeft, frameTop);
        //右上角
        currentFrame.topRight.set(frameLeft + frameWidth, frameTop);
        //左下角
        currentFrame.bottomLeft.set(frameLeft, frameTop + frameHeight);
        //右下角
        currentFrame.bottomRight.set(frameLeft + frameWidth, frameTop + frameHeight);
        ///整体平移到指定位置
        matrix = new Matrix();
        // A fresh matrix that holds only the move to (frameLeft, frameTop). It replaces the field,
        // and onTouch reloads the touched frame's own matrix on touch down.
        matrix.postTranslate(frameLeft, frameTop);
        currentFrame.setMatrix(matrix);

        //设置边界
        FrameBounds frameBounds = new FrameBounds();
        // The first bounds are the exact image rectangle. After the first move, updateFrameBounds
        // widens them by 30 px on every side.
        frameBounds.setLeft(frameLeft);
        frameBounds.setTop(frameTop);
        frameBounds.setRight(frameLeft + frameWidth);
        frameBounds.setBottom(frameTop + frameHeight);

        FrameEntry frameEntry = new FrameEntry();
        frameEntry.setFrame(currentFrame);
        frameEntry.setBounds(frameBounds);

        frames.add(frameEntry);

        // Each frame gets its own handler instance, but all handlers share this view's matrices,
        // selection and double-tap time.
        currentFrame.setOnTouchListener(new TouchHandler());
        selectedIndex = frames.size() - 1;
    }

    /**
     * 选中文字框
     *
     * @param x
     * @param y
     */
    private void selectFrameAt(float x, float y, boolean tag) {
        // Clears the current selection first, then tests entries from the topmost down. With an
        // empty frames list neither loop runs, and selectedIndex keeps its old value.
        for (int i = frames.size() - 1; i >= 0; i--) {
            FrameEntry frameEntry = frames.get(i);
            if (frameEntry.getFrame().isSelect()) {
                frameEntry.getFrame().setSelect(false);
                break;
            }
        }
        for (int i = frames.size() - 1; i >= 0; i--) {
            FrameEntry frameEntry = frames.get(i);
            // Bounds are truncated to int and compared in raw screen coordinates, the same space
            // onTouch reads with getRawX and getRawY.
            Rect rect = new Rect((int) frameEntry.getBounds().getLeft(), (int) frameEntry.getBounds().getTop(), (int) frameEntry.getBounds().getRight(), (int) frameEntry.getBounds().getBottom());
            // When tag is false no entry can match, which is how clearSelection deselects
            // everything.
            if (rect.contains((int) x, (int) y) && tag) {
                //把该frame提到前端
                frameEntry.getFrame().bringToFront();
                frames.get(i).getFrame().setSelect(true);
                // The list follows the drawing order, so the entry moves to its end too.
                frames.remove(i);
                frames.add(frameEntry);
                // Example: with three entries and a hit at index 0, the entry is removed and added
                // again, so it becomes index 2 and selectedIndex is 2.
                selectedIndex = frames.size() - 1;
                Logger.debug("selected");
                break;
            }
            // This runs for each entry checked without a hit, so when nothing matches,
            // selectedIndex ends at -1.
            selectedIndex = -1;
            Logger.debug("no select");
        }
    }

    /**
     * 清空选择
     */
    public void clearSelection() {
        // The point (-1, -1) with tag false can never hit, so when frames is not empty this only
        // clears the flags and sets selectedIndex to -1.
        selectFrameAt(-1, -1, false);
    }

    /**
     * 设置双击监听
     *
     * @param doubleClickListener
     */
    public void setOnWordFrameDoubleClickListener(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    /**
     * 添加文本框
     *
     * @param word
     */
    public void addImage(Bitmap word, String skuID, boolean isQrcode) {
        // addFrame points currentFrame at the new frame, so the SKU id and QR flag go onto the
        // frame just added. Exceptions are caught and ignored, and whatever part of the add
        // already ran stays in place.
        try {
            addFrame(word);
            currentFrame.setSkuId(skuID);
            currentFrame.setIsQrcode(isQrcode);


        } catch (Exception e) {

        }
    }

    /**
     * 删除文本框
     */
    private void deleteSelected() {
        // selectedIndex has to point into frames. Setting it to -1 afterwards means no later move
        // can write to the removed entry.
        if (selectedIndex != -1) {
            AddWordFrame view = frames.get(selectedIndex).getFrame();
            view.release();
            removeView(view);
            frames.remove(selectedIndex);
            selectedIndex = -1;
        }
    }


    /**
     * 双指角度
     *
     * @param event
     * @return
     */
    private float rotationOf(MotionEvent event) {
        // Uses view-relative pointer coordinates, unlike the raw ones elsewhere. atan2 gives the
        // angle of the line from pointer 1 to pointer 0 in degrees, in the range -180 to 180. The
        // event needs at least two pointers.
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * 两点距离
     *
     * @param point1
     * @param point2
     * @return
     */
    private float distanceBetween(PointF point1, PointF point2) {
        float delta_x = point1.x - point2.x;
        float delta_y = point1.y - point2.y;
        // Example: (0,0) and (3,4) give 5.
        return (float) Math.sqrt(delta_x * delta_x + delta_y * delta_y);
    }

    /**
     * 两点中间点
     *
     * @param point1
     * @param point2
     * @return
     */
    private PointF midpointOf(PointF point1, PointF point2) {
        PointF pointF = new PointF();
        pointF.set((point1.x + point2.x) / 2, (point1.y + point2.y) / 2);
        return pointF;
    }


    /**
     * 两点间角度
     *
     * @param a
     * @param b
     * @return
     */
    private float angleBetween(PointF a, PointF b) {
        // Gives the direction from b to a. onTouch passes the midpoint as a, so this is the angle
        // from the touch point towards the centre. Only differences of these angles are used, so
        // the fixed offset cancels out.
        double delta_x = a.x - b.x;
        double delta_y = a.y - b.y;
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * 更新文字框位置
     */
    private void updateFrameBounds(Matrix matrix, AddWordFrame frame) {
        // Android stores the matrix values row by row: f[0] scaleX, f[1] skewX, f[2] transX, f[3]
        // skewY, f[4] scaleY, f[5] transY. The corners below map (0,0), (w,0), (0,h) and (w,h)
        // through these values and ignore perspective.
        float[] f = new float[9];
        matrix.getValues(f); // 得到变换矩阵的值
        int w, h;

        // From API 18, the size comes from the layout's visible rectangle on screen. Below that,
        // the size of the last frame added is used, whichever frame is being moved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Rect rect = new Rect();
            frame.getLayout().getGlobalVisibleRect(rect);
            w = rect.width();
            h = rect.height();
        } else {
            w = frameWidth;
            h = frameHeight;
        }

        float topLeftX = f[2];
        float topLeftY = f[5];

        float topRightX = f[0] * w + f[2];
        float topRightY = f[3] * w + f[5];

        float bottomLeftX = f[1] * h + f[2];
        float bottomLeftY = f[4] * h + f[5];

        // Example: a 90-degree rotation (f0=0, f1=-1, f3=1, f4=0) with translation (100,100),
        // w=200 and h=50 maps the corners to (100,100), (100,300), (50,100) and (50,300).
        float bottomRightX = f[0] * w + f[1] * h + f[2];
        float bottomRightY = f[3] * w + f[4] * h + f[5];
        frame.topLeft.set(topLeftX, topLeftY);
        frame.topRight.set(topRightX, topRightY);
        frame.bottomLeft.set(bottomLeftX, bottomLeftY);
        frame.bottomRight.set(bottomRightX, bottomRightY);

        // An axis-aligned box around the four rotated corners, grown by 30 px on every side so a
        // touch slightly outside the frame still selects it.
        float left = Math.min(topLeftX, Math.min(topRightX, Math.min(bottomLeftX, bottomRightX))) - 30;
        float right = Math.max(topLeftX, Math.max(topRightX, Math.max(bottomLeftX, bottomRightX))) + 30;
        float top = Math.min(topLeftY, Math.min(topRightY, Math.min(bottomLeftY, bottomRightY))) - 30;
        float bottom = Math.max(topLeftY, Math.max(topRightY, Math.max(bottomLeftY, bottomRightY))) + 30;

        // Writes to the selected entry, not to the frame argument, so callers must pass that
        // entry's frame, as onTouch does.
        frames.get(selectedIndex).getBounds().setLeft(left);
        frames.get(selectedIndex).getBounds().setTop(top);
        frames.get(selectedIndex).getBounds().setRight(right);
        frames.get(selectedIndex).getBounds().setBottom(bottom);
        frames.get(selectedIndex).getFrame().setMatrix(matrix);
    }

    /**
     * Each frame's gesture state machine. Touch down selects a frame and picks drag, corner rotate
     * or delete. A second finger switches to pinch zoom and rotate, and lifting a finger ends the
     * gesture.
     */
    class TouchHandler implements OnTouchListener {
        //第一个手指
        private PointF downPoint = new PointF();
        //中心点
        private PointF midPoint;
        //中心点到右下角的距离
        private float startDistance;
        //起始角度
        private float startRotation;
        private int modeNone = 0;
        private int modeDrag = 1;
        private int modeRotate = 2;
        private int modeZoom = 3;
        /**
         * The finger distance at which the pinch baseline was taken. 0 means no baseline yet, and
         * every first-finger down resets it.
         */
        private float lastScale = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            int pointerCount = event.getPointerCount();
            // Raw screen coordinates, truncated to whole pixels so they match the bounds and
            // corner points.
            float x = (int) event.getRawX();
            float y = (int) event.getRawY();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN://手指 DOWN
                    lastScale = 0;
                    downPoint.set(x, y);
                    /**
                     * 选中文字框
                     */
                    selectFrameAt(x, y, true);
                    // selectFrameAt tests every entry, so the hit can be a different frame from
                    // the one that owns this handler. The gesture then acts on the hit frame.
                    if (selectedIndex != -1) {
                        currentFrame = frames.get(selectedIndex).getFrame();
                        matrix = frames.get(selectedIndex).getFrame().getMatrix();
                        baseMatrix.set(matrix);
                        touchMode = modeDrag;

                        //变换按钮
                        Rect rightBottomRect = new Rect((int) currentFrame.bottomRight.x - 80, (int) currentFrame.bottomRight.y - 80, (int) currentFrame.bottomRight.x + 80, (int) currentFrame.bottomRight.y + 80);
                        //删除按钮
                        Rect leftTopRect = new Rect((int) currentFrame.topLeft.x - 80, (int) currentFrame.topLeft.y - 80, (int) currentFrame.topLeft.x + 80, (int) currentFrame.topLeft.y + 80);
                        // Both hot spots are 160 px squares centred on the corner points. The
                        // bottom-right one is checked first, so it wins where the two overlap on a
                        // small frame.
                        if (rightBottomRect.contains((int) x, (int) y)) {
                            Logger.debug("点中了变换");
                            //得到文字框中点
                            midPoint = midpointOf(currentFrame.topLeft, currentFrame.bottomRight);
                            //中点到右下角的距离
                            startDistance = distanceBetween(midPoint, currentFrame.bottomRight);
                            // Single-finger rotate scales and turns the frame around its centre.
                            // The start angle is measured from the midpoint to the down point.
                            startRotation = angleBetween(midPoint, downPoint);
                            touchMode = modeRotate;
                        } else if (leftTopRect.contains((int) x, (int) y)) {
                            Logger.debug("点中了删除");
                            // The listener gets the index before deleteSelected removes it, so the
                            // index still refers to the deleted entry.
                            if (listener != null) {
                                listener.onFrameDeleted(selectedIndex);
                            }
                            // touchMode stays modeDrag, but selectedIndex is now -1, so later
                            // moves do nothing until the next down.
                            deleteSelected();
                        }
                    }
                    // This runs for every down, whether or not it hits. A second down within 300
                    // ms fires the listener and leaves lastClickTime unchanged, so a third quick
                    // tap is measured from the same recorded time.
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime > DOUBLE_CLICK_INTERVAL) {
                        lastClickTime = now;
                    } else {
                        doubleClickListener.onDoubleClick(v);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN://手指 DOWN
                    // No mode until a two-pointer move sets modeZoom. The start angle here is the
                    // angle of the line between the fingers, not the one from the midpoint used in
                    // corner rotate.
                    touchMode = modeNone;
                    if (selectedIndex != -1) {
                        //得到文字框中点
                        midPoint = midpointOf(currentFrame.topLeft, currentFrame.bottomRight);
                        //中点到右下角的距离
                        startDistance = distanceBetween(midPoint, currentFrame.bottomRight);
                        startRotation = rotationOf(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger ends the gesture. Lifting one of two does not resume
                    // dragging, because only a new first-finger down sets modeDrag again.
                    touchMode = modeNone;
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (pointerCount == 2) {
                        if (selectedIndex != -1) {
                            touchMode = modeZoom;
                            float scale;
                            //双指距离
                            float distance = (float) Math.sqrt(((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1))) + ((event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1))));
                            //角度的改变量
                            float rotation = rotationOf(event) - startRotation;
                            // The first two-finger move only records the baseline. Zoom starts
                            // once the finger distance differs from it by at least 15 px.
                            if (lastScale == 0) {
                                lastScale = distance;
                            } else {
                                // Example: a 200 px baseline and 260 px now give scale 1.3 about
                                // the midpoint. lastScale is not updated, so the scale stays
                                // relative to the gesture start. Changes under 15 px leave the
                                // matrix as it was, rotation included.
                                if (distance - lastScale >= 15 || distance - lastScale <= -15) {
                                    //缩放
                                    scale = distance / lastScale;
                                    //```````````````重要```````````开始```````````````````````
                                    matrix.set(baseMatrix);
                                    // Scale and rotate share one pivot, the midpoint taken from
                                    // the corner points when the second finger went down.
                                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);// 縮放
                                    matrix.postRotate(rotation, midPoint.x, midPoint.y);  // 旋转
                                    //`````````````````重要`````结束`````````````````````
                                }
                            }
                        }
                    } else if (pointerCount == 1) {
                        if (selectedIndex != -1) {
                            if (touchMode == modeDrag) {
                                // 一个手指拖动
                                if (x < ScreenUtil.getScreenWidth(context) - 50 && x > 50 && y > 100 && y < ScreenUtil.getScreenHeight(context) - 100) {
                                    matrix.set(baseMatrix);
                                    // The offset is measured from the down point and applied to
                                    // baseMatrix, so it is the total movement, not the change
                                    // since the last event.
                                    float dx = (x - downPoint.x); // 得到x轴的移动距离
                                    float dy = (y - downPoint.y); // 得到y轴的移动距离
                                    matrix.postTranslate(dx, dy);
                                }
                            } else if (touchMode == modeRotate) {
                                PointF point = new PointF(x, y);
                                float distance = distanceBetween(downPoint, point);
                                float rotation = angleBetween(midPoint, point) - startRotation;
                                // Moves of 10 px or less from the down point leave the matrix
                                // unchanged.
                                if (distance > 10f) {
                                    // 縮放
                                    float scalePoint = distanceBetween(midPoint, point);
                                    // Example: 100 px from the midpoint to the corner at the
                                    // start, and the finger now 150 px from the midpoint, gives
                                    // scale 1.5. The rotation is the change in the finger's angle
                                    // around the midpoint.
                                    float scale = scalePoint / startDistance;
                                    //```````````````重要```````````开始```````````````````````
                                    matrix.set(baseMatrix);
                                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);// 縮放
                                    matrix.postRotate(rotation, midPoint.x, midPoint.y);  // 旋转
                                    //`````````````````重要`````结束`````````````````````
                                }
                            }
                        }
                    }
                    // Only an active mode writes back. After ACTION_UP, or with one finger left
                    // after a pinch, moves change nothing.
                    if (touchMode != modeNone) {
                        if (selectedIndex != -1) {
                            currentFrame = frames.get(selectedIndex).getFrame();
                            updateFrameBounds(matrix, currentFrame);
                        }
                    }
                    break;
            }
            // The event is always consumed, so this handler keeps receiving the rest of the
            // gesture.
            return true;
        }
    }

    private OnFrameDeleteListener listener;

    public void setListener(OnFrameDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * pos is the index in frames at delete time, which follows the current stacking order, not the
     * order in which frames were added.
     */
    public interface OnFrameDeleteListener {
        void onFrameDeleted(int pos);
    }
}
