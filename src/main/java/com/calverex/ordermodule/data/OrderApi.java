package com.calverex.ordermodule.data;

import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.CommentBean;
import com.calverex.common.bean.IdBean;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.PreSellSettleBean;
import com.calverex.ordermodule.data.bean.AfterSaleDetailBean;
import com.calverex.ordermodule.data.bean.AfterSaleRecordBean;
import com.calverex.ordermodule.data.bean.AppendStockBean;
import com.calverex.ordermodule.data.bean.ApplyAfterSaleBean;
import com.calverex.ordermodule.data.bean.AuditOrderBean;
import com.calverex.ordermodule.data.bean.CommentSuccessBean;
import com.calverex.ordermodule.data.bean.EvaluateBean;
import com.calverex.ordermodule.data.bean.LogisticsInfoBean;
import com.calverex.ordermodule.data.bean.OrderDetailBean;
import com.calverex.ordermodule.data.bean.OrderDetailsBean;
import com.calverex.ordermodule.data.bean.OrderSendBean;
import com.calverex.ordermodule.data.bean.PaySuccessBean;
import com.calverex.ordermodule.data.bean.RefundReasonListBean;
import com.calverex.ordermodule.data.bean.SelectAfterSaleBean;
import com.calverex.ordermodule.data.bean.StoreOrderBean;
import com.calverex.ordermodule.data.bean.StoreOrderDetailBean;
import com.calverex.ordermodule.data.bean.TraditionOrderBean;

import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoint definitions for the order module. Every call is a POST, and every response is
 * wrapped in BaseBean.
 */
public interface OrderApi {

    /**
     *  获取评论列表
     */
    @FormUrlEncoded
    @POST("api/lists/recommend")
    Call<BaseBean<CommentBean>> getRecommendList(@Field("page") int page);

    /**
     *  取消订单
     * @param id 订单id
     */
    @FormUrlEncoded
    @POST("api/orders/cancel")
    Call<BaseBean<String>> cancelOrder(@Field("id") String id);

    /**
     *  获取店铺订单列表
     * @param tab 标签id
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("api/manage/list")
    Call<BaseBean<StoreOrderBean>> getStoreOrderList(@Field("tab") String tab, @Field("page") int page);

    /**
     * 商家售后
     * @param tab 标签id
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("api/tradition/saleList")
    Call<BaseBean<TraditionOrderBean>> getTraditionSaleList(@Field("tab") String tab,
                                                            @Field("page") int page,
                                                            @Field("startDate") String startDate,
                                                            @Field("endDate") String endDate,
                                                            @Field("sn") String sn);

    /**
     *  申请售后
     * @param id 订单中商品id
     * @param tradeId 订单id
     */
    @FormUrlEncoded
    @POST("api/service/add")
    Call<BaseBean<ApplyAfterSaleBean>> applyAfterSale(@Field("id") String id,
                                                      @Field("returnOrdersId") String tradeId);

    /**
     *  获取订单列表
     * @param kw 搜索关键字
     * @param tab 标签id
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("api/orders/list")
    Call<BaseBean<OrderListBean>> getOrderList(@Field("kw") String kw,
                                               @Field("tab") String tab, @Field("page") int page);

    /**
     * 填写售后物流信息
     * @param id 售后id
     * @param company 物流公司
     * @param number 物流单号
     */
    @FormUrlEncoded
    @POST("api/service/delivery")
    Call<BaseBean<String>> deliverAfterSale(@Field("id") String id,
                                            @Field("company") String company,
                                            @Field("number") String number);


    /**
     *  提交退款申请
     * @param id 订单id
     * @param causeId 原因id
     * @param contactName 联系人
     * @param contactPhone 联系电话
     */
    @FormUrlEncoded
    @POST("api/orders/refund")
    Call<BaseBean<String>> refundOrder(@Field("id") String id,
                                       @Field("returnCauseId") String causeId,
                                       @Field("contactName") String contactName,
                                       @Field("contactPhone") String contactPhone);

