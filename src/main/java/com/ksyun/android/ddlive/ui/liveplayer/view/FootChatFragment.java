/*
 * Chat input footer for a room screen: an edit box, a send button, and a checkbox that switches
 * between chat and barrage messages. onViewCreated focuses the box, opens the keyboard, and
 * attaches a ChineseOrEnglishTextWatcher that applies the current length limit and calls
 * onCommentBtnStatus to enable or grey the send button. The send button and the IME done action
 * both go through sendChatComment, which hands the text to the host's room presenter. When the
 * keyboard hides, bottomBarType, set by the host, picks which footer state the room presenter
 * switches back to. Every call into the host casts it to BaseRoomActivity.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseKeyboardFragment;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.utils.ChineseOrEnglishTextWatcher;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class FootChatFragment extends BaseKeyboardFragment implements View.OnClickListener,ChineseOrEnglishTextWatcher.CommentBtnStatusListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = FootChatFragment.class.getSimpleName();
    private View mView;
    private CheckBox mSwDamuaku;
    private EditText mLiveInput;
    private boolean mLastCommentMode = false;
    private Button mBtnSend;
    /**
     * Holds the watcher currently attached, so onCheckedChanged can remove exactly that one before
     * adding its replacement.
     */
    ChineseOrEnglishTextWatcher textWatcher;
    /**
     * Only 1 and 2 are acted on in onSoftKeyboardHide; the default 0 or any other value switches
     * no footer.
     */
    private int bottomBarType;//根据是播放还是直播 来区分点击返回时 底部菜单
    private UserInfo mUserInfo;
    /**
     * Starts at the chat limit of 400 and becomes 60 while the barrage box is checked; the value
     * is copied into each new watcher, so changing it alone does not alter the attached watcher.
     */
    private int limitLength = CHAT_LENGTH;//评论输入字数
    private static final int CHAT_LENGTH = 400;
    private static final int BARRAGE_LENGTH = 60;

    public int getBottomBarType() {
        return bottomBarType;
    }

    public void setBottomBarType(int bottomBarType) {
        this.bottomBarType = bottomBarType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_chat_footer, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        mBtnSend = (Button) view.findViewById(R.id.btn_mb_liveroom_input_send);
        mBtnSend.setOnClickListener(this);
        mLiveInput = (EditText) view.findViewById(R.id.et_mb_liveroom_input);
        textWatcher = new ChineseOrEnglishTextWatcher(mLiveInput, limitLength);
        textWatcher.setOnCommentBtnStatusListener(this);
        mLiveInput.addTextChangedListener(textWatcher);
        mLiveInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for IME_ACTION_DONE consumes that action; other editor
                // actions are left to the default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendChatComment();//调用发送评论方法
                    handled = true;
                }
                return handled;
            }
        });

        // Focus is taken before the keyboard is requested so that typing goes straight into this
        // box.
        mLiveInput.requestFocus();
        Utils.showKeyBoard(mLiveInput);

        mSwDamuaku = (CheckBox) view.findViewById(R.id.sw_damuaku);
        mSwDamuaku.setOnCheckedChangeListener(this);
        // Read once per view creation; if it is null, the local echo in sendChatComment carries
        // the text without name, id or level.
        mUserInfo = UserInfoManager.getUserInfo();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_mb_liveroom_input_send) {
            sendChatComment();  //调用方法 发送评论显示
        }

    }

    /*
  发送评论到服务器端
   */
    private void sendChatComment() {
        String commentStr = mLiveInput.getText().toString();
        // Empty input sends nothing and leaves the box untouched.
        if(!TextUtils.isEmpty(commentStr)) {
            // Only chat mode echoes the comment locally before sending; a barrage message is only
            // passed to doSendComment.
            if(!mSwDamuaku.isChecked()){       //本地消息显示  发送之前直接自己评论显示一条
                STCommentMsg stCommentMsg = new STCommentMsg();
                stCommentMsg.setText(commentStr);
                if(mUserInfo!=null) {
                    stCommentMsg.setName(mUserInfo.getUserName());
                    stCommentMsg.setOpenId(mUserInfo.getUserId());
                    stCommentMsg.setLevel(mUserInfo.getLevel());
                }

                ((BaseRoomActivity) getActivity()).getRoomPresenter().sendSelfComment(stCommentMsg); //本地显示自己的评论
            }
            int roomId = ((BaseRoomActivity) getActivity()).getRoomPresenter().getRoomId(); //获取roomId
            ((BaseRoomActivity) getActivity()).getRoomPresenter().doSendComment(commentStr, mSwDamuaku.isChecked() ? 2 : 1, roomId);//commentType=1,代表聊天信息类型；commentType=2,代表弹幕消息类型；
           // The box is cleared right after the text is handed to the presenter, in both modes.
           mLiveInput.setText("");
        }
    }
    @Override
    protected void onSoftKeyboardShowOver() {

    }

    @Override
    protected void onSoftKeyboardShow() {
        //软键盘弹出时，有文字就改变发送按钮

        String content = mLiveInput.getText().toString();
        // Re-enables the send button when the keyboard comes back with text still in the box;
        // empty text leaves the button as it is.
        if(!TextUtils.isEmpty(content)){
            onCommentBtnStatus(true); //底部发送按钮的颜色选择器
        }

    }

    @Override
    protected void onSoftKeyboardHide() {
        // Switching the footer back only happens if the fragment is still attached, since
        // getActivity is null after detach.
        switch (bottomBarType){
            case 1: //返回到节目回放 底部菜单框
                if(getActivity()!=null){
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().switchFootStateFragment(1); //底部菜单栏切换 参1为播放模式
                }
                break;
            case 2://返回到直播底部菜单栏
                if(getActivity()!=null){
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().switchFootStateFragment(2); //底部菜单栏切换 参数2同理
                }
                break;
        }

    }
    /**
     * Called by the text watcher and by onSoftKeyboardShow: true enables the button with the
     * highlighted background, false disables it with the plain one.
     */
    public void onCommentBtnStatus(boolean isCommentSendMode) {
        if (isCommentSendMode) {
            mBtnSend.setEnabled(true);
            mBtnSend.setBackgroundResource(R.drawable.ksyun_mb_shape_liveroom_input_send_hl);
        } else {
            mBtnSend.setEnabled(false);
            mBtnSend.setBackgroundResource(R.drawable.ksyun_mb_shape_liveroom_input_send);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches swap the hint, the limit and the watcher in the same order: the old
        // watcher is removed before the new one is added, so only one limit applies at a time. The
        // barrage hint formats GlobalInfo.ENUM_GLOBAL_DIAMONDS_BARRAGE into the string resource.
        if(isChecked){//切换到弹幕输入
            mLiveInput.setHint(String.format(getString(R.string.chat_input_damuaku_hint), GlobalInfo.ENUM_GLOBAL_DIAMONDS_BARRAGE));
            limitLength = BARRAGE_LENGTH;
            mLiveInput.removeTextChangedListener(textWatcher);
            textWatcher = new ChineseOrEnglishTextWatcher(mLiveInput, limitLength);
            textWatcher.setOnCommentBtnStatusListener(this);
            mLiveInput.addTextChangedListener(textWatcher);
        }else{//切换到聊天输入
            mLiveInput.setHint(R.string.chat_input_hint);
            limitLength = CHAT_LENGTH;
            mLiveInput.removeTextChangedListener(textWatcher);
            textWatcher = new ChineseOrEnglishTextWatcher(mLiveInput, limitLength);
            textWatcher.setOnCommentBtnStatusListener(this);
            mLiveInput.addTextChangedListener(textWatcher);
        }
    }
}
