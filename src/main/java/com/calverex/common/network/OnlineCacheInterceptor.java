package com.calverex.common.network;

import com.calverex.common.util.ApkInstaller;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类的作用:OnlineCacheInterceptor
 */
public class OnlineCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean isOnline = ApkInstaller.isOnline();
        if (isOnline) {
            // Registered as a network interceptor, so it runs only on responses that come from the
            // network, and its header is what the cache sees when it decides whether to store
            // them.
            int onlineCacheTime = 90;
            return chain.proceed(request).newBuilder().removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + onlineCacheTime).build();
        } else {
            return chain.proceed(request);
        }
    }
}
