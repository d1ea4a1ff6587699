/*
 * Base activity that fixes the order of a screen's setup. Route extras are injected, the activity
 * is pushed on ActivityStack and registered with EventBus, and then the layout is set. After that
 * the subclass's initView, initData and loadData run in turn. Between these steps it builds the
 * optional StateLayout, whose retry shows loading and calls loadData again, and it builds the
 * loading dialog. onDestroy undoes the registration and the stack push. Subclasses supply the six
 * abstract hooks and override whichever empty hooks they need.
 */
package com.calverex.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ActivityStack;
import com.calverex.common.widget.dialog.LoadingDialog;
import com.calverex.common.widget.state.OnRetryListener;
import com.calverex.common.widget.state.StateLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen, the activity twin of BaseFragment: lays out getLayoutId, injects route extras,
 * keeps a state layout over getStatusTargetView and a loading dialog, passes clicks to onViewClick,
 * events to onRefreshData and pull and load-more to handleRefresh and handleLoadMore.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        OnRefreshLoadMoreListener, ItemCallback {

    protected StateLayout statusView;
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected before initView and initData so that both can read the route extras.
        ARouter.getInstance().inject(this);
        ActivityStack.getInstance().push(this);
        // EventBus requires the class to have a Subscribe method, which onRefreshEvent provides;
        // the registration lasts until onDestroy.
        EventBus.getDefault().register(this);
        setContentView(getLayoutId());
        initView();
        initData(savedInstanceState);
        // Asked for after initView and initData, so the target view already exists. Returning null
        // leaves statusView null, and hideStatus then does nothing.
        View target = getStatusTargetView();
        if (target != null) {
            statusView = new StateLayout(target);
            statusView.setRetryListener(new OnRetryListener() {
                @Override
                public void onRetry() {
                    statusView.showLoading();
                    loadData();
                }
            });
        }
        // Built after initData, so a showLoading call made inside initView or initData finds no
        // dialog and shows nothing.
        loadingDialog = LoadingDialog.createLoadingDialog(this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, which avoids Android's leaked-window
        // error.
        hideLoading();
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void loadData();

    protected abstract void onViewClick(View v);

    protected abstract View getStatusTargetView();

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void back(View view) {
        finish();
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    public void onTipClick(View view) {
    }

    protected void showLoading() {
        // The isFinishing check keeps the dialog from being shown on a closing activity; a second
        // call while it is showing is ignored.
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void hideStatus() {
        if (statusView != null) {
            statusView.showContent();
        }
    }

    public String getResString(int resId) {
        return getResources().getString(resId);
    }

    public String getStringById(int resId) {
        return getResources().getString(resId);
    }

    public int getColorById(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * Runs on the main thread for every EventMessage posted, in every registered screen, so a
     * subclass should check the type before acting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage eventMessage) {
        onRefreshData(eventMessage.getType(), eventMessage.getData());
    }

    protected void onRefreshData(int type, Object data) {
    }

    /**
     * A pull down goes to handleRefresh, where the screens reload their first page, and a pull up
     * to handleLoadMore, where they fetch the next one.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        handleRefresh(refreshLayout);
    }

    protected void handleRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        handleLoadMore(refreshLayout);
    }

    protected void handleLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onItemClick(Object item, int position) {
    }
}
