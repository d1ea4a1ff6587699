/*
 * Bottom popup for browsing lamps in three horizontal lists: parent categories, the selected
 * parent's child categories, and paged lamps of the selected child. It turns clicks, search
 * actions and scrolling to the end into LampListener calls, and the loading is left to the
 * listener. The listener returns results through setLampCategories and bindLamps. hasMore is set
 * from each bound page and reset on a category click, and it gates load-more requests.
 * lastVisiblePos is refreshed on every scroll and checked when scrolling stops.
 */
package com.calverex.common.widget.drawview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.R;
import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.ItemCallback;
import com.calverex.common.bean.LampBean;
import com.calverex.common.bean.LampCateBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.widget.drawview.adapter.LampAdapter;
import com.calverex.common.widget.drawview.adapter.LampCateAdapter;
import com.calverex.common.widget.drawview.adapter.LampChildAdapter;

import java.util.List;

public class LampPopup extends BasePopupWindow implements ItemCallback {
    public RecyclerView parentList;
    public RecyclerView childList;
    public RecyclerView lampList;
    public ImageView closeView;
    public EditText searchEdit;

    private List<LampCateBean> lampCates;
    private List<LampBean.ListBean> lamps;
    private LampListener listener;
    private LampCateAdapter parentAdapter;
    private LampChildAdapter childAdapter;
    private LampAdapter lampAdapter;
    /**
     * Cleared when the bound page is the server's last page; set true again whenever a category is
     * clicked, so the new category can page.
     */
    private boolean hasMore = true;
    private LinearLayoutManager layoutManager;
    /**
     * Position of the last visible lamp item, refreshed on every scroll and compared with the item
     * count when scrolling stops.
     */
    private int lastVisiblePos;

    public LampPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lamp_pop_layout;
    }

    @Override
    protected void initView(View view) {
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        searchEdit = (EditText) view.findViewById(R.id.edt_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search IME action is consumed; other actions return false and are left
                // to default handling.
                boolean isEnter = false;
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (listener != null) {
                        listener.onSearch(searchEdit.getText().toString());
                        // The keyboard is hidden only when a listener received the search.
                        ApkInstaller.hideSoftInput(searchEdit);
                    }
                    isEnter = true;
                }
                return isEnter;
            }
        });
        parentList = (RecyclerView) view.findViewById(R.id.rv_lamp_parent);
        parentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        parentAdapter = new LampCateAdapter(context);
        parentList.setAdapter(parentAdapter);
        parentAdapter.setListener(this);
        childList = (RecyclerView) view.findViewById(R.id.rv_title);
        childList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        childAdapter = new LampChildAdapter(context);
        childList.setAdapter(childAdapter);
        childAdapter.setListener(this);
        lampList = (RecyclerView) view.findViewById(R.id.rv_lamp);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        lampList.setLayoutManager(layoutManager);
        lampAdapter = new LampAdapter(context);
        lampList.setAdapter(lampAdapter);
        lampAdapter.setListener(this);
        lampList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reached the last item: ask for the next page of the selected child category
                    if (!lampAdapter.isFinished() && lastVisiblePos + 1 == lampAdapter.getItemCount()) {
                        if (listener != null && hasMore) {
                            listener.onLampLoadMore(childAdapter.getSelectedId());
                        }
                    }
                    // This branch has no body; nothing happens when the adapter is in its finished
                    // state.
                    if (lampAdapter.isFinished() && lastVisiblePos + 2 == lampAdapter.getItemCount()) {
                    }
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded here and read once the scroll state turns idle.
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    @Override
    protected int getPopupHeight() {
        // Height scales with screen width: a width of 1080 pixels gives (int)(756.0) = 756.
        return (int) (App.screenWidth * 0.7);
    }

    public void showAtBottom(View view) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Sets the listener for search, selection, load-more and lamp clicks.
     */
    public void setListener(LampListener listener) {
        this.listener = listener;
    }

    public void setLampCategories(List<LampCateBean> data) {
        lampCates = data;
        // The child row is filled from each parent flagged selected, which after the presenter's
        // marking is only the first parent.
        parentAdapter.addItems(lampCates);
        for (int i = 0; i < lampCates.size(); i++) {
            LampCateBean bean = lampCates.get(i);
            if (bean.isSelected()) {
                childAdapter.addItems(bean.getChilds());
            }
        }
    }

    public void bindLamps(LampBean dto, int page) {
        // lamps holds only the latest page; a lamp click's index counts every loaded page, so it is
        // looked up in the adapter's list.
        lamps = dto.getList();
        // Example: currentPage 3 with lastPage 3 clears hasMore; currentPage 2 of 3 sets it.
        if (dto.getPage().getCurrentPage() == dto.getPage().getLastPage()) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        // Page 1 replaces the adapter's items and refreshes the whole list; later pages go through
        // addItems.
        if (page == 1) {
            lampAdapter.setItems(lamps);
            lampAdapter.notifyDataSetChanged();
        } else {
            lampAdapter.addItems(lamps);
        }
        // The size of the page just bound is passed to the adapter's load-more state.
        lampAdapter.updateLoadMore(lamps.size());
    }

    @Override
    public void onItemSelected(int i) {

    }

    @Override
    public void onItemClick(Object item, int i) {
        // item is an Integer tag naming the list clicked: 1 parent, 2 child, 3 lamp, and i is the
        // position in that list. Other tags are ignored, and a tag that is not an Integer throws
        // ClassCastException on unboxing.
        switch ((int) item) {
            case 1:
                LampCateBean parent = lampCates.get(i);
                // The child row is swapped to the clicked parent's children before case 2 reads
                // the selected child id.
                childAdapter.setItems(parent.getChilds());
                childAdapter.notifyDataSetChanged();
                // falls through: load the child category now shown
            case 2:
                hasMore = true;
                if (listener != null) {
                    listener.onLampChildSelected(childAdapter.getSelectedId());
                }
                break;
            case 3:
                if (listener != null) {
                    listener.onLampClick(lampAdapter.getItems().get(i));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The cateId arguments come from the child adapter's selected id.
     */
    public interface LampListener {
        void onLampClick(LampBean.ListBean bean);

        void onLampChildSelected(String cateId);

        void onLampLoadMore(String cateId);

        void onSearch(String keyWord);
    }
}
