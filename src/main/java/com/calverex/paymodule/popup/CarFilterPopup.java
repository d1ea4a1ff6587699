/*
 * Bottom popup that lets the user drill down a tree of GoodsFilterBean.Child categories and report
 * the chosen id and path. A horizontal breadcrumb list (TitleAdapter) holds the names of the
 * levels entered, starting with a root label, and a vertical list (CategoryAdapter) shows the
 * names at the current level. Tapping a category with children goes down a level, tapping a leaf
 * marks it, and tapping a breadcrumb goes back up. All three paths share selectedLevel,
 * selectedId, selectedName and childrenLevels, which caches the child list shown at each depth.
 * setChildren uses the adapters built in initView, and the confirm button hands the breadcrumb
 * names plus any marked leaf name to the FilterListener.
 */
package com.calverex.paymodule.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.bean.GoodsFilterBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarFilterPopup extends BasePopupWindow implements View.OnClickListener {
    public TextView titleView;
    /**
     * Id of the most recently chosen category, held as a string; empty while the root level is
     * selected.
     */
    private String selectedId = "";
    public RecyclerView selectList;
    public RecyclerView addressList;
    private CategoryAdapter childAdapter;
    public ImageView closeButton;
    private TextView confirmView;
    private List<GoodsFilterBean.Child> rootChildren;
    /**
     * Index into childrenLevels of the list on screen; the breadcrumb at the same position is the
     * title that list belongs to.
     */
    private int selectedLevel = 0;
    /**
     * Row of the highlighted leaf in the current list, or -1 when no leaf is marked.
     */
    private int selectedChildIndex = -1;
    private List<GoodsFilterBean.Child> currentChildren = new ArrayList<>();
    /**
     * Child list shown at each depth, index 0 being the root list, so a breadcrumb tap can
     * redisplay a level without walking the tree again. Entries past selectedLevel may remain
     * after going back and are overwritten when that depth is entered again.
     */
    private List<List<GoodsFilterBean.Child>> childrenLevels = new ArrayList<>();
    private TitleAdapter titleAdapter;
    private FilterListener listener;
    /**
     * Snapshot of the breadcrumb titles taken on confirm; selectLevel does nothing until it is
     * set.
     */
    private List<String> selectedTitles;
    private boolean needsReset = true;
    /**
     * Name of the marked leaf, appended after the breadcrumb names on confirm; empty when no leaf
     * is marked.
     */
    private String selectedName = "";

    public interface FilterListener {
        void onFilterSelected(String id, List<String> names);
    }

    public CarFilterPopup(Context context) {
        super(context);
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getPopupHeight() {
        // Takes 70% of App.screenHeight, e.g. 1920 gives 1344.
        return (int) (App.screenHeight * 0.7);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_filter_slect_popup;
    }

    @Override
    protected void initView(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        selectList = (RecyclerView) view.findViewById(R.id.rv_select);
        selectList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new TitleAdapter(context);
        selectList.setAdapter(titleAdapter);
        addressList = (RecyclerView) view.findViewById(R.id.rv_address);
        addressList.setLayoutManager(new LinearLayoutManager(context));
        childAdapter = new CategoryAdapter(context);
        addressList.setAdapter(childAdapter);
        closeButton.setOnClickListener(this);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    public void show(View v){
        dimBackground();
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        titleAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the root label as breadcrumb 0 and shows the top-level list as level 0.
     */
    public void setChildren(List<GoodsFilterBean.Child> children){
        rootChildren = children;
        titleAdapter.addItem("全部分类");
        showChildren(rootChildren);
    }

    /**
     * Replaces the vertical list with the names of children and records that list in
     * childrenLevels at selectedLevel, so callers set selectedLevel first. It appends when
     * selectedLevel equals the cache size and overwrites otherwise; e.g. with two cached levels,
     * level 2 appends and level 1 replaces the second entry.
     */
    private void showChildren(List<GoodsFilterBean.Child> children){
        List<String> temp = new ArrayList<>();
        for (GoodsFilterBean.Child child : children) {
            temp.add(child.getName());
        }
        currentChildren = children;
        if (childrenLevels.size() == 0 && selectedLevel == 0){
            childrenLevels.add(currentChildren);
        } else if (selectedLevel == childrenLevels.size()) {
            childrenLevels.add(currentChildren);
        } else {
            childrenLevels.set(selectedLevel, currentChildren);
        }
        childAdapter.clearItems();
        childAdapter.addItems(temp);
    }

    @Override
    public void onClick(View v) {
        // Close and confirm both end in dismiss; only confirm reports, and only when a listener is
        // set.
        if (v.getId() == R.id.tv_confirm) {
            if (listener != null) {
                List<String> names = new ArrayList<>();
                // Keeping the titles in selectedTitles is what later lets selectLevel run.
                selectedTitles = titleAdapter.getItems();
                names.addAll(selectedTitles);
                if (!TextUtils.isEmpty(selectedName)) {
                    names.add(selectedName);
                }
                listener.onFilterSelected(selectedId, names);
            }
        }
        dismiss();
    }

    /**
     * Goes back to a breadcrumb depth, e.g. titles [root, A, B] and level 1 trim the breadcrumbs
     * to [root, A], show the cached children of A and set selectedId to A's id found in the root
     * list. It runs only after a confirm has filled selectedTitles, ignores a level equal to that
     * title count, and pulls a level equal to the cache size back to the last cached index.
     */
    public void selectLevel(int level){
        if (selectedTitles == null || selectedTitles.size() == 0 || level == selectedTitles.size()) {
            return;
        }
        if (level == childrenLevels.size()){
            level = childrenLevels.size() - 1;
        }
        List<String> filterTitles = new ArrayList<>();
        selectedLevel = level;
        filterTitles.addAll(selectedTitles.subList(0, level + 1));
        titleAdapter.setItems(filterTitles);
        selectedChildIndex = -1;
        selectedName = "";
        List<GoodsFilterBean.Child> temp = childrenLevels.get(level);
        // Level 0 is the root list, so no category id is selected.
        if (level == 0) {
            selectedId = "";
        } else {
            List<GoodsFilterBean.Child> children = childrenLevels.get(level - 1);
            for (GoodsFilterBean.Child child : children) {
                // Matches the last breadcrumb name against the parent level's list; when names
                // repeat, the last match wins.
                if (child.getName().equals(titleAdapter.getItems().get(titleAdapter.getItemCount() - 1))) {
                    selectedId = "" + child.getId();
                }
            }
        }
        showChildren(temp);
    }

    /**
     * Breadcrumb adapter: position 0 is the root label and position n names the category whose
     * children are cached at childrenLevels[n].
     */
    private class TitleAdapter extends BaseRecyclerAdapter<String> {

        public TitleAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TitleViewHolder(inflater.inflate(R.layout.car_item_title_sel, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder)holder).onBind(position);
            }
        }

        class TitleViewHolder extends BaseViewHolder {
            private TextView titleView;
            private View divider;
            private RelativeLayout clickArea;
            private String title;

            public TitleViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) getViewById(R.id.tv);
                divider = getViewById(R.id.v);
                clickArea = (RelativeLayout) getViewById(R.id.view);
                clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position comes from the bound title; with repeated names indexOf returns
                        // the first one.
                        int position = items.indexOf(title);
                        // Tapping the breadcrumb already in view does nothing. Otherwise the
                        // cached list for that depth is shown, later breadcrumbs are dropped, and
                        // the id and leaf selection are reset.
                        if (position != selectedLevel) {
                            selectedLevel = position;
                            selectedChildIndex = -1;
                            List<GoodsFilterBean.Child> temp = childrenLevels.get(selectedLevel);
                            showChildren(temp);
                            removeAfter(position);
                            updateSelectedId();
                            needsReset = true;
                            selectedName = "";
                        }
                    }
                });
            }
            /**
             * Sets selectedId to the id of the category this breadcrumb names, or empty for the
             * root label.
             */
            private void updateSelectedId() {
                if (selectedLevel == 0){
                    selectedId = "";
                } else {
                    // Looks the title up in the list one level above the tapped one, which is the
                    // root list when that level is 0.
                    int level = selectedLevel - 1;
                    List<GoodsFilterBean.Child> children = childrenLevels.get(level);
                    for (GoodsFilterBean.Child child : children) {
                        if (title.equals(child.getName())) {
                            selectedId = "" + child.getId();
                        }
                    }
                }
            }
            /**
             * Drops each breadcrumb whose first-occurrence index is past index; a name repeating
             * an earlier title reports the earlier index and so stays.
             */
            private void removeAfter(int index){
                Iterator<String> iterator = items.iterator();
                while (iterator.hasNext()){
                    String item = iterator.next();
                    int temp = items.indexOf(item);
                    if (temp > index) {
                        iterator.remove();
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onBind(int position) {
                super.onBind(position);
                title = items.get(position);
                titleView.setText(title);
                // Only the last breadcrumb, the level in view, is coloured main_color and shows
                // its divider.
                titleView.setTextColor(position == getItemCount() - 1 ? getColorById(R.color.main_color) : getColorById(R.color.weight_color));
                divider.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Lists the names of currentChildren in the same order, so a row's index is also its index in
     * currentChildren.
     */
    private class CategoryAdapter extends BaseRecyclerAdapter<String> {

        public CategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(inflater.inflate(R.layout.car_dialog_filer_item_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder){
                ((CategoryViewHolder)holder).onBind(position);
            }
        }

        private class CategoryViewHolder extends BaseViewHolder {
            private TextView textView;
            private String text;
            public CategoryViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) getViewById(R.id.tv);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is found by its name, so with repeated names the first match is
                        // used.
                        int index = items.indexOf(text);

                        List<GoodsFilterBean.Child> children = currentChildren.get(index).getChilds();
                        selectedId = "" + currentChildren.get(index).getId();
                        if (children != null && children.size() > 0) {
                            // The new depth equals the breadcrumb count before the title is added,
                            // e.g. [root] gives level 1. showChildren must run before addItem so
                            // it caches the list under that index.
                            selectedLevel = titleAdapter.getItemCount();
                            selectedChildIndex = -1;
                            selectedName = "";
                            showChildren(children);
                            titleAdapter.addItem(text);
                            titleAdapter.notifyDataSetChanged();
                        } else {
                            // 底层分类
                            selectedChildIndex = index;
                            // Redraws all rows so a previously marked leaf loses its highlight and
                            // this one gains it; the list itself stays in place.
                            notifyDataSetChanged();
                            selectedName = text;
                        }
                    }
                });

            }

            @Override
            public void onBind(int position) {
                text = items.get(position);
                textView.setText(text);
                textView.setTextColor(position == selectedChildIndex ? getColorById(R.color.main_color) : getColorById(R.color.weight_color));
            }
        }
    }

    /**
     * Receives the result of the confirm button; without a listener, confirm only dismisses.
     */
    public void setFilterListener(FilterListener listener){
        this.listener = listener;
    }
}
