/*
 * Shows the app name and version, and makes a host switch visible once the version has been
 * clicked at least ten times and is then long-pressed. Picking a radio button rewrites the shared
 * BaseActivity2.MALL_HOST, calls BaseActivity2.cancelAllRequests, posts event 49 with the new host
 * and closes the screen. The ignoreCheck flag and the order of steps in initData keep the radio
 * buttons' initial setup from counting as a pick.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseActivity2;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ChannelUtil;
import com.calverex.personmodule.R;

import org.greenrobot.eventbus.EventBus;

public class AboutActivity extends BaseActivity {
    private TextView companyNameView, versionView;
    private RadioGroup radioGroup;
    private RadioButton neiRadio, waiRadio, partnerRadio;
    // the first check change comes from the initial setChecked calls and is skipped
    private boolean ignoreCheck = true;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_about_layout;
    }

    /**
     * Counts taps on the version text: onViewClick raises it and the long-press listener reads it.
     * Nothing here resets it, so once it reaches ten every later long press reveals the group.
     */
    int clickCount = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        companyNameView = findViewById(R.id.company_name_tv);
        versionView = findViewById(R.id.version_tv);
        companyNameView.setText(getStringById(R.string.app_name));
        versionView.setText("v" + ChannelUtil.getVersionName(this));
        versionView.setOnClickListener(this);
        versionView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // the host switch is shown after at least 10 clicks on the version
                if (clickCount >= 10) {
                    radioGroup.setVisibility(View.VISIBLE);
                }
                // Returning false does not consume the long press.
                return false;
            }
        });
        // The listener is attached before the buttons are checked below, so it also sees those
        // initial changes.
        radioGroup = findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (ignoreCheck) {
                    ignoreCheck = false;
                } else {
                    // Event 49 carries the chosen host string as its payload; the three buttons
                    // map to the internal host, the backup host and the fixed partner address.
                    EventMessage eventMessage = null;
                    if (checkedId == R.id.rb_nei) {
                        BaseActivity2.MALL_HOST = BaseActivity2.INTERNAL_HOST;
                        eventMessage = new EventMessage(49, BaseActivity2.INTERNAL_HOST);
                    } else if (checkedId == R.id.rb_wai) {
                        BaseActivity2.MALL_HOST = BaseActivity2.BACKUP_HOST;
                        eventMessage = new EventMessage(49, BaseActivity2.BACKUP_HOST);
                    }else if (checkedId == R.id.rb_huayi){
                        BaseActivity2.MALL_HOST = "http://jxs.partner.example/";
                        eventMessage = new EventMessage(49, "http://jxs.partner.example/");
                    }
                    // Later requests go to the new host: the client and every repository's api are made again.
                    BaseActivity2.cancelAllRequests();
                    EventBus.getDefault().post(eventMessage);
                    finish();
                }
            }
        });
        neiRadio = findViewById(R.id.rb_nei);
        // Each button is checked when MALL_HOST equals its address; a match fires the listener
        // while ignoreCheck is still true, so that change is swallowed.
        neiRadio.setChecked(BaseActivity2.MALL_HOST.equals(BaseActivity2.INTERNAL_HOST));
        waiRadio = findViewById(R.id.rb_wai);
        waiRadio.setChecked(BaseActivity2.MALL_HOST.equals(BaseActivity2.BACKUP_HOST));
        partnerRadio = findViewById(R.id.rb_huayi);
        partnerRadio.setChecked(BaseActivity2.MALL_HOST.equals("http://jxs.partner.example/"));
        // Only a change made by the calls above is skipped: when none of them checked a button, the
        // user's first pick must count.
        ignoreCheck = false;
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.version_tv) {
            clickCount++;
        }
    }
}
