/*
 * Supplies rows for a RecyclerView of room users; each row shows an avatar and a badge with that
 * user's charm value. The first three positions get ranking badges with white text, and the rest
 * get an empty badge with black text. Values of 10000 and up are shown in units of 万 with one
 * decimal. Clicks are delivered through OnItemClickListener, but only to rows bound after a
 * listener has been set.
 */
package com.ksyun.android.ddlive.ui.liveplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.image.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>{

	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list by reference, so changes made to it are shown only after the caller
	 * notifies the adapter.
	 */
	private List<RoomUserInfo> mDatas;
	private Context context;

	/**
	 *  点击事件*/
	public interface OnItemClickListener{
		void onItemClick(View view,int position);
		void onLongItemCLick(View view,int position);
	}

	/**
	 * Read during binding, so a listener set later reaches only rows bound after that.
	 */
	private OnItemClickListener onItemClickListener;


	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public GalleryAdapter(Context context, List<RoomUserInfo> datats)
	{
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datats;
	}

	@Override
	public int getItemCount()
	{
		return mDatas.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View arg0)
		{
			super(arg0);
		}
		SimpleDraweeView mImg;
		TextView mLive_item_charmValue;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {

		// attachToRoot is false because RecyclerView attaches the row itself; the parent is still
		// passed so the layout params from the row XML apply.
		View view = mInflater.inflate(R.layout.ksyun_activity_index_gallery_item,
				arg0,false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mImg = (SimpleDraweeView) view
				.findViewById(R.id.id_index_gallery_item_image);
		viewHolder.mLive_item_charmValue = (TextView)view.findViewById(R.id.live_item_charmValue);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		// TextUtils.isEmpty treats null and "" alike; both branches pass the same default header
		// drawable twice, and only the URL argument differs.
		if(!TextUtils.isEmpty(mDatas.get(position).getUrl())){
			ImageLoader.display(viewHolder.mImg,
					 mDatas.get(position).getUrl(),context.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
					context.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),10);
		}else {
			ImageLoader.display(viewHolder.mImg,
					"",context.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
					context.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),10);
		}
		RoomUserInfo mRoomUserInfo = mDatas.get(position);


		// Every branch sets both the background and the text colour, because recycled holders
		// would otherwise keep the previous row's badge style.
		if(position == 0){
			viewHolder.mLive_item_charmValue.setBackgroundResource(R.mipmap.ksyun_ranking_1);
			viewHolder.mLive_item_charmValue.setTextColor(context.getResources().getColor(R.color.white));
		}
		else if(position == 1){
			viewHolder.mLive_item_charmValue.setBackgroundResource(R.mipmap.ksyun_ranking_2);
			viewHolder.mLive_item_charmValue.setTextColor(context.getResources().getColor(R.color.white));
		}
		else if(position == 2){
			viewHolder.mLive_item_charmValue.setBackgroundResource(R.mipmap.ksyun_ranking_3);
			viewHolder.mLive_item_charmValue.setTextColor(context.getResources().getColor(R.color.white));
		}
		else{
			viewHolder.mLive_item_charmValue.setBackgroundResource(R.mipmap.ksyun_ranking_empty);
			viewHolder.mLive_item_charmValue.setTextColor(context.getResources().getColor(R.color.black));
		}

		long mCharmValue = mRoomUserInfo.getCharmValue();
		// For example, 9999 shows as "9999"; 12345 becomes 1.2345, which "0.#" formats as "1.2万";
		// and 20000 becomes "2万", since "#" drops a zero fraction.
		if(mCharmValue < 10000)
			viewHolder.mLive_item_charmValue.setText(String.valueOf(mCharmValue));
		else {
			DecimalFormat df = new DecimalFormat("0.#");
			double dCharmValue = mCharmValue/10000.0;
			viewHolder.mLive_item_charmValue.setText(df.format(dCharmValue) + "万");
		}

		// With no listener set, no click handlers are attached, so the row does not react to taps.
		if(onItemClickListener != null){
			//如果设置了回调,则设置点击事件
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(viewHolder.itemView,position);
				}
			});

			viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					onItemClickListener.onLongItemCLick(viewHolder.itemView,position);
					// The long press is consumed, so onItemClick does not also fire when the
					// finger lifts.
					return true;
				}
			});
		}

	}
}
