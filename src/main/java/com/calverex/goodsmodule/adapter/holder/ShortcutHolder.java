/*
 * Shows a grid of shortcut icons with names. bind does its setup only on the first call: it
 * defaults the background color, keeps the bean for the item text color, sets a grid layout with
 * the bean's column count (five when empty) and adds the bean's entries to the inner adapter.
 * Later binds leave the grid unchanged. Each item loads its icon with the page tag, and a click
 * passes its entry to the listener's onShortcutClick.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.util.ImageLoader;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

public class ShortcutHolder extends GoodsBaseViewHolder {
  private View rootView;
  private RecyclerView shortcutRv;
  private ShortcutAdapter adapter;
  private final Object pageTag;
  private GoodsHomeAdapter.GoodsHomeListener listener;
  private GoodsHomeBean.ListBean currentBean;
  /**
   * Guards the one-time setup, so beans passed to later binds are ignored.
   */
  private boolean firstBind = true;

  public ShortcutHolder(View view, GoodsHomeAdapter.GoodsHomeListener listener, Object pageTag) {
    super(view);
    this.rootView = view;
    shortcutRv = (RecyclerView) getViewById(R.id.rv);
    adapter = new ShortcutAdapter(context);
    shortcutRv.setAdapter(adapter);
    this.listener = listener;
    this.pageTag = pageTag;
  }

  public void bind(GoodsHomeBean.ListBean bean) {
    if (firstBind) {
      if (bean.getBcolor() == null || "".equals(bean.getBcolor())) {
        bean.setBcolor("#FFFFFF");
      }
      currentBean = bean;
      applyBackground(bean, rootView);
      String col = bean.getCol();
      if (TextUtils.isEmpty(col)) {
        col = "5";
      }
      // The column count must be an integer string, since Integer.valueOf throws
      // NumberFormatException otherwise.
      shortcutRv.setLayoutManager(new GridLayoutManager(context, Integer.valueOf(col)));
      adapter.addItems(bean.getLists());
      firstBind = false;
    }

  }

  class ShortcutAdapter extends BaseRecyclerAdapter<GoodsHomeBean.ListsBean> {
    public ShortcutAdapter(Context context) {
      super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ShortcutItemHolder(inflater.inflate(R.layout.goods_home_page_shortcut_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((ShortcutItemHolder) holder).onBind(position);
    }

    class ShortcutItemHolder extends GoodsBaseViewHolder {
      TextView nameTv = (TextView) getViewById(R.id.text);
      ImageView iconIv = (ImageView) getViewById(R.id.iv);

      public ShortcutItemHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (ShortcutHolder.this.listener != null) {
              // The entry is looked up by the holder's position at click time.
              GoodsHomeBean.ListsBean item = items.get(getAdapterPosition());
              ShortcutHolder.this.listener.onShortcutClick(item);
            }
          }
        });
      }

      @Override
      public void onBind(int position) {

        GoodsHomeBean.ListsBean item = items.get(position);
        // The "!160px" suffix is added to the image URL, and pageTag groups the load with the
        // page's other images.
        ImageLoader.getInstance().displayImageWithTag(context, item.getImg()+"!160px", pageTag, iconIv);
        nameTv.setText(item.getName());
        // currentBean is set in bind before any items are added, so it is present here. Without a
        // color, the layout's text color stays.
        if (currentBean.getColor() != null && !"".equals(currentBean.getColor()))
          nameTv.setTextColor(Color.parseColor(currentBean.getColor()));

      }
    }
  }
}
