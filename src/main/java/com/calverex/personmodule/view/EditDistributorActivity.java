/*
 * Form for adding a distributor, or editing one when an id is passed, that sends its fields to
 * ShopEditPresenter and reacts to the presenter's answers through the EditDistributorView
 * callbacks. initView takes region codes saved in SpUtils as defaults and resolves their names.
 * initData binds the views and a watcher that caps the rate. loadData asks for the rate range, for
 * the existing distributor when editing, and for the region list when App has none cached. The
 * region codes, status and uploaded photo are shared state: the pickers and load callbacks change
 * it and the submit reads it. A successful submit posts the new row over EventBus and closes the
 * screen.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.PhotoAdapter;
import com.calverex.common.bean.LocationBean;
import com.calverex.common.bean.UploadBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.util.RegionManager;
import com.calverex.common.util.SpUtils;
import com.calverex.common.util.UriUtils;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.popup.CarConfirmPopup;
import com.calverex.common.widget.popup.LocationPopup;
import com.calverex.common.widget.popup.SelectPhotoDialog;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.DistributorListBean;
import com.calverex.personmodule.data.bean.EditDistributorBean;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.data.bean.RangeBean;
import com.calverex.personmodule.presenter.ShopEditPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditDistributorActivity extends BaseActivity implements CarConfirmPopup.OnConfirmListener, LocationPopup.OnLocationSelectedListener, EditDistributorView {
    private TopBarView topBar;
    private NestedScrollView scrollView;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText rePasswordEdit;
    private EditText linkManEdit;
    private EditText shopNameEdit;
    private TextView addressText;
    private EditText detailAddressEdit;
    private EditText percentEdit;
    private RecyclerView photoList;
    private PhotoAdapter photoAdapter;
    private TextView statusText;
    private CarConfirmPopup statusPicker;
    private RelativeLayout container;
    private LocationPopup addressPicker;
    private TextView submitText;
    private ShopEditPresenter presenter;
    /**
     * Status code sent on submit; it stays 1 unless the picker or a loaded distributor changes it.
     */
    private int status = 1;
    /**
     * Null or empty means add mode; it picks the title and decides whether an existing distributor
     * is loaded.
     */
    private String distributorId;
    private EditDistributorBean distributor;
    private SelectPhotoDialog photoPicker;
    /**
     * Null until onRangeLoaded runs; passed to the presenter on submit.
     */
    private RangeBean rangeBean;
    private String photoPath;
    /**
     * Region codes kept as strings; the three name fields below hold the matching names shown in
     * addressText.
     */
    private String province;
    private String city;
    private String district;
    private String provinceName;
    private String cityName;
    private String districtName;

    public static void start(Context context, String id) {
        Intent starter = new Intent(context, EditDistributorActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        presenter=new ShopEditPresenter(this);
        distributorId=getIntent().getStringExtra("id");
        province= SpUtils.getDefaultInstance().getString("province");
        city=SpUtils.getDefaultInstance().getString("city");
        district=SpUtils.getDefaultInstance().getString("district");

        // A lookup that throws leaves that name and the ones after it unset; the trace is printed
        // and setup goes on.
        try {
            provinceName = RegionManager.getInstance().getProvinceName(province);
            cityName = RegionManager.getInstance().getCityName(city);
            districtName = RegionManager.getInstance().getDistrictName(district);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_edit_distributor_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = findViewById(R.id.top);
        scrollView = findViewById(R.id.scroll);
        container = findViewById(R.id.container);
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_pass);
        rePasswordEdit = findViewById(R.id.et_re_pass);
        linkManEdit = findViewById(R.id.et_link_man);
        shopNameEdit = findViewById(R.id.et_shop_name);
        addressText = findViewById(R.id.tv_select_address);
        addressText.setOnClickListener(this);
        detailAddressEdit = findViewById(R.id.et_detail_address);
        percentEdit = findViewById(R.id.et_percent);
        photoList = findViewById(R.id.rv_photo);
        photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter(this, 1);
        // The adapter reports taps back through onItemClick.
        photoAdapter.setListener(this);
        photoList.setAdapter(photoAdapter);
        statusText = findViewById(R.id.tv_select_status);
        statusText.setOnClickListener(this);
        // The title reads edit when an id came in and add otherwise.
        topBar.setTitle_text(!TextUtils.isEmpty(distributorId) ? getResString(R.string.mine_edit_distributor) : getResString(R.string.mine_add_distributor));
        // Uses the names resolved in initView, so initView must have run before this.
        addressText.setText(provinceName + " " + cityName + " " + districtName);
        submitText = findViewById(R.id.tv_submit);
        submitText.setOnClickListener(this);
        addressPicker = new LocationPopup(this);
        addressPicker.setOnLocationSelectedListener(this);
        percentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the rate at 100
                if (percentEdit.getText().length() > 0) {
                    String data = percentEdit.getText().toString();
                    double difference = ArithmeticUtils.subtract4("".equals(data) ? "0" : data, "100");
                    // Example: typing "150" gives a difference of 50, so the text becomes "100".
                    // That setText runs this watcher again, where the difference is 0 and nothing
                    // changes, which ends the loop. setSelection puts the cursor back at the end.
                    if (difference > 0) {
                        percentEdit.setText("100");
                        percentEdit.setSelection(percentEdit.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    @Override
    protected void loadData() {
        // The range is always fetched because it feeds the rate hint and the submit; the
        // distributor itself is fetched only in edit mode.
        presenter.loadRange();
        if (!TextUtils.isEmpty(distributorId)){
            presenter.loadEditDistributor(distributorId);
        }
        // Reuses the region list cached on App; otherwise the presenter fetches it and
        // onLocationLoaded fills the picker.
        LocationBean location = App.getLocation();
        if (location == null) {
            presenter.loadLocation();
        } else {
            addressPicker.setLocations(location.getList());
        }
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id==R.id.tv_select_status){
            // The picker is built once and reused, so index 0 is preselected only on the first
            // open; option indexes 0 and 1 map to status 1 and 2 in onOptionConfirmed.
            if (statusPicker==null){
                statusPicker=new CarConfirmPopup(this);
                List<String> options=new ArrayList<>();
                options.add("正常");
                options.add("冻结");
                statusPicker.setTitle("使用状态");
                statusPicker.setOptions(options);
                statusPicker.setSelectedIndex(0);
                statusPicker.setOnConfirmListener(this);
            }
            statusPicker.showAt(container);
        }else if (id==R.id.tv_submit){
            String phone=phoneEdit.getText().toString();
            String pass=passwordEdit.getText().toString();
            String rePass=rePasswordEdit.getText().toString();
            String linkMan=linkManEdit.getText().toString();
            String shopName=shopNameEdit.getText().toString();
            String detailAddress=detailAddressEdit.getText().toString();
            String rate=percentEdit.getText().toString();
            // Passes the raw field text with the current region codes, photo list, status and
            // range. Checking and sending are left to the presenter, whose answer comes back
            // through onIdLoaded or onFailure.
            presenter.submitDistributor(distributorId,phone,pass,rePass,linkMan,shopName,province,city,district,detailAddress,rate,photoAdapter.getItems(),status,rangeBean);
        }else if (id==R.id.tv_select_address){
            // Preselects the current codes so the picker opens on the address that is shown.
            addressPicker.selectLocation(province, city, district);
            addressPicker.showAt(v);
        }
    }

    @Override
    public void onItemClick(Object data, int action) {
        // The adapter passes either the tapped ImageView or a view id; any tap other than the
        // delete icon opens the photo picker.
        int id = data instanceof ImageView ? ((ImageView) data).getId() : (int) data;
        if (id != R.id.iv_del) {
            // Created lazily and kept, because onActivityResult reads the camera path back from
            // this same instance.
            if (photoPicker == null) {
                photoPicker = new SelectPhotoDialog(this);
            }

            photoPicker.pickPhoto(container);
        }
    }

    @Override
    public void onNetError() {
        statusView.showError();
    }

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<EditDistributorBean> data) {
        // Fills the form from the loaded distributor; the password fields stay empty.
        distributor=data.getResult();
        phoneEdit.setText(distributor.getMobile());
        linkManEdit.setText(distributor.getContactName());
        shopNameEdit.setText(distributor.getStoreName());
        detailAddressEdit.setText(distributor.getAddress());
        percentEdit.setText(distributor.getRate());
        // Only the first shopfront photo is shown; an empty list adds none.
        if (!distributor.getShopfront().isEmpty()) {
            UploadBean bean=new UploadBean();
            bean.setPath(distributor.getShopfront().get(0).getPath());
            bean.setUrl(distributor.getShopfront().get(0).getUrl());
            photoAdapter.addItem(bean);
        }
        // Keeps the loaded status so a submit that leaves the picker alone sends it unchanged.
        status=distributor.getStatus();
        // Numeric codes become strings, the form RegionManager and the picker take; a province
        // code of 11 becomes "11".
        province= distributor.getProvince()+"";
        city= distributor.getCity()+"";
        district= distributor.getDistrict()+"";
        try {
            provinceName = RegionManager.getInstance().getProvinceName(province);
            cityName = RegionManager.getInstance().getCityName(city);
            districtName = RegionManager.getInstance().getDistrictName(district);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addressText.setText(provinceName + " " + cityName + " " + districtName);
        statusText.setText(1==distributor.getStatus()?"正常":"冻结");
        hideStatus();
    }

    @Override
    public void onFailure(String errorMsg, int errorCode) {
        statusView.showError();
    }

    @Override
    public void onOptionConfirmed(int index) {
        // Status 1 is active, 2 is frozen
        status=index==0?1:2;
        statusText.setText(index==0?"正常":"冻结");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes back from the camera via the picker's saved path, 2 from the gallery
        // as a content Uri.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Relies on photoPicker having been created in onItemClick before the camera
                    // was opened.
                    photoPath = photoPicker.getPhotoPath();
                    uploadPhoto();
                    break;
                case 2:
                    photoPath = UriUtils.getPath(this, data.getData());
                    uploadPhoto();
                    break;
            }
        }
    }

    private void uploadPhoto() {
        // The result arrives in onUploadSuccess or onUploadError, and both hide the loading
        // indicator.
        presenter.uploadImage(photoPath);
    }

    @Override
    public void onUploadSuccess(BaseBean<UploadBean> data) {
        hideLoading();
        // Keeps a single shopfront photo: an existing first item is replaced in place and only
        // that row is redrawn, while an empty list gets the upload added.
        if (photoAdapter.getItems() != null && photoAdapter.getItems().size() > 0) {
            photoAdapter.getItems().set(0, data.getResult());
            photoAdapter.notifyItemChanged(0);
        } else {
            photoAdapter.addItem(data.getResult());
        }
    }

    @Override
    public void onUploadError(String msg, int code) {
        hideLoading();
    }

    @Override
    public void onIdLoaded(BaseBean<IdBean> data) {
        hideLoading();
        // Builds a list row from the form as it is now plus the id the server returned, posts it
        // on EventBus with code 41 for subscribers, then closes the form.
        DistributorListBean.ListBean bean=new DistributorListBean.ListBean();
        bean.setAvatar("");
        bean.setContactName(linkManEdit.getText().toString());
        bean.setStoreName(shopNameEdit.getText().toString());
        bean.setId(data.getResult().getId());
        bean.setMobile(phoneEdit.getText().toString());
        EventBus.getDefault().post(new EventMessage(41, bean));
        finish();
    }

    @Override
    public void onRangeLoaded(BaseBean<RangeBean> data) {
        rangeBean=data.getResult();
        // Shows the allowed rate as a hint; a min of 0 and a max of 30 read as "0~30".
        percentEdit.setHint(rangeBean.getMin()+"~"+rangeBean.getMax());
        hideLoading();
    }

    @Override
    public void onLocationLoaded(BaseBean<LocationBean> bean) {
        hideLoading();
        // Reached only when no region list was cached on App, since loadData fetches it only then.
        addressPicker.setLocations(bean.getResult().getList());
    }

    @Override
    public void onLocationSelected(LocationBean.ListBean model) {
        // The label uses the picked names, while the fields keep the codes sent on submit.
        addressText.setText(model.getPr() + " " + model.getCi() + " " + model.getDi());
        province = model.getProvince() + "";
        city = model.getCity() + "";
        district = model.getDistrict() + "";
    }
}
