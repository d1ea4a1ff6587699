/*
 * Drives the shopping cart screen: it fetches the cart through the PayModel singleton, flattens
 * the usable groups and one trailing group of invalid items into a single list of lists for the
 * view, and sends amount changes, deletions and settlement requests back to the server. useCount
 * is shared state: each successful load resets it and showCarList recounts it from the usable
 * groups, while reduceUseCount lets the caller lower it as items go away. Most mutating calls
 * first put the view into its busy state and, on failure, only ask it to refreshTotal. Selection
 * lives on the item beans, which settleIfSelected, deleteSelected and submitSettle read through
 * isSel.
 */
package com.calverex.paymodule.presenter;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.bean.CommentBean;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.LogUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.PayModel;
import com.calverex.paymodule.data.bean.CarBean;
import com.calverex.paymodule.view.CarView;

import java.util.ArrayList;
import java.util.List;

public class CarPresenter extends BasePresenter<CarView> {
    public CarPresenter(CarView view){
        super(view);
    }

    // 可用列表中的商品数量
    private int useCount = 0;

    /**
     * Lowers the usable-item count by one and clamps it at zero, so extra calls never push it
     * negative; 1 becomes 0, and a further call keeps it at 0.
     */
    public void reduceUseCount(){
        useCount -= 1;
        if (useCount <= 0)
            useCount = 0;
    }

    public int getUseCount(){
        return useCount;
    }

    /**
     * Only the first loadCarList call shows the full request-start state; later reloads go
     * straight to the request.
     */
    private boolean firstLoad = true;

    /**
     * 加载购物车列表
     */
    public void loadCarList(){
        if (firstLoad) {
            view.onRequestStart();
            firstLoad = false;
        }
        PayModel.getInstance().fetchCart(new ResultCallback<CarBean>() {
            @Override
            public void onSuccess(BaseBean<CarBean> bean) {
                // Reset before showCarList recounts, so the count reflects only this response
                // instead of adding the usable items on top of the previous total.
                useCount = 0;
                // 拼装可用和失效列表
                showCarList(bean);

                // The view receives the raw response only after showCartList has already handed it
                // the flattened list.
                CarView viewCar = view;
                viewCar.onSuccess(bean);
            }

            @Override
            public void onFailure(String message, int code) {
                ((CarView) view).onFailure(message, code);
            }
        });
    }

    /**
     * 数据解析
     * @param bean
     */
    private void showCarList(BaseBean<CarBean> bean){
        // 总结果
        List<List<CarBean.UseBean>> listAll = new ArrayList<>();

        // 失效List
        List<CarBean.UseBean> listInvalid = bean.getResult().getInvalid();

        // 可用List，是二维列表的形式
        List<List<CarBean.UseBean>> lists = bean.getResult().getUse();
        // Every item in every usable group is counted into useCount and flagged with
        // setInvalid(true); two groups holding 2 and 3 items add 5.
        for (List<CarBean.UseBean> ls : lists){
            for (CarBean.UseBean useBean : ls){
                useBean.setInvalid(true);
                useCount += 1;
            }
        }
        listAll.addAll(lists);

        // Invalid items are wrapped as one extra group after all usable groups, and only when at
        // least one exists, so the view never gets an empty trailing group; 2 usable groups plus 4
        // invalid items give 3 groups.
        List<List<CarBean.UseBean>> listI = new ArrayList<>();
        if (listInvalid.size() > 0){
            listI.add(listInvalid);

            listAll.addAll(listI);
        }

        ((CarView) view).showCartList(listAll);
    }


