/*
 * Offers a search screen with saved history chips, a fixed set of hot keywords and all/goods/parts
 * scope tabs. History is kept in SpUtils under the key search as one '-'-joined string, which
 * initView reads and which every search and every clear rewrites. A search can come from the Enter
 * key, the confirm button or a chip tap. It adds the keyword to history without duplicates, saves
 * it and opens GoodsListActivity with the keyword and the chosen scope as its tab, while the
 * camera button opens CameraSearchActivity.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.ItemCallback;
import com.calverex.common.util.SpUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Route(path = "/goods/search")
public class GoodsSearchActivity extends BaseActivity {

    private EditText searchEdit;
    private TextView clearTv;
    private RecyclerView historyRecycler, hotRecycler;
    private SearchAdapter historyAdapter, hotAdapter;
    private ImageView cameraView;
    private TextView confirmTv;
    private TextView historyTitle;
    private RelativeLayout allLayout, goodsLayout, partsLayout;

    private String searchType;//[0:全部, 1:商品, 2:配件]

    /**
     * Chip taps on the history list index into this list by position.
     */
    private List<String> historyList = new ArrayList<>();
    private List<String> hotList = new ArrayList<>();


    public static void start(Context context) {
        Intent intent = new Intent(context, GoodsSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Entries are stored joined by '-', so a keyword that itself contains '-' comes back as
        // separate entries.
        String search = SpUtils.getDefaultInstance().getString("search");

        // An empty stored string gives no entries, which leaves historyList as the empty list
        // created at its declaration.
        String[] split = ("".equals(search)) ? new String[]{} : search.split("-");
        if (split.length > 0)
            historyList = new ArrayList<>(Arrays.asList(split));

        // Fixed hot keywords, shown by hotAdapter and searched by position when tapped.
        hotList.add("置物架");
        hotList.add("吊灯");
        hotList.add("欧式水晶");
        hotList.add("时尚简约台灯");
        hotList.add("壁灯");
        hotList.add("床头台灯");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_search_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        searchEdit = findViewById(R.id.et_search);
        cameraView = findViewById(R.id.iv_camera);
        cameraView.setOnClickListener(this);
        allLayout = findViewById(R.id.rl_all);
        allLayout.setOnClickListener(this);
        goodsLayout = findViewById(R.id.rl_goods);
        goodsLayout.setOnClickListener(this);
        partsLayout = findViewById(R.id.rl_parts);
        partsLayout.setOnClickListener(this);
        confirmTv = findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(this);
        clearTv = findViewById(R.id.tv_clear);
        clearTv.setOnClickListener(this);
        historyTitle = findViewById(R.id.history);

        historyRecycler = findViewById(R.id.flow_history);
        hotRecycler = findViewById(R.id.flow_hot);

        // Both chip lists wrap onto new lines instead of running past the right edge.
        setFlexLayoutManager(historyRecycler);
        setFlexLayoutManager(hotRecycler);

        historyAdapter = new SearchAdapter(this);
        hotAdapter = new SearchAdapter(this);

        historyAdapter.setDeleteMode(true);
        historyRecycler.setAdapter(historyAdapter);
        hotRecycler.setAdapter(hotAdapter);

        // The history title, list and clear button appear only when saved history exists. search
        // and clear toggle them the same way later.
        if (historyList.size() > 0) {
            historyRecycler.setVisibility(View.VISIBLE);
            clearTv.setVisibility(View.VISIBLE);
            historyTitle.setVisibility(View.VISIBLE);
        } else {
            historyRecycler.setVisibility(View.GONE);
            clearTv.setVisibility(View.GONE);
            historyTitle.setVisibility(View.GONE);
        }

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down Enter searches, so one press starts one search; returning true
                // consumes the key.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });

        hotAdapter.setListener(new ItemCallback() {
            @Override
            public void onItemClick(Object data, int position) {

            }

            @Override
            public void onItemSelected(int position) {
                // The position indexes hotList, whose order matches what loadData adds to
                // hotAdapter.
                search(hotList.get(position));
            }
        });

        historyAdapter.setListener(new ItemCallback() {
            @Override
            public void onItemClick(Object data, int position) {

            }

            @Override
            public void onItemSelected(int position) {
                // The position indexes historyList.
                search(historyList.get(position));
            }
        });

        // Runs the same click handling as a tap on the all tab, so searchType starts as "0" before
        // any search.
        allLayout.performClick();
    }

    /**
     * Rejects an empty keyword with a toast. Otherwise the keyword is appended, duplicates are
     * dropped keeping the first occurrence, and the result is shown, saved and searched. Example:
     * history [lamp, shelf] with lamp searched again becomes [lamp, shelf, lamp] and then [lamp,
     * shelf], so a repeated keyword keeps its earlier place.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showLong("请输入搜索关键字");
            return;
        }
        historyList.add(keyword);
        historyList = removeDuplicates(historyList);
        historyAdapter.setItems(historyList);
        historyAdapter.notifyDataSetChanged();

        saveHistory();
        historyRecycler.setVisibility(View.VISIBLE);
        clearTv.setVisibility(View.VISIBLE);
        historyTitle.setVisibility(View.VISIBLE);
        // searchType becomes the tab extra: "0" means all, "1" goods and "2" parts.
        GoodsListActivity.startByKeyword(this, keyword, searchType);
    }

    /**
     * Joins the entries with '-' and adds no trailing separator, so [a, b] becomes "a-b". The
     * format must match the split in initView.
     */
    private void saveHistory() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < historyList.size(); i++) {
            stringBuilder.append(historyList.get(i));
            if (i < historyList.size() - 1)
                stringBuilder.append("-");
        }
        SpUtils.getDefaultInstance().putString("search", stringBuilder.toString());
    }

    /**
     * 去除重复的搜索记录
     */
    public List<String> removeDuplicates(List<String> listWithDuplicates) {
        Set<String> uniqueElements = new HashSet<>();
        List<String> listWithoutDuplicates = new ArrayList<>();

        for (String element : listWithDuplicates) {
            if (uniqueElements.add(element)) {
                listWithoutDuplicates.add(element);
            }
        }

        return listWithoutDuplicates;
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        // Fills the chips from the lists built in initView.
        historyAdapter.addItems(historyList);
        hotAdapter.addItems(hotList);
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_camera) {
            CameraSearchActivity.start(this);
        } else if (id == R.id.tv_confirm) {
            search(searchEdit.getText().toString());
        } else if (id == R.id.tv_clear) {
            // Storing an empty string makes the next initView start with no history.
            SpUtils.getDefaultInstance().putString("search", "");
            historyAdapter.clearItems();
            historyList.clear();
            historyRecycler.setVisibility(View.GONE);
            clearTv.setVisibility(View.GONE);
            historyTitle.setVisibility(View.GONE);
        } else if (id == R.id.rl_all || id == R.id.rl_goods || id == R.id.rl_parts) {
            allLayout.setSelected(id == R.id.rl_all);
            goodsLayout.setSelected(id == R.id.rl_goods);
            partsLayout.setSelected(id == R.id.rl_parts);
            if (id == R.id.rl_all) {
                searchType = "0";
            } else if (id == R.id.rl_goods) {
                searchType = "1";
            } else if (id == R.id.rl_parts) {
                searchType = "2";
            }
        }
    }

    /**
     * Wraps items across lines and stretches each item to the cross size of its line.
     */
    public void setFlexLayoutManager(RecyclerView flhotList) {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager();
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flhotList.setLayoutManager(flexboxLayoutManager);
    }


}
