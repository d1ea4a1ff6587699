/*
 * Lists category goods as either a two-column grid or a list, set once through the constructor
 * flag. onCreateViewHolder maps view type 0 and unknown types to a no-data row, and type 1 to a
 * goods holder of the chosen style. In list mode a tap on the row opens the goods detail screen,
 * and the select icon toggles the bean's sel flag and reports it to the shared listener. Binding
 * dispatches by holder class, so no-data rows are left as inflated.
 */
package com.calverex.paymodule.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.RoundImageView;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.bean.PurchaseGoodsBean;
import com.calverex.paymodule.view.purchase.PurchaseDetailActivity;

/**
 * @description: 分类商品列表 <br>
 */
public class PurchaseGoodsAdapter extends BaseRecyclerAdapter<PurchaseGoodsBean.ListBean> {

	/**
	 * Picks the holder class for view type 1; both styles inflate the same layout.
	 */
	private boolean grid;

	public PurchaseGoodsAdapter(Context context, boolean grid) {
		super(context);
		this.grid = grid;
	}

	/**
	 * Paired with the view type 0 branch below, which inflates the no-data layout.
	 */
	@Override
	protected int getEmptyCount() {
		return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		RecyclerView.ViewHolder holder = null;
		if(viewType == 0) {
			// The parent passed here is the RecyclerView itself, which is why the cast holds.
			RecyclerView recyclerView = (RecyclerView) parent;
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if(layoutManager instanceof GridLayoutManager){
				// 空数据视图占满整行
				((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						return ((GridLayoutManager)layoutManager).getSpanCount();
					}
				});
			}
			holder = new SimpleViewHolder(inflater.inflate(R.layout.none_data_tv_layout, parent, false));
		} else if(viewType == 1) {
			if(grid) {
				holder = new GridGoodsHolder(inflater.inflate(R.layout.car_purchase_holder, parent, false));
			} else {
				holder = new GoodsHolder(inflater.inflate(R.layout.car_purchase_holder, parent, false));
			}
		} else {
			holder = new SimpleViewHolder(inflater.inflate(R.layout.none_data_tv_layout, parent, false));
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// GridGoodsHolder is tested first; SimpleViewHolder rows match neither branch and get no
		// binding.
		if(holder instanceof GridGoodsHolder){
			((GridGoodsHolder) holder).onBind(position);
		}else if(holder instanceof GoodsHolder){
			((GoodsHolder) holder).onBind(position);
		}
	}


	/**
	 * Grid cell that sizes its image from the screen width and sets margins by column.
	 */
	private class GridGoodsHolder extends BaseViewHolder {

		public View root;
		public RoundImageView image;
		public TextView titleText;
		public TextView specText;
		public TextView batchText;
		public TextView countText;
		public TextView priceText;
		public TextView turnoverText;

		public GridGoodsHolder(View view) {
			super(view);
			root = view;
			image = (RoundImageView) view.findViewById(R.id.iv);
			titleText = (TextView) view.findViewById(R.id.tv_title);
			specText = (TextView) view.findViewById(R.id.tv_spec);
			batchText = (TextView) view.findViewById(R.id.tv_batch);
			countText = (TextView) view.findViewById(R.id.tv_count);
			priceText = (TextView) view.findViewById(R.id.tv_price);
			turnoverText = (TextView) view.findViewById(R.id.tv_turnover);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
			// Image height is half of the screen width minus 35dp; e.g. a width of 1080 and 105
			// pixels for 35dp give 975 / 2 = 487 by integer division.
			int sw = App.screenWidth - ApkInstaller.dpToPx(context, 35);
			params.height = sw / 2;
			image.setLayoutParams(params);
		}

		@Override
		public void onBind(int position) {
			super.onBind(position);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) root.getLayoutParams();
			// Odd positions are the right column and get a 5dp gap on the left; even positions
			// reset it to 0 because the params belong to a recycled view.
			if(position % 2 != 0) {
				params.leftMargin = ApkInstaller.dpToPx(context, 5);
			} else {
				params.leftMargin = 0;
			}
			root.setLayoutParams(params);
		}
	}


	private class GoodsHolder extends BaseViewHolder {

		public RoundImageView image;
		private ImageView selectIcon;
		public TextView titleText;
		public TextView specText;
		public TextView batchText;
		public TextView countText;
		public TextView priceText;
		public TextView turnoverText;
		private TextView unitText;

		/**
		 * Set in onBind; the click handlers read it, so they act on the item last bound.
		 */
		private PurchaseGoodsBean.ListBean goods;

		
		public GoodsHolder(View view) {
			super(view);
			image = (RoundImageView) view.findViewById(R.id.iv);
			selectIcon = (ImageView) getViewById(R.id.iv_select);
			titleText = (TextView) view.findViewById(R.id.tv_title);
			specText = (TextView) view.findViewById(R.id.tv_spec);
			batchText = (TextView) view.findViewById(R.id.tv_batch);
			countText = (TextView) view.findViewById(R.id.tv_count);
			priceText = (TextView) view.findViewById(R.id.tv_price);
			turnoverText = (TextView) view.findViewById(R.id.tv_turnover);
			unitText = (TextView) getViewById(R.id.tv_unit);

			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
			selectIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Flips both the icon and the bean so the state survives recycling; the
					// reported index comes from indexOf, which finds the first equal item or -1.
					boolean isSel = selectIcon.isSelected();
					selectIcon.setSelected(!isSel);
					goods.setSel(!isSel);
					if(listener != null) {
						listener.onItemSelected(goods, items.indexOf(goods));
					}
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail screen for the bound goods id.
					PurchaseDetailActivity.launch(context, goods.getId());
				}
			});
		}

		@Override
		public void onBind(int position) {
			goods = items.get(position);
			// The "!360px" suffix is added to the image URL before loading.
			ImageLoader.getInstance().displayFit(goods.getImg() + "!360px", image);

			titleText.setText(goods.getTitle());
			specText.setText("规格：" + goods.getSpec());
			batchText.setText("型号：" + goods.getSn());
			countText.setText("库存：" + goods.getStock());
			priceText.setText(goods.getPrice());
			
			if(!TextUtils.isEmpty(goods.getUnit())) {
				String unitName = goods.getUnit();
				// Units longer than two characters are cut to two plus "..", e.g. "dozen" shows as
				// "/do..".
				if(unitName.length() > 2) {
					unitName = unitName.substring(0, 2) + "..";
				}
				unitText.setText("/" + unitName);
				unitText.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the unit's space so the price line does not shift between rows.
				unitText.setVisibility(View.INVISIBLE);
			}
			// Restores the icon from the bean, since a recycled icon may still show another item's
			// state.
			selectIcon.setSelected(goods.isSel());
		}
	}
	

}
