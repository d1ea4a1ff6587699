/*
 * Shows the home page as a list: a block of home sections followed by pages of goods that are
 * appended as the user pulls up. loadData clears the adapter and asks GoodsHomePresenter for the
 * home data. onSuccess adds those sections and then requests goods page pageNo, and showGoods
 * appends each page, advances pageNo and tells the SmartRefreshLayout whether more pages remain.
 * Pull-to-refresh resets pageNo to 1 and runs the whole chain again. Every section or item tap
 * arrives through a GoodsHomeAdapter callback and goes to navigate, which opens a screen chosen by
 * the item's type, code and kinds.
 */
package com.calverex.goodsmodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.squareup.picasso.Picasso;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.widget.WebViewActivity;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;
import com.calverex.goodsmodule.presenter.GoodsHomePresenter;
import com.calverex.goodsmodule.view.zxing.activity.CaptureActivity;

/*
    主页面
 */
@Route(path = "/goods/homepage")
public class HomePageFragment extends BaseFragment implements GoodsHomeAdapter.GoodsHomeListener, HomePageView {

    private RecyclerView rv;
    private ImageView msgIv;
    private TextView msgTipTv;
    private SmartRefreshLayout refresh;
    private GoodsHomeAdapter adapter;
    private RelativeLayout rl_bac;  // 返回置顶
    private ImageView ivBack;  // 搜索按钮
    private ImageView cameraIv;

    private GoodsHomePresenter presenter;
    /**
     * Number of the next goods page to request. It starts at 1 and goes up by one for each page
     * showGoods receives.
     */
    private int pageNo = 1;  // 分页页标
    /**
     * Passed to the adapter through setPayload, and used as the Picasso tag that is paused and
     * resumed while scrolling.
     */
    Object TAG = new Object();

    @Override
    protected void initArguments(Bundle arguments) {
        // The presenter reports results back to this fragment through the HomePageView and
        // BaseView callbacks.
        presenter = new GoodsHomePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_home_page_fragment;
    }

    @Override
    protected void initView(View view) {
        msgIv = view.findViewById(R.id.iv_msg);
        msgIv.setOnClickListener(this);
        msgTipTv = view.findViewById(R.id.tv_msg_tip);
        refresh = view.findViewById(R.id.refresh);
        // This fragment handles both pull-to-refresh, in onRefresh, and pull-up, in onLoadMore.
        refresh.setOnRefreshLoadMoreListener(this);

        view.findViewById(R.id.iv_camera_search).setOnClickListener(this);
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        ivBack = view.findViewById(R.id.iv_bac);
        ivBack.setOnClickListener(this);
        adapter = new GoodsHomeAdapter(getContext(), this);

        rv.setAdapter(adapter);
        adapter.setPayload(TAG);
        cameraIv = view.findViewById(R.id.tv_scan);
        cameraIv.setOnClickListener(this);
        rl_bac = view.findViewById(R.id.rl);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Picasso requests tagged with TAG are paused while the list is dragged or flung
                // and resumed once it is idle.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    Picasso.get().resumeTag(TAG);
                }else {
                    Picasso.get().pauseTag(TAG);
                }

