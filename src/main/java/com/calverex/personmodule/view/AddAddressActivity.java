/*
 * Lets the user add a delivery address or, when started with an id, edit an existing one.
 * Province, city and district are kept as id strings in fields, starting from values stored in
 * SpUtils and later replaced by the loaded address or by a pick from the location popup or area
 * wheel, while the labels show the matching names. Saving hands all fields to
 * AddressEditPresenter, whose callbacks show or hide loading and, on success, post event 0 and
 * close the screen.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.LocationBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.SpUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.popup.LocationPopup;
import com.calverex.common.widget.wheelview.AreaWheel;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.AddressDetailsBean;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.presenter.AddressEditPresenter;

import org.greenrobot.eventbus.EventBus;

public class AddAddressActivity extends BaseActivity
        implements View.OnClickListener, LocationPopup.OnLocationSelectedListener, AreaWheel.OnAreaChangeListener, AddressDetailsView {
    private String contactName, detailAddress, addressId, contactPhone;
    private int isDefault;
    private TextView confirmView, saveView;
    private EditText detailInput;
    private ImageView clearView;
    private LocationPopup addressPicker;
    private TextView selectAddressView, defaultCheckView, proCityView;
    private TopBarView topBar;
    private AddressEditPresenter presenter;
    private String province;
    private String city;
    /**
     * Starts empty, but initView overwrites it with the stored district before the views are
     * built.
     */
    private String district = "";
    private InputEditText nameInput, phoneInput;
    private AreaWheel areaWheel;
    private String provinceName, cityName, addressText;

    public static void startWithId(Context context, String id) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        presenter = new AddressEditPresenter(this);
        // An empty or missing id means add mode; any other value makes loadData fetch that
        // address.
        addressId = getIntent().getStringExtra("id");
        // These ids seed both the labels in initData and the picker's preselection.
        province = SpUtils.getDefaultInstance().getString("province");
        city = SpUtils.getDefaultInstance().getString("city");
        district = SpUtils.getDefaultInstance().getString("district");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_add_address_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = findViewById(R.id.top_bar_view);
        if (!TextUtils.isEmpty(addressId)) {
            topBar.setTitle_text("修改收货地址");
        } else {
            topBar.setTitle_text(getStringById(R.string.mine_add_address));
        }
        saveView = findViewById(R.id.tv_save);
        saveView.setOnClickListener(this);
        nameInput = findViewById(R.id.input_name);
        phoneInput = findViewById(R.id.input_phone);
        proCityView = findViewById(R.id.tv_pro_city);
        selectAddressView = findViewById(R.id.tv_select_address);
        // Tapping the district view opens the area picker through its click branch in onViewClick,
        // once loadData has given the picker the delivery regions.
        selectAddressView.setEnabled(true);
        detailInput = findViewById(R.id.input_detail);
        clearView = findViewById(R.id.iv_detail_close);
        clearView.setOnClickListener(this);
        defaultCheckView = findViewById(R.id.tv_select);
        defaultCheckView.setOnClickListener(this);
        // A temporary wheel turns the three stored ids into display names for the two labels; it
        // is a local variable and gets no change listener, unlike the one onDetailsLoaded keeps in
        // the field.
        AreaWheel areaWheel = new AreaWheel(this);
        areaWheel.setDefault(province, city, district);
        proCityView.setText(areaWheel.getProvince() + " " + areaWheel.getCity());
        selectAddressView.setText(areaWheel.getDistrict());
        confirmView = findViewById(R.id.btn);
        confirmView.setOnClickListener(this);
        addressPicker = new LocationPopup(this);
        addressPicker.setOnLocationSelectedListener(this);
        detailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the clear icon appears only if there is text; losing focus always hides
                // it.
                if (hasFocus) {
                    if (detailInput.getText().length() > 0) {
                        clearView.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }
        });
        detailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit toggles the icon by length, so clearing the text, including through the
                // clear icon, hides it again.
                if (s.length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        // Details are requested only in edit mode; the location list is fetched every time.
        if (!TextUtils.isEmpty(addressId)) {
            presenter.loadAddressDetail(addressId);
        }
        PersonRepository.getInstance().getLocation(new ResultCallback<LocationBean>() {
            @Override
            public void onSuccess(BaseBean<LocationBean> data) {
                // Only after the regions arrive does the district view get its click listener, so
                // the picker cannot be opened before it has the region list.
                addressPicker.setLocations(data.getResult().getList());
                selectAddressView.setOnClickListener(AddAddressActivity.this);
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_select_address) {
            // The popup is preselected with the current ids, so it opens on the stored or
            // previously chosen area.
            addressPicker.selectLocation(province, city, district);
            addressPicker.showAt(view);
        } else if (i == R.id.tv_save || i == R.id.btn) {
            onSave();
        } else if (i == R.id.tv_select) {
            // Toggles the default flag locally; it is sent only when saving.
            defaultCheckView.setSelected(!defaultCheckView.isSelected());
        } else if (i == R.id.iv_detail_close) {
            detailInput.setText("");
        }
    }

    /**
     * 保存
     */
    private void onSave() {
        // Reads all inputs at save time; isDefault becomes the string 1 when the default view is
        // selected and 0 otherwise, and addressId stays empty or null for a new address.
        contactName = nameInput.getText();
        contactPhone = phoneInput.getText();
        detailAddress = detailInput.getText().toString();
        isDefault = defaultCheckView.isSelected() ? 1 : 0;
        presenter.saveAddress(addressId, contactName, contactPhone, province,
                city, district, detailAddress, isDefault + "");
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<IdBean> bean) {
        // Event 0 matches the case AddressManagerActivity.onRefreshData handles by reloading its
        // list from page 1.
        EventBus.getDefault().post(new EventMessage(0));
        finish();
        hideLoading();
    }

    @Override
    public void onFailure(String message, int code) {
        hideLoading();
    }

    @Override
    public void onDetailsLoaded(BaseBean<AddressDetailsBean> bean) {
        // Loaded values replace the stored ids, so a later save without a new pick keeps the
        // address's own area.
        AddressDetailsBean detail = bean.getResult();
        nameInput.setText(detail.getContact_name());
        phoneInput.setText(detail.getContact_phone());
        this.province = detail.getProvince();
        this.city = detail.getCity();
        this.district = detail.getDistrict();
        // This wheel stays in the field with this activity as its listener, so its changes arrive
        // in onClick.
        areaWheel = new AreaWheel(this);
        areaWheel.setOnAreaChangeListener(this);
        areaWheel.setDefault(province, city, district);
        provinceName = areaWheel.getProvince();
        cityName = areaWheel.getCity();
        addressText = areaWheel.getDistrict();
        proCityView.setText(provinceName + " " + cityName);
        selectAddressView.setText(addressText);
        detailInput.setText(detail.getAddress());
        // The server flags the default address with 1; any other value leaves the toggle off.
        defaultCheckView.setSelected(detail.getIs_default() == 1);
        hideLoading();

    }

    /**
     * Stores the wheel's names and ids; only the district label is refreshed, while proCityView
     * keeps its previous text.
     */
    @Override
    public void onClick(String provinceName, String cityName, String address, String provinceId, String cityId, String districtId) {
        this.provinceName = provinceName;
        this.province = provinceId;
        this.cityName = cityName;
        this.city = cityId;
        this.addressText = address;
        this.district = districtId;
        selectAddressView.setText(addressText);
    }

    @Override
    public void onLocationSelected(LocationBean.ListBean bean) {
        // The numeric ids from the bean become strings by concatenation because the fields are
        // strings; for example a province of 11 becomes the string 11.
        this.province = bean.getProvince() + "";
        this.city = bean.getCity() + "";
        this.district = bean.getDistrict() + "";
        // Names for the labels come from the bean's Pr, Ci and Di values, not from the ids.
        proCityView.setText(bean.getPr() + " " + bean.getCi());
        selectAddressView.setText(bean.getDi());

    }

}
