/*
 * Pages a list of pre-built views and, when the pager asks for a page, gives it a four-column grid
 * of gifts with taps wired back to the popup gift window. instantiateItem fills the page's
 * RecyclerView with a new GiftListPopupAdapter over the gift list from UserInfoManager. A tap
 * passes the chosen position and a send flag to the shared PopWindowGiftList, then redraws that
 * page's grid. The page views stay in pageList, and the pager only attaches and detaches them.
 */
package com.ksyun.android.ddlive.gift.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.widget.GiftListPopupAdapter;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.ui.widget.PopWindowGiftList;

import java.util.List;

public class GiftViewPagerAdapter extends PagerAdapter {
    private static final String TAG = "GiftViewPagerAdapter";
    private List<View> pageList;
    private GiftListPopupAdapter mAdapter;
    private List<GiftItem> giftItemList;
    RecyclerView mRecycleView;
    private Context mContext;
    PeriscopeLayout periscopeLayout;
    private PopWindowGiftList popWindowGiftList;


    /**
     * Keeps the caller's list reference, so the page count follows whatever that list holds.
     */
    public GiftViewPagerAdapter(List pageList, Context context, PopWindowGiftList popWindowGiftList) {
        this.pageList = pageList;
        this.mContext = context;
        this.popWindowGiftList = popWindowGiftList;
    }

    @Override
    public int getCount() {
        return this.pageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.i(TAG, "instantiateItem " + position);
        View view = pageList.get(position);
        // mRecycleView and mAdapter are overwritten on every call, so after several pages they
        // refer to the last page built.
        mRecycleView = (RecyclerView) view.findViewById(R.id.relview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecycleView.setLayoutManager(gridLayoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setHasFixedSize(true);
        giftItemList = UserInfoManager.getGiftItemList();
        mAdapter = new GiftListPopupAdapter(giftItemList, mContext, popWindowGiftList);
        // Captured so that a tap redraws the grid of the page it happened on, not whichever
        // adapter mAdapter holds by then.
        final GiftListPopupAdapter pageAdapter = mAdapter;
        // The gift list must be non-null here, because toString is called on it.
        LogUtil.i(TAG, giftItemList.toString());
        mRecycleView.setAdapter(mAdapter);
        //添加点击事件
        mAdapter.setOnItemClickListener(new GiftListPopupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean checkOrNot) {
                popWindowGiftList.resetSendBtn();
                LogUtil.i(TAG, "onItemClick checkOrNot=" + checkOrNot);
                // Both branches store the tapped position, and the send flag ends up equal to
                // checkOrNot.
                if (checkOrNot == false) {
                    popWindowGiftList.setCanSendOrNot(false);
                    popWindowGiftList.setGiftListPositionId(position);
                } else {
                    popWindowGiftList.setCanSendOrNot(true);
                    popWindowGiftList.setGiftListPositionId(position);
                }

                pageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in pageList, so returning to this page reattaches it, and instantiateItem
        // rebuilds its layout manager and adapter.
        container.removeView(pageList.get(position));
    }

    public void resetSendBtn() {
        popWindowGiftList.resetSendBtn();
    }

}
