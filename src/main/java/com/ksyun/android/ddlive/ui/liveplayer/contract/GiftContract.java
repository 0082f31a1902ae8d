package com.ksyun.android.ddlive.ui.liveplayer.contract;

import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;

/**
 * Gift sending and the gift banner animations of a live room.
 */
public interface GiftContract {

    interface Views {
        /**
         * Plays one gift banner in slot position (0 or 1). The animation id is handed back through
         * GiftPresenter.onGiftAnimationEnd when the banner ends.
         */
        void showAnimation(GiftItem item, int sequenceNum, String senderName, String senderUrl, int position, int animationId);

        /**
         * reason 1: not enough diamonds (ErrNo 3001); 2: any other failure.
         */
        void showSendGiftFailed(int reason);
    }

    interface GiftPresenter {
        void release();

        void sendGift(GiftItem giftItem, int desOpenId, int sequenceNum);

        void onGiftArrival(STGiftMsg msg);

        /**
         * channel 2: a banner step ended and asks what comes next in its slot; any other channel:
         * the slot is free.
         */
        OnGiftAnimationEndResult onGiftAnimationEnd(int animationId, int position, int channel);
    }
}
