package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of a live room's fragments (top bar, middle, bottom bar).
 */
public class FragmentLayout extends RelativeLayout {

    public FragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
