/*
 * Wraps the order service's endpoints as callback-style methods on one lazily created shared
 * object. Each public method builds a call from the api proxy made in the private constructor and
 * enqueues it without waiting. The response body then goes, with the caller's callback, to the
 * inherited handleResponse, and a failed call goes to the inherited onNetworkError. Some methods
 * take a boolean that only picks one of two endpoints with the same arguments. Callers get the
 * object through getInstance, and initData drops the shared object and builds a new one with its
 * own new proxy.
 */
package com.calverex.ordermodule.data;

import com.calverex.common.base.BaseActivity2;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.CommentBean;
import com.calverex.common.bean.IdBean;
import com.calverex.common.bean.OrderListBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.PreSellSettleBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.network.ServiceFactory;
import com.calverex.common.util.LogUtils;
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
import retrofit2.Response;
import retrofit2.Callback;

/**
 * <pre>
 *     desc   : 订单信息
 * </pre>
 */

public class OrderRepository extends BaseActivity2 {

    /**
     * Shared object. It is null until the first getInstance call and again just after initData
     * clears it.
     */
    private static OrderRepository instance;
    /**
     * Proxy through which every request method below is sent. It is set once per object in the
     * constructor, so each repository keeps the proxy it was built with.
     */
    private OrderApi api;

    /**
     * Private, so outside code gets objects only from getInstance. Building the proxy here means
     * each new repository, including the one initData creates, gets its own proxy from
     * ServiceFactory.
     */
    private OrderRepository() {
        api = ServiceFactory.getInstance().create(OrderApi.class);
    }

    /**
     * 获得实例
     */
    public static synchronized OrderRepository getInstance() {
        // The method is synchronized on the class, so two threads racing on first use share one
        // object instead of building two proxies.
        if (instance == null) {
            instance = new OrderRepository();
        }
        // Later calls return the same object until initData clears the field.
        return instance;
    }


    @Override
    protected void initData() {
        // Clearing the field first is what forces getInstance to build a new repository. Without
        // it, getInstance would return the existing one.
        instance=null;
        // The returned object is discarded. The call only stores the new repository in the static
        // field for later getInstance callers.
        getInstance();
    }

    /**
     * 多买 - 订单列表
     *
     * @param type         订单类型 0 全部
     *                     1 待付款
     *                     2 待发货
     *                     3 待收货
     *                     4 待评价
     *                     50 售后
     * @param isComplete   0 正常查询
     *                     1 已完结查询
     */
    public void getOrderList(String type,String isComplete,int page,ResultCallback<OrderListBean> callback) {
        // Sends type, isComplete and page unchanged. For example, type "2", isComplete "0" and
        // page 1 ask for page 1 of orders awaiting shipment under the normal query. The call is
        // enqueued, so this method returns at once and the result arrives later through the
        // callback.
        api.getOrderList(type,isComplete,page).enqueue(new Callback<BaseBean<OrderListBean>>() {
            @Override
            public void onResponse(Call<BaseBean<OrderListBean>> call, Response<BaseBean<OrderListBean>> response) {
                // Retrofit gives a null body for a non-2xx status, so handleResponse may receive
                // null here. It gets the callback too, so how the envelope is read is left to it.
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<OrderListBean>> call, Throwable t) {
                // Reached when the request could not be sent or its response could not be read or
                // converted. The Throwable is dropped and only the callback is passed on.
                onNetworkError(callback);
            }
        });
    }

