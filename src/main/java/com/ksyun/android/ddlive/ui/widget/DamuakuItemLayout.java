/*
 * One bullet-comment row that slides right to left across a PeriscopeLayout, with its view
 * inflated once and reused for every show. showDamuakuAnimation stores the row position and item,
 * sets margins from position and keyboard state, adds the view to the parent, fills avatar, name
 * and comment, then starts the slide. When the slide ends the view is removed and the parent is
 * told which position is free. Because the same view is added each time, a new show must wait for
 * the previous slide to end, since adding a view that still has a parent throws. onKeyboardEvent
 * moves a row that has been shown and records the keyboard state for later shows.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.contract.DamuakuContract;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;

/**
 * damuaku slide show item
 */
public class DamuakuItemLayout {
    public static final String TAG = "DamuakuItemLayout";

    /**
     * Slide length in milliseconds, whatever the distance travelled.
     */
    public static final int ANIMATION_DURATION = 5000;


    private RelativeLayout damukuaLayout;
    private SimpleDraweeView sdAvatar;
    private TextView tvSenderName;
    private TextView tvComment;

    private Context context;
    private PeriscopeLayout parentView;
    private int position;
    /**
     * Kept so executeAnimation can size the slide from the comment length.
     */
    private DamuakuContract.DamuakuItem item;
    /**
     * Starts true (keyboard hidden, as GiftItemLayout), so a show before any keyboard event uses
     * the full-height placement.
     */
    private volatile boolean keyboardHiden = true;

    public DamuakuItemLayout(Context context, PeriscopeLayout parentView) {
        this.context = context;
        this.parentView = parentView;
        initViews();
    }

    private void initViews() {


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it gets its layout params on the first addView.
        damukuaLayout = (RelativeLayout) inflater.inflate(R.layout.ksyun_damuaku_item, null);
        sdAvatar = (SimpleDraweeView) damukuaLayout.findViewById(R.id.damuaku_sender_headimage);
        tvSenderName = (TextView) damukuaLayout.findViewById(R.id.damuaku_sender_name);
        tvComment = (TextView) damukuaLayout.findViewById(R.id.tv_damuaku_comment);
    }

