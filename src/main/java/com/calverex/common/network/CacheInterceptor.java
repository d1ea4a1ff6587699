package com.calverex.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calverex.common.base.App;
import com.calverex.common.util.LogUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类的作用:CacheInterceptor
 */
public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once so the request rewrite and the response rewrite always agree, even if
        // connectivity changes mid-call.
        boolean isOnline = isNetworkAvailable();
        if (isOnline == false) {
            // With FORCE_CACHE, OkHttp answers only from the cache and returns a 504 response when
            // no stored entry fits.
            request = request.newBuilder().cacheControl(
                    CacheControl.FORCE_CACHE).build();
            LogUtils.verbose("CacheInterceptor", "no network");
        }
        Response response = chain.proceed(request);
        if (isOnline) {
            LogUtils.verbose("CacheInterceptor", "有网络");
            request.cacheControl().toString();
            return response.newBuilder().removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + 90).build();
        } else {
            LogUtils.verbose("CacheInterceptor", "没有网络的缓存设置");
            // 3600 seconds, one hour, is the freshness given to responses when offline.
            int maxTime = 3600;
            return response.newBuilder().header("Cache-Control", "public, max-age=" + maxTime).removeHeader("Pragma").build();
        }
    }

    /**
     * Returns false when the application context is null or no network is active; otherwise it
     * returns isAvailable of the active network.
     */
    public static boolean isNetworkAvailable() {
        Context context = App.getContext();

        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取网络连接管理的对象
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                // 判断当前网络是否已经连接
                return info.isAvailable();
            }
        }
        return false;
    }
}
