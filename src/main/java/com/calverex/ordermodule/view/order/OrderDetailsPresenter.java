/*
 * Loads one order's details and runs follow-up actions on that order (payment data, stock
 * replenishment, an info update and a remindSeller call), each through the OrderRepository
 * singleton, and reports every outcome to OrderDetailsView. Before the details reach the view,
 * buildDeliveryGroups rewrites the delivery list in place, so shipped parcels, unshipped goods and
 * received goods share one grouped list. Every action first puts the view into a busy state and
 * relies on its callback to end it.
 */
package com.calverex.ordermodule.view.order;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.AppendStockBean;
import com.calverex.ordermodule.data.bean.OrderDetailsBean;

import java.util.List;

public class OrderDetailsPresenter extends BasePresenter<OrderDetailsView> {
    /**
     * Only the first loadOrderDetails call on this instance uses the full-page onLoadStart; every
     * later reload uses onBusy.
     */
    private boolean isFirstLoad = true;
    /**
     * Fixed at construction and forwarded to getOrderDetails on every load.
     */
    private boolean isSale;

    public OrderDetailsPresenter(OrderDetailsView view, boolean isSale) {
        super(view);
        this.isSale=isSale;
    }

    public void loadOrderDetails(String orderId){
        if (isFirstLoad){
            view.onLoadStart();
            isFirstLoad = false;
        }else {
            view.onBusy();
        }
        OrderRepository.getInstance().getOrderDetails(isSale,orderId, new ResultCallback<OrderDetailsBean>() {
            @Override
            public void onSuccess(BaseBean<OrderDetailsBean> result) {
                // Groups must be built before view.onSuccess, because the view receives this same
                // mutated result object.
                buildDeliveryGroups(result);
                view.onSuccess(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                // The server code is replaced by 1 here, while the other actions pass their server
                // code through, so the view can tell a failed details load from a failed action.
                view.onFailure(msg, 1);
            }
        });
    }
    //处理包裹分组数据
    private void buildDeliveryGroups(BaseBean<OrderDetailsBean> result) {
        // Requires getDelivery, getUnShipped and getReceive to be non-null, and the delivery list
        // to accept inserts. Example with two parcels and both extra lists non-empty: the names
        // become 包裹1 and 包裹2, then 未发货 is inserted at index 0 and 已完成 is appended, giving 未发货,
        // 包裹1, 包裹2, 已完成.
        OrderDetailsBean.OrderItemBean orderItem = result.getResult().getOrderItem();
        //处理包裹分组
        List<OrderDetailsBean.DeliveryBean> delivery = orderItem.getDelivery();
        // Parcels are numbered before the synthetic groups are added, so the numbering starts at 1
        // and skips those groups.
        for (int i=0;i<delivery.size();i++){
            OrderDetailsBean.DeliveryBean deliveryBean = delivery.get(i);
            deliveryBean.setName("包裹"+(i+1));
        }
        List<OrderDetailsBean.ParcelGoodsBean> unGoodsBeans = orderItem.getUnShipped();
        if (unGoodsBeans.size() != 0){
            //未发货
            OrderDetailsBean.DeliveryBean deliveryBean1 = new OrderDetailsBean.DeliveryBean();
            deliveryBean1.setName("未发货");
            //手动设置id用于区分包裹
            deliveryBean1.setId("-1");
            deliveryBean1.setList(unGoodsBeans);
            // Inserting at index 0 puts unshipped goods ahead of every real parcel.
            delivery.add(0,deliveryBean1);
        }
        List<OrderDetailsBean.ParcelGoodsBean> receiveBeans = orderItem.getReceive();
        if (receiveBeans.size() != 0){
            //已完成
            OrderDetailsBean.DeliveryBean deliveryBean2 = new OrderDetailsBean.DeliveryBean();
            deliveryBean2.setName("已完成");
            //手动设置id用于区分包裹
            deliveryBean2.setId("-2");
            deliveryBean2.setList(receiveBeans);
            // Appended after the parcels, so received goods end up as the last group.
            delivery.add(deliveryBean2);
        }
    }

    /**
     * Sends the id through OrderRepository.remindSeller; success goes to onCancelResult, and
     * failure passes the server code to onFailure.
     */
    public void cancelOrder( String id){
        view.onBusy();
        OrderRepository.getInstance().remindSeller(id,new ResultCallback<String>(){

            @Override
            public void onSuccess(BaseBean<String> result) {
                view.onCancelResult(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onFailure(msg, code);
            }
        });
    }

    //支付订单
    public void payOrder(String orderId){
        view.onBusy();
        OrderRepository.getInstance().getPayData(orderId, new ResultCallback<PayDataBean>() {
            @Override
            public void onSuccess(BaseBean<PayDataBean> result) {
                view.onPayDataLoaded(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onFailure(msg, code);
            }
        });
    }

    //修改订单信息
    public void modifyOrderInfo(String orderId,String msg){
        view.onBusy();
        // The callback's own msg parameter shadows this method's msg, so onFailure reports the
        // server's message, not the text that was sent.
        OrderRepository.getInstance().receiveTraditionOrder(orderId, msg, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> result) {
                view.onInfoUpdated(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onFailure(msg, code);
            }
        });
    }

    //补货
    public void replenishStock(String id){
        view.onBusy();
        // Failures go to onStockError instead of onFailure, so the view handles replenishment
        // errors separately.
        OrderRepository.getInstance().getAppendStock(id, new ResultCallback<AppendStockBean>() {
            @Override
            public void onSuccess(BaseBean<AppendStockBean> result) {
                view.onStockAppended(result);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.onStockError(msg, code);
            }
        });
    }
}
