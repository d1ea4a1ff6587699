/*
 * Exercises the order review screen and the result screen. Stars, text, anonymity and a photo for
 * each goods row are submitted and then checked in the mall server's stored order. The result
 * screen is opened after a review, through its ARouter route as after paying, and after an order
 * action. Reviews always start from tab 4 of the orders and an order detail, then open
 * EvaluateActivity for an order id; the tests read order 9004 back at index 3 of the server's
 * orders array. EventBus messages are captured only while this test object is registered around a
 * single click.
 */
package com.calverex.ordermodule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.event.EventMessage;
import com.calverex.mall.MallServer;
import com.calverex.ordermodule.data.bean.PaySuccessBean;
import com.calverex.ordermodule.view.AllOrderActivity;
import com.calverex.ordermodule.view.EvaluateActivity;
import com.calverex.ordermodule.view.OrderDetailActivity;
import com.calverex.ordermodule.view.StatusSuccessActivity;
import com.calverex.test.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.calverex.ordermodule.MyOrdersTest.openOrders;
import static com.calverex.ordermodule.OrderDetailTest.openDetail;
import static com.calverex.ordermodule.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reviewing a received order's goods; the result page, after paying or after an action.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    private MallServer mall;
    /**
     * Types of the EventMessages delivered to onEvent while registered, in arrival order.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mall = logIn();
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getType());
    }

    /** The review screen of an order, opened from its detail as its evaluate button would (its text is hidden). */
    private EvaluateActivity openReview(String id) {
        // Opens tab 4 of the orders list and the detail at the given positions, checks that the
        // evaluate button reads 评价, then starts the review screen from that detail.
        OrderDetailActivity detail = openDetail(openOrders(4), 4, 1, 0);
        assertEquals("评价", text(detail, R.id.tv_see));
        EvaluateActivity.start(detail, id);
        return open(EvaluateActivity.class);
    }

    @Test
    public void starsAndTextOfEachGoodsReachTheMallAndTheResultPageOpens() {
        EvaluateActivity review = openReview("9004");
        // Returns the list once it shows the given number of goods rows, here the order's two
        // items.
        RecyclerView goods = waitForRows(review.getWindow().getDecorView(), R.id.rv_evaluate, 2);
        // Tapping the first star child gives one star, shown as 差评 and stored as rank 1; the
        // second row is left untouched and is stored with rank 3.
        View first = row(goods, 0);
        ((ViewGroup) first.findViewById(R.id.score_bar)).getChildAt(0).performClick();
        assertEquals("差评", text(first, R.id.tv_evaluate));
        ((EditText) first.findViewById(R.id.et_evaluate)).setText("灯罩有划痕");
        review.findViewById(R.id.tv_submit).performClick();
        // The db checks below run only once the screen is finishing after the submit.
        Wait.until(review::isFinishing);

        JsonObject order = mall.db.getAsJsonArray("orders").get(3).getAsJsonObject();
        assertEquals(true, order.get("reviewed").getAsBoolean());
        JsonObject rated = order.getAsJsonArray("reviews").get(0).getAsJsonObject();
        assertEquals("1", rated.get("rank").getAsString());
        assertEquals("灯罩有划痕", rated.get("content").getAsString());
        assertEquals("3", order.getAsJsonArray("reviews").get(1).getAsJsonObject().get("rank").getAsString());
        StatusSuccessActivity result = open(StatusSuccessActivity.class);
        waitForText(result, R.id.tv_status, "评价已提交");
    }

    @Test
    public void aPhotoForTheLastOfManyGoodsReachesItsRow() throws IOException {
        JsonArray items = mall.db.getAsJsonArray("orders").get(3).getAsJsonObject().getAsJsonArray("items");
        // Appends six copies alternating between items 0 and 1, making eight goods rows, so the
        // last row, position 7, has to be scrolled to before it has a view.
        for (int i = 0; i < 6; i++) {
            items.add(items.get(i % 2).deepCopy());
        }
        EvaluateActivity review = openReview("9004");
        RecyclerView goods = waitForRows(review.getWindow().getDecorView(), R.id.rv_evaluate, 8);
        goods.scrollToPosition(7);
        Wait.until(() -> goods.getLayoutManager().findViewByPosition(7) != null);
        // The last row's first photo slot is tapped, the chooser's open option is picked, and the
        // started activity is answered with a file uri; the row must then count 1/3, so the photo
        // reached the row that asked for it.
        View last = goods.getLayoutManager().findViewByPosition(7);
        ((RecyclerView) last.findViewById(R.id.rv_photo)).getChildAt(0).findViewById(R.id.iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.calverex.common.R.id.tv_open).performClick();
        File picture = new File(review.getCacheDir(), "lamp.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("lamp".getBytes());
        }
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Wait.until(() -> "1/3".equals(text(last, R.id.tv_picture_count)));
    }

    @Test
    public void aRowShownAgainForOtherGoodsShowsTheirOwnReview() {
        JsonArray items = mall.db.getAsJsonArray("orders").get(3).getAsJsonObject().getAsJsonArray("items");
        for (int i = 0; i < 6; i++) {
            items.add(items.get(i % 2).deepCopy());
        }
        EvaluateActivity review = openReview("9004");
        RecyclerView goods = waitForRows(review.getWindow().getDecorView(), R.id.rv_evaluate, 8);
        // a list as high as a screen, so rows scrolled off are shown again for other goods
        goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 1080, 800);
        View first = goods.getLayoutManager().findViewByPosition(0);
        ((ViewGroup) first.findViewById(R.id.score_bar)).getChildAt(0).performClick();
        first.findViewById(R.id.tv_select).performClick();
        ((EditText) first.findViewById(R.id.et_evaluate)).setText("灯罩有划痕");
        // Runs up to a second of main-looper work queued by the edits before any scrolling.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Scrolls 100 px at a time, at most 40 times (4000 px), until the view that showed item 0
        // is reused for a later adapter position; shown records that position.
        for (int i = 0; i < 40 && goods.getChildViewHolder(first).getAdapterPosition() <= 0; i++) {
            goods.scrollBy(0, 100);
        }
        int shown = goods.getChildViewHolder(first).getAdapterPosition();
        // Rebound to other goods, the view must show that goods' own default review, 好评 with empty
        // text, not the one star and text typed for item 0.
        assertEquals("好评", text(first, R.id.tv_evaluate));
        assertEquals("", text(first, R.id.et_evaluate));
        review.findViewById(R.id.tv_submit).performClick();
        Wait.until(review::isFinishing);
        JsonArray reviews = mall.db.getAsJsonArray("orders").get(3).getAsJsonObject().getAsJsonArray("reviews");
        // Item 0 keeps its text and the anonymous flag 1 set by the tv_select tap, while the goods
        // now shown in the reused view keeps anonymous 0.
        assertEquals("灯罩有划痕", reviews.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("1", reviews.get(0).getAsJsonObject().get("anonymous").getAsString());
        assertEquals("0", reviews.get(shown).getAsJsonObject().get("anonymous").getAsString());
    }

    @Test
    public void aReviewedOrderShowsTheErrorPage() {
        // Order 9005 is refused with a toast, the shared error page replaces the content, and the
        // goods list is never inflated.
        EvaluateActivity review = openReview("9005");
        waitForToast("该订单不能评价");
        Wait.until(() -> review.findViewById(com.calverex.common.R.id.load_error_id_text) != null);
        assertEquals(null, review.findViewById(R.id.rv_evaluate));
    }

    @Test
    public void thePaidPageShowsTheTradeAndLeadsToMyOrders() {
        // Opens the result screen by route with a trade id and order_status 200; the pay type and
        // order number are then expected from the server's trade.
        ARouter.getInstance().build("/order/status_success").withString("tradeId", "T9003")
                .withString("order_status", "200").navigation();
        StatusSuccessActivity result = open(StatusSuccessActivity.class);
        waitForText(result, R.id.tv_pay_type, "支付方式：在线支付");
        assertEquals("订单编号：DD20249003", text(result, R.id.tv_order_number));
        ((ViewGroup) result.findViewById(R.id.top)).getChildAt(2).performClick();
        // The third child of the top bar must start AllOrderActivity.
        assertEquals(AllOrderActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void continueShoppingAfterAnActionTellsHome() {
        // Builds the order summary by hand and starts the result screen with status 600 and two
        // flags, for a finished order action.
        PaySuccessBean order = new PaySuccessBean();
        order.setId("9006");
        order.setSn("DD20249006");
        order.setTotalFee("159.00");
        StatusSuccessActivity.start(openOrders(0), "600", order, true, false);
        StatusSuccessActivity result = open(StatusSuccessActivity.class);
        waitForText(result, R.id.tv_order_time, "订单金额：159.00");
        // Registering only around the click means onEvent records just what the button posts; the
        // finally unregisters even if the click throws, so the default bus holds no reference to
        // this test object afterwards.
        EventBus.getDefault().register(this);
        try {
            ((ViewGroup) result.findViewById(R.id.top)).getChildAt(2).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The last event type must be 8, and the result screen must then finish.
        assertEquals(8, (int) events.get(events.size() - 1));
        Wait.until(result::isFinishing);
    }
}
