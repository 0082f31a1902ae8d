/*
 * Binds relation rows from a list of AnchorRelationUserInfo into a RecyclerView and reports
 * follow-button taps to one listener. The list is held by reference, so the owner changes rows in
 * that same list and then calls a notify method; getItemCount and onBindViewHolder read it
 * directly. The tab given to the constructor only decides whether the charm line is shown. The
 * signed-in user from UserInfoManager decides whether the follow button is shown.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.image.ImageLoader;

import java.util.List;

/**
 * Rows of a relation list: avatar, name, sex, level, signature, the charm value on the
 * contribution list (tab 0), and a follow button. It keeps the caller's list. The button is hidden
 * on the signed-in user's own row.
 */
public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The caller's own list, not a copy, so additions or flag changes made there show after a
     * notify call.
     */
    private final List<RelationLisResponse.AnchorRelationUserInfo> mList;
    private final int mTab;
    private final LayoutInflater mInflater;
    /**
     * Optional; while it is null, follow taps do nothing.
     */
    private ListClickListener mListener;

    public UserInfoAdapter(Context context, List<RelationLisResponse.AnchorRelationUserInfo> list, int tab) {
        mContext = context;
        mList = list;
        mTab = tab;
        mInflater = LayoutInflater.from(context);
    }

    public void setListClickListener(ListClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.ksyun_item_user_relation, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RelationLisResponse.AnchorRelationUserInfo user = mList.get(position);
        ImageLoader.loadImageWithHolder(holder.photo, user.getUrl(),
                mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), true);
        holder.name.setText(user.getName());
        // Sex type 2 gets the woman icon; any other value, such as 0 or an unknown one, gets the
        // man icon.
        holder.sex.setImageResource(user.getSexType() == 2 ? R.mipmap.ksyun_woman_icon : R.mipmap.ksyun_man_icon);
        holder.grade.setText("Lv " + user.getLevel());
        // TextUtils.isEmpty is true for both null and "", so a user with no signature shows the
        // default brief.
        holder.brief.setText(TextUtils.isEmpty(user.getUserDesc())
                ? mContext.getString(R.string.default_brief) : user.getUserDesc());
        if (mTab == 0) {
            holder.charm.setVisibility(View.VISIBLE);
            holder.charm.setText(mContext.getString(R.string.tab_myinfofragment_contribute_text) + " " + user.getCharmValue());
        } else {
            holder.charm.setVisibility(View.GONE);
        }
        // When no user is signed in (null), every row keeps its button; otherwise a row whose
        // openId equals the signed-in user id, for example both 1001, hides it.
        UserInfo me = UserInfoManager.getUserInfo();
        if (me != null && me.getUserId() == user.getOpenId()) {
            holder.follow.setVisibility(View.GONE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
            holder.follow.setText(user.isRelationValue() ? R.string.live_player_topfragment_have_follow
                    : R.string.live_player_topfragment_follow);
        }
        // The listener is set again on each bind because holders are reused. It captures the bound
        // item, so the followed flag it sends is read at tap time and reflects a setRelationValue
        // made after binding.
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is asked for at tap time rather than taken from the bind, so
                    // rows added or removed since binding don't shift it; it can be
                    // RecyclerView.NO_POSITION while a layout is pending.
                    mListener.onFollowBtnClicked(holder.getAdapterPosition(), user.isRelationValue(), user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface ListClickListener {
        /**
         * followed: whether the row's user is followed now, i.e. true asks to unfollow.
         */
        void onFollowBtnClicked(int position, boolean followed, RelationLisResponse.AnchorRelationUserInfo userInfo);
    }

    /**
     * Looks each row view up once when the holder is created, so a bind only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView photo;
        final TextView name;
        final ImageView sex;
        final TextView grade;
        final TextView brief;
        final TextView charm;
        final TextView follow;

        ViewHolder(View itemView) {
            super(itemView);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            grade = (TextView) itemView.findViewById(R.id.tv_grade);
            brief = (TextView) itemView.findViewById(R.id.tv_brief);
            charm = (TextView) itemView.findViewById(R.id.tv_charm);
            follow = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }
}
