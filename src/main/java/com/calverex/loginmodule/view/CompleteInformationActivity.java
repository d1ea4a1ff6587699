/*
 * Loads a store's saved profile for the company id passed in and shows it in an editable form with
 * a three-column grid of seven image slots. The whole form is then submitted for review. loadData
 * fetches the InforBean, and fillForm copies it into the inputs, the region ids and uploadList.
 * The region picker and the photo upload then change those same fields in place. onSave reads
 * everything back and stops at the first empty value with a toast; on success it opens
 * AuditingActivity and closes this screen.
 */
package com.calverex.loginmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.api.CommonManager;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.UploadBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.DensityUtils;
import com.calverex.common.util.FileUtils;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.ScreenUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.common.widget.popup.SelectPhotoDialog;
import com.calverex.common.widget.wheelview.AddressPicker;
import com.calverex.loginmodule.R;
import com.calverex.loginmodule.data.LoginRepository;
import com.calverex.loginmodule.data.bean.InforBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写完善信息界面
 */
public class CompleteInformationActivity extends BaseActivity implements AddressPicker.OnAddressSelectedListener {
    /**
     * Screen width in pixels from ScreenUtils, used only to derive itemWidth.
     */
    private int screenWidth;
    /**
     * Height given to each picture tile in onBind: a third of the screen width after subtracting
     * 40 dp.
     */
    private int itemWidth;
    /**
     * Sent as the id both when loading and when saving, so the form reads and writes the same
     * record.
     */
    private String companyId;
    private NestedScrollView rootView;
    public TextView addressView;
    public InputEditText contactPhoneInput;
    /**
     * Created in fillForm together with the loaded selection, so it exists only after loadData has
     * succeeded; the area click handler uses it directly.
     */
    private AddressPicker addressPicker;
    private TextView tipsView;
    public InputEditText storeNameInput, contactNameInput, salesInput;
    public TextView areaView;
    public EditText detailAddressInput;
    public RecyclerView recyclerView;
    public TextView submitButton;
    private PictureAdapter pictureAdapter;
    private SelectPhotoDialog photoDialog;
    /**
     * Tile position whose picture the next upload will replace; it is set when a tile is tapped
     * and read when the upload returns.
     */
    private int clickedPosition;
    /**
     * province, city and district hold region ids, not names: onClick stores the id arguments, and
     * onSave sends them as the province, city and district id fields. The value "0" counts as no
     * region chosen.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Seven slots in a fixed order: licence, storefront, inside, identity front, identity back,
     * business card and QR code. The same order drives onSave's switch and the tile labels in
     * onBind.
     */
    private List<UploadBean> uploadList;
    /**
     * Local path of the photo most recently chosen or taken, handed to uploadImage.
     */
    private String picturePath;
    /**
     * Snapshot of the form taken in onSave; these fields keep their values between save attempts.
     */
    private String storeName, contactName, contactPhone, annualSales, detailAddress, identityFrontPath, identityBackPath,
            licensePath, storefrontPath, businessCardPath, storeInsidePath, qrCodePath;

