/*
 * Sends shop requests through the ShopManager singleton and hands each response to the view held
 * by the base presenter. The two category loads do more than pass data on. They mark the first
 * parent and each parent's first child as selected, then start a first-page item load for the
 * first parent's first child, so the view later gets a separate show call for those items. Goods
 * details have their SKU JSON split into SkuBean objects here before the view sees them. Cart
 * orders are turned into a JSON array here before sending.
 */
package com.calverex.common.widget.drawview;

import com.calverex.common.api.ShopManager;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.ExtBean;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.IdBean;
import com.calverex.common.bean.LampBean;
import com.calverex.common.bean.LampCateBean;
import com.calverex.common.bean.ScenBean;
import com.calverex.common.bean.ScenCategoryBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.StateBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.LogUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the drawing screen's scene, lamp, goods and order requests; each request calls
 * view.onRequestStart() first, reports failures through view.onFailure and ends with
 * view.onFinish().
 */
public class DrawViewPresenter extends BasePresenter<DrawViewContract> {
    public DrawViewPresenter(DrawViewContract view) {
        super(view);
    }

    public void loadScenCategories() {
        view.onRequestStart();
        ShopManager.getInstance().loadCategories(new ResultCallback<ScenCategoryBean>() {
            @Override
            public void onResult(BaseBean<ScenCategoryBean> dto) {
                // The result's list drives the selection; with no parents the loop is skipped, no
                // scene page is requested, and the view still gets onSuccess.
                List<ScenCategoryBean.ListBean> parents = dto.getResult().getList();
                // Select the first category and its first child, then load that child's first page
                for (int i = 0; i < parents.size(); i++) {
                    ScenCategoryBean.ListBean parent = parents.get(i);
                    if (i == 0) {
                        parent.setSelected(true);
                    } else {
                        parent.setSelected(false);
                    }
                    List<ScenCategoryBean.ListBean.ChildsBean> childs = parent.getChilds();
                    // Only the first child of each parent is set; later children keep the selected
                    // flag they arrived with. Example: parents A[a1,a2] and B[b1] end with A
                    // selected, B not, and a1 and b1 selected.
                    for (int j = 0; j < childs.size(); j++) {
                        ScenCategoryBean.ListBean.ChildsBean child = childs.get(j);
                        if (j == 0) {
                            child.setSelected(true);
                            if (i == 0) {
                                // The chained request starts before this one reports onFinish, so
                                // the view sees two onRequestStart calls before the first
                                // onFinish.
                                loadScens(child.getId(), 1);
                            }
                        }
                    }
                }
                // onSuccess runs after the flags are set, so the view gets the categories with the
                // first ones already selected.
                view.onSuccess(dto);
                view.onFinish();
            }

            @Override
            public void onError(String msg, int code) {
                view.onFailure(msg, code);
                view.onFinish();
            }
        });
    }

    public void loadScens(String cateId, int page) {
        view.onRequestStart();
        ShopManager.getInstance().loadScenes(cateId, page, new ResultCallback<ScenBean>() {
            @Override
            public void onResult(BaseBean<ScenBean> dto) {
                view.showScens(dto);
                view.onFinish();
            }

            @Override
            public void onError(String msg, int code) {
                view.onFailure(msg, code);
                view.onFinish();
            }
        });
    }

    public void loadLampCategories() {
        view.onRequestStart();
        ShopManager.getInstance().loadLampCategories(new ResultCallback<List<LampCateBean>>() {
            @Override
            public void onResult(BaseBean<List<LampCateBean>> dto) {
                // Unlike scene categories, the result here is the list of parents itself; the same
                // first-parent, first-child selection is applied.
                List<LampCateBean> parents = dto.getResult();
                for (int i = 0; i < parents.size(); i++) {
                    LampCateBean parent = parents.get(i);
                    if (i == 0) {
                        parent.setSelected(true);
                    } else {
                        parent.setSelected(false);
                    }
                    List<LampCateBean.ChildsBean> childs = parent.getChilds();
                    for (int j = 0; j < childs.size(); j++) {
                        LampCateBean.ChildsBean child = childs.get(j);
                        if (j == 0) {
                            child.setSelected(true);
                            if (i == 0) {
                                // Requests page one of the first parent's first child, with an
                                // empty keyword.
                                loadLamps(child.getId(), 1, "");
                            }
                        }
                    }
                }
                view.showLampCategories(dto);
                view.onFinish();
            }

            @Override
            public void onError(String msg, int code) {
                view.onFailure(msg, code);
                view.onFinish();
            }
        });
    }

