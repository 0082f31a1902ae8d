/*
 * Turns each ChatMessage of a shared list into one styled TextView line and sets its tap handling.
 * getView builds the text with buildText, which lays out the line by message type and colours
 * parts with spans through append. It then picks a listener: user rows go to
 * RoomPresenter.viewWatcherInfo, and notices with a link start a view intent. The owner calls
 * checkClearData before adding a row so the list stays bounded.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;

import java.util.ArrayList;

/**
 * Rows of the live-room chat list, one line each by ChatMessage type: 0 join/leave, 1 room
 * broadcast, 2 follow, 3 system, 4 comment, 5 like, 6 gift, 7 rule notice. Tapping a row with a
 * user opens that user's card; tapping a notice with a link opens the link. It keeps the caller's
 * list.
 */
public class ChatAdapter extends BaseAdapter {

    /** Rows kept; older ones are dropped before a new one is added. */
    private static final int MAX_ROWS = 100;

    private final Context mContext;
    private final ArrayList<ChatMessage> mList;
    private final LayoutInflater mInflater;
    /**
     * Optional; while it is null, user rows are not clickable.
     */
    private RoomPresenter mRoomPresenter;

    public ChatAdapter(Context context, ArrayList<ChatMessage> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setRoomPresenter(RoomPresenter roomPresenter) {
        mRoomPresenter = roomPresenter;
    }

    /**
     * Called before each append: trims the list to MAX_ROWS - 1 rows, oldest first.
     */
    public void checkClearData() {
        // Example: with 100 rows, subList(0, 1) removes the oldest, leaving 99, so the appended
        // row makes 100. With 120 rows it removes 21, again leaving 99.
        if (mList.size() >= MAX_ROWS) {
            mList.subList(0, mList.size() - MAX_ROWS + 1).clear();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever old rows are trimmed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, which is why the text and the listener below are
        // set on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ksyun_item_chat_message, parent, false);
        }
        TextView content = (TextView) convertView.findViewById(R.id.tv_chat_content);
        final ChatMessage msg = mList.get(position);
        content.setText(buildText(msg));

        View.OnClickListener listener = null;
        // The branches cannot overlap: hasUser accepts only types 0, 2, 4 and 6, never 3 or 7.
        if (hasUser(msg) && mRoomPresenter != null) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRoomPresenter.viewWatcherInfo(v, msg.getOpenId());
                }
            };
        } else if ((msg.getType() == 3 || msg.getType() == 7) && !TextUtils.isEmpty(msg.getHref())) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that may not be an
                        // Activity. If no app handles the link, the tap does nothing.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.getHref()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            };
        }
        // A null listener with clickable false clears what a recycled row had, so a plain row does
        // not keep an old handler.
        content.setOnClickListener(listener);
        content.setClickable(listener != null);
        return convertView;
    }

    private static boolean hasUser(ChatMessage msg) {
        int type = msg.getType();
        // An openId of 0 or below counts as no user, so such rows stay unclickable.
        return (type == 0 || type == 2 || type == 4 || type == 6) && msg.getOpenId() > 0;
    }

    private CharSequence buildText(ChatMessage msg) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int nameColor = mContext.getResources().getColor(R.color.live_chat_name);
        int noticeColor = mContext.getResources().getColor(R.color.live_chat_notice);
        switch (msg.getType()) {
            case 0:
                append(sb, msg.getName(), nameColor);
                // isEnter picks the joined or the left wording after the name.
                sb.append(' ').append(mContext.getString(msg.isEnter() ? R.string.live_chat_enter : R.string.live_chat_leave));
                break;
            case 1:
                append(sb, msg.getText(), noticeColor);
                break;
            case 2:
                appendUser(sb, msg, nameColor);
                sb.append(' ').append(mContext.getString(R.string.live_chat_follow));
                break;
            case 3:
                if (!TextUtils.isEmpty(msg.getTitle())) {
                    append(sb, msg.getTitle() + " ", noticeColor);
                }
                // An importancy above 0 colours the body as a notice. Otherwise colour 0 leaves it
                // in the default text colour.
                append(sb, msg.getText(), msg.getImportancy() > 0 ? noticeColor : 0);
                break;
            case 4:
            // Gift rows read like comments: level, name, a colon, then the text.
            case 6:
                appendUser(sb, msg, nameColor);
                sb.append(": ");
                append(sb, msg.getText(), 0);
                break;
            case 5:
                // peopleNum and num are passed to the format string in that order.
                append(sb, mContext.getString(R.string.live_chat_like, msg.getPeopleNum(), msg.getNum()), noticeColor);
                break;
            case 7:
                append(sb, msg.getText(), noticeColor);
                break;
            default:
                append(sb, msg.getText(), 0);
                break;
        }
        return sb;
    }

    private static void appendUser(SpannableStringBuilder sb, ChatMessage msg, int nameColor) {
        // Example: level 12 gives "Lv12 " before the name, both in the name colour.
        append(sb, "Lv" + msg.getLevel() + " ", nameColor);
        append(sb, msg.getName(), nameColor);
    }

    /** color 0 keeps the row's text colour. */
    private static void append(SpannableStringBuilder sb, String text, int color) {
        // A null part is skipped, so a missing name or text adds nothing to the line.
        if (text == null) {
            return;
        }
        int start = sb.length();
        sb.append(text);
        if (color != 0) {
            sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