    public static void start(Context context, String companyId) {
        Intent intent = new Intent(context, CompleteInformationActivity.class);
        intent.putExtra("id", companyId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        uploadList = new ArrayList<>();
        // The "id" extra written by start.
        companyId = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_complete_inforamtion_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Example: on a 1080 px wide screen where 40 dp comes to 120 px, each tile gets (1080 −
        // 120) / 3 = 320 px; integer division drops any remainder.
        itemWidth = (screenWidth - DensityUtils.dpToPx(this, 40.0F)) / 3;
        rootView = (NestedScrollView) findViewById(R.id.root_view);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        tipsView.setOnClickListener(this);
        storeNameInput = (InputEditText) findViewById(R.id.input_store_name);
        storeNameInput.setBac(R.color.login_bac);
        contactNameInput = (InputEditText) findViewById(R.id.input_contact_name);
        contactNameInput.setBac(R.color.login_bac);
        contactPhoneInput = (InputEditText) findViewById(R.id.input_contact_phone);
        contactPhoneInput.setBac(R.color.login_bac);
        salesInput = (InputEditText) findViewById(R.id.input_sales);
        salesInput.setBac(R.color.login_bac);
        addressView = (TextView) findViewById(R.id.tv_address);
        areaView = (TextView) findViewById(R.id.tv_check_area);
        areaView.setOnClickListener(this);
        detailAddressInput = (EditText) findViewById(R.id.edt_address);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // With nested scrolling off, the grid moves with the surrounding NestedScrollView instead
        // of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // Three columns, matching the divide-by-three in itemWidth.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        pictureAdapter = new PictureAdapter(this);
        recyclerView.setAdapter(pictureAdapter);
        submitButton = (TextView) findViewById(R.id.tv_submit_audit);
        submitButton.setOnClickListener(this);
        photoDialog = new SelectPhotoDialog(this);
    }

    @Override
    protected View getStatusTargetView() {
        return rootView;
    }

    @Override
    protected void loadData() {
        // Shows loading, then content on success or the error state on failure; on failure the
        // form is never filled, so uploadList stays empty.
        statusView.showLoading();
        LoginRepository.getInstance().getPerfectInfo(companyId, new ResultCallback<InforBean>() {

            @Override
            public void onSuccess(BaseBean<InforBean> bean) {
                statusView.showContent();
                // getResult carries the InforBean that fills the form.
                fillForm(bean.getResult());
            }

            @Override
            public void onFailure(String message, int errorCode) {
                statusView.showError();
            }
        });
    }

    private void fillForm(InforBean bean) {
        // The loaded ids are kept as they are, so a picker the user never touches still submits
        // them.
        province = bean.getProvince();
        city = bean.getCity();
        district = bean.getDistrict();
        storeNameInput.setText(bean.getStoreName());
        contactNameInput.setText(bean.getContactName());
        contactPhoneInput.setText(bean.getContactPhone());
        salesInput.setText(bean.getStoreSale());
        addressPicker = new AddressPicker(this);
        addressPicker.setOnAddressSelectedListener(this);
        addressPicker.setSelected(province, city, district);
        // A province of "0" means no region has been saved yet, so the address line is left unset.
        if (!"0".equals(province)) {
            addressView.setText(addressPicker.getProvince() + " " + addressPicker.getCity() + " " + addressPicker.getDistrict());
        }
        detailAddressInput.setText(bean.getAddress());
        // Added in the fixed slot order that onSave and onBind rely on; each call appends, so one
        // load leaves seven items.
        uploadList.add(bean.getBusinessLicense());
        uploadList.add(bean.getStoreShopfront());
        uploadList.add(bean.getStoreInside());
        uploadList.add(bean.getContactIdentityFront());
        uploadList.add(bean.getContactIdentityBack());
        uploadList.add(bean.getBusinessCard());
        uploadList.add(bean.getQrCode());
        pictureAdapter.addItems(uploadList);
        String message = bean.getMessage();
        // A non-empty message is the rejection reason from the previous review; it is shown above
        // the form, and a tap on it hides it.
        if (!TextUtils.isEmpty(message)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText("审核不通过原因:" + message);
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_check_area) {
            addressPicker.show();
        } else if (id == R.id.tv_submit_audit) {
            onSave();
        } else if (id == R.id.tv_tips) {
            // Hiding only changes the view; the next fillForm shows the message again if it is
            // still present.
            tipsView.setVisibility(View.GONE);
        }
    }


    private void onSave() {
        storeName = storeNameInput.getText();
        contactName = contactNameInput.getText();
        contactPhone = contactPhoneInput.getText();
        annualSales = salesInput.getText();
        detailAddress = detailAddressInput.getText().toString();
        // Index i selects the slot, so i = 3 is the identity front. If the load failed and
        // uploadList is empty, the loop does nothing and the paths stay null, which the checks
        // below catch.
        for (int i = 0; i < uploadList.size(); i++) {
            UploadBean uploadBean = uploadList.get(i);
            switch (i) {
                case 0:
                    licensePath = uploadBean.getPath();
                    break;
                case 1:
                    storefrontPath = uploadBean.getPath();
                    break;
                case 2:
                    storeInsidePath = uploadBean.getPath();
                    break;
                case 3:
                    identityFrontPath = uploadBean.getPath();
                    break;
                case 4:
                    identityBackPath = uploadBean.getPath();
                    break;
                case 5:
                    businessCardPath = uploadBean.getPath();
                    break;
                case 6:
                    qrCodePath = uploadBean.getPath();
                    break;
            }
        }
        // The checks are joined by ||, which stops at the first true result, so only one toast
        // appears, naming the first missing item in screen order; the request runs only when every
        // check returns false.
        if (!(checkEmpty(storeName, R.string.login_enter_company_name) || checkEmpty(contactName, R.string.login_enter_contact_name)
                || checkEmpty(contactPhone, R.string.login_enter_contact_phone) ||
                checkEmpty(annualSales, R.string.login_enter_annual_sales) || isAddressEmpty(province) || isAddressEmpty(city) || isAddressEmpty(district) ||
                checkEmpty(detailAddress, R.string.login_enter_detail_address) || checkEmpty(licensePath, R.string.login_upload_business_license) ||
                checkEmpty(storefrontPath, R.string.login_upload_storefront) || checkEmpty(storeInsidePath, R.string.login_upload_store_inside) ||
                checkEmpty(identityFrontPath, R.string.login_upload_idcard_front) || checkEmpty(identityBackPath, R.string.login_upload_idcard_back) ||
                checkEmpty(businessCardPath, R.string.login_upload_business_card) || checkEmpty(qrCodePath, R.string.login_upload_qrcoed))) {
            showLoading();
            LoginRepository.getInstance().savePerfectInfo(companyId, storeName, contactName, contactPhone, annualSales, detailAddress,
                    province, city, district, licensePath, storefrontPath, storeInsidePath, identityFrontPath, identityBackPath,
                    businessCardPath, qrCodePath, new ResultCallback<String>() {

                        @Override
                        public void onSuccess(BaseBean<String> bean) {
                            hideLoading();
                            AuditingActivity.start(CompleteInformationActivity.this);
                            finish();
                        }

                        @Override
                        public void onFailure(String message, int errorCode) {
                            // On failure only the loading state is cleared; no message is shown
                            // here.
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * The picker's "0" is treated as unset before the ordinary empty check, and both cases show
     * the same address toast.
     */
    private boolean isAddressEmpty(String value) {
        if ("0".equals(value)) {
            ToastUtils.showLong(getResString(R.string.login_chech_address));
            return true;
        } else {
            return checkEmpty(value, R.string.login_chech_address);
        }
    }

    /**
     * Returns true after showing the toast for the given string id when value is null or empty, so
     * it can sit in an || chain as a failing check.
     */
    private boolean checkEmpty(String value, int id) {
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showLong(getResString(id));
            return true;
        }
        return false;
    }

    /**
     * Called by the picker with both names and ids: the names fill the address line, and the ids
     * replace province, city and district for submission.
     */
    @Override
    public void onClick(String province, String city, String street, String provinceId,
                        String cityId, String streetId) {
        addressView.setText(province + " " + city + " " + street);
        this.province = provinceId;
        this.city = cityId;
        this.district = streetId;
    }


    /**
     * 显示拍照，选择图像弹出框
     */
    private void showPhotoDialog(int position) {
        // The position comes from getAdapterPosition at tap time and is kept until the upload
        // reply arrives.
        clickedPosition = position;
        photoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK, such as a cancelled pick, is ignored, as are request
        // codes other than 1 and 2.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 调用相机拍照
                    // For code 1 the path is taken from the dialog, not from the result Intent.
                    picturePath = photoDialog.getPhotoPath();
                    uploadPicture();
                    break;
                case 2:// 调用图库拍照
                    // For code 2 the Uri in the result Intent is turned into a file path by
                    // FileUtils.getPath.
                    picturePath = FileUtils.getPath(CompleteInformationActivity.this, data.getData());
                    uploadPicture();
                    break;
            }
        }
    }

    private void uploadPicture() {
        showLoading();
        CommonManager.getInstance().uploadImage(picturePath, new ResultCallback<UploadBean>() {
            @Override
            public void onSuccess(BaseBean<UploadBean> bean) {
                // The returned UploadBean replaces the slot at clickedPosition, so its path is
                // what onSave later submits and its url is what onBind shows; only that one tile
                // is redrawn.
                uploadList.set(clickedPosition, bean.getResult());
                pictureAdapter.notifyItemChanged(clickedPosition);
                hideLoading();
            }

            @Override
            public void onFailure(String message, int errorCode) {
                // A failed upload leaves the slot as it was.
                hideLoading();
            }
        });
    }

    /**
     * Grid adapter over the UploadBean slots; each view holder shows one image tile with its label
     * and opens the photo dialog when tapped.
     */
    class PictureAdapter extends BaseRecyclerAdapter<UploadBean> {

        public PictureAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflater comes from BaseRecyclerAdapter.
            return new PictureViewHolder(inflater.inflate(R.layout.login_informaiton_picture_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PictureViewHolder) holder).onBind(position);
        }

        public class PictureViewHolder extends BaseViewHolder {
            public View itemView;
            public ImageView pictureView;
            public TextView labelView;

            public PictureViewHolder(View view) {
                super(view);
                this.itemView = this.itemView;
                pictureView = (ImageView) view.findViewById(R.id.iv);
                labelView = (TextView) view.findViewById(R.id.tv);
                pictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPhotoDialog(getAdapterPosition());
                    }
                });
            }

            @Override
            public void onBind(int position) {
                // The cast requires the picture's parent in login_informaiton_picture_layout to be
                // a LinearLayout; the height is reset to itemWidth on every bind.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pictureView.getLayoutParams();
                layoutParams.height = itemWidth;
                UploadBean uploadBean = items.get(position);
                // An empty url means nothing has been uploaded yet and shows the add-picture
                // placeholder; otherwise the url with "!desc" appended is loaded.
                if ("".equals(uploadBean.getUrl())) {
                    pictureView.setImageResource(R.drawable.later_add_picture);
                } else {
                    ImageLoader.getInstance().displayImageByUrl(context, uploadBean.getUrl() + "!desc", pictureView);
                }
                String label = "";
                // Labels follow the same slot order as uploadList; any position past 6 gets an
                // empty label.
                switch (position) {
                    case 0:
                        label = "营业执照图片";
                        break;
                    case 1:
                        label = "门店图片";
                        break;
                    case 2:
                        label = "店内环境图";
                        break;
                    case 3:
                        label = "身份证(正面)";
                        break;
                    case 4:
                        label = "身份证(反面)";
                        break;
                    case 5:
                        label = "名片";
                        break;
                    case 6:
                        label = "二维码";
                        break;
                }
                labelView.setText(label);
            }
        }
    }


}
