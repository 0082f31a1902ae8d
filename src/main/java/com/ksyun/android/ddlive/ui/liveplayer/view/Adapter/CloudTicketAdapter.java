/*
 * Shows the header at adapter position 0 and the contributors after it, so each list index is the
 * adapter position minus one. The list, total and contribution type are fixed when the adapter is
 * built. The list is the caller's own, but the total is final, so a new header total needs a new
 * adapter.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryContributionListRsp;
import com.ksyun.android.ddlive.image.ImageLoader;

import java.util.List;

/**
 * The contribution list: a header with the total cloud tickets (this week for contribution type
 * 1, all time otherwise), then one row per contributor in list order with rank, avatar, name,
 * sex, level and the tickets given. It keeps the caller's list.
 */
public class CloudTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: only position 0 is the header.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    private final Context mContext;
    private final int mContributionType;
    private final List<STQueryContributionListRsp.STContributionInfo> mList;
    private final long mTotalCount;
    private final LayoutInflater mInflater;

    public CloudTicketAdapter(Context context, int contributionType,
                              List<STQueryContributionListRsp.STContributionInfo> list, long totalCount) {
        mContext = context;
        mContributionType = contributionType;
        mList = list;
        mTotalCount = totalCount;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public int getItemCount() {
        // One extra item for the header; an empty list still shows the header alone.
        return mList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(mInflater.inflate(R.layout.ksyun_item_cloud_ticket_header, parent, false));
        }
        return new RowHolder(mInflater.inflate(R.layout.ksyun_item_cloud_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the branch. This matches the position because getItemViewType
        // gives the header only at 0.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).total.setText(mContext.getString(mContributionType == 1
                    ? R.string.live_cloud_ticket_week_total : R.string.live_cloud_ticket_total, mTotalCount));
            return;
        }
        RowHolder row = (RowHolder) holder;
        // Example: position 1 shows mList.get(0) ranked "1", and position 3 shows mList.get(2)
        // ranked "3".
        STQueryContributionListRsp.STContributionInfo info = mList.get(position - 1);
        row.rank.setText(String.valueOf(position));
        // The same default avatar drawable fills both drawable arguments.
        ImageLoader.loadImageWithHolder(row.photo, info.getUrl(),
                mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), true);
        row.name.setText(info.getName());
        // Sex type 2 shows the woman icon; every other value, including unknown ones, shows the
        // man icon.
        row.sex.setImageResource(info.getSexType() == 2 ? R.mipmap.ksyun_woman_icon : R.mipmap.ksyun_man_icon);
        // Written with a space, as in "Lv 5", unlike the chat rows' "Lv5".
        row.level.setText("Lv " + info.getLevel());
        row.value.setText(mContext.getString(R.string.live_cloud_ticket_given, info.getCharmValue()));
    }

    /**
     * Holders look up their views once at creation, so binding only sets values.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView total;

        HeaderHolder(View itemView) {
            super(itemView);
            total = (TextView) itemView.findViewById(R.id.tv_cloud_ticket_total);
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView rank;
        final SimpleDraweeView photo;
        final TextView name;
        final ImageView sex;
        final TextView level;
        final TextView value;

        RowHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.tv_rank);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            level = (TextView) itemView.findViewById(R.id.tv_grade);
            value = (TextView) itemView.findViewById(R.id.tv_charm);
        }
    }
}
