/*
 * Builder stores a colour and build makes the decoration with it. getItemOffsets reserves one
 * pixel below each item, and onDraw paints a one-pixel rect in that gap across the list width
 * minus its horizontal padding. Without a call to color, the colour stays 0, which is fully
 * transparent.
 */
package com.ksyun.android.ddlive.ui.widget.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel line of the given colour under every row of a vertical list.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int SIZE = 1;
    private final Paint mPaint = new Paint();

    private HorizontalDividerItemDecoration(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, SIZE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the line attached to an item while it is moved by an
            // animation.
            int top = child.getBottom() + (int) child.getTranslationY();
            // Example: a 1080 px wide list with 16 px padding on each side draws from x 16 to
            // 1064.
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + SIZE, mPaint);
        }
    }

    public static class Builder {
        private int mColor;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(mColor);
        }
    }
}
