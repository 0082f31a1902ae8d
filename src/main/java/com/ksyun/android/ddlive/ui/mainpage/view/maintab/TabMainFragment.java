/*
 * Builds the home screen: a three-page pager (follow, recommend, newest) under a sliding tab
 * strip, plus a message button whose icon signals unread messages. onViewCreated calls setupViews,
 * which creates the presenter last; only then does it ask the presenter for sync messages and
 * register on EventBus, so every push event triggers another fetch until onDestroyView
 * unregisters. The presenter answers through the View contract: showShockPoint switches the button
 * to its "has message" icon, and jumpToMessage restores the plain icon and opens the message
 * screen. The adapter reads the fragments list and TITLES by the same position.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseNetFragment;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.TabMainFragmentContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.TabMainFragmentPresenter;
import com.ksyun.android.ddlive.ui.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页fragment
 *
 */
public class TabMainFragment extends BaseNetFragment implements TabMainFragmentContract.View {
	/**
	 * Also the page name reported to MobclickAgent, opened in onResume and closed in onPause.
	 */
	private static final String TAG = TabMainFragment.class.getSimpleName();

	private BaseNetFragment fragment = null;

	private TabMainFragmentPresenter mPresenter;
	private FollowFragment followFragment;
	private RecommendFragment recommendFragment;
	private NewestFragment newestFragment;

	/**
	 * Filled by setupViews in pager order. Index 0 is follow, 1 is recommend and 2 is newest,
	 * matching TITLES in the adapter.
	 */
	private List<Fragment> fragments = new ArrayList<>();

	private ImageButton mMessage;

	private PagerSlidingTabStrip indicator;
	private ViewPager mViewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    LogUtil.d("TabMainFragment","onCreateView");
		return inflater.inflate(R.layout.ksyun_fragment_tab_main, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// setupViews must come first, because it assigns mPresenter, which getSyncMessage
		// dereferences.
		setupViews(view);
		getSyncMessage();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		// Paired with the register in onViewCreated, so the bus stops delivering push events once
		// the views are gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/** A push that arrives while the app is in front is fetched with the reminders it announces. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(KsyunEventBus.EventPushMessage event) {
		getSyncMessage();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	/** A follow page that the pager restores after the activity is recreated is not the one setupViews builds. */
	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);
		// Index 1 below is the recommend page, the same target used in setupViews.
		if (childFragment instanceof FollowFragment) {
			((FollowFragment) childFragment).setGoToMoreLiveListener(new FollowFragment.GoToMoreLiveListener() {
				@Override
				public void ToMoreLive() {
					mViewPager.setCurrentItem(1);
				}
			});
		}
	}

	/**
	 * Relies on mPresenter, which setupViews creates, so this must not run before the view is set
	 * up.
	 */
	private void getSyncMessage() {
		mPresenter.getSyncMessage();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	private void setupViews(View view) {

		mMessage = (ImageButton) view.findViewById(R.id.btn_message);// 消息

		indicator = (PagerSlidingTabStrip) view.findViewById(R.id.moretab_indicator);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// With three pages, a limit of 2 keeps every page alive whichever page is current, e.g.
		// from page 0 both pages 1 and 2 stay.
		mViewPager.setOffscreenPageLimit(2);

		followFragment = new FollowFragment();
		recommendFragment = new RecommendFragment();
		newestFragment = new NewestFragment();

		// A view built again starts a new list, so the pages of the earlier view are not handed out.
		fragments.clear();
		fragments.add(followFragment);
		fragments.add(recommendFragment);
		fragments.add(newestFragment);

		// Sends the user from the follow page to the recommend page at index 1.
		followFragment.setGoToMoreLiveListener(new FollowFragment.GoToMoreLiveListener() {
			@Override
			public void ToMoreLive() {
				mViewPager.setCurrentItem(1);
			}
		});

		// The child manager is used because the pages live inside this fragment rather than
		// directly in the activity.
		mViewPager.setAdapter(new TypePagerAdapter(getChildFragmentManager()));
		indicator.setViewPager(mViewPager);

		indicator.setTextColorResource(R.color.live_primary_colors, R.color.black);
		indicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));
		indicator.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));// 大小
		mViewPager.setCurrentItem(1);//默认显示 推荐
		mMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPresenter.jumpToMessage();
			}
		});

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The presenter is created only after all views are bound, since its callbacks such as
		// showShockPoint touch mMessage.
		HomePageApi mIHomePageApi = new HomePageApi();
		mPresenter = new TabMainFragmentPresenter(this, getActivity(),
				mIHomePageApi);
	}

	private void setupDemoTitle() {
	}

	@Override
	public void jumpToFollowFragment() {
		fragment = new FollowFragment();
	}

	@Override
	public void jumpToRecommendFragment() {
		fragment = new RecommendFragment();
	}

	@Override
	public void jumpToNewsLiveFragment() {
		fragment = new NewestFragment();
	}

	@Override
	public void jumpToMessage() {
		// Resets the icon to the plain message image before leaving, so the unread mark is cleared
		// once the messages are opened.
		mMessage.setBackgroundResource(R.mipmap.ksyun_btn_message);
		startActivity(new Intent(getActivity(), HomePageMessageActivity.class));
	}

	@Override
	public void showShockPoint() {
		// Marks unread messages. The mark stays until jumpToMessage sets the plain icon again.
		mMessage.setBackgroundResource(R.mipmap.ksyun_btn_having_message);
	}

	@Override
	protected void onShowNetworkConnectUI() {

	}

	@Override
	protected void onShowNetworkDisconnectUI() {

	}

	/**
	 * Three pages: getCount comes from TITLES (length 3), and getItem reads the fragments list.
	 * Both must keep the same length and order. State-saving adapter, so pages outside the kept
	 * range can be destroyed and rebuilt from saved state.
	 */
	public class TypePagerAdapter extends FragmentStatePagerAdapter {
		private String[] TITLES = { "关注", "推荐", "最新"};

		public String[] getTITLES() {
			return TITLES;
		}

		public TypePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexes TITLES directly, so valid positions are 0 to 2.
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
}
