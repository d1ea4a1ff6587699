/*
 * Withdrawal screen. It loads the withdrawable amount, safe phone and accounts through
 * WillCashPresenter, keeps the typed amount no larger than that balance, and submits after an SMS
 * code dialog. The selected account starts as the first loaded one, and onRefreshData replaces or
 * clears it for events 22, 23 and 25. onViewClick runs the checks before the dialog opens.
 * onConfirm sends the account, code and amount, and onWithdrawSubmitted lowers the local balance
 * by the amount just sent.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.BankInfo;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.util.BankInfos;
import com.calverex.common.util.DecimalInputFilter;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.dialog.VerifyCodeDialog;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.AccountBean;
import com.calverex.personmodule.data.bean.AccountListBean;
import com.calverex.personmodule.data.bean.WillCashBean;
import com.calverex.personmodule.presenter.WillCashPresenter;

import java.util.List;

/**
 * Describe:即将提现 界面
 */

public class WillCashActivity extends BaseActivity implements TextWatcher, VerifyCodeDialog.VerifyListener, WillCashView {

    private WillCashPresenter presenter;

    private RelativeLayout containerLayout;

    private ImageView iconImage;

    private TextView numberText;

    private TextView canCashText;

    private TextView addAccountText;

    private EditText cashInput;

    private TextView allCashText;

    private TextView tipText;

    private TextView cashText;

    private RelativeLayout accountLayout;

    /**
     * Text of the withdrawable amount from the last load, lowered locally after each submit; null
     * until onSuccess.
     */
    private String availableFee;

    private VerifyCodeDialog verifyDialog;

    /**
     * Account the withdrawal goes to; null when none is loaded or an event has cleared it.
     */
    private AccountListBean.ListBean selectedAccount;

