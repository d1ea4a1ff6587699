/*
 * Shows a bottom popup with two coupon lists, claimable and already claimed, each drawn by its own
 * CouponAdapter. setCoupons stores the two source lists and calls init. init marks every claimed
 * coupon as selected and rebuilds each adapter's data as a title row followed by the coupons.
 * Tapping an unclaimed coupon records its id and passes it to the listener; applyCoupon then moves
 * the coupon with that recorded id from the claimable list to the claimed list and rebuilds both.
 * The selected flag marks a coupon as claimed, and it drives the button style, the tap action and
 * the empty-list text.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.CouponBean;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.goodsmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券页面弹层
 */
public class CouponPopup extends BasePopupWindow implements View.OnClickListener {

    public TextView closeButton;
    public RecyclerView receiveRecycler;
    private RecyclerView useRecycler;
    private CouponAdapter receiveAdapter,useAdapter;

    private List<CouponBean.ListBean> receiveList;
    private List<CouponBean.ListBean> usedList;
    /**
     * Id of the coupon tapped most recently for claiming. The row click handler sets it and
     * applyCoupon reads it.
     */
    private int selectedCouponId;
    /**
     * Source lists passed in by setCoupons. applyCoupon changes them in place, and init derives
     * the displayed lists from them.
     */
    private List<CouponBean.ListBean> receiveCoupons;
    private List<CouponBean.ListBean> useCoupons;

    private OnCouponClickListener listener;

    /**
     * Claim callback. If no listener is set, taps on coupon rows do nothing at all, including taps
     * on claimed coupons.
     */
    public interface OnCouponClickListener{
        void onClaimCoupon(int couponId);
    }
    /**
     * Serves both lists. Item 0 is always a title placeholder, and its selected flag tells the
     * empty-state row which list it belongs to.
     */
    class CouponAdapter extends BaseRecyclerAdapter<CouponBean.ListBean> {

        /**
         * View type for row 0. It differs from type 0, the empty state, and type 1, a coupon row.
         */
        private int viewTypeTitle = 0x10;

