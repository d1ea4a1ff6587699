/*
 * Starts a picture search from two buttons. The camera button stores the file path that
 * PhotoUtils.openCamera returns; the album button takes the picked Uri from the result Intent. In
 * onActivityResult, an OK result from either source becomes a Uri, which is passed as text to the
 * /picture/search route; this screen then finishes.
 */
package com.calverex.goodsmodule.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.util.PhotoUtils;
import com.calverex.goodsmodule.R;

import java.io.File;

/**
 * Entry of the picture search: a photo taken with the camera or picked from the album goes to
 * /picture/search as its Uri.
 */
public class CameraSearchActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which source answered.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    /**
     * Set when the camera opens; only the camera branch of onActivityResult reads it.
     */
    private String photoPath;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CameraSearchActivity.class));
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_camera_search_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.tv_camera) {
            photoPath = PhotoUtils.openCamera(this, REQUEST_CAMERA);
        } else if (v.getId() == R.id.tv_album) {
            PhotoUtils.openAlbum(this, REQUEST_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure keeps this screen open and sends nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri picture = null;
        // A camera result with no stored path gives no picture, and no search starts.
        if (requestCode == REQUEST_CAMERA && photoPath != null) {
            picture = Uri.fromFile(new File(photoPath));
        } else if (requestCode == REQUEST_ALBUM && data != null) {
            // getData can return null; the null check below then stops the search.
            picture = data.getData();
        }
        if (picture != null) {
            // The Uri goes as a String under search_img_key; a camera file becomes a file: Uri
            // through Uri.fromFile.
            ARouter.getInstance().build("/picture/search").withString("search_img_key", picture.toString()).navigation();
            // Only a found picture ends this screen; otherwise the user can try again.
            finish();
        }
    }
}
