/*
 * Base fragment that inflates a layout, wraps a load target in a StateLayout with retry, and
 * decides when loadData first runs. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy, forwarding skin-change and EventMessage events to overridable hooks.
 * Loading is eager, on every view creation, when isLazyLoad returns true; otherwise it happens
 * once, the first time setUserVisibleHint reports the page visible. Click, refresh, load-more and
 * item callbacks lead to empty hooks for subclasses to fill in.
 */
package com.calverex.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.calverex.common.event.EventMessage;
import com.calverex.common.widget.dialog.LoadingDialog;
import com.calverex.common.widget.state.OnRetryListener;
import com.calverex.common.widget.state.StateLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        OnRefreshLoadMoreListener, ItemCallback {

    /**
     * Cleared after the first visible-hint load, so later page switches don't reload.
     */
    protected boolean isFirstVisible = true;
    protected LoadingDialog loadingDialog;

    protected View rootView;

    protected StateLayout statusLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; EventBus throws on register for a class with no
        // @Subscribe method, and the two subscribers below meet that.
        EventBus.getDefault().register(this);
        initArguments(getArguments());
    }

    protected abstract int getLayoutId();

    protected void initArguments(Bundle arguments) {
    }

    protected abstract void initView(View rootView);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params of the layout's root element are not
        // applied.
        rootView = inflater.inflate(getLayoutId(), null);
        initView(rootView);

        // getLoadTarget is called after initView, so subclasses can return a view they looked up
        // there.
        statusLoader = new StateLayout(getLoadTarget());
        loadingDialog = LoadingDialog.createLoadingDialog(getContext());
        initStatusLoader();

        // When isLazyLoad is true, data loads here on every view creation and setUserVisibleHint
        // skips loading.
        if (isLazyLoad()) loadData();

        return rootView;
    }

    protected void initStatusLoader() {
        if (statusLoader != null) {
            statusLoader.setRetryListener(new OnRetryListener() {
                @Override
                public void onRetry() {
                    // Retry switches to the loading state before reloading; hideAllLoading is the
                    // method here that returns the layout to content.
                    statusLoader.showLoading();
                    loadData();
                }
            });
        }
    }

    protected abstract View getLoadTarget();

    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: in a pager with isLazyLoad false, a page loads the first time it becomes
        // visible, and isFirstVisible then blocks repeats.
        if (isLazyLoad()) return;
        if (isVisibleToUser) {
            if (isFirstVisible) {
                loadData();
                isFirstVisible = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the dialog nulled, later showLoading and hideLoading calls do nothing.
        loadingDialog = null;
        EventBus.getDefault().unregister(this);
    }

    protected abstract void loadData();

    @Override
    public void onClick(View v) {
        initListener(v);
    }

    protected void initListener(View v) {
    }



    protected void showLoading() {
        try {
            // Any exception from showing is printed and swallowed, so the caller goes on;
            // hideLoading swallows silently.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ends both loading states: the StateLayout goes to content and the dialog closes.
     */
    protected void hideAllLoading() {
        if (statusLoader != null) {
            statusLoader.showContent();
        }
        hideLoading();
    }



    /**
     * Both string getters are identical and go through getContext(), which is null while the
     * fragment is not attached.
     */
    public String getResString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public String getStringById(int resId) {
        return getContext().getResources().getString(resId);
    }

    public int getColorById(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public android.graphics.drawable.Drawable getDrawableById(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinEvent(SkinChangedEvent event) {
        refreshSkin();
    }

    protected void refreshSkin() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage eventMessage) {
        handleRefresh(eventMessage.getType(), eventMessage.getData());
    }

    protected void handleRefresh(int type, Object data) {
    }

    /**
     * Pull-up: subclasses page forward in handleLoadMore. Pull-down goes to onRefresh, which they
     * override to reload from the first page.
     */
    @Override
    public void onLoadMore(RefreshLayout layout) {
        handleLoadMore(layout);
    }

    protected void handleLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
    }

    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public void onItemClick(Object view, int position) {

    }
}
