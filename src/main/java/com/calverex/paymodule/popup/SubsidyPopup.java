/*
 * Bottom popup that asks whether to apply a subsidy to an order. setSubsidy builds the row texts
 * from the subsidy fee, rate and order price and stores the usable amount in subsidyText.
 * SubsidyAdapter shows those rows with one of them marked, and the submit button passes the marked
 * row index to the SubsidyListener. That index names a different row depending on whether the
 * subsidy row was added, so callers read it against the fee they passed in.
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
import com.calverex.common.bean.SettleBean;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.paymodule.R;

import java.util.ArrayList;
import java.util.List;

public class SubsidyPopup extends BasePopupWindow implements View.OnClickListener {

    public TextView titleView;
    public ImageView closeButton;
    public RecyclerView recyclerView;
    public TextView submitView;
    private SubsidyListener listener;
    private SubsidyAdapter adapter;
    /**
     * Marked row; starts at 0 so the first row is preselected, and setSubsidy leaves it unchanged.
     */
    private int selectedIndex = 0;
    /**
     * Usable subsidy amount shown in the first row; keeps its previous value, "0" at first, when
     * the fee is not above zero.
     */
    private String subsidyText = "0";
    public SubsidyPopup(Context context) {
        super(context);
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getPopupHeight() {
        // Takes 45% of App.screenHeight, e.g. 1920 gives 864.
        return (int) (App.screenHeight * 0.45);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_confirm_order_subsidy_layout;
    }

    @Override
    protected void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.title_tv);
        titleView.setText("补贴金");
        closeButton = (ImageView) view.findViewById(R.id.close_iv);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SubsidyAdapter(context);
        recyclerView.setAdapter(adapter);
        submitView = (TextView) view.findViewById(R.id.submit_tv);
        closeButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Close and submit both dismiss; only submit reports the index.
        if (view.getId() == R.id.submit_tv) {
            if (selectedIndex != -1 && listener != null) {
                listener.onConfirm(selectedIndex);
            }
        }
        dismiss();
    }

    /**
     * Builds one or two rows: a subsidy row only when the fee is above zero, then always the
     * no-subsidy row.
     */
    public void setSubsidy(SettleBean.SubsidyBean subsidy, String price){
        adapter.clearItems();

        List<String> temp = new ArrayList<>();
        String fee = subsidy.getFee();
        if (ArithmeticUtils.subtract4(fee, "0") > 0){
            // The rate is scaled by 0.01 to two places, and the amount is the smallest of price
            // times rate, the fee and the price; e.g. rate "10", price "50" and fee "3" give 0.1
            // and 5.0, which exceeds 3, so subsidyText is "3".
            double rate = ArithmeticUtils.multiply4(subsidy.getRate(), "0.01", 2);
            double subsidyFee = ArithmeticUtils.multiply4("" + price, "" + rate, 2);
            if (ArithmeticUtils.subtract3("" + subsidyFee, fee, 2) > 0) {
                subsidyText = subsidy.getFee();
            } else {
                subsidyText = ArithmeticUtils.formatMoney(subsidyFee);
            }
            // Caps the amount at the order price, e.g. rate "200", price "50" and fee "80" give
            // 100, cut to 80 by the fee and then to 50 here.
            if (ArithmeticUtils.subtract3(subsidyText, "" + price, 2) > 0){
                subsidyText = "" + price;
            }
            temp.add("本订单可使用补贴金：¥" + subsidyText);

        }
        temp.add("不使用补贴金");
        adapter.setItems(temp);
        adapter.notifyDataSetChanged();
    }

    public String getSubsidyText(){
        return subsidyText;
    }

    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    public void show(View v) {
        dimBackground();
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void setListener(SubsidyListener listener) {
        this.listener = listener;
    }

    public interface SubsidyListener {
        void onConfirm(int selectedIndex);
    }

    class SubsidyAdapter extends BaseRecyclerAdapter<String> {

        public SubsidyAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getEmptyCount() {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // 1: option row; 0 and anything else: empty placeholder
            switch (viewType) {
                case 1:
                    viewHolder = new SubsidyViewHolder(inflater.inflate(R.layout.car_confirm_pop_item_layout, parent, false));
                    break;
                case 0:
                default:
                    viewHolder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SubsidyViewHolder) {
                ((SubsidyViewHolder)holder).onBind(position);
            }
        }

        public class SubsidyViewHolder extends BaseViewHolder {
            private String name;
            public TextView titleView;
            public ImageView selectIconView;
            public TextView priceView;

            public SubsidyViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.title_tv);
                selectIconView = (ImageView) itemView.findViewById(R.id.select_iv);
                priceView = (TextView) itemView.findViewById(R.id.price_tv);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row index is looked up by its text; the two possible row texts
                        // differ, so each maps to its own index.
                        int index = items.indexOf(name);
                        if (selectedIndex != index) {
                            // The tapped row's icon is set directly, and only the previously
                            // marked row is rebound, which clears its icon.
                            selectIconView.setSelected(true);
                            int oldIndex = selectedIndex;
                            selectedIndex = index;
                            if (oldIndex != -1) {
                                notifyItemChanged(oldIndex);
                            }
                        }
                    }
                });
            }

            @Override
            public void onBind(int position) {
                super.onBind(position);
                // name is kept for the click handler's index lookup.
                name = items.get(position);
                titleView.setText(items.get(position));
                // Icon state follows selectedIndex, so rebinding the old row after a tap unmarks
                // it.
                selectIconView.setSelected(selectedIndex == position);
            }
        }
    }
}
