/*
 * Wraps each CartApi endpoint in an asynchronous method that enqueues the Retrofit call and
 * reports the outcome to a ResultCallback supplied by the caller. One lazily created, process-wide
 * instance owns the CartApi proxy built through ServiceFactory, and every method uses it. Each
 * method takes the same path: it builds the Call with its arguments unchanged and enqueues it. On
 * any HTTP response it passes response.body() to the inherited handleResponse; on a transport
 * failure it passes only the callback to the inherited onNetworkError. Nothing is cached in this
 * class, and callbacks arrive after the method has already returned.
 */
package com.calverex.paymodule.data;

import com.calverex.common.base.BaseActivity2;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.CommentBean;
import com.calverex.common.bean.PayDataBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.network.ServiceFactory;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constructor is private, so getInstance is the only way to obtain an instance. The superclass
 * chain supplies handleResponse, onNetworkError and the initData hook that this class calls or
 * overrides.
 */
public class PayModel extends BaseActivity2 {

    /**
     * Filled lazily by getInstance and cleared by initData; only getInstance reads and writes it
     * under the class lock.
     */
    private static PayModel instance;
    /**
     * Retrofit proxy fixed at construction and used by every request method here, so swapping the
     * service means replacing the whole instance.
     */
    private final CartApi api;

    /**
     * Builds the proxy eagerly, so ServiceFactory must already be able to create services before
     * the first getInstance call; anything create() throws surfaces through getInstance.
     */
    private PayModel() {
        api = ServiceFactory.getInstance().create(CartApi.class);
    }

    /**
     * synchronized so that two threads calling at once cannot both see null and build two models.
     * After the first call, every call returns the same object until initData clears the field.
     */
    public static synchronized PayModel getInstance() {
        if (instance == null) instance = new PayModel();
        return instance;
    }

    // Drops the current singleton and builds a fresh one
    @Override
    protected void initData() {
        // Clearing the field first forces the next getInstance to run the constructor, so the
        // replacement gets a new CartApi proxy. Callers that kept the old reference go on using
        // the old proxy.
        instance = null;
        getInstance();
    }

    // ── Cart ─────────────────────────────────────────────────────────

    public void fetchCart(final ResultCallback<CarBean> callback) {
        // enqueue returns at once and the anonymous Callback runs later on Retrofit's callback
        // executor. On Android that executor is the main thread unless the factory configures
        // another one.
        api.getCartList().enqueue(new Callback<BaseBean<CarBean>>() {
            @Override
            public void onResponse(Call<BaseBean<CarBean>> call, Response<BaseBean<CarBean>> response) {
                // Retrofit calls onResponse for every HTTP status. body() is null when the status
                // is not 2xx and for 204 or 205 replies, so handleResponse can receive a null
                // envelope. The HTTP code itself is not passed on.
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<CarBean>> call, Throwable t) {
                // Reached on I/O failure, on cancellation, or when the body could not be
                // converted. The Throwable is dropped, so the callback learns nothing about the
                // cause.
                onNetworkError(callback);
            }
        });
    }

