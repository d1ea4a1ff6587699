/*
 * Manages a parts list for one stock mode fixed at construction: loadParts fetches and keeps the
 * list, searchParts filters that kept list on a pool thread, and submitParts sends chosen parts to
 * the cart. The inStock flag goes to each repository call here, for loading parts, submitting
 * items and reading the cart total, so one presenter always works in a single mode. searchParts
 * reads the list stored by loadParts, so a load must have succeeded first.
 */
package com.calverex.goodsmodule.presenter;

import android.text.TextUtils;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.PartsListBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.LogUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.util.thread.ThreadPoolManager;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.data.bean.CarTotalBean;
import com.calverex.goodsmodule.data.bean.GoodsPartsBean;
import com.calverex.goodsmodule.data.bean.IdBean;
import com.calverex.goodsmodule.view.GoodsPartsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartsPresenter extends BasePresenter<GoodsPartsView> {

    private final boolean inStock ;
    /**
     * Returns the field itself, so callers share the list that searchParts reads; it is null until
     * a load succeeds.
     */
    public List<GoodsPartsBean.ListBean> getParts() {
        return parts;
    }

    private List<GoodsPartsBean.ListBean> parts;
    public PartsPresenter(GoodsPartsView view,boolean inStock) {
        super(view);
        this.inStock=inStock;
    }

    public void loadParts(String id) {
        view.onRequestStart();
        GoodsRepository.getInstance().getGoodsParts(inStock,id, new ResultCallback<GoodsPartsBean>() {
            @Override
            public void onSuccess(BaseBean<GoodsPartsBean> t) {
                // Replaced with a fresh list on each success, so a later load drops the earlier
                // parts.
                parts=new ArrayList<>();
                parts.addAll(t.getResult().getList());
                view.onSuccess(t);
            }
            @Override
            public void onFailure(String error, int code) {
                // Reports the fixed code 1 rather than the code received.
                view.onFailure(error, 1);
            }
        });
    }

    /**
     * Builds one JSON entry per part, such as {"id":5,"amount":2,"ignore":1}. In stock mode a part
     * is skipped only when both stockCount and stock are 0; in the other mode every part is sent.
     * If nothing remains, for example three parts all with zero stock in stock mode, or an empty
     * list, a toast is shown and no request goes out.
     */
    public void submitParts(List<PartsListBean> adds) {
        try {
            JSONArray array = new JSONArray();
            for (int i=0;i<adds.size();i++){
                PartsListBean item = adds.get(i);
                JSONObject o = new JSONObject();
                if (inStock){
                    if (item.getStockCount()==0&&item.getStock()==0)continue;
                    o.put("id",item.getId());
                    o.put("amount",item.getNumber());
                    o.put("ignore",1);
                    array.put(o);
                } else {
                    o.put("id",item.getId());
                    o.put("amount",item.getNumber());
                    o.put("ignore",1);
                    array.put(o);
                }
            }
            if (array.length() == 0){
                ToastUtils.showLong("所选商品无库存");
                return;
            }
            view.onBusy();
            LogUtils.logError(array.toString());
            GoodsRepository.getInstance().submitCartItems(inStock,array, new ResultCallback<IdBean>() {
                @Override
                public void onSuccess(BaseBean<IdBean> t) {
                    view.showCartId(t);
                }

                @Override
                public void onFailure(String error, int code) {
                    view.onFailure(error, code);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The total is read in this presenter's mode; failures are dropped and the view gets no
     * callback.
     */
    public void loadCartTotal() {
        GoodsRepository.getInstance().getCartTotal(inStock, new ResultCallback<CarTotalBean>() {
            @Override
            public void onSuccess(BaseBean<CarTotalBean> t) {
                view.showCarTotal(t);
            }

            @Override
            public void onFailure(String error, int code) {

            }
        });
    }

    /**
     * An empty or null keyword shows a toast and stops. Otherwise title matches are collected,
     * then spec matches, and duplicates are removed by id: if part 1 matches both and part 2
     * matches spec only, tmp holds 1, 2, 1 and the map keeps 1 and 2.
     */
    public void searchParts(final String keyword) {
        if (TextUtils.isEmpty(keyword)){
            ToastUtils.showLong("请输入搜索内容");
            return;
        }
        view.onBusy();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<GoodsPartsBean.ListBean> tmp=new ArrayList<GoodsPartsBean.ListBean>();
                for (GoodsPartsBean.ListBean item : parts) {
                    if (item.getTitle().contains(keyword)){
                        tmp.add(item);
                    }
                }
                for (GoodsPartsBean.ListBean item : parts) {
                    if (item.getSpec().contains(keyword)){
                        tmp.add(item);
                    }
                }
                Map<Integer,GoodsPartsBean.ListBean> map=new HashMap<>();
                for (GoodsPartsBean.ListBean partsBean : tmp) {
                    if (!map.containsKey(partsBean.getId())){
                        map.put(partsBean.getId(),partsBean);
                    }
                }
                // The result follows HashMap order, not the order of the loaded list.
                final ArrayList<GoodsPartsBean.ListBean> result = new ArrayList<>(map.values());
                // The view update is posted to App.mainHandler instead of running on the pool
                // thread.
                App.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showParts(result);
                    }
                });
            }
        });
    }
}
