/*
 * Runs an image search. The route supplies an image Uri string, and loadData resolves it to a
 * file, encodes that file as Base64 and passes it to the presenter. Results come back through
 * onSuccess and fill a two-column grid. Loading and error states go to the base activity's status
 * view, which wraps the recycler. Tapping a result opens the purchase-details route for
 * traditional goods and the regular goods details screen for anything else.
 */
package com.calverex.goodsmodule.view;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.util.ImageUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.PictureSearchAdapter;
import com.calverex.goodsmodule.data.bean.PictureSearchBean;
import com.calverex.goodsmodule.presenter.PictureSearchPresenter;

import java.io.File;

@Route(path = "/picture/search")
public class PictureSearchActivity extends BaseActivity implements PictureSearchView {

    private RecyclerView pictureRecycler;
    private PictureSearchAdapter pictureAdapter;
    private PictureSearchPresenter presenter;
    @Autowired(name = "search_img_key")
    String searchImgKey;

    @Override
    protected void initView() {
        // Reads the extra directly, so the field does not depend on ARouter injection having run;
        // a missing extra leaves it null and makes Uri.parse in loadData throw.
        searchImgKey=getIntent().getStringExtra("search_img_key");
        presenter = new PictureSearchPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_activity_picture_search_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pictureRecycler = findViewById(R.id.rv);

        pictureRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        pictureAdapter = new PictureSearchAdapter(this);

        pictureRecycler.setAdapter(pictureAdapter);

        // The activity handles item taps itself through onItemClick.
        pictureAdapter.setListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        // Loading and error indicators are placed over the result grid.
        return pictureRecycler;
    }

    @Override
    protected void loadData() {
        // The Uri is resolved to a real file path before encoding, because a media-store Uri is
        // not itself a readable path.
        String base64 = ImageUtils.encodeFileToBase64(resolveImagePath(Uri.parse(searchImgKey)));
        presenter.searchByPicture(base64);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onItemClick(Object view, int position) {
        // The adapter must tag each clicked view with its ListBean; position is not used to find
        // the item.
        PictureSearchBean.ListBean bean = (PictureSearchBean.ListBean) ((View) view).getTag();
        // Only the exact kinds value "tradition" takes the purchase-details route; any other
        // value, null included, opens the regular details screen.
        if ("tradition".equals(bean.getKinds())) {
            ARouter.getInstance().build("/purchase/details").withString("id", bean.getId() + "").navigation();
        } else {
            GoodsDetailsActivity
                    .start(this, bean.getId() + "");
        }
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
    public void onSuccess(BaseBean<PictureSearchBean> bean) {
        hideStatus();

        // Results are appended, so a second successful search would add to the items already
        // shown.
        pictureAdapter.addItems(bean.getResult().getList());
    }

    @Override
    public void onFailure(String message, int code) {
        statusView.showError();
    }

    private File resolveImagePath(Uri uri) {
        String imagePath = "";
        // 通过Uri查询相册文件系统数据库，查询结果为null时直接取uri的路径
        Cursor cursor = managedQuery(uri, new String[]{
                MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            imagePath = uri.getPath();
        } else {
            // getColumnIndexOrThrow throws IllegalArgumentException if the returned cursor has no
            // DATA column.
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            imagePath = cursor.getString(index);
        }
        return new File(imagePath);
    }
}
