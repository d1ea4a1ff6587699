/*
 * Shows the parts that fit one goods item, lets the user search and select them, and passes chosen
 * parts through PartsListPopup to PartsPresenter for submission. isNew is handed to the presenter,
 * the adapter and the popup, and picks which cart route the top bar opens. The presenter reports
 * back through the GoodsPartsView callbacks: onSuccess fills the list, showParts replaces it with
 * search results, and showCartId refreshes the cart total after an add. The adapter's selection
 * drives both the count label and the select-all toggle.
 */
package com.calverex.goodsmodule.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.PartsListBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.common.widget.TopBarView;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsPartsAdapter;
import com.calverex.goodsmodule.data.bean.CarTotalBean;
import com.calverex.goodsmodule.data.bean.GoodsPartsBean;
import com.calverex.goodsmodule.data.bean.IdBean;
import com.calverex.goodsmodule.presenter.PartsPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/goods/parts")
public class PartsActivity extends BaseActivity implements PartsListPopup.PartsSubmitListener, GoodsPartsView {

    @Autowired(name = "id")
    String goodsId;
    @Autowired(name = "isNew")
    boolean isNew;
    private View rootView;

    private InputEditText searchEdit;
    private EditText keywordEdit;
    private TextView selectAllView;
    private TextView addCarView;
    private View partsListView;
    private TextView countText;

    private GoodsPartsAdapter adapter;
    private RecyclerView recyclerView;
    private PartsListPopup partsDialog;
    private PartsPresenter presenter;
    private TopBarView topBarView;
    private List<GoodsPartsBean.ListBean> goodsList;

    @Override
    protected void initView() {
        // Created in initView because initData's listeners and loadData both call into the
        // presenter.
        presenter = new PartsPresenter(this,isNew);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_parts_activity_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        rootView = findViewById(R.id.container);
        topBarView = findViewById(R.id.top);
        searchEdit = findViewById(R.id.edit_kw);
        searchEdit.setBackground(getResources().getDrawable(R.drawable.shape_react_gray));
        keywordEdit = searchEdit.getEtText();
        topBarView.setClick(new TopBarView.OnTopBarClickListener() {
            @Override
            public void onRightClick(View v) {
                // isNew selects which of the two cart routes the right top-bar button opens.
                if (isNew){
                    ARouter.getInstance().build("/car/cars").navigation();
                }else {
                    ARouter.getInstance().build("/car/purchaselist").navigation();
                }
            }
        });
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodsPartsAdapter(this,isNew);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        selectAllView = findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);
        partsListView = findViewById(R.id.tv_parts_list);
        partsListView.setOnClickListener(this);
        addCarView = findViewById(R.id.tv_add_car);
        addCarView.setOnClickListener(this);
        countText = findViewById(R.id.tv_count);

        partsDialog = new PartsListPopup(this);
        // The popup receives isNew as its select-all flag.
        partsDialog.setSelectAll(isNew);
        partsDialog.setSubmitListener(this);

        // Enter key starts the search
        keywordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean res = false;
                // Only the ACTION_DOWN of Enter starts a search and consumes the event; the
                // matching ACTION_UP and all other keys return false and pass through.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                    res = true;
                }
                return res;
            }
        });

        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cleared keyword restores the full parts list
                if (keywordEdit.getText().length() == 0){
                    adapter.clearItems();
                    adapter.addItems(presenter.getParts());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The label shows zero before any data arrives.
        updateSelectedCount(0);
    }

    private void search() {
        String key = keywordEdit.getText().toString();
        presenter.searchParts(key);
    }

    @Override
    public void onItemSelected(int count) {
        // The count argument is not used; the size is re-read from the adapter's selected parts.
        int size = adapter.getSelectedParts().size();
        updateSelectedCount(size);
        selectAllView.setSelected(adapter.isAllSelected());
    }

    private void updateSelectedCount(int count) {
        // Only the number is coloured: for 12 the text has 5 characters, and span [2, 4) covers
        // just "12", leaving the two leading characters and the last one plain.
        SpannableStringBuilder builder = new SpannableStringBuilder("已选" + count + "件");
        builder.setSpan(new ForegroundColorSpan(getColorById(R.color.del)),2,builder.length()-1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        countText.setText(builder);
    }

    @Override
    protected View getStatusTargetView() {
        return rootView;
    }

    @Override
    protected void loadData() {
        // Parts for this goods id and the cart total are requested together.
        presenter.loadParts(goodsId);
        presenter.loadCartTotal();
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            // The view is toggled first and its new state applied to the adapter, so the button
            // and the rows agree.
            selectAllView.setSelected(!selectAllView.isSelected());
            adapter.selectAll(selectAllView.isSelected());
            int size = adapter.getSelectedParts().size();
            updateSelectedCount(size);
        } else if (id == R.id.tv_add_car) {
            // The current selection is added to the popup before it is shown; the parts-list
            // button shows the popup without adding anything.
            partsDialog.addParts(adapter.getSelectedParts());
            partsDialog.show(v);
        } else if (id == R.id.tv_parts_list) {
            partsDialog.show(v);
        }
    }



    /**
     * onRequestStart uses the full-page status view, while onBusy shows the loading dialog; they
     * are dismissed by hideStatus and hideLoading respectively.
     */
    @Override
    public void onRequestStart() {
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }



    @Override
    public void onSuccess(BaseBean<GoodsPartsBean> result) {
        hideStatus();
        goodsList = result.getResult().getList();
        for (GoodsPartsBean.ListBean goods : goodsList){
            List<PartsListBean> fitting = goods.getFitting();
            for (PartsListBean parts : fitting){
                // Each fitting's quantity starts at its minimum.
                parts.setNumber(parts.getMin());
            }
        }
        // Appends without clearing, so the list only grows on each success.
        adapter.addItems(result.getResult().getList());


    }

    @Override
    public void showCarTotal(BaseBean<CarTotalBean> result) {
        // The total is compared as the string "0"; otherwise it is appended in parentheses, e.g.
        // "3" gives the cart label followed by "(3)".
        if ("0".equals(result.getResult().getTotal())){
            topBarView.setRightText("购物车");
        }else {
            topBarView.setRightText("购物车("+result.getResult().getTotal()+")");
        }
    }

    @Override
    public void showParts(ArrayList<GoodsPartsBean.ListBean> parts) {
        hideLoading();
        adapter.clearItems();
        adapter.addItems(parts);
    }

    @Override
    public void onFailure(String msg, int code) {
        // Code 4096 switches to the error status view; any other failure only dismisses the
        // loading dialog.
        if (code == 4096){
            statusView.showError();
        }else {
            hideLoading();
        }
    }

    @Override
    public void showCartId(BaseBean<IdBean> result) {
        hideLoading();
        ToastUtils.showLong("添加成功");
        // Reloads the cart total so the top-bar label reflects the added parts.
        presenter.loadCartTotal();
    }

    @Override
    public void onSubmit(List<PartsListBean> parts) {
        // Parts confirmed in the popup are handed to the presenter, whose reply arrives in
        // showCartId or onFailure.
        presenter.submitParts(parts);
    }
}
