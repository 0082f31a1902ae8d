package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager that turns its pages by itself, round and round, while the slide show runs.
 */
public class AutoPager extends ViewPager {
    private int mScrollDuration = 3000;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            postDelayed(this, mScrollDuration);
        }
    };

    public AutoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param duration ms each page stays before the next one slides in
     */
    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    public void startSlideShow() {
        removeCallbacks(mNextPage);
        postDelayed(mNextPage, mScrollDuration);
    }

    public void stopSlideShow() {
        removeCallbacks(mNextPage);
    }

    /**
     * Ends the slide show for good (the screen is closing); the pages are left as they are.
     */
    public void reset() {
        stopSlideShow();
    }
}
