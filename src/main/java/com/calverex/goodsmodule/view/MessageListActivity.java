/*
 * Lists messages page by page with pull-to-refresh and load-more, and opens a detail screen on
 * tap. page holds the next page number to request: loadData sends it, onMessagesLoaded appends the
 * rows and advances it, and onRefresh clears the list and resets it to 1. When opened from a push
 * notification, swipe-back is disabled and both the top-bar back and the hardware back go to the
 * home route instead.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.PageBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.HtmlUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.data.bean.MessageBean;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/goods/message")
public class MessageListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    private MessageAdapter adapter;
    /**
     * Next page to request, starting at 1; advanced only after a successful load.
     */
    private int page = 1;
    /**
     * Filled from the router extra; start() puts no extra, so screens opened through it keep
     * false.
     */
    @Autowired(name = "fromPush")
    boolean isFromPush;

    public static void start(Context context){
        Intent intent = new Intent(context,MessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isSwipeEnabled() {
        // Swipe-back is turned off for push launches so leaving always goes through back().
        if (isFromPush){
            return false;
        }else {
            return super.isSwipeEnabled();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_activity_message_list_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        // The activity itself is the refresh and load-more listener; its overrides below call
        // super first.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Posts event 48 with false as soon as the list is set up.
        EventBus.getDefault().post(new EventMessage(48, Boolean.valueOf(false)));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Clearing first and resetting to page 1 makes a refresh replace the list rather than
        // append to it.
        adapter.clearItems();
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        loadData();
    }

    @Override
    protected View getStatusTargetView() {
        return refreshLayout;
    }

    @Override
    protected void loadData() {
        GoodsRepository.getInstance().getMessages(page, new ResultCallback<MessageBean>() {
            @Override
            public void onResult(BaseBean<MessageBean> result) {
                onMessagesLoaded(result);
            }

            @Override
            public void onError(String msg, int code) {
                onMessagesFailed(msg);
            }
        });
    }

    private void onMessagesFailed(String msg) {
        // The error status replaces the content and the message is toasted; page is not advanced,
        // so the next attempt asks for the same page.
        statusView.showError();
        ToastUtils.showLong(msg);
    }

    private void onMessagesLoaded(BaseBean<MessageBean> result) {
        statusView.showContent();
        PageBean page = result.getResult().getPage();
        // The check runs before the increment: with lastPage 3, loading page 3 gives 3 > 3 false
        // and page becomes 4; the next load-more requests 4, 4 > 3 is true, so load-more is
        // closed. Rows from that response are still appended.
        if (this.page > page.getLastPage()){
            ToastUtils.showLong(getStringById(R.string.no_more_data));
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            refreshLayout.setNoMoreData(false);
            refreshLayout.finishLoadMore();
        }
        adapter.addItems(result.getResult().getList());
        refreshLayout.finishRefresh();
        this.page++;
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void back(View v) {
        // Opened from a push notification: go to the home screen instead of plain back
        if (!isFromPush){
            // A normal launch keeps the base back behaviour.
            super.back(v);
        }else {
            // A push launch navigates to the home route and then finishes this screen.
            ARouter.getInstance().build("/main/home").navigation();
            this.finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same push rule, with v passed as null.
        back(null);
    }

    class MessageAdapter extends BaseRecyclerAdapter<MessageBean.ListBean>{

        public MessageAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getEmptyCount() {
            // One row is reported for the empty case; view types other than 1 get the no-data
            // layout, which onBindViewHolder leaves unbound.
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == 1){
                return new MessageViewHolder(inflater.inflate(R.layout
                        .goods_message_list_item_layout,parent,false));
            }else {
                return new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout,parent,false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MessageViewHolder){
                MessageViewHolder messageHolder = (MessageViewHolder) holder;
                messageHolder.onBind(position);
            }
        }

        public class MessageViewHolder extends BaseViewHolder implements View.OnClickListener {

            public TextView titleText;
            public TextView timeText;
            public TextView contentText;
            public View itemView;

            public MessageViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onBind(int position) {
                MessageBean.ListBean bean = items.get(position);
                titleText.setText(bean.getTitle());
                String html = bean.getContent();
                // The list shows the HTML content converted to plain text, while the detail screen
                // renders the raw HTML.
                String content = HtmlUtils.toPlainText(html);
                contentText.setText(content);
                timeText.setText(bean.getCreatedAt());

            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the row's current item is opened
                // even after the list has changed.
                MessageDetailActivity.start(context,items.get(getAdapterPosition()));
            }
        }
    }
}
