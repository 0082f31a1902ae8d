/*
 * Displays recommended anchors as rows of a classic list adapter. Each row's child views are
 * looked up once when the row is inflated, kept in a ViewHolder stored as the view's tag, and
 * refilled from the item at that position on each getView call. Each row shows a cover sized to a
 * screen-wide square, plus an avatar, a name, a description and a viewer count. Tapping the cover
 * or the photo area reports to a single optional ListClickListener through two different
 * callbacks. The caller's list is stored as given, so later changes to it show up once the adapter
 * is notified.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class AnchorListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stored exactly as passed to the constructor, so getCount and getItem read whatever the
     * caller's list currently holds.
     */
    private List<QueryRecommendListResponse.RecommendInfo> mAnchors;

    private ListClickListener mListener;

    public AnchorListAdapter(Context context, ArrayList<QueryRecommendListResponse.RecommendInfo> anchors) {
        mContext = context;
        mAnchors = anchors;
    }

    @Override
    public int getCount() {
        return mAnchors.size();
    }

    @Override
    public Object getItem(int position) {
        return mAnchors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than staying with an
        // item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Read before the view is reused and kept final so the click listeners below can capture
        // this row's item.
        final QueryRecommendListResponse.RecommendInfo mAnchor = mAnchors.get(position);
        if (convertView != null) {
            // The reuse path relies on the tag set when the row was first inflated below.
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.ksyun_anchorlist__view_item, null);
            mViewHolder.mAnchorAvatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_player_header);
            mViewHolder.mAnchorCover = (SimpleDraweeView) convertView.findViewById(R.id.iv_player_cover);
            mViewHolder.mAnchorName = (TextView) convertView.findViewById(R.id.iv_player_name);
            mViewHolder.mAnchorViewerCount = (TextView) convertView.findViewById(R.id.tv_player_viewer_count);
            mViewHolder.mAnchorDesc = (TextView) convertView.findViewById(R.id.tv_player_content_desc);
            mViewHolder.mPlaylisthead = convertView.findViewById(R.id.playlist_head);
            mViewHolder.rl_photo = (RelativeLayout) convertView.findViewById(R.id.rl_photo);
            convertView.setTag(mViewHolder);
        }
        //获取屏幕的宽
        ViewGroup.LayoutParams layoutParams = mViewHolder.mAnchorCover.getLayoutParams();
        // Runs on every bind, not just on inflation. For example, a 1080 px wide screen gives a
        // 1080 x 1080 cover.
        layoutParams.width = ScreenSizeUtil.getScreenWidth(mContext);
        //设置图片的高和宽是一样的
        layoutParams.height = layoutParams.width;
        mViewHolder.mAnchorCover.setLayoutParams(layoutParams);
        // An empty name or description clears what a reused row showed.
        if (!TextUtils.isEmpty(mAnchor.getAnchorName())) {
            mViewHolder.mAnchorName.setText(mAnchor.getAnchorName());
        } else {
            mViewHolder.mAnchorName.setText("");
        }
        // The same header drawable is passed for both drawable arguments. An empty URL still goes
        // through the loader, with an empty string, instead of skipping the call.
        if (!TextUtils.isEmpty(mAnchor.getAnchorUrl())) {
            ImageLoader.loadImageWithHolder(mViewHolder.mAnchorAvatar, mAnchor.getAnchorUrl(),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                    true);

        } else {
            ImageLoader.loadImageWithHolder(mViewHolder.mAnchorAvatar, "",
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                    true);

        }
        if (!TextUtils.isEmpty(mAnchor.getAnchorInfo())) {
            mViewHolder.mAnchorDesc.setText(mAnchor.getAnchorInfo());
        } else {
            mViewHolder.mAnchorDesc.setText("");
        }
        // Concatenating with an empty string turns the count into text, so 1234 shows as "1234".
        // If the count is an int, passing it straight to setText would be read as a resource id.
        mViewHolder.mAnchorViewerCount.setText(mAnchor.getRoomUserNumber() + "");

        // Uses the cover background drawable for both drawable arguments. No boolean flag is
        // passed here, unlike the avatar call.
        if (!TextUtils.isEmpty(mAnchor.getThumbnail())) {
            ImageLoader.loadImageWithHolder(mViewHolder.mAnchorCover,
                    mAnchor.getThumbnail(),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_live_cover_bg),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_live_cover_bg));
        } else {
            ImageLoader.loadImageWithHolder(mViewHolder.mAnchorCover, "",
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_live_cover_bg),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_live_cover_bg));
        }
        // New listeners are attached on every bind so they capture this row's position and item.
        // setOnClickListener replaces the listener a reused view had from its earlier row.
        mViewHolder.mAnchorCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after rows are bound; while
                // it is null, taps do nothing.
                if (mListener != null) {
                    mListener.onListClicked(position, mAnchor);
                }
            }
        });
        // The photo area reports through the second callback, which lets the receiver tell it
        // apart from a cover tap.
        mViewHolder.rl_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onListClickedToAnchor(position, mAnchor);
                }
            }
        });

        return convertView;
    }

    /**
     * Filled once per inflated row and reused for as long as that row view is recycled.
     */
    public class ViewHolder {
        SimpleDraweeView mAnchorAvatar;
        SimpleDraweeView mAnchorCover;
        TextView mAnchorName;
        TextView mAnchorViewerCount;
        TextView mAnchorDesc;
        View mPlaylisthead;
        RelativeLayout rl_photo;
    }

    public void setListClickListener(ListClickListener listener) {
        mListener = listener;
    }

    /**
     * Both callbacks receive the bound position and item; which one fires depends only on the area
     * that was tapped.
     */
    public interface ListClickListener {
        void onListClicked(int position, QueryRecommendListResponse.RecommendInfo anchorInfo);

        void onListClickedToAnchor(int position, QueryRecommendListResponse.RecommendInfo anchorInfo);
    }
}
