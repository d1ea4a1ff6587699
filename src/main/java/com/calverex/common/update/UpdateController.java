/*
 * Connects the version check and the APK download to the one UpdateListeners.Listener given at
 * construction. checkUpdate asks the UpdateManager singleton for version info and forwards either
 * the update bean or an error. bindDownloadService binds DownloadService and, once it is
 * connected, starts downloading the given url, relaying progress, the finished file or a failure
 * message to that same listener. The ServiceConnection is kept in a field so that
 * unbindDownloadService releases the same binding.
 */
package com.calverex.common.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.UpdateBean;
import com.calverex.common.network.ResultCallback;

import java.io.File;

public class UpdateController {

    private UpdateListeners.Listener listener;

    private ServiceConnection connection;

    public UpdateController(UpdateListeners.Listener listener) {
        this.listener = listener;
    }

    public void checkUpdate(String url) {
        UpdateManager.getInstance().checkUpdate(new ResultCallback<UpdateBean>() {
            @Override
            public void onSuccess(BaseBean<UpdateBean> res) {
                UpdateBean ub = res.getResult();
                // Only a result flagged for upgrade reaches onUpdateInfo, so the listener also
                // receives the "no update" case through onError.
                if (ub.isUpgrade()) {
                    listener.onUpdateInfo(ub);
                } else listener.onError("");
            }

            @Override
            public void onFailure(String msg, int code) {
                listener.onError(msg);
            }
        });
    }

    public void bindDownloadService(Context context, final String url) {
        // The connection is created once and reused, so its callbacks keep the url captured on the
        // first call even when later calls pass a different url.
        if (connection == null)
            connection = new ServiceConnection() {
                @Override public void onServiceConnected(ComponentName name, IBinder service) {
                    // Assumes the bound service hands back a DownloadService.DownloadBinder; any
                    // other binder type throws ClassCastException here.
                    DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                    binder.getService().startDownload(url, new DownloadService.DownloadCallback() {
                        @Override public void onStart() {

                        }

                        @Override public void onProgress(int progress) {
                            listener.onProgress(progress);
                        }

                        @Override public void onComplete(File file) {
                            listener.onDownloaded(file);
                        }

                        @Override public void onFailure(String msg) {
                            listener.onError(msg);
                        }
                    });
                }

                @Override public void onServiceDisconnected(ComponentName name) {

                }
            };

        Intent intent = new Intent(context, DownloadService.class);
        // BIND_AUTO_CREATE starts the service if needed; the download only begins later, in
        // onServiceConnected, not during this call.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindDownloadService(Context context){
        // Does nothing unless bindDownloadService ran first; the field is not cleared, so a second
        // bind reuses the same connection object.
        if(connection != null) context.unbindService(connection);
    }
}
