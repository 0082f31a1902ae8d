/*
 * Draws a progress ring sized to the smaller side of the view. Each setter stores its value and
 * calls invalidate, so onDraw repaints with it. onDraw turns progress and max into a fraction
 * clamped to 0..1 and strokes the full ring in the circle colour. It then overlays an arc of 360 ×
 * fraction degrees starting at the top, and finally draws the whole percentage in the centre when
 * text is enabled.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring progress: a full ring in the circle colour, the done part over it clockwise from the top in
 * the progress colour, and optionally the percentage in the middle.
 */
public class RoundProgressBar extends View {
    /**
     * One paint is shared by the ring, the arc and the text, so onDraw sets its style, width and
     * colour again each pass; the text step leaves FILL style behind.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Stroke width in pixels, not dp.
     */
    private float mRoundWidth = 10;
    private int mCircleColor = 0xFFDDDDDD;
    private int mCircleProgressColor = 0xFFE91E63;
    private boolean mTextIsDisplayable = true;
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundWidth(float roundWidth) {
        mRoundWidth = roundWidth;
        invalidate();
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        mCircleProgressColor = color;
        invalidate();
    }

    public void setTextIsDisplayable(boolean displayable) {
        mTextIsDisplayable = displayable;
        invalidate();
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: progress 37 with max 150 gives about 0.247. Progress above max gives 1,
        // negative progress gives 0, and a max of 0 or less gives 0 rather than dividing by zero.
        float fraction = mMax > 0 ? Math.min(1f, Math.max(0f, (float) mProgress / mMax)) : 0f;
        // The stroke is centred on the path, so the radius shrinks by half the width to keep the
        // ring inside the view; a 200×120 view with width 10 gets radius 60 − 5 = 55.
        float radius = Math.min(getWidth(), getHeight()) / 2f - mRoundWidth / 2;
        mOval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(mCircleColor);
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(mCircleProgressColor);
        // −90 degrees is the top of the oval, and a positive sweep runs clockwise.
        canvas.drawArc(mOval, -90, 360 * fraction, false, mPaint);
        if (mTextIsDisplayable) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            // The int cast truncates, so 0.247 shows "24%". Subtracting half of descent plus
            // ascent moves the baseline so the glyphs sit centred vertically.
            canvas.drawText((int) (fraction * 100) + "%", getWidth() / 2f, getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