    private String safePhone;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, WillCashActivity.class));
    }

    @Override
    protected void initView() {
        presenter = new WillCashPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_will_cash_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        containerLayout = (RelativeLayout) findViewById(R.id.container);
        iconImage = (ImageView) findViewById(R.id.iv);
        numberText = (TextView) findViewById(R.id.tv_number);
        canCashText = (TextView) findViewById(R.id.tv_can_cash_money);
        addAccountText = (TextView) findViewById(R.id.tv_add_account);
        addAccountText.setOnClickListener(this);
        cashInput = (EditText) findViewById(R.id.et_cash);
        allCashText = (TextView) findViewById(R.id.tv_all_cash);
        allCashText.setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.tv_tip);
        cashText = (TextView) findViewById(R.id.tv_cash);
        cashText.setOnClickListener(this);
        accountLayout = (RelativeLayout) findViewById(R.id.rl);
        cashInput.addTextChangedListener(this);
        verifyDialog = new VerifyCodeDialog(this);
        verifyDialog.setListener(this);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new DecimalInputFilter();
        cashInput.setFilters(filters);
        ApkInstaller.showKeyboard(cashInput);
    }

    @Override
    protected View getStatusTargetView() {
        return containerLayout;
    }

    @Override
    protected void loadData() {
        presenter.loadWillCash();
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_account) {
            AccountListActivity.launchWithSelection(WillCashActivity.this, true, selectedAccount == null ? "" : selectedAccount.getId());
        } else if (id == R.id.tv_all_cash) {
            cashInput.setText(availableFee);
            cashInput.setSelection(cashInput.getText().length());
        } else if (id == R.id.tv_cash) {
            // Checks run in order and stop at the first failure. No account shows a toast and
            // opens the account list. A balance that subtract4 finds equal to "0" shows a toast,
            // and so does an empty or zero amount. Only an amount that passes every check opens
            // the code dialog, whose onConfirm then submits.
            if (selectedAccount == null) {
                ToastUtils.showLong(getResString(R.string.mine_not_account_tip));
                AccountListActivity.launch(WillCashActivity.this, true);
            } else if (ArithmeticUtils.subtract4(availableFee, "0") == 0) {
                ToastUtils.showLong(getResString(R.string.mine_not_can_cash));
            } else {
                String money = cashInput.getText().toString();
                if ("".equals(money)) {
                    ToastUtils.showLong(getResString(R.string.mine_input_forword_money));
                } else if (ArithmeticUtils.subtract4(money, "0") == 0) {
                    ToastUtils.showLong(getResString(R.string.mine_iunput_max_zero));
                } else {
                    verifyDialog.show();
                }
            }
        }
    }

    @Override
    public void onLoadStart() {
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<WillCashBean> result) {
        hideStatus();
        refreshAccount(result.getResult().getAccount());
        availableFee = result.getResult().getActiveFee();
        safePhone = result.getResult().getSafePhone();
        canCashText.setText(availableFee);
        verifyDialog.setPhone(safePhone);
    }

    private void refreshAccount(List<AccountListBean.ListBean> data) {
        // A null or empty list hides the account row with INVISIBLE, which keeps its space, and
        // shows the add-account prompt; otherwise the first account becomes the selection.
        if (data == null || data.size() == 0) {
            accountLayout.setVisibility(View.INVISIBLE);
            addAccountText.setText(getResString(R.string.mine_add_cash_account));
        } else {
            accountLayout.setVisibility(View.VISIBLE);
            selectedAccount = data.get(0);
            showAccount(selectedAccount);
        }
    }

    private void showAccount(AccountListBean.ListBean item) {
        // The account details come from the ext JSON string and are shown as "name(value)".
        AccountBean bean = JsonUtils.fromJson(item.getExt(), AccountBean.class);
        numberText.setText(bean.getTrueName() + "(" + bean.getAccountVal() + ")");
        // Type 1 uses the fixed pay icon. Any other type looks up a bank by the parsed id, and an
        // unknown id leaves the icon shown before.
        if (item.getType() == 1) {
            iconImage.setImageResource(R.mipmap.icon_pay);
        } else {
            BankInfo bankInfo = BankInfos.BANKS.get(bean.getId());
            if (bankInfo != null) {
                iconImage.setImageResource(bankInfo.getResId());
            }
        }
    }

    @Override
    public void onFailure(String error, int mode) {
        // Failure only switches the status view back to content; the fields keep their earlier
        // values.
        statusView.showContent();
    }

    @Override
    protected void onRefreshData(int type, Object object) {
        // Event 22 selects the passed account and shows it, and event 23 clears the selection.
        // Event 25 clears it only when the passed account has the same id as the selected one.
        if (type == 22) {
            accountLayout.setVisibility(View.VISIBLE);
            addAccountText.setText("");
            selectedAccount = (AccountListBean.ListBean) object;
            showAccount(selectedAccount);
        } else if (type == 23) {
            selectedAccount = null;
            accountLayout.setVisibility(View.INVISIBLE);
            addAccountText.setText(getResString(R.string.mine_add_cash_account));
        } else if (type == 25) {
            AccountListBean.ListBean bean = (AccountListBean.ListBean) object;
            if (selectedAccount != null && bean.getId().equals(selectedAccount.getId())) {
                selectedAccount = null;
                accountLayout.setVisibility(View.INVISIBLE);
                addAccountText.setText(getResString(R.string.mine_add_cash_account));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An amount above the balance, e.g. "60" against "50.00", is replaced by the balance, and
        // the cursor moves to the end. setText re-enters this method, but the new text equals the
        // balance, so the difference is not above 0 and the recursion stops.
        if (cashInput.getText().length() > 0) {
            if (ArithmeticUtils.subtract4(cashInput.getText().toString(), availableFee) > 0) {
                cashInput.setText(availableFee);
                cashInput.setSelection(cashInput.getText().length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onResend() {
        // Resends to the safe phone from the last load.
        presenter.sendVerifyCode(safePhone);
    }

    @Override
    public void onConfirm(String code) {
        presenter.submitWillCash(selectedAccount, code, cashInput.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        verifyDialog.resetCountdown();
    }

    @Override
    public void onCodeSent(BaseBean<String> result) {
        hideLoading();
        ToastUtils.showLong(result.getMsg());
    }

    @Override
    public void onActionFailed(int mode) {
        // A failed send or submit only hides the loading indicator; the dialog and input are left
        // as they are.
        hideLoading();
    }

    @Override
    public void onWithdrawSubmitted(BaseBean<String> result) {
        hideLoading();
        ToastUtils.showLong(result.getMsg());
        // The balance is reduced before the input is cleared, because the subtracted amount is
        // read from the input. E.g. "100" minus "30" stores the text of whatever subtract4 returns
        // for 70.
        availableFee = ArithmeticUtils.subtract4(availableFee, cashInput.getText().toString()) + "";
        canCashText.setText(availableFee);
        cashInput.setText("");
        verifyDialog.resetCountdown();
    }
}
