/*
 * Builds the screen from intent extras: the toolbar's visibility and title, then a
 * JavaScript-enabled WebView. The WebView either loads url at once or, when picture_url is set,
 * waits until the shown picture is tapped. Back steps through the page history before closing the
 * screen, and the WebView is destroyed before the activity.
 */
package com.ksyun.android.ddlive.base.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.image.ImageLoader;

/**
 * Web page screen, with an optional tool bar. Extras: "url" (the page), "title", "isShowToolbar"
 * and "picture_url": a picture advert shows that picture first and opens the page when tapped.
 */
public class ShowHtmlActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_show_html);
        Bundle extras = getIntent().getExtras();
        // Final because the picture's click listener loads it later.
        final String url = extras.getString("url");

        Toolbar toolbar = (Toolbar) findViewById(R.id.ksyun_show_html_toolbar);
        // getBoolean gives false for a missing extra, so the toolbar stays hidden unless the extra
        // asks for it.
        toolbar.setVisibility(extras.getBoolean("isShowToolbar") ? View.VISIBLE : View.GONE);
        toolbar.setTitle(extras.getString("title"));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mWebView = (WebView) findViewById(R.id.ksyun_show_html_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());

        String pictureUrl = extras.getString("picture_url");
        // A null or empty picture_url loads the page straight away.
        if (TextUtils.isEmpty(pictureUrl)) {
            mWebView.loadUrl(url);
        } else {
            final SimpleDraweeView picture = (SimpleDraweeView) findViewById(R.id.ksyun_show_html_picture);
            picture.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(picture, pictureUrl);
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picture.setVisibility(View.GONE);
                    mWebView.loadUrl(url);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while the WebView has history, and closes the screen only
        // after that.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
