package com.ksyun.android.ddlive.ui.widget;

/**
 * Gestures reported by UIDraggerLayout.
 */
public interface SingleTapListener {
    void onSingleTap();

    /**
     * An upward swipe.
     */
    void onDateUpward();

    /**
     * A downward swipe after an upward one.
     */
    void onDateDownward();
}
