package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * Detects the soft keyboard from the window's layout changes: when the visible part of the window
 * loses more than a quarter of its height, the keyboard is up. Each change is posted as
 * EventSoftKeyboardStatus (SHOW then SHOW_OVER, or HIDE) with the keyboard height as bottom. The
 * state is kept on the window's root view, so several of these layouts in one window post once.
 */
public class KeyboardLayout extends RelativeLayout {

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = getRootView();
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int keyboardHeight = root.getHeight() - visible.bottom;
            boolean shown = keyboardHeight > root.getHeight() / 4;
            if (shown == Boolean.TRUE.equals(root.getTag(R.id.ksyun_keyboard_shown))) {
                return;
            }
            root.setTag(R.id.ksyun_keyboard_shown, shown);
            if (shown) {
                postStatus(KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_SHOW, keyboardHeight);
                postStatus(KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_SHOW_OVER, keyboardHeight);
            } else {
                postStatus(KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_HIDE, 0);
            }
        }
    };

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static void postStatus(int status, int bottom) {
        EventBus.getDefault().post(new KsyunEventBus.EventSoftKeyboardStatus(status, bottom));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }
}
