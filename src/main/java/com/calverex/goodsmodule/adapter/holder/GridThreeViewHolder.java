/*
 * Fills a three-image block, one large image on the left and two stacked on the right, from the
 * first three goods of a section, and forwards image taps to the listener. bind loads the pictures
 * and registers this holder as the click handler, and onClick maps the tapped view's id back to
 * index 0, 1 or 2 of the list that bind stored.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

import java.util.List;

public class GridThreeViewHolder extends BaseViewHolder implements View.OnClickListener {

    public View view;
    public ImageView leftImage;
    public ImageView rightTopImage;
    public ImageView rightBottomImage;

    /**
     * List from the last bind; onClick indexes into it.
     */
    private List<GoodsHomeBean.ListsBean> lists;
    private final Object tag;
    private final GoodsHomeAdapter.GoodsHomeListener clickListener;

    public GridThreeViewHolder(View view, GoodsHomeAdapter.GoodsHomeListener clickListener, Object tag) {
        super(view);
        this.view = view;
        leftImage = view.findViewById(R.id.grid12_left_picture);
        rightTopImage = view.findViewById(R.id.right_top_picture);
        rightBottomImage = view.findViewById(R.id.right_bottom_picture);
        this.clickListener = clickListener;
        this.tag = tag;
    }

    public void bind(GoodsHomeBean.ListBean section) {
        lists = section.getLists();

        // A null or empty list leaves the images and their click handlers as an earlier bind left
        // them. Items past the third are ignored, and with fewer than three items the remaining
        // images are not updated.
        if (lists != null && lists.size() != 0) {
            for (int i = 0; i < lists.size(); i++) {
                switch (i) {
                    case 0:
                        // !desc is appended to each image URL, and tag groups the requests.
                        ImageLoader.getInstance().displayImageWithTag(context, lists.get(i).getImg() + "!desc", tag, leftImage);
                        break;
                    case 1:
                        ImageLoader.getInstance().displayImageWithTag(context, lists.get(i).getImg() + "!desc", tag, rightTopImage);
                        break;
                    case 2:
                        ImageLoader.getInstance().displayImageWithTag(context, lists.get(i).getImg() + "!desc", tag, rightBottomImage);
                        break;
                }
            }

            leftImage.setOnClickListener(this);
            rightTopImage.setOnClickListener(this);
            rightBottomImage.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        GoodsHomeBean.ListsBean bean;

        int id = view.getId();
        if (id == R.id.grid12_left_picture) {
            bean = lists.get(0);
            clickListener.onShortcutClick(bean);
        } else if (id == R.id.right_top_picture && lists.size() > 1) {
            bean = lists.get(1);
            clickListener.onShortcutClick(bean);
        } else if (id == R.id.right_bottom_picture && lists.size() > 2) {
            bean = lists.get(2);
            clickListener.onShortcutClick(bean);
        }
    }
}
