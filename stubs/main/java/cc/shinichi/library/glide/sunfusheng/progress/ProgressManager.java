// Stand-in for BigImageViewPager (cc.shinichi.library, not served by any registry): the OkHttp client the app hands
// to Glide; here a plain client with the library's 30-second timeouts and no progress reporting.
package cc.shinichi.library.glide.sunfusheng.progress;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ProgressManager {

    private ProgressManager() {
    }

    public static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
