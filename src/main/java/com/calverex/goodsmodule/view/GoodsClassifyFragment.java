/*
 * Shows a category list and, beside it, one SortItemFragment per category, hosted as child
 * fragments that are hidden and shown rather than replaced. On first load the categories come from
 * GoodsFilterPresenter. The categories, the child tags and the selected index are saved in
 * onSaveInstanceState and read back in onCreate, so a recreated fragment rebuilds from saved state
 * instead of requesting again. Child fragments are tagged "fragment" plus their index, and
 * restoration finds existing children by that tag.
 */
package com.calverex.goodsmodule.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.ItemCallback;
import com.calverex.common.bean.CategoryBean;
import com.calverex.common.bean.GoodsFilterBean;
import com.calverex.common.widget.TopBarView;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsSortAdapter;
import com.calverex.goodsmodule.presenter.GoodsFilterPresenter;
import com.calverex.goodsmodule.view.zxing.activity.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/goods/classify")
public class GoodsClassifyFragment extends BaseFragment implements FilterListView {

    private RecyclerView sortRecycler;
    private RecyclerView sortItemRecycler;
    private GoodsSortAdapter sortAdapter;
    private GoodsFilterPresenter presenter;
    /**
     * Loaded categories. Index i pairs with fragments.get(i) and fragmentTags.get(i).
     */
    private List<CategoryBean> categories;
    /**
     * Position of the visible category. switchFragment also uses it to pick the tag for a newly
     * added child.
     */
    private int selectedIndex = 0;
    private List<BaseFragment> fragments;
    private BaseFragment currentFragment;
    /**
     * Stays null until data loads or state is restored. loadData treats null as the signal to
     * request from the presenter.
     */
    private ArrayList<String> fragmentTags;
    private LinearLayout container;
    private ImageView scanButton;
    private ImageView backButton;
    private TextView  searchTipView;
    private TopBarView topBar;

