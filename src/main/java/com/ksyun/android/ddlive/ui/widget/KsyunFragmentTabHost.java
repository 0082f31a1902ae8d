package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host whose tabs are fragments in a container of the activity, like the support
 * FragmentTabHost, except that a tab left is hidden and kept rather than detached, so its views
 * and child fragments survive tab changes.
 */
public class KsyunFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    private TabInfo mCurrentTab;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public KsyunFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without an android:id/tabs widget in the layout, one is added along the bottom.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        if (findViewById(android.R.id.tabs) == null) {
            TabWidget tabs = new TabWidget(context);
            tabs.setId(android.R.id.tabs);
            addView(tabs, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            FrameLayout tabContent = new FrameLayout(context);
            tabContent.setId(android.R.id.tabcontent);
            addView(tabContent, new FrameLayout.LayoutParams(0, 0));
        }
        setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        mOnTabChangeListener = listener;
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // After a restart the fragment manager already holds the tab's fragment.
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        mTabs.add(info);
        addTab(tabSpec);
    }

    /** Like the support FragmentTabHost: once attached, shows the current tab if no tab change has shown one yet. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCurrentTab == null && getCurrentTabTag() != null) {
            onTabChanged(getCurrentTabTag());
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tabId) && tab != mCurrentTab) {
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                for (TabInfo other : mTabs) {
                    if (other != tab && other.fragment != null) {
                        transaction.hide(other.fragment);
                    }
                }
                if (tab.fragment == null) {
                    tab.fragment = Fragment.instantiate(mContext, tab.clss.getName(), tab.args);
                    transaction.add(mContainerId, tab.fragment, tab.tag);
                } else {
                    transaction.show(tab.fragment);
                }
                transaction.commitAllowingStateLoss();
                mCurrentTab = tab;
            }
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }
}
