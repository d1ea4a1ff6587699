/*
 * Edits the account's stock warning number. loadData asks StockWarningPresenter for the current
 * value, which is written into the input. Save sends the trimmed input text. On success it toasts
 * the server message, returns RESULT_OK and closes, which WareHouseActivity takes as its cue to
 * reload. The presenter is made in initView and must exist before loadData or a click uses it.
 */
package com.calverex.paymodule.view.warehouse;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.bean.StockWaringBean;
import com.calverex.paymodule.presenter.StockWarningPresenter;

/**
 * The stock warning setting: stock under this number is marked in the warehouse.
 */
public class StockWarningActivity extends BaseActivity implements StockWarningView {

    /**
     * Found in initData; showStockWarning writes into it, so the view must be set up before the
     * load returns.
     */
    private EditText warningInput;
    private StockWarningPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.car_stock_warning_activity;
    }

    @Override
    protected void initView() {
        presenter = new StockWarningPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        warningInput = findViewById(R.id.et_warning);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return findViewById(R.id.container);
    }

    @Override
    protected void loadData() {
        presenter.loadStockWarning();
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.tv_save) {
            // Trimmed before sending, e.g. " 10 " is sent as "10". No number check is done here.
            presenter.updateStockWarning(warningInput.getText().toString().trim());
        }
    }

    @Override
    public void showLoading() {
        // Used for the first load: the status view over the container shows the spinner.
        statusView.showLoading();
    }

    @Override
    public void showProgress() {
        // The save uses the base activity's loading through super, because showLoading is taken
        // over above. hideLoading in the save callbacks closes it.
        super.showLoading();
    }

    @Override
    public void showStockWarning(BaseBean<StockWaringBean> data) {
        hideStatus();
        // The int warning becomes text, e.g. 5 becomes "5".
        warningInput.setText(String.valueOf(data.getResult().getWarning()));
    }

    @Override
    public void showLoadError(String msg, int code) {
        statusView.showError();
    }

    @Override
    public void showSaveResult(BaseBean<String> data) {
        hideLoading();
        ToastUtils.showLong(data.getMsg());
        // RESULT_OK is what WareHouseActivity checks before it refreshes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSaveError(String msg, int code) {
        // Only the loading closes; the screen stays open with the input kept so the user can
        // retry.
        hideLoading();
    }

    /**
     * The generic BaseView callbacks go to the same handlers as the named load callbacks.
     */
    @Override
    public void onSuccess(BaseBean<StockWaringBean> data) {
        showStockWarning(data);
    }

    @Override
    public void onFailure(String msg, int status) {
        showLoadError(msg, status);
    }
}
