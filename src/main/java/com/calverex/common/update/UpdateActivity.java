/*
 * Shows an update dialog for the UpdateBean in its launch Intent and downloads the APK through
 * UpdateController. A wave view shows the download progress, and ApkInstaller installs the
 * finished file. For a forced update the close button is hidden and Back is swallowed; closing
 * anyway finishes every activity on ActivityStack and kills the process. Each onResume checks
 * permissions: on API 26+ without install permission it shows a dialog leading to that setting,
 * and otherwise it requests storage permissions. Preferences record the force value, whether an
 * APK is ready, its path and the channel.
 */
package com.calverex.common.update;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gelitenight.waveview.library.WaveView;
import com.calverex.common.R;
import com.calverex.common.base.App;
import com.calverex.common.bean.UpdateBean;
import com.calverex.common.util.ActivityStack;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ChannelUtil;
import com.calverex.common.util.SpUtils;
import com.calverex.common.widget.WaveViewController;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements UpdateListeners.Listener, so the progress, error and download callbacks below update
 * this screen directly.
 */
public class UpdateActivity extends AppCompatActivity implements View.OnClickListener, UpdateListeners.Listener {

    private UpdateBean updateBean;
    private TextView progressText;
    private WaveView waveView;
    private ImageView closeButton;
    /**
     * Set in loadData only when the bean carries an info part; the update button does nothing
     * while it is null.
     */
    private UpdateBean.InfoBean info;
    private UpdateController downloader;
    private WaveViewController waveHelper;
    private SpUtils prefs;

    private TextView titleView;
    private TextView contentView;
    private TextView updateButton;

    private LinearLayout buttonLayout;
    private RelativeLayout progressLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = SpUtils.getDefaultInstance();

        // Pushed so that a forced close can finish it along with every other stacked activity;
        // onDestroy removes it again.
        ActivityStack.getInstance().push(this);
        // Window features must be requested before setContentView, or the platform throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        downloader = new UpdateController(this);
        setContentView(R.layout.update_pop_layout);

        // initViews must come before loadData, because loadData sets the close button's visibility
        // and the content text.
        initViews();

