/*
 * Adapts the gift picker list: each row shows the gift image from its local URI, its price and,
 * for continue-send gifts, a marker, and at most one row is selected at a time. Selection lives in
 * checkedOrNotArray, parallel to the list; a click clears every other entry, toggles the clicked
 * one and reports the new state to the listener, which must be set before rows are bound. The list
 * must keep the size it had at construction, since the array is sized from it only once.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;

import java.util.List;

public class GiftListPopupAdapter extends RecyclerView.Adapter<GiftListPopupAdapter.GiftViewHolder> {

    private static final String TAG = "GiftListPopupAdapter";
    private LayoutInflater mInflater;
    private Context context;
    private List<GiftItem> giftItemList;
    private View mView;
    private PopWindowGiftList popWindowGiftList;
    /**
     * 为适配器绑定监听器
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Holds the views of one row, looked up once when the row is inflated.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView gift_image;
        TextView diamond_price;
        TextView tv_lian;
        FrameLayout framelayout_bg;
        public GiftViewHolder(View itemView) {
            super(itemView);
            gift_image = (SimpleDraweeView) itemView.findViewById(R.id.gift_item_image);
            framelayout_bg = (FrameLayout)itemView.findViewById(R.id.framelayout_bg);
            diamond_price = (TextView)itemView.findViewById(R.id.diamond_price);
            tv_lian = (TextView)itemView.findViewById(R.id.tv_lian);
        }

    }

    /**
     * Selection per adapter position, one for each gift.
     */
    private boolean[] checkedOrNotArray;
    public GiftListPopupAdapter(List<GiftItem> giftItemList, Context context, PopWindowGiftList popWindowGiftList){
        checkedOrNotArray = new boolean[giftItemList.size()];
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.giftItemList = giftItemList;
        this.popWindowGiftList = popWindowGiftList;
        LogUtil.i(TAG, "GiftListPopupAdapter初始化");
    }

    public interface OnItemClickListener {//定义一个接口
        void onItemClick(View view, int position, boolean isSelected);
        void onItemLongClick(View view , int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {//提供set方法
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Delegates to the popup window that owns this adapter.
     */
    public void resetSendBtn(){
        popWindowGiftList.resetSendBtn();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.i(TAG, "onCreateViewHolder");
        View view = mInflater.inflate(R.layout.ksyun_item_gift_list, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int position) {
        ImageLoader.loadImage(holder.gift_image,giftItemList.get(position).getLocalUri());
        holder.diamond_price.setText(""+giftItemList.get(position).getGiftFictitiousPrice());
        switch(giftItemList.get(position).getIsContinueSend()){
            case 0:
                holder.tv_lian.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.tv_lian.setVisibility(View.VISIBLE);
                break;
        }
        if (!checkedOrNotArray[position]){
            holder.framelayout_bg.setBackgroundResource(R.color.translucent);
        }else{
            holder.framelayout_bg.setBackgroundResource(R.drawable.ksyun_shape_gift_item_bgcheck);
        }
        if (onItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the others first keeps the selection single, then the clicked row
                    // toggles: with row 1 selected, tapping row 2 clears row 1 and reports row 2
                    // as true, and tapping row 2 again reports false, leaving nothing selected.
                    clearOthers(position);
                    if(!checkedOrNotArray[position])
                        checkedOrNotArray[position] = true;
                    else
                        checkedOrNotArray[position] = false;
                    onItemClickListener.onItemClick(holder.itemView, position, checkedOrNotArray[position]);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return giftItemList.size();
    }
    /**
     * Sets every entry except position to false and leaves position itself unchanged.
     */
    public void clearOthers(int position){
        for (int i =0;i<checkedOrNotArray.length;i++){
            if (i!=position){
                checkedOrNotArray[i] = false;
            }
        }
    }
}
