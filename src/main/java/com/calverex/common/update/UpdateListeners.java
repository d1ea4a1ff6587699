/*
 * Also carries the new version info, which UpdateService uses to open the update screen and
 * UpdateActivity uses to save the force flag.
 */
package com.calverex.common.update;

import com.calverex.common.bean.UpdateBean;

import java.io.File;

/**
 * 这是一个接口类，用于监听下载进度，和下载错误
 * 当然也会通知下载完成，在下载成功之后，会自动弹出系统安装页面。
 */
public interface UpdateListeners {
    interface Listener {
        void onUpdateInfo(UpdateBean info);

        void onProgress(int progress);

        void onError(String error);

        void onDownloaded(File apk);
    }
}
