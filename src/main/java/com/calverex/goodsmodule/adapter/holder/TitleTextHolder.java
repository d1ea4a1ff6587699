/*
 * Binds a section title: its text, a background that is transparent when no color is given, an
 * optional text color, and bold, size and alignment chosen from fixed keywords. A click passes the
 * section's first entry to onSeckillClick.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.util.ApkInstaller;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

public class TitleTextHolder extends GoodsBaseViewHolder {
  private final TextView titleTv;
  private final GoodsHomeAdapter.GoodsHomeListener clickListener;

  public TitleTextHolder(View view, GoodsHomeAdapter.GoodsHomeListener clickListener) {
    super(view);
    titleTv = (TextView) view.findViewById(R.id.title_tv);
    this.clickListener = clickListener;
  }

  public void bind(final GoodsHomeBean.ListBean listBean) {
    titleTv.setText(listBean.getTitle());
    if (listBean.getBcolor() == null || "".equals(listBean.getBcolor())) {
      listBean.setBcolor("#00FFFFFF");
    }
    applyBackground(listBean, titleTv);
    if (listBean.getColor() != null && !"".equals(listBean.getColor()))
      titleTv.setTextColor(Color.parseColor(listBean.getColor()));

    // Values other than these keywords change nothing, so a reused view keeps its previous bold
    // setting.
    switch (listBean.getBold()) {
      case "normal":
        titleTv.getPaint().setFakeBoldText(false);
        break;
      case "bold":
        titleTv.getPaint().setFakeBoldText(true);
        break;
    }

    // As with bold, an unknown size keyword leaves the previous text size on a reused view.
    switch (listBean.getSize()) {
      case "mini":
        titleTv.setTextSize(ApkInstaller.toTextSize(context, 13f));
        break;
      case "medium":
        titleTv.setTextSize(ApkInstaller.toTextSize(context, 14f));
        break;
      case "big":
        titleTv.setTextSize(ApkInstaller.toTextSize(context, 17f));
        break;
    }
    String align = listBean.getAlign();
    // A null value is treated like an unknown one.
    switch (align == null ? "" : align) {
      case "left":
        titleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        break;
      case "center":
        titleTv.setGravity(Gravity.CENTER);
        break;
      case "right":
        titleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        break;
    }
    // Each bind installs a new listener that captures this bind's bean, replacing the earlier one.
    titleTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The click does nothing when the section has no entries.
        if (clickListener != null && (listBean.getLists() != null && listBean.getLists().size() != 0))
          clickListener.onSeckillClick(listBean.getLists().get(0));
      }
    });
  }
}
