/*
 * Manages the purchase list screen. loadList fetches the list, and refreshSelection marks items
 * whose ids were selected before, totals their price times amount, stores the item count in
 * totalCount and tells the view whether everything is selected. Amount changes go through the
 * batch store endpoint with a single item, both delete paths share deleteItems, which also posts
 * an EventBus message, and settlement sends the selected ids joined by commas. Success callbacks
 * reach onSubmitSuccess with a code telling the action apart: 1 for an amount change, 2 for a
 * batch delete, 3 for a single delete.
 */
package com.calverex.paymodule.presenter;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.event.EventMessage;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.PayModel;
import com.calverex.paymodule.data.bean.PurchaseListBean;
import com.calverex.paymodule.data.bean.PurchaseSettleBean;
import com.calverex.paymodule.view.purchase.PurchaseSettleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 采购清单
 */
public class PurchaseListPresenter extends BasePresenter<PurchaseSettleView> {
    /**
     * The full loading state is shown only on the first load.
     */
    private boolean firstLoad = true;
    /**
     * Number of items across all groups after the last load; reduceTotalCount lowers it and never
     * below zero.
     */
    private int totalCount = 0;

    // 已经选择的ids
    private final List<String> selectedIds;

    public PurchaseListPresenter(PurchaseSettleView view, List<String> selectedIds) {
        super(view);
        // A null id list becomes an empty one so refreshSelection can loop without null checks; a
        // non-null list is used as given.
        this.selectedIds = selectedIds == null ? new ArrayList<>() : selectedIds;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Same clamp as elsewhere: 1 becomes 0, and 0 stays 0.
     */
    public void reduceTotalCount() {
        totalCount -= 1;
        if (totalCount <= 0)
            totalCount = 0;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 加载采购清单列表
     */
    public void loadList() {
        if (firstLoad) {
            view.onRequestStart();
            firstLoad = false;
        }
        PayModel.getInstance().fetchPurchaseCart(new ResultCallback<PurchaseListBean>() {
            @Override
            public void onSuccess(BaseBean<PurchaseListBean> bean) {
                // Reset before refreshSelection, which sets it again from the flattened item
                // count.
                totalCount = 0;
                refreshSelection(bean.getResult().getUse());

                view.onSuccess(bean);
            }

            @Override
            public void onFailure(String message, int code) {
                ((PurchaseSettleView) view).onFailure(message, code);
            }
        });
    }

    /**
     * 将已选列表中的条目设置为已选
     */
    private void refreshSelection(List<List<PurchaseListBean.UseBean>> lists) {
        boolean isAllSel = false;
        double skuTotal = 0d;

        List<PurchaseListBean.UseBean> tempList = new ArrayList<>();

        // 添加之前已选的sku
        int selectedCount = 0;
        // Every item is compared with every stored id as strings, so numeric ids match their text
        // form; a match marks it selected and adds price times amount at 2 decimals, so price
        // 12.50 and amount 2 add 25.00. A duplicated id would count and add the same item again.
        for (List<PurchaseListBean.UseBean> ls : lists) {
            for (PurchaseListBean.UseBean bean : ls) {
                for (String id : selectedIds) {
                    if (id.equals("" + bean.getId())) {
                        bean.setSel(true);
                        selectedCount++;

                        skuTotal = ArithmeticUtils.add3(skuTotal, ArithmeticUtils.multiply3(bean.getPrice(), "" + bean.getAmount(), 2), 2);
                    }

                }
                // Every item is added, selected or not, so tempList is the whole flattened list.
                tempList.add(bean);
            }
        }
        setTotalCount(tempList.size());

        // All-selected needs at least one item and a match count equal to the item count, so an
        // empty list never reports all-selected.
        if (selectedCount == tempList.size() && tempList.size() > 0) {
            isAllSel = true;
        }
        ((PurchaseSettleView) view).showSettle(tempList, skuTotal, selectedCount, isAllSel);
    }

    /**
     * 调整商品数量
     *
     * @param isAdd 是否是新增
     * @param useBean 采购清单对象
     */
    public void changeAmount(boolean isAdd, PurchaseListBean.UseBean useBean) {
        try {
            // The new amount is the current amount plus or minus one, sent as a one-item array;
            // the bean is not changed here.
            int amount = useBean.getAmount();
            if (isAdd) {
                amount += 1;
            } else {
                amount -= 1;
            }

            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("id", useBean.getId());
            object.put("amount", amount);

            array.put(object);
            // Busy is set only after the JSON is built; a failure before that goes to
            // onSubmitError with a fixed message and -1.
            view.onBusy();
            PayModel.getInstance().batchStoreCart(array, new ResultCallback<String>() {
                @Override
                public void onSuccess(BaseBean<String> bean) {
                    ((PurchaseSettleView) view).onSubmitSuccess(bean.getMsg(), 1);
                }

                @Override
                public void onFailure(String message, int code) {
                    ((PurchaseSettleView) view).onSubmitError(message, code);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.onSubmitError("操作失败", -1);
        }
    }

    /**
     * 判断是否选中了数据
     *
     * @param useBeans 清单条目
     */
    public void checkDeleteSelected(List<PurchaseListBean.UseBean> useBeans) {
        // 判断是否有选中项
        boolean isSel = false;
        // Stops at the first selected item, since only presence matters.
        for (PurchaseListBean.UseBean bean : useBeans) {
            if (bean.isSel()) {
                isSel = true;
                break;
            }
        }

        // 如果有选中数据，则展示确认弹窗
        if (isSel) {
            // With a selection the view moves on through onSettleDone; no request is sent here.
            view.onSettleDone();
        } else {
            // 提示未选择商品
            ToastUtils.showLong(App.getStringById(R.string.car_is_has_sel));
        }
    }


    /**
     * 批量删除已选
     *
     * @param useBeans 清单条目
     */
    public void deleteSelected(List<PurchaseListBean.UseBean> useBeans) {
        // Ids are turned into strings so they join the same way in deleteItems.
        List<String> ids = new ArrayList<>();
        for (PurchaseListBean.UseBean bean : useBeans) {
            if (bean.isSel()) {
                ids.add("" + bean.getId());
            }
        }

        deleteItems(ids, false);
    }

    public void deleteItem(PurchaseListBean.UseBean bean) {
        List<String> ids = new ArrayList<>();
        ids.add("" + bean.getId());

        deleteItems(ids, true);
    }

    /**
     * 提交删除操作
     *
     * @param ids ids
     * @param single 是否是删除单个
     */
    public void deleteItems(List<String> ids, boolean single) {
        view.onBusy();

        // Ids are joined with commas and the last character removed, so at least one id is needed.
        StringBuilder sb = new StringBuilder();
        for (String s : ids) {
            sb.append(s);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        PayModel.getInstance().deletePurchaseCart(sb.toString(), new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> bean) {
                // 通知清单列表删除
                EventBus.getDefault().post(new EventMessage(51));

                // Posts an EventMessage with code 51 to the default EventBus before the view
                // callback; single then picks code 3, otherwise 2.
                if (single) {
                    ((PurchaseSettleView) view).onSubmitSuccess(bean.getMsg(), 3);
                } else {
                    ((PurchaseSettleView) view).onSubmitSuccess(bean.getMsg(), 2);
                }
            }

            // Failure replaces the server message and code with a fixed message and -1.
            @Override
            public void onFailure(String message, int code) {
                ((PurchaseSettleView) view).onSubmitError("操作失败", -1);
            }
        });
    }

    /**
     * 提交结算
     */
    public void submitSettle(int count, List<PurchaseListBean.UseBean> lists) {
        // 判断是否有选中项
        if (count == 0 || lists == null) {
            ToastUtils.showLong(App.getStringById(R.string.car_not_sel_goods));
            return;
        }

        view.onBusy();

        // 订单结算
        StringBuilder sb = new StringBuilder();
        // Only selected items are joined, so at least one must be selected when count is non-zero.
        for (PurchaseListBean.UseBean useBean : lists) {
            if (useBean.isSel()) {
                sb.append(useBean.getId());
                sb.append(",");
            }
        }
        sb.deleteCharAt(sb.length() - 1);

        // The settlement result goes to showSettleResult, failures to onSubmitError with the
        // server message.
        PayModel.getInstance().fetchPurchaseSettlement(sb.toString(), new ResultCallback<PurchaseSettleBean>() {
            @Override
            public void onSuccess(BaseBean<PurchaseSettleBean> bean) {
                ((PurchaseSettleView) view).showSettleResult(bean);
            }

            @Override
            public void onFailure(String message, int code) {
                ((PurchaseSettleView) view).onSubmitError(message, code);
            }
        });
    }

}
