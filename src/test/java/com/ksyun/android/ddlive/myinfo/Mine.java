package com.ksyun.android.ddlive.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.TestUsers;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.TabMyInfoFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "mine" tab as a user reaches it, and what the screens show. */
final class Mine {

    /**
     * Opens the main screen, which a logged-in start reaches (see the main-page tests), and switches
     * to the "mine" tab once its data has arrived.
     */
    static TabMyInfoFragment openTab() throws Exception {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LiveMainActivity.class));
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Robolectric's TabHost keeps no tab views to tap: select the tab as a tap would.
        tabs.setCurrentTab(1);
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        final TabMyInfoFragment tab = (TabMyInfoFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("1");
        TestBackend.await(() -> Screens.text(tab.getActivity(), R.id.tv_liveId).length() > 0);
        Screens.show(main);
        return tab;
    }

    /** A new user, made through the app, on the screen that a row of the "mine" tab opens. */
    static Activity openFromTab(String name, int row) throws Exception {
        TestBackend.get();
        TestUsers.register(TestUsers.newPhone(), "abc123", name);
        return click(openTab().getActivity(), row);
    }

    /** Clicks a view as the user would and follows the screens that it opens. */
    static Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return Screens.follow(activity);
    }

    /** The text of the last top snackbar (a toast) shown, or "". */
    static String lastMessage() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView()).getText().toString();
    }

    /** Whether a visible view of the activity shows the text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