                int firstVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The back-to-top button shows only at rest and only when the first visible row is
                // past position 2. At idle, row 3 shows it; row 2, or any moving state, hides it.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItem > 2){
                    rl_bac.setVisibility(View.VISIBLE);
                }else{
                    rl_bac.setVisibility(View.GONE);
                }
            }
        });
        rl_bac.setOnClickListener(this);
    }

    @Override
    protected View getLoadTarget() {
        return refresh;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void loadData() {
        // Clearing first stops the home sections from being added twice when the data is loaded
        // again.
        adapter.clearItems();
        presenter.loadHome();
    }

    @Override
    protected void initListener(View view) {
        int id = view.getId();
        if (id == R.id.rl) {
            // Jumps to the first row without animation and hides the back-to-top button straight
            // away.
            rv.scrollToPosition(0);
            rl_bac.setVisibility(View.GONE);
        } else if(id == R.id.iv_bac) {
            GoodsSearchActivity.start(getContext());
        }else if(id == R.id.tv_scan){
            CaptureActivity.start(getContext());
        }else if(id == R.id.iv_camera_search){
            CameraSearchActivity.start(getContext());
        }else if(id == R.id.iv_msg) {
            MessageListActivity.start(getContext());
        }

    }

    @Override
    public void onRequestStart() {
        statusLoader.showLoading();
    }

    @Override
    public void onBusy() {
    }

    @Override
    public void onSuccess(BaseBean<GoodsHomeBean> data) {
        hideAllLoading();
        adapter.addItems(data.getResult().getList());
        // Goods paging starts only after the home sections arrive. On the first load and after a
        // refresh, pageNo is 1 here.
        presenter.loadComments(pageNo + "");
        refresh.finishRefresh();  // 结束刷新
    }

    @Override
    public void showGoods(GoodsHomeBean.ListBean goodsCommentsList) {
        if(pageNo == 1){
            adapter.bindGoodsList(goodsCommentsList);
        }else {
            adapter.bindGoodsList(goodsCommentsList);
        }
        // pageNo advances even for an empty page. An empty getLists() marks the end, so no further
        // pull-up loads are offered.
        pageNo++;
        if (goodsCommentsList.getLists().isEmpty()) {
            refresh.finishLoadMoreWithNoMoreData();
        } else {
            refresh.finishLoadMore();
        }
    }


    @Override
    public void onFailure(String errMsg, int code) {
        // Both refresh and load-more are finished, so neither spinner stays up after either
        // request fails.
        statusLoader.showError();
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout layout)
    {
        // Reset before loadData so the goods request made from onSuccess fetches page 1 again.
        // setNoMoreData(false) re-enables pull-up after an earlier last page.
        pageNo = 1;  // 标页刷新
        adapter.clearItems();
        refresh.setNoMoreData(false);
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout layout)
    {
        // Requests the page that showGoods left in pageNo. For example, after pages 1 and 2 were
        // shown, this asks for "3".
        presenter.loadComments(pageNo + "");
    }


    @Override
    public void onSectionClick(GoodsHomeBean.ListBean listBean) {
        // Each adapter callback below passes the clicked bean's type, url and kinds to navigate.
        // onLinkClick passes its three strings directly.
        navigate(listBean.getType(), listBean.getUrl(), listBean.getKinds());
    }

    @Override
    public void onItemClick(GoodsHomeBean.ListsBean listsBean) {
        navigate(listsBean.getType(), listsBean.getUrl(), listsBean.getKinds());
    }

    @Override
    public void onClassifyClick(GoodsHomeBean.ListsBean listsBean) {
        navigate(listsBean.getType(), listsBean.getUrl(), listsBean.getKinds());
    }

    @Override
    public void onShortcutClick(GoodsHomeBean.ListsBean listsBean) {
        navigate(listsBean.getType(), listsBean.getUrl(), listsBean.getKinds());
    }

    @Override
    public void onGridClick(GoodsHomeBean.ListsBean listsBean) {
        navigate(listsBean.getType(), listsBean.getUrl(), listsBean.getKinds());
    }

    @Override
    public void onLineClick(GoodsHomeBean.ListsBean listsBean) {
        navigate(listsBean.getType(), listsBean.getUrl(), listsBean.getKinds());
    }

    @Override
    public void onSeckillClick(GoodsHomeBean.ListsBean listsBean) {
        navigate(listsBean.getType(), listsBean.getUrl(), listsBean.getKinds());
    }

    @Override
    public void onLinkClick(String type, String code, String kinds) {
        navigate(type, code, kinds);
    }

    private void navigate(String type, String code, String kinds) {
        // type must be non-null, because a switch on a null String throws NullPointerException.
        // Unmatched types and unmatched action codes open nothing. For "action", only code chooses
        // the target.
        switch (type) {
            case "action":
                switch (code) {
                    case "category":
                        TraditionCategoryActivity.start(getContext(), false);
                        break;
                    case "clear":
                        EventListActivity.start(getContext(), 4);
                        break;
                    case "tCategory":
                        TraditionCategoryActivity.start(getContext(), true);
                        break;
                    case "reservation":
                        EventListActivity.start(getContext(), 3);
                        break;
                    case "presale":
                        EventListActivity.start(getContext(), 2);
                        break;
                    case "coupon":
                        GetCouponActivity.start(getContext());
                        break;
                    case "flash":
                        FlashSaleActivity.start(getContext(), "", 1);
                        break;
                }
                break;
            case "goods":
                // "default".equals(kinds) also handles a null kinds. For example, type "goods",
                // code "12" and kinds null opens /purchase/details with id "12"; only kinds
                // "default" opens GoodsDetailsActivity.
                if("default".equals(kinds)){
                    GoodsDetailsActivity.start(getContext(), code);
                }else {
                    ARouter.getInstance()
                            .build("/purchase/details")
                            .withString("id", code)
                            .navigation();
                }
                break;
            case "trad":
                ARouter.getInstance()
                        .build("/purchase/details")
                        .withString("id", code)
                        .navigation();
                break;
            case "flash":
                // "flash" and "long" open the same screen and differ only in the last argument, 1
                // or 2.
                FlashSaleActivity.startWithVenue(getContext(), code, kinds, 1);
                break;
            case "long":
                FlashSaleActivity.startWithVenue(getContext(), code, kinds, 2);
                break;
            case "url":
                // An empty or null code opens nothing.
                if (!TextUtils.isEmpty(code)) {
                    WebViewActivity.start(getContext(), code);
                }
                break;
            case "special":
                SpecialActivity.start(getContext(), code);
                break;
            case "search":
                // 去搜索列表
                if("default".equals(kinds)){
                    // code is used as the keyword. kinds "default" goes to GoodsListActivity with
                    // "0", and anything else goes to TraditionGoodsListActivity.
                    GoodsListActivity.startByKeyword(getContext(), code, "0");
                }else {
                    TraditionGoodsListActivity.startWithKeyword(getContext(), code);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the adapter's countdowns together with the fragment.
        adapter.stopCountdowns();
    }

    @Override
    protected void handleRefresh(int code, Object obj) {
        switch (code) {
            case 48:

                // Code 48 carries a Boolean that shows or hides the message tip. The cast and
                // unboxing fail if obj is null or of another type.
                boolean flag = (boolean) obj;

                if (flag)
                    msgTipTv.setVisibility(View.VISIBLE);
                else
                    msgTipTv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
