/*
 * Full-width popup, 60% of App.screenHeight tall and shown against the bottom edge, that lists
 * string options in a RecyclerView and reports the chosen index to an OnConfirmListener. The inner
 * adapter and the popup share selectedIndex: tapping a row writes it, binding reads it to set each
 * row's selected icon, and the submit button reads it on click. setOptions resets the choice and
 * picks the submit label. When the list is empty and setShowAddButton(true) was called earlier,
 * the label becomes the add text and submit reports -1 instead of an index. Views exist only after
 * initView, so the setters must come after it.
 */
package com.calverex.common.widget.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.R;
import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;

import java.util.List;

public class CarConfirmPopup extends BasePopupWindow implements View.OnClickListener {
	public TextView titleView;
	public ImageView closeView;
	public RecyclerView recyclerView;
	public TextView submitView;

	private OptionAdapter optionAdapter;

	/**
	 * -1 means nothing is chosen; submit then reports nothing unless the add label is showing.
	 */
	private int selectedIndex = -1;
	private OnConfirmListener listener;
	private boolean showAddButton;

	public CarConfirmPopup(Context context) {
		super(context);
	}

	@Override
	protected int getPopupWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	protected int getPopupHeight() {
		return (int) (App.screenHeight * 0.6);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.car_confirm_order_pop_layout;
	}

	@Override
	protected void initView(View view) {
		titleView = (TextView) view.findViewById(R.id.title_tv);
		closeView = (ImageView) view.findViewById(R.id.close_iv);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		optionAdapter = new OptionAdapter(context);
		recyclerView.setAdapter(optionAdapter);
		submitView = (TextView) view.findViewById(R.id.submit_tv);
		closeView.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click, including the close icon, ends in dismiss(); only submit can notify the
		// listener.
		if (v.getId() == R.id.submit_tv) {
			String button = submitView.getText().toString();
            // The branch is picked from the visible text that setOptions wrote, so that literal
            // and this one must stay identical.
            if("添加物流".equals(button)){
				if (listener != null) {
					listener.onOptionConfirmed(-1);
				}
			} else if (selectedIndex != -1 && listener != null) {
				listener.onOptionConfirmed(selectedIndex);
			}
		}
		dismiss();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setOptions(List<String> options) {
		selectedIndex = -1;
		// setShowAddButton must be called before this for the add label to be chosen on an empty
		// list.
		if (options.size() == 0 && showAddButton) {
			submitView.setText("添加物流");
		} else {
			submitView.setText("确定");
			optionAdapter.setItems(options);
			optionAdapter.notifyDataSetChanged();
		}
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	protected void onViewCreated() {
		popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
	}

	public void showAt(View view) {
		dimBackground();
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	class OptionAdapter extends BaseRecyclerAdapter<String> {

		public OptionAdapter(Context context) {
			super(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.car_confirm_pop_item_layout, parent, false);
			return new OptionViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			if (viewHolder instanceof OptionViewHolder) {
				OptionViewHolder holder = (OptionViewHolder) viewHolder;
				holder.onBind(position);
			}
		}

		public class OptionViewHolder extends BaseViewHolder {
			public TextView titleView;
			public ImageView selectedIcon;
			public TextView priceView;
			/**
			 * Holds the string bound last, so the click handler can map this row back to its
			 * index.
			 */
			private String selectedOption;

			public OptionViewHolder(View view) {
				super(view);
				titleView = (TextView) view.findViewById(R.id.title_tv);
				selectedIcon = (ImageView) view.findViewById(R.id.select_iv);
				priceView = (TextView) view.findViewById(R.id.price_tv);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// indexOf returns the first equal string, so with options [A, B, A]
						// tapping the third row selects index 0.
						int temp = items.indexOf(selectedOption);
						if (selectedIndex != temp) {
							selectedIcon.setSelected(true);
							int lastSelected = selectedIndex;
							selectedIndex = temp;
							// A full refresh rebinds every row, which clears the old row's icon
							// and sets the new one from selectedIndex.
							notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void onBind(int position) {
				super.onBind(position);
				selectedOption = items.get(position);
				titleView.setText(items.get(position));
				selectedIcon.setSelected(selectedIndex == position);
			}
		}
	}

	public interface OnConfirmListener {
		void onOptionConfirmed(int index);
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		this.listener = listener;
	}

	public void setShowAddButton(boolean showAddButton) {
		this.showAddButton = showAddButton;
	}
}
