/*
 * Declares the Retrofit endpoints of the goods module: product details, search and filtered lists,
 * categories, cart and settlement, coupons, home and special pages, favorites, fittings, messages,
 * sharing and image search. Each method returns a Call that posts to a path relative to the
 * Retrofit base URL. The reply is parsed as a BaseBean wrapping the named payload type. Methods
 * with parameters send them as form fields. Nothing goes over the network until the caller
 * executes or enqueues the Call, and each Call runs once.
 */
package com.calverex.goodsmodule.data;

import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.CategoryBean;
import com.calverex.common.bean.CouponBean;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.GoodsEvaluateBean;
import com.calverex.common.bean.GoodsFilterBean;
import com.calverex.common.bean.ParamsBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.bean.StateBean;
import com.calverex.goodsmodule.data.bean.CarTotalBean;
import com.calverex.goodsmodule.data.bean.CommentBean;
import com.calverex.goodsmodule.data.bean.FlashSaleTitleBean;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;
import com.calverex.goodsmodule.data.bean.GoodsPartsBean;
import com.calverex.goodsmodule.data.bean.GoodsShareBean;
import com.calverex.goodsmodule.data.bean.IdBean;
import com.calverex.goodsmodule.data.bean.MessageBean;
import com.calverex.goodsmodule.data.bean.PictureSearchBean;

