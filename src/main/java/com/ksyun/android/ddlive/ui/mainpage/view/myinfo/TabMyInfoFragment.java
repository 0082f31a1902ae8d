/*
 * Builds the "my info" tab: a profile header with avatar, background photo, name, level, sex, id,
 * signature and three counters, plus menu rows that open other screens. onViewCreated binds the
 * views, reads the current user's id and creates the presenter. Every onResume asks the presenter
 * for that user's home page info, so returning from a sub-screen refreshes the header. Row taps go
 * to the presenter only while the network is available, and the presenter answers through the
 * jumpTo* methods. showInfo stores the latest response, and jumpToRelationList needs it for the
 * opened user's id.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.liveplayer.view.CloudTicketActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.TabMyInfoFragmentContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.TabMyInfoFragmentPresenter;
import com.ksyun.android.ddlive.utils.NumberUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.Utils;

/**
 * @Description :我的Fragment
 */
public class TabMyInfoFragment extends BaseFragment implements View.OnClickListener, TabMyInfoFragmentContract.View {
  /**
   * Header container. Its measured height sets the height of the background photo and its shadow.
   */
  RelativeLayout mInfoRl;
  private View view;
  private Context mContext;
  private SimpleDraweeView mIv_bg_photo_shadow;
  private SimpleDraweeView mIv_photo;
  private SimpleDraweeView mIv_bg_photo;
  private ImageView mIv_sex;
  private TextView mTv_name;
  private TextView mTv_grade;
  private TextView mTv_liveId;
  private TextView mTv_brief;
  private TextView mTv_concernedNum;
  private TextView mTv_charmValue;
  private TextView mTv_fanNumber;
  private LinearLayout mLl_charmValue;
  private LinearLayout mLl_concernedNum;
  private LinearLayout mLl_fanNumber;
  private LinearLayout mLl_my_account;
  private LinearLayout mLl_my_grade;
  private LinearLayout mLl_set_up;
  private LinearLayout mLl_my_profit;
  private TabMyInfoFragmentPresenter mTabMyInfoFragmentPresenter;
  /**
   * Set by showInfo. While it is null, jumpToRelationList opens nothing.
   */
  private HomePageInfoResponse homePageInfoResponse;
  private LinearLayout layoutShareGetDrill;
  /**
   * Current user's id. It is read once in onViewCreated and passed on every resume query.
   */
  private int mOpenId;

  /** 标识 主播总收益 */
  private int totalContributionType = 2;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated root is kept because setupViews looks up every child through it. attachToRoot
    // is false because the fragment manager adds the view to the container.
    view = inflater.inflate(R.layout.ksyun_fragment_tab_my_info, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // mContext must be set before setupViews, which uses it for the screen width.
    mContext = getActivity();
    setupViews();
    mOpenId = UserInfoManager.getUserInfo().getUserId();
    HomePageApi mHomePageApi = new HomePageApi();
    mTabMyInfoFragmentPresenter = new TabMyInfoFragmentPresenter(mHomePageApi, this, mContext);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The query runs on every resume, not only on first display, so counters changed on other
    // screens show up when the tab returns.
    mTabMyInfoFragmentPresenter.queryHomePageInfoData(mOpenId);
  }

  public void setupViews() {
    mIv_photo = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
    mIv_bg_photo = (SimpleDraweeView) view.findViewById(R.id.fg_tab_my_info_bg_photo_iv);
    mIv_bg_photo_shadow = (SimpleDraweeView) view.findViewById(R.id.fg_tab_my_info_bg_photo_shadow_iv);
    mInfoRl = (RelativeLayout) view.findViewById(R.id.fg_tab_my_info_rl);
    // The background photo is made screen-wide and as tall as the header. measure(0, 0) passes
    // UNSPECIFIED specs, so the height is the header's natural content height.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIv_bg_photo.getLayoutParams();
    layoutParams.width = ScreenSizeUtil.getScreenWidth(mContext);
    mInfoRl.measure(0, 0);
    layoutParams.height = mInfoRl.getMeasuredHeight();
    mIv_bg_photo.setLayoutParams(layoutParams);
    // The same LayoutParams object is given to the shadow, so the shadow always has exactly the
    // background's size.
    mIv_bg_photo_shadow.setLayoutParams(layoutParams);
    mTv_name = (TextView) view.findViewById(R.id.tv_name);
    mIv_sex = (ImageView) view.findViewById(R.id.iv_sex);
    mTv_grade = (TextView) view.findViewById(R.id.tv_grade);
    mTv_liveId = (TextView) view.findViewById(R.id.tv_liveId);
    mTv_brief = (TextView) view.findViewById(R.id.tv_brief);
    mTv_charmValue = (TextView) view.findViewById(R.id.tv_charmValue);
    mTv_concernedNum = (TextView) view.findViewById(R.id.tv_concernedNum);
    mTv_fanNumber = (TextView) view.findViewById(R.id.tv_fanNumber);
    mLl_charmValue = (LinearLayout) view.findViewById(R.id.ll_charmValue);
    mLl_concernedNum = (LinearLayout) view.findViewById(R.id.ll_concernedNum);
    mLl_fanNumber = (LinearLayout) view.findViewById(R.id.ll_fanNumber);
    mLl_my_account = (LinearLayout) view.findViewById(R.id.ll_my_account);
    mLl_my_grade = (LinearLayout) view.findViewById(R.id.ll_my_grade);
    layoutShareGetDrill = (LinearLayout) view.findViewById(R.id.ll_share_get_drill);
    mLl_set_up = (LinearLayout) view.findViewById(R.id.ll_set_up);
    mLl_my_profit = (LinearLayout) view.findViewById(R.id.ll_my_profit);
    mLl_charmValue.setOnClickListener(this);
    mLl_concernedNum.setOnClickListener(this);
    mLl_fanNumber.setOnClickListener(this);
    mLl_my_account.setOnClickListener(this);
    mLl_my_grade.setOnClickListener(this);
    mLl_set_up.setOnClickListener(this);
    mLl_my_profit.setOnClickListener(this);
    layoutShareGetDrill.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // When there is no network, nothing reaches the presenter. The only effect is a snackbar on
    // the activity's content view.
    if (Utils.isNetworkAvailable(mContext)) {
      int id = v.getId();
      if (id == R.id.ll_charmValue) { // 我收到魅力值
        // Indices 0 to 2 are the tabId values that jumpToRelationList tells apart, and 0 is the
        // only one that opens the contribution list.
        mTabMyInfoFragmentPresenter.menuChanged(0);
      } else if (id == R.id.ll_concernedNum) { // 我关注的
        mTabMyInfoFragmentPresenter.menuChanged(1);
      } else if (id == R.id.ll_fanNumber) { // 关注我的
        mTabMyInfoFragmentPresenter.menuChanged(2);
      } else if (id == R.id.ll_my_account) { // 我的账户
        mTabMyInfoFragmentPresenter.my_accountClick();
      } else if (id == R.id.ll_my_grade) { // 我的等级
        mTabMyInfoFragmentPresenter.my_gradeClick();
      } else if (id == R.id.ll_set_up) { // 设置
        mTabMyInfoFragmentPresenter.set_upClick();
      } else if (id == R.id.ll_my_profit) { // 我的收益
        mTabMyInfoFragmentPresenter.my_profitClick();
      } else if (id == R.id.ll_share_get_drill) {
        mTabMyInfoFragmentPresenter.share_drillClick();
      }
    } else {
      TopSnakeBarUtil.showSnakeBar(getResources().getString(R.string.network_no_net), getActivity().findViewById(android.R.id.content));
    }
  }

