package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container of the app's lists; KsySwipeRefreshLayout.OnRefreshListener is the
 * support library's listener.
 */
public class KsySwipeRefreshLayout extends SwipeRefreshLayout {

    public KsySwipeRefreshLayout(Context context) {
        super(context);
    }

    public KsySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
