/*
 * Form for adding a cash-out account: a bank account, with a bank chosen from a picker, or by
 * default a non-bank account. The boolean "account" extra picks the mode, and loadData then fills
 * the picker from BankInfos.BANKS and sets the title, hint and input type. Every edit and every
 * bank pick reruns onTextChanged, which enables the register button only when each required field
 * is filled. Register sends the fields to IdAuthPresenter.addAccount; on success the new id is
 * wrapped in an account entry, posted with event code 21, and the screen closes.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.BankInfo;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.BankInfos;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.popup.CarConfirmPopup;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.AccountBean;
import com.calverex.personmodule.data.bean.AccountListBean;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.presenter.IdAuthPresenter;

import java.util.ArrayList;
import java.util.Map;

public class AddAccountActivity extends BaseActivity implements InputEditText.TextChangeListener,
        CarConfirmPopup.OnConfirmListener, IdView {

    private InputEditText nameInput, accountInput;
    private TextView bankSelector, registerButton;
    private TopBarView topBar;
    private boolean isBankAccount;

    private CarConfirmPopup bankPicker;
    /**
     * Kept in the same order as the picker options, so a picker position indexes both;
     * selectedBankId stays an empty string in non-bank mode.
     */
    private java.util.List<BankInfo> bankInfos;
    private String selectedBankId = "";
    private IdAuthPresenter presenter;

    public static void launch(Context context, boolean isBankAccount) {
        Intent intent = new Intent(context, AddAccountActivity.class);
        intent.putExtra("account", isBankAccount);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        presenter = new IdAuthPresenter(this);
        isBankAccount = getIntent().getBooleanExtra("account", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_add_account_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = findViewById(R.id.top);
        nameInput = findViewById(R.id.input_name);
        bankSelector = findViewById(R.id.tv_select_banks);
        bankSelector.setOnClickListener(this);
        accountInput = findViewById(R.id.input_account);
        registerButton = findViewById(R.id.tv_register);
        registerButton.setOnClickListener(this);

        nameInput.setTextChangeListener(this);
        accountInput.setTextChangeListener(this);
        bankPicker = new CarConfirmPopup(this);
        bankPicker.setOnConfirmListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        // The bank selector exists only in bank mode.
        bankSelector.setVisibility(isBankAccount ? View.VISIBLE : View.GONE);
        if (isBankAccount) {
            topBar.setTitle_text(getResString(R.string.mine_add_banks_account));
            java.util.List<String> options = new ArrayList<>();
            bankInfos = new ArrayList<>();
            // Both lists are filled in one pass over the map, so options.get(i) is always the name
            // of bankInfos.get(i); their order is the map's iteration order.
            for (Map.Entry<String, BankInfo> entry : BankInfos.BANKS.entrySet()) {
                bankInfos.add(entry.getValue());
                options.add(entry.getValue().getName());
            }
            bankPicker.setTitle(getResString(R.string.mine_slect_banks));
            accountInput.setHint(getResString(R.string.mine_input_your_banks));
            // TYPE_CLASS_PHONE brings up a phone-style numeric keypad for the card number.
            accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
            bankPicker.setOptions(options);
        } else {
            topBar.setTitle_text(getResString(R.string.mine_add_account));
        }
    }

    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_select_banks) {
            // The keyboard is hidden before the picker opens.
            ApkInstaller.hideKeyboard(accountInput);
            if (bankPicker != null) {
                bankPicker.showAt(accountInput);
            }
        } else if (id == R.id.tv_register) {
            // Sends the mode, the name, the account text and the chosen bank id, which is empty
            // for non-bank accounts.
            presenter.addAccount(isBankAccount, nameInput.getText(), accountInput.getText(), selectedBankId);
        }
    }

    @Override
    public void onTextChanged(int index) {
        String name = nameInput.getText();
        String account = accountInput.getText();
        String selectBank = bankSelector.getText().toString();
        boolean nameFilled = !TextUtils.isEmpty(name);
        boolean canSubmit;
        if (TextUtils.isEmpty(account)) {
            canSubmit = false;
        } else {
            canSubmit = nameFilled;
        }
        boolean selectIsEmpty;
        // The bank choice is required only in bank mode, where the selector is visible.
        if (isBankAccount) {
            selectIsEmpty = TextUtils.isEmpty(selectBank);
            if (selectIsEmpty) {
                canSubmit = false;
            }
        }
        registerButton.setEnabled(canSubmit);
    }

    @Override
    public void onTipClick(View view) {
    }

    @Override
    public void onOptionConfirmed(int position) {
        // The bank name is set before onTextChanged runs so the check sees the new selection.
        bankSelector.setText(bankInfos.get(position).getName());
        onTextChanged(0);
        selectedBankId = bankInfos.get(position).getId();
    }

    @Override
    public void onLoadStart() {
        showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<IdBean> bean) {
        hideLoading();
        // Builds the local list entry: type 2 for bank accounts and 1 otherwise, matching the type
        // 1 test in AccountListActivity.
        AccountListBean.ListBean listBean = new AccountListBean.ListBean();
        listBean.setId(bean.getResult().getId());
        listBean.setType(isBankAccount ? 2 : 1);
        AccountBean accountBean = new AccountBean();
        accountBean.setAccountVal(accountInput.getText());
        accountBean.setTrueName(nameInput.getText());
        if (isBankAccount) {
            // In bank mode the account's id field holds the chosen bank id.
            accountBean.setId(selectedBankId);
        }
        // The entry's ext field holds accountBean's string form.
        listBean.setExt(accountBean.toString());
        // The entry is posted before finish so the account list can add it without reloading.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(21, listBean));
        ToastUtils.showLong(bean.getMsg());
        finish();
    }

    @Override
    public void onFailure(String msg, int code) {
        hideLoading();
    }
}
