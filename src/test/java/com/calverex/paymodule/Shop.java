package com.calverex.paymodule;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.util.SpUtils;
import com.calverex.customer.view.HomeActivity;
import com.calverex.customer.view.SplashActivity;
import com.calverex.paymodule.view.CarFragment;
import com.calverex.mall.MallServer;
import com.calverex.test.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the cart, purchase and payment tests share: a session, the screen started next, the views
 * of laid-out lists and popups, and the mall's state.
 */
final class Shop {

    /**
     * The phone number the session logs in with. It is also the key of the account's own entries
     * in the mall's state.
     */
    static final String ACCOUNT = "13800000001";

    /**
     * Holds static helpers only.
     */
    private Shop() {
    }

    /**
     * The seeded mall with a session of the account, kept as the login screen keeps it, and the
     * mall's config, which the app loads at its start.
     */
    static MallServer logIn() throws IOException {
        MallServer mall = MallServer.shared();
        // The server is one shared instance, so every test resets it to the seeded state first.
        mall.reset();
        // Picasso takes its context from this provider, so screens that load images need it set up
        // before they start.
        Robolectric.setupContentProvider(PicassoProvider.class);
        SpUtils.getDefaultInstance().putString("token", mall.login(ACCOUNT));
        // The config is static and survives between tests in one process. The splash runs only
        // when it is still unset.
        if (App.getConfig() == null) {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Wait.until(() -> App.getConfig() != null);
            // Advances the main looper's clock by 1.5 s, so delayed work the splash posted runs.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            // Removes the screen the splash started from the queue, so the test's own open() gets
            // its screen.
            next();
        }
        return mall;
    }

    /** Puts rows {id, skuId, amount} into the account's cart, as adding from the goods details does. */
    static void cart(MallServer mall, String... rows) {
        // Each row is "id:skuId:amount", for example "101:5:2". A row with fewer parts throws an
        // ArrayIndexOutOfBoundsException. An amount that isn't a number throws a
        // NumberFormatException.
        JsonArray cart = new JsonArray();
        for (String row : rows) {
            String[] f = row.split(":");
            JsonObject item = new JsonObject();
            item.addProperty("id", f[0]);
            item.addProperty("skuId", f[1]);
            item.addProperty("amount", Integer.parseInt(f[2]));
            cart.add(item);
        }
        JsonObject carts = new JsonObject();
        carts.add(ACCOUNT, cart);
        // Replaces the whole carts entry, so carts of other accounts are dropped.
        mall.db.add("carts", carts);
    }

    /** A SKU of the goods part's seeded products, as the mall keeps it. */
    static JsonObject sku(MallServer mall, String id) {
        for (JsonElement product : mall.db.getAsJsonObject("goods").getAsJsonArray("products")) {
            for (JsonElement sku : product.getAsJsonObject().getAsJsonArray("skus")) {
                if (id.equals(sku.getAsJsonObject().get("id").getAsString())) {
                    return sku.getAsJsonObject();
                }
            }
        }
        // Fails the test rather than returning null.
        throw new AssertionError("no SKU " + id);
    }

    static JsonArray cartRows(MallServer mall) {
        // Returns null when the account has no cart.
        return mall.db.getAsJsonObject("carts").getAsJsonArray(ACCOUNT);
    }

    /** The entry of a list of the mall's state whose field has this value. */
    static JsonObject entry(MallServer mall, String list, String field, String value) {
        // Returns null when no entry matches. An entry that lacks the field throws a
        // NullPointerException.
        for (JsonElement e : mall.db.getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The trade the cashier was opened for. */
    static String tradeId(Activity cashier) {
        return ((PayDataBean) cashier.getIntent().getSerializableExtra("data")).getTradeId();
    }

    static String balance(MallServer mall) {
        return mall.db.getAsJsonObject("wallets").getAsJsonObject(ACCOUNT).get("activeFee").getAsString();
    }

    /** The cart tab of the home screen, once its rows show. */
    static View cartTab(HomeActivity home) {
        home.findViewById(com.calverex.customer.R.id.tab_car).performClick();
        // An array, because the lambda can't assign a local variable.
        View[] cart = new View[1];
        Wait.until(() -> {
            for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view is laid out and shows a spec row. An empty
                // cart never does.
                if (tab instanceof CarFragment && tab.getView() != null && texts(laidOut(tab.getView())).contains("规格：")) {
                    cart[0] = tab.getView();
                }
            }
            return cart[0] != null;
        });
        return cart[0];
    }

    /** The screen the app starts next, once it has. */
    static Intent next() {
        // Peeking leaves the intent queued. The get below removes it, so each call sees a fresh
        // start.
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the screen the app started last, which must be of this class. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = next();
        // Fails on the wrong screen here, instead of building an activity from an intent meant for
        // another.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays a view tree out as on a phone screen, so lists make their rows. */
    static <V extends View> V laidOut(V view) {
        // The width is exactly 1080. The height is at most 6000, so a list can place many rows,
        // not just the first few.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        // Keeps the height above zero even for an empty measure.
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
        return view;
    }

    /** Every view with this id under root, in layout order (rows of lists included). */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        // Depth first, with a parent before its children, so list rows come in their order.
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

    /** The row of a list under root whose texts hold this title. */
    static View row(View root, String title) {
        // Lays the tree out first, so the lists make their rows. Only rows a list has placed are
        // searched.
        laidOut(root);
        for (View list : lists(root)) {
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                View row = ((ViewGroup) list).getChildAt(i);
                if (texts(row).contains(title)) {
                    return row;
                }
            }
        }
        // The failure shows every text under root, so a wrong title can be seen.
        throw new AssertionError("no row shows " + title + " in\n" + texts(root));
    }

    /** The view with this id in the row whose texts hold this title. */
    static View inRow(View root, String title, int id) {
        return row(root, title).findViewById(id);
    }

    /**
     * The RecyclerViews under root, with each list's nested lists before the list itself.
     */
    private static List<View> lists(View root) {
        List<View> found = new ArrayList<>();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(lists(((ViewGroup) root).getChildAt(i)));
            }
        }
        if (root instanceof RecyclerView) {
            found.add(root);
        }
        return found;
    }

    /** The texts shown under a view, one a line. */
    static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        // Invisible and gone subtrees give no text.
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (root instanceof TextView) {
            texts.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The first visible text view under root showing exactly this text. */
    static TextView shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match, not just part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // Gives the first match in tree order. It throws if no view has the id, or if that view is
        // not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the screen's own view with this id, outside its lists (which come first). */
    static String text(Activity screen, int id) {
        List<View> found = all(screen.getWindow().getDecorView(), id);
        // The last match is the screen's own view, since list rows come earlier in layout order.
        // It throws if no view has the id.
        return ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null once the latest popup is dismissed, even if an earlier one still shows.
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** Picks the option with this text in the option popup that shows, and confirms it. */
    static void pick(String option) {
        Wait.until(() -> popup() != null);
        View content = popup();
        // The option is found as a list row, so the option must be in a RecyclerView.
        row(content, option).performClick();
        content.findViewById(R.id.submit_tv).performClick();
    }
}
