/*
 * Settings screen with entries for about, logout, update check and cache clearing, plus a label
 * showing the cache size. One TipPopup.Builder, created in initData, serves both confirmation
 * dialogs. Each dialog method sets the message and listener before showing, so neither dialog
 * carries the other's action. Logging out calls the repository, then clears the stored token,
 * finishes the other tracked activities and opens the login screen in a fresh task.
 */
package com.calverex.personmodule.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.update.UpdateService;
import com.calverex.common.util.ActivityStack;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.CacheUtils;
import com.calverex.common.util.ChannelUtil;
import com.calverex.common.util.SpUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.popup.TipPopup;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.PersonRepository;

import java.io.File;

public class MineSettingActivity extends BaseActivity {

    private TextView versionText;
    private TextView cacheSizeText;
    /**
     * Shared by showClearCacheDialog and showLogoutDialog, and whichever ran last owns the
     * listener.
     */
    private TipPopup.Builder dialog;


    public static void start(Context context) {
        context.startActivity(new Intent(context, MineSettingActivity.class));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_setting_activity;
    }

    @Override
    protected void initData(Bundle bundle) {
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.rl_check).setOnClickListener(this);
        findViewById(R.id.rl_clear).setOnClickListener(this);
        cacheSizeText = this.findViewById(R.id.tv_cache_size);
        cacheSizeText.setOnClickListener(this);
        versionText = this.findViewById(R.id.tv_version);
        versionText.setOnClickListener(this);
        dialog = new TipPopup.Builder(this);
        // The cache size is read once on open and again after each clear.
        refreshCacheSize();
        String channel = ChannelUtil.getChannel(this);
        // The version label shows the channel string from ChannelUtil, not a version number.
        versionText.setText(channel);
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
        int id = view.getId();
        if(id == R.id.rl_about) {
            AboutActivity.start(this);
        } else if(id == R.id.tv_logout) {
            showLogoutDialog();
        } else if(id == R.id.rl_clear) {
            // The clicked row is passed on so the clear-cache dialog is anchored to it, while the
            // logout dialog uses show without an anchor.
            showClearCacheDialog(view);
        }  else if(id == R.id.rl_check) {
            UpdateService.start(this, true);
        }
    }

    private void showClearCacheDialog(View view) {
        dialog.setMessageText("是否清除缓存");
        dialog.setListener(new TipPopup.TipListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // Besides the app cache, the contents of the "record/" folder under the package
                // name on external storage are cleared when that folder exists, and then the size
                // label is read again.
                CacheUtils.clearCache(MineSettingActivity.this);
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + App.getContext().getPackageName() + File.separator + "record/");
                if (file.exists()) {
                    ApkInstaller.clearDirectory(file);
                }
                refreshCacheSize();
            }
        });
        dialog.showAt(view);
    }

    private void refreshCacheSize() {
        // If reading the size throws, the stack trace is printed and the label keeps its previous
        // text.
        try {
            String size = CacheUtils.getCacheSize(this);
            cacheSizeText.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showLogoutDialog() {
        dialog.setMessageText("是否退出登录");
        dialog.setListener(new TipPopup.TipListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                showLoading();
                PersonRepository.getInstance().logout(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(BaseBean<String> bean) {
                        hideLoading();
                        ToastUtils.showLong("退出成功");
                        SpUtils.getDefaultInstance().remove("token");
                        Intent intent = new Intent();
                        // The login screen is named by a class-name string under this app's
                        // package, so no compile-time reference to its class is needed here.
                        ComponentName cn = new ComponentName(App.getContext().getPackageName(), "com.calverex.loginmodule.view.LoginActivity");
                        // NEW_TASK is needed because the intent is started from the application
                        // context below, and CLEAR_TASK drops the existing task beneath the new
                        // screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setComponent(cn);
                        for (AppCompatActivity activity : ActivityStack.getInstance().getActivities()) {
                            // This screen is skipped in the loop and finishes itself only after
                            // the login intent has been started.
                            if (!(activity instanceof MineSettingActivity)) {
                                activity.finish();
                            }
                        }
                        App.getContext().startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        hideLoading();
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    protected void onRefreshData(int code, Object data) {
        // Code 49 closes this screen, and other codes are ignored.
        if (code == 49) {
            finish();
        }
    }
}
