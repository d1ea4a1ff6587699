/*
 * Shows a consumer's account, handed over whole by the caller, and opens the password change
 * screen for that consumer. start packs the bean under the "id" key, initView reads it back, and
 * initData needs customer to be set already when it fills the name field and wires the click.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.widget.TopBarView;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.GuideDetailsBean;

public class EditCustomerActivity extends BaseActivity {
    private TopBarView topBar;
    private TextView nickText;
    private TextView nameText;
    private TextView changePasswordText;
    private GuideDetailsBean customer;

    public static void start(Context context, GuideDetailsBean details) {
        Intent starter = new Intent(context, EditCustomerActivity.class);
        starter.putExtra("id", details);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        // The extra holds a whole serialized GuideDetailsBean, not an id string, even though the
        // key is "id".
        customer = (GuideDetailsBean) getIntent().getSerializableExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_edit_customer_activity_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = findViewById(R.id.top);
        nickText = findViewById(R.id.tv_nick);
        nameText = findViewById(R.id.tv_name);
        changePasswordText = findViewById(R.id.tv_change_password);
        nameText.setText(customer.getAccount());
        changePasswordText.setOnClickListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View view) {
        // Only the change password text has this activity as its click listener, so every click
        // here opens the password screen, with the numeric id turned into a string.
        VipChangePasswordActivity.start(this, customer.getId()+"");
    }
}