  @Override
  public void showInfo(HomePageInfoResponse homePageInfoResponse) {
    // The response is kept so that jumpToRelationList can later pass its open id to the screens it
    // opens.
    this.homePageInfoResponse = homePageInfoResponse;
    // Both branches pass the same default header drawable for both drawable arguments. With no
    // URL, an empty string is passed instead of the response's value.
    if (!TextUtils.isEmpty(homePageInfoResponse.getUrl())) {
      ImageLoader.display(mIv_photo, homePageInfoResponse.getUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
          mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 0);
      ImageLoader.loadImageWithHolder(mIv_bg_photo, homePageInfoResponse.getUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
          mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), false);
    } else {
      ImageLoader.display(mIv_photo,"", mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
          mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 0);
      ImageLoader.loadImageWithHolder(mIv_bg_photo, "", mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
          mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), false);
    }
    mTv_name.setText(homePageInfoResponse.getName());
    // The level is prefixed as text, so level 5 shows "Lv 5".
    mTv_grade.setText("Lv " + homePageInfoResponse.getLevel());
    // Only sex code 2 sets the icon's selected state. Every other code, including unknown ones,
    // clears it.
    if (homePageInfoResponse.getSex() == 2) {
      mIv_sex.setSelected(true);
    } else {
      mIv_sex.setSelected(false);
    }
    // Concatenating with "" makes the int id text. setText(int) would instead treat the id as a
    // string resource id.
    mTv_liveId.setText("" + homePageInfoResponse.getOpenId());
    // A null or empty signature falls back to the default brief string.
    if (TextUtils.isEmpty(homePageInfoResponse.getSign())) {
      mTv_brief.setText(mContext.getResources().getString(R.string.default_brief));
    } else {
      mTv_brief.setText(homePageInfoResponse.getSign());
    }
    // All three counters go through the same NumberUtil formatter before they are shown.
    mTv_charmValue.setText(NumberUtil.changeNumberToWang(homePageInfoResponse.getCharmValue()));
    mTv_concernedNum.setText(NumberUtil.changeNumberToWang(homePageInfoResponse.getConcernedNum()));
    mTv_fanNumber.setText(NumberUtil.changeNumberToWang(homePageInfoResponse.getFanNumber()));
  }

  @Override
  public void jumpToMy_account() {
    Intent intent = new Intent(mContext, MyAccountActivity.class);
    startActivity(intent);
  }

  @Override
  public void jumpToMy_grade() {
    Intent intent = new Intent(mContext, MyGradeActivity.class);
    startActivity(intent);
  }

  @Override
  public void jumpToSet_up() {
    Intent intent = new Intent(mContext, MySetUpActivity.class);
    startActivity(intent);
  }

  @Override
  public void jumpToRelationList(int tabId) {
    if (null != homePageInfoResponse) {
      if (tabId == 0) {
        // 魅力值: 贡献榜
        Intent intent = new Intent(mContext, CloudTicketActivity.class);
        intent.putExtra("Anchor_openId",homePageInfoResponse.getOpenId());
        // totalContributionType is 2 here, the value the field comment marks as the anchor's total
        // income.
        intent.putExtra("ContributionType",totalContributionType);
        startActivity(intent);
      } else {
        Intent intent = new Intent(mContext, MyRelationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TAB_RELATION", tabId);
        bundle.putInt("KEY_OPEN_ID", homePageInfoResponse.getOpenId());
        intent.putExtras(bundle);
        startActivity(intent);
      }
    }
  }

  @Override
  public void jumpToMy_profit() {
    startActivity(new Intent(mContext, MyProfitActivity.class));
  }

  @Override
  public void jumpToShareGetDrill() {
    // No extras are sent. ShareGetDrillActivity starts its own query when it is created.
    Intent intent = new Intent(mContext, ShareGetDrillActivity.class);
    startActivity(intent);
  }
}
