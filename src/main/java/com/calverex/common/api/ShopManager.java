/*
 * Singleton front for the scene designer's server calls, built like CommonManager. The private
 * constructor gets a ShopApi implementation from ServiceFactory, and getInstance creates the
 * manager on first use. Each public method turns its arguments into the matching Call and hands
 * it, with the callback, to the inherited enqueue. initData replaces the held instance with a new
 * one. The paged calls take a page number; searchLamps answers with a LampBean that pairs a
 * PageBean with its list.
 */
package com.calverex.common.api;

import com.calverex.common.base.BaseActivity2;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.IdBean;
import com.calverex.common.bean.LampBean;
import com.calverex.common.bean.LampCateBean;
import com.calverex.common.bean.ScenBean;
import com.calverex.common.bean.ScenCategoryBean;
import com.calverex.common.bean.StateBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.network.ServiceFactory;

import org.json.JSONArray;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Requests of the scene designer: scene and lamp catalogues, goods details, adding to the cart
 * and favourites.
 */
public class ShopManager extends BaseActivity2 {

    interface ShopApi {
        @POST("api/scene/category")
        Call<BaseBean<ScenCategoryBean>> loadCategories();

        /**
         * cateId and page go out unchanged as the cid and page form fields; nothing here checks
         * them.
         */
        @FormUrlEncoded
        @POST("api/scene/list")
        Call<BaseBean<ScenBean>> loadScenes(@Field("cid") String cateId, @Field("page") int page);

        /**
         * Unlike the other calls, this answer's result is a bare list rather than a bean that
         * wraps one.
         */
        @POST("api/lamp/category")
        Call<BaseBean<List<LampCateBean>>> loadLampCategories();

        /**
         * Retrofit leaves a null argument out of the form, while an empty string is sent as an
         * empty field.
         */
        @FormUrlEncoded
        @POST("api/lamp/search")
        Call<BaseBean<LampBean>> searchLamps(@Field("cid") String cateId, @Field("page") int page,
                                             @Field("kw") String keyWord);

        @FormUrlEncoded
        @POST("api/goods/index")
        Call<BaseBean<GoodsDetailsBean>> loadGoodsDetails(@Field("id") String id);

        /**
         * The array goes as one form field, as its JSON text.
         */
        @FormUrlEncoded
        @POST("api/cart/batch")
        Call<BaseBean<IdBean>> addToCart(@Field("batch") JSONArray batch);

        @FormUrlEncoded
        @POST("api/favorite/toggleGoods")
        Call<BaseBean<StateBean>> toggleFavorite(@Field("id") String id);
    }

    private static ShopManager instance;
    private ShopApi api;

    private ShopManager() {
        api = ServiceFactory.getInstance().create(ShopApi.class);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each build an instance.
     */
    public synchronized static ShopManager getInstance() {
        if (instance == null) {
            instance = new ShopManager();
        }
        return instance;
    }

    @Override
    protected void initData() {
        // Drops the singleton so that getInstance builds a new ShopManager with a new ShopApi; the
        // object this runs on keeps its own api.
        instance = null;
        getInstance();
    }

    public void loadCategories(ResultCallback<ScenCategoryBean> callback) {
        enqueue(api.loadCategories(), callback);
    }

    public void loadScenes(String cateId, int page, ResultCallback<ScenBean> callback) {
        enqueue(api.loadScenes(cateId, page), callback);
    }

    public void loadLampCategories(ResultCallback<List<LampCateBean>> callback) {
        enqueue(api.loadLampCategories(), callback);
    }

    /**
     * An empty keyWord lists the category; an empty cateId with a keyWord searches all lamps.
     */
    public void searchLamps(String cateId, int page, String keyWord, ResultCallback<LampBean> callback) {
        enqueue(api.searchLamps(cateId, page, keyWord), callback);
    }

    public void loadGoodsDetails(String id, ResultCallback<GoodsDetailsBean> callback) {
        enqueue(api.loadGoodsDetails(id), callback);
    }

    /**
     * The caller builds the batch; this method passes it through untouched.
     */
    public void addToCart(JSONArray batch, ResultCallback<IdBean> callback) {
        enqueue(api.addToCart(batch), callback);
    }

    public void toggleFavorite(String id, ResultCallback<StateBean> callback) {
        enqueue(api.toggleFavorite(id), callback);
    }
}
