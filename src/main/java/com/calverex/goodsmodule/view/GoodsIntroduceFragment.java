/*
 * Shows a product's HTML description in a WebView below an optional video player. loadDetails
 * either sizes and sets up the player from a VideoBean or hides it, and then loads the HTML
 * string. A scroll listener on the enclosing NestedScrollView pauses the player once it scrolls
 * off screen and resumes it when it comes back.
 */
package com.calverex.goodsmodule.view;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.VideoBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ImageLoader;
import com.calverex.goodsmodule.R;

/**
 * 商品详情
 */
public class GoodsIntroduceFragment extends BaseFragment {
    private JZVideoPlayerStandard videoPlayer;
    private WebView webView;
    private NestedScrollView scrollContainer;


    public static GoodsIntroduceFragment newInstance() {

        Bundle args = new Bundle();

        GoodsIntroduceFragment fragment = new GoodsIntroduceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_commodity_details_introduce_fragment;
    }

    @Override
    protected void initView(View contentView) {
        scrollContainer=(NestedScrollView)contentView.findViewById(R.id.container);
        videoPlayer = (JZVideoPlayerStandard)contentView.findViewById(R.id.video);
        webView = (WebView)contentView.findViewById(R.id.web);
        // Mixed content is allowed only above API level 21.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this same WebView, and returning true stops the system from
                // handling them.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of proceeding.
                handler.cancel();
            }
        });

        scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //视频播放器在屏幕中的坐标
                int[] location = new int[2];
                // Fills in the player's screen coordinates; location[1] is its top edge.
                videoPlayer.getLocationOnScreen(location);

                //滑出屏幕时暂停播放,滑回时继续播放
                if (Math.abs(location[1]) > videoPlayer.getLayoutParams().height) {
                    // The player counts as off screen when its top edge is more than its own
                    // height away from 0 in either direction. For example, with a height of 600px,
                    // a top at -700 counts as off. Pausing happens only from state 3, and resuming
                    // only from state 5.
                    if (videoPlayer.currentState == 3) {
                        JZVideoPlayer.goOnPlayOnPause();
                    }
                } else {
                    if (videoPlayer.currentState == 5) {
                        JZVideoPlayer.goOnPlayOnResume();
                    }
                }

            }
        });
    }

    @Override
    protected View getLoadTarget() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener(View v) {

    }

    public void loadDetails(String content, VideoBean videoBean){
        // A null bean, a null URL or an empty URL hides the player.
        if(videoBean==null||videoBean.getUrl()==null||"".equals(videoBean.getUrl())){
            videoPlayer.setVisibility(View.GONE);
        }else {
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) videoPlayer.getLayoutParams();
            // The height is read as a dp string and converted to pixels. A non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            layoutParams.height = ApkInstaller.dpToPx(getContext(), Integer.valueOf(videoBean.getHeight()));

            videoPlayer.setUp(videoBean.getUrl(), 0);
            // A fixed suffix is added to the image URL before it loads into the player's thumbnail
            // view.
            ImageLoader.getInstance().displayImageByUrl(getContext(), videoBean.getImg()+"!desc", videoPlayer.thumbImageView);
            videoPlayer.setVisibility(View.VISIBLE);

        }
        // The HTML is loaded as a UTF-8 string with no base URL, whether or not a video is shown.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
