/*
 * Shows a wrap-content menu popup below an anchor view with four tappable rows and reports which
 * row was tapped. initView gets the inflated layout, finds each row and makes this popup its click
 * listener. onClick maps the tapped view's id to one MenuListener method and then dismisses the
 * popup. The listener is optional and is set separately through setMenuListener, so a tap still
 * closes the menu when no listener is set.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.util.ApkInstaller;
import com.calverex.goodsmodule.R;

/*
    详情页的右边菜单栏
 */
public class DetailsMenuPopup extends BasePopupWindow implements View.OnClickListener {

    private RelativeLayout homeLayout;
    private RelativeLayout kefuLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout peipeiLayout;
    /**
     * Null until setMenuListener is called, and every use checks for null first.
     */
    private MenuListener menuListener;

    public DetailsMenuPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_details_pop_layout;
    }

    @Override
    protected void initView(View view) {

        kefuLayout = view.findViewById(R.id.kefu_container_rl);
        kefuLayout.setOnClickListener(this);
        homeLayout = view.findViewById(R.id.home_container_rl);
        homeLayout.setOnClickListener(this);
        searchLayout = view.findViewById(R.id.search_container_rl);
        searchLayout.setOnClickListener(this);

        peipeiLayout = view.findViewById(R.id.peipei_container_rl);
        peipeiLayout.setOnClickListener(this);
    }

    @Override
    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Does nothing when popupWindow is null. The negative x offset moves the popup left of the
     * anchor's left edge by whatever dp2px returns for 100; if that is 300, the popup starts 300
     * px to the left.
     */
    public void showAt(View view) {
        if (popupWindow != null) {
            dimBackground();
            int xOffset = ApkInstaller.dp2px(context, 100.0F);
            popupWindow.showAsDropDown(view, -xOffset, 0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.kefu_container_rl) {
            if (menuListener != null) {
                menuListener.onKefuClick();
            }
        } else if (id == R.id.home_container_rl) {
            if (menuListener != null) {
                menuListener.onHomeClick();
            }
        }else if(id == R.id.search_container_rl){
            if(menuListener != null){
                menuListener.onSearchClick();
            }
        }else if (id == R.id.peipei_container_rl) {
            if (menuListener != null) {
                menuListener.onPeipeiClick();
            }
        }
        // Runs after every click, even one whose id matches no row or when there is no listener,
        // so a tap always closes the menu.
        dismiss();
    }

    public void setMenuListener(MenuListener callback) {
        this.menuListener = callback;
    }

    public interface MenuListener {
        void onKefuClick();

        void onHomeClick();

        void onSearchClick();

        void onPeipeiClick();
    }
}
