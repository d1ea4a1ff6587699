/*
 * Shows a row of SKU thumbnails, one per SkuBean, where one item is marked as selected and drawn
 * scaled up. Each bind loads a rounded image, picks a corner label from the item's ext status or
 * sale type, and animates the scale from its selected flag. selectSku moves the selection flag to
 * the chosen SKU id and redraws only rows that change, and getSelectedIndex finds it again. A tap
 * on an unselected thumbnail is passed to the shared item listener, which is expected to call
 * selectSku.
 */
package com.calverex.paymodule.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.bean.ExtBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.RotateTextView;
import com.calverex.paymodule.R;

/**
 * @description: 商品预览图广告栏<br>
 */
public class ProductImageAdapter extends BaseRecyclerAdapter<SkuBean> {

	public ProductImageAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.car_purchase_detail_pdb_item_layout, parent, false);
		return new ImageHolder(view);
	}

	/**
	 * Scales width and height together over 500 ms with a decelerating curve; a 1.0 to 1.0 call
	 * resets a recycled view that was left at 1.2.
	 */
	private void animateScale(final View view, float from, float to) {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", from, to);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", from, to);
		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.play(animatorX).with(animatorY);
		animatorSet.start();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ImageHolder imageHolder = (ImageHolder) holder;
		final SkuBean sku = items.get(position);
		// The "!160px" suffix is added to the image URL; RGB_565 uses 2 bytes per pixel instead of
		// 4, and the corner radius is 3dp converted to pixels.
		Picasso.get().load(sku.getImg() + "!160px").config(Bitmap.Config.RGB_565)
				.transform(new ImageLoader.RoundedTransformation(ApkInstaller.dpToPx(context, 3)))
				.into(imageHolder.image);
		// Label starts hidden and white on every bind because holders are recycled; only a
		// matching branch below makes it visible again.
		imageHolder.selectIcon.setSelected(sku.isSelected());
		imageHolder.labelText.setVisibility(View.GONE);
		imageHolder.labelText.setTextColor(context.getResources().getColor(R.color.white));

		ExtBean extBean = sku.getExtBean();
		// A status of "0" in the ext bean wins over every sale type label.
		if(extBean.getStatus() != null && extBean.getStatus().equals("0")){
			imageHolder.labelText.setBackgroundResource(R.mipmap.lab_yugao_copywriting);
			imageHolder.labelText.setVisibility(View.VISIBLE);
		} else{
			// Types "5" and "6" share one label; a type not listed leaves the label hidden from
			// the reset above.
			switch (sku.getSaleType()) {
				case "3":
					imageHolder.labelText.setBackgroundResource(R.mipmap.lab_yushou_copywriting);
					imageHolder.labelText.setVisibility(View.VISIBLE);
					break;

				case "4":
					imageHolder.labelText.setBackgroundResource(R.mipmap.lab_yuding_copywriting);
					imageHolder.labelText.setVisibility(View.VISIBLE);
					break;

				// Type "1" also clears text and background so nothing from a previous item shows
				// through.
				case "1":
					imageHolder.labelText.setText("");
					imageHolder.labelText.setBackgroundResource(0);
					imageHolder.labelText.setVisibility(View.GONE);
					break;

				case "5":
					imageHolder.labelText.setBackgroundResource(R.mipmap.lab_xianshi_copywriting);
					imageHolder.labelText.setVisibility(View.VISIBLE);
					break;

				case "6":
					imageHolder.labelText.setBackgroundResource(R.mipmap.lab_xianshi_copywriting);
					imageHolder.labelText.setVisibility(View.VISIBLE);
					break;

				case "2":
					imageHolder.labelText.setBackgroundResource(R.mipmap.lab_qinghuo_copywriting);
					imageHolder.labelText.setVisibility(View.VISIBLE);
					break;
			}
		}

		// The selected thumbnail never shows a label and replays the 1.0 to 1.2 scale on each
		// rebind.
		if(sku.isSelected()){
			imageHolder.labelText.setVisibility(View.GONE);
			animateScale(imageHolder.root, 1.0f, 1.2f);
		} else {
			animateScale(imageHolder.root, 1.0f, 1.0f);
		}
	}

	public SkuBean getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every item whose id equals the given id is set selected and redrawn; others are redrawn only
	 * if they were selected, so unchanged rows are left alone.
	 */
	public void selectSku(SkuBean selSku){
		for (int i=0; i<items.size(); i++){
			SkuBean sku = items.get(i);
			if(sku.getSkuId().equals(selSku.getSkuId())){
				sku.setSelected(true);
				notifyItemChanged(i);
			} else if(sku.isSelected()){
				sku.setSelected(false);
				notifyItemChanged(i);
			}
		}
	}

	/**
	 * Returns the first selected index, or 0 when none is selected or the list is empty; e.g.
	 * flags false, true, true give 1.
	 */
	public int getSelectedIndex(){
		int selectedIndex = 0;
		for (int i=0; i<items.size(); i++){
			SkuBean sku = items.get(i);
			if(sku.isSelected()){
				selectedIndex = i;
				break;
			}
		}
		return selectedIndex;
	}

	public class ImageHolder extends RecyclerView.ViewHolder {

		public View root;
		public ImageView image;
		public ImageView selectIcon;
		public RotateTextView labelText;
		
		public ImageHolder(View itemView) {
			super(itemView);
			root = itemView;
			image = (ImageView) itemView.findViewById(R.id.iv);
			selectIcon = (ImageView) itemView.findViewById(R.id.sel_iv);
			labelText = (RotateTextView) itemView.findViewById(R.id.label_tv);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = getAdapterPosition();
					// Tapping the thumbnail that is already selected does nothing.
					if(listener != null && !items.get(pos).isSelected()){
						listener.onItemClick(pos);
					}
				}
			});
		}
	}

}
