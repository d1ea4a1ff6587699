/*
 * Runs the after-sale application form for one order item. launch puts the order id, return id and
 * two flags into the Intent, and initView reads them back. loadData asks ApplyAfterSalePresenter
 * for the item and its cause lists, and onSuccess then fills the item views, the amount limits and
 * the cause picker. The type and cause pickers share one confirm callback, routed by
 * typeSelecting, and between them they set returnType and causeId. Evidence pictures come in
 * through onActivityResult, are uploaded by the presenter and are appended in onUploadSuccess.
 * submitApply sends the whole form in one presenter call; on success an EventBus message is posted
 * and the screen closes.
 */
package com.calverex.ordermodule.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.PhotoAdapter;
import com.calverex.common.bean.IdBean;
import com.calverex.common.bean.UploadBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.util.UriUtils;
import com.calverex.common.widget.AmmountView;
import com.calverex.common.widget.popup.CarConfirmPopup;
import com.calverex.common.widget.popup.SelectPhotoDialog;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.ApplyAfterSaleBean;
import com.calverex.ordermodule.presenter.ApplyAfterSalePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ApplyAfterSaleActivity extends BaseActivity implements CarConfirmPopup.OnConfirmListener, ApplyAfterSaleView, AmmountView.AmmountClickListener {

    /**
     * Intent extra key for the return-order id, written by launch and read by initView.
     */
    private final static String returnIdKey = "return_id";

    private String returnType;//1=换货 4=补配件
    private String causeId;//退换原因id
    private String explainText;//说明文字
    private String evidencePaths;//佐证图片路径
    private String amountText;//退换货数量

    public ImageView goodsImage;
    public TextView nameText;
    public TextView priceText;
    public TextView specText;
    public TextView countText;
    public TextView typeText;
    public AmmountView amountView;
    public TextView causeText;
    public TextView afterSaleExpText;
    public EditText explainEdit;
    public RecyclerView pictureList;
    public TextView pictureCountText;
    public ScrollView scrollContainer;
    private View countContainer;
    private View typeContainer;
    private View causeContainer;
    public TextView submitText;

    /**
     * Path of the most recent picture passed to the presenter for upload; each activity result
     * overwrites it.
     */
    private String uploadPath;
    private SelectPhotoDialog photoDialog;

    private CarConfirmPopup typePicker;
    private CarConfirmPopup causePicker;
    private PhotoAdapter pictureAdapter;//佐证图片Adapter

    private String orderId;
    private String returnId;
    private List<String> typeNames;
    /**
     * Filled by loadCauses from the matching bean lists, so a picker index selects the same
     * position in both.
     */
    private List<String> returnCauseNames;
    private List<String> partsCauseNames;
    private List<ApplyAfterSaleBean.CauseBean> returnCauses;
    private List<ApplyAfterSaleBean.CauseBean> partsCauses;
    private ApplyAfterSalePresenter presenter;
    private ApplyAfterSaleBean applyAfterSaleBean;
    /**
     * Both pickers report back through the single onOptionConfirmed callback, so this flag records
     * which picker was opened last; it must be set before or alongside each showAt call.
     */
    private boolean typeSelecting = true;//=true时 select picker ==》类型选择
    private boolean again; //是否是重新申请
    private boolean fromGoodsSelect; //是否为选择商品时进入

    /**
     * The extra keys written here must match the ones initView reads, or those fields come back
     * null or false.
     */
    public static void launch(Context context, String orderId, String returnOrderId, boolean fromGoods, boolean again) {
        Intent intent = new Intent(context, ApplyAfterSaleActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra(returnIdKey, returnOrderId);
        intent.putExtra("is_from_goods_select", fromGoods);
        intent.putExtra("again", again);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");
        returnId = intent.getStringExtra(returnIdKey);
        fromGoodsSelect = intent.getBooleanExtra("is_from_goods_select", false);
        again = intent.getBooleanExtra("again", false);
        // The presenter receives this activity, which implements ApplyAfterSaleView, so the
        // presenter's results arrive through the callbacks below.
        presenter = new ApplyAfterSalePresenter(this);
        typeNames = new ArrayList<>();
        // Index 0 maps to returnType "1" and index 1 to "4"; onOptionConfirmed and showReturnType
        // both rely on this order.
        typeNames.add("换货");
        typeNames.add("补配件");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_apply_after_sale_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        goodsImage = findViewById(R.id.iv);
        nameText = findViewById(R.id.tv_name);
        priceText = findViewById(R.id.tv_price);
        specText = findViewById(R.id.tv_spec);
        countText = findViewById(R.id.tv_count);
        typeContainer = findViewById(R.id.type_container);
        typeText = findViewById(R.id.tv_type);
        amountView = findViewById(R.id.ammount_view);
        amountView.setAmmountClickListener(this);
        causeContainer = findViewById(R.id.cause_container);
        causeText = findViewById(R.id.tv_cause);
        afterSaleExpText = findViewById(R.id.after_sale_exp);
        explainEdit = findViewById(R.id.edt_exp);
        pictureList = findViewById(R.id.rv_picture);
        pictureList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pictureAdapter = new PhotoAdapter(this);
        pictureList.setAdapter(pictureAdapter);
        pictureAdapter.setListener(this);
        pictureCountText = findViewById(R.id.tv_picture_count);
        // Counts pictures against three slots; onItemClick and onUploadSuccess recompute it from
        // the adapter's item count.
        pictureCountText.setText("0/3");
        scrollContainer = findViewById(R.id.container);
        countContainer = findViewById(R.id.count_container);
        // The count row starts visible, to match the default returnType "1", which sends a
        // quantity.
        countContainer.setVisibility(View.VISIBLE);
        submitText = findViewById(R.id.tv_submit);
        submitText.setOnClickListener(this);
        causeContainer.setOnClickListener(this);
        typeContainer.setOnClickListener(this);
        photoDialog = new SelectPhotoDialog(this);
        causePicker = new CarConfirmPopup(this);
        causePicker.setOnConfirmListener(this);
        causePicker.setTitle("售后原因");
        typePicker = new CarConfirmPopup(this);
        typePicker.setTitle("售后类型");
        typePicker.setOptions(typeNames);
        // Picker index 0 and returnType "1" are set together, so an untouched form submits the
        // first type.
        typePicker.setSelectedIndex(0);
        typePicker.setOnConfirmListener(this);
        returnType = "1";
    }

    @Override
    protected View getStatusTargetView() {
        return scrollContainer;
    }

    @Override
    protected void loadData() {
        presenter.loadAfterSale(orderId, returnId);
    }

    @Override
    protected void onViewClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.type_container) {
            typeSelecting = true;
            // The type picker opens at the tapped row.
            typePicker.showAt(v);
        } else if (clickId == R.id.cause_container) {
            causePicker.showAt(v);
            typeSelecting = false;
        } else if (clickId == R.id.tv_submit) {
            submitApply();
        }
    }

    /**
     * 回调接口回调点击事件
     */
    @Override
    public void onItemClick(Object position, int type) {
        // The adapter may report either a clicked View or a raw view id; both reduce to an id for
        // the checks below.
        int id = position instanceof View ? ((View) position).getId() : (int) position;
        if (id == R.id.iv_del) {
            // Nothing is removed here; the counter is only recomputed from the adapter's current
            // item count.
            pictureCountText.setText(pictureAdapter.getItems().size() + "/3");

        } else if (id == R.id.iv) {
            photoDialog.pickPhoto(goodsImage);
        }
    }

    /**
     * Collects the form and submits it; causeId can be null or "" if no
     * cause was chosen.
     */
    private void submitApply() {
        explainText = explainEdit.getText().toString();
        evidencePaths = joinPaths(pictureAdapter.getItems());
        // For type "4" the quantity goes out as an empty string; otherwise the AmmountView value
        // is sent as text, e.g. 2 becomes "2".
        amountText = "4".equals(returnType) ? "" : amountView.getAmount() + "";
        presenter.submitApply(orderId, returnType, causeId, explainText, evidencePaths, amountText, returnId);
    }

    /**
     * Reached through the view interface. It clears typeSelecting so the confirm lands in the
     * cause branch, and anchors the popup at the picture counter.
     */
    @Override
    public void showCausePicker() {
        typeSelecting = false;
        causePicker.showAt(pictureCountText);
    }

    /**
     * 拼接string
     */
    private String joinPaths(List<UploadBean> pictures) {
        // A null list gives ""; an empty list also gives "", because nothing is appended.
        if (pictures == null) return "";
        StringBuilder pathsBuilder = new StringBuilder();
        for (int i = 0; i < pictures.size(); i++) {
            UploadBean poi = pictures.get(i);
            pathsBuilder.append(poi.getPath() + ",");
        }
        // Removes the trailing comma, e.g. paths a and b build "a,b," and return "a,b". The length
        // check keeps an empty builder from getting a negative delete range.
        if (pathsBuilder.length() != 0) {
            pathsBuilder.delete(pathsBuilder.length() - 1, pathsBuilder.length());
        }
        return pathsBuilder.toString();
    }

    @Override
    public void onLoadStart() {
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<ApplyAfterSaleBean> baseBean) {
        hideStatus();
        applyAfterSaleBean = baseBean.getResult();
        // loadCauses must run first: the cause picker below and fillReturnInfo both read the lists
        // it builds.
        loadCauses();
        ApplyAfterSaleBean.OrderItemBean orderItemBean = applyAfterSaleBean.getOrderItem();
        // The suffix "!240px" is appended to the image URL as it stands.
        ImageLoader.getInstance().displayUrl(orderItemBean.getImg() + "!240px", goodsImage);
        nameText.setText(orderItemBean.getTitle());
        specText.setText("规格：" + orderItemBean.getSpec());
        countText.setText("x" + orderItemBean.getAmount());
        priceText.setText("¥" + orderItemBean.getPrice());
        // Limits run from 1 to the ordered amount, e.g. an item ordered x3 allows 1 to 3. The
        // count starts at 1, and fillReturnInfo may overwrite it afterwards.
        amountView.setMin(1);
        amountView.setGoodsStorage(orderItemBean.getAmount());
        amountView.setMax(orderItemBean.getAmount());
        amountView.setAmount(1);
        // The return-type causes are shown first, to match the default returnType "1".
        causePicker.setOptions(returnCauseNames);
        amountText = "" + amountView.getAmount();
        // Runs last so that the echoed values replace the defaults set above.
        fillReturnInfo();
    }

    private void fillReturnInfo() {
        //若为重新申请，则回显返回数据
        if (again) {
            ApplyAfterSaleBean.ReturnOrdersInfoBean returnOrdersInfoBean = applyAfterSaleBean.getReturnOrdersInfo();
            explainEdit.setText(returnOrdersInfoBean.getBuyExplain());
            // causeId is set before showReturnType, which compares it with each cause id to
            // preselect the picker.
            causeId = returnOrdersInfoBean.getReturnCauseId();
            // The type is compared as a string; any value other than 1 or 4 keeps the default type
            // and cause list.
            if (("" + returnOrdersInfoBean.getType()).equals("1")) {
                showReturnType(View.VISIBLE, returnCauseNames, "1", 0, returnCauses);
            } else if (("" + returnOrdersInfoBean.getType()).equals("4")) {
                showReturnType(View.GONE, partsCauseNames, "4", 1, partsCauses);
            }
            pictureAdapter.setItems(returnOrdersInfoBean.getEvidenceImg());
            pictureAdapter.notifyDataSetChanged();
            // The echoed amount must parse as an integer; otherwise Integer.valueOf throws
            // NumberFormatException.
            amountView.setAmount(Integer.valueOf(returnOrdersInfoBean.getAmount()));
        }
    }

    /**
     * Applies one type to the whole form: count visibility, cause options, returnType, type label
     * and picker index. It then marks the cause whose id equals causeId. typeId must be 0 or 1,
     * because it indexes typeNames.
     */
    private void showReturnType(int countVisible, List<String> causesName, String returnType, int typeId, List<ApplyAfterSaleBean.CauseBean> causes) {
        countContainer.setVisibility(countVisible);
        causePicker.setOptions(causesName);
        this.returnType = returnType;
        typeText.setText(typeNames.get(typeId));
        typePicker.setSelectedIndex(typeId);
        for (int i = 0; i < causes.size(); i++) {
            ApplyAfterSaleBean.CauseBean causeBean = causes.get(i);
            // causeId must be non-null here. Ids are compared as strings, e.g. id 7 matches "7";
            // with no match the cause label stays as it was.
            if (causeId.equals("" + causeBean.getId())) {
                causeText.setText(causeBean.getCause());
                causePicker.setSelectedIndex(i);
            }
        }
    }

    /**
     * Builds name lists that line up index-for-index with the cause beans, so picker indexes can
     * be mapped back to ids in onOptionConfirmed.
     */
    private void loadCauses() {
        returnCauses = applyAfterSaleBean.getReturnCause();
        partsCauses = applyAfterSaleBean.getPartsCause();
        returnCauseNames = new ArrayList<>();
        partsCauseNames = new ArrayList<>();
        for (int i = 0; i < returnCauses.size(); i++) {
            returnCauseNames.add(returnCauses.get(i).getCause());
        }
        for (int i = 0; i < partsCauses.size(); i++) {
            partsCauseNames.add(partsCauses.get(i).getCause());
        }
    }

    @Override
    public void onUploadSuccess(BaseBean<UploadBean> baseBean) { //佐证图片上传成功回调
        hideLoading();
        // Each upload result is appended and the counter redrawn, e.g. two pictures show "2/3".
        pictureAdapter.addItem(baseBean.getResult());//更新图片数据
        pictureCountText.setText(pictureAdapter.getItems().size() + "/3");
    }

    @Override
    public void onApplySuccess(BaseBean<IdBean> baseBean) {
        ToastUtils.showLong(baseBean.getMsg());
        hideLoading();
        // The EventBus code posted depends on whether the screen was entered from goods selection;
        // both messages carry the new id.
        if (fromGoodsSelect) {
            EventBus.getDefault().post(new EventMessage(32, baseBean.getResult().getId()));
        } else {
            EventBus.getDefault().post(new EventMessage(39, baseBean.getResult().getId()));
        }
        finish();
    }

    @Override
    public void onFailure(String msg, int from) {
        // from 1 switches the status view to its error state, and from 2 shows the message as a
        // toast; hideLoading runs in every case.
        if (from == 1) {
            statusView.showError();
        } else if (from == 2) {
            ToastUtils.showLong(msg);
        }
        hideLoading();
    }

    @Override
    public void onOptionConfirmed(int index) {
        if (typeSelecting) {
            // Index 0 selects returnType "1" and shows the quantity; any other index selects "4"
            // and hides it.
            if (index == 0) {
                countContainer.setVisibility(View.VISIBLE);
                causePicker.setOptions(returnCauseNames);
                returnType = "1";
                amountText = "" + amountView.getAmount();
            } else {
                countContainer.setVisibility(View.GONE);
                causePicker.setOptions(partsCauseNames);
                returnType = "4";
                amountText = "";
            }
            // Changing the type swaps the cause list, so the old causeId and cause label are
            // cleared and no stale cause is sent.
            causeId = "";
            causeText.setText(getResString(R.string.order_choose_cause));
            typeText.setText(typeNames.get(index));
        } else {
            // The index is looked up in the list for the current returnType, e.g. index 2 under
            // "4" stores the id of partsCauses.get(2) as a string.
            if (returnType.equals("1")) {
                causeText.setText(returnCauseNames.get(index));
                causeId = returnCauses.get(index).getId() + "";
            } else {
                causeText.setText(partsCauseNames.get(index));
                causeId = partsCauses.get(index).getId() + "";
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Request 1 takes its path from photoDialog, and
        // request 2 turns the returned Uri into a path; both then upload through the presenter.
        if (resultCode == Activity.RESULT_OK) {//如果页面返回状态为选择成功
            switch (requestCode) {
                case 1:
                    uploadPath = photoDialog.getPhotoPath();
                    presenter.uploadImage(uploadPath);
                    break;
                case 2:
                    Uri uri = data.getData();
                    uploadPath = UriUtils.getPath(this, uri);
                    presenter.uploadImage(uploadPath);
                    break;
            }
        }
    }

    @Override
    public void onReduce() {
        // Steps the count down by one; no limit is checked here.
        amountView.setAmount(amountView.getAmount() - 1);//减数量
    }

    @Override
    public void onIncrease() {
        // Steps the count up by one, again without checking a limit here.
        amountView.setAmount(amountView.getAmount() + 1);//加数量
    }
}
