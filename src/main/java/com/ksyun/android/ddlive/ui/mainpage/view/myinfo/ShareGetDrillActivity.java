/*
 * Shows the user's invite count, invite code and invite reward text, and opens a share popup for
 * that code. onCreate binds the views first and then creates a ShareGetDrillPresenter with a
 * UserApi and asks it to query. Results come back through the contract's showShareData, which
 * keeps the response in a field and fills the texts from it. A tap on the invite button goes to
 * the presenter, and jumpToInvite then builds the popup from the stored response.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.ShareGetDrillResponse;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.ShareGetDrillContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.ShareGetDrillPresenter;
import com.ksyun.android.ddlive.ui.widget.ShareBottomPopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

public class ShareGetDrillActivity extends BaseNetActivity implements View.OnClickListener, ShareGetDrillContract.View {
  private TextView inviteNumberText;
  private TextView inviteCodeText;
  private TextView getDrillText;
  private Button inviteFriendButton;
  private ImageButton backButton;
  private RelativeLayout layoutShare;
  /**
   * Latest non-null response. It stays null until showShareData runs, and it is the only source of
   * data for jumpToInvite and showShareText.
   */
  private ShareGetDrillResponse shareGetDrillResponse;
  private ShareGetDrillPresenter mShareGetDrillPresenter;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ksyun_activity_share_getdrill);
    // Views are looked up before the query starts, so a showShareData call caused by the query
    // finds the text fields already set.
    initView();
    initData();
  }

  private void initView() {
    inviteNumberText = (TextView) findViewById(R.id.invite_number);
    inviteCodeText = (TextView) findViewById(R.id.invite_code);
    getDrillText = (TextView) findViewById(R.id.text_get_drill);
    inviteFriendButton = (Button) findViewById(R.id.invite_friend_btn);
    backButton = (ImageButton) findViewById(R.id.ib_back_btn);
    TextView mTv_title = (TextView) findViewById(R.id.tv_title);
    mTv_title.setText(getResources().getString(R.string.share_get_drill));
    layoutShare = (RelativeLayout) findViewById(R.id.layout_share);
    inviteFriendButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
  }

  private void initData() {
    UserApi mUserApi = new UserApi();
    // This activity is passed for both arguments after the api, so the presenter reaches the
    // screen only through the contract methods below.
    mShareGetDrillPresenter = new ShareGetDrillPresenter(mUserApi, this, this);
    mShareGetDrillPresenter.queryShareGetDrill();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onShowNetworkConnectUI() {

  }

  @Override
  protected void onShowNetworkDisconnectUI() {

  }

  @Override
  public void jumpToInvite() {
    // The popup is built from the invite code of the response that showShareData stored; until
    // one has arrived the tap does nothing.
    if (shareGetDrillResponse == null) {
      return;
    }
    ShareBottomPopup shareBottomPopup = new ShareBottomPopup(this, shareGetDrillResponse.getInviteCode());
    // The popup is anchored to the share layout and pinned to the bottom edge with no offset.
    shareBottomPopup.showAtLocation(layoutShare, Gravity.BOTTOM, 0, 0);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.invite_friend_btn) {
      // The invite button does not open the popup itself. It asks the presenter, which decides
      // whether jumpToInvite runs.
      mShareGetDrillPresenter.inviteClick();
    } else if (id == R.id.ib_back_btn) {
      finish();
    }
  }

  private void showShareText() {
    //设置邀请的人数
    StringBuffer sb = new StringBuffer();
    sb.append(getResources().getString(R.string.my_invite_friend));
    sb.append("  ");
    sb.append(String.valueOf(shareGetDrillResponse.getUserNum()));
    sb.append("  ");
    sb.append(getResources().getString(R.string.my_invite_column));
    SpannableString sp = new SpannableString(sb.toString());
    // The highlight starts at fixed offset 6, which is the number's first digit only when the
    // my_invite_friend text is four characters long. The end offset grows by one per digit: 42
    // takes the second branch and spans 6..10. Counts below 0 or from 10000 up keep the plain text
    // with no span.
    if (shareGetDrillResponse.getUserNum() >= 0 && shareGetDrillResponse.getUserNum() < 10) {
      sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.live_primary_colors)), 6, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      sp.setSpan(new AbsoluteSizeSpan(35, true), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else if (shareGetDrillResponse.getUserNum() >= 10 && shareGetDrillResponse.getUserNum() < 100) {
      sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.live_primary_colors)), 6, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      sp.setSpan(new AbsoluteSizeSpan(35, true), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else if (shareGetDrillResponse.getUserNum() >= 100 && shareGetDrillResponse.getUserNum() < 1000) {
      sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.live_primary_colors)), 6, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      sp.setSpan(new AbsoluteSizeSpan(35, true), 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else if (shareGetDrillResponse.getUserNum() >= 1000 && shareGetDrillResponse.getUserNum() < 10000) {
      sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.live_primary_colors)), 6, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      sp.setSpan(new AbsoluteSizeSpan(35, true), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    inviteNumberText.setText(sp);
    // String.valueOf turns the invite code into text before it is shown.
    inviteCodeText.setText(String.valueOf(shareGetDrillResponse.getInviteCode()));
    // When the response has no invite text, the reward text from the layout stays as it is.
    if (shareGetDrillResponse.getInviteText() != null) {
      getDrillText.setText(shareGetDrillResponse.getInviteText());
    }
  }

  @Override
  public void showShareData(ShareGetDrillResponse rspObject) {
    // A null response is ignored, so the texts and the stored response from any earlier reply are
    // kept.
    if (rspObject != null) {
      shareGetDrillResponse = rspObject;
      showShareText();
    }
  }

  @Override
  public void showLoading() {
    showProgressDialog(getResources().getString(R.string.activity_live_over_loading));
  }

  @Override
  public void hideLoading() {
    hideProgressDialog();
  }

  @Override
  public void showToast(String message) {
    // The snackbar is built on the application context with a 3500 duration, so it does not depend
    // on this activity's window.
    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
  }
}
