/*
 * Wraps the goods HTTP API behind one shared repository. Most methods build a Retrofit call from
 * the GoodsApi proxy, enqueue it, and report back through the caller's ResultCallback: any HTTP
 * response body goes to handleResponse, and transport or conversion failures go to onNetworkError,
 * except in getCartTotal. Some methods first choose an endpoint from a flag or code. The isVip
 * flag picks one of two cart or fitting endpoints, and numeric type codes pick a sale listing; an
 * unknown code is reported through onNetworkError and no request is sent. Callers reach the object
 * through getInstance, and initData swaps in a freshly built one.
 */
package com.calverex.goodsmodule.data;

import com.calverex.common.base.BaseActivity2;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.CategoryBean;
import com.calverex.common.bean.CouponBean;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.GoodsEvaluateBean;
import com.calverex.common.bean.GoodsFilterBean;
import com.calverex.common.bean.ParamsBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.bean.StateBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.network.ServiceFactory;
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
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class declares neither handleResponse nor onNetworkError, so every callback relies on the
 * versions it inherits from BaseActivity2, along with the initData hook it overrides.
 */
public class GoodsRepository extends BaseActivity2 {
    /**
     * Holds the one repository that getInstance hands out. It stays null until the first
     * getInstance call, and initData replaces it.
     */
    private static GoodsRepository instance;
    /**
     * Retrofit proxy for GoodsApi, created once per repository in the constructor. Every request
     * method builds its Call from it, so replacing the repository also replaces this proxy.
     */
    private GoodsApi api;

    /**
     * Private, so the only ways to get an instance are getInstance and initData.
     */
    private GoodsRepository() {
        api = ServiceFactory.getInstance().create(GoodsApi.class);
    }

    /**
     * Builds the repository lazily on the first call. Later calls return that same object until
     * initData clears the field.
     */
    public static GoodsRepository getInstance() {
        if (instance == null) {
            instance = new GoodsRepository();
        }
        return instance;
    }

    @Override

    protected void initData() {
        // Clearing the field first makes the next getInstance build a new repository, and with it
        // a new GoodsApi proxy from ServiceFactory. Without this line, getInstance would simply
        // return the existing object.
        instance = null;
        instance = getInstance();
    }