import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GoodsApi {
    @FormUrlEncoded
    @POST("api/goods/index")
    Call<BaseBean<GoodsDetailsBean>> getGoodsDetails(@Field("id") String id);

    /**
     * The three values go out as the form fields id, amount and now, in that order of parameters.
     */
    @FormUrlEncoded
    @POST("api/cart/add")
    Call<BaseBean<IdBean>> addToCart(@Field("id") String id, @Field("amount") String amount,
                                            @Field("now") String now);

    /**
     * Unlike the api/lists search below, page is an int here, so Retrofit sends it as its decimal
     * text.
     */
    @FormUrlEncoded
    @POST("api/tradition/goodsList")
    Call<BaseBean<GoodsBean>> searchGoodsList(@Field("kw") String kw, @Field("page") int page, @Field("by") String by, @Field("sort") String sort, @Field("category") String category, @Field("attr") String attr);

    @POST("api/category/attributes")
    Call<BaseBean<List<CategoryBean>>> getCategoryAttributes();

    @POST("api/category/list")
    Call<BaseBean<GoodsFilterBean>> getCategoryList();

    @FormUrlEncoded
    @POST("api/goods/describe")
    Call<BaseBean<ParamsBean>> getGoodsParams(@Field("id") String goodsId);

    @FormUrlEncoded
    @POST("api/goods/comment")
    Call<BaseBean<GoodsEvaluateBean>> getGoodsComments(@Field("id") String goodsId, @Field("page") String page);

    @FormUrlEncoded
    @POST("api/lists/search")
    Call<BaseBean<GoodsBean>> searchGoods(@Field("kw") String keywords, @Field("by") String sort, @Field("sort") String orderBy, @Field("bid") String brandIds, @Field("cid") String categoryIds, @Field("attrs") String attrs, @Field("coupon") String couponIds, @Field("page") String page, @Field("tab") String tab);

    @POST("api/category/general")
    Call<BaseBean<GoodsFilterBean>> getGeneralCategories();

    @FormUrlEncoded
    @POST("api/lists/clearStock")
    Call<BaseBean<GoodsBean>> getClearStockGoods(@Field("by") String by, @Field("sort") String sort, @Field("bid") String brandIds, @Field("cid") String categoryIds, @Field("attrs") String attrs, @Field("page") String page);

    /**
     * The long-sale list takes a single id, while its info call below takes the field ids.
     */
    @FormUrlEncoded
    @POST("api/lists/longSale")
    Call<BaseBean<GoodsBean>> getLongSaleGoods(@Field("id") String id, @Field("page") String page);

    @FormUrlEncoded
    @POST("api/lists/lsInfo")
    Call<BaseBean<FlashSaleTitleBean>> getLongSaleInfo(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("api/lists/reservation")
    Call<BaseBean<GoodsBean>> getReservationGoods(@Field("by") String by, @Field("sort") String sort, @Field("bid") String brandIds, @Field("cid") String categoryIds, @Field("attrs") String attrs, @Field("page") String page);

    @FormUrlEncoded
    @POST("api/lists/presell")
    Call<BaseBean<GoodsBean>> getPresellGoods(@Field("by") String by, @Field("sort") String sort, @Field("bid") String brandIds, @Field("cid") String categoryIds, @Field("attrs") String attrs, @Field("page") String page);

    @FormUrlEncoded
    @POST("api/lists/flashSale")
    Call<BaseBean<GoodsBean>> getFlashSaleGoods(@Field("id") String id, @Field("page") String page);

    @FormUrlEncoded
    @POST("api/lists/fsInfo")
    Call<BaseBean<FlashSaleTitleBean>> getFlashSaleInfo(@Field("id") String id);

    @POST("api/cart/total")
    Call<BaseBean<CarTotalBean>> getCartTotal();

    @POST("api/tradition/cartTotal")
    Call<BaseBean<CarTotalBean>> getTraditionCartTotal();

    /**
     * The coupon id is an int here, sent as decimal text. The payload is a plain String.
     */
    @FormUrlEncoded
    @POST("api/coupon/receive")
    Call<BaseBean<String>> receiveCoupon(@Field("id") int id);

    @POST("api/lists/recommend")
    Call<BaseBean<GoodsBean>> getRecommendGoods();

    /**
     * Both settlement calls take the same ids field. They differ only in path: final settlement
     * versus pre-settlement.
     */
    @FormUrlEncoded
    @POST("api/cart/settlement")
    Call<BaseBean<SettleBean>> getSettlement(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("api/cart/preSettlement")
    Call<BaseBean<SettleBean>> getPreSettlement(@Field("ids") String ids);

    /**
     * Same path as getRecommendGoods, but this call sends a page field and parses the reply as
     * CommentBean instead of GoodsBean.
     */
    @FormUrlEncoded
    @POST("api/lists/recommend")
    Call<BaseBean<CommentBean>> getRecommendComments(@Field("page") String page);

    @FormUrlEncoded
    @POST("api/coupon/index")
    Call<BaseBean<CouponBean>> getCoupons(@Field("page") String page);

    @POST("api/share/site")
    Call<BaseBean<GoodsShareBean>> getShareInfo();

    @POST("api/index/main")
    Call<BaseBean<GoodsHomeBean>> getHomeData();

    @FormUrlEncoded
    @POST("api/index/special")
    Call<BaseBean<GoodsHomeBean>> getSpecialHome(@Field("id") String id);
    @FormUrlEncoded
    @POST("api/favorite/toggleGoods")
    Call<BaseBean<StateBean>> toggleFavorite(@Field("id") String id);
    @FormUrlEncoded
    @POST("api/orders/fitting")
    Call<BaseBean<GoodsPartsBean>> getGoodsFitting(@Field("id") String goodsId);

    @FormUrlEncoded
    @POST("api/tradition/ordersFitting")
    Call<BaseBean<GoodsPartsBean>> getOrdersFitting(@Field("id") String id);
    @FormUrlEncoded
    @POST("api/message/list")
    Call<BaseBean<MessageBean>> getMessages(@Field("page") int page);

    /**
     * Retrofit turns the JSONArray into a form value through its string converter, which by
     * default uses toString and so gives the array's JSON text.
     */
    @FormUrlEncoded
    @POST("api/cart/batch")
    Call<BaseBean<IdBean>> addCartBatch(@Field("batch") JSONArray jsonArray);

    @FormUrlEncoded
    @POST("api/tradition/cartStore")
    Call<BaseBean<IdBean>> saveCartBatch(@Field("batch") JSONArray jsonArray);

    /**
     * The image is sent as one string form field named image.
     */
    @FormUrlEncoded
    @POST("api/lists/imageSearch")
    Call<BaseBean<PictureSearchBean>> searchByImage(@Field("image") String image);
}
