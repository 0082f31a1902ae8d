/*
 * Supplies one CoverPage fragment for each entry of PAGE_COLORS, each showing the loading text in
 * white on that colour. The colour travels in the fragment's argument bundle, which the fragment
 * reads when it builds its view.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;

/**
 * Pages of the cover shown while a live room loads: the loading text on changing backgrounds.
 */
public class AutoPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page count equals this array's length, so adding a colour adds a page.
     */
    private static final int[] PAGE_COLORS = {0xFF37474F, 0xFF4A148C, 0xFF880E4F};
    private static final String KEY_COLOR = "color";

    public AutoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = new CoverPage();
        Bundle args = new Bundle();
        // Passed as an argument rather than a field, because a fragment recreated by the framework
        // keeps its arguments but loses its fields.
        args.putInt(KEY_COLOR, PAGE_COLORS[position]);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return PAGE_COLORS.length;
    }

    /**
     * Public and static, with the default constructor, so the fragment manager can instantiate it
     * again.
     */
    public static class CoverPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView page = new TextView(getContext());
            // Expects the colour argument that getItem sets.
            page.setBackgroundColor(getArguments().getInt(KEY_COLOR));
            page.setTextColor(Color.WHITE);
            page.setGravity(Gravity.CENTER);
            page.setText(R.string.ksyun_base_loading_room);
            return page;
        }
    }
}