    /**
     * 申请售后
     * @param type 售后类型
     * @param cause_id 原因id
     * @param buy_explain 买家说明
     * @param evidence_img 凭证图片
     * @param amount 售后数量
     */
    @FormUrlEncoded
    @POST("api/service/addApply")
    Call<BaseBean<IdBean>> addAfterSaleApply(@Field("id") String id,
                                             @Field("type") String type,
                                             @Field("cause_id") String cause_id,
                                             @Field("buy_explain") String buy_explain,
                                             @Field("evidence_img") String evidence_img,
                                             @Field("amount") String amount,
                                             @Field("returnOrdersId") String tradeId);

    /**
     *  提交商品评价
     * @param tid 订单id
     * @param reviewData 评价数据
     */
    @FormUrlEncoded
    @POST("api/orders/review")
    Call<BaseBean<CommentSuccessBean>> submitReview(@Field("id") String tid,
                                                    @Field("reviewData") JSONArray reviewData);

    /**
     *  商家发货
     * @param id 订单id
     * @param batch 发货商品列表
     * @param companyType 物流公司类型
     * @param companyName 物流公司名称
     * @param companyContact 物流公司联系人
     * @param companyPhone 物流公司电话
     * @param companySn 物流公司sn号
     */
    @FormUrlEncoded
    @POST("api/tradition/saleShipping")
    Call<BaseBean<String>> shipTraditionSale(@Field("id") String id,
                                             @Field("batch") JSONArray batch,
                                             @Field("companyType") String companyType,
                                             @Field("companyName") String companyName,
                                             @Field("companyContact") String companyContact,
                                             @Field("companyPhone") String companyPhone,
                                             @Field("companySn") String companySn);

    /**
     *  批量将商品加入购物车
     * @param products 商品列表
     */
    @FormUrlEncoded
    @POST("api/cart/batch")
    Call<BaseBean<String>> batchAddToCart(@Field("batch") JSONArray products);

    /**
     * 获取支付数据
     * @param tradeId 订单id
     */
    @FormUrlEncoded
    @POST("api/payment/orders")
    Call<BaseBean<PayDataBean>> getPaymentOrder(@Field("tradeId") String tradeId);

    /**
     *  获取售后订单列表
     * @param kw 搜索关键字
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("api/service/applyList")
    Call<BaseBean<AfterSaleRecordBean>> getAfterSaleApplyList(@Field("kw") String kw,
                                                              @Field("page") int page);

    /**
     *  获取商家订单列表
     * @param tab 标签
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("api/tradition/ordersList")
    Call<BaseBean<TraditionOrderBean>> getTraditionOrdersList(@Field("tab") String tab,
                                                              @Field("page") int page,
                                                              @Field("startDate") String startDate,
                                                              @Field("endDate") String endDate,
                                                              @Field("sn") String sn);

    /**
     *  确认收货（商家订单）
     * @param id 订单id
     */
    @FormUrlEncoded
    @POST("api/tradition/ordersReceive")
    Call<BaseBean<String>> receiveTraditionOrders(@Field("id") String id, @Field("wid") String wid);

    /**
     *  店铺订单列表
     * @param tab 标签id
     * @param kw 搜索关键字
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("api/manage/list")
    Call<BaseBean<StoreOrderBean>> getManageOrderList(@Field("tab") String tab,
                                                      @Field("kw") String kw,
                                                      @Field("page") int page);

    /**
     *  商家订单发货（保存配置发货方式）
     * @param id 订单id
     * @param shipId 发货方式id
     * @param shipType 发货方式类型
     * @param addr 地址
     */
    @FormUrlEncoded
    @POST("api/manage/auditSave")
    Call<BaseBean<String>> saveAuditShipping(@Field("id") String id,
                                             @Field("shipid") String shipId,
                                             @Field("shiptype") String shipType,
                                             @Field("addr") String addr);

    /**
     *  确认收货
     * @param orderId 订单id
     */
    @FormUrlEncoded
    @POST("api/orders/receive")
    Call<BaseBean<String>> receiveOrder(@Field("id") String orderId);

    /**
     *  商家订单退款
     * @param orderId 订单id
     * @param causeId 原因id
     * @param contactName 联系人
     * @param contactPhone 联系电话
     */
    @FormUrlEncoded
    @POST("api/tradition/ordersRefund")
    Call<BaseBean<String>> refundTraditionOrder(@Field("id") String orderId,
                                                @Field("returnCauseId") String causeId,
                                                @Field("contactName") String contactName,
                                                @Field("contactPhone") String contactPhone);