    /**
     * 调整商品数量
     * @param isAdd 是否是新增
     * @param useBean 购物车对象
     */
    public void changeAmount(boolean isAdd, CarBean.UseBean useBean){
        view.onBusy();

        // The new amount is computed locally as the current amount plus or minus one, and the bean
        // is left unchanged here; amount 3 with isAdd false sends 2.
        String id = useBean.getId();
        int amount = useBean.getAmount();
        if (isAdd){
            amount += 1;
        }else {
            amount -= 1;
        }

        PayModel.getInstance().updateCartAmount(id, amount, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> bean) {
                ((CarView) view).onAmountUpdated(bean);
            }

            // A failed update drops the message and code; the view is only told to refreshTotal.
            @Override
            public void onFailure(String message, int code) {
                ((CarView) view).refreshTotal();
            }
        });
    }

    /**
     * 删除选中的id
     * @param id
     */
    public void deleteCars(List<String> id){
        view.onBusy();

        // Ids are joined by appending a comma after each and then removing the last character, so
        // a and b become "a,b"; the list must hold at least one id for that removal.
        StringBuilder sb = new StringBuilder();
        for (String s : id){
            sb.append(s);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        // Logs the joined id string at error level before the delete request is sent.
        LogUtils.logError("删除----->" + sb.toString());

        PayModel.getInstance().deleteCart(sb.toString(), new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> bean) {
                ((CarView) view).onDeleteResult(bean);
            }

            @Override
            public void onFailure(String message, int code) {
                ((CarView) view).refreshTotal();
            }
        });
    }

    /**
     * 判断是否选中了数据
     * @param lists
     */
    public void settleIfSelected(List<List<CarBean.UseBean>> lists) {
        // 判断是否有选中项
        boolean isSel = false;
        // The labelled break leaves both loops at the first selected item, since only whether any
        // item is selected matters.
        sel:
        for (List<CarBean.UseBean> ls : lists) {
            for (CarBean.UseBean useBean : ls) {
                if (useBean.isSel()) {
                    isSel = true;
                    break sel;
                }
            }
        }

        // 如果有选中数据，则展示确认弹窗
        if (isSel) {
            // With a selection the view shows its confirmation; the deletion itself runs later
            // through deleteSelected.
            view.showDeleteConfirm();
        } else {
            // 提示未选择商品
            ToastUtils.showLong(App.getStringById(R.string.car_is_has_sel));
        }
    }

    /**
     * 批量删除已选
     * @param lists
     */
    public void deleteSelected(List<List<CarBean.UseBean>> lists) {
        // Collects the ids of every selected item in every group passed in, including a trailing
        // invalid group, and hands them to deleteCars.
        List<String> listIds = new ArrayList<>();
        for (List<CarBean.UseBean> ls : lists) {
            for (CarBean.UseBean useBean : ls) {
                if (useBean.isSel()) {
                    listIds.add(useBean.getId());
                }
            }
        }
        deleteCars(listIds);
    }

    /**
     * 提交结算
     */
    public void submitSettle(int count, List<List<CarBean.UseBean>> lists) {
        // 判断是否有选中项
        if (count == 0 || lists == null) {
            // count is the caller's selection count; zero or a null list stops here with a toast
            // and sends no request.
            ToastUtils.showLong(App.getStringById(R.string.car_not_sel_goods));
            return;
        }

        view.onBusy();

        // 订单结算
        StringBuilder sb = new StringBuilder();
        // Selected ids are joined with commas as in deleteCars, so at least one selected item is
        // needed for the final character removal.
        for (List<CarBean.UseBean> ls : lists) {
            for (CarBean.UseBean useBean : ls) {
                if (useBean.isSel()) {
                    sb.append(useBean.getId());
                    sb.append(",");
                }
            }
        }
        sb.deleteCharAt(sb.length() - 1);

        // A settlement response goes to onSettleResult; a failure only triggers refreshTotal.
        PayModel.getInstance().fetchCartSettlement(sb.toString(), new ResultCallback<SettleBean>() {
            @Override
            public void onSuccess(BaseBean<SettleBean> bean) {
                ((CarView) view).onSettleResult(bean);
            }

            @Override
            public void onFailure(String message, int code) {
                ((CarView) view).refreshTotal();
            }
        });
    }


    /**
     * 删除单个
     * @param id
     */
    public void deleteCar(String id){
        view.onBusy();

        // Sends the single id through toggleFavorite; success toasts the server message, and both
        // outcomes end in refreshTotal.
        PayModel.getInstance().toggleFavorite(id, new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> bean) {
                ToastUtils.showLong(bean.getMsg());

                ((CarView) view).refreshTotal();
            }

            @Override
            public void onFailure(String message, int code) {
                ((CarView) view).refreshTotal();
            }
        });
    }

    /**
     * 加载推荐列表
     * @param page
     */
    public void loadComment(int page){
        // No busy or first-load handling here; a failed page only tells the view to end its
        // load-more state, dropping the message.
        PayModel.getInstance().fetchRecommendList(page, new ResultCallback<CommentBean>() {
            @Override
            public void onSuccess(BaseBean<CommentBean> bean) {
                ((CarView) view).showComments(bean);
            }

            @Override
            public void onFailure(String message, int code) {
                ((CarView) view).finishLoadMore();
            }
        });
    }
}
