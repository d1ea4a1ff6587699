/*
 * Describes the cart, order, payment, favorite, recommendation, stock-warning and
 * traditional-purchase endpoints as Retrofit calls. Each is a POST to a path relative to the base
 * URL of whichever Retrofit instance builds the proxy. Methods marked @FormUrlEncoded send their
 * @Field arguments as a form body; the others send an empty POST with no parameters. Each method
 * returns an unexecuted Call wrapping a BaseBean envelope of the named payload type, which the
 * caller must enqueue or execute.
 */
package com.calverex.paymodule.data;

import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.CommentBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.paymodule.data.bean.CarBean;
import com.calverex.paymodule.data.bean.GenerateOrderBean;
import com.calverex.paymodule.data.bean.GeneratePurchaseOrderBean;
import com.calverex.paymodule.data.bean.GoodsFilterBean;
import com.calverex.paymodule.data.bean.OfflineBean;
import com.calverex.paymodule.data.bean.PurchaseDetailBean;
import com.calverex.paymodule.data.bean.PurchaseGoodsBean;
import com.calverex.paymodule.data.bean.PurchaseListBean;
import com.calverex.paymodule.data.bean.PurchaseSettleBean;
import com.calverex.paymodule.data.bean.StockWaringBean;
import com.calverex.paymodule.data.bean.TotalBean;
import com.calverex.paymodule.data.bean.WareHouseBean;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CartApi {
    @POST("api/cart/list")
    Call<BaseBean<CarBean>> getCartList();

    /**
     * amount goes out as the decimal text of the int, so 3 is sent as amount=3.
     */
    @FormUrlEncoded
    @POST("api/cart/store")
    Call<BaseBean<String>> updateCartAmount(@Field("id") String id, @Field("amount") int amount);

    @FormUrlEncoded
    @POST("api/tradition/warehouseList")
    Call<BaseBean<WareHouseBean>> getWarehouseList(@Field("page") int page, @Field("by") String by,
                                                   @Field("sort") String sort,
                                                   @Field("category") String category,
                                                   @Field("kw") String kw,
                                                   @Field("warning") String warning);

    @FormUrlEncoded
    @POST("api/user/saveWarning")
    Call<BaseBean<String>> saveStockWarning(@Field("warning") String warning);

    @POST("api/user/getWarning")
    Call<BaseBean<StockWaringBean>> getStockWarning();

    /**
     * ids is a single form field, so the caller must join several ids into one string in whatever
     * format the server accepts.
     */
    @FormUrlEncoded
    @POST("api/cart/delete")
    Call<BaseBean<String>> deleteCart(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("api/cart/settlement")
    Call<BaseBean<SettleBean>> getCartSettlement(@Field("ids") String ids);

    /**
     * ids is a StringBuilder that Retrofit's string conversion turns into form text, by default
     * through toString(), so the caller can build the list piece by piece. Here shipid comes
     * before shiptype, the reverse of createPurchaseOrder.
     */
    @FormUrlEncoded
    @POST("api/cart/addOrder")
    Call<BaseBean<GenerateOrderBean>> createOrder(@Field("ids") StringBuilder ids,
                                                  @Field("addr") String addr,
                                                  @Field("postscript") String postscript,
                                                  @Field("shipid") String shipid,
                                                  @Field("shiptype") String shipType,
                                                  @Field("codes") String codes,
                                                  @Field("subsidy") String subsidy,
                                                  @Field("install") String install);

    /**
     * Takes one id rather than an id list, yet returns the same GenerateOrderBean type as
     * createOrder.
     */
    @FormUrlEncoded
    @POST("api/cart/preAfterOrder")
    Call<BaseBean<GenerateOrderBean>> getPreOrder(@Field("id") String id,
                                                  @Field("postscript") String postscript,
                                                  @Field("codes") String codes,
                                                  @Field("subsidy") String subsidy);

    @FormUrlEncoded
    @POST("api/favorite/toggleGoods")
    Call<BaseBean<String>> toggleFavorite(@Field("id") String id);

    /**
     * page is sent as plain number text; the server decides which value denotes the first page.
     */
    @FormUrlEncoded
    @POST("api/lists/recommend")
    Call<BaseBean<CommentBean>> getRecommendList(@Field("page") int page);

    // 支付相关
    @FormUrlEncoded
    @POST("api/payment/orders")
    Call<BaseBean<PayDataBean>> getPaymentOrders(@Field("tradeId") String tradeId);

    // 线下支付
    @FormUrlEncoded
    @POST("api/payment/offlinePay")
    Call<BaseBean<OfflineBean>> offlinePay(@Field("tradeId") String tradeId);

    /**
     * Sends tradeId and password together as form fields, and the payload of the reply is a bare
     * String.
     */
    @FormUrlEncoded
    @POST("api/payment/password")
    Call<BaseBean<String>> checkPayPassword(@Field("tradeId") String tradeId,
                                            @Field("password") String password);

    // 传统购物车相关接口
    @FormUrlEncoded
    @POST("api/tradition/goodsList")
    Call<BaseBean<PurchaseGoodsBean>> getPurchaseGoodsList(
            @Field("kw") String kw,
            @Field("category") String category,
            @Field("by") String by,
            @Field("sort") String sort,
            @Field("id") String id,
            @Field("page") int page
    );

    // 获取分类列表
    @POST("api/category/list")
    Call<BaseBean<GoodsFilterBean>> getCategoryList();

    // 传统购物车列表
    @POST("api/tradition/cartList")
    Call<BaseBean<PurchaseListBean>> getPurchaseCartList();

    // 删除购物车商品
    @FormUrlEncoded
    @POST("api/tradition/cartDelete")
    Call<BaseBean<String>> deletePurchaseCart(@Field("ids") String ids);

    // 购物车结算
    @FormUrlEncoded
    @POST("api/tradition/cartSettlement")
    Call<BaseBean<PurchaseSettleBean>> getPurchaseSettlement(@Field("ids") String ids);

    /**
     * The JSONArray is written into the single batch field as its JSON text through Retrofit's
     * string conversion, by default toString(), so every entry goes out in one request.
     */
    @FormUrlEncoded
    @POST("api/tradition/cartStore")
    Call<BaseBean<String>> batchStoreCart(@Field("batch") JSONArray batch);

    // 购物车汇总
    @POST("api/tradition/cartTotal")
    Call<BaseBean<TotalBean>> getCartTotal();

    // 获取商品详情
    @FormUrlEncoded
    @POST("api/tradition/goodsDetail")
    Call<BaseBean<PurchaseDetailBean>> getPurchaseGoodsDetail(@Field("id") String id);

    // 生成购物车订单
    @FormUrlEncoded
    @POST("api/tradition/cartOrders")
    Call<BaseBean<GeneratePurchaseOrderBean>> createPurchaseOrder(@Field("ids") String ids,
                                                                  @Field("addr") String addr,
                                                                  @Field("shiptype") String shiptype,
                                                                  @Field("shipid") String shipid,
                                                                  @Field("postscript") String postscript,
                                                                  @Field("subsidy") String subsidy,
                                                                  @Field("install") String install);
}
