/*
 * Shows a goods' attributes as one inflated text row each inside a LinearLayout. The list can
 * arrive before or after the view is built. setAttributes always stores it, and initView replays
 * it once the container exists, so either order ends with the same rows. Nothing is fetched here:
 * loadData is empty and the data comes only from the caller.
 */
package com.calverex.paymodule.view.purchase;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.ParamsBean;
import com.calverex.paymodule.R;

import java.util.List;

/**
 * The parameters tab of a purchase goods: one "name：value" row per attribute.
 */
public class AttributeFragment extends BaseFragment {

    /**
     * Stays null until initView runs; setAttributes uses that to decide whether it can build rows
     * yet.
     */
    private LinearLayout container;
    private List<ParamsBean.AttrsBean> attributes;

    public static AttributeFragment newInstance() {
        return new AttributeFragment();
    }

    /**
     * May come before the view exists; the rows are then made with the view.
     */
    public void setAttributes(List<ParamsBean.AttrsBean> attributes) {
        // Stored before the null check so that initView can build the rows from it later.
        this.attributes = attributes;
        if (container == null) {
            return;
        }
        // Clears old rows so that a second call replaces the list rather than appending to it.
        container.removeAllViews();
        // A null list leaves the container empty.
        if (attributes != null) {
            for (ParamsBean.AttrsBean attr : attributes) {
                // Inflated with attachToRoot false and then added explicitly, so each row gets the
                // container's layout params.
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.car_purchase_attribute_item, container, false);
                // Uses a fullwidth colon, e.g. name "Size" and value "17" give "Size：17".
                row.setText(attr.getName() + "：" + attr.getVal());
                container.addView(row);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_purchase_attribute_fragment;
    }

    @Override
    protected void initView(View rootView) {
        container = rootView.findViewById(R.id.container);
        // Replays a list that came before the view; with none set, this call only clears the
        // container.
        setAttributes(attributes);
    }

    @Override
    protected View getLoadTarget() {
        return container;
    }

    @Override
    protected void loadData() {
    }
}
