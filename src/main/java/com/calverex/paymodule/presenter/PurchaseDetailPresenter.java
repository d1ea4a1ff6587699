/*
 * Loads an item's purchase detail and turns it into what the view needs. The skus field is a JSON
 * string parsed twice, once into SkuBean items from its map object and once into SpecBean groups
 * from its spec array, and the HTML body is wrapped in a full page. Each parser catches its own
 * JSONException, shows a toast and returns the items built so far, so onDetailLoaded is still
 * called. firstLoad chooses between the full loading state and the busy state, and
 * submitSkuAmounts later sends chosen amounts back in one batch request.
 */
package com.calverex.paymodule.presenter;

import android.text.TextUtils;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.ExtBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.SpecBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.paymodule.data.PayModel;
import com.calverex.paymodule.data.bean.PurchaseDetailBean;
import com.calverex.paymodule.view.purchase.PurchaseDetailView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseDetailPresenter extends BasePresenter<PurchaseDetailView> {
    private boolean firstLoad = true;
    private String purchaseId;

    public PurchaseDetailPresenter(PurchaseDetailView view, String purchaseId) {
        super(view);
        this.purchaseId = purchaseId;
    }

    /**
     * 加载sku信息
     *
     * @param purchaseId sku id
     */
    public void loadDetail(String purchaseId) {
        // The first call shows the full loading state. Later calls use onBusy instead.
        if (firstLoad) {
            view.onRequestStart();
            firstLoad = false;
        } else {
            view.onBusy();
        }

        PayModel.getInstance().fetchPurchaseDetail(purchaseId, new ResultCallback<PurchaseDetailBean>() {
            @Override
            public void onSuccess(BaseBean<PurchaseDetailBean> bean) {
                PurchaseDetailBean dataBean = bean.getResult();

                // 规格分类，值列表等处理
                String json = dataBean.getSkus();
                // Both parsers get the same string and build their own JSONObject from it, so a
                // failure in one leaves the other's result intact.
                List<SkuBean> upcList = parseSkuList(json);

                List<SpecBean> specList = parseSpecList(json);

                // 详情处理
                String body = "";
                // TextUtils.isEmpty covers both null and "", so in either case the view gets an
                // empty body.
                if (!TextUtils.isEmpty(dataBean.getBody())) {
                    body = buildHtmlBody(dataBean.getBody());
                }

                // 显示结果
                view.onDetailLoaded(bean, upcList, specList, body);
            }

            @Override
            public void onFailure(String message, int code) {
                view.onFailure(message, code);
            }
        });
    }

    /**
     * 规格对象解析
     * @param result 原json
     * @return
     */
    private List<SkuBean> parseSkuList(String result) {
        // Expects an object whose "map" holds one object per sku keyed by sku id; each value is
        // deserialised into a SkuBean.
        List<SkuBean> upcList = new ArrayList<>();
        try {
            // 解析skus转json对象
            JSONObject resultObj = new JSONObject(result);

            // 获取规格商品列表
            JSONObject mapObj = resultObj.getJSONObject("map");

            // 循环json对象的key
            JSONArray names = mapObj.names();
            // names() returns null for an empty map, which leaves the list empty.
            if (null != names) {
                for (int i = 0; i < names.length(); i++) {
                    // key
                    String upc_id = names.getString(i);

                    // 对应json对象
                    JSONObject upcObj = mapObj.getJSONObject(upc_id);

                    // 转数据类，并完善数据，构建成list
                    SkuBean bean = JsonUtils.fromJson(upcObj.toString(), SkuBean.class);
                    // The map key is the only source of the sku id, so it is set after
                    // deserialising; the bean's ext string is then parsed again into an ExtBean.
                    bean.setSkuId(upc_id);
                    bean.setExtBean(JsonUtils.fromJson(bean.getExt(), ExtBean.class));
                    upcList.add(bean);
                }
            }
        } catch (JSONException e) {
            // Parsing stops at the first JSONException; skus already added stay in the returned
            // list.
            ToastUtils.showLong("解析异常");
        }

        return upcList;
    }

    /**
     * 规格数据解析
     * @param result 原json
     * @return
     */
    private List<SpecBean> parseSpecList(String result) {
        // Expects a "spec" array whose entries each carry a "label" and a "value" array of id and
        // name pairs; each entry becomes one SpecBean.
        List<SpecBean> specList = new ArrayList<>();
        try {
            // 解析skus转json对象
            JSONObject resultObj = new JSONObject(result);

            // 获取key为spec的数组,多条规格
            JSONArray specArray = resultObj.getJSONArray("spec");

            // A missing "spec" key throws before this loop, giving an empty list and a toast.
            for (int i = 0; i < specArray.length(); i++) {
                SpecBean bean = new SpecBean();

                // 标题
                JSONObject specObj = specArray.getJSONObject(i);
                String label = specObj.getString("label");
                bean.setLabel(label);

                // 值集合
                JSONArray valueArray = specObj.getJSONArray("value");
                List<SpecBean.ValueBean> valueList = new ArrayList<>();
                for (int j = 0; j < valueArray.length(); j++) {
                    JSONObject valueObj = valueArray.getJSONObject(j);
                    SpecBean.ValueBean valueBean = new SpecBean.ValueBean();

                    // 值id
                    String id = valueObj.getString("id");
                    valueBean.setId(id);

                    // 值名称
                    String name = valueObj.getString("name");
                    valueBean.setName(name);

                    // 放入值集合
                    valueList.add(valueBean);
                }

                // The value list is attached only after all its values parse; a bad value entry
                // throws, so that spec is not added.
                bean.setValue(valueList);
                // 放入规格集合
                specList.add(bean);
            }
        } catch (JSONException e) {
            ToastUtils.showLong("spec解析异常");
        }

        return specList;
    }

    /**
     * 处理网页
     * @param body
     * @return
     */
    private String buildHtmlBody(String body) {
        // The viewport meta fits the page to device width with zoom disabled, and the img rule
        // keeps images within the page width at their own aspect ratio.
        String header = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style><title></title></head><body>";
        return header + body + "</body></html>";
    }

    /**
     * 批量提交
     * @param upcList 所有sku
     */
    public void submitSkuAmounts(ArrayList<SkuBean> upcList) {
        try {
            // Each sku becomes one object with its id and its number as "amount", and every sku in
            // the list is sent.
            JSONArray array = new JSONArray();
            for (SkuBean bean : upcList) {
                JSONObject object = new JSONObject();
                object.put("id", bean.getId());
                object.put("amount", bean.getNumber());

                array.put(object);
            }
            // Busy is set only after the array is built, so a failure while building skips the
            // request and reports a fixed message with code -1.
            view.onBusy();
            PayModel.getInstance().batchStoreCart(array, new ResultCallback<String>() {
                @Override
                public void onSuccess(BaseBean<String> bean) {
                    // On success the server message is toasted before the view gets the result.
                    ToastUtils.showLong(bean.getMsg());
                    ((PurchaseDetailView) view).onResultReceived(bean);
                }

                @Override
                public void onFailure(String message, int code) {
                    ((PurchaseDetailView) view).onFailure(message, code);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.onFailure("操作失败", -1);
        }
    }
}