    /**
     * Forwards id and amount unchanged; nothing here checks the range, so a zero or negative
     * amount reaches the server as given.
     */
    public void updateCartAmount(String id, int amount, final ResultCallback<String> callback) {
        api.updateCartAmount(id, amount).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * ids travels as one form field, so deleting several items needs the ids already joined by the
     * caller.
     */
    public void deleteCart(String ids, final ResultCallback<String> callback) {
        api.deleteCart(ids).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    // ── Settlement ───────────────────────────────────────────────────

    public void fetchCartSettlement(String ids, final ResultCallback<SettleBean> callback) {
        // Covers only the cart items named in ids; a null ids leaves the field out of the request.
        api.getCartSettlement(ids).enqueue(new Callback<BaseBean<SettleBean>>() {
            @Override
            public void onResponse(Call<BaseBean<SettleBean>> call, Response<BaseBean<SettleBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<SettleBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    // ── Order ─────────────────────────────────────────────────────────

    public void createOrder(StringBuilder ids, String addr, String postscript,
                            String shipid, String shipType, String codes, String subsidy,
                            String install, final ResultCallback<GenerateOrderBean> callback) {
        // Arguments are forwarded in the interface's order, with shipid before shipType. Because
        // both are Strings, swapping them would compile and send each value under the other field
        // name.
        api.createOrder(ids, addr, postscript, shipid, shipType, codes, subsidy, install)
                .enqueue(new Callback<BaseBean<GenerateOrderBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GenerateOrderBean>> call,
                                           Response<BaseBean<GenerateOrderBean>> response) {
                        handleResponse(response.body(), callback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GenerateOrderBean>> call, Throwable t) {
                        onNetworkError(callback);
                    }
                });
    }

    // ── Favorites ─────────────────────────────────────────────────────

    public void toggleFavorite(String id, final ResultCallback<String> callback) {
        api.toggleFavorite(id).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    // ── Recommend ─────────────────────────────────────────────────────

    public void fetchRecommendList(int page, final ResultCallback<CommentBean> callback) {
        // page is passed through unchanged, so the caller must keep all paging state.
        api.getRecommendList(page).enqueue(new Callback<BaseBean<CommentBean>>() {
            @Override
            public void onResponse(Call<BaseBean<CommentBean>> call, Response<BaseBean<CommentBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<CommentBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    // ── Payment ───────────────────────────────────────────────────────

    public void fetchPaymentOrders(String tradeId, final ResultCallback<PayDataBean> callback) {
        // tradeId is the same key that checkPayPassword and offlinePay take, so one trade id
        // drives all three calls.
        api.getPaymentOrders(tradeId).enqueue(new Callback<BaseBean<PayDataBean>>() {
            @Override
            public void onResponse(Call<BaseBean<PayDataBean>> call, Response<BaseBean<PayDataBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<PayDataBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * The password String goes straight into the form field; this class neither stores it nor
     * alters it.
     */
    public void checkPayPassword(String tradeId, String password,
                                 final ResultCallback<String> callback) {
        api.checkPayPassword(tradeId, password).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * Shares the GenerateOrderBean result type with createOrder, so one ResultCallback
     * implementation can serve both.
     */
    public void fetchPreOrder(String id, String postscript, String codes,
                              String subsidy, final ResultCallback<GenerateOrderBean> callback) {
        api.getPreOrder(id, postscript, codes, subsidy).enqueue(new Callback<BaseBean<GenerateOrderBean>>() {
            @Override
            public void onResponse(Call<BaseBean<GenerateOrderBean>> call,
                                   Response<BaseBean<GenerateOrderBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<GenerateOrderBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * Takes the same tradeId input as fetchPaymentOrders but yields a different OfflineBean
     * result.
     */
    public void offlinePay(String tradeId, final ResultCallback<OfflineBean> callback) {
        api.offlinePay(tradeId).enqueue(new Callback<BaseBean<OfflineBean>>() {
            @Override
            public void onResponse(Call<BaseBean<OfflineBean>> call, Response<BaseBean<OfflineBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<OfflineBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    // ── Purchase (traditional mall) ───────────────────────────────────

    public void fetchPurchaseGoods(String kw, String category, String by, String sort,
                                   String id, int page, final ResultCallback<PurchaseGoodsBean> cb) {
        // Parameters arrive as kw, category, by, sort, id, page and are forwarded in that order.
        // This differs from fetchWarehouseList, where page comes first.
        api.getPurchaseGoodsList(kw, category, by, sort, id, page)
                .enqueue(new Callback<BaseBean<PurchaseGoodsBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<PurchaseGoodsBean>> call,
                                           Response<BaseBean<PurchaseGoodsBean>> response) {
                        handleResponse(response.body(), cb);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<PurchaseGoodsBean>> call, Throwable t) {
                        onNetworkError(cb);
                    }
                });
    }

    /**
     * Takes no arguments, so the request is an empty POST.
     */
    public void fetchCategories(final ResultCallback<GoodsFilterBean> callback) {
        api.getCategoryList().enqueue(new Callback<BaseBean<GoodsFilterBean>>() {
            @Override
            public void onResponse(Call<BaseBean<GoodsFilterBean>> call,
                                   Response<BaseBean<GoodsFilterBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<GoodsFilterBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * The JSONArray type is written with its full package name because this file does not import
     * it; the array travels as the single batch field.
     */
    public void batchStoreCart(org.json.JSONArray batch, final ResultCallback<String> callback) {
        api.batchStoreCart(batch).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * Runs independently of fetchPurchaseCart; if both are enqueued together, their callbacks may
     * arrive in either order.
     */
    public void fetchCartTotal(final ResultCallback<TotalBean> callback) {
        api.getCartTotal().enqueue(new Callback<BaseBean<TotalBean>>() {
            @Override
            public void onResponse(Call<BaseBean<TotalBean>> call, Response<BaseBean<TotalBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<TotalBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * Returns the traditional cart as a PurchaseListBean, separate from fetchCart's CarBean,
     * through the same handleResponse path.
     */
    public void fetchPurchaseCart(final ResultCallback<PurchaseListBean> callback) {
        api.getPurchaseCartList().enqueue(new Callback<BaseBean<PurchaseListBean>>() {
            @Override
            public void onResponse(Call<BaseBean<PurchaseListBean>> call,
                                   Response<BaseBean<PurchaseListBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<PurchaseListBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * Deletes from the traditional cart rather than the one deleteCart targets, and uses the same
     * convention of passing all ids as one string.
     */
    public void deletePurchaseCart(String ids, final ResultCallback<String> callback) {
        api.deletePurchaseCart(ids).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * The PurchaseSettleBean result differs from the SettleBean that fetchCartSettlement returns,
     * so the two settlement flows cannot share a callback.
     */
    public void fetchPurchaseSettlement(String ids, final ResultCallback<PurchaseSettleBean> cb) {
        api.getPurchaseSettlement(ids).enqueue(new Callback<BaseBean<PurchaseSettleBean>>() {
            @Override
            public void onResponse(Call<BaseBean<PurchaseSettleBean>> call,
                                   Response<BaseBean<PurchaseSettleBean>> response) {
                handleResponse(response.body(), cb);
            }

            @Override
            public void onFailure(Call<BaseBean<PurchaseSettleBean>> call, Throwable t) {
                onNetworkError(cb);
            }
        });
    }

    /**
     * Takes shipType before shipid, the reverse of createOrder, and forwards them in that order to
     * match the interface.
     */
    public void createPurchaseOrder(String ids, String addr, String shipType, String shipid,
                                    String postscript, String subsidy, String install,
                                    final ResultCallback<GeneratePurchaseOrderBean> cb) {
        api.createPurchaseOrder(ids, addr, shipType, shipid, postscript, subsidy, install)
                .enqueue(new Callback<BaseBean<GeneratePurchaseOrderBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<GeneratePurchaseOrderBean>> call,
                                           Response<BaseBean<GeneratePurchaseOrderBean>> response) {
                        handleResponse(response.body(), cb);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<GeneratePurchaseOrderBean>> call, Throwable t) {
                        onNetworkError(cb);
                    }
                });
    }

    /**
     * page comes first here and is an int; any String filter that is null is left out of the form.
     */
    public void fetchWarehouseList(int page, String by, String sort, String category,
                                   String kw, String warning,
                                   final ResultCallback<WareHouseBean> callback) {
        api.getWarehouseList(page, by, sort, category, kw, warning)
                .enqueue(new Callback<BaseBean<WareHouseBean>>() {
                    @Override
                    public void onResponse(Call<BaseBean<WareHouseBean>> call,
                                           Response<BaseBean<WareHouseBean>> response) {
                        handleResponse(response.body(), callback);
                    }

                    @Override
                    public void onFailure(Call<BaseBean<WareHouseBean>> call, Throwable t) {
                        onNetworkError(callback);
                    }
                });
    }

    /**
     * Keeps no local copy of the value. To read back a saved value, start this only after
     * saveStockWarning's callback has run, since two enqueued calls may complete in either order.
     */
    public void fetchStockWarning(final ResultCallback<StockWaringBean> callback) {
        api.getStockWarning().enqueue(new Callback<BaseBean<StockWaringBean>>() {
            @Override
            public void onResponse(Call<BaseBean<StockWaringBean>> call,
                                   Response<BaseBean<StockWaringBean>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<StockWaringBean>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * Sends warning exactly as given; nothing on this side parses or range-checks it.
     */
    public void saveStockWarning(String warning, final ResultCallback<String> callback) {
        api.saveStockWarning(warning).enqueue(new Callback<BaseBean<String>>() {
            @Override
            public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                handleResponse(response.body(), callback);
            }

            @Override
            public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                onNetworkError(callback);
            }
        });
    }

    public void fetchPurchaseDetail(String id,
                                    final ResultCallback<PurchaseDetailBean> cb) {
        // Fetches one goods id per request, so showing several details takes one call per id, each
        // answered through its own callback.
        api.getPurchaseGoodsDetail(id).enqueue(new Callback<BaseBean<PurchaseDetailBean>>() {
            @Override
            public void onResponse(Call<BaseBean<PurchaseDetailBean>> call,
                                   Response<BaseBean<PurchaseDetailBean>> response) {
                handleResponse(response.body(), cb);
            }

            @Override
            public void onFailure(Call<BaseBean<PurchaseDetailBean>> call, Throwable t) {
                onNetworkError(cb);
            }
        });
    }
}