    public void loadLamps(String cateId, int page, String keyWord) {
        view.onRequestStart();
        ShopManager.getInstance().searchLamps(cateId, page, keyWord, new ResultCallback<LampBean>() {
            @Override
            public void onResult(BaseBean<LampBean> dto) {
                view.showLamps(dto);
                view.onFinish();
            }

            @Override
            public void onError(String msg, int code) {
                view.onFailure(msg, code);
                view.onFinish();
            }
        });
    }

    public void loadGoodsDetails(String id) {
        view.onRequestStart();
        ShopManager.getInstance().loadGoodsDetails(id, new ResultCallback<GoodsDetailsBean>() {
            @Override
            public void onResult(BaseBean<GoodsDetailsBean> dto) {
                // The SKUs arrive as a JSON string inside the details and are parsed before the
                // view is called, so the view gets both the raw response and the SkuBean list.
                String data = dto.getResult().getSkus();
                List<SkuBean> details = parseSkus(data);
                view.showGoodsDetails(dto, details);
                view.onFinish();
            }

            @Override
            public void onError(String msg, int code) {
                view.onFailure(msg, code);
                view.onFinish();
            }
        });
    }

    /**
     * Reads the object under "map", whose keys become SKU ids. Example: {"map":{"101":{...}}}
     * yields one SkuBean with skuId "101" and its ext string parsed into an ExtBean. A
     * JSONException shows a toast and returns the beans built before the failure.
     */
    private List<SkuBean> parseSkus(String json) {
        List<SkuBean> skuBeans = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(json);
            obj = obj.getJSONObject("map");
            JSONArray array = obj.names();
            // names() returns null for an object with no keys, so an empty map gives an empty list
            // instead of entering the loop.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String data = array.getString(i);
                    JSONObject tmpObject = obj.getJSONObject(data);
                    SkuBean skuBean = JsonUtils.fromJson(tmpObject.toString(), SkuBean.class);
                    // The SKU id comes from the map key, not from the entry's own fields.
                    skuBean.setSkuId(data);
                    ExtBean extBean = JsonUtils.fromJson(skuBean.getExt(), ExtBean.class);
                    skuBean.setExtBean(extBean);
                    skuBeans.add(skuBean);
                }
            }
        } catch (JSONException e) {
            ToastUtils.showLong("解析异常");
        }
        return skuBeans;
    }

    /**
     * Sends the chosen SKUs to the cart as [{"id":..., "amount":...}, ...]; an empty list only
     * shows a toast and makes no request, so onRequestStart is not called in that case.
     */
    public void submitOrder(List<SkuBean> list) {
        if (list.size() == 0) {
            ToastUtils.showLong(App.getStringById(R.string.please_add_the_goods_first));
        } else {
            view.onRequestStart();
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    SkuBean bean = list.get(i);
                    JSONObject josnObj = new JSONObject();
                    // Each entry takes the bean's id, and its number is sent as the amount.
                    josnObj.put("id", bean.getId());
                    josnObj.put("amount", bean.getNumber());
                    jsonArray.put(josnObj);
                }
                // The payload is written to the log at error level before sending.
                LogUtils.logError(jsonArray.toString());
                ShopManager.getInstance().addToCart(jsonArray, new ResultCallback<IdBean>() {
                    @Override
                    public void onResult(BaseBean<IdBean> dto) {
                        view.showOrderResult(dto);
                        view.onFinish();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        view.onFailure(msg, code);
                view.onFinish();
                    }
                });
            } catch (JSONException e) {
                // A failure while building the JSON still pairs onRequestStart with onFailure and
                // onFinish, using -1 as the code.
                view.onFailure("数据异常", -1);
                view.onFinish();
            }
        }
    }

    /**
     * Each call flips the favourite state for id; the view gets the resulting state.
     */
    public void toggleFavorite(String id) {
        view.onRequestStart();
        // The resulting state comes from the server response; no favourite state is kept locally.
        ShopManager.getInstance().toggleFavorite(id, new ResultCallback<StateBean>() {
            @Override
            public void onResult(BaseBean<StateBean> dto) {
                view.showState(dto);
                view.onFinish();
            }

            @Override
            public void onError(String msg, int code) {
                view.onFailure(msg, code);
                view.onFinish();
            }
        });
    }
}