    public static GoodsClassifyFragment newInstance() {
        Bundle bundle=new Bundle();
        GoodsClassifyFragment fragment=new GoodsClassifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // The presenter is created here with this fragment as its view.
        presenter=new GoodsFilterPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore path: when saved tags are present, loadData rebuilds from them without making a
        // request.
        if (savedInstanceState!=null){
            fragmentTags = savedInstanceState.getStringArrayList("fragmentTags");
            selectedIndex = savedInstanceState.getInt("index");
            categories = (List<CategoryBean>) savedInstanceState.getSerializable("data");
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.goods_classfiy_fragment;
    }

    @Override
    protected void initView(View contentView) {
        container=(LinearLayout)contentView.findViewById(R.id.container);

        //扫一扫
        scanButton=(ImageView)contentView.findViewById(R.id.tv_scan);
        scanButton.setOnClickListener(this);
        //搜索
        backButton=(ImageView)contentView.findViewById(R.id.iv_bac);
        backButton.setOnClickListener(this);
        //照相机搜索
        contentView.findViewById(R.id.iv_camera_search).setOnClickListener(this);
        searchTipView = (TextView)contentView.findViewById(R.id.tv_search_tip);
        topBar = (TopBarView)contentView.findViewById(R.id.top);

        sortRecycler = (RecyclerView)contentView.findViewById(R.id.rv_sort);
        sortItemRecycler = (RecyclerView)contentView.findViewById(R.id.rv_sort_item);
        sortRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        sortAdapter=new GoodsSortAdapter(getContext());
        sortRecycler.setAdapter(sortAdapter);
        sortAdapter.setListener(new ItemCallback() {
            @Override
            public void onItemSelected(int pos) {
                // The index is stored first because switchFragment reads selectedIndex to choose
                // the tag for a newly added child.
                selectedIndex = pos;
                sortAdapter.setSelectedPosition(selectedIndex);
                sortAdapter.notifyDataSetChanged();
                switchFragment(fragments.get(selectedIndex));
            }

            @Override
            public void onItemClick(Object data,int pos) {}
        });

    }
    //显示菊花
    @Override
    protected View getLoadTarget() {
        return container;
    }

    @Override
    protected boolean isLazyLoad() {return true;}
    @Override
    protected void loadData() {
        // A fresh start requests categories, while a restored instance reuses the saved categories
        // and tags.
        if (fragmentTags==null){
            presenter.loadGoodsFilter();
        }else {
            initFragments();
        }
    }

    private void initFragments(){
        // An empty tag list, which is saved after a load that returned no categories, leaves the
        // screen unfilled.
        if (fragmentTags.isEmpty()){return;}
        sortAdapter.addItems(categories);

        fragments = new ArrayList<>();
        for (int i = 0; i < fragmentTags.size(); i++) {
            String tag = fragmentTags.get(i);
            // The child fragment manager keeps children across recreation, so each one is first
            // looked up by its tag. Only children that are missing are created anew.
            SortItemFragment fragment = (SortItemFragment) getChildFragmentManager().findFragmentByTag(tag);
            if (fragment==null){
                fragments.add(SortItemFragment.newInstance(categories.get(i)));
            }else {
                fragments.add(fragment);
            }
        }

        sortAdapter.setSelectedPosition(selectedIndex);
        sortAdapter.notifyDataSetChanged();
        // Shows the saved selection. If that child was found by tag and is already added,
        // switchFragment only records it as current, without a transaction.
        switchFragment(fragments.get(selectedIndex));
    }

    @Override
    protected void initListener(View v) {
        // Branches on the id of the clicked view: scan, text search or camera search, each of
        // which opens its own activity.
        int i = v.getId();
        if (i == R.id.tv_scan) {  //扫一扫
            CaptureActivity.start(getContext());
        } else if (i == R.id.iv_bac) { //搜索
            GoodsSearchActivity.start(getContext());
        } else if (i == R.id.iv_camera_search) { //照相机搜索
            CameraSearchActivity.start(getContext());
        }

    }

    private void switchFragment(BaseFragment target) {
        // On the first switch, the target is recorded and is added only if it is not already
        // attached, tagged with the current index.
        if(currentFragment==null){
            currentFragment=target;
            if(!target.isAdded()){
                getChildFragmentManager().beginTransaction().add(R.id.sort_item,target,fragmentTags.get(selectedIndex)).commit();
            }
        }else {
            // Later switches hide the current child and then add or show the target, so hidden
            // children keep their state. Switching to the child already shown does nothing.
            if(target!=currentFragment){
                if(!target.isAdded()){
                    getChildFragmentManager().beginTransaction().hide(currentFragment).add(R.id.sort_item,target,fragmentTags.get(selectedIndex)).commit();
                }else {
                    getChildFragmentManager().beginTransaction().hide(currentFragment).show(target).commit();
                }
                currentFragment=target;
            }
        }
    }

    @Override
    public void onRequestStart() {
        statusLoader.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<GoodsFilterBean> result) {
        hideAllLoading();
        // The tag list is reset before the empty check, so an empty result still saves an empty
        // list and later restores skip rebuilding.
        fragmentTags = new ArrayList<>();
        categories = result.getResult().getList();
        if(categories==null||categories.size()==0){return;}
        sortAdapter.addItems(categories);
        fragments=new ArrayList<>();


        for (int i = 0; i < categories.size(); i++) {
            // Tag i names child i, and these tags are how restoration finds the children again.
            fragmentTags.add("fragment"+i);
            fragments.add(SortItemFragment.newInstance(categories.get(i)));
        }

        // The first switch waits for the container's next global layout. The listener then removes
        // itself, so it runs only once.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                switchFragment(fragments.get(selectedIndex));
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved together with the tags and the index so that onCreate can rebuild without
        // reloading. The cast requires the loaded list to be Serializable.
        outState.putSerializable("data", (Serializable) categories);
        outState.putStringArrayList("fragmentTags",fragmentTags);
        outState.putInt("index",selectedIndex);
    }

    @Override
    public void onFailure(String msg,int code) {
        // A failure shows the status loader's error view, and no retry happens here.
        statusLoader.showError();
    }

}
