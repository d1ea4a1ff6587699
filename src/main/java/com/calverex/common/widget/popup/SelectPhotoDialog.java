/*
 * Dialog that lets the user take a photo or pick one from the album, gated by runtime permissions.
 * pickPhoto checks storage read permission first and camera second. It requests the first missing
 * one with a toast, and shows the dialog only when both are granted, so a later call is needed
 * after granting. A choice dismisses the dialog and starts the album or camera through PhotoUtils.
 * Their request codes reuse the permission codes: 2 for album and 1 for camera.
 */
package com.calverex.common.widget.popup;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.R;
import com.calverex.common.base.App;
import com.calverex.common.util.PhotoUtils;
import com.calverex.common.util.ToastUtils;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class SelectPhotoDialog extends Dialog implements View.OnClickListener {
	private Activity activity;

	private LinearLayout root;
	private TextView openView;
	private TextView cameraView;

	/**
	 * Set only by the camera option; it stays null, or keeps an earlier path, when the album is
	 * chosen.
	 */
	private String photoPath;

	public SelectPhotoDialog(Activity activity) {
		super(activity, R.style.ShareDialog);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_select_photo);
		initViews();
	}

	protected void initViews() {
		root = (LinearLayout) findViewById(R.id.ll);
		openView = (TextView) findViewById(R.id.tv_open);
		cameraView = (TextView) findViewById(R.id.tv_camera);

		root.setOnClickListener(this);
		openView.setOnClickListener(this);
		cameraView.setOnClickListener(this);
	}

	public void pickPhoto(View v) {
		if (ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			ToastUtils.showLong(App.getStringById(R.string.get_permission_with_storage));
			ActivityCompat
					.requestPermissions(activity,
							new String[]{READ_EXTERNAL_STORAGE}, 2);

		} else {
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ToastUtils.showLong(App.getStringById(R.string.get_permission_with_camera));
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
			} else {
				show();
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means a click on the root layout, which matches no branch, simply
		// closes the dialog.
		dismiss();
		int id = v.getId();
		if (id == R.id.tv_open) {
			PhotoUtils.openAlbum(activity, 2);
		} else if (id == R.id.tv_camera) {
			photoPath = PhotoUtils.openCamera(activity, 1);
		}
	}

	public String getPhotoPath() {
		return photoPath;
	}
}
