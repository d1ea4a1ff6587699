/*
 * Shows one message: its title and creation time as plain text and its HTML content inside a
 * WebView. The message arrives as a serializable extra read in initView, which must run before
 * initData uses it. The content is wrapped in a minimal HTML page before loading, and link clicks
 * are kept inside the same WebView.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.MessageBean;

public class MessageDetailActivity extends BaseActivity {

    public TextView webTitleText;
    public TextView timeText;
    public WebView webView;
    private MessageBean.ListBean message;


    /**
     * Stores the message under "bean", the key initView reads back.
     */
    public static void start(Context context, MessageBean.ListBean message){
        Intent intent = new Intent(context,MessageDetailActivity.class);
        intent.putExtra("bean",message);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        message = (MessageBean.ListBean) getIntent().getSerializableExtra("bean");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_activity_message_detail_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        webTitleText = (TextView) findViewById(R.id.web_title);
        timeText = (TextView) findViewById(R.id.tv_time);
        webView = (WebView) findViewById(R.id.web);

        webTitleText.setText(message.getTitle());
        timeText.setText(message.getCreatedAt());
        // Mixed content is allowed only when SDK_INT is above 21, i.e. API 22 and up; lower
        // versions keep the WebView default.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        String dataHtml2 = wrapHtml(message.getContent());
        // Loaded with a null base URL, so relative links in the content have no base to resolve
        // against.
        webView.loadDataWithBaseURL(null, dataHtml2, "text/html", "UTF-8", null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is loaded in this same view and reported as handled, so links
                // stay on this screen.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes a page with a certificate error fail to load instead of
                // proceeding.
                handler.cancel();
            }
        });
    }

    @Override
    protected View getStatusTargetView() {
        // This screen gives the base class no status overlay target.
        return null;
    }

    @Override
    protected void loadData() {

    }



    /**
     * The content is inserted verbatim between the body tags; the head fixes the viewport to
     * device width with zoom off, caps images at the container width and removes body margins.
     */
    private String wrapHtml(String html) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>")
                .append("<meta name=\"viewport\" content=\"width=device-width, ")
                .append("initial-scale=1.0, user-scalable=no\"> ")
                .append("<style>img{max-width: 100%; width:auto; height:auto;}")
                .append("body{margin: 0;padding: 0;}</style>")
                .append("<title></title>")
                .append("</head>")
                .append("<body>")
                .append(html)
                .append("</body></html>");
        return sb.toString();
    }

    @Override
    protected void onViewClick(View v) {

    }

}
