/*
 * Shows a result screen after an order action, chosen by a status code: "200" for payment, "400"
 * for receipt, "501" for a review and "600" for a cancellation, each with its own title, icon and
 * detail lines. Inputs arrive either through the route's @Autowired fields or through the start()
 * extras. payBean, taken from the extra or from onCommentResult, supplies the order number, amount
 * and id. Below the result, a two-column comment grid is paged through the presenter using
 * pageIndex. The top-bar right button, the see-order button and back each pick the next screen
 * from the status and the from* flags, then finish.
 */
package com.calverex.ordermodule.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.CommentAdapter;
import com.calverex.common.bean.CommentBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.TopBarView;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.PaySuccessBean;
import com.calverex.ordermodule.presenter.PayResultPresenter;
import com.calverex.ordermodule.view.order.OrderDetailsActivity;
import com.calverex.ordermodule.view.order.OrderListActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功界面／评论成功界面
 */

@Route(path = "/order/status_success")
public class StatusSuccessActivity extends BaseActivity implements CommentView {
    /**
     * These keys match the extras start() writes, so initView can read the same values from the
     * intent.
     */
    @Autowired(name = "order_status")
    String orderStatus;
    @Autowired(name = "from_order")
    boolean fromOrder;
    /**
     * Neither start() nor initView sets this, so it stays false unless supplied under the route
     * key. When true, it selects OrderListActivity and OrderDetailsActivity over the other
     * screens.
     */
    @Autowired(name="from_tradition")
    boolean fromTradition;
    @Autowired(name="from_details")
    boolean fromDetails;
    /**
     * Used only for status "200", as the id passed to loadPaySuccess; start() never sets it.
     */
    @Autowired(name = "tradeId")
    String tradeId;
    private TopBarView topBar;
    private TextView statusText;
    private TextView orderNumberText;
    private TextView copyText;
    private TextView orderTimeText;
    private TextView payTypeText;
    private TextView seeOrderText;
    private RecyclerView commentsRecycler;
    private SmartRefreshLayout refreshLayout;
    private PayResultPresenter presenter;
    /**
     * The next comment page to request. It starts at 1 and advances only in onSuccess, so a failed
     * page is requested again on the next load-more.
     */
    private int pageIndex = 1;
    private CommentAdapter commentAdapter;
    private Object lock = new Object();
    /**
     * Source of the sn, total fee and id for the detail lines, the copy action and navigation; set
     * from the "data" extra and replaced in onCommentResult.
     */
    private PaySuccessBean payBean;