        loadData();

    }

    public static void start(UpdateBean bean, Context context) {
        Intent intent = new Intent(context, UpdateActivity.class);
        // NEW_TASK is needed because callers such as UpdateService start this from a context that
        // is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", bean);
        String forceValue = bean.getInfo().getIs_force();
        // The force value is saved before launch, so it is recorded even if the screen never
        // finishes opening.
        SpUtils.getDefaultInstance().putString(SpUtils.keyIsForce, forceValue);

        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Install permission takes precedence: while it is missing on API 26+, storage permissions
        // are not requested. Because this runs on every resume, coming back from settings
        // re-checks and shows the dialog again if the permission is still missing. Storage is
        // requested only while permissionGranted is true, which stops a new request on each resume
        // after a denial.
        if (Build.VERSION.SDK_INT >= 26 && !getPackageManager().canRequestPackageInstalls()){
            //8.0安装权限
            showInstallPermissionDialog();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                && permissionGranted) {
            //6.0 存储权限
            requestStoragePermissions();

        }
    }

    private void initViews() {

        // Clears the ready-APK flag at start; onDownloaded sets it back to true once a new file
        // exists.
        prefs.putBoolean(SpUtils.keyNewVersionApk, false);

        progressLayout = (RelativeLayout) findViewById(R.id.upload_rl);
        buttonLayout = (LinearLayout) findViewById(R.id.up_rl);

        closeButton = (ImageView) findViewById(R.id.close_up_pop);
        closeButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);

        contentView = (TextView) findViewById(R.id.content);

        updateButton = (TextView) findViewById(R.id.update_btn);

        progressText = (TextView) findViewById(R.id.upload_pro_tv);

        waveView = (WaveView) findViewById(R.id.upload_progress);
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setBorder(0, getResources().getColor(R.color.white));
        waveView.setWaveColor(getResources().getColor(R.color.transparentWhite), getResources().getColor(R.color.transparentWhite));
        // The circular wave view doubles as the progress gauge; onProgress passes the percentage
        // to this controller as the water level.
        waveHelper = new WaveViewController(waveView);

        updateButton.setOnClickListener(this);

    }

    private void loadData() {
        // Only an Intent built by start() carries the bean under "data".
        updateBean = (UpdateBean) getIntent().getSerializableExtra("data");
        if (updateBean.getInfo() != null) {
            info = updateBean.getInfo();

            // A forced update hides close, so the dialog cannot be dismissed by tapping.
            if (info.getIs_force().equals(UpdateBean.FORCE)) {
                closeButton.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }

            contentView.setText(info.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_up_pop) {
            String isForce = info.getIs_force();
            // A forced update ends the whole app here instead of only closing the dialog: it
            // stores the force value, finishes every stacked activity and kills the process.
            if (isForce.equals(UpdateBean.FORCE)) {
                prefs.putString(SpUtils.keyIsForce, isForce);
                ActivityStack.getInstance().finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                finish();
                // Must follow finish() to replace the exit animation with a fade.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } else if (id == R.id.update_btn && info != null) {
            // Swaps the buttons for the progress view and hides close, so the screen cannot be
            // dismissed during the download.
            buttonLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            // Binds the download service for the APK at info's URL; onDestroy unbinds it.
            downloader.bindDownloadService(UpdateActivity.this, info.getUrl());
        }
    }

    @Override
    public void onUpdateInfo(UpdateBean info) {

        // Only records the force value; this screen keeps showing the bean it was started with.
        String forceValue = info.getInfo().getIs_force();
        prefs.putString(SpUtils.keyIsForce, forceValue);

    }

    @Override
    public void onProgress(int progress) {
        // The value is shown as a percentage, so 42 displays as "42%", and is passed unchanged as
        // the wave level.
        progressText.setText(progress + "%");
        waveHelper.setWaterLevel(progress);
    }

    @Override
    public void onError(String error) {
        Toast.makeText(UpdateActivity.this,error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloaded(File apk) {
        // The flag, APK path and channel are stored before the installer screen takes over.
        prefs.putBoolean(SpUtils.keyNewVersionApk, true);
        prefs.putString(SpUtils.keyApkPath, apk.getAbsolutePath());
        prefs.putString(SpUtils.keyCurrentVersion, ChannelUtil.getChannel(UpdateActivity.this));

        ApkInstaller.install(UpdateActivity.this, apk);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back for forced updates; otherwise default handling finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && info.getIs_force().equals(UpdateBean.FORCE)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unbinds while the activity is still intact, then removes it from ActivityStack after
        // super.onDestroy.
        downloader.unbindDownloadService(this);
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }


    /**
     * 权限相关
     */
    protected String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * When true, onResume may request storage permissions. A denial clears it, and opening app
     * settings sets it again.
     */
    public boolean permissionGranted = true;

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches requestStoragePermissions. On any denial it shows the settings
        // dialog and stops further automatic requests.
        if (requestCode == 0)
            if (!allGranted(grantResults)) {
                showPermissionDialog();
                permissionGranted = false;
            }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.notifyTitle);
        dialog.setMessage(R.string.notifyMsg);
        //拒绝
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        //同意
        dialog.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        // Not cancelable, so the user must either leave this screen or go to app settings.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Calls requestPermissions by reflection with request code 0. Any exception from the lookup or
     * the call is swallowed, so no request is made and nothing is reported.
     */
    public void requestStoragePermissions() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && App.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> requestPermissions = findDeniedPermissions(permissions);
                // Asks only for the permissions that findDeniedPermissions returned; when the list
                // is empty, nothing happens.
                if (requestPermissions != null && requestPermissions.size() > 0) {
                    String[] array = requestPermissions.toArray(new String[requestPermissions.size()]);
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                    method.invoke(this, array, 0);

                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Lists a permission if it is not granted, or if shouldShowRequestPermissionRationale returns
     * true, which follows an earlier denial. Below API 23 the list is empty. If reflection throws
     * partway through, the list holds only what was collected before the failure.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> denyPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && App.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String value : permissions) {
                    Method method = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
                    Method shouldMethod = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
                    int result = (int) method.invoke(this, value);
                    if (result != PackageManager.PERMISSION_GRANTED || (boolean) shouldMethod.invoke(this, value)) {
                        denyPermissions.add(value);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return denyPermissions;
    }

    /**
     * An empty array counts as all granted. Otherwise the loop stops at the first result that is
     * not GRANTED, so {GRANTED, DENIED} gives false.
     */
    public boolean allGranted(int[] grantResults) {
        boolean allGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    /**
     * Setting the flag again lets the next onResume, after the user returns from settings, request
     * storage permissions once more.
     */
    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + App.getContext().getPackageName()));
        startActivity(intent);
        permissionGranted = true;
    }

    @RequiresApi(api = 26)
    private void showInstallPermissionDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.notifyTitle);
        dialog.setMessage(R.string.install_tip);
        //取消
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        //设置
        dialog.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.setData(packageURI);
                startActivity(intent);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

}
