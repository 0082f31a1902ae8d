/*
 * Shows a user's profile for the open id passed in the intent extras. The header holds avatar,
 * name, level, sex, id and signature, with follow, report and block buttons. Below it, a TabLayout
 * drives a ViewPager of three UserInfoFragment pages, each tab showing a count. onCreate reads the
 * extras, creates the report popup and presenter, and starts the profile and relation queries. It
 * then binds header views (setupViews), the toolbar (initToolbar) and the tabs (initView). The
 * presenter replies through the contract: showInfo fills the header and tab counts, and
 * isUserRelated sets the follow state. Button clicks go to the presenter and come back as
 * followButton, reportButton or pulBlackButton. The tab count views exist only after initView has
 * built the custom tabs.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.UserInfoContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.UserInfoPresenter;
import com.ksyun.android.ddlive.ui.widget.ReportPopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.NumberUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener,
        UserInfoContract.View, ReportPopup.OnReportPopupListener, UserInfoFragment.UserInfoUpdateListener {

    private static final String TAG = UserInfoActivity.class.getSimpleName();
    private UserInfoPresenter mUserInfoPresenter;
    /**
     * Stays 0 when the intent has no extras or no such key, and is then used as-is for the
     * queries, popup and pages.
     */
    private int anchorOpenId;
    /**
     * Null when absent; passed only to the report popup.
     */
    private String anchorName;
    private CollapsingToolbarLayout toolbar_layout;
    private TextView tv_right_title;
    private TextView mTv_report;
    private TextView mTv_follow;
    private TextView mTv_pulBlack;
    private SimpleDraweeView mIv_photo;
    private TextView mTv_name;
    private TextView mTv_grade;
    private ImageView mIv_sex;
    private TextView mTv_liveId;
    private RelativeLayout layout_root;
    private HomePageInfoResponse homePageInfoResponse;
    private RelativeLayout head_layout;

    /**
     * Built once in initView. The index equals the tab value 0, 1 or 2 given to each page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private UserInfoFragmentAdapter mAdapter;
    private TextView mTv_brief;
    private TextView mTv_title;
    private Context mContext;
    /**
     * Set only by isUserRelated. Until the relation answer arrives it is false, so an early follow
     * click creates a relation.
     */
    private boolean mIsRelated;
    private ReportPopup mReportPopup;
    /**
     * Each pass of the initView loop overwrites this. Afterwards it holds the last page, tab 2,
     * which is the one refreshFansData targets.
     */
    private UserInfoFragment mUserInfoFragment;

    /**
     * Each value is passed to a page as its "tab" argument, and the same numbers are switched on
     * in onUserRelationNumberChange.
     */
    protected static final int[] Tab = new int[]{0, 1, 2};//热度 关注 粉丝
    /**
     * These three count views are assigned in getTabView, not setupViews, so they stay null until
     * initView has built the custom tabs.
     */
    private TextView mTv_charmValue;
    private TextView mTv_concernedNum;
    private TextView mTv_fanNumber;
    private TabLayout mTabLayout;
    private ViewPager mPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_user_info);
        // Both extras are read before the popup is built, because the popup captures the id and
        // name at construction.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            anchorOpenId = bundle.getInt("KEY_ANCHOR_OPEN_ID");
            anchorName = bundle.getString("KEY_ANCHOR_NAME");
        }
        mContext = this;
        mReportPopup = new ReportPopup(mContext, this, anchorOpenId, anchorName);
        HomePageApi mHomePageApi = new HomePageApi();
        mUserInfoPresenter = new UserInfoPresenter(mHomePageApi,this,mContext);
        // Queries start before any view is bound. The replies (showInfo, isUserRelated) need the
        // views assigned by the three setup calls below.
        mUserInfoPresenter.queryHomePageInfoData(anchorOpenId);
        mUserInfoPresenter.queryRelation(anchorOpenId);
        // setupViews must run before initView, which uses mPager and mTabLayout found there.
        setupViews();
        initToolbar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        head_layout = (RelativeLayout) findViewById(R.id.head_layout);
        mTv_title = (TextView)findViewById(R.id.tv_title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_right_title.setOnClickListener(this);
        mTv_title.setText(getResources().getString(R.string.activity_user_info_title));
        mTv_title.setTextColor(getResources().getColor(R.color.white));
        tv_right_title.setTextColor(getResources().getColor(R.color.white));
        // The back button simply closes this screen.
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupViews() {
        mTabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        layout_root = (RelativeLayout) findViewById(R.id.layout_root);
        UserInfoManager.getUserInfo().getUserId();
        mTv_follow = (TextView) findViewById(R.id.tv_follow);
        mTv_report = (TextView) findViewById(R.id.tv_report);
        mTv_pulBlack = (TextView) findViewById(R.id.tv_pulBlack);
        mIv_photo = (SimpleDraweeView) findViewById(R.id.iv_photo);
        mTv_name = (TextView) findViewById(R.id.tv_name);
        mIv_sex = (ImageView) findViewById(R.id.iv_sex);
        mTv_grade = (TextView) findViewById(R.id.tv_grade);
        mTv_liveId = (TextView) findViewById(R.id.tv_liveId);
        mTv_brief = (TextView) findViewById(R.id.tv_brief);
        mTv_follow.setOnClickListener(this);
        mTv_report.setOnClickListener(this);
        mTv_pulBlack.setOnClickListener(this);

    }

    private void initView() {
        // Creates one page per tab value, each carrying the open id and its tab number as
        // arguments and reporting count changes back here.
        for (int i : Tab) {
            mUserInfoFragment = new UserInfoFragment();
            Bundle data = new Bundle();
            data.putInt("AnchorOpenId",anchorOpenId);
            data.putInt("tab", i);
            mUserInfoFragment.setArguments(data);
            mUserInfoFragment.setUserInfoUpdateListener(this);
            fragments.add(mUserInfoFragment);
        }
        mAdapter = new UserInfoFragmentAdapter(getSupportFragmentManager());
        //给ViewPager设置适配器
        mPager.setAdapter(mAdapter);
        //将TabLayout和ViewPager关联起来。
        mTabLayout.setupWithViewPager(mPager);
        // Custom views are applied after setupWithViewPager, which builds the tabs from the
        // adapter. getTabView also assigns the count fields that showInfo writes into.
        for(int i = 0;i< mTabLayout.getTabCount();i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if(tab!=null) {
                tab.setCustomView(mAdapter.getTabView(i));
            }
        }
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab got a custom view in the loop above, so v is not null here. The
                // selected tab turns to the primary color and the pager follows it.
                View v = tab.getCustomView();
                TextView mTv_tabNumber = (TextView) v.findViewById(R.id.tv_tabNumber);
                TextView mTv_tabName = (TextView) v.findViewById(R.id.tv_tabName);
                mTv_tabNumber.setTextColor(getResources().getColor(R.color.live_primary_colors));
                mTv_tabName.setTextColor(getResources().getColor(R.color.live_primary_colors));
                mPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The deselected tab returns to black text.
                View v = tab.getCustomView();
                TextView mTv_tabNumber = (TextView) v.findViewById(R.id.tv_tabNumber);
                TextView mTv_tabName = (TextView) v.findViewById(R.id.tv_tabName);
                mTv_tabNumber.setTextColor(getResources().getColor(R.color.black));
                mTv_tabName.setTextColor(getResources().getColor(R.color.black));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Follow, report and block clicks are routed through the presenter, which calls back into
        // the matching View method below.
        int id = v.getId();
        if (id == R.id.tv_follow) {
            mUserInfoPresenter.followButton();
        } else if (id == R.id.tv_report) {
            mUserInfoPresenter.reportButton();
        } else if (id == R.id.tv_pulBlack) {
            mUserInfoPresenter.pulBlackButton();
        } else if (id == R.id.tv_right_title) {
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void followButton() {
        // Toggles the relation: when already followed it deletes the relation, otherwise it
        // creates one. The state comes from mIsRelated.
        if(mIsRelated) {
            mUserInfoPresenter.deleteRelation(anchorOpenId);
        } else {
            mUserInfoPresenter.createRelation(anchorOpenId);
        }
    }

    @Override
    public void reportButton() {
        // The report popup opens pinned to the bottom of the root layout, with no offset.
        mReportPopup.showAtLocation(layout_root, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void pulBlackButton() {

    }

    @Override
    public void showInfo(HomePageInfoResponse homePageInfoResponse) {
        this.homePageInfoResponse = homePageInfoResponse;
        // Room state 1 puts the "being live" text in the right-hand title; any other value leaves
        // the title as it was.
        if(homePageInfoResponse.getRoomState() == 1) {
            tv_right_title.setText(getResources().getString(R.string.being_live));
        }
        ImageLoader.display(mIv_photo, homePageInfoResponse.getUrl(),
                mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), 0.0f);
        ImageLoader.loadImageWithHolder(mIv_photo, homePageInfoResponse.getUrl(),
                mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage), false);
        mTv_name.setText(homePageInfoResponse.getName());
        if(homePageInfoResponse.getLevel() < 10 ) {
            mTv_grade.setText("Lv " +homePageInfoResponse.getLevel());
        } else {
            mTv_grade.setText("Lv " +homePageInfoResponse.getLevel());
        }
        // Sex 1 shows the man icon and 2 the woman icon; any other value leaves the icon
        // unchanged.
        if(homePageInfoResponse.getSex() == 1) {
            mIv_sex.setBackgroundResource(R.mipmap.ksyun_man_icon);
        } else if (homePageInfoResponse.getSex() == 2) {
            mIv_sex.setBackgroundResource(R.mipmap.ksyun_woman_icon);
        }
        mTv_liveId.setText(getResources().getString(R.string.tab_myinfofragment_liveid_text) +
                homePageInfoResponse.getOpenId() + "");
        // On one's own profile the follow and report buttons are hidden.
        if(UserInfoManager.getUserInfo().getUserId() == homePageInfoResponse.getOpenId()) {
            mTv_follow.setVisibility(View.GONE);
            mTv_report.setVisibility(View.GONE);
        }
        // A null or empty signature falls back to the default brief text.
        if(TextUtils.isEmpty(homePageInfoResponse.getSign())) {
            mTv_brief.setText(mContext.getResources().getString(R.string.default_brief));
        } else {
            mTv_brief.setText(homePageInfoResponse.getSign());
        }
        //贡献
        mTv_charmValue.setText(NumberUtil.changeNumberToWang(homePageInfoResponse.getCharmValue()));
        //关注数量
        mTv_concernedNum.setText(NumberUtil.changeNumberToWang(homePageInfoResponse.getConcernedNum()));
        //粉丝数量
        mTv_fanNumber.setText(NumberUtil.changeNumberToWang(homePageInfoResponse.getFanNumber()));
    }

    @Override
    public void isUserRelated(boolean isRelated) {
        // Keeps the flag that followButton reads and switches the button label between "followed"
        // and "follow".
        mIsRelated = isRelated;
        if(mIsRelated) {
            mTv_follow.setText(getResources().getString(R.string.live_player_topfragment_have_follow));
        } else {
            mTv_follow.setText(getResources().getString(R.string.live_player_topfragment_follow));
        }
    }

    @Override
    public void showToast(String toast) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, toast, 3500)
                .show();
    }

    @Override
    public void refreshFansData() {
        // Reloads the header counts, then asks mUserInfoFragment, the tab 2 page, to refresh with
        // argument 2.
        mUserInfoPresenter.queryHomePageInfoData(anchorOpenId);
        mUserInfoFragment.refreshFansData(2);
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onUserRelationNumberChange(int tab,int number) {
        // Tab 0 changes are ignored. Tab 1 updates the count on the second tab.
        switch (tab) {
            case 0:
                break;
            case 1:
                mTv_concernedNum.setText(NumberUtil.changeNumberToWang(number));
                break;
            // A fans change updates the third tab's count, then asks the page at index 1 to
            // refresh with argument 1.
            case 2:
                mTv_fanNumber.setText(NumberUtil.changeNumberToWang(number));
                ((UserInfoFragment)mAdapter.getItem(1)).refreshFansData(1);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps every page in memory. Tab text comes from the custom views of getTabView, so no page
     * title is supplied.
     */
    class UserInfoFragmentAdapter extends FragmentPagerAdapter {

        public UserInfoFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        public View getTabView(int position) {
            // Inflated without a parent; the view becomes the tab's custom view.
            View v = LayoutInflater.from(mContext).inflate(R.layout.ksyun_custom_tab,null);
            TextView mTv_tabName = (TextView)v.findViewById(R.id.tv_tabName);
            // Tab 0 is drawn in selected colors here. The selection listener is attached after the
            // tabs exist, so it never colors the initially selected first tab.
            if(position == 0) {
                // Stored for showInfo to fill. Calling this again for the same position replaces
                // the field with the new view.
                mTv_charmValue = (TextView) v.findViewById(R.id.tv_tabNumber);
                mTv_tabName.setText(getResources().getString(R.string.tab_myinfofragment_contribute_text));
                mTv_charmValue.setTextColor(getResources().getColor(R.color.live_primary_colors));
                mTv_tabName.setTextColor(getResources().getColor(R.color.live_primary_colors));
            } else if(position == 1) {
                // The follow count view, later written by showInfo and by
                // onUserRelationNumberChange for tab 1.
                mTv_concernedNum = (TextView)v.findViewById(R.id.tv_tabNumber);
                mTv_tabName.setText(getResources().getString(R.string.tab_myinfofragment_concernednum_text));
            } else if(position == 2) {
                // The fans count view, later written by showInfo and by onUserRelationNumberChange
                // for tab 2.
                mTv_fanNumber = (TextView)v.findViewById(R.id.tv_tabNumber);
                mTv_tabName.setText(getResources().getString(R.string.tab_myinfofragment_fannumber_text));
            }
            return v;
        }
    }
}
