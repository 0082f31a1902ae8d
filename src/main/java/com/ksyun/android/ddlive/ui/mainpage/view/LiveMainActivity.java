/*
 * Home screen that holds two fragment tabs, the main list and my-info, in a KsyunFragmentTabHost,
 * plus a button for going live. onCreate sets status bar padding on old devices, sets the layout,
 * and builds LiveMainPresenter, which starts the IM, push and sync connections and loads user
 * info. It then builds the tabs and asks the presenter for start page info. The live button checks
 * the network and then asks the presenter for the audit state. The presenter answers through the
 * jump and show methods here, which open the streamer, audit-status or resubmit screens, or show a
 * permission message. Tab changes go to the presenter, and back must be pressed twice within 1500
 * ms to leave.
 */
package com.ksyun.android.ddlive.ui.mainpage.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.LiveMainContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.LiveMainPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityExamineActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorSubmitActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.TabMainFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.TabMyInfoFragment;
import com.ksyun.android.ddlive.ui.widget.KsyunFragmentTabHost;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：首页
 */
public class LiveMainActivity extends BaseNetActivity implements TabHost.OnTabChangeListener, View.OnClickListener, LiveMainContract.View {
    private static final String TAG = LiveMainActivity.class.getSimpleName();
    private KsyunFragmentTabHost mTabHost;
    private Button mLiveBtn;
    private LayoutInflater mLayoutInflater;
    /**
     * TAB_SIZE is 2, so the tab loop only builds indices 0 (TAB_MAIN) and 1 (TAB_MY_INFO).
     */
    public static final int TAB_LIVE = 2;
    public static final int TAB_MY_INFO = 1;
    public static final int TAB_SIZE = 2;
    /*
     * 主页构建
     * 第一个tab索引位置
     */
    public static final int TAB_MAIN = 0;
    /**
     * Read by tab index in getTabItemView, so the order must follow TAB_MAIN (0) and TAB_MY_INFO
     * (1); only those two indices have an image.
     */
    private int[] mImageArray = {
            R.drawable.ksyun_tab_main_selector,
            R.drawable.ksyun_tab_my_selector};
    private LiveMainPresenter mPresenter;
    public static final int PRESS_EXIT_DOUBLE_INTERVAL = 1500;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint, because the current time minus 0 is far above 1500.
     */
    private long exitTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API levels below 21, pads the content view by the status bar height and lets the
        // window draw under it.
        smoothSwitchScreen();
        setContentView(R.layout.ksyun_activity_live_main);
        // initMvp runs before initWidget because the tab listener set up in initWidget sends every
        // tab change to mPresenter.
        initMvp();
        initWidget();
        // Runs last, after the presenter and the tab host both exist.
        mPresenter.queryStartPageInfo();
    }



    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
    private void initMvp() {
        UniversalApi universalApi = new UniversalApi();
        UserApi userApi = new UserApi();
        HomePageApi homePageApi = new HomePageApi();

        mPresenter = new LiveMainPresenter(userApi,universalApi,this,homePageApi,this);
        mPresenter.initIMConnection();
        mPresenter.queryUserInfo();
        mPresenter.initPushConnection(this);
        mPresenter.initSyncMessage();
        GiftManager.refreshGift();
    }

    private void initWidget() {
        mLiveBtn = (Button) findViewById(R.id.live_btn);
        mLayoutInflater = LayoutInflater.from(this);
        mLiveBtn.setOnClickListener(this);
        initFragmentTabHost();
    }

    private void initFragmentTabHost() {
        mTabHost = (KsyunFragmentTabHost) findViewById(android.R.id.tabhost);
        // If the layout has no tab host, no tabs are built and the rest of the screen still loads.
        if (mTabHost != null) {
            // The listener is set before setup and addTab, so tab changes made while the tabs are
            // added also reach the presenter.
            mTabHost.setOnTabChangedListener(LiveMainActivity.this);
            mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);
            for (int i = 0; i < TAB_SIZE; i++) {
                switch (i){
                    case TAB_MAIN:
                        // Each tab's tag is its index as a string, "0" or "1"; onTabChanged passes
                        // this string to presenter.tabChanged.
                        mTabHost.addTab(mTabHost.newTabSpec(i + "").setIndicator(getTabItemView(i)), TabMainFragment.class, null);
                        break;
                    case TAB_MY_INFO:
                        mTabHost.addTab(mTabHost.newTabSpec(i + "").setIndicator(getTabItemView(i)), TabMyInfoFragment.class, null);
                        break;
                }

            }
        }
    }

    /**
     * 描述：Tab子项的view
     *
     * @param index 根据索引绘制不同View
     * @return view
     */
    private View getTabItemView(int index) {
        View view = null;
        switch (index) {
            case TAB_MAIN:
                view = mLayoutInflater.inflate(R.layout.ksyun_live_main_tab_item, null);
                break;
            case TAB_MY_INFO:
                view = mLayoutInflater.inflate(R.layout.ksyun_live_main_tab_item, null);
                break;
            case TAB_LIVE:
                view = mLayoutInflater.inflate(R.layout.ksyun_live_main_tab_item, null);
                break;
            default:
                break;
        }


        if (view != null) {
            ImageView img = (ImageView) view.findViewById(R.id.tab_img);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
            int padding = 40;
            // The main tab icon is aligned to the right of its cell with a 40 dp right margin.
            // Every other tab icon is aligned left with a 40 dp left margin.
            if(index == TAB_MAIN){
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, 0, dip2px(padding), 0);
                img.setLayoutParams(params);
            }else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(dip2px(padding), 0, 0, 0);
                img.setLayoutParams(params);
            }
            img.setImageResource(mImageArray[index]);

        }
        return view;
    }

    /**
     * 描述：根据像素密度将dp转为px
     *
     * @param dpValue dp值
     * @return px值
     */
    private int dip2px(float dpValue) {
        final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        // Multiplies by screen density and adds 0.5 so the cast rounds to the nearest pixel. At
        // density 1.5, 40 dp gives 40 * 1.5 + 0.5 = 60.5, which becomes 60 px. At density 3.0 it
        // gives 120.5, which becomes 120 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /*
     * 监听tab切换，tab选中态改变
     */
    @Override
    public void onTabChanged(String tabId) {
        mPresenter.tabChanged(tabId);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.live_btn) {
            //直播点击入口，跳去直播
            if (Utils.isNetworkAvailable(this)) {
                mPresenter.queryAuditState();
            }else{
                TopSnakeBarUtil.showSnakeBar("网络异常！", findViewById(android.R.id.content));
            }
        }
    }

    @Override
    public void jumpToLiveStreamPrepare() {
        switchActivityByClass(LiveStreamerActivity.class);
    }

    @Override
    public void showPermissionDenied() {
        TopSnakeBarUtil.showSnakeBar(getResources().getString(R.string.user_not_give_permission), findViewById(android.R.id.content));
    }

    @Override
    public void jumpToAnchorAuthority(int auditType) {
        Intent intent = new Intent(this, AnchorAuthorityExamineActivity.class);
        // The reading activity must use the same extra key, "EAnchorAuditType", to get the audit
        // type.
        intent.putExtra("EAnchorAuditType", auditType);
        startActivity(intent);
    }

    @Override
    public void showErrorToast(final String resultMsg) {
        // Uses the application context and a 3500 ms duration; the message comes from the
        // presenter as it is.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, resultMsg, 3500).show();
    }

    @Override
    public void showLoading() {
        showProgressDialog("数据加载中,请稍候...");

    }

    @Override
    public void hideLoading() {
        hideProgressDialog();

    }

    @Override
    public void jumpToAnchorSubmitActivity(String failedReason) {
        Intent intent = new Intent(this,AnchorSubmitActivity.class);
        // Passes the server's rejection reason under the key "fail_reason" for the submit screen.
        intent.putExtra("fail_reason",failedReason);
        startActivity(intent);

    }

    // 沉浸式状态栏的代码
    private void smoothSwitchScreen() {
        if (Build.VERSION.SDK_INT < 21) {
            ViewGroup contentViewGroup = (ViewGroup) this.findViewById(android.R.id.content);
            int mStatusHeight = 0;
            // Looks up the platform's own status bar height dimension by name.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            mStatusHeight = getResources().getDimensionPixelSize(resourceId);
            if (contentViewGroup != null) {
                contentViewGroup.setPadding(0, mStatusHeight, 0, 0);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter's onResume runs before the analytics page-start and resume calls.
        mPresenter.onResume();
        //add umeng
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //add umeng
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key down is handled here; every other key goes to the superclass. Example: a
        // first press at t = 10000 shows the hint and stores 10000. A press at 11000 (gap 1000,
        // not over 1500) finishes the activity. A press at 12000 instead (gap 2000) shows the hint
        // again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > PRESS_EXIT_DOUBLE_INTERVAL) {
                KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.activity_live_main_exit_press_again), 1500).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the back press, so the default handling never finishes the
        // activity on the first press.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the presenter's token-fetch cancel flag once this activity is destroyed.
        mPresenter.setGetRongImTokenCanceled(true);
    }
}