    /**
     * Every filter and sort value is passed to searchGoods unchanged, as a string. The method does
     * no validation or defaulting of its own, so empty or null values reach the API as given.
     */
    public void getGoodsList(String gsModes, String parameter, String keyword,
                             String categoryId, String sortWay, String ascAndDesc,
                             String upAndDown, String lowPrice, String highPrice,
                             ResultCallback<GoodsBean> resultCallback) {
        api.searchGoods(gsModes, parameter, keyword, categoryId, sortWay, ascAndDesc, upAndDown, lowPrice, highPrice)
                .enqueue(new Callback<BaseBean<GoodsBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsBean>> call, Response<BaseBean<GoodsBean>> t) {
                        // Retrofit calls onResponse for any HTTP status, and t.body() is null when
                        // the status is not successful. handleResponse can therefore receive null,
                        // and the status code is not passed on.
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsBean>> call, Throwable t) {
                        // Reached only when no HTTP response could be used, such as a connection
                        // error or a body that failed to convert. HTTP error codes take the
                        // onResponse path instead.
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Single-item lookup by id. The same enqueue pattern as getGoodsList routes the
     * GoodsDetailsBean body to handleResponse.
     */
    public void getGoodsDetails(String id, ResultCallback<GoodsDetailsBean> resultCallback) {
        api.getGoodsDetails(id)
                .enqueue(new Callback<BaseBean<GoodsDetailsBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsDetailsBean>> call, Response<BaseBean<GoodsDetailsBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsDetailsBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * isVip true sends the batch through addCartBatch, and false sends it through saveCartBatch.
     * The JSON array and the callback are the same either way.
     */
    public void submitCartItems(boolean isVip, JSONArray data, ResultCallback<IdBean> resultCallback) {
        Call<BaseBean<IdBean>> request;
        if (isVip) {
            request = api.addCartBatch(data);
        } else {
            request = api.saveCartBatch(data);
        }
        // A single callback serves both branches, because both endpoints return BaseBean<IdBean>.
        request.enqueue(new Callback<BaseBean<IdBean>>() {
            @Override
            public void onResponse(Call<BaseBean<IdBean>> call, Response<BaseBean<IdBean>> t) {
                handleResponse(t.body(), resultCallback);
            }

            @Override
            public void onFailure(Call<BaseBean<IdBean>> call, Throwable t) {
                onNetworkError(resultCallback);
            }
        });

    }

    /**
     * Takes no arguments. The server decides which goods to recommend, and the result uses the
     * same GoodsBean shape as the search results.
     */
    public void getRecommendGoods(ResultCallback<GoodsBean> resultCallback) {
        api.getRecommendGoods()
                .enqueue(new Callback<BaseBean<GoodsBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsBean>> call, Response<BaseBean<GoodsBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * The server flips the favourite state for this id. The new state comes back in the StateBean,
     * so the caller learns the result only from the callback.
     */
    public void toggleFavorite(String id, ResultCallback<StateBean> resultCallback) {
        api.toggleFavorite(id)
                .enqueue(new Callback<BaseBean<StateBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<StateBean>> call, Response<BaseBean<StateBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<StateBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Fetches the parameter data for one item by id and returns it as a ParamsBean.
     */
    public void getGoodsParams(String id, ResultCallback<ParamsBean> resultCallback) {
        api.getGoodsParams(id)
                .enqueue(new Callback<BaseBean<ParamsBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<ParamsBean>> call, Response<BaseBean<ParamsBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<ParamsBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * The page number travels as a string through getGoodsComments. Paging is handled by the
     * caller, which passes a new pageIndex for each page.
     */
    public void getGoodsEvaluate(String id, String pageIndex, ResultCallback<GoodsEvaluateBean> resultCallback) {
        api.getGoodsComments(id, pageIndex)
                .enqueue(new Callback<BaseBean<GoodsEvaluateBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsEvaluateBean>> call, Response<BaseBean<GoodsEvaluateBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsEvaluateBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * The callback is typed for a list, so handleResponse receives a BaseBean wrapping
     * List<CategoryBean>.
     */
    public void getCategoryAttributes(ResultCallback<List<CategoryBean>> resultCallback) {
        api.getCategoryAttributes()
                .enqueue(new Callback<BaseBean<List<CategoryBean>>>() {
                    @Override
                    public void onResponse(Call<BaseBean<List<CategoryBean>>> call, Response<BaseBean<List<CategoryBean>>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<List<CategoryBean>>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Loads the default home data through getHomeData. getGoodsHomeByTag returns the same
     * GoodsHomeBean type through a different endpoint.
     */
    public void getGoodsHome(ResultCallback<GoodsHomeBean> resultCallback) {
        api.getHomeData()
                .enqueue(new Callback<BaseBean<GoodsHomeBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsHomeBean>> call, Response<BaseBean<GoodsHomeBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsHomeBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * The id, goodsNum and goodsIds strings are passed to addToCart as separate arguments.
     * addSingleToCart and submitCartItems send a JSON array instead.
     */
    public void addToCart(String id, String goodsNum, String goodsIds, ResultCallback<IdBean> resultCallback) {
        api.addToCart(id, goodsNum, goodsIds)
                .enqueue(new Callback<BaseBean<IdBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<IdBean>> call, Response<BaseBean<IdBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<IdBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Calls the getRecommendComments endpoint, not getGoodsComments; getGoodsEvaluate uses the
     * latter for paged comments.
     */
    public void getGoodsComments(String id, ResultCallback<CommentBean> resultCallback) {
        api.getRecommendComments(id)
                .enqueue(new Callback<BaseBean<CommentBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<CommentBean>> call, Response<BaseBean<CommentBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<CommentBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Uses getSettlement. getSettleDetail below has the same signature and result type but calls
     * getPreSettlement.
     */
    public void getSettleInfo(String id, ResultCallback<SettleBean> resultCallback) {
        api.getSettlement(id)
                .enqueue(new Callback<BaseBean<SettleBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<SettleBean>> call, Response<BaseBean<SettleBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<SettleBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Uses getPreSettlement for the given id and returns a SettleBean, like getSettleInfo.
     */
    public void getSettleDetail(String id, ResultCallback<SettleBean> resultCallback) {
        api.getPreSettlement(id)
                .enqueue(new Callback<BaseBean<SettleBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<SettleBean>> call, Response<BaseBean<SettleBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<SettleBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * The type code picks the listing. For example, type 2 calls getPresellGoods, 3 calls
     * getReservationGoods and 4 calls getClearStockGoods, each with the same six filter and paging
     * arguments. Any other value, such as 1, leaves request null.
     */
    public void getGoodsByType(int type, String filter, String categoryId, String page, String pageSize
            , String campaignId, String shopId, ResultCallback<GoodsBean> resultCallback) {
        Call<BaseBean<GoodsBean>> request;
        switch (type) {
            case 2:
                request = api.getPresellGoods(filter, categoryId, page, pageSize, campaignId, shopId);
                break;
            case 3:
                request = api.getReservationGoods(filter, categoryId, page, pageSize, campaignId, shopId);
                break;
            case 4:
                request = api.getClearStockGoods(filter, categoryId, page, pageSize, campaignId, shopId);
                break;
            default:
                request = null;
                break;
        }
        // An unknown type is reported through onNetworkError synchronously, before this method
        // returns, and no HTTP request is made.
        if (request == null) {
            onNetworkError(resultCallback);
        } else
            request.enqueue(new Callback<BaseBean<GoodsBean>>() {
                @Override
                public void onResponse(Call<BaseBean<GoodsBean>> call, Response<BaseBean<GoodsBean>> t) {
                    handleResponse(t.body(), resultCallback);
                }

                @Override
                public void onFailure(Call<BaseBean<GoodsBean>> call, Throwable t) {
                    onNetworkError(resultCallback);
                }
            });

    }

    /**
     * Type 1 uses getFlashSaleInfo and type 2 uses getLongSaleInfo. With no default branch, any
     * other value keeps the null from the declaration and falls through to onNetworkError without
     * a request.
     */
    public void getFlashSaleTitle(int type, String id, ResultCallback<FlashSaleTitleBean> resultCallback) {
        Call<BaseBean<FlashSaleTitleBean>> request = null;
        switch (type) {
            case 1:
                request = api.getFlashSaleInfo(id);
                break;
            case 2:
                request = api.getLongSaleInfo(id);
                break;
        }
        if (request == null) {
            onNetworkError(resultCallback);
        } else {
            request.enqueue(new Callback<BaseBean<FlashSaleTitleBean>>() {
                @Override
                public void onResponse(Call<BaseBean<FlashSaleTitleBean>> call, Response<BaseBean<FlashSaleTitleBean>> t) {
                    handleResponse(t.body(), resultCallback);
                }

                @Override
                public void onFailure(Call<BaseBean<FlashSaleTitleBean>> call, Throwable t) {
                    onNetworkError(resultCallback);
                }
            });
        }
    }

    /**
     * Loads flash-sale goods through getFlashSaleGoods. It pairs with type
     * 1 of getFlashSaleTitle.
     */
    public void getFlashSaleGoods(String id, String page, ResultCallback<GoodsBean> resultCallback) {
        // The page arrives as a string and goes straight to the endpoint, so the caller tracks
        // paging.
        api.getFlashSaleGoods(id, page)
                .enqueue(new Callback<BaseBean<GoodsBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsBean>> call, Response<BaseBean<GoodsBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Same shape as getFlashSaleGoods, but the request goes to getLongSaleGoods with the same id
     * and page strings.
     */
    public void getLongSaleGoods(String id, String page, ResultCallback<GoodsBean> resultCallback) {
        api.getLongSaleGoods(id, page)
                .enqueue(new Callback<BaseBean<GoodsBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsBean>> call, Response<BaseBean<GoodsBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }


    /**
     * Loads the coupons for the given id into a CouponBean.
     */
    public void getCoupons(String id, ResultCallback<CouponBean> resultCallback) {
        api.getCoupons(id)
                .enqueue(new Callback<BaseBean<CouponBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<CouponBean>> call, Response<BaseBean<CouponBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<CouponBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Unlike most ids here, the coupon id is an int. The result is typed as a plain String inside
     * BaseBean, so handleResponse receives BaseBean<String>.
     */
    public void receiveCoupon(int id, ResultCallback<String> resultCallback) {
        api.receiveCoupon(id)
                .enqueue(new Callback<BaseBean<String>>() {
                    @Override
                    public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Calls getSpecialHome with the id and returns the same GoodsHomeBean type as getGoodsHome.
     */
    public void getGoodsHomeByTag(String id, ResultCallback<GoodsHomeBean> resultCallback) {
        api.getSpecialHome(id)
                .enqueue(new Callback<BaseBean<GoodsHomeBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsHomeBean>> call, Response<BaseBean<GoodsHomeBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsHomeBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }


    /**
     * Another int-keyed request. Messages for the id come back as one MessageBean.
     */
    public void getMessages(int id, ResultCallback<MessageBean> resultCallback) {
        api.getMessages(id)
                .enqueue(new Callback<BaseBean<MessageBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<MessageBean>> call, Response<BaseBean<MessageBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<MessageBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Takes no arguments and fetches the share data from getShareInfo.
     */
    public void getGoodsShare(ResultCallback<GoodsShareBean> resultCallback) {
        api.getShareInfo()
                .enqueue(new Callback<BaseBean<GoodsShareBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsShareBean>> call, Response<BaseBean<GoodsShareBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsShareBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * isVip true calls getCartTotal, and false calls getTraditionCartTotal. Both return
     * BaseBean<CarTotalBean>, so one callback handles either.
     */
    public void getCartTotal(boolean isVip, ResultCallback<CarTotalBean> resultCallback) {
        Call<BaseBean<CarTotalBean>> request;
        if (isVip) {
            request = api.getCartTotal();
        } else {
            request = api.getTraditionCartTotal();
        }
        request.enqueue(new Callback<BaseBean<CarTotalBean>>() {
            @Override
            public void onResponse(Call<BaseBean<CarTotalBean>> call, Response<BaseBean<CarTotalBean>> t) {
                // This is the only way the caller hears from this method, because the failure
                // branch below never calls back.
                handleResponse(t.body(), resultCallback);
            }

            @Override
            public void onFailure(Call<BaseBean<CarTotalBean>> call, Throwable t) {
                // failures are silently ignored here
            }
        });
    }

    /**
     * isVip true calls getGoodsFitting, and false calls getOrdersFitting, both keyed by the same
     * id.
     */
    public void getGoodsParts(boolean isVip, String id, ResultCallback<GoodsPartsBean> resultCallback) {
        Call<BaseBean<GoodsPartsBean>> request;
        if (isVip) {
            request = api.getGoodsFitting(id);
        } else {
            request = api.getOrdersFitting(id);
        }
        request.enqueue(new Callback<BaseBean<GoodsPartsBean>>() {
            @Override
            public void onResponse(Call<BaseBean<GoodsPartsBean>> call, Response<BaseBean<GoodsPartsBean>> t) {
                handleResponse(t.body(), resultCallback);
            }

            @Override
            public void onFailure(Call<BaseBean<GoodsPartsBean>> call, Throwable t) {
                // Unlike getCartTotal, a failure here is reported through onNetworkError.
                onNetworkError(resultCallback);
            }
        });
    }

    /**
     * The page is an int here, while the other paged calls take strings. All six values are passed
     * to searchGoodsList in order.
     */
    public void getGoodsByFilter(String id, int page, String categoryId, String categoryName,
                                 String sameLevelId, String dataSource, ResultCallback<GoodsBean> resultCallback) {
        api.searchGoodsList(id, page, categoryId, categoryName, sameLevelId, dataSource)
                .enqueue(new Callback<BaseBean<GoodsBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsBean>> call, Response<BaseBean<GoodsBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Calls getCategoryList. getGoodsFilterList below makes the same call with the same callback
     * type, so the two behave identically.
     */
    public void getGoodsFilter(ResultCallback<GoodsFilterBean> resultCallback) {
        api.getCategoryList()
                .enqueue(new Callback<BaseBean<GoodsFilterBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsFilterBean>> call, Response<BaseBean<GoodsFilterBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsFilterBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Wraps one item as a one-element batch. For example, id "17" and amount "2" become
     * [{"id":"17","amount":"2"}]. The batch is always sent through saveCartBatch, as
     * submitCartItems does when isVip is false.
     */
    public void addSingleToCart(String id, String amount, ResultCallback<IdBean> resultCallback) {
        JSONArray data = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("amount", amount);
            data.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent whether or not the JSON building above succeeded, so the callback
        // always receives either a response or a network error.
        api.saveCartBatch(data)
                .enqueue(new Callback<BaseBean<IdBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<IdBean>> call, Response<BaseBean<IdBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<IdBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Same endpoint and result as getGoodsFilter.
     */
    public void getGoodsFilterList(ResultCallback<GoodsFilterBean> resultCallback) {
        api.getCategoryList()
                .enqueue(new Callback<BaseBean<GoodsFilterBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsFilterBean>> call, Response<BaseBean<GoodsFilterBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsFilterBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * Differs from the two filter methods above only in calling getGeneralCategories; it returns
     * the same GoodsFilterBean type.
     */
    public void getGoodsFilterOptions(ResultCallback<GoodsFilterBean> resultCallback) {
        api.getGeneralCategories()
                .enqueue(new Callback<BaseBean<GoodsFilterBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GoodsFilterBean>> call, Response<BaseBean<GoodsFilterBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GoodsFilterBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }

    /**
     * The image string is passed to searchByImage as is. Any encoding is up to the caller, and the
     * matches come back in a PictureSearchBean.
     */
    public void searchByPicture(String image, ResultCallback<PictureSearchBean> resultCallback) {
        api.searchByImage(image)
                .enqueue(new Callback<BaseBean<PictureSearchBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<PictureSearchBean>> call, Response<BaseBean<PictureSearchBean>> t) {
                        handleResponse(t.body(), resultCallback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<PictureSearchBean>> call, Throwable t) {
                        onNetworkError(resultCallback);
                    }
                });
    }
}
