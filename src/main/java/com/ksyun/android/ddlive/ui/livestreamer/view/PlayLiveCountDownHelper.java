/*
 * All state is touched only on the main-thread Handler: both public methods post their work, and
 * each tick reposts itself a second later, so calls from any thread run in order.
 * showCountDownAnimation resets the state and starts mTick. mTick shows 3, 2, 1 and, at 0, hides
 * the view and sets mFinished. deliverFinish fires only when the countdown is finished, not yet
 * delivered and a listener is set, so it runs from whichever of the last tick and
 * setCountDownFinish comes second.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;

/**
 * The 3-2-1 countdown shown before the anchor's stream starts. It inflates the ViewStub on first
 * use, shows one number a second, hides itself and then calls CountDownFinish.countDownOver once,
 * on the main thread. A listener set after the countdown ended is called at once.
 */
public class PlayLiveCountDownHelper {

    public interface CountDownFinish {
        void countDownOver();
    }

    private static final int COUNT_FROM = 3;
    private static final long STEP_MS = 1000;

    private final LiveStreamerActivity mActivity;
    private final ViewStub mViewStub;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mCountDownView;
    private TextView mNumberView;
    private CountDownFinish mCountDownFinish;
    private int mCurrent;
    private boolean mFinished;
    /**
     * Keeps each run to at most one countDownOver call; each new showCountDownAnimation resets it.
     */
    private boolean mDelivered;

    public PlayLiveCountDownHelper(LiveStreamerActivity activity, ViewStub viewStub) {
        mActivity = activity;
        mViewStub = viewStub;
    }

    public void showCountDownAnimation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The stub is inflated only the first time and later runs reuse the view, since a
                // ViewStub can be inflated only once.
                if (mCountDownView == null) {
                    mCountDownView = mViewStub.inflate();
                    mNumberView = (TextView) mCountDownView.findViewById(R.id.tv_countdown);
                }
                mFinished = false;
                mDelivered = false;
                mCurrent = COUNT_FROM;
                mCountDownView.setVisibility(View.VISIBLE);
                // Drops a pending tick, so a restart during a countdown does not run two chains at
                // once.
                mHandler.removeCallbacks(mTick);
                mHandler.post(mTick);
            }
        });
    }

    public void setCountDownFinish(final CountDownFinish countDownFinish) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCountDownFinish = countDownFinish;
                deliverFinish();
            }
        });
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Once the activity is finishing, the chain stops without reposting and the listener
            // is never called.
            if (mActivity.isFinishing()) {
                return;
            }
            if (mCurrent == 0) {
                mCountDownView.setVisibility(View.GONE);
                mFinished = true;
                deliverFinish();
                return;
            }
            mNumberView.setText(String.valueOf(mCurrent));
            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(new ScaleAnimation(2f, 1f, 2f, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
            animation.addAnimation(new AlphaAnimation(1f, 0.2f));
            animation.setDuration(STEP_MS);
            mNumberView.startAnimation(animation);
            // Trace: 3 shows at 0 s, 2 at 1 s and 1 at 2 s. At 3 s mCurrent is 0 and the view
            // hides.
            mCurrent--;
            mHandler.postDelayed(this, STEP_MS);
        }
    };

    private void deliverFinish() {
        if (mFinished && !mDelivered && mCountDownFinish != null) {
            mDelivered = true;
            mCountDownFinish.countDownOver();
        }
    }
}
