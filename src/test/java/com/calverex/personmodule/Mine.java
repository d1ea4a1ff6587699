package com.calverex.personmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.common.util.SpUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.customer.view.HomeActivity;
import com.calverex.mall.MallServer;
import com.calverex.test.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the person tests share: a session, the Mine tab as the home screen shows it, the screen the
 * app started next, list rows, dialogs and popups, and the mall's state of the seeded account.
 */
final class Mine {

    static final String ACCOUNT = "13800000001";
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    private Mine() {
    }

    /** A session of the seeded account, kept as the login screen keeps it (token and region). */
    static void logIn(MallServer mall) {
        SCREENS.clear();
        // The manifest's PicassoProvider gives Picasso its context on a device; Robolectric doesn't start it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        SpUtils.getDefaultInstance().putString("token", mall.login(ACCOUNT));
        SpUtils.getDefaultInstance().putString("id", "1");
        SpUtils.getDefaultInstance().putString("province", "440000");
        SpUtils.getDefaultInstance().putString("city", "440100");
        SpUtils.getDefaultInstance().putString("district", "440106");
    }

    /** The home screen on its Mine tab, once the profile has loaded. */
    static View mineTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.calverex.customer.R.id.tab_mine).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment mine = home.getSupportFragmentManager().findFragmentById(com.calverex.customer.R.id.fl_content);
        Wait.until(() -> mine.getView() != null && text(mine.getView(), R.id.tv_mine_name).length() > 0);
        return mine.getView();
    }

    /** Taps the Mine tab's grid cell of this name. */
    static void cell(View mine, String name) {
        RecyclerView grid = mine.findViewById(R.id.rv);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = row(grid, i);
            if (name.equals(text(cell, R.id.tv))) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the screen the app started last, which must be of this class. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.add(controller);
        return controller.get();
    }

    /** Waits until the screen finished, then lets it go as a device does. */
    static void finished(Activity screen) {
        Wait.until(screen::isFinishing);
        settle();
    }

    /** Destroys the screens that finished, as a device soon does (the popups show over the top live one). */
    static void settle() {
        for (Iterator<ActivityController<?>> i = SCREENS.iterator(); i.hasNext(); ) {
            ActivityController<?> controller = i.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                i.remove();
            }
        }
    }

    /** The screen's list of this id, once it shows (a loading state hides it while it loads). */
    static RecyclerView list(Activity screen, int id) {
        Wait.until(() -> screen.findViewById(id) != null);
        return screen.findViewById(id);
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        return list;
    }

    static View row(RecyclerView list, int position) {
        return laidOut(list).getLayoutManager().findViewByPosition(position);
    }

    /** Waits until the list holds this many items (not counting its no-data row). */
    static void waitForRows(RecyclerView list, int count) {
        Wait.until(() -> list.getAdapter() != null && (count == 0
                ? list.getAdapter().getItemCount() <= 1 && list.getAdapter().getItemViewType(0) != 1
                : list.getAdapter().getItemCount() == count && list.getAdapter().getItemViewType(0) == 1));
    }

    /** The text of a view, "" while the view isn't shown (e.g. behind a loading state). */
    static String text(View root, int id) {
        View view = root == null ? null : root.findViewById(id);
        return view instanceof InputEditText ? ((InputEditText) view).getText()
                : view == null ? "" : ((TextView) view).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    static void type(View root, int id, String text) {
        View input = root.findViewById(id);
        if (input instanceof InputEditText) {
            ((InputEditText) input).setText(text);
        } else {
            ((TextView) input).setText(text);
        }
    }

    static void waitForToast(String text) {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the right (confirm) button of the tips dialog that shows. */
    static void confirmDialog() {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.calverex.common.R.id.right_tv).performClick();
    }

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** Confirms the tip popup that shows. */
    static void confirmTip() {
        settle();
        Wait.until(() -> popup() != null);
        popup().findViewById(com.calverex.common.R.id.tip_confirm_tv).performClick();
    }

    // ---- the mall's state of the seeded account ----

    static JsonObject account(MallServer mall) {
        return mall.account(ACCOUNT);
    }

    static JsonArray person(MallServer mall, String list) {
        return mall.db.getAsJsonObject("person").getAsJsonObject(ACCOUNT).getAsJsonArray(list);
    }

    static JsonObject wallet(MallServer mall) {
        return mall.db.getAsJsonObject("wallets").getAsJsonObject(ACCOUNT);
    }

    static JsonObject entry(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
