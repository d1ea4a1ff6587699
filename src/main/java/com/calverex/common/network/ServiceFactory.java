package com.calverex.common.network;

import android.os.Environment;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseActivity2;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ServiceFactory {

    private static ServiceFactory instance;
    private static Retrofit retrofit;
    private String cacheDir;

    private ServiceFactory(String basUrl) {
        retrofit = new Retrofit.Builder().client(buildClient()).baseUrl(basUrl).a(retrofit2.a.a.a.a()).build();
    }

    /**
     * Only the first base URL takes effect. Later calls are ignored until release() clears the
     * instance.
     */
    public static synchronized void init(String basUrl) {
        if (instance == null)
            instance = new ServiceFactory(basUrl);
    }

    /**
     * Clearing both fields makes the next getRetrofit() build a new client for the default mall
     * host.
     */
    public static void release() {
        instance = null;
        retrofit = null;
    }

    /**
     * Falls back to BaseActivity2.MALL_HOST when nothing has been initialised yet, or after
     * release().
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            ServiceFactory.init(BaseActivity2.MALL_HOST);
        }
        return retrofit;
    }

    private OkHttpClient buildClient() {
        LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor();
        // Level NONE keeps the logging interceptor in the chain but produces no output.
        httpLoggingInterceptor.setLevel(LoggingInterceptor.Level.NONE);

        CacheInterceptor interceptor = new CacheInterceptor();
        // If external storage is mounted, the cache goes in a folder named after the package.
        // Otherwise it goes under the system root directory in "xtv".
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
        // 10 * 1024 * 1024 = 10,485,760 bytes of response cache.
        Cache httpCache = new Cache(cacheFile, 10 * 1024 * 1024);

        return new OkHttpClient.Builder().cache(httpCache).a(new SignInterceptor())
                .a(new OfflineCacheInterceptor())
                .b(new OnlineCacheInterceptor())
                .a(httpLoggingInterceptor)
                .a(true)
                .a(10L, TimeUnit.SECONDS)
                .c(10L, TimeUnit.SECONDS)
                .b(30L, TimeUnit.SECONDS)
                .build();
    }
}
