/*
 * Shows time-slot sessions as a horizontal tab row above a paged list of goods, with a countdown
 * for the slot on screen. bind does its work only on the first call: it styles the views, loads
 * the sessions into both adapters and attaches RecyclerPageHelper to the pager. Tapping a tab
 * scrolls the pager to that page. When a page settles, onPageSettled syncs the tab selection, the
 * pager index, the tab centering and the countdown. Server time comes from the first session,
 * advanced by the device time elapsed since the holder was created.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.ItemCallback;
import com.calverex.common.util.ScreenUtils;
import com.calverex.common.widget.RecyclerPageHelper;
import com.calverex.common.widget.countdownview.CountdownView;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter;
import com.calverex.goodsmodule.adapter.SeckillAdapter;
import com.calverex.goodsmodule.adapter.TimeZoneAdapter;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

import java.util.List;

public class TimeZoneHolder extends GoodsBaseViewHolder implements ItemCallback, RecyclerPageHelper.OnPageChangeListener {
  public View rootView;
  public ImageView bgImage;
  public RecyclerView timeZoneRv;
  private RecyclerView seckillPager;
  private LinearLayout contentBg;
  TextView stateTv;
  CountdownView countdown;
  private TimeZoneAdapter zoneAdapter;
  private SeckillAdapter pagerAdapter;
  private RecyclerPageHelper pagerHelper;
  private GoodsHomeBean.ListsBean firstItem;
  private List<GoodsHomeBean.ListsBean> lists;
  /**
   * Set once in the constructor, so elapsed time always counts from the holder's creation rather
   * than from a bind.
   */
  private final long startTime;
  private boolean firstBind = true;
  public TimeZoneHolder(View itemView, GoodsHomeAdapter.GoodsHomeListener listener, Object extra) {
    super(itemView);
    this.rootView = itemView;
    bgImage = (ImageView) itemView.findViewById(R.id.img);
    timeZoneRv = (RecyclerView) itemView.findViewById(R.id.time_zone_rv);
    seckillPager = (RecyclerView) itemView.findViewById(R.id.seckill_pager);

    contentBg = (LinearLayout) itemView.findViewById(R.id.content_bg_container);
    stateTv = (TextView) itemView.findViewById(R.id.time_state_tv);
    countdown = (CountdownView) itemView.findViewById(R.id.countdown);
    zoneAdapter = new TimeZoneAdapter(context);
    timeZoneRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    timeZoneRv.setAdapter(zoneAdapter);
    seckillPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    pagerAdapter = new SeckillAdapter(context);
    seckillPager.setAdapter(pagerAdapter);
    pagerHelper = new RecyclerPageHelper();
    startTime = System.currentTimeMillis();
    countdown.setCanStop(false);
    pagerAdapter.setExtra(extra);
    pagerAdapter.setListener(listener);
  }

  public void bind(final GoodsHomeBean.ListBean bean) {
    if (firstBind) {
      if (bean.getTimg() == null || "".equals(bean.getTimg())) {
        bgImage.setVisibility(View.GONE);
      } else {
        bgImage.setVisibility(View.VISIBLE);
      }
      if (bean.getBcolor() == null || "".equals(bean.getBcolor())) {
        // The default has zero alpha, so an unset background is transparent.
        bean.setBcolor("#00FFFFFF");
      }
      applyBackgroundColorOrImage("", bean.getTimg(), bgImage);
      applyBackground(bean, contentBg);

      lists = bean.getLists();
      // The sessions list must not be empty; the first session's time serves as server time for
      // every countdown.
      firstItem = lists.get(0);

      zoneAdapter.setSelectedItem(bean);

      zoneAdapter.loadLists(bean.getLists(), firstItem.getTime());
      centerItem(timeZoneRv, 0);

      pagerAdapter.setData(lists, firstItem.getTime());
      setupCountdownStyle(bean);
      zoneAdapter.setListener(this);

      // The listener is attached before scrolling to page 0, and the countdown for page 0 is then
      // set directly.
      pagerHelper.attach(seckillPager);
      pagerHelper.setPageChangeListener(this);
      pagerHelper.reset();
      pagerHelper.scrollToPage(0);
      updateCountdown(0);
      firstBind = false;
    }
  }

  @Override
  public void onPageSelected(int position) {
  }

  /**
   * Order matters: the tab selection and pager index are updated before the tab row is centered
   * and the countdown restarted for the settled page.
   */
  @Override
  public void onPageSettled(int position) {
    zoneAdapter.selectItem(position);
    pagerAdapter.setSelectedIndex(position);
    centerItem(timeZoneRv, position);
    updateCountdown(position);
  }


  @Override
  public void onScrolled() {

  }

  @Override
  public void onItemSelected(int position) {
    // Only the pager is moved here; the tab row and countdown follow when onPageSettled fires.
    pagerHelper.scrollToPage(position);
  }

  @Override
  public void onItemClick(Object item, int position) {

  }

  //设置倒计时控件的颜色:
  private void setupCountdownStyle(GoodsHomeBean.ListBean bean) {
    int dbColor = context.getResources().getColor(R.color.main_color);//背景色
    int dColor = Color.WHITE;
    int dtColor = context.getResources().getColor(R.color.weight_color); //文字色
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
    builder.setTextColor(dbColor);
    builder.setBackgroundColor(dbColor);
    builder.setTimeTextColor(dColor);
    com.calverex.common.widget.countdownview.CountDownConfig config = builder.build();
    countdown.dynamicShow(config);
  }

  // Scrolls the list so the child at the given position is centered on screen, if it is visible
  private void centerItem(RecyclerView recyclerView, final int position) {
    // Maps the adapter position to a child index using the first visible child. For example, if
    // the first visible child is 2 and the position is 4, childIndex is 2. A left of 500 and a
    // width of 200 on a 1080 screen give an offset of 440, so the list scrolls 60 pixels.
    int first = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
    recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

    int childIndex = position - first;
    if (childIndex >= 0 && childIndex < recyclerView.getChildCount()) {
      View child = recyclerView.getChildAt(childIndex);
      int childLeft = child.getLeft();
      int childWidth = child.getWidth();
      int screenWidth = ScreenUtils.getScreenWidth(context);
      int offset = (screenWidth - childWidth) / 2;
      recyclerView.smoothScrollBy(childLeft - offset, 0);
    }
  }

  private void updateCountdown(int position) {
    long time = System.currentTimeMillis();
    // appending "000" turns the second timestamps into milliseconds
    long serverCurrentTime = Long.valueOf(firstItem.getTime() + "000");
    // Server time now equals the first session's server time plus the device time elapsed since
    // construction.
    Long curTime = (time - startTime) + serverCurrentTime;
    GoodsHomeBean.ListsBean item = lists.get(position);
    long startTime = Long.valueOf(item.getStartAt() + "000");
    long endTime = Long.valueOf(item.getEndAt() + "000");
    if (curTime < startTime) {
      stateTv.setText("距离开始还有:");
      countdown.start(startTime - curTime);
    } else if (curTime > startTime && curTime < endTime) {
      stateTv.setText("距离结束还有:");
      countdown.start(endTime - curTime);
    } else {
      stateTv.setText("已结束");
      // An ended slot restarts the countdown at zero instead of stopping it.
      countdown.start(0L);
    }
  }

  public void stopCountdown() {
    countdown.stop();

  }
}
