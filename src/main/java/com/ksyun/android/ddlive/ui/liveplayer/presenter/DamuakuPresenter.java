/*
 * Queues incoming barrage comments and shows them in two on-screen slots. Arrivals append to the
 * queue and then try to dequeue. deQueueAnimation moves the head item into a free slot and tells
 * the view to animate it there, and onDamuakuAnimationEnd frees the slot and tries again. The
 * queue object is the lock for both the queue and the slot array.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.contract.DamuakuContract;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Presenter层处理弹幕的逻辑
 */

public class DamuakuPresenter implements DamuakuContract.DamuakuPresenter {
    private static final String TAG = "DamuakuPresenter";
    private Queue<DamuakuContract.DamuakuItem> damuakuItemQueue = new LinkedList<>();

    /**
     * Slot i holds the item currently animating at index i; null means the slot is free.
     */
    private volatile DamuakuContract.DamuakuItem[] onScreenAnimation = new DamuakuContract.DamuakuItem[2];

    private DamuakuContract.Views views;

    /**
     * 构造方法
     *
     * @param views
     */
    public DamuakuPresenter(DamuakuContract.Views views) {
        this.views = views;
    }

    @Override
    public  void onDamuakuArrival(String iconUrl, String nickName, String content) {
        DamuakuContract.DamuakuItem comment = new DamuakuContract.DamuakuItem(iconUrl,nickName,content);
        synchronized (damuakuItemQueue) {
            damuakuItemQueue.add(comment);
        }
        LogUtil.d(TAG, "onDamuakuArrival comment = " + comment);
        deQueueAnimation();
    }

    /**
     * 接收到新的弹幕消息
     *
     * @param commentMsg
     */
    @Override
    public  void onDamuakuArrival(STCommentMsg commentMsg) {
        LogUtil.d(TAG, "onDamuakuArrival comment = " + commentMsg);
        //只有弹幕类型的评论才加入队列
        if (commentMsg.getPresentType() == 2) {
            DamuakuContract.DamuakuItem comment = new DamuakuContract.DamuakuItem(commentMsg.getImageUrl(),commentMsg.getName(),commentMsg.getText());
            synchronized (damuakuItemQueue) {
                damuakuItemQueue.add(comment);
            }
            deQueueAnimation();
        }
    }

    /**
     * 某个弹幕动画自然动画结束
     *
     * @param index
     */
    @Override
    public void onDamuakuAnimationEnd(int index) {
        synchronized (damuakuItemQueue) {
            // index must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
            onScreenAnimation[index] = null;
        }
        deQueueAnimation();
    }

    /**
     * 释放Presenter
     */
    @Override
    public void release() {

    }

    /**
     * Moves at most one item per call, preferring slot 1; e.g. with both slots free, the first
     * arrival goes to slot 1, the next to slot 0, and a third waits until an animation ends.
     */
    private void deQueueAnimation() {
        DamuakuContract.DamuakuItem waitingShowing;
        int bornIndex = 0;
        synchronized (damuakuItemQueue) {
            if (damuakuItemQueue.size() > 0 && (onScreenAnimation[0] == null || onScreenAnimation[1] == null)) {
                waitingShowing = damuakuItemQueue.remove();
                if (onScreenAnimation[1] == null) {
                    bornIndex = 1;
                } else if (onScreenAnimation[0] == null) {
                    bornIndex = 0;
                }
                onScreenAnimation[bornIndex] = waitingShowing;
            } else {
                waitingShowing = null;
            }
        }

        if (waitingShowing != null) {
            // The view is called outside the lock, after the slot is already reserved, so a
            // concurrent call cannot pick the same slot.
            views.showDamuakuAnimation(bornIndex, waitingShowing);
        }
    }
}
