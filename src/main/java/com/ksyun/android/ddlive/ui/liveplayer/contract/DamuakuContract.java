/*
 * Groups the contracts for on-screen barrage comments with the item type passed between them. The
 * presenter queues incoming comments and hands each one to the view with a slot index. The view
 * reports back when that slot's animation ends, which frees the slot for the next queued item.
 */
package com.ksyun.android.ddlive.ui.liveplayer.contract;

import com.ksyun.android.ddlive.bean.message.STCommentMsg;

public class DamuakuContract {

    public interface Views {
        
        /**
         * In DamuakuPresenter the index is always 0 or 1, one of two on-screen slots.
         */
        void showDamuakuAnimation(int index, DamuakuItem item);

    }

    public interface DamuakuPresenter {
        void onDamuakuArrival(STCommentMsg commentMsg);

        void onDamuakuArrival(String avatarUrl, String senderName, String comment);

        /**
         * Must be given the same index that showDamuakuAnimation received, so the presenter frees
         * the right slot.
         */
        void onDamuakuAnimationEnd(int position);

        void release();
    }

    /**
     * Mutable holder for one comment's avatar URL, sender name and text.
     */
    public static class DamuakuItem {
        private String avatarUrl;
        private String senderName;
        private String comment;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public DamuakuItem(String avatarUrl, String senderName, String comment) {
            this.avatarUrl = avatarUrl;
            this.senderName = senderName;
            this.comment = comment;
        }

        public DamuakuItem() {
        }

        @Override
        public String toString() {
            return "DamuakuItem{" +
                    "avatarUrl='" + avatarUrl + '\'' +
                    ", senderName='" + senderName + '\'' +
                    ", comment='" + comment + '\'' +
                    '}';
        }
    }

}
