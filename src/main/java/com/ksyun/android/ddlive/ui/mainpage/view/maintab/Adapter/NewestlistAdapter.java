/*
 * Shows newest-live thumbnails in a RecyclerView as square images, three to a row. Each ViewHolder
 * sizes its image once, when it is created. Each bind loads the item's thumbnail, or the news
 * background when there is none, and forwards taps to a ListClickListener.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;

import java.util.ArrayList;

/**
 * 最新直播
 */
public class NewestlistAdapter extends RecyclerView.Adapter<NewestlistAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<QueryRecommendListResponse.RecommendInfo> list;
    private ListClickListener mListener;
    private final LayoutInflater mInflater;

    public NewestlistAdapter(Context context, ArrayList<QueryRecommendListResponse.RecommendInfo> list) {
        mContext = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root gets no parent-derived layout params; only the
        // image's own params are set in the ViewHolder.
        View view = mInflater.inflate(R.layout.ksyun_newest_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final QueryRecommendListResponse.RecommendInfo mAnchor = list.get(position);

        // A thumbnail and an empty URL both use the news background drawable for both drawable
        // arguments, so rows without thumbnails still get the same placeholder.
        if (!TextUtils.isEmpty(mAnchor.getThumbnail())) {
            ImageLoader.loadImageWithHolder(viewHolder.imageView, mAnchor.getThumbnail(),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_news_bg),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_news_bg));

        } else {
            ImageLoader.loadImageWithHolder(viewHolder.imageView, "",
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_news_bg),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_news_bg));
        }

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a check, so setListClickListener has to be called
                // before any thumbnail is tapped.
                mListener.onListClicked(position, mAnchor);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, because its size is read directly.
        return list.size();
    }

    /**
     * An inner class rather than a static one, because it reads the adapter's mContext to size the
     * image.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_shownews);
            // 每行三张正方形图片
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Integer division rounds down. A 1080 px screen gives (1080 - 16) / 3 = 1064 / 3 =
            // 354 px sides.
            layoutParams.width = (ScreenSizeUtil.getScreenWidth(mContext) - 16) / 3;
            layoutParams.height = layoutParams.width;
            imageView.setLayoutParams(layoutParams);
        }
    }

    public void setListClickListener(ListClickListener listener) {
        this.mListener = listener;
    }

    public interface ListClickListener {
        void onListClicked(int position, QueryRecommendListResponse.RecommendInfo anchorInfo);
    }
}
