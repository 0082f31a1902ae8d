/*
 * Binds recommended live entries into RecyclerView rows that use the same item layout as the list
 * adapter. onCreateViewHolder inflates a row, and the ViewHolder looks up its children once.
 * onBindViewHolder sizes the cover to a screen-wide square and fills in the name, avatar, title
 * and viewer count. A non-empty thumbnail is loaded with an overlay list, which currently holds
 * one shadow drawable built in onCreateViewHolder. RecyclerView creates a holder before binding
 * it, so the overlay list exists by the first bind. Cover and photo taps go to an optional
 * ListClickListener.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ViewHolder> {
    private Context mContext;
    private List<QueryRecommendListResponse.RecommendInfo> listItems;
    private ListClickListener mListener;
    private LayoutInflater inflater;
    /**
     * Shared by every holder. Each onCreateViewHolder call replaces it with a new one-element
     * list, and binds use whichever list is current.
     */
    private List<Drawable> mOverlays;

    public LiveListAdapter(Context context, List<QueryRecommendListResponse.RecommendInfo> list) {
        this.mContext = context;
        this.listItems = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving it to RecyclerView to attach.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_anchorlist__view_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        mOverlays = new ArrayList<>();
        mOverlays.add(mContext.getResources().getDrawable(R.mipmap.ksyun_shadow_all));
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position and item are fixed at bind time, so a click reports the position this
        // holder had when it was last bound.
        final QueryRecommendListResponse.RecommendInfo mAnchor = listItems.get(position);
        ViewGroup.LayoutParams layoutParams = holder.mAnchorCover.getLayoutParams();
        //获取屏幕的宽
        layoutParams.width = ScreenSizeUtil.getScreenWidth(mContext);
        //设置图片的高和宽是一样的
        layoutParams.height = layoutParams.width;
        holder.mAnchorCover.setLayoutParams(layoutParams);
        // An empty name clears the text a reused holder had.
        if (!TextUtils.isEmpty(mAnchor.getAnchorName())) {
            holder.mAnchorName.setText(mAnchor.getAnchorName());
        } else {
            holder.mAnchorName.setText("");
        }
        if (!TextUtils.isEmpty(mAnchor.getAnchorUrl())) {
            // Avatars go through display with 0.0F as the last argument, unlike the list adapter's
            // loader call. Both drawable slots get the default header image.
            ImageLoader.display(holder.mAnchorAvatar,
                    mAnchor.getAnchorUrl(),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 0.0F);

        } else {
            ImageLoader.display(holder.mAnchorAvatar, "",
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 0.0F);

        }
        // The description here comes from the title, not the anchor info; an empty title clears it.
        if (!TextUtils.isEmpty(mAnchor.getAnchorTitle())) {
            holder.mAnchorDesc.setText(mAnchor.getAnchorTitle());
        } else {
            holder.mAnchorDesc.setText("");
        }


        holder.mAnchorViewerCount.setText("" + mAnchor.getRoomUserNumber());

        // Only a real thumbnail gets the shadow overlay. An empty one falls back to the plain
        // cover background in both drawable slots.
        if (!TextUtils.isEmpty(mAnchor.getThumbnail())) {
            ImageLoader.loadImageWithOverLay(holder.mAnchorCover,
                    mAnchor.getThumbnail(), mOverlays, mContext);
        } else {
            ImageLoader.loadImageWithHolder(holder.mAnchorCover, "",
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_live_cover_bg),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_live_cover_bg));
        }
        holder.mAnchorCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing, and the listener can be set after
                // binding.
                if (mListener != null) {
                    mListener.onListClicked(position, mAnchor);
                }
            }
        });
        holder.rl_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onListClickedToAnchor(position, mAnchor);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows, so binds never reach listItems.get in that case.
        return listItems == null ? 0 : listItems.size();
    }


    /**
     * Static, so holders keep no reference to the adapter; each one caches its child views once
     * when created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mAnchorAvatar;
        SimpleDraweeView mAnchorCover;
        TextView mAnchorName;
        TextView mAnchorViewerCount;
        TextView mAnchorDesc;
        View mPlaylisthead;
        RelativeLayout rl_photo;

        public ViewHolder(View view) {
            super(view);

            mAnchorAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_player_header);
            mAnchorCover = (SimpleDraweeView) view.findViewById(R.id.iv_player_cover);
            mAnchorName = (TextView) view.findViewById(R.id.iv_player_name);
            mAnchorViewerCount = (TextView) view.findViewById(R.id.tv_player_viewer_count);
            mAnchorDesc = (TextView) view.findViewById(R.id.tv_player_content_desc);
            mPlaylisthead = view.findViewById(R.id.playlist_head);
            rl_photo = (RelativeLayout) view.findViewById(R.id.rl_photo);
        }
    }

    public void setListClickListener(ListClickListener listener) {
        mListener = listener;
    }

    public interface ListClickListener {
        void onListClicked(int position, QueryRecommendListResponse.RecommendInfo anchorInfo);

        void onListClickedToAnchor(int position, QueryRecommendListResponse.RecommendInfo anchorInfo);
    }
}