    /**
     *  获取订单详情
     * @param id 订单id
     */
    @FormUrlEncoded
    @POST("api/orders/detail")
    Call<BaseBean<OrderDetailBean>> getOrderDetail(@Field("id") String id);

    /**
     *  获取售后结算列表
     * @param id 商品id
     */
    @FormUrlEncoded
    @POST("api/cart/preAfter")
    Call<BaseBean<PreSellSettleBean>> getPreAfterSettle(@Field("id") String id);

    /**
     *  获取支付成功页数据
     * @param tradeId 交易单号
     */
    @FormUrlEncoded
    @POST("api/payment/complete")
    Call<BaseBean<PaySuccessBean>> getPaySuccess(@Field("tradeId") String tradeId);

    /**
     *  获取审核订单数据
     * @param id 订单id
     */
    @FormUrlEncoded
    @POST("api/manage/auditDetail")
    Call<BaseBean<AuditOrderBean>> getAuditDetail(@Field("id") String id);

    /**
     *  获取物流信息
     * @param id 订单id
     */
    @FormUrlEncoded
    @POST("api/orders/waybill")
    Call<BaseBean<List<LogisticsInfoBean>>> getOrderWaybill(@Field("id") String id);

    /**
     *  获取店铺订单详情
     * @param id 订单id
     */
    @FormUrlEncoded
    @POST("api/manage/detail")
    Call<BaseBean<StoreOrderDetailBean>> getStoreOrderDetail(@Field("id") String id);

    /**
     *  获取评论
     * @param id 订单id
     */
    @FormUrlEncoded
    @POST("api/orders/addReview")
    Call<BaseBean<List<EvaluateBean>>> getEvaluateList(@Field("id") String id);

    /**
     *  获取可选的售后商品列表
     * @param id 订单id
     */
    @FormUrlEncoded
    @POST("api/service/applyGoodsList")
    Call<BaseBean<SelectAfterSaleBean>> getSelectAfterSaleGoods(@Field("id") String id);

    /**
     * 获取售后详情
     * @param id 售后id
     */
    @FormUrlEncoded
    @POST("api/service/detail")
    Call<BaseBean<AfterSaleDetailBean>> getAfterSaleDetail(@Field("id") String id);

    /**
     *  取消售后
     * @param id 售后id
     */
    @FormUrlEncoded
    @POST("api/service/cancel")
    Call<BaseBean<String>> cancelAfterSaleApply(@Field("id") String id);

    /**
     *  买家确认售后完成（确认收货）
     * @param id 售后id
     */
    @FormUrlEncoded
    @POST("api/service/receive")
    Call<BaseBean<String>> receiveAfterSale(@Field("id") String id);

    /**
     *  获取商家售后详情
     * @param id 商家售后id
     */
    @FormUrlEncoded
    @POST("api/tradition/saleDetail")
    Call<BaseBean<OrderDetailsBean>> getTraditionSaleDetail(@Field("id") String id);

    /**
     *  获取商家订单详情
     * @param id 订单id
     */
    @FormUrlEncoded
    @POST("api/tradition/ordersDetail")
    Call<BaseBean<OrderDetailsBean>> getTraditionOrdersDetail(@Field("id") String id);

    /**
     *  取消商家订单
     * @param id 订单id
     */
    @FormUrlEncoded
    @POST("api/tradition/ordersCancel")
    Call<BaseBean<String>> cancelTraditionOrders(@Field("id") String id);

    /**
     *  获取商家订单物流信息
     * @param id 订单id
     */
    @FormUrlEncoded
    @POST("api/tradition/waybill")
    Call<BaseBean<List<LogisticsInfoBean>>> getTraditionWaybill(@Field("id") String id);

    /**
     *  获取订单货单信息
     * @param tid 订单id
     */
    @FormUrlEncoded
    @POST("api/tradition/appendStock")
    Call<BaseBean<AppendStockBean>> getAppendStock(@Field("id") String tid);

    /**
     *  获取可发货的商品列表
     * @param tid 订单id
     */
    @FormUrlEncoded
    @POST("api/tradition/shippingItems")
    Call<BaseBean<OrderSendBean>> getShippingItems(@Field("id") String tid);

    /**
     *  获取退款原因列表
     */
    @POST("api/orders/cause")
    Call<BaseBean<RefundReasonListBean>> fetchRefundReasons();
}
