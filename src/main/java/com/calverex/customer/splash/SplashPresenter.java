/*
 * Presenter for the splash screen that loads app configuration from the server and caches a
 * downloaded advertisement image. loadConfig always ends by handing App a ConfigBean, falling back
 * to a locally built default when the request fails or returns no alias data. adTarget stores the
 * image and the updated splash data in preferences.
 */
package com.calverex.customer.splash;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.calverex.common.api.CommonManager;
import com.calverex.common.base.App;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.ConfigBean;
import com.calverex.common.bean.SplashBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.SpUtils;
import com.calverex.customer.view.SplashView;

public class SplashPresenter extends BasePresenter<SplashView> {


    private SplashBean splashBean;

    public SplashPresenter(SplashView view) {
        super(view);
    }

    public void loadConfig() {
        CommonManager.getInstance().loadConfigs(new ResultCallback<ConfigBean>() {
            @Override
            public void onSuccess(BaseBean<ConfigBean> data) {
                ConfigBean configBean =  data.getResult();
                // A result without alias data is treated like a failure: a fresh bean gets
                // TraditionZeroStockBuy set to 1 and App.applyAliases applied before it is stored.
                if (configBean == null || configBean.getAlias() == null) {
                    configBean = new ConfigBean();
                    configBean.setTraditionZeroStockBuy(1);
                    App.applyAliases(configBean);
                }
                App.setConfig(configBean);
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                ConfigBean configBean = new ConfigBean();
                configBean.setTraditionZeroStockBuy(1);
                App.applyAliases(configBean);
                App.setConfig(configBean);
            }
        });

    }

    /**
     * Kept in a field because Picasso holds targets only weakly, and a local target could be
     * collected before the image arrives. onBitmapLoaded needs splashBean assigned with at least
     * one list entry, since the saved file path is written to entry 0.
     */
    Target adTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            String filePath = ApkInstaller.saveBitmap(App.getContext(), bitmap, ApkInstaller.buildFileName("ad", "ad"));
            splashBean.getList().get(0).setLocationImage(filePath);
            SpUtils.getDefaultInstance().putString("splash_bean", splashBean.toString());
            SpUtils.getDefaultInstance().putBoolean("load_splash", true);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            SpUtils.getInstance(App.getContext()).putBoolean("load_splash", false);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };



}
