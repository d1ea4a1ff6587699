/*
 * Drives a goods detail screen for the id in goodsId: it requests data from the GoodsRepository
 * singleton and hands each result or failure to the GoodsDetailsView. The detail response carries
 * a skus JSON string that is split here into a SKU list and a spec list before the view sees it,
 * and the params body is wrapped into a full HTML page. Ordering goes through the cart first:
 * submitOrder adds the item, then uses the returned id to fetch settlement data. Most calls that
 * change state or reload show onBusy while the request runs.
 */
package com.calverex.goodsmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.ExtBean;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.GoodsEvaluateBean;
import com.calverex.common.bean.ParamsBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.SpecBean;
import com.calverex.common.bean.StateBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.data.bean.CarTotalBean;
import com.calverex.goodsmodule.data.bean.GoodsBean;
import com.calverex.goodsmodule.data.bean.IdBean;
import com.calverex.goodsmodule.view.GoodsDetailsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailPresenter extends BasePresenter<GoodsDetailsView> {

    /**
     * Id sent by loadDetails, loadParams, toggleFavorite and loadEvaluations; set by the
     * constructor and replaced by reload.
     */
    private String goodsId;
    /**
     * Only the first detail load shows the full start state. Later loads use onBusy instead.
     */
    private boolean firstLoad=true;

    public GoodsDetailPresenter(GoodsDetailsView view, String id) {
        super(view);
        this.goodsId=id;
    }
    /**
     * Swaps in a new id and reissues the detail and params requests; loadRecommendGoods and
     * loadEvaluations are not rerun here.
     */
    public void reload(String id){
        goodsId=id;
        loadDetails();
        loadParams();
    }

    public void loadDetails() {
        if (firstLoad){
            view.onRequestStart();
            firstLoad=false;
        } else{
            view.onBusy();
        }
        GoodsRepository.getInstance().getGoodsDetails(goodsId, new ResultCallback<GoodsDetailsBean>() {
            @Override
            public void onSuccess(BaseBean<GoodsDetailsBean> t) {
                // The same skus string feeds both parsers, which read different keys: "map" for
                // the SKUs and "spec" for the option groups.
                String skus = t.getResult().getSkus();
                List<SkuBean> skuList = parseSkus(skus);
                List<SpecBean> specList = parseSpecs(skus);
                view.showGoodsDetails(t,skuList,specList);
            }
            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    /**
     * Expects skus like {"map":{"101":{...},"102":{...}}}: each key becomes the skuId of a SkuBean
     * built from its value, giving two beans with skuId "101" and "102". An empty map has no names
     * and yields an empty list.
     */
    private List<SkuBean> parseSkus(String skus) {
        List<SkuBean> skuList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(skus).getJSONObject("map");
            JSONArray names = jsonObject.names();
            if (names==null) return skuList;
            for (int i = 0; i < names.length(); i++) {
                String key = names.getString(i);
                SkuBean sku=JsonUtils.fromJson(jsonObject.getJSONObject(key).toString(),SkuBean.class);
                sku.setSkuId(key);
                // The SKU's ext field is itself a JSON string, decoded a second time into an
                // ExtBean.
                sku.setExtBean(JsonUtils.fromJson(sku.getExt(),ExtBean.class));
                skuList.add(sku);
            }
        } catch (JSONException e) {
            // On malformed JSON a toast is shown and the SKUs parsed before the error are still
            // returned.
            ToastUtils.showLong("解析异常");
        }
        return skuList;
    }

    /**
     * 解析spec字段
     */
    private List<SpecBean> parseSpecs(String skus) {
        // Reads "spec" as an array of groups like
        // {"label":"Color","value":[{"id":"1","name":"Red"}]}, giving one SpecBean labelled Color
        // with one ValueBean (id "1", name "Red"). A missing key or field throws JSONException,
        // which shows a toast and returns the groups completed so far.
        List<SpecBean> specList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(skus).getJSONArray("spec");
            for (int i = 0; i < jsonArray.length(); i++) {
                SpecBean bean = new SpecBean();
                JSONObject o = jsonArray.getJSONObject(i);
                bean.setLabel(o.getString("label"));
                JSONArray array = o.getJSONArray("value");
                List<SpecBean.ValueBean> list = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jsonObject = array.getJSONObject(j);
                    SpecBean.ValueBean valueBean = new SpecBean.ValueBean();
                    valueBean.setId(jsonObject.getString("id"));
                    valueBean.setName(jsonObject.getString("name"));
                    list.add(valueBean);
                }
                bean.setValue(list);
                specList.add(bean);
            }
        } catch (JSONException e) {
            ToastUtils.showLong("spec解析异常");
        }
        return specList;
    }

    /**
     * Only the first SKU is used. Nothing is sent when the list is null or empty, or when stock is
     * 0.
     */
    public void addFirstSkuToCart(List<SkuBean> skus) {
        // Any exception raised in this block, including one from starting the request, is caught
        // and only printed.
        try {
        if (skus==null||skus.size()==0) return;
            SkuBean sku = skus.get(0);
            if (sku.getStock()==0){
                ToastUtils.showLong("所选商品无库存");
                return;
            }
            view.onBusy();
            // The quantity is sent as a string, so number 2 becomes "2"; the returned id goes to
            // showGoodsId.
            GoodsRepository.getInstance().addToCart(sku.getId(), ""+sku.getNumber(),"0", new ResultCallback<IdBean>() {
                @Override
                public void onSuccess(BaseBean<IdBean> t) {
                    view.showGoodsId(t);
                }

                @Override
                public void onFailure(String error, int code) {
                    view.onFailure(error, code);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds cardId with the given quantity to the cart, then settles with the id from that
     * response. Sale type "3" fetches getSettleDetail; any other value, such as "4" or "1",
     * fetches getSettleInfo. Both paths end in showSettle, and a failure at either step goes to
     * onFailure.
     */
    public void submitOrder(final SkuBean sku, String cardId, String number) {
        view.onBusy();
        GoodsRepository.getInstance().addToCart(cardId, number,"0", new ResultCallback<IdBean>() {
            @Override
            public void onSuccess(BaseBean<IdBean> t) {
                if (sku.getSaleType().equals("3"))
                    settleGroupOrder(t);
                else if (sku.getSaleType().equals("4"))
                    settleSingleOrder(t);
                else
                    settleSingleOrder(t);
            }
            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    /**
     * t is the add-to-cart response and its id keys the settlement request; the callback's own
     * parameter t shadows it.
     */
    private void settleGroupOrder(BaseBean<IdBean> t) {
        GoodsRepository.getInstance().getSettleDetail(t.getResult().getId(), new ResultCallback<SettleBean>() {
            @Override
            public void onSuccess(BaseBean<SettleBean> t) {
                view.showSettle(t);
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    private void settleSingleOrder(BaseBean<IdBean> t) {
        GoodsRepository.getInstance().getSettleInfo(t.getResult().getId(), new ResultCallback<SettleBean>() {
            @Override
            public void onSuccess(BaseBean<SettleBean> t) {
                view.showSettle(t);
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    /**
     * Shows no busy state; the response goes straight to showGoods.
     */
    public void loadRecommendGoods() {
        GoodsRepository.getInstance().getRecommendGoods(new ResultCallback<GoodsBean>() {
            @Override
            public void onSuccess(BaseBean<GoodsBean> t) {
                view.showGoods(t);
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    /**
     * The goods id is the only input; the view learns the resulting state from the StateBean via
     * showState.
     */
    public void toggleFavorite() {
        view.onBusy();
        GoodsRepository.getInstance().toggleFavorite(goodsId, new ResultCallback<StateBean>() {
            @Override
            public void onSuccess(BaseBean<StateBean> t) {
                view.showState(t);
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    public void loadParams() {
        GoodsRepository.getInstance().getGoodsParams(goodsId, new ResultCallback<ParamsBean>() {
            @Override
            public void onSuccess(BaseBean<ParamsBean> t) {
                // Rewrites the body in place on the response object, so the view receives the
                // wrapped page inside t.
                ParamsBean result = t.getResult();
                String html = result.getBody();
                result.setBody(wrapHtml(html));
                view.showParams(t);
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    /**
     * Puts the fragment in a page with a device-width viewport that disables zoom and a style that
     * caps each image at the screen width. A null body is concatenated as the text "null".
     */
    private String wrapHtml(String htmlBody) {
        String html="<html><head>"+"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "+
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>"+ "<title></title>" + "</head><body>"+htmlBody+"</body></html>";
        return html;
    }

    /**
     * star is passed through unchanged as the filter for the evaluation request.
     */
    public void loadEvaluations(String star) {
        view.onBusy();
        GoodsRepository.getInstance().getGoodsEvaluate(goodsId, star, new ResultCallback<GoodsEvaluateBean>() {
            @Override
            public void onSuccess(BaseBean<GoodsEvaluateBean> t) {
                view.showEvaluates(t);
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    /**
     * Success only dismisses the progress display; the returned string is not used.
     */
    public void receiveCoupon(int id) {
        view.onBusy();
        GoodsRepository.getInstance().receiveCoupon(id, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> t) {
                view.dismissProgress();
            }

            @Override
            public void onFailure(String error, int code) {
                view.onFailure(error, code);
            }
        });
    }

    /**
     * Always asks for the total with true as the first argument; failures are dropped, so the view
     * gets no onFailure from this call.
     */
    public void loadCartTotal() {
        view.onBusy();
        GoodsRepository.getInstance().getCartTotal(true, new ResultCallback<CarTotalBean>() {
            @Override
            public void onSuccess(BaseBean<CarTotalBean> t) {
                view.showCarTotal(t);
            }

            @Override
            public void onFailure(String error, int code) {

            }
        });
    }
}
