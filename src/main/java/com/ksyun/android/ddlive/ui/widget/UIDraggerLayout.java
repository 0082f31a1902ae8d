/*
 * Passes every touch that reaches this layout's own onTouchEvent to a GestureDetector and claims
 * it. A tap reports onSingleTap. Vertical flings toggle mIsUpward: an upward fling reports only
 * when the state is not already upward, and a downward one only after an upward one. Repeated
 * flings in the same direction are therefore ignored. With no listener set, taps do nothing and
 * flings are rejected.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Touch surface of the live room. Touches that no child takes are read as gestures: a tap, an
 * upward swipe and then a downward swipe, reported to the SingleTapListener.
 */
public class UIDraggerLayout extends RelativeLayout {
    private final GestureDetector mGestureDetector;
    private SingleTapListener mSingleTapListener;
    /**
     * True from an upward report until the next downward one; starts false.
     */
    private boolean mIsUpward;

    public UIDraggerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mSingleTapListener != null) {
                    mSingleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are more sideways than vertical are ignored, e.g. velocityX 800 with
                // velocityY −300.
                if (mSingleTapListener == null || Math.abs(velocityY) < Math.abs(velocityX)) {
                    return false;
                }
                // Screen y grows downward, so a negative velocityY is an upward swipe.
                if (velocityY < 0 && !mIsUpward) {
                    mIsUpward = true;
                    mSingleTapListener.onDateUpward();
                } else if (velocityY > 0 && mIsUpward) {
                    mIsUpward = false;
                    mSingleTapListener.onDateDownward();
                }
                return true;
            }
        });
    }

    public void setSingleTapListener(SingleTapListener listener) {
        mSingleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture; if ACTION_DOWN were not claimed, the view would
        // get no later events and the detector would never see a tap or fling.
        return true;
    }
}
