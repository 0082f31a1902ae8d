/*
 * addHeart adds a heart glyph in a random colour and moves it along a cubic Bezier curve from near
 * the lower right toward a random point on the top edge. The heart fades out over three seconds
 * and is removed when the animation ends. onAnimEnd and onDamuakuAnimationEnd pass gift and
 * danmaku animation ends to the presenters of the hosting BaseRoomActivity and require the
 * layout's context to be that activity.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.ui.liveplayer.contract.OnGiftAnimationEndResult;

import java.util.Random;

/**
 * Overlay of a live room: floating hearts for likes, and the parent of the gift banners and
 * danmaku rows, whose ends it reports to the room's presenters.
 */
public class PeriscopeLayout extends RelativeLayout {
    /**
     * In milliseconds; the fade runs over the same span.
     */
    private static final int HEART_DURATION = 3000;
    private static final int[] HEART_COLORS = {0xFFE91E63, 0xFFFF9800, 0xFF2196F3, 0xFF4CAF50, 0xFF9C27B0};
    private final Random mRandom = new Random();

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One heart rises from the lower right corner along a random curve and fades out.
     */
    public void addHeart() {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        heart.setTextColor(HEART_COLORS[mRandom.nextInt(HEART_COLORS.length)]);
        // Each call adds its own view, so several hearts can rise at once.
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        final int width = getWidth();
        final int height = getHeight();
        // Math.max keeps nextInt's bound at least 1, because nextInt(0) throws when the layout has
        // not been measured yet; the control points sit at 3/4 and 1/3 of the height with random
        // x.
        final PointF control1 = new PointF(mRandom.nextInt(Math.max(width, 1)), height * 3 / 4f);
        final PointF control2 = new PointF(mRandom.nextInt(Math.max(width, 1)), height / 3f);
        // For a 1000 × 2000 layout the path starts at (850, 1800) and ends at y 0 with x between
        // 500 and 1000.
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float t, PointF start, PointF end) {
                // Cubic Bezier in the Bernstein form: t = 0 returns start and t = 1 returns end,
                // and the control points bend the path between them.
                float u = 1 - t;
                return new PointF(
                        u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x,
                        u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y);
            }
        }, new PointF(width * 0.85f, height * 0.9f), new PointF(width * (0.5f + mRandom.nextFloat() / 2), 0));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                heart.setX(point.x);
                heart.setY(point.y);
                // Alpha falls linearly from 1 to 0 with the animation's fraction.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view at the end keeps finished hearts from piling up as children.
                removeView(heart);
            }
        });
        animator.setDuration(HEART_DURATION);
        animator.start();
    }

    /**
     * A gift banner ended a step (channel 2) or left its slot; the answer says what comes next.
     */
    public OnGiftAnimationEndResult onAnimEnd(int animationId, int position, int channel) {
        // Casts the context directly, so inflating this layout with any other context throws
        // ClassCastException here.
        return ((BaseRoomActivity) getContext()).getGiftPresenter().onGiftAnimationEnd(animationId, position, channel);
    }

    public void onDamuakuAnimationEnd(int position) {
        ((BaseRoomActivity) getContext()).getDamuakuPresenter().onDamuakuAnimationEnd(position);
    }
}
