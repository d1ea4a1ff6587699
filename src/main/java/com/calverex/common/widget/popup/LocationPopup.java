/*
 * Popup listing LocationBean.ListBean entries in a RecyclerView, where the user picks one and
 * confirms it to an OnLocationSelectedListener. The selection is held in two places that must
 * agree: each bean's selected flag, which drives row highlighting on bind, and the popup's
 * selectedBean, which the sure button hands to the listener. selectLocation preselects a row by
 * matching province, city and district text, and row taps move the choice. setLocations must run
 * before selectLocation, because matching only scans the adapter's current items.
 */
package com.calverex.common.widget.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.R;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.LocationBean;

import java.util.List;

public class LocationPopup extends BasePopupWindow implements View.OnClickListener {

	private TextView titleView;
	private RecyclerView recyclerView;
	private LocationAdapter adapter;
	/**
	 * Stays null until a match or a tap happens; while it is null the sure button dismisses
	 * without notifying.
	 */
	private LocationBean.ListBean selectedBean;
	private TextView sureView;
	private TextView cancelView;
	private LinearLayout changeAddressLayout;
	private LinearLayout childLayout;
	private OnLocationSelectedListener listener;

	public LocationPopup(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.location_pop_layout;
	}

	@Override
	protected void initView(View view) {
		titleView = (TextView) view.findViewById(R.id.tv_share_title);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		adapter = new LocationAdapter(context);
		recyclerView.setAdapter(adapter);
		sureView = (TextView) view.findViewById(R.id.btn_myinfo_sure);
		sureView.setOnClickListener(this);
		cancelView = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
		cancelView.setOnClickListener(this);
		childLayout = (LinearLayout) view.findViewById(R.id.ly_myinfo_changeaddress_child);
		childLayout.setOnClickListener(this);
		changeAddressLayout = (LinearLayout) view.findViewById(R.id.ly_myinfo_changeaddress);
		changeAddressLayout.setOnClickListener(this);
	}

	public void showAt(View view) {
		if (popupWindow != null) {
			dimBackground();
			// Shown with no gravity at offset 0,0 after dimming the background; nothing happens if
			// the window was not built.
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	public void setLocations(List<LocationBean.ListBean> locations) {
		adapter.setItems(locations);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_myinfo_sure) {
			if (listener != null && selectedBean != null) {
				listener.onLocationSelected(selectedBean);
			}
			dismiss();
		} else if (id == R.id.btn_myinfo_cancel) {
			dismiss();
		} else if (id == R.id.ly_myinfo_changeaddress) {
			dismiss();
		}
	}

	public void setOnLocationSelectedListener(OnLocationSelectedListener listener) {
		this.listener = listener;
	}

	public void selectLocation(String province, String city, String area) {
		adapter.highlightLocation(province, city, area);
	}

	class LocationAdapter extends BaseRecyclerAdapter<LocationBean.ListBean> {

		public LocationAdapter(Context context) {
			super(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new LocationViewHolder(inflater.inflate(R.layout.location_item_layout, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((LocationViewHolder) holder).onBind(position);
		}

		public void highlightLocation(String province, String city, String area) {
			for (int i = 0; i < items.size(); i++) {
				LocationBean.ListBean bean = items.get(i);
				// Appending "" turns each getter's value into text, so values are compared by
				// their string form; a null, for example, becomes "null".
				if (province.equals(bean.getProvince() + "")
						&& city.equals(bean.getCity() + "")
						&& area.equals(bean.getDistrict() + "")) {
					bean.setSelected(true);
					// Every matching bean is flagged, but selectedBean ends up as the last match
					// in list order.
					selectedBean = bean;
				} else {
					bean.setSelected(false);
				}
			}
			notifyDataSetChanged();
		}

		class LocationViewHolder extends BaseViewHolder {
			private TextView textView;
			private LocationBean.ListBean bean;

			public LocationViewHolder(View view) {
				super(view);
				textView = (TextView) view.findViewById(R.id.tv);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int i = 0; i < items.size(); i++) {
							// Flags only the row at this holder's current adapter position and
							// clears all the others before the refresh redraws them.
							items.get(i).setSelected(getAdapterPosition() == i);
						}
						notifyDataSetChanged();
						// bean is the item from this holder's latest bind, so it matches the row
						// just flagged.
						LocationPopup.this.selectedBean = bean;
					}
				});
			}

			@Override
			public void onBind(int position) {
				bean = items.get(position);
				// The displayed text joins getPr, getCi and getDi with three spaces, while
				// matching uses the other getters.
				textView.setText(bean.getPr() + "   " + bean.getCi() + "   " + bean.getDi());
				textView.setSelected(bean.isSelected());
			}
		}
	}

	public interface OnLocationSelectedListener {
		void onLocationSelected(LocationBean.ListBean bean);
	}
}
