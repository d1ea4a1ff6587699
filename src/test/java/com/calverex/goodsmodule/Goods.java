package com.calverex.goodsmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.bean.ConfigBean;
import com.calverex.common.util.SpUtils;
import com.calverex.mall.MallServer;
import com.calverex.test.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the goods tests share: a session, the screen started next, the texts and views of laid-out
 * screens, and the mall's state.
 */
final class Goods {

    /**
     * The seeded account whose person and cart data every helper reads.
     */
    static final String ACCOUNT = "13800000001";

    private Goods() {
    }

    /**
     * The seeded mall with a session of the account, kept as the login screen keeps it, and the
     * mall's config as the splash loaded it.
     */
    static MallServer logIn() throws IOException {
        MallServer mall = MallServer.shared();
        // The mall is one shared instance, so each test resets it to the seed before changing it.
        mall.reset();
        // Picasso takes its context from this provider, so it has to exist before screens load
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        SpUtils.getDefaultInstance().putString("token", mall.login(ACCOUNT));
        // Screens read the config from App, so it is set here just as the splash would set it.
        App.setConfig(mall.gson.fromJson(mall.db.get("config"), ConfigBean.class));
        return mall;
    }

    /** The home screen, where the app's screens are started from. */
    static Activity home() {
        return Robolectric.buildActivity(com.calverex.customer.view.HomeActivity.class).setup().get();
    }

    static Intent next() {
        // Pops the intent: each started intent is returned once, and null comes back when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the screen the app started last, which must be of this class. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays a view tree out as on a phone screen, so lists make their rows. */
    static <V extends View> V laidOut(V view) {
        // Exactly 1080 wide and up to 20000 tall, so a list measures all its rows rather than one
        // screen's worth.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // At least 1 tall, so a view that measures 0 is still laid out.
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
        return view;
    }

    static View root(Activity activity) {
        return laidOut(activity.getWindow().getDecorView());
    }

    /** The texts of the visible text views under root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Views that are invisible or gone add nothing, and neither do their children, so no test
        // matches text a user couldn't see.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Every view with this id under root, in layout order (rows of lists included). */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The visible text view under root that shows exactly this text. */
    static TextView withText(View root, String text) {
        for (View view : every(root)) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }

    static List<View> every(View root) {
        List<View> found = new ArrayList<>();
        found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(every(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /** The popup window the app showed last, laid out. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return laidOut(popup.getContentView());
    }

    static String toast() {
        // Toasts are shown by posted work, so the looper is drained before the latest one is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A pull up on a refresh layout, as a finger drags the list's end up. */
    static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        // All events share one time; the finger goes down at y 1000, moves up in 30 px steps to
        // 300 and lifts there, a 700 px drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        for (int y = 990; y >= 300; y -= 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** The innermost row of a laid-out list under root whose texts hold this one. */
    static View row(View root, String text) {
        View found = null;
        for (View view : every(laidOut(root))) {
            // The last match is kept: every lists parents before children, so with nested lists
            // this is the innermost row.
            if (view.getParent() instanceof RecyclerView && texts(view).contains(text)) {
                found = view;
            }
        }
        if (found == null) {
            throw new AssertionError("no row with \"" + text + "\" in " + texts(root));
        }
        return found;
    }

    /**
     * Waits, letting the main looper's clock run so frames and layout passes happen; a row that
     * isn't shown yet counts as not yet.
     */
    static void until(java.util.function.BooleanSupplier condition) {
        Wait.until(() -> {
            // Each try moves the main looper's clock on by 20 ms.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                return condition.getAsBoolean();
            } catch (AssertionError notShownYet) {
                return false;
            }
        });
    }

    /** The row of a laid-out list under root whose texts hold this one, and a view of it. */
    static View inRow(View root, String text, int id) {
        for (View view : every(laidOut(root))) {
            // Unlike row, this returns from the first, outermost matching row that holds a view
            // with this id.
            if (view.getParent() instanceof RecyclerView && texts(view).contains(text)) {
                View found = view.findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new AssertionError("no row with \"" + text + "\" in " + texts(root));
    }

    static JsonArray person(MallServer mall, String key) {
        return mall.db.getAsJsonObject("person").getAsJsonObject(ACCOUNT).getAsJsonArray(key);
    }

    static boolean hasId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    static JsonArray cart(MallServer mall) {
        JsonObject carts = mall.db.getAsJsonObject("carts");
        // An account with no cart reads as an empty array; that array isn't in the db, so adding
        // to it changes nothing.
        return carts == null || !carts.has(ACCOUNT) ? new JsonArray() : carts.getAsJsonArray(ACCOUNT);
    }
}
