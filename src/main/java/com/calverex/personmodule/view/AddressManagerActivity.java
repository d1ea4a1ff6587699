/*
 * Shows the user's addresses in a paged list with pull to refresh and load more, letting each row
 * be edited, deleted, made the default or, when isFromConfirm is set, picked. Row actions go
 * through AddressPresenter; the tapped position is stored first so the delete and default
 * callbacks change that row in place. Event 0 reloads the list from page 1, and a picked address
 * is posted on EventBus as a trimmed copy before the screen closes.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.AddressBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.common.widget.dialog.TipsDialog;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.AddressAdapter;
import com.calverex.personmodule.presenter.AddressPresenter;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/person/address")
public class AddressManagerActivity extends BaseActivity
        implements View.OnClickListener, AddressView {
    private RecyclerView addressList;
    private LinearLayout addButton;
    /**
     * Next page to request; it starts at 1, rises after every successful load and is reset by a
     * refresh.
     */
    private int page = 1;
    private AddressAdapter adapter;
    private AddressPresenter presenter;
    private View container;
    /**
     * The row last tapped; onAddressDeleted and onDefaultSet apply the server's answer to this position.
     */
    private int selectedPosition;
    private SmartRefreshLayout refreshLayout;
    /**
     * Bound by name to the route parameter isFromConfirm; only when true does tapping a row return
     * the address.
     */
    @Autowired(name = "isFromConfirm")
    boolean fromConfirm;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddressManagerActivity.class));
    }

    @Override
    protected void initView() {
        presenter = new AddressPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_address_manager_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        container = findViewById(R.id.container);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        addressList = (RecyclerView) findViewById(R.id.rv_address);
        adapter = new AddressAdapter(this);
        addButton = (LinearLayout) findViewById(R.id.ll_add);
        addButton.setOnClickListener(this);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        addressList.setAdapter(adapter);
        adapter.setListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Clears the rows and the no-more-data flag before reloading from page 1, so results are not
     * appended to stale rows.
     */
    @Override
    protected void handleRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        refreshLayout.setNoMoreData(false);
        adapter.clearItems();
        page = 1;
        loadData();
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        // Load more simply requests the current value of page.
        loadData();
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    @Override
    protected void loadData() {
        presenter.loadAddress(page + "");
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.ll_add) {
            AddAddressActivity.startWithId(this, "");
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
    public void onSuccess(BaseBean<AddressBean> bean) {
        hideStatus();
        hideLoading();
        PageBean pageBean = bean.getResult().getPage();
        // For example, with a last page of 2, loads of pages 1 and 2 add rows and page becomes 3;
        // the next load-more request for page 3 shows the toast and turns load more off.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            if (page > pageBean.getLastPage()) {
                ToastUtils.showLong(getStringById(R.string.no_more_data));
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
        }
        refreshLayout.finishLoadMore();
        adapter.addItems(bean.getResult().getList());
        // page advances even when the response went past the last page.
        page++;
    }

    @Override
    public void onAddressDeleted() {
        // The item is posted with event 52 before it is removed, since removal changes what
        // selectedPosition points to.
        EventBus.getDefault().post(new EventMessage(52, adapter.getItems().get(selectedPosition)));
        adapter.getItems().remove(selectedPosition);
        adapter.notifyItemRemoved(selectedPosition);
        hideLoading();
    }

    @Override
    public void onDefaultSet() {
        // The old default, if any (-1 means none), is cleared first so only the tapped row ends up
        // marked 1.
        int defaultPosition = adapter.getDefaultPosition();
        if (defaultPosition != -1) {
            adapter.getItems().get(defaultPosition).setIs_default(0);
            adapter.notifyItemChanged(defaultPosition);
        }
        adapter.getItems().get(selectedPosition).setIs_default(1);
        adapter.notifyItemChanged(selectedPosition);
        hideLoading();
    }

    @Override
    public void onFailure(String message, int code) {
        // Shows the error state and stops both the refresh and the load-more animations, whichever
        // was running.
        statusView.showError();
        hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(Object item, int position) {
        selectedPosition = position;
        // The adapter passes the tapped child view as item; its id selects the action.
        View view = (View) item;
        AddressBean.ListBean address = adapter.getItems().get(position);
        int i = view.getId();
        if (i == R.id.tv_edit) {
            AddAddressActivity.startWithId(this, address.getId());
        } else if (i == R.id.tv_select) {
            // A row that is already the default gets no dialog.
            if (address.getIs_default() != 1) {
                TipsDialog dialog = new TipsDialog(this);
                dialog.setMessage(getStringById(R.string.mine_sel_default_address));
                dialog.setListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClick(View v) {

                    }

                    @Override
                    public void onRightClick(View v) {
                        // Only the dialog's right button sends the request; the left button does
                        // nothing.
                        presenter.setDefaultAddress(address.getId());
                    }
                });
                dialog.show();
            }
        } else if (i == R.id.tv_delete) {
            TipsDialog dialog = new TipsDialog(this);
            dialog.setMessage(getStringById(R.string.mine_delete_address));
            dialog.setListener(new TipsDialog.OnButtonClickListener() {
                @Override
                public void onLeftClick(View v) {

                }

                @Override
                public void onRightClick(View v) {
                    presenter.deleteAddress(address.getId());
                }
            });
            dialog.show();
        } else if (i == R.id.rl) {
            if (fromConfirm) {
                // Only id, contact name, default flag, phone and region are copied into the posted
                // address.
                AddressBean.ListBean addressResult = new AddressBean.ListBean();
                addressResult.setId(address.getId());
                addressResult.setContact_name(address.getContact_name());
                addressResult.setIs_default(address.getIs_default());
                addressResult.setContact_phone(address.getContact_phone());
                addressResult.setRegion(address.getRegion());
                EventBus.getDefault().post(addressResult);
                back(null);
            }
        }
    }

    @Override
    protected void onRefreshData(int type, Object data) {
        // Type 0 is what AddAddressActivity posts after a save; it shows the loader and reloads
        // from page 1.
        if (type == 0) {
            showLoading();
            handleRefresh(refreshLayout);
        }
    }
}
