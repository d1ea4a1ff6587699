/*
 * An application interceptor that, when ApkInstaller reports no connection, forces the request to
 * the HTTP cache and marks the response "only-if-cached" with up to 3600 seconds of staleness
 * allowed. Online requests go through without any change.
 */
package com.calverex.common.network;

import com.calverex.common.util.ApkInstaller;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类的作用:OfflineCacheInterceptor
 */
public class OfflineCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean isOnline = ApkInstaller.isOnline();
        if (!isOnline) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            int cacheTime = 3600;
            return chain.proceed(request).newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + cacheTime)
                    .removeHeader("Pragma").build();
        } else {
            return chain.proceed(request);
        }
    }
}