        public CouponAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // A list holding only its title still reports two rows, so that row 1 can show the
            // empty-state text.
            if (items==null||items.size()==1){//可领优惠券暂无数据
                return 2;
            }else {
                return items.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position==0){//title
                return viewTypeTitle;
            }else {
                // When items holds only the title, row 1 is the empty placeholder. For example,
                // [title] gives types [0x10, 0], while [title, a, b] gives [0x10, 1, 1].
                if (items.size()==1&&!TextUtils.isEmpty(items.get(0).getTitle())){//没有优惠券显示空界面
                    return 0;
                }else {
                    return 1;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType==viewTypeTitle){//title
                return new CouponTitleViewHolder(inflater.inflate(R.layout.goods_coupon_title_item_layout,parent,false));
            }else if (viewType==0){//无数据
                return new CouponEmptyViewHolder(inflater.inflate(R.layout.goods_coupon_none_layout,parent,false));
            }else {//正常数据
                return new CouponItemViewHolder(inflater.inflate(R.layout.goods_details_coupon_item_layout,parent,false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CouponTitleViewHolder){//title
                ((CouponTitleViewHolder)holder).onBind(position);
            }else if (holder instanceof CouponItemViewHolder){//正常数据
                ((CouponItemViewHolder)holder).onBind(position);
            }else {//无数据
                ((CouponEmptyViewHolder)holder).onBind(position);
            }

        }

        /**
         * 无优惠券显示
         */
        public class CouponEmptyViewHolder extends BaseViewHolder {

            private TextView textView;

            public CouponEmptyViewHolder(View itemView) {
                super(itemView);
                textView = (TextView)itemView;
            }

            @Override
            public void onBind(int position) {
                // Reads the title entry because no coupon exists. The claimed list's title is
                // flagged selected in init, so it shows the no-usable-coupons text, while the
                // claimable list shows the no-claimable-coupons text.
                CouponBean.ListBean item = items.get(0);
                textView.setText(item.isSelected()?"暂无可用优惠券":"暂无可领优惠券");
            }
        }

        /**
         * title
         */
        public class CouponTitleViewHolder extends BaseViewHolder{
            public TextView titleView;
            public CouponTitleViewHolder(View view) {
                super(view);
                titleView = (TextView)view;
            }

            @Override
            public void onBind(int position) {
                CouponBean.ListBean item = items.get(position);
                titleView.setText(item.getTitle());
            }
        }

        /**
         * 正常数据
         */
        public class CouponItemViewHolder extends BaseViewHolder implements View.OnClickListener{

            public TextView discountView;
            public TextView conditionView;
            public TextView nameView;
            public TextView timeView;
            public TextView buttonView;
            public View itemView;

            public CouponItemViewHolder(View view) {
                super(view);
                itemView=view;
                discountView = (TextView)itemView.findViewById(R.id.tv_discount);
                conditionView = (TextView)itemView.findViewById(R.id.tv_condition);
                nameView = (TextView)itemView.findViewById(R.id.tv_name);
                timeView = (TextView)itemView.findViewById(R.id.tv_time);

                buttonView = (TextView)itemView.findViewById(R.id.btn);
                buttonView.setOnClickListener(this);

            }

            @Override
            public void onBind(int position) {
                CouponBean.ListBean item = items.get(position);
                if (item.getType()==1){//代金卷
                    SpannableStringBuilder priceBuilder = new SpannableStringBuilder("¥"+item.getDiscount());
                    // Shrinks only the currency sign, the range 0 to 1, to 14sp.
                    priceBuilder.setSpan(new AbsoluteSizeSpan(14,true),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Enlarges the last three characters, e.g. "¥10.00" makes ".00" 16sp; a
                    // shorter discount string enlarges everything after the sign.
                    priceBuilder.setSpan(new AbsoluteSizeSpan(16,true),Math.max(1,priceBuilder.length()-3),priceBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    discountView.setText(priceBuilder);
                }else {//折扣,例: 8.8折
                    SpannableStringBuilder priceBuilder = new SpannableStringBuilder(item.getDiscount()+"折");
                    // Only the trailing unit character is set to 14sp. For example, in "8.8折" the
                    // "8.8" keeps the view's own size.
                    priceBuilder.setSpan(new AbsoluteSizeSpan(14,true),priceBuilder.length()-1,priceBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    discountView.setText(priceBuilder);
                }
                conditionView.setText("满"+item.getCondition()+"使用");
                nameView.setText(item.getName());
                timeView.setText(item.getIndateData());

                // Claimed status is checked before stock, so a claimed coupon with zero stock
                // still shows the use button.
                if (item.isSelected()){//是否可用
                    buttonView.setBackgroundResource(R.drawable.goods_red_storke_circle_bg);
                    buttonView.setText("立即使用");
                    buttonView.setTextColor(context.getResources().getColor(R.color.del));
                }else if (item.getStock()==0){//是否领取完
                    buttonView.setBackgroundResource(R.drawable.goods_red_storke_circle_bg);
                    buttonView.setText("抢光了");
                    buttonView.setTextColor(context.getResources().getColor(R.color.del));
                }else {
                    buttonView.setBackgroundResource(R.drawable.goods_red_circle_bg);
                    buttonView.setText("立即领取");
                    buttonView.setTextColor(context.getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onClick(View v) {
                // Ignores taps that arrive while the row has no adapter position, such as during a
                // data change.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                CouponBean.ListBean item = items.get(adapterPosition);
                if (CouponPopup.this.listener!=null){
                    if (item.isSelected()){//已领取,立即使用
                        // A claimed coupon opens the goods list for its id instead of being
                        // claimed again.
                        GoodsListActivity.start(context,item.getId());
                    }else {//未领取
                        // Stored before the callback so that applyCoupon can later find this
                        // coupon in receiveCoupons.
                        selectedCouponId = item.getId();
                        CouponPopup.this.listener.onClaimCoupon(selectedCouponId);
                    }
                }
            }
        }
    }


    public CouponPopup(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_coupon_pop_layout;
    }

    @Override
    protected int getPopupHeight() {
        // Fixed at 60% of screen height. For example, a screen height of 1920px gives 1152px.
        return (int) (0.6*App.screenHeight);
    }

    @Override
    protected void initView(View contentView) {
        closeButton = (TextView)contentView.findViewById(R.id.tv_close);
        closeButton.setOnClickListener(this);
        receiveRecycler = (RecyclerView)contentView.findViewById(R.id.receive_rv);
        receiveRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is disabled on both lists, so neither list dispatches nested scroll
        // events to a parent.
        receiveRecycler.setNestedScrollingEnabled(false);
        useRecycler = (RecyclerView)contentView.findViewById(R.id.use_rv);
        useRecycler.setLayoutManager(new LinearLayoutManager(context));
        useRecycler.setNestedScrollingEnabled(false);

        // Two independent adapter instances. init fills them, so setCoupons must only be called
        // after initView has run.
        receiveAdapter = new CouponAdapter(context);
        useAdapter = new CouponAdapter(context);
        receiveRecycler.setAdapter(receiveAdapter);
        useRecycler.setAdapter(useAdapter);

        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    public void show(View parent){
        if(popupWindow!=null){
            // Anchored at the bottom edge, then the background is dimmed.
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            dimBackground();
        }
    }

    /**
     * 设置点击监听者
     */
    public void setListener(OnCouponClickListener listener){
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, so any click here dismisses the popup.
        dismiss();
    }

    /**
     * 设置数据
     * @param bean
     */
    public void setCoupons(GoodsDetailsBean.CouponBean bean){
        //可领优惠券
        receiveCoupons = bean.getReceive();
        //已领取优惠券
        useCoupons = bean.getUse();
        // The returned lists are stored as they are and later changed in place by applyCoupon.
        init();
    }

    /**
     * 初始化可领与已领优惠券列表
     */
    public void init(){
        //可领优惠券
        receiveList = new ArrayList<>();
        //已领取优惠券
        usedList = new ArrayList<>();

        //可使用优惠券设置为红色按钮
        for (int i = 0; i < useCoupons.size(); i++) {
            // Every claimed coupon is flagged selected, so its row shows the use button and a tap
            // opens the goods list instead of claiming.
            CouponBean.ListBean item = useCoupons.get(i);
            item.setSelected(true);
        }


        // The title placeholder occupies row 0. Leaving it unselected marks this as the claimable
        // list.
        CouponBean.ListBean title = new CouponBean.ListBean();
        title.setTitle("可领优惠券");
        receiveList.add(title);
        receiveList.addAll(receiveCoupons);

        title = new CouponBean.ListBean();
        title.setTitle("已领优惠券");
        // The selected title tells the empty-state holder that this is the claimed list.
        title.setSelected(true);
        usedList.add(title);
        usedList.addAll(useCoupons);

        // Each adapter is cleared before being refilled, so repeated init calls replace the rows
        // instead of appending to them.
        useAdapter.clearItems();
        useAdapter.addItems(usedList);


        receiveAdapter.clearItems();
        receiveAdapter.addItems(receiveList);
    }

    // 将选中的优惠券从可领列表移至已领列表
    public void applyCoupon() {
        // Scans receiveCoupons for the recorded id. A match is flagged claimed, appended to
        // useCoupons and removed from receiveCoupons. With no match, both lists stay as they were
        // and init simply redraws them.
        for (int i = 0; i < receiveCoupons.size(); i++) {
            CouponBean.ListBean item = receiveCoupons.get(i);
            if (item.getId()==selectedCouponId){
                //标记已领取
                item.setSelected(true);
                //添加至已领
                useCoupons.add(item);
                //删除未领
                receiveCoupons.remove(i);
            }
        }
        // Redraws both lists from the updated source lists.
        init();
    }

    /**
     * 获取可领取优惠券
     */
    public List<CouponBean.ListBean> getReceiveCoupons(){
        // Returns the field itself, so the result reflects any claims applied so far.
        return receiveCoupons;
    }
}