    public static void start(Context context, String orderType, PaySuccessBean bean, boolean fromOrder,boolean isFromDetails) {
        Intent intent = new Intent(context, StatusSuccessActivity.class);
        intent.putExtra("order_status", orderType);
        intent.putExtra("data", bean);
        intent.putExtra("from_order", fromOrder);
        intent.putExtra("from_details", isFromDetails);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Extras are read only when a non-null order_status extra exists; otherwise the @Autowired
        // values are kept.
        if (getIntent().getStringExtra("order_status") != null) {
            orderStatus = getIntent().getStringExtra("order_status");
            fromOrder = getIntent().getBooleanExtra("from_order", false);
            payBean = (PaySuccessBean) getIntent().getSerializableExtra("data");
            fromDetails= getIntent().getBooleanExtra("from_details", false);
        }
        presenter = new PayResultPresenter(this);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_status_success_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = findViewById(R.id.top);
        statusText = findViewById(R.id.tv_status);
        orderNumberText = findViewById(R.id.tv_order_number);
        copyText = findViewById(R.id.tv_copy);
        copyText.setOnClickListener(this);
        orderTimeText = findViewById(R.id.tv_order_time);
        payTypeText= findViewById(R.id.tv_pay_type);
        seeOrderText = findViewById(R.id.tv_see_order);
        seeOrderText.setOnClickListener(this);
        commentsRecycler=findViewById(R.id.rv_comments);
        commentsRecycler.setNestedScrollingEnabled(false);
        refreshLayout=findViewById(R.id.refresh);
        commentsRecycler.setLayoutManager(new GridLayoutManager(this,2));
        commentAdapter=new CommentAdapter(this,lock);
        commentAdapter.setListener(this);
        commentsRecycler.setAdapter(commentAdapter);
        // Pull-to-refresh is off, so only load-more reaches the listener set below.
        refreshLayout.setEnableRefresh(false);
        topBar.setClick(new TopBarView.OnTopBarClickListener() {
            @Override
            public void onRightClick(View view) {
                // Example: status "200" from a caller outside the order flow, without
                // fromTradition, opens AllOrderActivity and closes. Any other status only posts
                // event code 8 and closes.
                if(orderStatus.equals("200")){
                    if (fromOrder) {
                        notifyOrdersChanged();
                        finish();
                    } else {
                        if (fromTradition){
                            OrderListActivity.start(StatusSuccessActivity.this,false,0);
                        }else{
                            AllOrderActivity.start(StatusSuccessActivity.this);
                        }
                        finish();
                    }
                }else{
                    EventBus.getDefault().post(new EventMessage(8));
                    finish();
                }

            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }


    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Requests the current pageIndex, which moves forward only once onSuccess has appended
        // that page.
        presenter.loadComments(pageIndex);
    }

    @Override
    protected void loadData() {
        // Comments load for every status, independently of the switch below.
        presenter.loadComments(pageIndex);
        Drawable drawable = null;
        switch (orderStatus) {
            case "200":
                topBar.setTitle_text(getResString(R.string.order_pay_success));
                // Unlike the other cases, no order lines are filled here from payBean.
                presenter.loadPaySuccess(tradeId);
                drawable = getResources().getDrawable(R.mipmap.order_icon_payment_success);
                statusText.setText(getResString(R.string.order_has_pay));
                break;
            case "400":
                //确认收货
                topBar.setTitle_text(getResString(R.string.order_receive_good));
                drawable = getResources().getDrawable(R.mipmap.order_icon_payment_collect);
                statusText.setText(getResString(R.string.order_has_receive));
                // Changing the button text to the order_to_envaluate string is what makes onClick
                // open the review screen for this status.
                seeOrderText.setText(getResString(R.string.order_to_envaluate));
                orderNumberText.setText("订单编号："+payBean.getSn());
                orderTimeText.setText("订单金额："+payBean.getTotalFee());
                // The time shown is the device's current time at display.
                payTypeText.setText("收货时间："+ DateUtils.formatDateMinute(System.currentTimeMillis() + ""));
                break;
            case "501":
                topBar.setTitle_text(getResString(R.string.order_comment_success));
                drawable = getResources().getDrawable(R.mipmap.order_icon_payment_evaluate);
                statusText.setText(getResString(R.string.order_has_evaluate));
                orderNumberText.setText("订单编号：" + payBean.getSn());
                orderTimeText.setText("订单金额：" + payBean.getTotalFee());
                payTypeText.setText("评价时间："+DateUtils.formatDateMinute(System.currentTimeMillis() + ""));
                break;
            case "600":
                topBar.setTitle_text(getResString(R.string.order_cancel_success));
                drawable = getResources().getDrawable(R.mipmap.order_icon_payment_close);
                statusText.setText(getResString(R.string.order_has_close));
                orderNumberText.setText("订单编号："+payBean.getSn());
                orderTimeText.setText("订单金额："+ payBean.getTotalFee());
                payTypeText.setText("取消时间："+ DateUtils.formatDateMinute(System.currentTimeMillis() + ""));
                break;
            // Unknown codes leave the title and texts unchanged, and drawable stays null.
            default:
                break;
        }
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            statusText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_copy) {
            ApkInstaller.copyToClipboard(payBean.getSn());
            ToastUtils.showLong("订单编号已复制到黏贴板");
        } else if (id == R.id.tv_see_order) {
            // The action is picked by the button label, which loadData changes only for status
            // "400".
            String action=seeOrderText.getText().toString();
            if(getResString(R.string.order_to_envaluate).equals(action)){
                EvaluateActivity.start(this,payBean.getId());
            }else {
                // Example: status "200" with fromDetails notifies the order lists and just closes;
                // with fromTradition instead, it opens OrderDetailsActivity first. Other statuses
                // without fromOrder go straight to finish().
                if ("200".equals(orderStatus) || fromOrder) {
                    notifyOrdersChanged();
                    if(fromDetails){
                      finish();
                      return;
                    }
                    if (fromTradition){
                        OrderDetailsActivity.start(this,payBean.getId(),false);
                    }else{
                        OrderDetailActivity.start(this, orderStatus, payBean.getId());
                    }
                }
            }

            // Reached by every see-order path except the fromDetails return, which finishes on its
            // own.
            finish();
        }
    }

    @Override
    public void onItemClick(Object data, int position) {
        View v = (View) data;
        int id = v.getId();
        // Only the image inside a comment cell navigates; its tag holds the comment item, whose id
        // goes to the goods detail route.
        if (id == R.id.iv_img) {
            CommentBean.ListBean bean = (CommentBean.ListBean) v.getTag();
            ARouter.getInstance().build("/goods/details").withString("id", bean.getId() + "").navigation();
        }
    }

    @Override
    public void onRequestStart() {
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<CommentBean> bean) {
        hideStatus();
        // Each page is appended to the earlier ones.
        commentAdapter.addItems(bean.getResult().getList());
        refreshLayout.finishLoadMore();
        pageIndex++;
    }

    @Override
    public void back(View view) {
        // Only status "200" navigates. A caller outside the order flow gets an order list
        // (traditional, or the /order/all route), while an order caller gets event 4; every case
        // then finishes.
        if ("200".equals(orderStatus)) {
            if (fromOrder) {
                notifyOrdersChanged();
            } else {
                if(fromTradition){
                    OrderListActivity.start(this,false,0);
                }else{
                    ARouter.getInstance().build("/order/all").navigation();
                }
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so system back follows the same rules as the back button; back
        // ignores the view passed in.
        back(refreshLayout);
    }

    @Override
    public void onFailure(String msg, int type) {
        // Hides the status rather than showing an error, which leaves the result part visible, and
        // ends the load-more animation so the page can be tried again.
        hideStatus();
        refreshLayout.finishLoadMore();
    }

    private void notifyOrdersChanged() {
        // Posted on payment and see-order paths before leaving or closing.
        EventBus.getDefault().post(new EventMessage(4));
    }

    @Override
    public void onCommentResult(BaseBean<PaySuccessBean> bean) {
        // Replaces payBean with the response, so later copy and see-order clicks use its sn and
        // id; the third line shows the payment type instead of a time.
        payBean = bean.getResult();
        orderNumberText.setText("订单编号："+payBean.getSn());
        orderTimeText.setText("订单金额："+ payBean.getTotalFee());
        payTypeText.setText("支付方式：" + payBean.getPaymentType());
    }
}
