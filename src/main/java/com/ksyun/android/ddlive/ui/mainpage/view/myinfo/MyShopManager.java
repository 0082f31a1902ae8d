package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

import java.lang.ref.WeakReference;

/**
 * Shows the room owner's shop page in a popup at the bottom of a live room. The room hands its
 * activity through setContext; it is held weakly, so a closed room is not kept alive.
 */
public class MyShopManager {

    private static MyShopManager sInstance;
    private WeakReference<Context> mContext = new WeakReference<>(null);

    public static synchronized MyShopManager getInstance() {
        if (sInstance == null) {
            sInstance = new MyShopManager();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = new WeakReference<>(context);
    }

    /**
     * Opens shopUrl over the bottom of anchor's window. Without a URL (the room's shop address may
     * not be known yet) it says that there is no shop.
     */
    public void initPopupWindow(View anchor, String shopUrl) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(shopUrl)) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, context.getString(R.string.my_shop_none), 3500).show();
            return;
        }
        View content = LayoutInflater.from(context).inflate(R.layout.ksyun_popup_my_shop, null);
        WebView webView = (WebView) content.findViewById(R.id.wv_shop);
        // Links open inside the popup.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(shopUrl);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touching outside closes it.
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
