package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Root of a live room's bottom bar; it reports the soft keyboard like KeyboardLayout, so both the
 * viewer's and the anchor's room get keyboard events.
 */
public class ResizeLayout extends KeyboardLayout {

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