    public void showDamuakuAnimation(int position, DamuakuContract.DamuakuItem item) {
        // position 1 uses the first row; any other value uses the second row
        LogUtil.d(TAG, "showDamuku animation" + item);

        // Assigned before setLayoutParam, which reads this.position to choose the row.
        this.position = position;
        this.item = item;
        // Non-null only after an earlier addView; the view keeps its params after removal, so
        // later shows update them in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) damukuaLayout.getLayoutParams();
        if (layoutParams != null) {
            setLayoutParam(layoutParams, keyboardHiden);
        } else {
            //第一次初始化时 根据键盘状态设置margin
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_height));
            setLayoutParam(layoutParams, keyboardHiden);

        }

        // The view is off-screen at this point because its left margin equals the screen width.
        parentView.addView(damukuaLayout, layoutParams);

        parentView.invalidate();

        ImageLoader.display(sdAvatar, item.getAvatarUrl(),
                context.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                context.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 10f);

        tvSenderName.setText(item.getSenderName());
        tvComment.setText(item.getComment());
        executeAnimation();

    }

    public void executeAnimation() {

        // This frame delay is a static setting shared by every animator in the app, not only this
        // one.
        ObjectAnimator.setFrameDelay(25);

        // Travel is screen width + 1.2 × item height + text size × character count; with width
        // 1080, item height 40, text size 14 and 10 characters that is 1080 + 48 + 140 = 1268 px
        // to the left, so a row starting at the right edge ends past the left edge.
        ObjectAnimator anim = ObjectAnimator.ofFloat(damukuaLayout, "translationX", 0f,
                -ScreenSizeUtil.getScreenWidth(context) -
                        (int) (1.2 * (context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_height))) -
                        context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_comment_size) * item.getComment().length());
        anim.setDuration(ANIMATION_DURATION);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view frees it for the next addView; the parent then treats the
                // stored position as free.
                parentView.removeView(damukuaLayout);
                parentView.onDamuakuAnimationEnd(position);
            }
        });


        anim.start();
    }

    /**
     * The left margin equals the screen width, so the row starts just past the right edge. The top
     * margin is (h/3)*2 − 2 × item height for position 1 and (h/3)*2 − 3.4 × item height
     * otherwise; with h 1920 and item height 40 that gives 1200 and 1144.
     */
    private void setLayoutParam(RelativeLayout.LayoutParams layoutParams, boolean isKeyboardHide) {

        int screenHeight = ScreenSizeUtil.getScreenHeight(context);

        if (isKeyboardHide) {
            switch (position) {
                case 1:
                    layoutParams.setMargins(ScreenSizeUtil.getScreenWidth(context),
                            ((screenHeight) / 3) * 2 - context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_height) * 2,
                            context.getResources().getDimensionPixelSize(R.dimen.animmarginroght), 0);
                    break;
                default:
                    layoutParams.setMargins(ScreenSizeUtil.getScreenWidth(context),
                            (int) (((screenHeight) / 3) * 2 - context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_height) * 3.4)
                            , context.getResources().getDimensionPixelSize(R.dimen.animmarginroghtup),
                            context.getResources().getDimensionPixelSize(R.dimen.marginbottomup)
                    );
                    break;
            }
        } else {
            // With the keyboard shown, h is halved, so with the same numbers the tops become 640 −
            // 80 = 560 and 640 − 136 = 504, placing both rows in the upper half.
            screenHeight = screenHeight / 2;
            switch (position) {
                case 1:
                    layoutParams.setMargins(ScreenSizeUtil.getScreenWidth(context),
                            ((screenHeight) / 3) * 2 - context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_height) * 2,
                            context.getResources().getDimensionPixelSize(R.dimen.animmarginroght), 0);
                    break;
                default:
                    layoutParams.setMargins(ScreenSizeUtil.getScreenWidth(context),
                            (int) (((screenHeight) / 3) * 2 - (context.getResources().getDimensionPixelSize(R.dimen.damuaku_item_height)) * 3.4)
                            , context.getResources().getDimensionPixelSize(R.dimen.animmarginroghtup),
                            context.getResources().getDimensionPixelSize(R.dimen.marginbottomup)
                    );
                    break;
            }

        }

    }


    /**
     * Before the first show the view has no layout params, so only keyboardHiden is kept, for the
     * first show to place the row. Status values other than 0 and 1 change nothing.
     */
    public void onKeyboardEvent(KsyunEventBus.EventSoftKeyboardStatus eventSoftKeyboardStatus) {

        // Null until the first show has added the view.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) damukuaLayout.getLayoutParams();


        if (layoutParams != null) {
            switch (eventSoftKeyboardStatus.status) {
                case KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_HIDE:
                    setLayoutParam(layoutParams, true);
                    keyboardHiden = true;
                    LogUtil.d(TAG, "onKeyboardEvent KEYBOARD_STATE_HIDE" + eventSoftKeyboardStatus.bottom);
                    break;

                case KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_SHOW:
                    setLayoutParam(layoutParams, false);
                    keyboardHiden = false;
                    LogUtil.d(TAG, "onKeyboardEvent KEYBOARD_STATE_SHOW" + eventSoftKeyboardStatus.bottom);
                    break;
            }
            // setMargins changes the params object in place, so a layout pass is requested for the
            // new margins to apply; this runs for any status value.
            damukuaLayout.requestLayout();



        } else if (eventSoftKeyboardStatus.status == KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_HIDE || eventSoftKeyboardStatus.status == KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_SHOW) {
            // Only the show and hide statuses are recorded, so the first show's placement matches
            // the last real keyboard state.
            keyboardHiden = eventSoftKeyboardStatus.status == KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_HIDE;
        }
    }

}
