/*
 * Creates or edits a logistics company entry: an empty id means a new entry, and a non-empty one
 * makes loadData fetch the saved company to fill the three inputs. Both the bottom button and the
 * top bar's right action submit the name, contact and phone with the current id through
 * LogisticsCompanyPresenter. After the presenter reports an id, the screen waits one second, posts
 * event 3 with a shipping option built from that id and the entered name, and finishes.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.common.widget.TopBarView;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.data.bean.LogisticsBean;
import com.calverex.personmodule.presenter.LogisticsCompanyPresenter;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/person/add_logistics")
public class AddLogisticsActivity extends BaseActivity implements View.OnClickListener, TopBarView.OnTopBarClickListener, LogisticsItemView {
    private View container;
    private TextView submitButton;
    public TopBarView topBar;
    public InputEditText nameInput, contactInput, phoneInput;
    private LogisticsCompanyPresenter presenter;
    private String logisticsId;
    
    public static void start(Context context) {
        // Passing an empty id opens the screen in add mode.
        startWithId(context, "");
    }

    public static void startWithId(Context context, String id) {
        Intent intent = new Intent(context, AddLogisticsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        logisticsId = getIntent().getStringExtra("id");
        presenter = new LogisticsCompanyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_add_logistics_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = (TopBarView) findViewById(R.id.top);
        topBar.setClick(this);
        container = findViewById(R.id.container);
        nameInput = findViewById(R.id.edt_logis_name);
        contactInput = findViewById(R.id.edt_logis_contact);
        phoneInput = findViewById(R.id.edt_logis_phone);
        submitButton = findViewById(R.id.btn);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    @Override
    protected void loadData() {
        if(!TextUtils.isEmpty(logisticsId)){
            presenter.loadLogisticsList(logisticsId);
        }
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.btn) {
            // The bottom button reuses the top bar's right-click handler, so both submit the same
            // way.
            onRightClick(view);
        }
    }

    @Override
    public void onRightClick(View view) {
        String companyName = nameInput.getText();
        String contactName = contactInput.getText();
        String contactPhone = phoneInput.getText();
        // The id is empty for a new entry and, after a load, the one returned by the server.
        presenter.submitLogisticsCompany(logisticsId,companyName, contactName, contactPhone);
    }

    @Override
    public void onRequestStart() {
        // Shows the full-page loading state on container, the view getStatusTargetView returns;
        // onBusy instead shows the loading dialog.
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<LogisticsBean.ListBean> bean) {
        LogisticsBean.ListBean detail = bean.getResult();
        nameInput.setText(detail.getCompany_name());
        contactInput.setText(detail.getContact_name());
        phoneInput.setText(detail.getContact_phone());
        // Keeping the server's id makes the next submit update this entry.
        logisticsId = detail.getId();
        hideStatus();
    }

    @Override
    public void onIdResult(BaseBean<IdBean> bean) {
        ToastUtils.showLong("添加成功");
        // The event, hiding the loader and finish happen 1000 ms later on App.mainHandler, not
        // right after the toast.
        App.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The posted option uses the new id, a price of 0.00, type 3 and the name still in
                // the input.
                SettleBean.ShipBean.ChildBean addLogistic=new SettleBean.ShipBean.ChildBean();
                addLogistic.setId(bean.getResult().getId());
                addLogistic.setPrice("0.00");
                addLogistic.setType( "3");
                addLogistic.setName(nameInput.getText().toString());
                EventBus.getDefault().post(new EventMessage(3,addLogistic));
                hideLoading();
                finish();
            }
        },1000);
    }

    @Override
    public void onFailure(String message, int code) {
        // Only the loading dialog is hidden; the inputs keep what the user typed.
        hideLoading();

    }

}
