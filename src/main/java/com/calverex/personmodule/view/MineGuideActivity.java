/*
 * Lists guides in pages, with keyword search, pull-to-refresh, load-more, an add button in the top
 * bar and a delete action in each row. keyword and page are shared state. Searching or clearing
 * the input sets keyword, handleRefresh resets page to 1, and loadData sends both to the
 * presenter. onSuccess clears the list only when page 1 arrives, appends later pages, marks the
 * end once page passes the last page, and always advances page. Deleting goes straight to the
 * presenter, and the result arrives in onStringResult.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.PageBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.common.widget.TopBarView;
import com.calverex.personmodule.R;
import com.calverex.personmodule.adapter.GuideAdapter;
import com.calverex.personmodule.data.bean.GuideBean;
import com.calverex.personmodule.presenter.GuidePresenter;

public class MineGuideActivity extends BaseActivity implements GuideView {

    private TopBarView topBar;
    private InputEditText searchInput;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private GuidePresenter guidePresenter;
    /**
     * Starts as null rather than "", so the first load sends a null keyword.
     */
    private String keyword;
    /**
     * Next page to request. It is 1 after a refresh and is incremented after each successful load.
     */
    private int page = 1;
    private GuideAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineGuideActivity.class));
    }

    @Override
    protected void initView() {
        guidePresenter = new GuidePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_guide_activity_layout;
    }

    @Override
    protected void initData(Bundle bundle) {
        topBar = this.findViewById(R.id.top);
        topBar.setClick(new TopBarView.TopBarClickListener() {
            @Override
            public void onRightClick(View view) {
                EditGuideActivity.start(MineGuideActivity.this, "");
            }
        });
        searchInput = this.findViewById(R.id.edit_kw);
        searchInput.setBackground(getResources().getDrawable(R.drawable.shape_react_gray));
        final EditText editText = searchInput.getEtText();
        recyclerView = this.findViewById(R.id.rv);
        refreshLayout = this.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GuideAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        // Enter is handled only on ACTION_DOWN, so one press runs one search, and returning true
        // consumes the key.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //模拟点击搜索
                    search();
                    consumed = true;
                }
                return consumed;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires when the field becomes empty and the last keyword was not "". Because
                // keyword starts as null, clearing the field before any search still sets keyword
                // to "" and reloads page 1. After that, further clears do nothing until a search
                // sets a new keyword.
                if (editText.getText().length() == 0 && !"".equals(keyword)) {
                    keyword = "";
                    handleRefresh(refreshLayout);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ApkInstaller.focusInput(searchInput);
    }


    private void search() {
        // keyword is overwritten even when the input is empty, so a blank search leaves it empty
        // for later loads but triggers no reload now.
        keyword = searchInput.getText();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showLong("请输入需要搜索的内容!");
        } else {
            handleRefresh(refreshLayout);
        }
    }

    @Override
    protected void handleRefresh(RefreshLayout refreshlayout) {
        // The old rows are not cleared here. onSuccess clears them when page 1 arrives, so the
        // list stays visible while reloading.
        page = 1;
        loadData();
    }

    @Override
    protected void handleLoadMore(RefreshLayout refreshlayout) {
        loadData();
    }

    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    @Override
    protected void loadData() {
        guidePresenter.loadGuides(keyword, page);
    }

    @Override
    protected void onViewClick(View view) {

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
    public void onSuccess(BaseBean<GuideBean> baseBean) {
        // page is 1 here only for the first reply after a refresh, which is why this branch clears
        // the list and ends the refresh animation.
        if (page == 1) {
            adapter.clearItems();
            refreshLayout.finishRefresh();
        }
        GuideBean guideBean = baseBean.getResult();
        PageBean pageBean = guideBean.getPage();
        // Example with lastPage 3: pages 1 to 3 append items, and the request for page 4 shows the
        // toast and marks no more data. With lastPage 0, page 1 marks no more data without a toast
        // and leaves the list empty.
        if (page > pageBean.getLastPage()) {
            if (page > 1) {
                ToastUtils.showLong(getResString(R.string.no_more_data));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addItems(baseBean.getResult().getList());
            refreshLayout.finishLoadMore();
        }
        hideStatus();
        // Incremented even past the last page, so each later load-more asks for a higher page.
        page++;
    }

    @Override
    public void onFailure(String msg, int code) {
        // Code 1 switches to the error state, and any other code only hides the loading dialog.
        if (code == 1) {
            statusView.showError();
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onRefreshData(int code, Object data) {
        // Code 66 reloads from page 1 with the current keyword.
        if (code ==  66) {
            handleRefresh(refreshLayout);
        }
    }

    @Override
    public void onStringResult(BaseBean<String> result) {
        hideLoading();
        ToastUtils.showLong("删除成功");
    }

    @Override
    public void onItemClick(Object tag, int position) {
        View view = (View) tag;
        if (view.getId() == R.id.tv_del) {
            // The row's data comes from the clicked view's tag rather than from position, and the
            // delete request is sent with no confirmation step.
            GuideBean.ListBean bean = (GuideBean.ListBean) view.getTag();
            guidePresenter.deleteGuide(bean.getId());
        }
    }
}
