/*
 * Robolectric tests of DrawViewActivity against the shared MallServer. setUp resets the server,
 * starts Picasso's provider and stores a login token. open launches the designer through
 * DrawViewActivity.start and waits until the goods picture is placed as the first frame. popup and
 * clickItem drive the scene and lamp popups, and touch sends made-up touch events to the
 * AddWordFrame children. cart reads the account's cart rows straight from mall.db. The tests then
 * check that placing, moving, deleting, double-clicking and camera photos reach drawView and the
 * cart. waitFor polls each condition while idling the main looper, so async loads can land between
 * checks.
 */
package com.calverex.common.widget.drawview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.common.R;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.SpUtils;
import com.calverex.mall.MallServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvalia.addworddemo.view.AddWordFrame;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scene designer, opened from a goods detail as GoodsDetailsActivity opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawViewTest {

    /**
     * A single server shared by all tests, reset before each one so no data carries over from an
     * earlier test.
     */
    private MallServer mall;

    @Before
    public void setUp() throws Exception {
        mall = MallServer.shared();
        mall.reset();
        // The manifest's PicassoProvider gives Picasso its context on a device; Robolectric doesn't start it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Logs in as the same account whose key cart() reads, and stores the returned token under
        // "token" in the default SpUtils store.
        SpUtils.getDefaultInstance().putString("token", mall.login("13800000001"));
    }

    /** Idles the main looper, moving its clock on (Picasso and the popups' layouts need frames). */
    static void waitFor(BooleanSupplier condition) {
        // The 10 s deadline runs on wall-clock time; the looper's own clock is moved separately
        // below.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("the condition didn't hold within 10 s", System.currentTimeMillis() < end);
            // Each pass runs the due main-looper tasks and moves its clock 20 ms on, so posted
            // delays progress. The short sleep gives other threads time to deliver responses.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the designer on a goods picture and waits until it is placed and the catalogues are in. */
    DrawViewActivity open(String goodsId, String pdb) {
        // DrawViewActivity.start needs a launching Activity. The intent it starts is taken from
        // that activity's shadow and built into the designer by hand.
        Activity goodsDetails = Robolectric.buildActivity(Activity.class).setup().get();
        DrawViewActivity.start(goodsDetails, goodsId, mall.url() + pdb);
        Intent intent = shadowOf(goodsDetails).getNextStartedActivity();
        DrawViewActivity activity = Robolectric.buildActivity(DrawViewActivity.class, intent).setup().get();
        waitFor(() -> activity.drawView.getChildCount() == 1);
        return activity;
    }

    /** Opens a popup with its tool button and waits until the list has its items laid out. */
    static View popup(View tool, int listId, int items) {
        tool.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(listId);
        // Waits both for the adapter's items and for at least one laid-out child. Until layout
        // there are no view holders to click.
        waitFor(() -> list.getAdapter().getItemCount() >= items && list.getChildCount() > 0);
        return popup.getContentView();
    }

    static void clickItem(View content, int listId, int position, int viewId) {
        RecyclerView list = content.findViewById(listId);
        // findViewHolderForAdapterPosition returns null until that position is laid out, so the
        // wait must come before the click.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** The account's cart rows in the mall ({id, skuId, amount}). */
    JsonArray cart() {
        JsonObject carts = mall.db.getAsJsonObject("carts");
        // Carts are keyed by account. A missing carts object or entry counts as an empty cart
        // rather than a failure.
        return carts != null && carts.has("13800000001") ? carts.getAsJsonArray("13800000001") : new JsonArray();
    }

    static String placed(DrawViewActivity activity, int index) {
        // Frames are the children of drawView in the order they were placed. Index 0 is the goods
        // picture the designer opened with.
        return ((AddWordFrame) activity.drawView.getChildAt(index)).getSkuId();
    }

    @Test
    public void pickASceneAndALampThenAddThePlacedLampsToTheCart() {
        DrawViewActivity activity = open("103", "files/lamp-dining.png");

        // At least 3 scenes load first. Category 1 narrows the list to 2, and its first scene is
        // picked.
        View scenes = popup(activity.scensIcon, R.id.rv_scen, 3);
        clickItem(scenes, R.id.rv_scen_parent, 1, R.id.category_title_tv);
        RecyclerView sceneList = scenes.findViewById(R.id.rv_scen);
        waitFor(() -> sceneList.getAdapter().getItemCount() == 2);
        clickItem(scenes, R.id.rv_scen, 0, R.id.scen_pop_item_iv);
        waitFor(() -> activity.drawView.getBackground() instanceof BitmapDrawable);
        // The picked scene's picture becomes drawView's background; one pixel tells which picture
        // it is.
        assertEquals(0xFF5D5C61, ((BitmapDrawable) activity.drawView.getBackground()).getBitmap().getPixel(1, 1));

        // The lamp list opens with at least 13 items. Category 1 cuts it to 3, and its first item
        // is lamp 101.
        View lamps = popup(activity.lightIcon, R.id.rv_lamp, 13);
        clickItem(lamps, R.id.rv_lamp_parent, 1, R.id.tv);
        RecyclerView lampList = lamps.findViewById(R.id.rv_lamp);
        waitFor(() -> lampList.getAdapter().getItemCount() == 3);
        clickItem(lamps, R.id.rv_lamp, 0, R.id.scen_pop_item_iv);
        waitFor(() -> activity.drawView.getChildCount() == 2);
        assertEquals("101", placed(activity, 1));

        activity.addCarIcon.performClick();
        // Cart rows follow the order of the frames: the opened goods 103 first, then the placed
        // lamp 101.
        waitFor(() -> cart().size() == 2);
        JsonArray cart = cart();
        assertEquals("103", cart.get(0).getAsJsonObject().get("skuId").getAsString());
        assertEquals("101", cart.get(1).getAsJsonObject().get("skuId").getAsString());
    }

    @Test
    public void aSecondCategoryTapBeforeTheListIsLaidOutIsIgnored() {
        DrawViewActivity activity = open("103", "files/lamp-dining.png");
        View lamps = popup(activity.lightIcon, R.id.rv_lamp, 13);
        RecyclerView parents = lamps.findViewById(R.id.rv_lamp_parent);
        View first = parents.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv);
        View second = parents.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv);
        // The second category is tapped, then the first right after, before any reload lands. The
        // 3 items and lamp 101 are the second category's, as in the first test, so the later tap
        // has no effect.
        second.performClick();
        first.performClick();
        RecyclerView lampList = lamps.findViewById(R.id.rv_lamp);
        waitFor(() -> lampList.getAdapter().getItemCount() == 3);
        clickItem(lamps, R.id.rv_lamp, 0, R.id.scen_pop_item_iv);
        waitFor(() -> activity.drawView.getChildCount() == 2);
        assertEquals("101", placed(activity, 1));
    }

    @Test
    public void lampPagingStaysOnLampsAndAClickAfterItPlacesThatLamp() {
        DrawViewActivity activity = open("103", "files/lamp-dining.png");
        View lamps = popup(activity.lightIcon, R.id.rv_lamp, 13);
        RecyclerView lampList = lamps.findViewById(R.id.rv_lamp);

        // The user flings to the end of the first 12 lamps: the next page is added after them.
        lampList.smoothScrollToPosition(12);
        // A total of 15 means the next page's 3 lamps were added after the first 12.
        waitFor(() -> lampList.getAdapter().getItemCount() == 15);
        // Position 12 is the first lamp of the added page. Placing it shows that the click maps to
        // that lamp, 512, and not to a stale list.
        clickItem(lamps, R.id.rv_lamp, 12, R.id.scen_pop_item_iv);
        waitFor(() -> activity.drawView.getChildCount() == 2);
        assertEquals("512", placed(activity, 1));

        // A search shows its own first page in place of the list.
        EditText search = lamps.findViewById(R.id.edt_search);
        search.setText("吸顶");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> lampList.getAdapter().getItemCount() == 3);
        clickItem(lamps, R.id.rv_lamp, 1, R.id.scen_pop_item_iv);
        waitFor(() -> activity.drawView.getChildCount() == 3);
        // The second placed lamp is the third frame, at index 2.
        assertEquals("301", placed(activity, 2));
    }

    /**
     * Sleeps 350 ms of wall-clock time, more than the 300 ms double-click window, so the next tap
     * counts as a new single tap.
     */
    static void pause() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes to the frame itself, with coordinates in its own space. Its down time and
        // event time are both the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aFrameBroughtToTheFrontIsTheOneTappedWhereFramesOverlap() {
        DrawViewActivity activity = open("103", "files/lamp-dining.png");
        View lamps = popup(activity.lightIcon, R.id.rv_lamp, 13);
        clickItem(lamps, R.id.rv_lamp, 0, R.id.scen_pop_item_iv);
        waitFor(() -> activity.drawView.getChildCount() == 2);
        AddWordFrame older = (AddWordFrame) activity.drawView.getChildAt(0);
        AddWordFrame newer = (AddWordFrame) activity.drawView.getChildAt(1);
        // Both lie at (100, 156)-(220, 316); the newer one, on top, is moved 40 to the right.
        touch(newer, MotionEvent.ACTION_DOWN, 210, 170);
        touch(newer, MotionEvent.ACTION_MOVE, 250, 170);
        touch(newer, MotionEvent.ACTION_UP, 250, 170);
        // The drag of 40 moves topLeft.x from 100 to 140.
        assertEquals(140, newer.topLeft.x, 0.5f);
        // A tap on the older one alone (the moved one's box has 30 more around it) brings it to the
        // front, and a tap where both lie selects it.
        pause();
        // (105, 280) lies inside the older box. It is 35 left of the moved box's edge at 140,
        // beyond its 30 margin, so only the older frame is hit.
        touch(older, MotionEvent.ACTION_DOWN, 105, 280);
        touch(older, MotionEvent.ACTION_UP, 105, 280);
        pause();
        // (200, 200) lies inside both boxes: the older one at (100, 156)-(220, 316) and the moved
        // one at (140, 156)-(260, 316) plus its margin.
        touch(older, MotionEvent.ACTION_DOWN, 200, 200);
        touch(older, MotionEvent.ACTION_UP, 200, 200);
        assertTrue(older.isSelect());
        assertFalse(newer.isSelect());
    }

    @Test
    public void aDraggedPictureIsDeletedAtItsNewCornerAndLeavesNothingForTheCart() {
        DrawViewActivity activity = open("103", "files/lamp-dining.png");
        AddWordFrame frame = (AddWordFrame) activity.drawView.getChildAt(0);
        // The corner is saved before the drag so it can be tapped later.
        float left = frame.topLeft.x;
        float top = frame.topLeft.y;

        // Grabbed inside the picture, away from the delete and scale buttons, and moved.
        float x = frame.topRight.x - 10;
        float y = frame.topRight.y + 10;
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        touch(frame, MotionEvent.ACTION_MOVE, x - 30, y + 40);
        touch(frame, MotionEvent.ACTION_UP, x - 30, y + 40);
        // The drag of (-30, +40) moves the corner by the same amount.
        assertEquals(left - 30, frame.topLeft.x, 0.5f);
        assertEquals(top + 40, frame.topLeft.y, 0.5f);

        // Later taps (a double click is two within 300 ms): the old corner is empty, the new one deletes.
        pause();
        touch(frame, MotionEvent.ACTION_DOWN, left, top);
        // No delete button is left at the old corner, so the frame stays.
        assertEquals(1, activity.drawView.getChildCount());
        pause();
        // A single down at the moved corner hits the delete button and removes the frame.
        touch(frame, MotionEvent.ACTION_DOWN, frame.topLeft.x, frame.topLeft.y);
        assertEquals(0, activity.drawView.getChildCount());

        activity.addCarIcon.performClick();
        // With no frames left, adding to the cart only shows a toast. Idling the looper lets the
        // toast post.
        ShadowLooper.idleMainLooper();
        assertEquals("请先添加商品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart().size());
    }

    @Test
    public void aDoubleClickedPictureShowsItsSkuWhichIsCollectedAndAddedToTheCart() {
        DrawViewActivity activity = open("103", "files/lamp-dining.png");
        AddWordFrame frame = (AddWordFrame) activity.drawView.getChildAt(0);
        // Two downs with no pause fall within the double-click window, which opens the SKU popup.
        touch(frame, MotionEvent.ACTION_DOWN, frame.topRight.x - 10, frame.topRight.y + 10);
        touch(frame, MotionEvent.ACTION_DOWN, frame.topRight.x - 10, frame.topRight.y + 10);

        // The latest popup must be the SKU popup, which is recognised by its tv_collect view.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_collect) != null);
        View sku = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("名称：北欧客厅吊灯", ((TextView) sku.findViewById(R.id.tv_name)).getText().toString());

        sku.findViewById(R.id.tv_collect).performClick();
        JsonObject person = mall.db.getAsJsonObject("person");
        // Collecting writes goods id 103 into the account's favorites under person.
        waitFor(() -> person.has("13800000001") && person.getAsJsonObject("13800000001").has("favorites")
                && person.getAsJsonObject("13800000001").getAsJsonArray("favorites").toString().contains("\"103\""));

        sku.findViewById(R.id.tv_add_car).performClick();
        waitFor(() -> cart().size() == 1);
        JsonObject row = cart().get(0).getAsJsonObject();
        assertEquals("103", row.get("skuId").getAsString());
        // Each add puts one unit in the cart.
        assertEquals(1, row.get("amount").getAsInt());
    }

    @Test
    public void aSkuChosenInTheDesignerIsPlacedAndGoesToTheCartAsItself() {
        // The goods' other SKU has a picture for the designer too.
        JsonObject lamp = new JsonObject();
        lamp.addProperty("id", "302");
        lamp.addProperty("pdb", "files/lamp-pendant.png");
        // Adds SKU 302 with its picture to the lamps list, so the designer has something to place
        // for it.
        mall.db.getAsJsonObject("lamps").getAsJsonArray("list").add(lamp);
        DrawViewActivity activity = open("301", "files/lamp-ceiling.png");
        AddWordFrame frame = (AddWordFrame) activity.drawView.getChildAt(0);
        touch(frame, MotionEvent.ACTION_DOWN, frame.topRight.x - 10, frame.topRight.y + 10);
        touch(frame, MotionEvent.ACTION_DOWN, frame.topRight.x - 10, frame.topRight.y + 10);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_spec) != null);
        // Position 1 of the spec list is the goods' other SKU, 302. Choosing it places a second
        // frame.
        clickItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.rv_spec, 1, R.id.tv);

        waitFor(() -> activity.drawView.getChildCount() == 2);
        assertEquals("302", placed(activity, 1));
        activity.addCarIcon.performClick();
        waitFor(() -> cart().size() == 2);
        // The second cart row is 302 itself, not the 301 the designer opened with.
        assertEquals("302", cart().get(1).getAsJsonObject().get("skuId").getAsString());
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheBackground() throws Exception {
        DrawViewActivity activity = open("103", "files/lamp-dining.png");
        activity.picturesIcon.performClick();
        // The camera intent is only captured; the test writes the photo itself.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera writes its photo where the app asked, and answers OK.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to ApkInstaller's storage dir, under the last path segment of the
        // EXTRA_OUTPUT uri the app asked for.
        File photo = new File(ApkInstaller.getStorageDir(), output.getLastPathSegment());
        // An 80x60 solid blue JPEG; quality 100 keeps the centre pixel's blue above 200 after
        // compression.
        Bitmap shot = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The result data is null, so the app must read the photo from the file it named.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        waitFor(() -> activity.drawView.getBackground() instanceof BitmapDrawable);
        Bitmap background = ((BitmapDrawable) activity.drawView.getBackground()).getBitmap();
        // A width of 80 shows the photo is used at its own size.
        assertEquals(80, background.getWidth());
        assertTrue(Color.blue(background.getPixel(40, 30)) > 200);
        // The photo file is gone once it has been used.
        assertFalse(photo.exists());
    }
}
