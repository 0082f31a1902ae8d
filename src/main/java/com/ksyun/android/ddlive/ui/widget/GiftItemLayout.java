/*
 * Shows one gift notice in a live room: an inflated row with the sender's avatar, name, a
 * sent-a-gift message, the gift image and, for repeat sends, a count badge, which is added to a
 * PeriscopeLayout, animated in, held, faded out and removed. showAppearAnimation is the entry
 * point; it stores position, animationId, stayDuration and giftItem, which the margin code and the
 * animation callbacks read later. A single gift builds up piece by piece through chained end
 * listeners, while a repeat send shows every part at once and only pops the count. When showing
 * ends, onHideAnimation asks the parent layout what comes next and may hand the activity another
 * gift to show. onKeyboardEvent moves the row by changing its margins as the soft keyboard opens
 * or closes.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.OnGiftAnimationEndResult;

public class GiftItemLayout {
    private static final String TAG = "GiftItemLayout";

    /**
     * Times in milliseconds: the count pop lasts 300, the row stays 2000 before its fade, and the
     * fade takes 500, so a default hide removes the row 2500 ms after it starts.
     */
    private static final int SEQ_SHOW_TIME = 300;
    private static final int DISAPPEAR_TIME = 500;
    private static final int STAY_TIME = 2000;

    private SimpleDraweeView gift_sender_kind;
    private TextView gift_sender_msg;
    private SimpleDraweeView gift_sender_headimage;
    private TextView gift_sender_name;
    private RelativeLayout gift_anim_bg;
    private ImageView giftnum_bg;
    private RelativeLayout gift_num_rel;
    private TextView gift_sender_numx;
    private TextView gift_sender_num;

    private Context context;
    private RelativeLayout giftLayout;
    private PeriscopeLayout parentView;
    /**
     * Whether the soft keyboard was last reported hidden; it starts true and picks which margin
     * set setLayoutParam uses when the row is first placed, and it is volatile so a write is
     * visible across threads.
     */
    private volatile boolean keyboardHiden = true;
    /**
     * Slot the row occupies; 1 selects the animmargin dimensions in setLayoutParam, and any other
     * value selects the ones ending in up.
     */
    private int position;
    private int animationId;
    /**
     * Hold time in ms used in place of STAY_TIME when the gift's animation type is 2.
     */
    private int stayDuration;
    private GiftItem giftItem;

    public GiftItemLayout(Context context, PeriscopeLayout parentView) {
        this.context = context;
        this.parentView = parentView;
        initGiftAnimChild();
    }

    /**
     * Inflates the row once with no parent, so it can be added later with its own params, and
     * hides every looked-up child except gift_anim_bg so the appear steps can reveal them.
     */
    private void initGiftAnimChild() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        giftLayout = (RelativeLayout) inflater.inflate(R.layout.ksyun_gift_anim_item, null);
        gift_sender_kind = (SimpleDraweeView) giftLayout.findViewById(R.id.gift_sender_kind);
        gift_sender_kind.setVisibility(View.INVISIBLE);
        gift_sender_headimage = (SimpleDraweeView) giftLayout.findViewById(R.id.gift_sender_headimage);
        gift_sender_headimage.setVisibility(View.INVISIBLE);
        gift_anim_bg = (RelativeLayout) giftLayout.findViewById(R.id.gift_anim_bg);
        gift_sender_name = (TextView) giftLayout.findViewById(R.id.gift_sender_name);
        // Long names are cut to one line that ends in an ellipsis.
        gift_sender_name.setSingleLine();
        gift_sender_name.setEllipsize(TextUtils.TruncateAt.END);
        gift_sender_name.setVisibility(View.INVISIBLE);
        gift_sender_msg = (TextView) giftLayout.findViewById(R.id.gift_sender_msg);
        gift_sender_msg.setVisibility(View.INVISIBLE);
        gift_sender_numx = (TextView) giftLayout.findViewById(R.id.gift_sender_numx);
        gift_sender_numx.setVisibility(View.INVISIBLE);
        gift_sender_num = (TextView) giftLayout.findViewById(R.id.gift_sender_num);
        gift_sender_num.setVisibility(View.INVISIBLE);
        gift_num_rel = (RelativeLayout) giftLayout.findViewById(R.id.gift_num_rel);
        gift_num_rel.setVisibility(View.INVISIBLE);
    }

    /**
     * Both scales run 0 → 1 → 0.8 → 0.5 → 1 over 300 ms, five evenly spaced keyframes, so each
     * step takes 75 ms; then the hide path begins with the default 2000 ms stay.
     */
    private void showSequenceAnimation() {//连发数量的缩放动画
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator giftnum_bgAnimx = ObjectAnimator.ofFloat(gift_num_rel, "scaleX", new float[]{0.0f, 1.0f, 0.8f, 0.5f, 1.0f});
        ObjectAnimator giftnum_bgAnimy = ObjectAnimator.ofFloat(gift_num_rel, "scaleY", new float[]{0.0f, 1.0f, 0.8f, 0.5f, 1.0f});
        giftnum_bgAnimx.setDuration(SEQ_SHOW_TIME);
        giftnum_bgAnimy.setDuration(SEQ_SHOW_TIME);
        set.playTogether(giftnum_bgAnimx, giftnum_bgAnimy);
        set.start();
        // The listener is attached after start and still fires, because the set only ends on a
        // later frame.
        set.addListener(new AnimEndListener(giftLayout, animationId, position) {
            @Override
            public void onAnimationEnd(Animator animation) {
                onHideAnimation(giftLayout, STAY_TIME, DISAPPEAR_TIME);
            }
        });
    }

    /**
     * Builds a single gift in steps of 50 ms, each started from the previous step's end: row
     * background, avatar, name then message (two 50 ms fades), and gift image, so about 250 ms
     * pass before the hide step is reached.
     */
    private void showBasicAnimation() {
        // Frame delay is a static animator setting, so this 25 ms value is shared by every
        // animator in the process, not just this row.
        ObjectAnimator.setFrameDelay(25);
        AnimatorSet bgSet = new AnimatorSet();
        anim_gettingBiggerAndDarker(bgSet, giftLayout, 50);
        bgSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                gift_sender_headimage.setVisibility(View.VISIBLE);
                AnimatorSet set = new AnimatorSet();
                anim_gettingBiggerAndDarker(set, gift_sender_headimage, 50);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnimatorSet set = new AnimatorSet();
                        anim_text_Appear(set, gift_sender_name, gift_sender_msg, 50);
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                AnimatorSet set = new AnimatorSet();
                                gift_sender_kind.setVisibility(View.VISIBLE);
                                anim_gettingBiggerAndDarker(set, gift_sender_kind, 50);
                                set.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // For animation type 2 the row is held for stayDuration
                                        // instead of STAY_TIME: the 1 → 1 alpha animator changes
                                        // nothing on screen and serves only as a timer ending
                                        // stayDuration + 10 ms later, after which the fade runs
                                        // with no further delay; for example, stayDuration 3000
                                        // removes the row about 3510 ms after the gift image
                                        // appears.
                                        if (giftItem.getGiftAnimationType() == 2) {
                                            ObjectAnimator animator = ObjectAnimator.ofFloat(gift_sender_headimage, "alpha", new float[]{1,1});
                                            animator.setDuration(10);
                                            animator.setStartDelay(stayDuration);
                                            animator.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    onHideAnimation(giftLayout,0,DISAPPEAR_TIME);
                                                }
                                            });
                                            animator.start();
                                        } else {
                                            onHideAnimation(giftLayout, STAY_TIME, DISAPPEAR_TIME);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Asks parentView.onAnimEnd what follows this row and acts on the result type; a null result
     * does nothing and leaves the row in place. Type 1 fades over stayTime + animTime, removes the
     * row and has the activity show the returned gift; type 0 fades and removes the row, then
     * reports back through onAnimEnd with 1; type 2 removes the row at once with no fade and shows
     * the returned gift. For types 1 and 2, context must be a BaseRoomActivity or the cast throws.
     */
    private void onHideAnimation(final ViewGroup view, int stayTime, int animTime) {
        final OnGiftAnimationEndResult result = parentView.onAnimEnd(animationId, position, 2);
        if (result != null) {
            switch (result.getType()) {
                case 1:
                    anim_staySomeTimeThengettingDisappear(giftLayout, stayTime, animTime).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            parentView.removeView(view);
                            ((BaseRoomActivity) context).showAnimation(result.getGiftItem(), result.getSequenceNum(), result.getSenderName(), result.getSenderUrl(), result.getPosition(), result.getAnimationId());
                        }
                    });
                    break;
                case 0:
                    anim_staySomeTimeThengettingDisappear(giftLayout, stayTime, animTime).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            parentView.removeView(view);
                            parentView.onAnimEnd(animationId, position, 1);
                        }
                    });
                    break;
                case 2:
                    parentView.removeView(giftLayout);
                    ((BaseRoomActivity) context).showAnimation(result.getGiftItem(), result.getSequenceNum(), result.getSenderName(), result.getSenderUrl(), result.getPosition(), result.getAnimationId());
                    break;
            }
        }
    }

    /**
     * Base end listener whose own end handling only calls the adapter's; the anonymous subclass in
     * showSequenceAnimation supplies the hide step.
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;
        int animationId;
        int position;

        public AnimEndListener(View target, int animationId, int position) {
            this.target = target;
            this.animationId = animationId;
            this.position = position;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
        }
    }

    /**
     * The fields must be set first: setLayoutParam reads position, and the animation callbacks
     * read animationId, position, stayDuration and giftItem when they fire later. A sequenceNum
     * above 1 shows all parts with the count badge and pops it, while 1 or less hides the badge
     * and runs the step-by-step appear. The row is added to parentView here, so this instance must
     * already be removed from its parent before it is shown again, or addView throws.
     */
    public void showAppearAnimation(GiftItem giftItem, int sequenceNum, String senderName, String avatarUrl, int position, int animationId, int stayDuration) {
        this.position = position;
        this.animationId = animationId;
        this.stayDuration = stayDuration;
        this.giftItem = giftItem;
        setGift_anim_kindImage(giftItem);
        setGift_anim_msg_content(giftItem);
        // Concatenating with "" turns a null name into the text "null" instead of failing.
        gift_sender_name.setText("" + senderName);
        // Alpha is reset to 1 because an earlier fade-out leaves the row fully transparent.
        giftLayout.setAlpha(1.0f);
        ImageLoader.loadImageWithHolder(gift_sender_headimage, avatarUrl,
                KsyunLiveClient.sApplicationContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                KsyunLiveClient.sApplicationContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                true);
        // Full width and a fixed height from simple_anim_height; the margins decide where the row
        // sits.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.simple_anim_height));
        //绝对位置
        setLayoutParam(params, keyboardHiden);
        //动画
        if (sequenceNum > 1) {
            //设置连发UI的可见性
            setAnimChildVisible();//设置动画部件可见性
            setLianFaVisible();
            // For sequenceNum 5 the badge reads "X 5".
            gift_sender_num.setText("X " + sequenceNum);
            parentView.addView(giftLayout, params);
            showSequenceAnimation();
        } else {
            giftLayout.setVisibility(View.VISIBLE);
            setAnimChildInVisible();//动画的部件不可见
            parentView.addView(giftLayout, params);
            showBasicAnimation();
        }
    }

    /**
     * Fades view in from 0 to 1 while scaling both axes 0 → 1.2 → 1, an overshoot then a settle.
     * setDuration on the set overrides each child's length, so at 50 ms each half of the scale
     * takes 25 ms. The set is started here, so callers attach their end listener after this
     * returns.
     */
    private void anim_gettingBiggerAndDarker(AnimatorSet set, View view, int animTime) {
        ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "alpha", new float[]{0, 1});//透明度0~1
        ObjectAnimator o2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0, 1.2f, 1.0f});//scaleX变化  0 1.2 1.0这个就表示放大到1.2倍在缩小到正常大小
        ObjectAnimator o3 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0, 1.2f, 1.0f});//scaleY变化 同上
        set.playTogether(o1, o2, o3);//上面的变化同时执行
        set.setDuration(animTime);
        set.start();
    }

    /**
     * Fades the name in alone over animTime, and only when that ends adds the message fade to the
     * caller's set and starts it; the caller's listener on set therefore fires after both, 2 ×
     * animTime in all.
     */
    private void anim_text_Appear(final AnimatorSet set, final View view_name, final View view_msg, final int animTime) {
        view_name.setVisibility(View.VISIBLE);
        final ObjectAnimator o1 = ObjectAnimator.ofFloat(view_name, "alpha", new float[]{0, 1});
        o1.setDuration(animTime);
        o1.start();
        o1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view_msg.setVisibility(View.VISIBLE);
                final ObjectAnimator o2 = ObjectAnimator.ofFloat(view_msg, "alpha", new float[]{0, 1});
                set.play(o2);
                set.setDuration(animTime);
                set.start();
            }
        });
    }

    /**
     * Waits stayTime, then fades view from 1 to 0 over animTime, and returns the started animator
     * so the caller can hang the removal on its end.
     */
    private ObjectAnimator anim_staySomeTimeThengettingDisappear(View view, int stayTime, int animTime) {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1, 0});
        objectAnimator.setStartDelay(stayTime);//停留stayTime后动画开始执行
        objectAnimator.setDuration(animTime);//框架的动画播放时间
        objectAnimator.start();
        return objectAnimator;
    }

    private void setGift_anim_msg_content(GiftItem positiongift) {
        // The message is the send_a_gift string with the gift name appended directly; no separator
        // is added here.
        gift_sender_msg.setText(context.getString(R.string.send_a_gift) + positiongift.getGiftName());
    }

    private void setGift_anim_kindImage(GiftItem giftItem) {
        String imgurl = giftItem.getLocalUri();
        ImageLoader.loadImage(gift_sender_kind, imgurl);
    }

    /**
     * Used for repeat sends, where no step-by-step reveal runs, so every part has to be made
     * visible at once.
     */
    private void setAnimChildVisible() {//设置动画部件可见性
        giftLayout.setVisibility(View.VISIBLE);
        gift_anim_bg.setVisibility(View.VISIBLE);
        gift_sender_headimage.setVisibility(View.VISIBLE);
        gift_sender_name.setVisibility(View.VISIBLE);
        gift_sender_msg.setVisibility(View.VISIBLE);
        gift_sender_kind.setVisibility(View.VISIBLE);
        if (giftnum_bg != null) {
            giftnum_bg.setVisibility(View.VISIBLE);
        }
        if (gift_sender_numx != null) {
            gift_sender_numx.setVisibility(View.VISIBLE);
        }
        if (gift_sender_num != null) {
            gift_sender_num.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used for a single gift, where only the count badge parts are hidden; the avatar, name,
     * message and gift image are revealed by the appear steps.
     */
    private void setAnimChildInVisible() {
        if (gift_num_rel != null) {
            gift_num_rel.setVisibility(View.INVISIBLE);
            gift_num_rel.setAlpha(1.0f);
        }
        if (giftnum_bg != null) {
            giftnum_bg.setVisibility(View.INVISIBLE);
        }
        if (gift_sender_numx != null) {
            gift_sender_numx.setVisibility(View.INVISIBLE);
        }
        if (gift_sender_num != null) {
            gift_sender_num.setVisibility(View.INVISIBLE);
        }
    }

    private void setLianFaVisible() {
        gift_num_rel.setVisibility(View.VISIBLE);
        gift_sender_numx.setVisibility(View.VISIBLE);
        gift_sender_num.setVisibility(View.VISIBLE);
    }

    /**
     * Re-applies the margins to the already-added row when the keyboard shows or hides, and
     * requests a layout so they take effect; other statuses leave the margins and keyboardHiden
     * unchanged.
     */
    public void onKeyboardEvent(KsyunEventBus.EventSoftKeyboardStatus eventSoftKeyboardStatus) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftLayout.getLayoutParams();
        // Before the layout has been added it has no params. Only keyboardHiden is then kept,
        // for the first show to place the gift.
        if (params != null) {
            switch (eventSoftKeyboardStatus.status) {
                case KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_HIDE:
                    setLayoutParam(params, true);
                    keyboardHiden = true;
                    break;
                case KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_SHOW:
                    setLayoutParam(params, false);
                    keyboardHiden = false;
                    break;
            }
            giftLayout.requestLayout();
        } else if (eventSoftKeyboardStatus.status == KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_HIDE || eventSoftKeyboardStatus.status == KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_SHOW) {
            keyboardHiden = eventSoftKeyboardStatus.status == KsyunEventBus.EventSoftKeyboardStatus.KEYBOARD_STATE_HIDE;
        }
    }

    /**
     * Picks one of four margin sets from position (1 or other) and keyboard state, where hide true
     * means the keyboard is hidden. With the keyboard showing, the top margin switches to the
     * *_keyboard_hide dimension and the bottom margin is halved by integer division, so 25 px
     * becomes 12.
     */
    private void setLayoutParam(RelativeLayout.LayoutParams params, boolean hide) {
        if (hide) {
            if (position == 1) {
                params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.animmarginleft), context.getResources().getDimensionPixelSize(R.dimen.animmargintop),
                        context.getResources().getDimensionPixelSize(R.dimen.animmarginroght), context.getResources().getDimensionPixelSize(R.dimen.marginbottom));
            } else {
                params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.animmarginleftup), context.getResources().getDimensionPixelSize(R.dimen.animmargintopup),
                        context.getResources().getDimensionPixelSize(R.dimen.animmarginroghtup), context.getResources().getDimensionPixelSize(R.dimen.marginbottomup));
            }
        } else {
            if (position == 1) {
                params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.animmarginleft), context.getResources().getDimensionPixelSize(R.dimen.animmarginbottomdown_keyboard_hide),
                        context.getResources().getDimensionPixelSize(R.dimen.animmarginroght), context.getResources().getDimensionPixelSize(R.dimen.marginbottom) / 2);
            } else {
                params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.animmarginleftup), context.getResources().getDimensionPixelSize(R.dimen.animmarginbottomup_keyboard_hide),
                        context.getResources().getDimensionPixelSize(R.dimen.animmarginroghtup), context.getResources().getDimensionPixelSize(R.dimen.marginbottomup) / 2);
            }
        }
    }
}
