/*
 * Bound service that downloads a file over HTTP into ApkInstaller's storage folder. A client
 * binds, takes the service from DownloadBinder.getService and calls startDownload. onStart runs at
 * once on the caller's thread. The transfer runs on a new thread, and progress, completion and
 * failure are posted to App.mainHandler.
 */
package com.calverex.common.update;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calverex.common.base.App;
import com.calverex.common.util.ApkInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new apk into the storage folder, reporting progress on the main thread.
 */
public class DownloadService extends Service {

    public interface DownloadCallback {
        void onStart();

        void onProgress(int progress);

        void onComplete(File file);

        void onFailure(String msg);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private final DownloadBinder binder = new DownloadBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void startDownload(final String url, final DownloadCallback callback) {
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is the URL's text after its last slash, so ".../app.apk" gives
                // "app.apk". A URL without a slash uses the whole URL as the name, and an existing
                // file of that name is overwritten.
                File file = new File(ApkInstaller.getStorageDir(), url.substring(url.lastIndexOf('/') + 1));
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx reply becomes an IOException, so it reaches onFailure as, e.g.,
                    // "HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, and progress then stays
                    // 0 until onComplete.
                    long total = response.body().contentLength();
                    long done = 0;
                    // Starting at -1 means the first chunk always posts, even at 0 percent.
                    int shown = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // done is a long, so done * 100 cannot overflow. For example,
                            // 1,000,000 of 2,000,000 bytes gives 50. Only a changed percentage is
                            // posted, so the main thread gets at most 101 updates.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != shown) {
                                shown = progress;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    final File apk = file;
                    // Posted only after the inner try has closed both streams, so the file is
                    // complete when onComplete sees it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(apk);
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static void post(Runnable runnable) {
        App.mainHandler.post(runnable);
    }
}