    /**
     * 多买 - 订单列表 - 取消
     *
     * @param orderId 订单id
     */
    public void cancelOrder(String orderId,ResultCallback<String> callback) {
        // The id is forwarded as given. The String result type means success carries only the
        // envelope's text data, not an updated order.
        api.cancelOrder(orderId).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 多买 - 订单列表 - 支付
     *
     * @param orderId 订单id
     */
    public void getPayData(String orderId,ResultCallback<PayDataBean> callback) {
        // Uses the api's getPaymentOrder endpoint to fetch what is needed to pay an existing
        // order. The parsed PayDataBean reaches the callback through handleResponse.
        api.getPaymentOrder(orderId).enqueue(new Callback<BaseBean<PayDataBean>>() {
            @Override
            public void onResponse(Call<BaseBean<PayDataBean>> call, Response<BaseBean<PayDataBean>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<PayDataBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 多买 - 取消订单
     *
     * @param id                 订单详情id
     * @param isDirect           是否为直邮订单 false-不是，true-是直邮
     * @param causeId            退款原因id
     * @param contactName        联系人
     * @param contactPhone       联系电话
     */
    public void refundOrder(boolean isDirect, String id, String causeId, String contactName, String contactPhone,ResultCallback<String> callback) {
        (isDirect ? api.refundTraditionOrder(id, causeId, contactName, contactPhone) : api.refundOrder(id, causeId, contactName, contactPhone)).enqueue(new Callback<BaseBean<String>>() {
            // The flag only chooses the endpoint: true calls refundTraditionOrder and false calls
            // refundOrder. Both get the same four values in the same order.
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                // Both endpoint choices give the same Call type, so one callback object serves
                // either branch.
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 多买 - 退款原因列表(提交退款时)
     *
     */
    public void getRefundReasons(ResultCallback<RefundReasonListBean> callback) {
        // Takes no arguments. The ids in this list are the kind of value refundOrder sends as
        // causeId.
        api.fetchRefundReasons().enqueue(new Callback<BaseBean<RefundReasonListBean>>() {
            @Override
            public void onResponse(Call<BaseBean<RefundReasonListBean>> call, Response<BaseBean<RefundReasonListBean>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<RefundReasonListBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }


    /**
     * 多买 - 确认收货
     * @param orderId 订单id
     */
    public void confirmReceipt(String orderId,ResultCallback<String> callback) {
        // Confirms receipt for ordinary orders. Traditional orders use receiveTraditionOrder.
        api.receiveOrder(orderId).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 多买 - 订单详情
     */
    public void getOrderDetail(String orderId,ResultCallback<OrderDetailBean> callback) {
        // Fetches one ordinary order by id. Direct-mail and overseas orders go through
        // getOrderDetails, which returns OrderDetailsBean instead.
        api.getOrderDetail(orderId).enqueue(new Callback<BaseBean<OrderDetailBean>>() {
            @Override
            public void onResponse(Call<BaseBean<OrderDetailBean>> call, Response<BaseBean<OrderDetailBean>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<OrderDetailBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 多买 - 订单确认页
     */
    public void getPreSellSettle(String orderId,ResultCallback<PreSellSettleBean> callback) {
        // Sends the order id to the api's getPreAfterSettle endpoint and parses the result into
        // PreSellSettleBean for the confirmation page.
        api.getPreAfterSettle(orderId).enqueue(new Callback<BaseBean<PreSellSettleBean>>() {
            @Override
            public void onResponse(Call<BaseBean<PreSellSettleBean>> call, Response<BaseBean<PreSellSettleBean>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<PreSellSettleBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 多买 - 提交多个item
     */
    public void addToCartBatch(JSONArray items,ResultCallback<String> callback) {
        // The JSONArray is handed to batchAddToCart as given. Nothing here checks its size or
        // element shape, so an empty array is still sent.
        api.batchAddToCart(items).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                // A failure is reported once for the whole batch. No outcome per item is passed on
                // here.
                onNetworkError(callback);
            }
        });
    }

    /**
     * 获得推荐商品
     * @param id 商品id
     */
    public void getRecommendList(int id,ResultCallback<CommentBean> callback) {
        // The result is typed as CommentBean.
        api.getRecommendList(id).enqueue(new Callback<BaseBean<CommentBean>>() {
            @Override
            public void onResponse(Call<BaseBean<CommentBean>> call, Response<BaseBean<CommentBean>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<CommentBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 支付成功
     * @param orderId 订单id
     */
    public void getPaySuccess(String orderId,ResultCallback<PaySuccessBean> callback) {
        // Queries the payment result for orderId. The id is not checked here before it is sent.
        api.getPaySuccess(orderId).enqueue(new Callback<BaseBean<PaySuccessBean>>() {
            @Override
            public void onResponse(Call<BaseBean<PaySuccessBean>> call, Response<BaseBean<PaySuccessBean>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<PaySuccessBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 店铺订单
     * @param shopId 订单id
     */
    public void getStoreOrder(String shopId,int page,ResultCallback<StoreOrderBean> callback) {
        // shopId and page are forwarded in that order, so each call fetches a single page. Later
        // pages need further calls with a changed page value.
        api.getStoreOrderList(shopId,page).enqueue(new Callback<BaseBean<StoreOrderBean>>() {
            @Override
            public void onResponse(Call<BaseBean<StoreOrderBean>> call, Response<BaseBean<StoreOrderBean>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<StoreOrderBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 审核结果
     * @param orderId 订单id
     */
    public void getAuditOrder(String orderId,ResultCallback<AuditOrderBean> callback) {
        // Reads the audit result through getAuditDetail, and AuditOrderBean receives whatever the
        // envelope data holds.
        api.getAuditDetail(orderId).enqueue(new Callback<BaseBean<AuditOrderBean>>() {
            @Override
            public void onResponse(Call<BaseBean<AuditOrderBean>> call, Response<BaseBean<AuditOrderBean>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<AuditOrderBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 提交物流信息
     * @param paySn 支付号
     * @param shippingName 快递公司名称
     * @param shippingCode 运单号
     */
    public void submitLogisticsInfo(String paySn,String orderSn, String shippingName, String shippingCode,ResultCallback<String> callback) {
        // Four strings are forwarded by position to saveAuditShipping. Swapping paySn and orderSn
        // at a call site would send each into the other's field with no compile error.
        api.saveAuditShipping(paySn,orderSn, shippingName,shippingCode).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 获取物流信息
     * @param isDirect 是否是直邮
     * @param orderSn 订单号
     */
    public void getLogisticsInfo(boolean isDirect, String orderSn,
                                    ResultCallback<List<LogisticsInfoBean>> callback) {
        (isDirect ? api.getTraditionWaybill(orderSn)
                : api.getOrderWaybill(orderSn))
                .enqueue(new Callback<BaseBean<List<LogisticsInfoBean>>>() {
                      // The endpoint was picked before enqueue. true reads the waybill through
                      // getTraditionWaybill and false through getOrderWaybill, and both yield a
                      // list of LogisticsInfoBean.
                      @Override
                      public void onResponse(Call<BaseBean<List<LogisticsInfoBean>>> call, Response<BaseBean<List<LogisticsInfoBean>>> response) {
                          handleResponse(response.body(),callback);
                      }
                      @Override
                      public void onFailure(Call<BaseBean<List<LogisticsInfoBean>>> call, Throwable t) {
                          onNetworkError(callback);
                      }
                  }
                );
    }

    /**
     * 店铺订单详情
     * @param orderSn 订单号
     */
    public void getStoreOrderDetail(String orderSn,
                                    ResultCallback<StoreOrderDetailBean> callback) {
        // Looks up a store order by its order number, orderSn, through getStoreOrderDetail.
        api.getStoreOrderDetail(orderSn).enqueue(new Callback<BaseBean<StoreOrderDetailBean>>() {

            @Override
            public void onResponse(Call<BaseBean<StoreOrderDetailBean>> call, Response<BaseBean<StoreOrderDetailBean>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<StoreOrderDetailBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 码订单列表
     * @param payType  支付类型 1-微信，2-支付宝，3-白条
     * @param type 查询订单类型
     *             0-未审核
     *             1-已审核，老版本用来表示未付款
     *             2-待收货，老版本用来表示已完成
     *             3-已退款
     *             4-待收货
     *             5-考核（对接OA）
     * @param page  页数
     */
    public void getStoreOrderByCode(String payType, String type,int page ,
                                    ResultCallback<StoreOrderBean> callback) {
        // Forwards payType, type and page to getManageOrderList. For example, payType "1", type
        // "0" and page 2 ask for page 2 of unreviewed orders paid by WeChat, using the codes
        // listed above.
        api.getManageOrderList(payType, type,page).enqueue(new Callback<BaseBean<StoreOrderBean>>() {
                   @Override
                   public void onResponse(Call<BaseBean<StoreOrderBean>> call, Response<BaseBean<StoreOrderBean>> response) {
                       handleResponse(response.body(),callback);
                   }
                   @Override
                   public void onFailure(Call<BaseBean<StoreOrderBean>> call, Throwable t) {
                       onNetworkError(callback);
                   }
               }
        );
    }

    /**
     * 获取商品评价
     * @param orderId 不是订单id
     */
    public void getEvaluates(String orderId,ResultCallback<List<EvaluateBean>> callback) {
        // The id goes straight to getEvaluateList. Its doc says it is not an order id, so callers
        // must pass the identifier that endpoint expects.
        api.getEvaluateList(orderId).enqueue(new Callback<BaseBean<List<EvaluateBean>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<EvaluateBean>>> call, Response<BaseBean<List<EvaluateBean>>> response) {
                handleResponse(response.body(),callback);
            }
            @Override
            public void onFailure(Call<BaseBean<List<EvaluateBean>>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     *提交评价
     * @param orderId            订单ID
     * @param evaluateContentArr 可多条评价处理 例: (
     *                           {
     *                           "goods_id" : "商品ID",
     *                           "comment" : "评语",
     *                           "goods_rank" : "商品评分",
     *                           "service_rank" : "服务评分",
     *                           "quality_rank" : "物流评分",
     *                           "report_left" : true,
     *                           "report_right" : true,
     *                           "report_top" : true,
     *                           "anonymous" : 1,
     *                           "ticket" : "福利券",
     *                           "share_ticket" : 0/1,
     *                           "share_info" : "晒口碑文案",
     *                           "share_img" : "晒口碑图片",
     *                           "share_video" : "晒口碑视频",
     *                           "share_video_end" : "晒口碑视频最后一帧",
     *                           "share_video_width" : "晒口碑视频宽",
     *                           "share_video_height" : "晒口碑视频高",
     *                           "image_urls" : ["晒图"],
     *                           "location_url" : "位置网址",
     *                           "location_name" : "位置名称"
     *                           }
     *                           )
     */
    public void submitComment(String orderId,JSONArray evaluateContentArr,ResultCallback<CommentSuccessBean> callback) {
        // Both arguments are logged before the request. A null array makes toString throw
        // NullPointerException here, so no request is sent and the callback is never called.
        LogUtils.logError(orderId);
        LogUtils.logError(evaluateContentArr.toString());
        // The same JSONArray that was just logged is sent, with one element per reviewed item in
        // the shape shown in the javadoc.
        api.submitReview(orderId, evaluateContentArr).enqueue(new Callback<BaseBean<CommentSuccessBean>>() {
            @Override
            public void onResponse(Call<BaseBean<CommentSuccessBean>> call, Response<BaseBean<CommentSuccessBean>> response) {
                handleResponse(response.body(),callback);
            }
            @Override
            public void onFailure(Call<BaseBean<CommentSuccessBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }


    /**
     * 申请售后订单
     * @param orderId           订单ID
     * @param afterSaleGoodsArr 退货商品id
     */
    public void applyAfterSale(String orderId, String afterSaleGoodsArr, ResultCallback<ApplyAfterSaleBean> callback) {
        // Unlike submitComment, the goods list travels as a String, so the caller has to serialize
        // it first.
        api.applyAfterSale(orderId,afterSaleGoodsArr).enqueue(new Callback<BaseBean<ApplyAfterSaleBean>>() {
            @Override
            public void onResponse(Call<BaseBean<ApplyAfterSaleBean>> call, Response<BaseBean<ApplyAfterSaleBean>> response) {
                handleResponse(response.body(),callback);
            }
            @Override
            public void onFailure(Call<BaseBean<ApplyAfterSaleBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 提交售后
     * @param orderId           订单ID
     * @param dealType          1- 售后换货，2- 售后退货
     * @param afterReason       售后原因
     * @param remark            备注
     * @param afterSaleGoodsArr 售后商品数组
     * @param addImgArr         售后图片数组
     * @param afterPrice        售后金额
     */
    public void addAfterSaleApply(String orderId, String dealType, String afterReason, String remark, String afterSaleGoodsArr, String addImgArr, String afterPrice, ResultCallback<IdBean> callback) {
        // All seven values are strings forwarded in declaration order. dealType "1" asks for an
        // exchange and "2" for a return. afterPrice is sent as text and is not parsed here, and
        // success yields an IdBean.
        api.addAfterSaleApply(orderId,dealType,afterReason,remark,afterSaleGoodsArr,addImgArr,afterPrice).enqueue(new Callback<BaseBean<IdBean>>() {
            @Override
            public void onResponse(Call<BaseBean<IdBean>> call, Response<BaseBean<IdBean>> response) {
                handleResponse(response.body(),callback);
            }
            @Override
            public void onFailure(Call<BaseBean<IdBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 申请售后页面初始化(获得原因列表)
     * @param orderId           订单ID
     */
    public void getAfterSaleOptions(String orderId, ResultCallback<SelectAfterSaleBean> callback) {
        // Loads the after-sale form options for orderId through getSelectAfterSaleGoods.
        api.getSelectAfterSaleGoods(orderId).enqueue(new Callback<BaseBean<SelectAfterSaleBean>>() {
            @Override
            public void onResponse(Call<BaseBean<SelectAfterSaleBean>> call, Response<BaseBean<SelectAfterSaleBean>> response) {
                handleResponse(response.body(),callback);
            }
            @Override
            public void onFailure(Call<BaseBean<SelectAfterSaleBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 申请售后记录
     * @param orderId  订单ID
     * @param page     页数
     */
    public void getAfterSaleRecords(String orderId, int page,ResultCallback<AfterSaleRecordBean> callback) {
        // Fetches one page of orderId's after-sale applications. orderId and page go to
        // getAfterSaleApplyList in that order.
        api.getAfterSaleApplyList(orderId, page).enqueue(new Callback<BaseBean<AfterSaleRecordBean>>() {
           @Override
           public void onResponse(Call<BaseBean<AfterSaleRecordBean>> call, Response<BaseBean<AfterSaleRecordBean>> response) {
               handleResponse(response.body(),callback);
           }
           @Override
           public void onFailure(Call<BaseBean<AfterSaleRecordBean>> call, Throwable t) {
               onNetworkError(callback);
           }
        });
    }

    /**
     * 申请售后详情
     * @param id            申请售后id
     */
    public void getAfterSaleDetail(String id,ResultCallback<AfterSaleDetailBean> callback) {
        // Takes an after-sale application id rather than an order id, the same kind of id
        // cancelAfterSale and deliverAfterSale take.
        api.getAfterSaleDetail(id).enqueue(new Callback<BaseBean<AfterSaleDetailBean>>() {
            @Override
            public void onResponse(Call<BaseBean<AfterSaleDetailBean>> call, Response<BaseBean<AfterSaleDetailBean>> response) {
                handleResponse(response.body(),callback);
            }
            @Override
            public void onFailure(Call<BaseBean<AfterSaleDetailBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 撤销申请售后
     * @param id            申请售后id
     */
    public void cancelAfterSale(String id,ResultCallback<String> callback) {
        // Withdraws the application through cancelAfterSaleApply. Success carries only a string.
        api.cancelAfterSaleApply(id).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(),callback);
            }
            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 售后 - 填写物流信息
     * @param id            售后id
     * @param company       物流公司
     * @param number        物流单号
     */
    public void deliverAfterSale(String id, String company, String number,ResultCallback<String> callback) {
        // Forwards the after-sale id, the carrier name and the tracking number by position to
        // deliverAfterSale.
        api.deliverAfterSale(id,company,number).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(),callback);
            }
            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 售后 - 收货
     * @param id            订单id
     */
    public void receiveAfterSale(String id,ResultCallback<String> callback) {
        // Sends only the id to receiveAfterSale. Success carries only a string.
        api.receiveAfterSale(id).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(),callback);
            }
            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 直邮/海淘 - 订单列表
     * @param id            订单id
     * @param type           查询类型 0 全部
     *                                 1 已取消
     *                                 2 待付款
     *                                 3 待发货
     *                                 4 待收货
     *                                 5 已客服修改
     *                                 6 已完成
     *                                 7 退款中
     *                                 8 已退款
     * @param isComplete   是否只查询状态为已完结的0 不查1 查
     * @param orderType    订单类型 26直邮，25海淘
     */
    public void getTraditionOrder(boolean isTraditional, String id, int page, String type, String isComplete,
                                  String orderType , ResultCallback<TraditionOrderBean> callback) {
        (isTraditional ? api.getTraditionSaleList(id, page,type, isComplete, orderType)
                : api.getTraditionOrdersList(id, page, type, isComplete, orderType))
                .enqueue(new Callback<BaseBean<TraditionOrderBean>>() {
                      // isTraditional picked getTraditionSaleList when true and
                      // getTraditionOrdersList when false. Both receive id, page, type, isComplete
                      // and orderType in that order. For example, orderType "26", type "3" and
                      // isComplete "0" ask for direct-mail orders awaiting shipment, without
                      // limiting the query to completed orders.
                      @Override
                      public void onResponse(Call<BaseBean<TraditionOrderBean>> call, Response<BaseBean<TraditionOrderBean>> response) {
                          handleResponse(response.body(),callback);
                      }
                      @Override
                      public void onFailure(Call<BaseBean<TraditionOrderBean>> call, Throwable t) {
                          onNetworkError(callback);
                      }
                  }
                );
    }


    /**
     * 直邮/海淘 - 订单列表 - 详情
     * @param id   订单id
     */
    public void getOrderDetails(boolean isTraditional, String id, ResultCallback<OrderDetailsBean> callback) {
        (isTraditional ? api.getTraditionSaleDetail(id)
                : api.getTraditionOrdersDetail(id))
                .enqueue(new Callback<BaseBean<OrderDetailsBean>>() {
                      // Same two-way choice as the list: true uses getTraditionSaleDetail and
                      // false uses getTraditionOrdersDetail, each given only the id.
                      @Override
                      public void onResponse(Call<BaseBean<OrderDetailsBean>> call, Response<BaseBean<OrderDetailsBean>> response) {
                          handleResponse(response.body(),callback);
                      }

                      @Override
                      public void onFailure(Call<BaseBean<OrderDetailsBean>> call, Throwable t) {
                          onNetworkError(callback);
                      }
                  }
                );
    }


    /**
     * 直邮/海淘 - 订单列表 - 忽略，改为提醒卖家
     * @param id    业务流水号
     */
    public void remindSeller(String id,ResultCallback<String> callback) {
        // The request goes to the api's cancelTraditionOrders endpoint with the business serial
        // number. Success carries only a string.
        api.cancelTraditionOrders(id).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }


    /**
     * 直邮/海淘 - 订单列表 - 确认收货
     * @param id   业务流水号
     * @param mark 订单备注
     */
    public void receiveTraditionOrder(String id, String mark,ResultCallback<String> callback) {
        // The remark is sent along with the receipt.
        api.receiveTraditionOrders(id, mark).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 直邮/海淘 - 订单列表 - 补货
     * @param id 业务流水号
     */
    public void getAppendStock(String id,ResultCallback<AppendStockBean> callback) {
        // Fetches restock data for the serial number through getAppendStock.
        api.getAppendStock(id).enqueue(new Callback<BaseBean<AppendStockBean>>() {
            @Override
            public void onResponse(Call<BaseBean<AppendStockBean>> call, Response<BaseBean<AppendStockBean>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<AppendStockBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 直邮/海淘 - 订单发货
     * @param id   订单id
     */
    public void getOrderSend(String id,ResultCallback<OrderSendBean> callback) {
        // Loads the shipping items for the order through getShippingItems and parses them into
        // OrderSendBean.
        api.getShippingItems(id).enqueue(new Callback<BaseBean<OrderSendBean>>() {
            @Override
            public void onResponse(Call<BaseBean<OrderSendBean>> call, Response<BaseBean<OrderSendBean>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<OrderSendBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * 直邮/海淘 - 订单发货
     * @param code  物流编号
     * @param company 物流公司
     * @param isFull 是否全部发货
     * @param remark  备注
     * @param quickNO  快递单号
     * @param addPrice 加价
     */
    public void shipTraditionSale(String id, JSONArray code, String company, String isFull, String remark, String quickNO, String addPrice,ResultCallback<String> callback) {
        // Seven values go to shipTraditionSale by position. code is a JSONArray while isFull and
        // addPrice stay strings, so their format is set by the caller and not checked here.
        api.shipTraditionSale(id, code, company, isFull, remark, quickNO, addPrice).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(),callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

}
