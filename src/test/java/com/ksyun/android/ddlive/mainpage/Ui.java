package com.ksyun.android.ddlive.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.DexterActivity;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.TestUsers;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the main-page tests share: starting the program as a new user and looking at its screens. */
final class Ui {

    /** Registers a user through the app and opens the program from the launcher; returns the main screen. */
    static FragmentActivity start(String name) throws Exception {
        login(name);
        return open();
    }

    /** Registers a user through the app's own calls and logs the app in as that user; returns the open id. */
    static int login(String name) throws Exception {
        Screens.newDexter();
        TestBackend.get();
        UserInfoManager.clearUserInfo(); // the previous test's user logs out
        return TestUsers.register(TestUsers.newPhone(), "abc123", name);
    }

    /** Opens the program from the launcher, as the user taps its icon; returns the screen it ends on. */
    static FragmentActivity open() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (FragmentActivity) Screens.follow(Screens.open(launcher));
    }

    /** A page of the home tab: 0 followed, 1 recommended, 2 newest. */
    static Fragment page(FragmentActivity main, int index) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("0");
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The visible view showing exactly this text, or null. */
    static View byText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = byText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the last top snack bar (a toast), or null. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Whether the view's background is the given drawable resource. */
    static boolean background(View view, int drawable) {
        return view.getBackground() != null && view.getBackground().getConstantState()
                == view.getResources().getDrawable(drawable).getConstantState();
    }

    /** Waits, letting layout frames pass, until the condition holds (ten seconds at most). */
    static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        TestBackend.await(() -> {
            pass(20);
            return condition.call();
        });
    }

    /** Lets time pass on the main looper: layout frames, delayed messages. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The next intent the app starts that matches, without opening it; Dexter's permission screen on the way is
     * opened, as the system would (the tests grant the permissions beforehand).
     */
    static Intent next(java.util.function.Predicate<Intent> wanted) throws Exception {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
                Screens.open(next);
            } else if (next != null && wanted.test(next)) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The activity the app asked to start last, without opening it. */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
