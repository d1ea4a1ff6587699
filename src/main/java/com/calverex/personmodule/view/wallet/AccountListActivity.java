/*
 * Shows the user's cash-out accounts in two swipeable lists and lets the user add or delete an
 * account, or pick one when in select mode. Type 1 accounts go in the alipay list and all others
 * in the bank list. loadData asks AccountPresenter for the accounts, which arrive through
 * showAccounts or showEmpty. alipayAccounts and bankAccounts are the shared state that the add
 * button, deletes and newly added accounts all read and change. After each change, refreshState
 * recomputes the section labels, the empty tip and the add button colour; in select mode a row tap
 * posts the account with event code 22 and closes the screen.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.CashManagerAdapter;
import com.calverex.personmodule.data.bean.AccountListBean;
import com.calverex.personmodule.presenter.AccountPresenter;

import java.util.ArrayList;
import java.util.List;

public class AccountListActivity extends BaseActivity implements AccountListView {
    private RecyclerView alipayList,  bankList;
    private TextView addAccountView, alipayLabel, bankLabel, emptyTip;
    private CashManagerAdapter alipayAdapter, bankAdapter;
    private TopBarView topBar;
    private SwipeItemLayout.SwipeListener swipeListener;
    /**
     * Backing lists for the two sections: showAccounts replaces them with the presenter's lists,
     * onRefreshData appends to them, and showResult removes from them by selectedPosition.
     */
    private List<AccountListBean.ListBean> alipayAccounts = new ArrayList<>(), bankAccounts = new ArrayList<>();
    private boolean isSelect;
    /**
     * Set on every row click and read later by the delete confirmation and showResult, so a delete
     * result always applies to the most recently clicked row.
     */
    private AccountListBean.ListBean selectedAccount;
    private int selectedPosition;
    private AccountPresenter presenter;
    private int accountCount;
    private NestedScrollView container;
    /**
     * Account id read from the "sel_id" extra and handed to both adapters; launch passes an empty
     * string for it.
     */
    private String selectedId;

    /**
     * Opens the list with an empty selected id, so only the select flag varies.
     */
    public static void launch(Context context, boolean isSelect) {
        launchWithSelection(context, isSelect, "");
    }

    public static void launchWithSelection(Context context, boolean isSelect, String selectedId) {
        Intent intent = new Intent(context, AccountListActivity.class);
        intent.putExtra("is_select", isSelect);
        intent.putExtra("sel_id", selectedId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        isSelect = getIntent().getBooleanExtra("is_select", false);
        presenter = new AccountPresenter(this);
        selectedId = getIntent().getStringExtra("sel_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_account_list_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        container = findViewById(R.id.container);
        emptyTip = findViewById(R.id.tv_no_tip);
        swipeListener = new SwipeItemLayout.SwipeListener(this);
        topBar = findViewById(R.id.top);
        // Only select mode replaces the title; otherwise the layout's own title stays.
        if (isSelect) {
            topBar.setTitle_text(getResString(R.string.mine_select_cash_account));
        }
        alipayList = findViewById(R.id.rv_alipay_account);
        alipayList.setNestedScrollingEnabled(false);
        alipayList.setLayoutManager(new LinearLayoutManager(this));
        // One swipe listener instance is attached to both lists.
        alipayList.addOnItemTouchListener(swipeListener);

        bankList = findViewById(R.id.rv_bank_account);
        bankList.setNestedScrollingEnabled(false);
        bankList.setLayoutManager(new LinearLayoutManager(this));
        bankList.addOnItemTouchListener(swipeListener);

        // Both adapters get the same selected id and report row clicks to this activity's
        // onItemClick.
        alipayAdapter = new CashManagerAdapter(this, selectedId);
        bankAdapter = new CashManagerAdapter(this, selectedId);
        alipayList.setAdapter(alipayAdapter);
        bankList.setAdapter(bankAdapter);
        alipayAdapter.setListener(this);
        bankAdapter.setListener(this);

        addAccountView = findViewById(R.id.tv_add_account);
        addAccountView.setOnClickListener(this);

        alipayLabel = findViewById(R.id.tv_alipay);
        bankLabel = findViewById(R.id.tv_bank);
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    @Override
    protected void loadData() {
        presenter.loadAccounts();
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.tv_add_account) {
            // The list counts as full at 1 alipay and 3 bank accounts, the same limit refreshState
            // uses to grey the button; for example, 1 alipay and 2 bank accounts still opens
            // SelectAccountActivity with both current lists.
            if (alipayAccounts.size() >= 1 && bankAccounts.size() >= 3) {
                ToastUtils.showLong(getResString(R.string.mine_full_account_tips));
            } else {
                SelectAccountActivity.launch(this, alipayAccounts, bankAccounts);
            }
        }
    }

    @Override
    public void onItemClick(Object object, int position) {
        // The clicked view comes in as an Object; its tag holds the row's account, and position is
        // the row's index within its own section.
        View view = (View) object;
        int id = view.getId();
        selectedAccount = (AccountListBean.ListBean) view.getTag();
        selectedPosition = position;
        // The delete button asks for confirmation; a row tap does nothing unless in select mode.
        if (id == R.id.delete_tv) {
            confirmDelete();
        } else if (id == R.id.rl) {
            if (isSelect) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(22, selectedAccount));
                finish();
            }
        }
    }

    private void confirmDelete() {
        // The confirm popup is anchored to the alipay list, whichever section the row is in.
        new TipPopup.Builder(this)
                .setMessageText(getResString(R.string.mine_is_del_account))
                .setListener(new TipPopup.TipListener() {
                    @Override
                    public void onConfirm() {
                        // The chosen account's id is passed to presenter.deleteAccount; the result
                        // comes back through showResult.
                        presenter.deleteAccount(selectedAccount.getId());
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .showAt(alipayList);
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
    public void onSuccess(BaseBean<AccountListBean> param) {
        // Only records how many accounts the response held; the lists are filled through
        // showAccounts.
        accountCount = param.getResult().getList().size();
    }

    @Override
    public void showResult(BaseBean<String> result) {
        hideLoading();
        ToastUtils.showLong(result.getMsg());
        // A type 1 account is removed from the alipay section, any other type from the bank
        // section, both at selectedPosition. For example, deleting the second of three bank
        // accounts leaves two, and refreshState turns the add button back to the del colour.
        if (selectedAccount.getType() == 1) {
            alipayAccounts.remove(selectedPosition);
            alipayAdapter.notifyItemRemoved(selectedPosition);
        } else {
            bankAccounts.remove(selectedPosition);
            bankAdapter.notifyItemRemoved(selectedPosition);
        }
        // Event code 25 carries the removed account.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(25, selectedAccount));
        refreshState();
    }

    @Override
    public void showError(String msg, int code) {
        hideLoading();
    }

    @Override
    public void onFailure(String msg, int code) {
        // After a failed load, adding is disabled as well as showing the error state.
        statusView.showError();
        addAccountView.setEnabled(false);
    }

    @Override
    public void showEmpty() {
        hideStatus();
        container.setVisibility(View.GONE);
        emptyTip.setVisibility(View.VISIBLE);
        // The adapters receive whatever lists the activity holds at this point; on a first load
        // these are the empty initial lists.
        alipayAdapter.addItems(alipayAccounts);
        bankAdapter.addItems(bankAccounts);
    }

    @Override
    public void showAccounts(List<AccountListBean.ListBean> alipays, List<AccountListBean.ListBean> banks) {
        hideStatus();
        // The presenter's lists become the activity's state before refreshState runs, so labels
        // and button colour match the new data.
        alipayAccounts = alipays;
        bankAccounts = banks;
        refreshState();
        alipayAdapter.addItems(alipays);
        bankAdapter.addItems(banks);
    }

    private void refreshState() {
        alipayLabel.setVisibility(alipayAccounts.size() == 0 ? View.GONE : View.VISIBLE);
        bankLabel.setVisibility(bankAccounts.size() == 0 ? View.GONE : View.VISIBLE);
        // With both sections empty the scroll container is hidden and event code 23 is posted with
        // no payload; this also happens when the last account is deleted.
        if (alipayAccounts.size() == 0 && bankAccounts.size() == 0) {
            container.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(23));
        } else {
            container.setVisibility(View.VISIBLE);
            emptyTip.setVisibility(View.GONE);
        }
        // Grey (block_line_color) marks the full state that onViewClick refuses; otherwise the del
        // colour is used.
        if (alipayAccounts.size() >= 1 && bankAccounts.size() >= 3) {
            addAccountView.setBackgroundColor(getColorById(R.color.block_line_color));
        } else {
            addAccountView.setBackgroundColor(getColorById(R.color.del));
        }
    }

    @Override
    protected void onRefreshData(int requestCode, Object data) {
        switch (requestCode) {
            case 21:
                // Code 21 data is cast to an account entry; AddAccountActivity posts event code 21
                // with exactly such an entry. It is appended to the section for its type, and
                // refreshState then updates labels and button colour.
                AccountListBean.ListBean bean = (AccountListBean.ListBean) data;
                if (bean.getType() == 1) {
                    alipayAccounts.add(bean);
                    alipayAdapter.notifyDataSetChanged();
                } else {
                    bankAccounts.add(bean);
                    bankAdapter.notifyDataSetChanged();
                }
                refreshState();
                break;
            default:
                break;
        }
    }

}
