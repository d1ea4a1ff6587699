/*
 * Loads a home or special page by tag and splits an oversized trailing goods block into pages that
 * the view pulls one at a time. loadHome resets the paging state and starts the request.
 * handleHomeResult passes the response through untouched unless its last block is a goods block
 * with more than 20 items. In that case it trims that block to its first page before delivering
 * the response, and stores the remaining pages in blocks. loadNextBlock then hands out the stored
 * pages in order and reports onNoMoreData once they run out.
 */
package com.calverex.goodsmodule.presenter;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.LogUtils;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;
import com.calverex.goodsmodule.view.GoodsHomeView;

import java.util.ArrayList;
import java.util.List;

public class GoodsHomePresenter2 extends BasePresenter<GoodsHomeView> {

    /**
     * Holds the pages after the first one of the split goods block, in order. It stays null when
     * the response needed no split.
     */
    private List<GoodsHomeBean.ListBean> blocks;
    /**
     * Index of the next page that loadNextBlock hands out.
     */
    private int blockIndex = 0;

    public GoodsHomePresenter2(GoodsHomeView view) {
        super(view);
    }

    public void loadHome(String tag) {
        // Resetting before the request keeps a reload from serving pages left over from an earlier
        // response.
        blockIndex = 0;
        blocks = null;

        view.onRequestStart();
        GoodsRepository.getInstance().getGoodsHomeByTag(tag, new ResultCallback<GoodsHomeBean>() {
            @Override
            public void onSuccess(BaseBean<GoodsHomeBean> result) {
                handleHomeResult(result);
            }

            @Override
            public void onFailure(String msg, int errCode) {
                view.onFailure(msg, errCode);
            }
        });
    }

    private void handleHomeResult(BaseBean<GoodsHomeBean> value) {
        List<GoodsHomeBean.ListBean> list = value.getResult().getList();
        if (list == null || list.size() == 0) {
            view.onSuccess(value);
            return;
        }

        // Only the last block of the page is paged. Any earlier goods block is delivered whole.
        GoodsHomeBean.ListBean item = list.get(list.size() - 1);
        if (!item.getType().equals("goods")) {
            view.onSuccess(value);
            return;
        }

        if (item.getLists() == null || item.getLists().size() == 0) {
            view.onSuccess(value);
            return;
        }

        int col = 2; // 每行展示几列
        try {
            // A col value that does not parse keeps the default of 2 columns.
            col = Integer.valueOf(item.getCol());
        } catch (Exception e) {
            e.printStackTrace();
        }

        int pageSize = 20; // 每页最多展示的商品数
        // 每页数量取列数的整数倍
        int blockSize = pageSize / col * col;
        List<GoodsHomeBean.ListsBean> lists = item.getLists();
        List<GoodsHomeBean.ListsBean> listBeanList = new ArrayList<>();
        // A copy is needed because item.setLists later replaces the block's list with its first
        // page, while the later pages are sliced from this copy.
        listBeanList.addAll(lists);
        // The threshold is the fixed 20, not blockSize. With col 3 and 20 items, the block is
        // delivered whole rather than split at 18.
        if (lists.size() <= 20) {
            view.onSuccess(value);
        } else {
            // 需要分页
            int allPageSize = (int) Math.ceil(lists.size() / (double) blockSize);
            blocks = new ArrayList<>();
            // The view enables load-more before the first page is delivered.
            view.enableLoadMore();
            for (int i = 0; i < allPageSize; i++) {
                List<GoodsHomeBean.ListsBean> childList = new ArrayList<>();
                GoodsHomeBean.ListBean listBean = new GoodsHomeBean.ListBean();
                listBean.setType(item.getType());
                // Each stored page copies the original block's styling and column count but
                // carries an empty title.
                listBean.setTitle("");
                listBean.setBcolor(item.getBcolor());
                listBean.setBimg(item.getBimg());
                listBean.setColor(item.getColor());
                listBean.setTab_type(item.getTab_type());
                listBean.setTab_style(item.getTab_style());
                listBean.setTab_txt(item.getTab_txt());
                listBean.setTab_bcolor(item.getTab_bcolor());
                listBean.setTab_color(item.getTab_color());
                listBean.setCol(item.getCol());
                if (i == 0) {
                    childList.addAll(listBeanList.subList(0, blockSize));
                    // The first page replaces the block's list in place, so the response sent to
                    // onSuccess carries only blockSize items. onSuccess runs before the later
                    // pages are added to blocks, so a loadNextBlock called from inside onSuccess
                    // finds none yet.
                    item.setLists(childList);
                    view.onSuccess(value);
                } else {
                    int start = i * blockSize;
                    // The last page ends at the list size, so it takes the remainder, which may be
                    // shorter than blockSize.
                    int end = i == (allPageSize - 1) ? listBeanList.size() : (i + 1) * blockSize;
                    LogUtils.logError("bac = " + start + "====== end = " + end);
                    childList.addAll(listBeanList.subList(start, end));
                    listBean.setLists(childList);
                    blocks.add(listBean);
                }
            }
        }
    }

    public void loadNextBlock() {
        // With no split, blocks is null and the first call already reports no more data. Otherwise
        // each call consumes one page.
        if (blocks == null || blockIndex >= blocks.size()) {
            view.onNoMoreData();
        } else {
            view.showHomeItem(blocks.get(blockIndex));
            blockIndex++;
        }
    }
}
