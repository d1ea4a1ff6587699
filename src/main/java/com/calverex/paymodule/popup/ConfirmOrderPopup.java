/*
 * Bottom-anchored popup, 60% of screen height, that lists strings for a single choice and reports
 * that choice through SelectListener. setItems fills the inner adapter and picks the submit label.
 * Row clicks write the popup's selectedIndex, and the row holders read it when binding. The submit
 * click hands that index to the listener, or -1 when the label is "添加物流". setTitle, setItems and
 * showAtAnchor use the views and adapter created in initView, so initView must run before them.
 */
package com.calverex.paymodule.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.paymodule.R;

import java.util.List;

/**
 * @Description: 选择确定物流
 */


public class ConfirmOrderPopup extends BasePopupWindow implements View.OnClickListener {
    public TextView titleTv;
    public ImageView closeIv;
    public RecyclerView recyclerView;
    public TextView submitTv;

    private ConfirmAdapter adapter;
    /**
     * -1 means no row is chosen. Otherwise it is an index into the adapter's list, shared by the
     * popup and its row holders.
     */
    private int selectedIndex = -1;

    /**
     * When true, an empty list turns the submit button into the "添加物流" action instead of a plain
     * confirm.
     */
    private boolean emptyAddMode;
    private SelectListener listener;

    public ConfirmOrderPopup(Context context) {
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
    protected void initView(View contentView) {

        titleTv = (TextView) contentView.findViewById(R.id.title_tv);
        closeIv = (ImageView) contentView.findViewById(R.id.close_iv);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ConfirmAdapter(context);
        recyclerView.setAdapter(adapter);
        submitTv = (TextView) contentView.findViewById(R.id.submit_tv);
        closeIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the submit button reports to the listener. The close button and any other view fall
        // straight through to dismiss below.
        if (id != R.id.close_iv && id == R.id.submit_tv) {
            // The label set by setItems decides the action. The add label sends -1, while the
            // confirm label sends the chosen index only when a row has been picked.
            if ("添加物流".equals(submitTv.getText().toString())) {
                listener.onSelect(-1);
            } else if (selectedIndex != -1 && listener != null) {
                listener.onSelect(selectedIndex);
            }
        }
        // Runs for every click, so the popup closes whether or not a choice was reported.
        dismiss();
    }

    public void setTitle(String title) {
        this.titleTv.setText(title);
    }

    public void setItems(List<String> items) {
        // The selection is reset on every call. In the "add" branch the adapter is also updated, so
        // rows from an earlier list are cleared.
        selectedIndex = -1;
        // Example: an empty list with emptyAddMode on shows "添加物流". An empty list with it off, or
        // any non-empty list, shows "确定".
        if (items.size() == 0 && emptyAddMode) {
            submitTv.setText("添加物流");
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            submitTv.setText("确定");
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    /**
     * Dims the background first, then shows the popup at the bottom of the window that holds the
     * anchor.
     */
    public void showAtAnchor(View anchor) {
        dimBackground();
        // 弹窗在底部
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void setEmptyAddMode(boolean emptyAddMode) {
        this.emptyAddMode = emptyAddMode;
    }

    public boolean isPopupShowing() {
        return popupWindow == null || popupWindow.isShowing();
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Row adapter over the string list. Its row holders read and write the enclosing popup's
     * selectedIndex directly.
     */
    class ConfirmAdapter extends BaseRecyclerAdapter<String> {

        public ConfirmAdapter(Context context) {
            super(context);
        }

        /**
         * Data rows use view type 1, which onCreateViewHolder maps to the item layout. Type 0 and
         * any unknown type get the no-data layout.
         */
        protected int getDataItemViewType() {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            switch (viewType) {
                case 0:// 无数据
                    holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                    break;
                case 1:
                    View view = inflater.inflate(R.layout.car_confirm_pop_item_layout, parent, false);
                    holder = new ConfirmItemHolder(view);
                    break;
                default:
                    holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only data rows bind. The no-data holder shows its layout as inflated.
            if (holder instanceof ConfirmItemHolder) {
                ((ConfirmItemHolder) holder).onBind(position);
            }
        }

        public class ConfirmItemHolder extends BaseViewHolder {

            public TextView titleTv;
            public ImageView selectIv;
            public TextView priceTv;
            /**
             * The string bound last, used by the click handler to find the row's current position.
             */
            private String selectedItem;

            public ConfirmItemHolder(View itemView) {
                super(itemView);
                titleTv = (TextView) itemView.findViewById(R.id.title_tv);
                selectIv = (ImageView) itemView.findViewById(R.id.select_iv);
                priceTv = (TextView) itemView.findViewById(R.id.price_tv);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from indexOf on the bound string, so with duplicate
                        // strings every copy resolves to the first one's index.
                        int position = items.indexOf(selectedItem);
                        // Clicking the already-chosen row does nothing. Otherwise this row is
                        // marked at once and only the old row is rebound, which clears its mark.
                        if (selectedIndex != position) {
                            selectIv.setSelected(true);
                            int oldPosition = selectedIndex;
                            selectedIndex = position;
                            notifyItemChanged(oldPosition);
                        }
                    }
                });
            }

            @Override
            public void onBind(int position) {
                super.onBind(position);

                selectedItem = items.get(position);
                titleTv.setText(items.get(position));
                // The mark follows selectedIndex on every bind, so a recycled view does not keep a
                // stale selection.
                selectIv.setSelected(selectedIndex == position);
            }
        }
    }

    /**
     * Receives the chosen index, or -1 when the add action was pressed.
     */
    public interface SelectListener {
        void onSelect(int selectedIndex);
    }
}
