/*
 * Runs an update check in the background and hands any result to UpdateActivity. onCreate starts
 * the check through UpdateController and stores a formatted timestamp under "update_time". When a
 * result arrives, onUpdateInfo launches UpdateActivity and stops the service. onError stops it
 * too, showing the message only when the starting intent asked for toasts. The progress and
 * download callbacks do nothing here.
 */
package com.calverex.common.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.calverex.common.bean.UpdateBean;
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.SpUtils;
import com.calverex.common.util.ToastUtils;

import java.io.File;

public class UpdateService extends Service implements UpdateListeners.Listener {

    private UpdateController downloader;

    /**
     * Set from the "show" extra in onStartCommand; it is false when the intent is null or lacks
     * the extra.
     */
    private boolean showToast;

    private SpUtils prefs;


    private UpdateBean updateBean;


    public static void start(Context context, boolean showToast) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("show", showToast);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // Each start command can change showToast, while the check itself began once in
            // onCreate.
            showToast = intent.getBooleanExtra("show", false);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        downloader = new UpdateController(this);
        // onCreate runs once per service instance, so starting the service again while it is alive
        // does not begin a second check.
        downloader.checkUpdate("");

        prefs = SpUtils.getDefaultInstance();

        prefs.putString("update_time", DateUtils.formatDate(System.currentTimeMillis() + ""));

    }

    @Override
    public void onUpdateInfo(UpdateBean info) {
        updateBean = info;

        UpdateActivity.start(updateBean, UpdateService.this);
        // Stops the service once UpdateActivity has been launched; any download then runs from
        // that activity.
        stopSelf();
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onError(String error) {
        if (showToast) {
            ToastUtils.showLong(error);
        }
        stopSelf();
    }

    @Override
    public void onDownloaded(File apk) {

    }
}
