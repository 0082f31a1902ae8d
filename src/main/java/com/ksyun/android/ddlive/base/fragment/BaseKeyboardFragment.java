/*
 * Keyboard status events from EventBus are switched on their status code into three abstract hooks
 * that run on the main thread. The fragment is subscribed only between onStart and onStop, so
 * events that come while it is stopped are missed.
 */
package com.ksyun.android.ddlive.base.fragment;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment told of the soft keyboard (KeyboardLayout posts the events) while it is started.
 */
public abstract class BaseKeyboardFragment extends BaseFragment {

    protected abstract void onSoftKeyboardShow();

    protected abstract void onSoftKeyboardHide();

    protected abstract void onSoftKeyboardShowOver();

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering here pairs each onStart registration with one removal; registering the
        // same subscriber twice would make EventBus throw.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardStatusEvent(KsyunEventBus.EventSoftKeyboardStatus event) {
        switch (event.getStatus()) {
            case KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_SHOW:
                onSoftKeyboardShow();
                break;
            case KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_HIDE:
                onSoftKeyboardHide();
                break;
            case KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_SHOW_OVER:
                onSoftKeyboardShowOver();
                break;
            // Other status codes are ignored.
            default:
                break;
        }
    }
}
