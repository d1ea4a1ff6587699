package com.calverex.ordermodule;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.common.util.SpUtils;
import com.calverex.mall.MallServer;
import com.calverex.test.Wait;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the order tests share: a session, the screen the app started next, list rows and popups.
 */
final class Screens {

    private Screens() {
    }

    /** The seeded mall and a session of its account, kept as the login screen keeps it. */
    static MallServer logIn() throws IOException {
        // Resetting the shared mall undoes what earlier tests wrote to its data.
        MallServer mall = MallServer.shared();
        mall.reset();
        // The manifest's PicassoProvider gives Picasso its context on a device; Robolectric doesn't start it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The token goes under "token", where the app's requests read it.
        SpUtils.getDefaultInstance().putString("token", mall.login("13800000001"));
        return mall;
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the next screen the app starts (waiting for it), which must be of this class. */
    static <T extends Activity> T open(Class<T> screen) {
        // The lambda can't assign a local variable, so the intent is kept in an array slot.
        Intent[] started = {null};
        Wait.until(() -> (started[0] = next()) != null);
        Intent intent = started[0];
        // Each call takes one started intent, so screens must be opened in the order the app
        // starts them. Any other class fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The rows a list shows now, laid out as on a phone screen. */
    static RecyclerView laidOut(RecyclerView list) {
        // Robolectric gives the list no size of its own, so it would lay out no rows. Rows beyond
        // 4000 px stay unlaid and read as null; scroll to them first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // A height of at least 1 lets an empty list still lay out.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        return list;
    }

    static View row(RecyclerView list, int position) {
        return laidOut(list).getLayoutManager().findViewByPosition(position);
    }

    /** The page-th fragment of a pager of fragments. */
    static Fragment fragment(View pager, int page) {
        return ((FragmentStatePagerAdapter) ((ViewPager) pager).getAdapter()).getItem(page);
    }

    static View page(View pager, int page) {
        return fragment(pager, page).getView();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static void waitForText(Activity screen, int id, String text) {
        Wait.until(() -> text.equals(text(screen, id)));
    }

    /** The text a view shows, "" while it is not on screen (e.g. while a loading page shows). */
    static String text(View root, int id) {
        TextView view = root == null ? null : root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Waits until the list holds this many items (not counting its no-data row) and shows, then returns it. */
    static RecyclerView waitForRows(View root, int list, int count) {
        Wait.until(() -> {
            RecyclerView view = root.findViewById(list);
            // Item 0 being of type 1 means a real row. This tells a list of one order from one
            // showing only its no-data row.
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() == count
                    && view.getAdapter().getItemViewType(0) == 1;
        });
        return root.findViewById(list);
    }

    static void waitForToast(String text) {
        // Only the latest toast counts, so a toast replaced before the check is missed.
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that was dismissed counts as none.
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** Confirms the tip popup that shows. */
    static void confirmTip() {
        Wait.until(() -> popup() != null);
        popup().findViewById(com.calverex.common.R.id.tip_confirm_tv).performClick();
    }

    /** Picks an option of the option popup that shows and confirms it. */
    static void pick(int index) {
        Wait.until(() -> popup() != null);
        // The content is taken once, so the option and the confirm button come from the same
        // popup.
        View content = popup();
        RecyclerView options = content.findViewById(com.calverex.common.R.id.rv);
        row(options, index).performClick();
        content.findViewById(com.calverex.common.R.id.submit_tv).performClick();
    }
}
