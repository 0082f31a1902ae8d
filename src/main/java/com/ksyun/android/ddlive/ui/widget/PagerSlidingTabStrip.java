/*
 * Title strip for a ViewPager. setViewPager builds one equally weighted TextView per adapter page
 * and registers a page-change listener: scrolls record position and offset and redraw the
 * underline, selections restyle the titles, and every event is forwarded to the optional delegate.
 * onDraw places the underline using the recorded position and offset. The style setters restyle
 * the titles at once, and setViewPager needs a pager that already has an adapter.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of page titles for a ViewPager, equally wide, with a line under the current one that
 * follows the swipe. The current title has its own colour and size.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    private final Paint mIndicatorPaint = new Paint();
    /**
     * Two dp converted to pixels once, in the constructor.
     */
    private final int mIndicatorHeight;
    private ViewPager mPager;
    /**
     * The strip installs its own listener on the pager, so other code gets page events through
     * this delegate.
     */
    private ViewPager.OnPageChangeListener mDelegateListener;
    private int mSelectedColor = 0xFFE91E63;
    private int mNormalColor = 0xFF000000;
    private int mTextSize;
    private int mSelectTextSize;
    /**
     * Position and offset from the last onPageScrolled, read only by onDraw.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this call the underline would never be
        // drawn.
        setWillNotDraw(false);
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Both sizes start at 14sp in pixels, so the current title only looks different once
        // setTextSelectSize is called.
        mTextSize = mSelectTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Seeds the position so the underline sits correctly before the first scroll event
        // arrives.
        mCurrentPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Halfway from page 1 to page 2 this gives position 1 and offset 0.5.
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
                if (mDelegateListener != null) {
                    mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Titles restyle on selection, not during the swipe, so the colour switch jumps
                // while the underline slides.
                updateTabStyles();
                if (mDelegateListener != null) {
                    mDelegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegateListener != null) {
                    mDelegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Clears titles from any earlier call, so the strip matches the adapter passed now.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 makes all titles share the strip's width equally.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    public void setTextColorResource(int selectedColorRes, int normalColorRes) {
        mSelectedColor = getResources().getColor(selectedColorRes);
        mNormalColor = getResources().getColor(normalColorRes);
        updateTabStyles();
    }

    /**
     * @param textSizePx size of the other titles, in px
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    /**
     * @param textSizePx size of the current title, in px
     */
    public void setTextSelectSize(int textSizePx) {
        mSelectTextSize = textSizePx;
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Compares with the pager's current item; before setViewPager mPager is null and every
            // title gets the normal style.
            boolean selected = mPager != null && i == mPager.getCurrentItem();
            // Sizes are stored in pixels, hence the PX unit.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mSelectTextSize : mTextSize);
            tab.setTextColor(selected ? mSelectedColor : mNormalColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // Clamps to the last title, so a position of 5 with 3 titles draws under title 2.
        View current = getChildAt(Math.min(mCurrentPosition, getChildCount() - 1));
        // With titles 200 px wide, position 1 and offset 0.25, left is 200 + 0.25 × 200 = 250 and
        // the bar spans 250 to 450; this assumes equal widths.
        float left = current.getLeft() + mCurrentOffset * current.getWidth();
        mIndicatorPaint.setColor(mSelectedColor);
        // The bar lies along the bottom edge and uses the selected title colour.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, left + current.getWidth(), getHeight(), mIndicatorPaint);
    }
}
