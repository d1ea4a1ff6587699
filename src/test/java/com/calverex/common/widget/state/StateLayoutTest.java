/*
 * Robolectric tests of StateLayout built around a content view that sits in a FrameLayout. After
 * construction, the frame's first child is a group whose first child is the state view on show,
 * which shown() reads. One test checks that a state asked for while a fade is running is not
 * replaced when the fade ends. The other checks that repeated error calls show the latest texts.
 */
package com.calverex.common.widget.state;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The loading, error and content states of a screen's view, as the base screens switch them.
 */
@RunWith(RobolectricTestRunner.class)
public class StateLayoutTest {

    private FrameLayout frame;
    private StateLayout state;

    @Before
    public void setUp() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(screen);
        View content = new View(screen);
        frame.addView(content);
        screen.setContentView(frame);
        // The content is put in the frame before StateLayout is built around it.
        state = new StateLayout(content);
    }

    /** The state view on show. */
    private View shown() {
        // Casts the frame's first child to a group, so it holds only once StateLayout has set up
        // its views.
        return ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void aStateAskedForDuringAFadeStaysOnShow() {
        state.showLoading();
        View loading = shown();
        state.showContent();
        // Runs tasks one at a time until the loading view's alpha drops below 1, which means the
        // fade has begun but not ended.
        while (loading.getAlpha() == 1) {
            ShadowLooper.runMainLooperOneTask();
        }
        state.showError();
        assertNotNull(shown().findViewById(R.id.load_error_id_btn));
        // Two seconds covers the rest of the fade; the error view must still be on show
        // afterwards.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(shown().findViewById(R.id.load_error_id_btn));
    }

    @Test
    public void anErrorShowsTheTextsOfItsLatestCall() {
        state.showError("网络异常", "重试");
        state.showError("暂无数据", "刷新");
        assertEquals("暂无数据", ((TextView) shown().findViewById(R.id.load_error_id_text)).getText().toString());
        assertEquals("刷新", ((TextView) shown().findViewById(R.id.load_error_id_btn)).getText().toString());
    }
}
