/*
 * Shows TipPopup over a WebViewActivity opened on about:blank and drives its buttons. The message
 * is expected in tip_pop_mess, and a click on confirm or cancel must dismiss the popup and call
 * the matching listener method. The test records those calls in order in calls.
 */
package com.calverex.common.widget.popup;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.common.R;
import com.calverex.common.widget.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tip popup, from the app's layout, over a running screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TipPopupTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * Returns the content view of the latest popup window, after checking that it is showing.
     */
    private View show(WebViewActivity activity, String message) {
        new TipPopup.Builder(activity).setMessageText(message).setListener(new TipPopup.TipListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onConfirm() {
                calls.add("confirm");
            }
        }).show();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void confirmAndCancelCloseThePopupAndReachTheListener() {
        // The activity only hosts the popup's window; about:blank loads nothing.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "about:blank")).setup().get();

        View content = show(activity, "确定删除该地址吗？");
        assertEquals("确定删除该地址吗？", ((TextView) content.findViewById(R.id.tip_pop_mess)).getText().toString());
        content.findViewById(R.id.tip_confirm_tv).performClick();
        // The latest popup here is the one just shown, so this checks that confirm dismissed it.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        show(activity, "确定取消订单吗？").findViewById(R.id.tip_cancel_tv).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The order shows that each button reached its own method exactly once.
        assertEquals(Arrays.asList("confirm", "cancel"), calls);
    }
}
