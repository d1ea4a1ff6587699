/*
 * Profile screen that shows the avatar, nickname and phone from a PersonInfoBean passed in the
 * intent, and lets the user change the avatar, the name or the password. A new avatar goes through
 * camera or gallery, then crop, then upload, then a profile update; each step starts from the
 * previous result in onActivityResult and the callbacks. Name edits made on another screen come
 * back as TextHolder events. A successful avatar change is posted as a ValueHolder event for other
 * subscribers.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.UploadBean;
import com.calverex.common.api.CommonManager;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.FileUtils;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.popup.SelectPhotoDialog;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.PersonInfoBean;
import com.calverex.personmodule.data.holder.TextHolder;
import com.calverex.personmodule.data.holder.ValueHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView avatarView;
    private RelativeLayout headLayout;
    private TextView nameText;
    private RelativeLayout nameLayout;
    private RelativeLayout passLayout;
    private TextView phoneText;
    private RelativeLayout authCenterLayout;

    /**
     * Profile from the intent; loadData reads it, and getChangeNameEvent updates its nickname.
     */
    private PersonInfoBean personInfo;
    private SelectPhotoDialog photoPicker;
    /**
     * File path of the photo in progress, first the raw image and then the cropped one; starts
     * empty.
     */
    private String avatarPath = "";
    /**
     * Output Uri of the crop started with request code 3; read when that result arrives.
     */
    private Uri photoUri;

    public static void start(Context context, PersonInfoBean personInfoBean) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        intent.putExtra("data", personInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Read here so that loadData can fill the views from it.
        personInfo = (PersonInfoBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_info_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        avatarView = (CircleImageView) findViewById(R.id.iv_head);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        headLayout.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        nameLayout.setOnClickListener(this);
        passLayout = (RelativeLayout) findViewById(R.id.rl_pass);
        passLayout.setOnClickListener(this);
        photoPicker = new SelectPhotoDialog(this);

        phoneText = (TextView) findViewById(R.id.tv_phone);
        authCenterLayout = (RelativeLayout) findViewById(R.id.rl_auth_center);
        authCenterLayout.setOnClickListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        // No status overlay; the screen is filled from intent data, not from a request.
        return null;
    }

    @Override
    protected void loadData() {
        // The fixed "!360px" suffix is appended to the stored avatar URL, and mine_photo is the
        // placeholder.
        ImageLoader.getInstance().displayImageWithPlaceholder(this, personInfo.getAvatar() + "!360px",
                R.mipmap.mine_photo, avatarView);
        // An empty nickname shows a fixed not-set label instead.
        nameText.setText("".equals(personInfo.getNickname()) ? "未设置用户名" : personInfo.getNickname());
        phoneText.setText(personInfo.getMobile());
    }

    @Override
    protected void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_head) {
            photoPicker.pickPhoto(v);
        } else if (viewId == R.id.rl_name) {
            // Passes the current nickname; the new name comes back through getChangeNameEvent.
            MineFixNameActivity.start(this, personInfo.getNickname());
        } else if (viewId == R.id.rl_pass) {
            MineChanePassActivity.start(this);
        } else if (viewId == R.id.rl_auth_center) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Codes 1 and 2 reopen the picker after any permission reply; grantResults is not read.
        if (requestCode == 2 || requestCode == 1) {
            photoPicker.pickPhoto(avatarView);
        }
    }

    /**
     * 处理从相册下载的数据和拍照之后的返回数据
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request codes: 1 takes the picker's own photo path, 2 resolves the content Uri in
            // data to a file path, and 3 is the crop result. Codes 1 and 2 both start a crop that
            // reports back as 3.
            switch (requestCode) {
                case 1:
                    avatarPath = photoPicker.getPhotoPath();
                    photoUri = FileUtils.startCrop(this, new File(avatarPath),
                            3);
                    break;
                case 2:
                    avatarPath = FileUtils.getPath(this, data.getData());
                    photoUri = FileUtils.startCrop(this, new File(avatarPath),
                            3);
                    break;
                case 3:
                    // The cropped file's path replaces avatarPath only when a crop Uri was kept.
                    if (photoUri != null) {
                        avatarPath = FileUtils.getCropPath(this, photoUri);
                    }
                    uploadImage(avatarPath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新头像
     *
     * @param path 待更新的头像地址
     */
    private void uploadImage(String path) {
        // The loading indicator stays up through both the upload and the profile update, and is
        // hidden by whichever step ends the chain.
        showLoading();
        CommonManager.getInstance().uploadImage(path, new ResultCallback<UploadBean>() {
            @Override
            public void onSuccess(BaseBean<UploadBean> baseBean) {
                UploadBean result = baseBean.getResult();
                // The upload result carries a path, sent to the profile update, and a URL, used
                // for display and for the event.
                updateAvatar(result);
            }

            @Override
            public void onFailure(String errorMessage, int code) {
                hideLoading();
            }
        });
    }

    /**
     * 同步更新头像
     *
     * @param uploadBean 上传头像返回结果
     */
    private void updateAvatar(final UploadBean uploadBean) {
        // Saves the uploaded path to the profile; the avatar view changes only after this
        // succeeds.
        PersonRepository.getInstance().updateAvatar(uploadBean.getPath(), new ResultCallback<String>() {
            @Override
            public void onSuccess(BaseBean<String> baseBean) {
                ImageLoader.getInstance()
                        .displayFitWithPlaceholder(PersonInfoActivity.this, uploadBean.getUrl() + "!360px", R.mipmap.mine_photo, avatarView);
                // Other subscribers receive the new avatar URL as a ValueHolder.
                EventBus.getDefault().post(new ValueHolder(uploadBean.getUrl()));
                hideLoading();
            }

            @Override
            public void onFailure(String errorMessage, int code) {
                hideLoading();
            }
        });
    }

    /**
     * Runs on the main thread, so the TextView can be set directly. Keeping personInfo in step
     * means a later rl_name tap passes the new name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChangeNameEvent(TextHolder textHolder) {
        nameText.setText(textHolder.getValue());
        personInfo.setNickname(textHolder.getValue());
    }

}
