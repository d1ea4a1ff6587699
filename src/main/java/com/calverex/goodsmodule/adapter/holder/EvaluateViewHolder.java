/*
 * Fills one product-review row: avatar, nickname, star rating with a rank-dependent label and star
 * icon, review text, time, chosen spec and a grid of review images. The constructor sets up the
 * image grid once, and bind rewrites every view from a GoodsEvaluateBean.ListBean while reusing
 * the same EvaluateImageAdapter for each review shown.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.GoodsEvaluateBean;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.RatingBarView;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.EvaluateImageAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

public class EvaluateViewHolder extends BaseViewHolder {

    private CircleImageView avatar = getViewById(R.id.iv);
    private TextView nicknameText = getViewById(R.id.tv_name);
    private TextView stateText = getViewById(R.id.tv_state);
    private RatingBarView scoreBar = getViewById(R.id.score_bar);
    private TextView timeText = getViewById(R.id.tv_time);
    private TextView contentText = getViewById(R.id.tv_content);
    private RecyclerView imageList = getViewById(R.id.rv_img);
    private final TextView specText = getViewById(R.id.tv_spec);

    private final GridLayoutManager layoutManager;
    private final EvaluateImageAdapter imageAdapter;
    private Activity activity;
    private Drawable starDrawable;

    public EvaluateViewHolder(View itemView) {
        super(itemView);
        // Review photos are laid out three per row, and the grid and its adapter are created once
        // per holder rather than on each bind.
        layoutManager = new GridLayoutManager(context, 3);
        imageList.setLayoutManager(layoutManager);
        imageAdapter = new EvaluateImageAdapter(context);
        imageList.setAdapter(imageAdapter);
    }

    public void bind(GoodsEvaluateBean.ListBean bean) {
        // Only an empty avatar string selects the bundled placeholder; any other value is loaded
        // with the !160px suffix appended to the URL.
        if ("".equals(bean.getAvatar())) {
            avatar.setImageDrawable(context.getResources().getDrawable(R.mipmap.mine_photo));
        } else {
            ImageLoader.getInstance().displayImageByUrl(context, bean.getAvatar() + "!160px", avatar);
        }

        nicknameText.setText(bean.getNickname());
        int rank = bean.getRank();
        scoreBar.setStarCount(rank);
        // Ranks 1, 2 and 3 map to the three labels, and ranks 2 and 3 share one icon. Any other
        // rank leaves stateText and starDrawable as an earlier bind set them, and starDrawable is
        // null until a rank from 1 to 3 has been bound.
        switch (rank) {
            case 1:
                stateText.setText("差评");
                starDrawable = context.getResources().getDrawable(R.mipmap.icon_details_difference);
                break;
            case 2:
                stateText.setText("中评");
                starDrawable = context.getResources().getDrawable(R.mipmap.icon_details_praise);
                break;
            case 3:
                stateText.setText("好评");
                starDrawable = context.getResources().getDrawable(R.mipmap.icon_details_praise);
                break;
        }

        // The fill drawable is set before setStar, so the stars drawn for this rank use the icon
        // just chosen.
        scoreBar.setStarFillDrawable(starDrawable);
        scoreBar.setStar(rank, false);
        // Null and empty content both show the placeholder text.
        if (bean.getContent() == null || "".equals(bean.getContent())) {
            contentText.setText("此用户暂未填写评论!");
        } else {
            contentText.setText(bean.getContent());
        }
        timeText.setText(bean.getCreatedAt());
        specText.setText("已选:" + bean.getSpec());

        // Clearing first keeps images of a previously bound review from staying in the grid when
        // the holder is recycled.
        imageAdapter.clearItems();
        imageAdapter.addItems(bean.getImages());
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
