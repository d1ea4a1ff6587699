/*
 * Runs the review screen for an order. loadData asks CommentPresenter for the items, and each item
 * gets its own empty upload and path lists before going into EvaluateAdapter. Tapping an item's
 * picture stores its position in pickPosition and opens the photo dialog. The chosen picture is
 * uploaded, and onUploadSuccess attaches the result to that position. Submit sends every adapter
 * item; on success a PaySuccessBean is built from the order id and the returned sn and fee, the
 * status screen opens, an EventBus message is posted and the activity finishes.
 */
package com.calverex.ordermodule.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.UploadBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.UriUtils;
import com.calverex.common.widget.popup.SelectPhotoDialog;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.adapter.EvaluateAdapter;
import com.calverex.ordermodule.data.bean.CommentSuccessBean;
import com.calverex.ordermodule.data.bean.EvaluateBean;
import com.calverex.ordermodule.data.bean.PaySuccessBean;
import com.calverex.ordermodule.presenter.CommentPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价页
 */

public class EvaluateActivity extends BaseActivity implements View.OnClickListener, EvaluateView {

    private RecyclerView evaluateList;  //评价列表
    private EvaluateAdapter evaluateAdapter;
    private SelectPhotoDialog photoDialog; //选择相册、照相弹框
    private CommentPresenter presenter;
    private LinearLayout container;  //网络状态
    private String uploadPath; //上传路径
    private TextView submitText; //提交评价
    /**
     * One value shared by all items: only the last tapped position is kept, and each upload result
     * goes to that item.
     */
    private int pickPosition; //选图的条目位置

    private String orderId; //订单id

    /**
     * @param context 上下文
     * @param id      订单id
     */
    public static void start(Context context, String id) {
        // The "id" extra is read back in initView as the order id.
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        orderId = getIntent().getStringExtra("id");
        presenter = new CommentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_evaluate_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        container = findViewById(R.id.container);
        evaluateAdapter = new EvaluateAdapter(this);
        evaluateList = findViewById(R.id.rv_evaluate);
        evaluateList.setLayoutManager(new LinearLayoutManager(this));
        evaluateList.setAdapter(evaluateAdapter);
        evaluateAdapter.setListener(this);
        photoDialog = new SelectPhotoDialog(this);
        submitText = findViewById(R.id.tv_submit);
        submitText.setOnClickListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    @Override
    protected void loadData() {
        presenter.loadEvaluations(orderId);
    }

    @Override
    protected void onViewClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.tv_submit) {
            // Sends every adapter item, with its uploads, in one presenter call.
            presenter.submitComments(orderId, evaluateAdapter.getItems());
        }
    }

    @Override
    public void onLoadStart() {
        statusView.showLoading();
    }

    @Override
    public void onBusy() {

    }

    @Override
    public void onSuccess(BaseBean<List<EvaluateBean>> baseBean) { //评价加载成功回调
        hideStatus();
        List<EvaluateBean> evaluateBeans = baseBean.getResult();
        // Every bean gets fresh empty upload and path lists before the adapter holds it.
        for (int i = 0; i < evaluateBeans.size(); i++) {
            evaluateBeans.get(i).setUploads(new ArrayList<>());
            evaluateBeans.get(i).setPaths(new ArrayList<>());
        }
        evaluateAdapter.addItems(baseBean.getResult());
    }

    @Override
    public void onFailure(String err, int from) {
        // Only the presenter's default error code switches the whole screen to its error state;
        // any other failure just hides the loading indicator.
        if (from == CommentPresenter.defaultErrorCode) {
            statusView.showError();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onUploadSuccess(BaseBean<UploadBean> baseBean) {//图片上传回调
        // The uploaded picture is attached to the item recorded in pickPosition when the picture
        // was tapped.
        evaluateAdapter.addUpload(baseBean.getResult(), pickPosition);
    }

    @Override
    public void onCommentSuccess(BaseBean<CommentSuccessBean> baseBean) {//评价提交成功回调
        hideLoading();
        CommentSuccessBean commentSuccessBean = baseBean.getResult();
        // The success screen gets the local order id together with the sn and total fee returned
        // by the comment call.
        PaySuccessBean paySuccessBean = new PaySuccessBean();
        paySuccessBean.setId(orderId);
        paySuccessBean.setSn(commentSuccessBean.getSn());
        paySuccessBean.setTotalFee(commentSuccessBean.getTotalFee());
        StatusSuccessActivity.start(this, "501", paySuccessBean, false, false);
        EventBus.getDefault().post(new EventMessage(21));
        finish();
    }

    @Override
    public void onItemClick(Object object, int type) { //图片被点击回调
        // object is cast straight to int, so this listener expects a view id here and takes the
        // item position from type.
        int id = (int) object;
        if (id == R.id.iv) {
            pickPosition = type;
            photoDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code checks RESULT_OK on its own. Request 1 reads the path from
        // photoDialog, and request 2 resolves the Uri in data.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    uploadPath = photoDialog.getPhotoPath();
                    presenter.uploadImage(uploadPath);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    uploadPath = UriUtils.getPath(this, uri);
                    presenter.uploadImage(uploadPath);
                }
                break;
        }
    }
}
