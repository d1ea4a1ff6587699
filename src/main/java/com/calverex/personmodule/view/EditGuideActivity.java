/*
 * Form for adding a shopping guide, or editing one when an id is passed, that submits through
 * GuideApplyPresenter and gets its answers through the GuideDetailView callbacks. initView
 * defaults the region codes from SpUtils and resolves their names, and initData binds the views.
 * loadData then sets the title, loads the existing guide in edit mode and fetches the region list
 * from PersonRepository. Region codes and status are shared state: the pickers and onSuccess
 * change it and the submit reads it. A successful submit posts an EventBus message and closes the
 * screen.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.LocationBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.RegionManager;
import com.calverex.common.util.SpUtils;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.popup.CarConfirmPopup;
import com.calverex.common.widget.popup.LocationPopup;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.bean.GuideDetailBean;
import com.calverex.personmodule.data.bean.IdBean;
import com.calverex.personmodule.presenter.GuideApplyPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditGuideActivity extends BaseActivity implements CarConfirmPopup.OnConfirmListener, LocationPopup.OnLocationSelectedListener, GuideDetailView {
    private TopBarView topBar;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText rePasswordEdit;
    private EditText linkManEdit;
    private TextView addressText;
    private TextView statusText;
    private LinearLayout container;
    private NestedScrollView scrollView;
    private TextView submitText;
    private CarConfirmPopup statusPicker;
    private LocationPopup addressPicker;
    /**
     * Status sent on submit; it stays 1 unless the picker or a loaded guide changes it.
     */
    private int status = 1;
    /**
     * The codes start empty, but initView replaces them with the values saved in SpUtils.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String linkMan;
    private String mobile;
    private String password;
    private String rePassword;
    private GuideApplyPresenter presenter;
    private String guideId;
    private GuideDetailBean guide;
    private String provinceName;
    private String cityName;
    private String districtName;

    public static void start(Context context, String id) {
        Intent starter = new Intent(context, EditGuideActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        presenter = new GuideApplyPresenter(this);
        guideId = getIntent().getStringExtra("id");
        province = SpUtils.getDefaultInstance().getString("province");
        city = SpUtils.getDefaultInstance().getString("city");
        district = SpUtils.getDefaultInstance().getString("district");
        // A failing lookup is swallowed here, which leaves the unresolved names unset.
        try {
            provinceName = RegionManager.getInstance().getProvinceName(province);
            cityName = RegionManager.getInstance().getCityName(city);
            districtName = RegionManager.getInstance().getDistrictName(district);
        } catch (Exception e) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_edit_guide_activity_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = findViewById(R.id.top);
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_pass);
        rePasswordEdit = findViewById(R.id.et_re_pass);
        linkManEdit = findViewById(R.id.et_link_man);
        // Clicks on this view are handled by the tv_select_address branch in onViewClick, once
        // loadData has given the picker the delivery regions.
        addressText = findViewById(R.id.tv_select_address);
        statusText = findViewById(R.id.tv_select_status);
        container = findViewById(R.id.container);
        scrollView = findViewById(R.id.scroll);
        submitText = findViewById(R.id.tv_submit);
        statusText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        addressPicker = new LocationPopup(this);
        addressPicker.setOnLocationSelectedListener(this);
        addressText.setText(provinceName + " " + cityName + " " + districtName);
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    @Override
    protected void loadData() {
        // The id decides both the title and whether the existing guide is loaded.
        if (!TextUtils.isEmpty(guideId)) {
            presenter.loadGuideDetail(guideId);
            topBar.setTitle_text("编辑导购员");
        } else {
            topBar.setTitle_text("新增导购员");
        }
        // Fetched on every load, with no check of an App cache. Only success is handled, so if the
        // request fails the address row never gets its click listener.
        PersonRepository.getInstance().getLocation(new ResultCallback<LocationBean>() {
            @Override
            public void onSuccess(BaseBean<LocationBean> data) {
                addressPicker.setLocations(data.getResult().getList());
                addressText.setOnClickListener(EditGuideActivity.this);
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_status) {
            // Built once and reused, so index 0 is preselected only on the first open.
            if (statusPicker == null) {
                statusPicker = new CarConfirmPopup(this);
                List<String> options = new ArrayList<>();
                options.add("正常");
                options.add("冻结");
                statusPicker.setTitle("使用状态");
                statusPicker.setOptions(options);
                statusPicker.setSelectedIndex(0);
                statusPicker.setOnConfirmListener(this);
            }
            statusPicker.showAt(container);
        } else if (id == R.id.tv_submit) {
            mobile = phoneEdit.getText().toString();
            linkMan = linkManEdit.getText().toString();
            password = passwordEdit.getText().toString();
            rePassword = rePasswordEdit.getText().toString();
            // Passes the form text with the current codes and status, plus an empty string as the
            // seventh argument; the outcome comes back through onGuideIdLoaded or onFailure.
            presenter.submitGuideApply(guideId, mobile, linkMan, province, city, district, "", status, password, rePassword);
        } else if (id==R.id.tv_select_address){
            // Preselects the current codes so the picker opens on the address that is shown.
            addressPicker.selectLocation(province, city, district);
            addressPicker.showAt(v);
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
    public void onSuccess(BaseBean<GuideDetailBean> data) {
        // Fills the form from the loaded guide; the nickname goes into the contact field and the
        // password fields stay empty.
        hideStatus();
        guide = data.getResult();
        phoneEdit.setText(guide.getMobile());
        linkManEdit.setText(guide.getNickname());
        // Keeps the loaded status so a submit that leaves the picker alone sends it unchanged.
        status = guide.getStatus();
        // Numeric codes become strings for RegionManager and the picker.
        province = guide.getProvince() + "";
        city = guide.getCity() + "";
        district = guide.getDistrict() + "";
        try {
            provinceName = RegionManager.getInstance().getProvinceName(province);
            cityName = RegionManager.getInstance().getCityName(city);
            districtName = RegionManager.getInstance().getDistrictName(district);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addressText.setText(provinceName + " " + cityName + " " + districtName);
        statusText.setText(1 == guide.getStatus() ? "正常" : "冻结");
    }

    @Override
    public void onFailure(String errorMsg, int errorCode) {
        // Code 1 replaces the page with the error view; any other code only drops the loading
        // indicator, so the form stays editable.
        if (errorCode == 1) {
            statusView.showError();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onOptionConfirmed(int index) {
        // Status 1 is active, 2 is frozen
        status = index == 0 ? 1 : 2;
        statusText.setText(index == 0 ? "正常" : "冻结");
    }

    @Override
    public void onGuideIdLoaded(BaseBean<IdBean> data) {
        hideLoading();
        // Tells subscribers through EventBus, with code 66 and the "guide" tag, before closing.
        EventBus.getDefault().post(new EventMessage(66, "guide"));
        finish();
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
