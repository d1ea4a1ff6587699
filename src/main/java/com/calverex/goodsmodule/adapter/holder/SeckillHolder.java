/*
 * Renders a flash-sale section: a horizontal row of session tabs above a horizontal list of goods,
 * with a countdown for the selected session. bind fills default colors into the bean, styles the
 * background and countdown, builds a comma-separated id string of the sessions, and hands the
 * sessions to the inner tab adapter, selecting the first one. Selecting a tab, from bind or from a
 * click, marks it selected, restarts the countdown from that session's times and loads its goods
 * into the goods adapter. The goods adapter calls back onItemSelected, which sends the id string
 * and the selected tab index to the listener.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.ItemCallback;
import com.calverex.common.widget.countdownview.CountdownView;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.FlashSaleGoodsAdapter;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

import java.util.List;

public class SeckillHolder extends GoodsBaseViewHolder implements ItemCallback{
  public View rootView;
  public ImageView bgImage;
  public RecyclerView titleRv;
  public View contentBg;
  public TextView stateTv;
  public CountdownView countdown;
  public RecyclerView goodsRv;
  private final SeckillTitleAdapter titleAdapter;
  private final FlashSaleGoodsAdapter goodsAdapter;
  private List<GoodsHomeBean.ListsBean> lists;
  private GoodsHomeBean.ListBean currentBean;
  private final GoodsHomeAdapter.GoodsHomeListener listener;
  private long startTime;

  public SeckillHolder(View view, GoodsHomeAdapter.GoodsHomeListener listener, Object extra2) {
    super(view);
    rootView = itemView;
    bgImage = view.findViewById(R.id.img);
    titleRv = view.findViewById(R.id.rv_title);
    contentBg = view.findViewById(R.id.content_bg_container);
    stateTv = view.findViewById(R.id.special_time_state_tv);
    countdown = view.findViewById(R.id.countdown);
    goodsRv = view.findViewById(R.id.special_goods_rv);
    // Forces the row to the full screen width whatever the layout says.
    rootView.getLayoutParams().width = App.screenWidth;
    titleRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    titleAdapter = new SeckillTitleAdapter(context);
    titleRv.setAdapter(titleAdapter);
    goodsRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    goodsAdapter = new FlashSaleGoodsAdapter(context);
    goodsRv.setAdapter(goodsAdapter);
    // The holder itself receives the goods list's item callbacks through ItemCallback.
    goodsAdapter.setListener(this);
    // Device time when the current data was first bound; countdowns add the elapsed time since then
    // to the server time of each session.
    startTime = System.currentTimeMillis();
    goodsAdapter.setExtra(extra2);
    this.listener = listener;
  }

  public void bind(final GoodsHomeBean.ListBean bean) {
    // This is a reference comparison. Rebinding the same bean keeps the old start time, so the
    // countdown keeps running from the first bind, while a different bean restarts the clock.
    if (bean != currentBean) {
      startTime = System.currentTimeMillis();
    }
    currentBean = bean;

    // The defaults are written into the bean itself, because the tab holders read these colors
    // later from currentBean.
    if ("".equals(bean.getSbcolor()) || bean.getSbcolor() == null) {
      bean.setSbcolor("#F59625");
    }
    if ("".equals(bean.getHbcolor()) || bean.getHbcolor() == null) {
      bean.setHbcolor("#FAE3C7");
    }
    if ("".equals(bean.getHtcolor()) || bean.getHtcolor() == null) {
      bean.setHtcolor("#333333");
    }
    if ("".equals(bean.getStcolor()) || bean.getStcolor() == null) {
      bean.setStcolor("#ffffff");
    }
    // The top image is hidden when the bean has no image for it.
    if (bean.getTimg() == null || "".equals(bean.getTimg())) {
      bgImage.setVisibility(View.GONE);
    } else {
      bgImage.setVisibility(View.VISIBLE);
    }

    applyBackgroundColorOrImage("", bean.getTimg(), bgImage);
    applyBackground(bean, contentBg);

    setupCountdownStyle(bean);
    lists = bean.getLists();
    // Builds a comma-separated id list, e.g. ids 3 and 7 give "3,7"; the delete drops the trailing
    // comma. An empty list leaves length 0, so nothing is deleted.
    idsBuilder = new StringBuilder();
    for (int i = 0; i < lists.size(); i++) {
      GoodsHomeBean.ListsBean item = lists.get(i);
      idsBuilder.append(item.getId() + ",");
    }
    if (idsBuilder.length() > 0) {
      idsBuilder.delete(idsBuilder.length() - 1, idsBuilder.length());
    }

    // The tabs and the outer lists field share one list, so a tab position indexes both.
    titleAdapter.setItems(lists);
    // The first tab is selected only when there are sessions, since selectPosition reads lists at
    // that position.
    if (!lists.isEmpty()) {
      titleAdapter.selectPosition(0);
    }
  }

  //设置倒计时控件的颜色:
  private void setupCountdownStyle(GoodsHomeBean.ListBean bean) {
    // The R.color defaults stay in place when the bean gives no countdown colors.
    int dbColor = context.getResources().getColor(R.color.weight_color);//背景色
    int dColor = Color.WHITE;
    int dtColor = context.getResources().getColor(R.color.weight_color); //文字色
    // A null or empty string keeps the default.
    if (bean.getDbcolor() != null && !"".equals(bean.getDbcolor())) {
      dbColor = Color.parseColor(bean.getDbcolor());
    }
    if (bean.getDcolor() != null && !"".equals(bean.getDcolor())) {
      dColor = Color.parseColor(bean.getDcolor());
    }
    if (bean.getDtcolor() != null && !"".equals(bean.getDtcolor())) {
      dtColor = Color.parseColor(bean.getDtcolor());
    }

    int finalDtColor = dtColor;
    stateTv.setTextColor(finalDtColor);
    com.calverex.common.widget.countdownview.CountDownConfig.CountDownConfigBuilder builder = new com.calverex.common.widget.countdownview.CountDownConfig.CountDownConfigBuilder();
    // The countdown's text and background both take dbColor, and the time digits take dColor.
    builder.setTextColor(dbColor);
    builder.setBackgroundColor(dbColor);
    builder.setTimeTextColor(dColor);
    com.calverex.common.widget.countdownview.CountDownConfig config = builder.build();
    countdown.dynamicShow(config);
  }

  /**
   * Adapter for the session tabs. The selection lives in each item's selected flag, not in the
   * adapter.
   */
  class SeckillTitleAdapter extends BaseRecyclerAdapter<GoodsHomeBean.ListsBean> {
    public SeckillTitleAdapter(Context context) {
      super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new TabHolder(inflater.inflate(R.layout.goods_title_holder_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((TabHolder) holder).onBind(position);
    }

    /**
     * Returns the first item flagged selected, or 0 when none is.
     */
    public int getSelectedIndex() {
      int index = 0;
      for (int i = 0; i < items.size(); i++) {
        if (items.get(i).isSelected()) {  //选中的标签
          index = i;
          break;
        }
      }
      return index;
    }

    /**
     * Sets the flag on exactly one item, redraws every tab, then points the countdown and the
     * goods list at that session.
     */
    private void selectPosition(int position) {
      for (int i = 0; i < items.size(); i++) {
        GoodsHomeBean.ListsBean type = items.get(i);
        type.setSelected(i == position);
      }
      notifyDataSetChanged();
      GoodsHomeBean.ListsBean item = lists.get(position);
      updateCountdown(item);
      goodsAdapter.setItems(item.getDlist());
      goodsAdapter.notifyDataSetChanged();
    }

    class TabHolder extends GoodsBaseViewHolder implements View.OnClickListener {
      private View itemView;
      private ImageView indicatorIv;
      private TextView nameTv;

      public TabHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        indicatorIv = itemView.findViewById(R.id.indicator_iv);
        nameTv = itemView.findViewById(R.id.name_tv);
        itemView.setOnClickListener(this);
      }

      @Override
      public void onBind(int position) {
        // Up to three tabs share the screen width; beyond that each takes a third and the row
        // scrolls. For example, a 1080-pixel screen gives 540 each for 2 tabs, and 360 each for 5.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (getItemCount() <= 3) {
          params.width = App.screenWidth / getItemCount();
        } else {
          params.width = App.screenWidth / 3;
        }
        GoodsHomeBean.ListsBean item = items.get(position);
        nameTv.setText(item.getTitle());
        //标签的颜色:
        if (!"".equals(currentBean.getHtcolor()) && !"".equals(currentBean.getStcolor()) && currentBean.getHtcolor() != null && currentBean.getStcolor() != null) {
          if (item.isSelected()) {//选中
            nameTv.setTextColor(Color.parseColor(currentBean.getStcolor()));
          } else {
            nameTv.setTextColor(Color.parseColor(currentBean.getHtcolor()));
          }
        } else {
          nameTv.setTextColor(Color.WHITE);
        }
        // Without both background colors, the tab falls back to a selector drawable and a fixed
        // indicator color.
        if (!"".equals(currentBean.getHbcolor()) && !"".equals(currentBean.getSbcolor()) && currentBean.getHbcolor() != null && currentBean.getSbcolor() != null) {
          if (item.isSelected()){
            nameTv.setBackgroundColor(Color.parseColor(currentBean.getSbcolor()));
          }else {
            nameTv.setBackgroundColor(Color.parseColor(currentBean.getHbcolor()));
          }
          indicatorIv.setBackgroundColor(Color.parseColor(currentBean.getSbcolor()));
        } else {
           nameTv.setBackground(context.getResources().getDrawable(R.drawable.goods_long_seckill_title_selector));
          indicatorIv.setBackgroundColor(Color.parseColor("#F59625"));
        }
        // The selected state lets a selector background pick its selected look.
        nameTv.setSelected(item.isSelected());
        indicatorIv.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
      }

      @Override
      public void onClick(View v) {
        // getAdapterPosition can return NO_POSITION while the list is changing, so such a click is
        // ignored.
        int pos = getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
          return;
        }
        selectPosition(pos);
      }
    }
  }

  private void updateCountdown(GoodsHomeBean.ListsBean item) {
    long time = System.currentTimeMillis();
    // appending "000" turns the second timestamps into milliseconds
    long serverCurrentTime = Long.valueOf(item.getTime() + "000");
    // Server time now = server time at load plus device time elapsed since the current data was
    // first bound, e.g. server 1000s and 5s elapsed give 1005000 ms.
    Long curTime = (time - startTime) + serverCurrentTime;
    // This local startTime shadows the field; the field was used on the line above for elapsed
    // time.
    long startTime = Long.valueOf(item.getStartAt() + "000");
    long endTime = Long.valueOf(item.getEndAt() + "000");
    // For example, a current time of 1005000 ms and a start of 1010000 ms count down 5000 ms to
    // the start. Between start and end the countdown runs to the end; any other case shows the
    // ended text and stops the countdown.
    if (curTime < startTime) {
      stateTv.setText("距离开始还有:");
      countdown.start(startTime - curTime);
    } else if (curTime > startTime && curTime < endTime) {
      stateTv.setText("距离结束还有:");
      countdown.start(endTime - curTime);
    } else {
      stateTv.setText("已结束");
      countdown.stop();
    }
  }

  /**
   * Rebuilt on every bind and read when a goods item is selected.
   */
  StringBuilder idsBuilder;

  @Override
  public void onItemSelected(int position) {
    if (listener != null) {
      // The selected tab index is sent as a string.
      listener.onLinkClick("long", idsBuilder.toString(),titleAdapter.getSelectedIndex() + "");
    }
  }

  @Override
  public void onItemClick(Object item, int position) {

  }

  /**
   * Stops the running countdown and leaves the tabs and goods as they are.
   */
  public void stopCountdown() {
    countdown.stop();
  }
}
