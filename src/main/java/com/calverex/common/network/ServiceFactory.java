/*
 * Builds and holds one static Retrofit instance whose OkHttp client signs requests, applies the
 * cache rules and uses a 10 MiB disk cache. init builds it on the first call only; getInstance
 * falls back to the mall host when nothing has been built yet; release clears the state so the
 * next getInstance starts again; cancelAll stops the current client's calls. The private
 * constructor writes the static retrofit field, so the instance and retrofit change together
 * except after release.
 */
package com.calverex.common.network;

import android.os.Environment;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseActivity2;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    /**
     * The singleton guard; init checks it, not retrofit, before building.
     */
    private static ServiceFactory instance;
    /**
     * Set by the constructor; getInstance and cancelAll read it directly.
     */
    private static Retrofit retrofit;
    private String cacheDir;

    private ServiceFactory(String basUrl) {
        retrofit = new Retrofit.Builder().client(buildClient()).baseUrl(basUrl).addConverterFactory(GsonConverterFactory.create()).build();
    }

    /**
     * Only the first call builds; later calls with a different base URL are ignored until release
     * clears instance.
     */
    public static synchronized void init(String basUrl) {
        if (instance == null)
            instance = new ServiceFactory(basUrl);
    }

    /**
     * Nulls both fields, so the next getInstance builds a new client and cache with the default
     * host.
     */
    public static void release() {
        instance = null;
        retrofit = null;
    }

    /**
     * When nothing exists yet, this builds with BaseActivity2.MALL_HOST, and any URL passed to a
     * later init is ignored.
     */
    public static Retrofit getInstance() {
        if (retrofit == null) {
            ServiceFactory.init(BaseActivity2.MALL_HOST);
        }
        return retrofit;
    }

    /**
     * Cancels every request of the current client, queued or running.
     */
    public static void cancelAll() {
        // The cast holds because the builder set an OkHttpClient through client(), which Retrofit
        // uses as its call factory.
        if (retrofit != null) {
            ((OkHttpClient) retrofit.callFactory()).dispatcher().cancelAll();
        }
    }

    private OkHttpClient buildClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        CacheInterceptor interceptor = new CacheInterceptor();
        // Uses a folder named after the package on mounted external storage, or an "xtv" folder
        // under the system root otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + App.getContext().getPackageName() + File.separator;
        } else {
            cacheDir = Environment.getRootDirectory().getAbsolutePath() + File.separator + "xtv" + File.separator;
        }
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File cacheFile = new File(cacheDir, "cache");
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
        Cache httpCache = new Cache(cacheFile, 10 * 1024 * 1024);

        // Application interceptors run in the order added: SignInterceptor, then
        // OfflineCacheInterceptor, then logging set to NONE. OnlineCacheInterceptor runs only on
        // requests that reach the network.
        return new OkHttpClient.Builder().cache(httpCache).addInterceptor(new SignInterceptor())
                .addInterceptor(new OfflineCacheInterceptor())
                .addNetworkInterceptor(new OnlineCacheInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();
    }
}
